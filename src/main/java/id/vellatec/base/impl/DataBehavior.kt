/*
 * Declares the live-room data operations: tokens, creating, editing, listing, auditing, deleting
 * and closing rooms, choosing goods, coupons and labels, and building links. No method returns a
 * value. Each one takes a callback typed for its own call, and results reach the caller only
 * through that callback's onSuccess or onFail. The implementation chooses the threading and the
 * transport.
 */
package id.vellatec.base.impl

interface DataBehavior {

    fun getToken(liveId: String, callBack: LiveTokenCallBack)

    fun liveTableList(callBack: LiveTableListCallBack)

    /**
     * Takes the same ten room fields as saveLiveRoom plus the liveId of the room to change, so add
     * any new field to both parameter lists.
     */
    fun updateLiveRoom(
        liveId: String,
        title: String,
        bigImg: String,
        smallImg: String,
        startTime: String,
        categoryId: String,
        categoryName: String,
        liveType: String,
        tabIds: String,
        batchIds: String,
        enSkuList: String,
        callBack: RoomUpdateCallBack
    )

    fun startExplain(liveId: String, skuId: String, callBack: LiveStartExplainCallBack)

    /**
     * Pairs with startExplain for the same liveId and skuId, and takes startTime as a Long.
     */
    fun endExplain(liveId: String, skuId: String, startTime: Long, callBack: LiveEndExplainCallBack)

    fun getListSkuAndPrice(liveId: String, page: Int, callBack: LiveRoomGoodsCallBack)

    fun saveLiveRoom(
        title: String,
        bigImg: String,
        smallImg: String,
        startTime: String,
        categoryId: String,
        categoryName: String,
        liveType: String,
        tabIds: String,
        batchIds: String,
        enSkuList: String,
        callBack: RoomSaveCallBack
    )

    fun liveRoomAuditStatus(liveId: String, callBack: LiveRoomAuditStatusCallBack)

    fun liveRoomSign(liveId: String, callBack: LiveRoomSignCallBack)

    fun liveRoomDelete(liveId: String, callBack: LiveRoomDeleteCallBack)

    fun liveRoomDetail(liveId: String, callBack: LiveDetailCallBack)

    /**
     * pin and status may be null. page, pageSize and sortDir are strings, and the result comes
     * back as raw JSON in LiveRoomListCallBack.
     */
    fun liveRoomList(
        pin: String?,
        status: String?,
        page: String,
        pageSize: String,
        sortDir: String,
        callBack: LiveRoomListCallBack
    )

    fun changeLiveStatus(liveId: String, status: Int, callBack: LiveStatusCallBack)

    fun createLiveMessage(liveId: String, callBack: LiveCreateMessageCallBack)

    fun getLiveRoomInfo(liveId: String, callBack: LiveRoomInfoCallBack)

    /**
     * skuIds defaults to an empty string, so a caller can pass only page and a named callback.
     */
    fun liveGoodsList(page: Int, skuIds: String = "", callBack: LiveGoodsListCallBack)

    fun liveAddSku(liveId: String, enSkuList: String, callBack: AddSkusCallBack)

    fun liveAddCoupon(liveId: String, coupons: String, callBack: AddCouponsCallBack)

    fun generateURLFastest(url: String, callBack: URLFastestCallBack)

    /**
     * 获取已选择商品
     */
    fun liveSelectedSku(liveId: String, statusToView: Boolean = true, callBack: LiveSelectedGoodsCallBack)

    /**
     * 获取优惠券
     */
    fun liveCoupon(batchId: String, callBack: LiveCouponCallBack)

    /**
     * 获取已选择优惠券
     */
    fun liveSelectedCoupon(liveId: String, callBack: LiveSelectedCouponCallBack)

    /**
     * 获取已选择标签
     */
    fun liveSelectedLabel(liveId: String, callBack: LiveSelectedLabelCallBack)

    fun liveGetChannel(callBack: LiveChannelCallBack)

    fun liveGetTalent(callBack: LiveTalentCallBack)

    fun liveClose(liveId: String, callBack: LiveCloseCallBack)

    fun liveUnionGenerateClickUrlBatch(urls: String, callBack: UnionClickUrlCallBack)

}
