package id.vellatec.constant

/**
 * 优惠类型
 */
object CouponType {
    /**
     * 满减券 直减
     */
    var DIRECT_REDUCTION = 900
    /**
     * 满减券 满减金额
     */
    var FULL_REDUCTION = 901
    /**
     * 折扣券 满折
     */
    var FULL_FOLD = 902
}
