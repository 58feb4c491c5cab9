/*
 * Holds the three user ids as a Parcelable so MMKV can store them; ColorConstants decodes it again
 * for each API call and sends each id. All three start null and stay null until set.
 */
package id.vellatec.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ids the host hands in, stored in MMKV under Constants.USER_INFO.
 */
public class UserInfo implements Parcelable {
    private String pin;
    private String token;
    private String unionId;

    /**
     * Leaves every id null; callers fill them through the setters.
     */
    public UserInfo() {
    }

    /**
     * Reads pin, token, unionId in the order writeToParcel writes them; reordering one side
     * without the other swaps the values.
     */
    protected UserInfo(Parcel in) {
        pin = in.readString();
        token = in.readString();
        unionId = in.readString();
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pin);
        dest.writeString(token);
        dest.writeString(unionId);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
