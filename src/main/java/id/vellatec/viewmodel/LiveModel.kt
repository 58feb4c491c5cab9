/*
 * View model for a live-stream room that sends each request to one of two backends and reports the
 * results through LiveData fields. Every public method first asks LiveBase.getDataBehavior(). If
 * it returns an object, the call goes there with a matching callback interface; otherwise it goes
 * to ApiRepository with an HttpCallBack. Both branches turn the reply into the same postValue on
 * the same field, so observers see one shape whichever backend answered, and callbacks may run off
 * the main thread. The product list reports through the inherited page status as well as its own
 * field; the other methods report only through their own fields.
 */
package id.vellatec.viewmodel

import androidx.lifecycle.MutableLiveData
import id.vellatec.base.LiveBase
import id.vellatec.base.impl.AddCouponsCallBack
import id.vellatec.base.impl.AddSkusCallBack
import id.vellatec.base.impl.LiveCloseCallBack
import id.vellatec.base.impl.LiveCreateMessageCallBack
import id.vellatec.base.impl.LiveEndExplainCallBack
import id.vellatec.base.impl.LiveRoomGoodsCallBack
import id.vellatec.base.impl.LiveRoomInfoCallBack
import id.vellatec.base.impl.LiveRoomSignCallBack
import id.vellatec.base.impl.LiveStartExplainCallBack
import id.vellatec.base.impl.LiveStatusCallBack
import id.vellatec.base.impl.LiveTokenCallBack
import id.vellatec.model.CouponBatch
import id.vellatec.model.GoodsInfo
import id.vellatec.model.LiveGoods
import id.vellatec.model.LiveResp
import id.vellatec.model.LiveRoomInfo
import id.vellatec.model.Product
import id.vellatec.model.Resp
import id.vellatec.model.RespCode
import id.vellatec.model.Token
import id.vellatec.net.ApiRepository
import id.vellatec.net.http.HttpCallBack
import id.vellatec.utils.GsonUtils

/**
 * Extends BaseLiveModel so that getListSkuAndPrice can post page status.
 */
class LiveModel: BaseLiveModel() {
    /**
     * 房间信息
     */
    val liveRoomInfoLiveData = MutableLiveData<LiveRoomInfo>()

    /**
     * 获取商品列表
     */
    val liveListSkuLiveData = MutableLiveData<LiveGoods>()

    /**
     * 添加商品
     */
    val addSkuLiveData = MutableLiveData<Resp>()

    /**
     * 添加优惠卷
     */
    val addCouponLiveData = MutableLiveData<Boolean>()

    /**
     * 修改获取直播状态
     */
    val changeStatusLiveData = MutableLiveData<RespCode>()

    /**
     * 获取token
     */
    val tokenLiveData = MutableLiveData<Token>()

    /**
     * 创建消息组
     */
    val createMsgLiveData = MutableLiveData<String>()

    /**
     * 关闭直播 - 标示是否成功，通知下
     */
    val closeLiveLiveData = MutableLiveData<Resp>()


    /**
     * Receives true only when the start call replies true. False, null replies and failures all
     * post false.
     */
    val startExplainLiveData = MutableLiveData<Boolean>()

    /**
     * Follows the same rule as startExplainLiveData, for the end call.
     */
    val endExplainLiveData = MutableLiveData<Boolean>()

    /**
     * Posts true only on a true reply from the room sign call. False, null and failure post false.
     */
    val liveSignData = MutableLiveData<Boolean>()

