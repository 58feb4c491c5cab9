/*
 * Drives the screen that creates or edits a live room by loading labels, goods, coupons, existing
 * selections and room details, and by saving the room, with each result published through its own
 * MutableLiveData via postValue. Every method except the two click-url overloads first checks
 * LiveBase.getDataBehavior(): when one is installed the request goes to it, otherwise to
 * ApiRepository, and both branches feed the same LiveData. Page state is reported through
 * pageSuccess, pageEmpty and pageFail, or through raw codes posted to statusLiveData, both
 * inherited from BaseLiveModel. saveLive flattens the chosen labels, coupons and goods into
 * comma-joined id strings and a JSON product list. The list overload of
 * liveUnionGenerateClickUrlBatch fills in missing clickUrl values on the GoodsInfo objects
 * themselves, so running it before saveLive carries those urls into the saved products.
 */
package id.vellatec.viewmodel

import androidx.lifecycle.MutableLiveData

import id.vellatec.base.LiveBase
import id.vellatec.base.impl.LiveCouponCallBack
import id.vellatec.base.impl.LiveDetailCallBack
import id.vellatec.base.impl.LiveGoodsListCallBack
import id.vellatec.base.impl.LiveSelectedCouponCallBack
import id.vellatec.base.impl.LiveSelectedGoodsCallBack
import id.vellatec.base.impl.LiveSelectedLabelCallBack
import id.vellatec.base.impl.LiveTableListCallBack
import id.vellatec.base.impl.RoomSaveCallBack
import id.vellatec.base.impl.RoomUpdateCallBack
import id.vellatec.base.impl.URLFastestCallBack
import id.vellatec.model.CouponBatch
import id.vellatec.model.GoodsInfo
import id.vellatec.model.GoodsResponse
import id.vellatec.model.GoodsSelected
import id.vellatec.model.Label
import id.vellatec.model.LiveRoomDetail
import id.vellatec.model.Product
import id.vellatec.model.Resp
import id.vellatec.model.UrlFast
import id.vellatec.net.ApiRepository
import id.vellatec.net.http.HttpCallBack
import id.vellatec.utils.GsonUtils
import id.vellatec.utils.ProDetailUrl
import id.vellatec.utils.TimeUtils

class CreateLiveModel : BaseLiveModel() {

    /**
     * Receives the outcome of saveLive for both create and update: success carries the returned
     * string in content, while failure carries the message with the second Resp argument set to
     * false.
     */
    val createLiveData = MutableLiveData<Resp>()

    /**
     * Posted only by liveRoomDetail, and only with a non-null detail.
     */
    val detailLiveData = MutableLiveData<LiveRoomDetail>()

    /**
     * Filled by liveTableList, and only with a non-empty list.
     */
    val labelLiveData = MutableLiveData<ArrayList<Label>>()
    /**
     * Posted only when the response holds at least one goodsInfoList entry.
     */
    val goodsLiveData = MutableLiveData<GoodsResponse>()
    /**
     * Filled by liveCoupon, and only with a non-null batch.
     */
    val couponLiveData = MutableLiveData<CouponBatch>()

    /**
     * The three selected lists hold what a room already has attached; the sku and coupon lists
     * only ever receive non-empty data, but the label list can receive null or an empty list.
     */
    val liveSelectedSkuLiveData = MutableLiveData<ArrayList<GoodsSelected>>()
    val liveSelectedLabelLiveData = MutableLiveData<ArrayList<Label>>()
    val liveSelectedCouponLiveData = MutableLiveData<ArrayList<CouponBatch>>()

    /**
     * Holds the short url from generateURLFastest, or an empty string for every outcome that does
     * not yield one, so observers must treat "" as failure.
     */
    val urlFastLiveData = MutableLiveData<String>()

