/*
 * Remembers in the default MMKV store whether a message was created for a live session, keeping a
 * single record made of a live id and a flag. Each call to set replaces the stored record, get
 * decodes it back as a Parcelable, and isCreate reduces it to a boolean. Only one session is
 * tracked at a time.
 */
package id.vellatec.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

public class LiveMessageStatus implements Parcelable {
    /**
     * Storage key read by get and set at call time. Inside those methods, the bare name
     * LiveMessageStatus in an expression refers to this field, not to the class.
     */
    public static String LiveMessageStatus = "LiveMessageStatus";

    private String liveId;

    private boolean createMsg;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public boolean isCreateMsg() {
        return createMsg;
    }

    public void setCreateMsg(boolean createMsg) {
        this.createMsg = createMsg;
    }

    public static LiveMessageStatus get() {
        return MMKV.defaultMMKV().decodeParcelable(LiveMessageStatus, LiveMessageStatus.class);
    }

    public static void set(String liveId, boolean create) {
        MMKV mmkv = MMKV.defaultMMKV();
        LiveMessageStatus status = new LiveMessageStatus();
        status.setCreateMsg(create);
        status.setLiveId(liveId);
        mmkv.encode(LiveMessageStatus, status);
    }

    public static boolean isCreate() {
        LiveMessageStatus status = get();
        // Returns false when nothing has been stored yet, so a null from get reads as not created.
        return status != null && status.isCreateMsg();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.liveId);
        // The flag is written as a byte, 1 or 0, after the id, and both readers below read in that
        // order.
        dest.writeByte(this.createMsg ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.liveId = source.readString();
        this.createMsg = source.readByte() != 0;
    }

    public LiveMessageStatus() {
    }

    protected LiveMessageStatus(Parcel in) {
        this.liveId = in.readString();
        this.createMsg = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LiveMessageStatus> CREATOR = new Parcelable.Creator<LiveMessageStatus>() {
        @Override
        public LiveMessageStatus createFromParcel(Parcel source) {
            return new LiveMessageStatus(source);
        }

        @Override
        public LiveMessageStatus[] newArray(int size) {
            return new LiveMessageStatus[size];
        }
    };
}
