/*
 * Carries one coupon batch with two begin/end time pairs and passes it between Android components
 * as a Parcelable. writeToParcel writes the fields in a fixed order, nesting BatchExtMap's data in
 * the same parcel, and CREATOR reads them back in that order.
 */
package id.vellatec.model

import android.os.Parcel
import android.os.Parcelable

data class CouponBatch(
    val auditState: Int,
    val batchExtMap: BatchExtMap,
    val batchId: Int,
    val beginTime: Long,
    val couponTitle: String,
    val couponType: Int,
    val discount: Double,
    val endTime: Long,
    val quota: Double,
    val yn: Int,
    val activityBeginTime: Long,
    val activityEndTime: Long
): Parcelable {
    companion object {
        @JvmField
        val CREATOR=object: Parcelable.Creator<CouponBatch>{
            // Each read must match writeToParcel in order and type, or every later field is
            // misread; a null couponTitle makes the !! assertion throw.
            override fun createFromParcel(parcel: Parcel): CouponBatch = CouponBatch(
                parcel.readInt(),
                BatchExtMap.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readLong(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong()
            )

            override fun newArray(size: Int): Array<CouponBatch?> = arrayOfNulls(size)
        }
    }


    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int){
        parcel.writeInt(auditState)
        // This must stay second, because createFromParcel calls BatchExtMap.CREATOR on the same
        // parcel at that point.
        batchExtMap.writeToParcel(parcel,0)
        parcel.writeInt(batchId)
        parcel.writeLong(beginTime)
        parcel.writeString(couponTitle)
        parcel.writeInt(couponType)
        parcel.writeDouble(discount)
        parcel.writeLong(endTime)
        parcel.writeDouble(quota)
        parcel.writeInt(yn)
        parcel.writeLong(activityBeginTime)
        parcel.writeLong(activityEndTime)
    }
}
