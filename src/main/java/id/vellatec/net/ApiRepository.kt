/*
 * Every endpoint method passes its name/value pairs to call, which builds the map that post wraps
 * in the shared envelope and sends. The user ids and language are read again on each request, so a
 * change of user or language applies from the next call on. Replies reach the caller only through
 * the callback passed in.
 */
package id.vellatec.net

import com.jd.mrd.network_common.Interface.IHttpCallBack
import com.jd.mrd.network_common.Management.BaseManagment
import com.jd.mrd.network_common.bean.HttpRequestBean
import id.vellatec.base.LiveBase
import id.vellatec.model.Audit
import id.vellatec.model.Channel
import id.vellatec.model.CouponBatch
import id.vellatec.model.GoodsResponse
import id.vellatec.model.GoodsSelected
import id.vellatec.model.Label
import id.vellatec.model.LiveGoods
import id.vellatec.model.LiveResp
import id.vellatec.model.LiveRoomDetail
import id.vellatec.model.LiveRoomInfo
import id.vellatec.model.RespCode
import id.vellatec.model.Talent
import id.vellatec.model.Token
import id.vellatec.net.http.ColorConstants
import id.vellatec.net.http.ColorConstants.FunctionId
import id.vellatec.net.http.HttpCallBack
import id.vellatec.net.http.UrlConfig
import id.vellatec.utils.GsonUtils
import id.vellatec.utils.LanguageUtils

/**
 * The module's API. Every call is a form POST to UrlConfig.colorUrl + "/api" (OkHttp through
 * network_common) with the fields appid, functionId, t (millis), pin, token, unionId, lang and
 * body, the function's parameters as one JSON object. The reply is a BaseResp JSON, which
 * HttpCallBack parses.
 */
object ApiRepository {
    /**
     * Sent unchanged as "appid" on every request.
     */
    private const val APP_ID = "live"
    /**
     * Page size shared by the two paged lists, unionGoodsList and liveListSkuAndPrice.
     */
    private const val PAGE_SIZE = 20
    private const val ENGINE_OKHTTP = 102

    /**
     * Only the function's own parameters go into "body", as one JSON string; the common fields sit
     * beside it in the form. For example liveRoomDetail("42", cb) sends functionId liveRoomDetail
     * with body {"liveId":"42"}, and a call with no parameters sends body {}.
     */
    fun post(functionId: String, params: HashMap<String, Any?>, callBack: IHttpCallBack) {
        val bean = HttpRequestBean<String>()
        bean.type = ENGINE_OKHTTP
        bean.url = UrlConfig.colorUrl + "/api"
        bean.tag = functionId
        // A missing user id goes out as an empty string, since ColorConstants turns a missing
        // UserInfo into ""; t is the send time in milliseconds, as text.
        bean.bodyMap = hashMapOf(
            "appid" to APP_ID,
            "functionId" to functionId,
            "t" to System.currentTimeMillis().toString(),
            "pin" to ColorConstants.pin,
            "token" to ColorConstants.token,
            "unionId" to ColorConstants.unionId,
            "lang" to LanguageUtils.getLanguage(),
            "body" to GsonUtils.toJson(params)
        )
        bean.setCallBack(callBack)
        // The application context shows no loading overlay; the screens show their own.
        BaseManagment.perHttpRequest(bean, LiveBase.getContext())
    }

    /**
     * Spreads the pairs into a new map; a repeated key keeps its last value, as hashMapOf does.
     */
    private fun call(functionId: String, callBack: IHttpCallBack, vararg params: Pair<String, Any?>) =
        post(functionId, hashMapOf(*params), callBack)

    /**
     * Takes no parameters, so the body JSON is {}.
     */
    fun liveGetTalent(callBack: HttpCallBack<Talent>) = call(FunctionId.liveGetTalent, callBack)

    fun liveGetChannel(callBack: HttpCallBack<Channel>) = call(FunctionId.liveGetChannel, callBack)

    fun liveRoomAuditStatus(liveId: String, callBack: HttpCallBack<Audit>) =
        call(FunctionId.liveRoomAuditStatus, callBack, "liveId" to liveId)

    /**
     * liveId may be null; Gson drops null map values by default, so delLiveRoom(null, cb) sends
     * body {} with no liveId key.
     */
    fun delLiveRoom(liveId: String?, callBack: HttpCallBack<Boolean>) =
        call(FunctionId.delLiveRoom, callBack, "liveId" to liveId)

    fun liveTableList(callBack: HttpCallBack<ArrayList<Label>>) = call(FunctionId.liveTableList, callBack)

    /**
     * skuIds is the search key typed by the user; empty lists every product.
     */
    fun unionGoodsList(page: Int, skuIds: String, callBack: HttpCallBack<GoodsResponse>) =
        call(FunctionId.unionGoodsList, callBack, "page" to page, "pageSize" to PAGE_SIZE, "skuIds" to skuIds)

    /**
     * Takes one batch id, unlike liveAddCoupon, which takes a comma-separated list.
     */
    fun liveCouponGetById(batchId: String, callBack: HttpCallBack<CouponBatch>) =
        call(FunctionId.liveCouponGetById, callBack, "batchId" to batchId)

    fun liveSkuQuerySelectedSku(liveId: String, callBack: HttpCallBack<ArrayList<GoodsSelected>>) =
        call(FunctionId.liveSkuQuerySelectedSku, callBack, "liveId" to liveId)

    fun liveTabQuerySelectedTab(liveId: String, callBack: HttpCallBack<ArrayList<Label>>) =
        call(FunctionId.liveTabQuerySelectedTab, callBack, "liveId" to liveId)

