/*
 * Holds one label record parsed by Gson from the JSON keys named in the annotations, and carries
 * it between Android components as a Parcelable. writeToParcel, readFromParcel and the Parcel
 * constructor all walk the same twelve fields in the same order. A field added to one of them must
 * be added to the others at the same position. Two labels are equal when their tabId values match,
 * whatever the other fields hold.
 */
package id.vellatec.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Label implements Parcelable {

    /**
     * The JSON key id maps to tabId, and Java names differ from wire names throughout this class.
     * Renaming a field leaves parsing unchanged, while changing an annotation value changes which
     * JSON key is read.
     */
    @SerializedName("id")
    private String tabId;

    @SerializedName("name")
    private String tabName;

    @SerializedName("type")
    private Integer tabType;

    @SerializedName("picture")
    private String tabPicture;

    @SerializedName("status")
    private Integer status;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("creator")
    private String creator;

    @SerializedName("updateTime")
    private String updateTime;

    @SerializedName("modifier")
    private String modifier;

    @SerializedName("position")
    private Integer position;

    @SerializedName("categoryId")
    private String categoryId;

    /**
     * check is public and has no SerializedName annotation. In the parcel it is written last, as
     * one byte.
     */
    public boolean check;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public Integer getTabType() {
        return tabType;
    }

    public void setTabType(Integer tabType) {
        this.tabType = tabType;
    }

    public String getTabPicture() {
        return tabPicture;
    }

    public void setTabPicture(String tabPicture) {
        this.tabPicture = tabPicture;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tabId);
        dest.writeString(this.tabName);
        // writeValue is used rather than writeInt so that a null Integer survives the round trip;
        // readValue below returns it as null instead of 0.
        dest.writeValue(this.tabType);
        dest.writeString(this.tabPicture);
        dest.writeValue(this.status);
        dest.writeString(this.createTime);
        dest.writeString(this.creator);
        dest.writeString(this.updateTime);
        dest.writeString(this.modifier);
        dest.writeValue(this.position);
        dest.writeString(this.categoryId);
        // Written as 1 or 0; on reading, any nonzero byte becomes true.
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills an existing instance from a parcel in the same order as writeToParcel, overwriting
     * every field including check.
     */
    public void readFromParcel(Parcel source) {
        this.tabId = source.readString();
        this.tabName = source.readString();
        this.tabType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.tabPicture = source.readString();
        this.status = (Integer) source.readValue(Integer.class.getClassLoader());
        this.createTime = source.readString();
        this.creator = source.readString();
        this.updateTime = source.readString();
        this.modifier = source.readString();
        this.position = (Integer) source.readValue(Integer.class.getClassLoader());
        this.categoryId = source.readString();
        this.check = source.readByte() != 0;
    }

    public Label() {
    }

    /**
     * CREATOR uses this constructor to build a new instance. The reads must stay in step with
     * writeToParcel, because a parcel carries no field names and one mismatch shifts every later
     * value.
     */
    protected Label(Parcel in) {
        this.tabId = in.readString();
        this.tabName = in.readString();
        this.tabType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tabPicture = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.createTime = in.readString();
        this.creator = in.readString();
        this.updateTime = in.readString();
        this.modifier = in.readString();
        this.position = (Integer) in.readValue(Integer.class.getClassLoader());
        this.categoryId = in.readString();
        this.check = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Label> CREATOR = new Parcelable.Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel source) {
            return new Label(source);
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because the classes are compared with getClass, a subclass instance never equals a plain
        // Label, even when the tabId is the same.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Label label = (Label) o;
        // Example: two labels with tabId "7" but different names are equal, and two labels whose
        // tabId is null are also equal.
        return Objects.equals(tabId, label.tabId);
    }

    @Override
    public int hashCode() {
        // Hashes only tabId so the hash stays consistent with equals.
        return Objects.hash(tabId);
    }
}
