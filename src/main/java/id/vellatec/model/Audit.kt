/*
 * Holds an audit result and makes it Parcelable, so it can be passed in a Bundle or an Intent.
 * writeToParcel and Creator.createFromParcel must keep the same order: one string, then three
 * ints. Changing one without the other puts values into the wrong fields.
 */
package id.vellatec.model

import android.os.Parcel
import android.os.Parcelable

data class Audit(
    val checkReason: String,
    val checkType: Int,
    val liveId: Int = 0,
    val status: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Audit> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(checkReason)
        parcel.writeInt(checkType)
        parcel.writeInt(liveId)
        parcel.writeInt(status)
    }

    class Creator : Parcelable.Creator<Audit> {
        override fun createFromParcel(parcel: Parcel): Audit {
            // The string read is asserted non-null, so a parcel holding a null string there
            // throws.
            return Audit(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<Audit?> {
            return arrayOfNulls(size)
        }
    }
}
