/*
 * Holds one live-stream product entry with its prices, media links, commission values and IDs, and
 * lets Android pass it between components as a Parcelable. writeToParcel flattens the fields into
 * a Parcel, the Parcel constructor reads them back in the same order, and the CREATOR companion is
 * what the platform calls to rebuild items. Only beginTime and taskId can change after
 * construction.
 */
package id.vellatec.model

import android.os.Parcel
import android.os.Parcelable

data class LiveGoodsItem(
    val anchorType: String = "",
    var beginTime: Long = 0L,
    val clickUrl: String = "",
    val discountCalPrice: Double = 0.0,
    val endTime: Long = 0L,
    val id: Int = 0,
    val imageUrl: String = "",
    val liveId: String = "",
    val lowestPrice: Double = 0.0,
    val lowestPriceType: Int = 0,
    val m3u8Url: String = "",
    val mp4Url: String = "",
    val price: String = "",
    val skuId: String = "",
    val skuName: String,
    val spuId: Int,
    // task ID
    var taskId: String = "",
    val wareId: String = "",
    val wlCommission: Double = 0.0,
    val wlCommissionShare: Double = 0.0,
    val yn: Int
): Parcelable {

    /**
     * Reads the 21 values by position, so the order and types here must match writeToParcel
     * exactly; adding, removing or reordering a field on one side alone shifts every later value.
     * A null string slot makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt()
    )

    /**
     * Every string field is non-null, so each writeString here gives the constructor a value its
     * non-null reads accept.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with (parcel) {
            writeString(anchorType)
            writeLong(beginTime)
            writeString(clickUrl)
            writeDouble(discountCalPrice)
            writeLong(endTime)
            writeInt(id)
            writeString(imageUrl)
            writeString(liveId)
            writeDouble(lowestPrice)
            writeInt(lowestPriceType)
            writeString(m3u8Url)
            writeString(mp4Url)
            writeString(price)
            writeString(skuId)
            writeString(skuName)
            writeInt(spuId)
            writeString(taskId)
            writeString(wareId)
            writeDouble(wlCommission)
            writeDouble(wlCommissionShare)
            writeInt(yn)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LiveGoodsItem> {
        override fun createFromParcel(parcel: Parcel): LiveGoodsItem {
            return LiveGoodsItem(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, which the platform then
         * populates.
         */
        override fun newArray(size: Int): Array<LiveGoodsItem?> {
            return arrayOfNulls(size)
        }
    }
}
