/*
 * Carries a title, description, image URL and link, and makes them Parcelable through a
 * hand-written Creator exposed as the static CREATOR field.
 */
package id.vellatec.model

import android.os.Parcel
import android.os.Parcelable

data class Share(var title: String, var desc: String, var imgUrl: String, var url: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel: title, desc, imgUrl,
     * url.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(imgUrl)
        parcel.writeString(url)
    }

    class Creator : Parcelable.Creator<Share> {
        override fun createFromParcel(parcel: Parcel): Share {
            // Arguments are evaluated left to right, mirroring writeToParcel's order; each !!
            // throws if a null string is read.
            return Share(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Share?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Share> = Creator()
    }

}
