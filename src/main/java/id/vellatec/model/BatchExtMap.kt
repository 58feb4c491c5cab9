/*
 * Holds one record of string values keyed by numeric JSON names and moves it between Android
 * components as a Parcelable. With Gson, each backtick-quoted property reads the JSON key of the
 * same digits, and string19 reads key "19" through its annotation. writeToParcel and
 * createFromParcel must walk the 29 properties in the same order, because a Parcel keeps no names,
 * only position.
 */
package id.vellatec.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to an empty string, so a constructor call may omit any of them.
 */
data class BatchExtMap(
    val `1`: String = "",
    val `10`: String = "",
    val `11`: String = "",
    val `12`: String = "",
    val `13`: String = "",
    val `14`: String = "",
    val `15`: String = "",
    val `16`: String = "",
    val `17`: String = "",
    val `18`: String = "",
    @SerializedName("19") val string19: String = "",
    val `2`: String = "",
    val `20`: String = "",
    val `21`: String = "",
    val `25`: String = "",
    val `26`: String = "",
    val `27`: String = "",
    val `28`: String = "",
    val `29`: String = "",
    val `3`: String = "",
    val `31`: String = "",
    val `32`: String = "",
    val `35`: String = "",
    val `5`: String = "",
    val `52`: String = "",
    val `6`: String = "",
    val `7`: String = "",
    val `8`: String = "",
    val `9`: String = ""
): Parcelable {
    /**
     * Zero means the parcel carries no file descriptors, which fits because every value is a plain
     * string.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes follow the constructor's declaration order, which is not numeric order (for example
     * `10` comes before `2`), so adding or moving a property means changing this list and the
     * reader list together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(`1`)
        parcel.writeString(`10`)
        parcel.writeString(`11`)
        parcel.writeString(`12`)
        parcel.writeString(`13`)
        parcel.writeString(`14`)
        parcel.writeString(`15`)
        parcel.writeString(`16`)
        parcel.writeString(`17`)
        parcel.writeString(`18`)
        parcel.writeString(string19)
        parcel.writeString(`2`)
        parcel.writeString(`20`)
        parcel.writeString(`21`)
        parcel.writeString(`25`)
        parcel.writeString(`26`)
        parcel.writeString(`27`)
        parcel.writeString(`28`)
        parcel.writeString(`29`)
        parcel.writeString(`3`)
        parcel.writeString(`31`)
        parcel.writeString(`32`)
        parcel.writeString(`35`)
        parcel.writeString(`5`)
        parcel.writeString(`52`)
        parcel.writeString(`6`)
        parcel.writeString(`7`)
        parcel.writeString(`8`)
        parcel.writeString(`9`)
    }

    /**
     * Android finds a Parcelable's factory through a static field named CREATOR, which is why the
     * companion object carries that name.
     */
    companion object CREATOR : Parcelable.Creator<BatchExtMap> {
        /**
         * Arguments are matched by position, so the first string read becomes `1`, the eleventh
         * becomes string19, and the last becomes `9`; a null string in the parcel makes `!!` throw
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): BatchExtMap {
            return BatchExtMap(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as the platform expects.
         */
        override fun newArray(size: Int): Array<BatchExtMap?> {
            return arrayOfNulls(size)
        }
    }
}
