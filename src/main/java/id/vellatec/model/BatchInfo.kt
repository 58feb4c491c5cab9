/*
 * Parcels a string named high together with a list of Info items. The writer puts the list length
 * before the items so the reader knows how many to rebuild.
 */
package id.vellatec.model

import android.os.Parcel
import android.os.Parcelable

data class BatchInfo(
    val high: String,
    val info: List<Info>
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(high)
        // Writing the count first lets createFromParcel size its list and stop reading after that
        // many items.
        parcel.writeInt(info.size)
        info.forEach { it.writeToParcel(parcel, 0) }
    }

    companion object CREATOR : Parcelable.Creator<BatchInfo> {
        override fun createFromParcel(parcel: Parcel): BatchInfo {
            val high = parcel.readString()!!
            var infoSize = parcel.readInt()
            val info = ArrayList<Info>(infoSize)
            val infoCreator = Info.CREATOR
            // Counts down from the stored size; with a size of 0, no Info is read.
            while (infoSize!=0) {
                 info.add(infoCreator.createFromParcel(parcel) as Info)
                 infoSize--
            }
            return BatchInfo(high, info)
        }

        override fun newArray(size: Int): Array<BatchInfo?> {
            return arrayOfNulls(size)
        }
    }

}
