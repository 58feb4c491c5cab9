/*
 * Holds shared keys, tags and count limits as compile-time constants. If a key string changes, any
 * reader and writer using the old string stop matching.
 */
package id.vellatec.constant

object Constants {

    const val LOG_TAG = "log_vellatec"

    /**
     * 是否为debug版本
     */
    const val CONFIG_DEBUG = "live_broadcaster_is_debug"

    /**
     * 默认头像
     */
    const val DEFAULT_HEAD_PORTRAIT =
        "amZzL3Q4Mi8xNzkvODYxNjUyNTM1Ny83MjE1NC8zZmY1MDcyZC82MGUyYjY5OU5kOWFmYjgwYw.jpg"

    /**
     * 登录用户信息
     */
    const val USER_INFO = "live_broadcaster_user_info"

    /**
     * The key is the literal string "method".
     */
    const val NAME = "method"

    /**
     * Count caps for products (200), coupons (5) and labels (20).
     */
    const val LIMIT_COUNT_PRODUCT = 200

    const val LIMIT_COUNT_COUPON = 5

    const val LIMIT_COUNT_LABEL = 20

    /**
     * 是否竖屏
     */
    const val IS_PORTRAIT = "isPortrait"

    const val MESSAGE_FLAG = "货行品正店商例示"

    const val EXTRA_GOODS_NUM = "extra_goods_num"

    /**
     * These three keys name list actions: query, remove and item click. Senders and receivers must
     * use the same strings.
     */
    const val LIVE_LIST_DATA = "queryLiveList"
    const val LIVE_LIST_REMOVE = "removeLiveList"
    const val LIVE_LIST_DATA_ITEM_CLICK = "liveListItemClick"

    const val EXTRA_LIVE_ID = "live_id"
    const val EXTRA_LIVE_STATUS = "extra_live_status"

    /**
     * 校验直播间是否存在
     */
    const val IS_LIVING = "is_living"
    /**
     * 重新编辑标志
     */
    const val IS_LIVING_CREATE_RE_EDITING = "is_living_create_re_editing"

    /**
     * 直播编辑页面显示弹窗判定
     */
    const val IS_LIVING_DIALOG = "is_living_dialog"

    /**
     * These four keys name share fields: image, title, content and URL.
     */
    const val SHARE_IMG = "share_img"

    const val SHARE_TITLE = "share_title"

    const val SHARE_CONTENT = "share_content"

    const val SHARE_URL = "share_url"

}