    /**
     * 创建消息通道
     * @param liveId 直播ID
     */
    fun createLiveMessage(liveId:String) {
        // A non-null data behavior takes priority, and ApiRepository serves only when none is set.
        // The same check-then-delegate pattern repeats in every method below.
        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior()!!.createLiveMessage(liveId, object : LiveCreateMessageCallBack {
                override fun onSuccess(data: LiveResp?) {
                    // Inside run the receiver is the reply, so this.liveId reads the reply's id. A
                    // null reply falls through to the callback's own onFail and posts an empty
                    // string.
                    data?.run {
                        createMsgLiveData.postValue(this.liveId)
                    }?: this.onFail()
                }

                override fun onFail() {
                    // An empty string marks failure to observers, since a successful reply posts
                    // an id instead.
                    createMsgLiveData.postValue("")
                }

            })
        } else {
            ApiRepository.createGroup(liveId, object:HttpCallBack<LiveResp>(){
                override fun onSuccess(data: LiveResp?) {
                    // HttpCallBack's base onSuccess runs before the result is posted; the other
                    // overrides here that call super use the same order.
                    super.onSuccess(data)
                    data?.run {
                        createMsgLiveData.postValue(this.liveId)
                    }?: onFail()
                }

                override fun onFail() {
                    super.onFail()
                    createMsgLiveData.postValue("")
                }

            })
        }
    }


    /**
     * 获取房间信息
     * @param liveId 直播ID
     */
    fun getRoomInfo(liveId: String){
        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior()!!.getLiveRoomInfo(liveId, object : LiveRoomInfoCallBack {
                override fun onSuccess(data: LiveRoomInfo?) {
                    data?.run {
                        liveRoomInfoLiveData.postValue(data)
                    }?: this.onFail()
                }

                override fun onFail() {
                    // Failure and a null reply both post null, so observers must treat null as a
                    // failed lookup.
                    liveRoomInfoLiveData.postValue(null)
                }

            })
        } else {
            ApiRepository.liveRoomGetVideoInfo(liveId, object:HttpCallBack<LiveRoomInfo>(){
                override fun onSuccess(data: LiveRoomInfo?) {
                    super.onSuccess(data)
                    data?.run {
                        liveRoomInfoLiveData.postValue(data)
                    }?: onFail()
                }

                override fun onFail() {
                    super.onFail()
                    liveRoomInfoLiveData.postValue(null)
                }

            })
        }
    }

    /**
    * 获取商品列表
    * @param liveId 直播ID
     * @param page 分页
    */
    fun getListSkuAndPrice(liveId:String, page:Int){
        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior()!!.getListSkuAndPrice(liveId, page, object:LiveRoomGoodsCallBack{
                override fun onSuccess(data: LiveGoods?) {
                    data?.run {
                        // A null or empty rows list counts as empty. pageEmpty is posted and
                        // liveListSkuLiveData is not touched, so a later page that returns nothing
                        // leaves earlier data in place for observers.
                        if (rows.isNullOrEmpty()) {
                            pageEmpty()
                        } else {
                            liveListSkuLiveData.postValue(data)
                            pageSuccess()
                        }
                    }?: pageEmpty()
                }

                override fun onFail() {
                    pageFail()
                }

            })
        } else {
            ApiRepository.liveListSkuAndPrice(liveId, page, object:HttpCallBack<LiveGoods>(){
                override fun onSuccess(data: LiveGoods?) {
                    super.onSuccess(data)
                    data?.run {
                        if (rows.isNullOrEmpty()) pageEmpty()
                        else {
                            liveListSkuLiveData.postValue(data)
                            pageSuccess()
                        }
                    }?: pageEmpty()
                }

                override fun onFail() {
                    super.onFail()
                    pageFail()
                }

            })
        }
    }

    /**
     * 添加商品
     * @param liveId 直播ID
     * @param skuList 添加的商品列表
     */
    fun addSku(liveId:String, skuList:ArrayList<GoodsInfo>?) {
        // Each GoodsInfo becomes a Product with anchorType fixed to "3", skuId as text, double
        // quotes removed from the name, and image and click URLs copied. For example, a name 12"
        // Pan is sent as 12 Pan.
        val products = arrayListOf<Product>()
        skuList?.forEach {
            val product = Product().apply {
                skuId = it.skuId.toString()
                anchorType = "3"
                if (it.skuName.contains("\"")) {
                    skuName = it.skuName.replace("\"", "")
                }else {
                    skuName = it.skuName
                }
                imageUrl = it.imageUrl
                clickUrl = it.clickUrl
            }
            products.add(product)
        }
        // The products go as one JSON string from GsonUtils; a null skuList still sends the
        // serialized empty list.
        val skuArr = GsonUtils.toJson(products)
        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior()!!.liveAddSku(liveId, skuArr, object :AddSkusCallBack{
                override fun onSuccess(data: Boolean?) {
                    // Success is posted whatever the Boolean reply holds, including null or false.
                    addSkuLiveData.postValue(Resp(success = true))
                }

                override fun onFail(message: String?) {
                    // A null failure message becomes an empty string in the Resp.
                    addSkuLiveData.postValue(Resp(message?:"", false))
                }
            })
        }else {
            ApiRepository.liveSkuAddSkus(liveId, skuArr, object :HttpCallBack<Boolean>(){
                override fun onSuccess(data: Boolean?) {
                    super.onSuccess(data)
                    addSkuLiveData.postValue(Resp(success = true))
                }

                override fun onFail(message: String?) {
                    super.onFail(message)
                    addSkuLiveData.postValue(Resp(message?:"", false))
                }
            })
        }
    }

    /**
     * 添加优惠卷
     * @param liveId 直播ID
     * @param batchIds 已添加的优惠卷列表
     */
    fun addCoupon(liveId:String, batchIds:ArrayList<CouponBatch>?) {
        // Builds a comma-separated id string with no trailing comma: ids 11, 12, 13 give
        // "11,12,13". A null or empty list gives an empty string.
        val batchStr = StringBuilder()
        var index = 0
        batchIds?.forEach {
            if (index > 0) batchStr.append(",")
            batchStr.append(it.batchId.toString())
            index++
        }
        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior()!!.liveAddCoupon(liveId, batchStr.toString(), object : AddCouponsCallBack {
                override fun onSuccess(data: Boolean?) {
                    // The raw reply is posted, so observers may receive null as well as true or
                    // false.
                    addCouponLiveData.postValue(data)
                }

                override fun onFail() {
                    addCouponLiveData.postValue(false)
                }

            })
        } else {
            ApiRepository.liveAddCoupon(liveId, batchStr.toString(), object:HttpCallBack<Boolean>(){
                override fun onSuccess(data: Boolean?) {
                    super.onSuccess(data)
                    addCouponLiveData.postValue(data)
                }

                override fun onFail() {
                    super.onFail()
                    addCouponLiveData.postValue(false)
                }
            })
        }
    }

    /**
     * 修改获取直播状态
     * @param liveId 直播ID
     * @param status 状态
     */
    fun changeLiveStatus(liveId:String, status: Int){
        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior()!!.changeLiveStatus(liveId, status, object : LiveStatusCallBack {
                override fun onSuccess(data: RespCode?) {
                    // A null reply posts nothing, and onFail is empty, so a failure leaves
                    // changeStatusLiveData unchanged.
                    data?.run {
                        changeStatusLiveData.postValue(data)
                    }
                }

                override fun onFail() {
                }

            })
        } else {
            // ApiRepository takes the status as text (2 becomes "2") while the data behavior takes
            // the Int. This branch does not override onFail, so HttpCallBack's own onFail handles
            // failure and nothing is posted.
            ApiRepository.changeLiveStatus(liveId, status.toString(), object:HttpCallBack<RespCode>(){
                override fun onSuccess(data: RespCode?) {
                    super.onSuccess(data)
                    data?.run {
                        changeStatusLiveData.postValue(data)
                    }
                }

            })
        }
    }


    /**
     * 获取token
     * @param liveId 直播ID
     */
    fun getToken(liveId:String){
        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior()!!.getToken(liveId, object : LiveTokenCallBack {
                override fun onSuccess(data: Token?) {
                    // A null token reply posts nothing. Only a failure posts a Token, and it
                    // carries just the message.
                    data?.run {
                        tokenLiveData.postValue(this)
                    }
                }

                override fun onFail(message: String?) {
                    tokenLiveData.postValue(Token(msg = message))
                }

            })
        } else {
            ApiRepository.anchorAuth(liveId, object:HttpCallBack<Token>(){
                override fun onSuccess(data: Token?) {
                    super.onSuccess(data)
                    data?.run {
                        tokenLiveData.postValue(this)
                    }
                }

                override fun onFail(message: String?) {
                    super.onFail(message)
                    tokenLiveData.postValue(Token(msg = message))
                }

            })
        }
    }

    /**
     * 关闭直播
     * @param liveId 直播ID
     */
    fun liveClose(liveId:String) {
        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior()!!.liveClose(liveId, object : LiveCloseCallBack {
                override fun onSuccess(data: RespCode?) {
                    data?.run {
                        // Closing counts as successful only when the reply code is 0; for example,
                        // code 1 posts Resp(success = false). A null reply posts nothing.
                        closeLiveLiveData.postValue(Resp(success = this.code == 0))
                    }
                }

                override fun onFail(message: String?) {
                    // Failure posts an empty message and false, so the message passed in is not
                    // forwarded.
                    closeLiveLiveData.postValue(Resp("", false))
                }

            })
        } else {
            // This branch closes through liveStreamUpdate and applies the same code-0 rule for
            // success.
            ApiRepository.liveStreamUpdate(liveId, object:HttpCallBack<RespCode>(){
                override fun onSuccess(data: RespCode?) {
                    super.onSuccess(data)
                    data?.run {
                        closeLiveLiveData.postValue(Resp(success = this.code == 0))
                    }
                }

                override fun onFail(message: String?) {
                    super.onFail(message)
                    closeLiveLiveData.postValue(Resp("", false))
                }

            })
        }
    }

    /**
     * Reports on startExplainLiveData whether starting the explanation of skuId in the room was
     * accepted.
     */
    fun startExplain(liveId: String, skuId:String) {
        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior()!!.startExplain(liveId, skuId, object : LiveStartExplainCallBack {
                override fun onSuccess(data: Boolean?) {
                    data?.run {
                        // Inside run the receiver is the Boolean reply, and onFail resolves to the
                        // callback's method, so a false or null reply posts false just like a
                        // failure.
                        if (data) {
                            startExplainLiveData.postValue(true)
                        } else {
                            onFail()
                        }
                    }?: onFail()
                }

                override fun onFail() {
                    startExplainLiveData.postValue(false)
                }

            })
        } else {
            // Only this branch sends a timestamp, System.currentTimeMillis() at call time. The
            // data behavior gets just the ids.
            ApiRepository.liveSkuStartExplain(liveId, System.currentTimeMillis(), skuId, object:HttpCallBack<Boolean>(){
                override fun onSuccess(data: Boolean?) {
                    super.onSuccess(data)
                    data?.run {
                        if (data) {
                            startExplainLiveData.postValue(true)
                        } else {
                            onFail()
                        }
                    }?: onFail()
                }

                override fun onFail() {
                    super.onFail()
                    startExplainLiveData.postValue(false)
                }

            })
        }
    }

    /**
     * The caller supplies startTime. The ApiRepository branch adds the current
     * System.currentTimeMillis() after it, so both times are sent, while the data behavior
     * receives startTime alone.
     */
    fun endExplain(liveId: String, skuId: String, startTime: Long) {
        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior()!!.endExplain(liveId, skuId, startTime, object : LiveEndExplainCallBack {
                override fun onSuccess(data: Boolean?) {
                    data?.run {
                        if (data) {
                            endExplainLiveData.postValue(true)
                        } else {
                            onFail()
                        }
                    }?: onFail()
                }

                override fun onFail() {
                    endExplainLiveData.postValue(false)
                }

            })
        } else {
            ApiRepository.liveSkuExplain(liveId, startTime, System.currentTimeMillis(), skuId, object:HttpCallBack<Boolean>(){
                override fun onSuccess(data: Boolean?) {
                    super.onSuccess(data)
                    data?.run {
                        if (data) {
                            endExplainLiveData.postValue(true)
                        } else {
                            onFail()
                        }
                    }?: onFail()
                }

                override fun onFail() {
                    super.onFail()
                    endExplainLiveData.postValue(false)
                }
            })
        }
    }

    /**
     * Reports on liveSignData whether the room sign request returned true.
     */
    fun liveRoomSign(liveId: String) {
        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior()!!.liveRoomSign(liveId, object : LiveRoomSignCallBack {
                override fun onSuccess(data: Boolean?) {
                    data?.run {
                        if (data) {
                            liveSignData.postValue(true)
                        } else {
                            onFail()
                        }
                    }?: onFail()
                }

                override fun onFail() {
                    liveSignData.postValue(false)
                }

            })
        }else {
            ApiRepository.liveSign(liveId, object :HttpCallBack<Boolean>() {
                // Unlike the other HttpCallBack overrides here, these do not call super, so
                // HttpCallBack's base onSuccess and onFail do not run for this request.
                override fun onSuccess(data: Boolean?) {
                    data?.run {
                        if (data) {
                            liveSignData.postValue(true)
                        } else {
                            onFail()
                        }
                    }?: onFail()
                }

                override fun onFail() {
                    liveSignData.postValue(false)
                }

            })
        }
    }

}
