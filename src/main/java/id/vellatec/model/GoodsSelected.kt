/*
 * Holds one selected goods entry tied to a live session and lets Android pass it between
 * components through a Parcel. writeToParcel emits the fields in declaration order, and the Parcel
 * constructor reads them back in exactly that order, so both must change together. Strings go
 * straight through writeString and readString, while each nullable Int or Long is framed by an int
 * presence flag. CREATOR is the entry point the framework uses to rebuild instances.
 */
package id.vellatec.model

import android.os.Parcel
import android.os.Parcelable

data class GoodsSelected(
    val anchorType: String? = "",
    val beginTime: String? = "",
    val clickUrl: String? = "",
    val createTime: Long? = 0L,
    val creator: String? = "",
    val endTime: String? = "",
    val id: Int? = 0,
    val liveId: Int? = 0,
    val m3u8Url: String? = "",
    val modifier: String? = "",
    val mp4Url: String? = "",
    val skuId: Int?,
    val spuId: Int?,
    val skuName: String?,
    val imageUrl: String?,
    val taskId: String? = "",
    val updateTime: Long? = 0L,
    val yn: Int? = 0
) : Parcelable {
    /**
     * Reads each value in the order writeToParcel wrote it; a flag of 0 yields null without
     * consuming a value, and any other flag is followed by the number itself.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(anchorType)
        parcel.writeString(beginTime)
        parcel.writeString(clickUrl)
        // Writes 1 then the value when present, or only 0 when null; dropping the flag would shift
        // every later read.
        createTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(creator)
        parcel.writeString(endTime)
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        liveId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(m3u8Url)
        parcel.writeString(modifier)
        parcel.writeString(mp4Url)
        skuId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        spuId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(skuName)
        parcel.writeString(imageUrl)
        parcel.writeString(taskId)
        updateTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        yn?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework can find it and rebuild instances through the
     * Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<GoodsSelected> {
        override fun createFromParcel(parcel: Parcel): GoodsSelected {
            return GoodsSelected(parcel)
        }

        override fun newArray(size: Int): Array<GoodsSelected?> {
            return arrayOfNulls(size)
        }
    }
}
