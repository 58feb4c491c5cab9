/*
 * Groups request codes and string keys by flow. The label, product and coupon flows each pair an
 * Int request code with string keys for the request, the returned data and the selection extra,
 * and the trailing comments note the payload types. Every Int code here is distinct, so a result
 * can be routed by its code alone. Keep new codes distinct from the existing ones.
 */
package id.vellatec.constant

object RequestResult {

    /**
     * Uses 2001, which lies outside the 1001–1013 range of the other codes.
     */
    const val REQUEST_LIVE_LIST = 2001;

    /**
     * 标签
     */
    const val REQUEST_CODE_LABEL = 1001
    const val REQUEST_KEY_LABEL = "request_key_label"
    const val REQUEST_DATA_LABEL = "request_data_label" //List<Label>
    const val EXTRA_SEL_LABEL = "extra_sel_label"

    /**
     * 商品
     */
    const val REQUEST_CODE_PRODUCT = 1002
    const val REQUEST_KEY_PRODUCT = "request_key_product"
    const val EXTRA_SEL_PRODUCT_NUMBER = "extra_sel_product_number"
    /**
     * Product data comes back as a String, while the product selection extra holds a
     * List<GoodsSelected>.
     */
    const val REQUEST_DATA_PRODUCT = "request_data_product" //String
    const val EXTRA_SEL_PRODUCT = "extra_sel_product" //List<GoodsSelected>

    /**
     * 优惠券
     */
    const val REQUEST_CODE_COUPON = 1003
    const val REQUEST_KEY_COUPON = "request_key_coupon"
    const val REQUEST_DATA_COUPON = "request_data_coupon" //List<CouponBatch>
    const val EXTRA_SEL_COUPON = "extra_sel_coupon"

    /**
     * 商品搜索
     */
    const val REQUEST_CODE_PRODUCT_SEARCH = 1004
    const val REQUEST_DATA_PRODUCT_SEARCH = "request_data_product_search" //GoodsSelected


    /**
     * 添加商品 到下一级页面
     */
    const val EXTRA_ADD_PRODUCT = "extra_add_product"


    /**
     * 直播结束，直接退出
     */
    const val REQUEST_KEY_LIVING_DIALOG = "request_key_living_dialog"

    /**
     * 从相机进入裁剪
     * 从相册进入 requestCode 从 data intent 判定
     */
    const val REQUEST_CODE_SEL_CAMERA = 1012
    /**
     * Gallery is 1011, camera is 1012 and crop is 1013, so the numbers do not follow the flow
     * order.
     */
    const val REQUEST_CODE_SEL_PIC = 1011
    const val REQUEST_CODE_PIC_CROP = 1013

    /**
     * 讲解返回商品数据
     */
    const val EXTRA_EXPLAIN_PRODUCT = "extra_explain_product"
    /**
     * Travels with EXTRA_EXPLAIN_PRODUCT, so the receiver gets both the product and its position.
     */
    const val EXTRA_EXPLAIN_PRODUCT_INDEX = "extra_explain_product_index"
    const val EXTRA_SELECTED_PRODUCT = "extra_selected_product"

}