    /**
     * 直播间标签列表
     */
    fun liveTableList() {
        // An installed data behavior takes precedence over the network; the same null check picks
        // the branch in every method that has both.
        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior().liveTableList(object : LiveTableListCallBack {
                override fun onSuccess(data: ArrayList<Label>?) {
                    // pageSuccess runs before the emptiness check, so an empty result triggers
                    // pageSuccess followed by pageEmpty.
                    pageSuccess()
                    if (data.isNullOrEmpty()) {
                        pageEmpty()
                    } else {
                        labelLiveData.postValue(data)
                    }
                }

                override fun onFail() {
                    pageFail()
                }
            })

        } else {
            //异步接口
            ApiRepository.liveTableList(object : HttpCallBack<ArrayList<Label>>() {
                override fun onSuccess(data: ArrayList<Label>?) {
                    // Each HttpCallBack override calls super first so the base callback still
                    // performs its own handling before the result is used.
                    super.onSuccess(data)
                    pageSuccess()
                    if (data.isNullOrEmpty()) {
                        pageEmpty()
                    } else {
                        labelLiveData.postValue(data)
                    }
                }

                override fun onFail() {
                    super.onFail()
                    pageFail()
                }
            })
        }
    }

    /**
     * 自营商品列表
     */
    fun liveGoodsList(page: Int, skuIds: String = "") {
        // page and skuIds pass through unchanged to whichever source is used; skuIds defaults to
        // an empty string.
        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior().liveGoodsList(page, skuIds, object : LiveGoodsListCallBack {
                override fun onSuccess(data: GoodsResponse?) {
                    successLiveGoodsList(data)
                }

                override fun onFail() {
                    pageFail()
                }
            })
        } else {
            ApiRepository.unionGoodsList(page, skuIds, object : HttpCallBack<GoodsResponse>() {
                override fun onSuccess(data: GoodsResponse?) {
                    super.onSuccess(data)
                    successLiveGoodsList(data)
                }

                override fun onFail() {
                    super.onFail()
                    pageFail()
                }
            })
        }
    }

    /**
     * Both branches of liveGoodsList share this handler: a null response, a null goodsInfoList or
     * an empty one all end in pageEmpty; otherwise the response is posted before pageSuccess is
     * called.
     */
    private fun successLiveGoodsList(data: GoodsResponse?) {
        if (data?.goodsInfoList.isNullOrEmpty()) {
            pageEmpty()
        } else {
            goodsLiveData.postValue(data)
            pageSuccess()
        }
    }

    /**
     * 通过id获取优惠券
     */
    fun liveCoupon(batchId: String) {
        // The two branches report state differently: this one calls the page helpers, the network
        // branch posts codes to statusLiveData.
        if (LiveBase.getDataBehavior() != null) {

            LiveBase.getDataBehavior().liveCoupon(batchId, object : LiveCouponCallBack {
                override fun onSuccess(data: CouponBatch?) {
                    if (data != null) {
                        pageSuccess()
                        couponLiveData.postValue(data)
                    } else {
                        pageEmpty()
                    }
                }

                override fun onFail() {
                    pageFail()
                }
            })
        } else {
            ApiRepository.liveCouponGetById(batchId, object : HttpCallBack<CouponBatch>() {
                override fun onSuccess(data: CouponBatch?) {
                    super.onSuccess(data)
                    if (data != null) {
                        // Codes 0, 2 and 1 are posted at the same points where the other branch
                        // calls pageSuccess, pageEmpty and pageFail.
                        statusLiveData.postValue(0)
                        couponLiveData.postValue(data)
                    } else {
                        statusLiveData.postValue(2)
                    }
                }

                override fun onFail() {
                    super.onFail()
                    statusLiveData.postValue(1)
                }
            })
        }
    }

    /**
     * 已选商品
     */
    fun liveSelectedSku(liveId: String, statusToView: Boolean = true) {
        // With statusToView false the result is only posted when non-empty and no page state is
        // reported, even on failure, so the page state is left as it was.
        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior().liveSelectedSku(liveId, statusToView, object : LiveSelectedGoodsCallBack {
                override fun onSuccess(data: ArrayList<GoodsSelected>?) {
                    if (statusToView) {
                        if (data.isNullOrEmpty()) {
                            pageEmpty()
                        } else {
                            pageSuccess()
                            liveSelectedSkuLiveData.postValue(data)
                        }

                    } else {
                        if (!data.isNullOrEmpty()) {
                            liveSelectedSkuLiveData.postValue(data)
                        }
                    }
                }

                override fun onFail() {
                    if (statusToView) {
                        pageFail()
                    }
                }
            })

        } else {
            // statusToView is passed to the data behavior but not to ApiRepository; in this branch
            // it only controls the local handling below.
            ApiRepository.liveSkuQuerySelectedSku(liveId, object : HttpCallBack<ArrayList<GoodsSelected>>() {
                override fun onSuccess(data: ArrayList<GoodsSelected>?) {
                    super.onSuccess(data)
                    if (statusToView) {
                        if (data.isNullOrEmpty()) {
                            statusLiveData.postValue(2)
                        } else {
                            statusLiveData.postValue(0)
                            liveSelectedSkuLiveData.postValue(data)
                        }
                    } else {
                        if (!data.isNullOrEmpty()) {
                            liveSelectedSkuLiveData.postValue(data)
                        }
                    }
                }

                override fun onFail() {
                    super.onFail()
                    if (statusToView) {
                        statusLiveData.postValue(1)
                    }
                }
            })
        }


    }

    /**
     * 已选标签
     */
    fun liveSelectedLabel(liveId: String) {

        if (LiveBase.getDataBehavior() != null) {

            LiveBase.getDataBehavior().liveSelectedLabel(liveId, object : LiveSelectedLabelCallBack {
                override fun onSuccess(data: ArrayList<Label>?) {
                    // Posts whatever arrives, including null or an empty list; failure in either
                    // branch posts nothing, so observers keep their previous value.
                    liveSelectedLabelLiveData.postValue(data)
                }

                override fun onFail() {

                }
            })
        } else {
            ApiRepository.liveTabQuerySelectedTab(liveId, object : HttpCallBack<ArrayList<Label>>() {
                override fun onSuccess(data: ArrayList<Label>?) {
                    super.onSuccess(data)
                    liveSelectedLabelLiveData.postValue(data)
                }

                override fun onFail() {
                    super.onFail()
                }
            })
        }

    }

    /**
     * 已选优惠券
     */
    fun liveSelectedCoupon(liveId: String, statusToView: Boolean = true) {
        // Follows the same statusToView rules as liveSelectedSku, but statusToView is not
        // forwarded to the data behavior here.
        if (LiveBase.getDataBehavior() != null) {

            LiveBase.getDataBehavior().liveSelectedCoupon(liveId, object : LiveSelectedCouponCallBack {
                override fun onSuccess(data: ArrayList<CouponBatch>?) {
                    if (statusToView) {
                        if (data.isNullOrEmpty()) {
                            pageEmpty()
                        } else {
                            liveSelectedCouponLiveData.postValue(data)
                            pageSuccess()
                        }
                    } else {
                        if (!data.isNullOrEmpty()) {
                            liveSelectedCouponLiveData.postValue(data)
                        }
                    }
                }

                override fun onFail() {
                    if (statusToView) {
                        pageFail()
                    }
                }
            })

        } else {
            ApiRepository.liveCouponQuerySelected(liveId, object : HttpCallBack<ArrayList<CouponBatch>>() {
                override fun onSuccess(data: ArrayList<CouponBatch>?) {
                    super.onSuccess(data)
                    if (statusToView) {
                        if (data.isNullOrEmpty()) {
                            statusLiveData.postValue(2)
                        } else {
                            liveSelectedCouponLiveData.postValue(data)
                            statusLiveData.postValue(0)
                        }
                    } else {
                        if (!data.isNullOrEmpty()) {
                            liveSelectedCouponLiveData.postValue(data)
                        }
                    }
                }

                override fun onFail() {
                    super.onFail()
                    if (statusToView) {
                        statusLiveData.postValue(1)
                    }
                }
            })
        }
    }

    /**
     * 保存直播
     */
    fun saveLive(
        liveId: String,
        title: String,
        bigImg: String,
        smallImg: String,
        startTime: String,
        categoryId: String,
        categoryName: String,
        liveType: String,
        tabIds: ArrayList<Label>?,
        batchIds: ArrayList<CouponBatch>?,
        enSkuList: ArrayList<GoodsInfo>?
    ) {

        // Joins the label tabIds with commas and no trailing separator; for tabIds 5 and 9 the
        // result is "5,9", and both a null and an empty list give "".
        val tabIdsStr = if (tabIds == null) {
            ""
        } else {
            val sbTabIds = StringBuilder()
            tabIds.forEachIndexed { index, label ->
                if (index > 0) {
                    sbTabIds.append(",")
                }
                sbTabIds.append(label.tabId)
            }
            sbTabIds.toString()
        }

        val list = ArrayList<Product>()
        // Each GoodsInfo becomes a Product with anchorType fixed at "3"; double quotes are removed
        // from the name, so a"b"c becomes abc. A null enSkuList leaves the list empty.
        enSkuList?.forEach {
            val p = Product()
            p.skuId = "${it.skuId}"
            p.anchorType = "3"
            p.skuName = if (it.skuName.contains("\"")) {
                it.skuName.replace("\"", "")
            } else {
                it.skuName
            }
            p.imageUrl = it.imageUrl
            p.clickUrl = it.clickUrl
            list.add(p)
        }

        // Joined the same way as the tab ids: batch ids 11 and 12 give "11,12"; null or empty
        // gives "".
        val couponIdsStr =
            if (batchIds.isNullOrEmpty()) {
                ""
            } else {

                val sb = StringBuilder()
                batchIds.forEachIndexed { index, couponBatch ->
                    if (index > 0) {
                        sb.append(",")
                    }
                    sb.append("${couponBatch.batchId}")
                }
                sb.toString()

            }
        // The products are sent as one JSON string rather than as objects.
        val json = GsonUtils.toJson(list)

        // A non-empty liveId updates that room; an empty liveId creates a new one.
        if (liveId.isNotEmpty()) {
            if (LiveBase.getDataBehavior() != null) {
                // The start time is converted by TimeUtils.string2Millis and sent as text; note
                // that the data behavior takes liveType before the tab ids, while ApiRepository
                // takes it after the JSON.
                LiveBase.getDataBehavior().updateLiveRoom(liveId, title, bigImg, smallImg, "${TimeUtils.string2Millis(startTime, false)}", categoryId, categoryName
                    , liveType, tabIdsStr, couponIdsStr, json, object : RoomUpdateCallBack {
                        override fun onSuccess(data: String?) {
                            // String templates turn a null value into the text "null", so content
                            // and the failure message are never null.
                            createLiveData.postValue(Resp(content = "$data"))
                        }

                        override fun onFail(message: String?) {
                            createLiveData.postValue(Resp("$message", false))
                        }
                    })
            } else {
                //修改保存
                ApiRepository.updateLiveRoom(
                    liveId,
                    title,
                    bigImg,
                    smallImg,
                    "${TimeUtils.string2Millis(startTime, false)}",
                    categoryId,
                    categoryName,
                    tabIdsStr,
                    couponIdsStr,
                    json,
                    liveType,
                    object : HttpCallBack<String>() {
                        override fun onSuccess(data: String?) {
                            super.onSuccess(data)
                            createLiveData.postValue(Resp(content = "$data"))
                        }

                        override fun onFail(message: String?) {
                            super.onFail(message)
                            createLiveData.postValue(Resp("$message", false))
                        }
                    }
                )
            }
        } else {
            if (LiveBase.getDataBehavior() != null) {

                // Creation uses the same arguments as the update path, minus liveId.
                LiveBase.getDataBehavior().saveLiveRoom(title, bigImg, smallImg, "${TimeUtils.string2Millis(startTime, false)}", categoryId, categoryName
                    , liveType, tabIdsStr, couponIdsStr, json, object : RoomSaveCallBack {
                        override fun onSuccess(data: String?) {
                            createLiveData.postValue(Resp(content = "$data"))
                        }

                        override fun onFail(message: String?) {
                            createLiveData.postValue(Resp("$message", false))
                        }

                    })
            } else {

                //新建
                ApiRepository.saveLiveRoom(
                    title,
                    bigImg,
                    smallImg,
                    "${TimeUtils.string2Millis(startTime, false)}",
                    categoryId,
                    categoryName,
                    tabIdsStr,
                    couponIdsStr,
                    json,
                    liveType,
                    object : HttpCallBack<String>() {
                        override fun onSuccess(data: String?) {
                            super.onSuccess(data)
                            createLiveData.postValue(Resp(content = "$data"))
                        }

                        override fun onFail(message: String?) {
                            super.onFail(message)
                            createLiveData.postValue(Resp("$message", false))
                        }
                    }
                )
            }
        }


    }

    /**
     * 直播详情
     */
    fun liveRoomDetail(liveId: String) {
        if (LiveBase.getDataBehavior() != null) {

            LiveBase.getDataBehavior().liveRoomDetail(liveId, object : LiveDetailCallBack {
                override fun onSuccess(data: LiveRoomDetail?) {
                    // Only a non-null detail is posted, and it is posted before pageSuccess; null
                    // yields pageEmpty.
                    if (data != null) {
                        detailLiveData.postValue(data)
                        pageSuccess()
                    } else {
                        pageEmpty()
                    }
                }

                override fun onFail() {
                    pageFail()
                }
            })


        } else {
            ApiRepository.liveRoomDetail(liveId, object : HttpCallBack<LiveRoomDetail>() {
                override fun onSuccess(data: LiveRoomDetail?) {
                    super.onSuccess(data)
                    if (data != null) {
                        detailLiveData.postValue(data)
                        pageSuccess()
                    } else {
                        pageEmpty()
                    }
                }

                override fun onFail() {
                    super.onFail()
                    pageFail()
                }
            })
        }

    }

    /**
     * 获取短连接
     */
    fun generateURLFastest(url: String) {

        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior().generateURLFastest(url, object : URLFastestCallBack {
                override fun onSuccess(data: String?) {
                    // The behavior hands back a raw JSON string, parsed here into UrlFast.
                    val urlFast = GsonUtils.fromJson(data, UrlFast::class.java)
                    // The short url is used only when code is the string "200" and shortUrl is
                    // non-empty; any other combination posts "".
                    if (urlFast.code == "200" && urlFast.shortUrl.isNotEmpty()) {
                        urlFastLiveData.postValue(urlFast.shortUrl)
                    } else {
                        urlFastLiveData.postValue("")
                    }
                }

                override fun onFail() {
                    urlFastLiveData.postValue("")
                }
            })
        } else {
            ApiRepository.generateURLFastest(url, object : HttpCallBack<Any>(false) {
                // This branch reads the raw JSON from onSuccessJson instead of a typed onSuccess,
                // then applies the same check as the behavior branch.
                override fun onSuccessJson(json: String) {
                    super.onSuccessJson(json)
                    val urlFast = GsonUtils.fromJson(json, UrlFast::class.java)
                    if (urlFast.code == "200" && urlFast.shortUrl.isNotEmpty()) {
                        urlFastLiveData.postValue(urlFast.shortUrl)
                    } else {
                        urlFastLiveData.postValue("")
                    }
                }

                override fun onFail() {
                    super.onFail()
                    urlFastLiveData.postValue("")
                }
            })
        }
    }

    /**
     * 生成佣金链接
     */
    fun liveUnionGenerateClickUrlBatch(goodsInfo: GoodsInfo) {
        // The detail url comes from ProDetailUrl for this single item; the callback overrides
        // nothing, so no result reaches any LiveData, and the call always goes to ApiRepository.
        val url = ProDetailUrl.getDetailUrl(goodsInfo)
        ApiRepository.liveUnionGenerateClickUrlBatch(url, object : HttpCallBack<Any>() {})

    }

    /**
     * Fills clickUrl on each item that lacks one, then sends all click urls joined by commas; the
     * items are changed in place, so a later saveLive with the same list uses these urls.
     */
    fun liveUnionGenerateClickUrlBatch(enSkuList: ArrayList<GoodsInfo>?) {

        val sjSkuList = enSkuList
        if (sjSkuList != null) {
            sjSkuList.forEach {
                // Items that already have a clickUrl keep it; only empty ones get a generated
                // detail url.
                if (it.clickUrl.isEmpty()) {
                    val url = ProDetailUrl.getDetailUrl(it)
                    it.clickUrl = url
                }
            }
        }

        // For two items with urls u1 and u2 the string is "u1,u2"; a null or empty list still
        // sends "".
        val tuiGuangUrls = if (sjSkuList.isNullOrEmpty()) {
            ""
        } else {
            val sbTabIds = StringBuilder()

            sjSkuList.forEachIndexed { index, goodsInfo ->
                if (index > 0) {
                    sbTabIds.append(",")
                }
                sbTabIds.append(goodsInfo.clickUrl)
            }
            sbTabIds.toString()

        }

        // As with the single-item overload, the response is not observed and no LiveData changes.
        ApiRepository.liveUnionGenerateClickUrlBatch(tuiGuangUrls, object : HttpCallBack<Any>() {})

    }

}
