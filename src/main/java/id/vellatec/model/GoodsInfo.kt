/*
 * Carries one product entry and lets Android pass it between components as a Parcel. writeToParcel
 * writes fourteen fields in a fixed order, and the nested Creator reads them back in that same
 * order, so both lists must change together. Equality and hashing use only skuId.
 */
package id.vellatec.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Objects

data class GoodsInfo(
    val discountCalPrice: Int = 0,
    val imageUrl: String,
    val lowestPrice: Int = 0,
    val lowestPriceType: Int = 0,
    val price: String = "",
    val skuId: Int,
    val spuId: Int = 0,
    val skuName: String,
    val wlCommission: Double = 0.0,
    val wlCommissionShare: Double = 0.0,
    var check: Boolean = false,
    var enable: Boolean = true,
    var clickUrl: String = "",
    val yn: Int = 1
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(discountCalPrice)
        parcel.writeString(imageUrl)
        parcel.writeInt(lowestPrice)
        parcel.writeInt(lowestPriceType)
        parcel.writeString(price)
        parcel.writeInt(skuId)
        parcel.writeInt(spuId)
        parcel.writeString(skuName)
        parcel.writeDouble(wlCommission)
        parcel.writeDouble(wlCommissionShare)
        // Booleans travel as ints, 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (check) 1 else 0)
        parcel.writeInt(if (enable) 1 else 0)
        parcel.writeString(clickUrl)
        parcel.writeInt(yn)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Two goods are the same item when their SKU ids match.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GoodsInfo

        // Other fields are ignored, so entries sharing skuId 5 but priced differently compare
        // equal.
        return skuId == other.skuId
    }

    /**
     * Hashes only skuId to stay consistent with equals.
     */
    override fun hashCode(): Int = Objects.hash(skuId)

    class Creator : Parcelable.Creator<GoodsInfo> {
        override fun createFromParcel(parcel: Parcel): GoodsInfo {
            // Arguments follow the write order; each readString()!! throws if a null string comes
            // back.
            return GoodsInfo(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GoodsInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodsInfo> = Creator()
    }
}