    fun liveCouponQuerySelected(liveId: String, callBack: HttpCallBack<ArrayList<CouponBatch>>) =
        call(FunctionId.liveCouponQuerySelected, callBack, "liveId" to liveId)

    /**
     * tabIds and batchIds are comma-separated ids, enSkuList a JSON array of products.
     */
    fun saveLiveRoom(
        title: String, bigImg: String, smallImg: String, startTime: String, categoryId: String,
        categoryName: String, tabIds: String, batchIds: String, enSkuList: String, liveType: String,
        callBack: HttpCallBack<String>
    ) = call(
        FunctionId.saveLiveRoom, callBack, "title" to title, "bigImg" to bigImg, "smallImg" to smallImg,
        "startTime" to startTime, "categoryId" to categoryId, "categoryName" to categoryName,
        "tabIds" to tabIds, "batchIds" to batchIds, "enSkuList" to enSkuList, "liveType" to liveType
    )

    /**
     * Sends saveLiveRoom's fields plus liveId, so a field added to one must be added to the other
     * as well.
     */
    fun updateLiveRoom(
        liveId: String, title: String, bigImg: String, smallImg: String, startTime: String,
        categoryId: String, categoryName: String, tabIds: String, batchIds: String, enSkuList: String,
        liveType: String, callBack: HttpCallBack<String>
    ) = call(
        FunctionId.updateLiveRoom, callBack, "liveId" to liveId, "title" to title, "bigImg" to bigImg,
        "smallImg" to smallImg, "startTime" to startTime, "categoryId" to categoryId,
        "categoryName" to categoryName, "tabIds" to tabIds, "batchIds" to batchIds,
        "enSkuList" to enSkuList, "liveType" to liveType
    )

    fun liveRoomDetail(liveId: String, callBack: HttpCallBack<LiveRoomDetail>) =
        call(FunctionId.liveRoomDetail, callBack, "liveId" to liveId)

    /**
     * The reply is a bare UrlFast JSON, so callers read it with HttpCallBack(false).
     */
    fun generateURLFastest(url: String, callBack: HttpCallBack<Any>) =
        call(FunctionId.generateURLFastest, callBack, "url" to url)

    /**
     * urls is a comma-separated list of product detail URLs.
     */
    fun <T : Any> liveUnionGenerateClickUrlBatch(urls: String, callBack: HttpCallBack<T>) =
        call(FunctionId.liveUnionGenerateClickUrlBatch, callBack, "urls" to urls)

    fun createGroup(liveId: String, callBack: HttpCallBack<LiveResp>) =
        call(FunctionId.createGroup, callBack, "liveId" to liveId)

    fun liveRoomGetVideoInfo(liveId: String, callBack: HttpCallBack<LiveRoomInfo>) =
        call(FunctionId.liveRoomGetVideoInfo, callBack, "liveId" to liveId)

    /**
     * page and pageSize stay Int in the map, so they go into body as JSON numbers, not strings.
     */
    fun liveListSkuAndPrice(liveId: String, page: Int, callBack: HttpCallBack<LiveGoods>) =
        call(FunctionId.liveListSkuAndPrice, callBack, "liveId" to liveId, "page" to page, "pageSize" to PAGE_SIZE)

    /**
     * enSkuList is already JSON, so it travels as an escaped string inside body, not as a nested
     * array: {"liveId":"7","enSkuList":"[...]"}.
     */
    fun liveSkuAddSkus(liveId: String, enSkuList: String, callBack: HttpCallBack<Boolean>) =
        call(FunctionId.liveSkuAddSkus, callBack, "liveId" to liveId, "enSkuList" to enSkuList)

    /**
     * batchIds is comma-separated, as in saveLiveRoom.
     */
    fun liveAddCoupon(liveId: String, batchIds: String, callBack: HttpCallBack<Boolean>) =
        call(FunctionId.liveAddCoupon, callBack, "liveId" to liveId, "batchIds" to batchIds)

    /**
     * status: "1" live, "0" paused.
     */
    fun changeLiveStatus(liveId: String, status: String, callBack: HttpCallBack<RespCode>) =
        call(FunctionId.changeLiveStatus, callBack, "liveId" to liveId, "status" to status)

    fun anchorAuth(liveId: String, callBack: HttpCallBack<Token>) =
        call(FunctionId.anchorAuth, callBack, "liveId" to liveId)

    /**
     * Ends the live stream of the room.
     */
    fun liveStreamUpdate(liveId: String, callBack: HttpCallBack<RespCode>) =
        call(FunctionId.liveStreamUpdate, callBack, "liveId" to liveId)

    /**
     * beginTime is a Long and goes out as a JSON number; liveSkuExplain takes the same liveId,
     * beginTime and skuId plus endTime.
     */
    fun liveSkuStartExplain(liveId: String, beginTime: Long, skuId: String, callBack: HttpCallBack<Boolean>) =
        call(FunctionId.liveSkuStartExplain, callBack, "liveId" to liveId, "beginTime" to beginTime, "skuId" to skuId)

    fun liveSkuExplain(liveId: String, beginTime: Long, endTime: Long, skuId: String, callBack: HttpCallBack<Boolean>) =
        call(
            FunctionId.liveSkuExplain, callBack, "liveId" to liveId, "beginTime" to beginTime,
            "endTime" to endTime, "skuId" to skuId
        )

    fun liveSign(liveId: String, callBack: HttpCallBack<Boolean>) =
        call(FunctionId.liveSign, callBack, "liveId" to liveId)
}
