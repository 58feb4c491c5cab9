/*
 * Represents one talent profile parsed by Gson and cached in the default MMKV store under the key
 * ColorConstants.FunctionId.liveGetTalent. set stores a whole profile and get decodes it back as a
 * Parcelable, so a profile written once can be read in later calls. The parcel layout of two ints
 * and six strings is shared by writeToParcel, readFromParcel and the Parcel constructor. All three
 * must keep the same order.
 */
package id.vellatec.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.mmkv.MMKV;

import id.vellatec.net.http.ColorConstants;

public class Talent implements Parcelable {

    /**
     * Primitive int, so a JSON key that is missing leaves the value at 0 rather than null; the
     * same holds for talentTagCode.
     */
    @SerializedName("talentType")
    private int talentType;

    @SerializedName("identificationNo")
    private String identificationNo;

    @SerializedName("identificationName")
    private String identificationName;

    @SerializedName("talentTagCode")
    private int talentTagCode;

    @SerializedName("unionId")
    private String unionId;

    @SerializedName("talentImage")
    private String talentImage;

    @SerializedName("talentName")
    private String talentName;

    @SerializedName("talentId")
    private String talentId;

    /**
     * Decodes whatever set last stored under the shared key.
     */
    public static Talent get() {
        return MMKV.defaultMMKV().decodeParcelable(ColorConstants.FunctionId.liveGetTalent, Talent.class);
    }

    /**
     * Overwrites the single cached profile, since there is one slot rather than one per talent id.
     */
    public static void set(Talent talent) {
        MMKV.defaultMMKV().encode(ColorConstants.FunctionId.liveGetTalent, talent);
    }


    public int getTalentType() {
        return talentType;
    }

    public void setTalentType(int talentType) {
        this.talentType = talentType;
    }

    public String getIdentificationNo() {
        return identificationNo;
    }

    public void setIdentificationNo(String identificationNo) {
        this.identificationNo = identificationNo;
    }

    public String getIdentificationName() {
        return identificationName;
    }

    public void setIdentificationName(String identificationName) {
        this.identificationName = identificationName;
    }

    public int getTalentTagCode() {
        return talentTagCode;
    }

    public void setTalentTagCode(int talentTagCode) {
        this.talentTagCode = talentTagCode;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    /**
     * When the stored value is null or empty, this returns a fixed relative image path instead, so
     * callers always get a non-empty string. The field itself is left unchanged, and writeToParcel
     * still writes the raw value.
     */
    public String getTalentImage() {
        if (TextUtils.isEmpty(talentImage)) {
            return "amZzL3Q4Mi8xNzkvODYxNjUyNTM1Ny83MjE1NC8zZmY1MDcyZC82MGUyYjY5OU5kOWFmYjgwYw.jpg";
        }
        return talentImage;
    }

    public void setTalentImage(String talentImage) {
        this.talentImage = talentImage;
    }

    public String getTalentName() {
        return talentName;
    }

    public void setTalentName(String talentName) {
        this.talentName = talentName;
    }

    public String getTalentId() {
        return talentId;
    }

    public void setTalentId(String talentId) {
        this.talentId = talentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match readFromParcel and the constructor: talentType, identificationNo,
        // identificationName, talentTagCode, unionId, talentImage, talentName, talentId.
        dest.writeInt(this.talentType);
        dest.writeString(this.identificationNo);
        dest.writeString(this.identificationName);
        dest.writeInt(this.talentTagCode);
        dest.writeString(this.unionId);
        dest.writeString(this.talentImage);
        dest.writeString(this.talentName);
        dest.writeString(this.talentId);
    }

    /**
     * Refills this instance in place, overwriting every field from the parcel in the write order.
     */
    public void readFromParcel(Parcel source) {
        this.talentType = source.readInt();
        this.identificationNo = source.readString();
        this.identificationName = source.readString();
        this.talentTagCode = source.readInt();
        this.unionId = source.readString();
        this.talentImage = source.readString();
        this.talentName = source.readString();
        this.talentId = source.readString();
    }

    public Talent() {
    }

    /**
     * Called by CREATOR.createFromParcel. It reads in the write order, so reordering the writes
     * would garble every later field.
     */
    protected Talent(Parcel in) {
        this.talentType = in.readInt();
        this.identificationNo = in.readString();
        this.identificationName = in.readString();
        this.talentTagCode = in.readInt();
        this.unionId = in.readString();
        this.talentImage = in.readString();
        this.talentName = in.readString();
        this.talentId = in.readString();
    }

    public static final Parcelable.Creator<Talent> CREATOR = new Parcelable.Creator<Talent>() {
        @Override
        public Talent createFromParcel(Parcel source) {
            return new Talent(source);
        }

        @Override
        public Talent[] newArray(int size) {
            return new Talent[size];
        }
    };
}
