/*
 * Carries a discount and quota string pair that can be sent through a Parcel, written and read
 * back in that same order.
 */
package id.vellatec.model

import android.os.Parcel
import android.os.Parcelable

data class Info (
    val discount: String,
    val quota: String
) : Parcelable {
    /**
     * The !! throws if the parcel yields a null string at either position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(discount)
        parcel.writeString(quota)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Info> {
        override fun createFromParcel(parcel: Parcel): Info {
            return Info(parcel)
        }

        override fun newArray(size: Int): Array<Info?> {
            return arrayOfNulls(size)
        }
    }
}
