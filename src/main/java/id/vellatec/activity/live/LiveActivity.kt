/*
 * Runs the broadcaster's live screen: it opens a camera preview in audition mode, stacks AR video
 * filters on the publisher view, and when the start button is pressed it signs the room and
 * publishes to the push address returned by the room-info request. LiveData observers on two view
 * models write room info, push address, room detail and share link into fields that later clicks
 * and callbacks read. Publisher callbacks move the page between preview, live and error states
 * through mCurLiveStatus, which initLivePage sets to 0 in audition and 1 once broadcasting. The
 * settings callback lets the effects dialog drive the shared filters. Device support info and the
 * 3D model list are fetched once at creation, with a small shared retry budget.
 */
package id.vellatec.activity.live

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.fragment.app.FragmentResultListener
import com.google.gson.Gson
import com.jd.arbusiness.ArSdkManager
import com.jd.arbusiness.bean.DeviceSupportInfo
import com.jd.arbusiness.bean.ModelsInfo
import com.jd.arbusiness.interfaces.DeviceSupportInfoCb
import com.jd.arbusiness.interfaces.ThreeDModelDownloadCb
import com.jd.arbusiness.interfaces.ThreeDModelsInfoCb
import com.jd.jdrtc.livesdk.LivePublisherSdk
import com.jd.libareffects.Constants
import com.jd.livecast.LivePublisherView
import com.jd.livecast.filter.ARBeautyVideoFilter
import com.jd.livecast.filter.AREffectVideoFilter
import com.jd.livecast.filter.ARFaceCheckFilter
import com.jd.livecast.filter.ARFilterVideoFilter
import com.jd.livecast.filter.ARGestureVideoFilter
import com.jd.livecast.filter.ARMakeupVideoFilter
import com.jd.livecast.filter.ARThreeDModeVideoFilter
import com.jd.livecast.filter.AlphaBlendFilter
import com.jm.performance.JmAnalyze
import id.vellatec.LiveAmApp
import id.vellatec.R
import id.vellatec.base.LiveBase
import id.vellatec.constant.ReportKey
import id.vellatec.dialog.EffectsDialog
import id.vellatec.dialog.LiveAddCouponDialog
import id.vellatec.dialog.LiveAddProductDialog
import id.vellatec.dialog.LiveAddedProductDialog
import id.vellatec.dialog.ShareDialog
import id.vellatec.dialog.impl.ISettingsCallBack
import id.vellatec.extension.hide
import id.vellatec.extension.toSafeDouble
import id.vellatec.extension.toSafeString
import id.vellatec.extension.visible
import id.vellatec.model.LiveGoodsItem
import id.vellatec.model.LiveMessageStatus
import id.vellatec.model.LiveRoomDetail
import id.vellatec.model.Talent
import id.vellatec.model.ViewerCommentItem
import id.vellatec.net.http.ColorConstants
import id.vellatec.net.http.UrlConfig
import id.vellatec.utils.KeyboardUtils
import id.vellatec.utils.MoneyUtils
import id.vellatec.utils.NetUtils
import id.vellatec.utils.TimeUtils
import id.vellatec.view.LiveRoomBottomView
import id.vellatec.view.LiveRoomEffectsView
import id.vellatec.view.LiveRoomMsgEditView
import id.vellatec.view.LiveRoomMsgView
import id.vellatec.view.LiveRoomStatusView
import id.vellatec.viewmodel.CreateLiveModel
import kotlinx.android.synthetic.main.activity_live.*
import java.util.ArrayList
import java.util.HashMap

class LiveActivity : LiveBaseActivity() {

    /**
     * False until onPublishEnd reports DEGRADE_PUBLISH while live; from then on it is passed to
     * every startPublish call, including startPush, and nothing here resets it.
     */
    private var isDegradeMode = false
    private val profile = LivePublisherSdk.Profile.AUTO

    /**
     * Set when startLiveClick found no push address and asked for room info again; the room-info
     * observer checks it so the start resumes by itself once the response arrives.
     */
    private var isPublishUriEmpty = false
    /**
     * Counts refetches made for a missing push address; it goes back to 0 when a non-empty address
     * arrives or when the limit is reached.
     */
    private var tryPublishUriNum = 0
    /**
     * Shared by both AR data requests and never reset, so together they get at most five retries
     * over the activity's life.
     */
    private var tryDevice3DModelsNum = 0

    /**
     * Read from the "extra_live_status" extra, default 0; only the value 10 is checked, in
     * onPublishSuccess.
     */
    private var liveTabStatus = 0
    /**
     * Null until the first room detail arrives; the share and goods clicks check it before use.
     */
    private var roomDetail: LiveRoomDetail? = null

    /**
     * Empty means no share link has been fetched yet; showShareDialog relies on that to decide
     * whether to request one.
     */
    private var shareUrl = ""
    private val createLiveModel: CreateLiveModel by viewModels()
    /**
     * Set when a share is requested before the link is ready, so the link observer opens the
     * dialog on arrival; cleared once the dialog is shown.
     */
    private var isClickShare = false
    /**
     * A new dialog is built on each effects click, and the download callbacks update whichever
     * instance is current.
     */
    private var effectsDialog: EffectsDialog? = null
    /**
     * Passed to startPublish; onCreate replaces the default based on LiveBase.isPrepare().
     */
    private var appId = "live"

    private var mArSdkManager: ArSdkManager? = null
    var mArFilterVideoFilter: ARFilterVideoFilter? = null
    /**
     * Created in initView before the other AR filters, since each of them wraps this one.
     */
    private lateinit var mArEffectVideoFilter: AREffectVideoFilter
    var mArBeautyVideoFilter: ARBeautyVideoFilter? = null
    var mARFaceCheckFilter: ARFaceCheckFilter? = null
    private var mArMakeupVideoFilter: ARMakeupVideoFilter? = null
    private var overlayFilter: AlphaBlendFilter? = null
    var mARThreeDModeVideoFilter: ARThreeDModeVideoFilter? = null
    var mARGestureVideoFilter: ARGestureVideoFilter? = null
    private var mDeviceInfo: DeviceSupportInfo? = null
    /**
     * Filled by get3DModelsInfo; download callbacks write local paths into its entries and
     * cleanAll3DModels clears them.
     */
    var mModelsInfoList: ArrayList<ModelsInfo>? = null
    /**
     * Null until a filter is picked, so slider moves made before that are ignored.
     */
    private var filterSelected: Constants.FilterType? = null

    /**
     * The effects dialog calls these to drive the filters; every call is null-safe, so it does
     * nothing if the matching filter was never built.
     */
    private val callBack: ISettingsCallBack = object : ISettingsCallBack {
        override fun faceBeautyOn(flag: Boolean) {
            mArBeautyVideoFilter?.setEnable(flag)
        }
        override fun onCloseClicked() {

        }

        override fun facePointOn(flag: Boolean) {
            mARFaceCheckFilter?.applyFeaturePoint(flag)
        }

        override fun setMaxFaceNumber(number: Int) {
            mARFaceCheckFilter?.setMaxFaceNumber(number)
        }

        override fun onFilterValueChanged(cur: Int) {
            // The slider (0-100) sets the intensity of the filter chosen last.
            val type = filterSelected ?: return
            // Dividing by 100f keeps the fraction: a slider value of 75 becomes 0.75 rather than
            // 0.
            mArFilterVideoFilter?.setType(type, cur / 100f)
        }

        override fun updateIntensity(smooth: Float, intensity: Float) {
            // The second argument goes to whitening and the first to smoothing.
            mArBeautyVideoFilter?.updateWhiteIntensity(intensity)
            mArBeautyVideoFilter?.updateSmoothIntensity(smooth)
        }

        override fun updateReshape(cheekintensity: Float, eyeintensity: Float) {
            // The first argument sets cheek reshaping and the second sets eye reshaping.
            mArBeautyVideoFilter?.updateEyeinIntensity(eyeintensity)
            mArBeautyVideoFilter?.updateCheekinIntensity(cheekintensity)
        }

        override fun onFilterSelected(type: Constants.FilterType) {
            // A filter starts at strength 0.6; the dialog's slider changes it.
            filterSelected = type
            mArFilterVideoFilter?.setType(type, 0.6f)
        }

        override fun onThreeDModelSelected(path: String) {
            mARThreeDModeVideoFilter?.load3DModel(path)
        }

        override fun download3DModels(type: Int, url: String) {
            // On success, every model whose content equals the downloaded URL gets the local path,
            // and the dialog is updated through runOnUiThread because Android views may only be
            // touched on the main thread.
            mArSdkManager?.download3DModelFile(
                url,
                object : ThreeDModelDownloadCb {
                    override fun onEnd(localPath: String) {
                        Log.d("log_vellatec", "download success,file=${localPath}")
                        if (!mModelsInfoList.isNullOrEmpty()) {
                            mModelsInfoList!!.forEach {
                                if (it.content == url) {
                                    it.localPath = localPath
                                    // Runs once per matching entry, so duplicate URLs in the list
                                    // update the dialog more than once.
                                    runOnUiThread { effectsDialog!!.updateData(url, localPath) }
                                }
                            }
                        }
                    }

                    override fun onError(e: Exception) {
                        Log.d("log_vellatec", "download failed,url=${url}: ${e.message}")
                        // Only the dialog is told about the failure; the model entry keeps
                        // whatever localPath it had.
                        runOnUiThread { effectsDialog?.downloadError(url) }
                    }

                })
        }

        override fun cleanAll3DModels() {
            // Deletes the downloaded files and forgets every local path, so entries look
            // undownloaded until they are fetched again.
            mArSdkManager?.cleanAllModelsFile()
            mModelsInfoList?.forEach { it.localPath = null }
        }

        override fun onUnloadThreeDModel() {
            mARThreeDModeVideoFilter?.unload3DModel()
        }

        override fun setDetectInterval(interval: Int) {
            mARGestureVideoFilter?.setDetectInterval(interval)
        }

        // The gesture filter is added disabled in initView; this override is the only place in the
        // class that enables it.
        override fun onGestureModelSelected(
            gestureType: Int,
            gestureCnt: Int,
            modelPath: String
        ) {
            // 使能，需要识别手势时开启，不识别时关闭
            mARGestureVideoFilter?.setEnable(true)
            mARGestureVideoFilter?.selectGestureModel(gestureType, gestureCnt, modelPath)
        }

        override fun onCloseGestureModel() {
            mARGestureVideoFilter?.closeGestureModel()
        }
    }
    /**
     * Layout the base activity inflates.
     */
    override fun onGetLayoutId(): Int = R.layout.activity_live

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built first because getDevice3DModelsData, called later in onCreate, needs it.
        mArSdkManager =
            ArSdkManager(UrlConfig.arSdkUrl, LiveAmApp.getInstance(application))
        // Intent extras are read before the base class sets up the page
        intent?.let {
            isPortrait = it.getBooleanExtra("isPortrait", true)
            // Orientation comes from the "isPortrait" extra, which defaults to portrait when
            // absent.
            requestedOrientation = if (isPortrait) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            liveId = it.getStringExtra("live_id")
            liveTabStatus = it.getIntExtra("extra_live_status", 0)
        }
        super.onCreate(savedInstanceState)
        // The publisher view is set up here, before startPreview below uses it.
        liveView.init(this)
        liveView.setEnvironment(LivePublisherView.Environment.INDONESIA)
        liveView.setCaptureToBuffer(true)
        LivePublisherView.setEnableDebug(false)
        // LiveBase.isPrepare() chooses the app id that is later sent with every publish.
        appId = if (LiveBase.isPrepare()) {
            "livelink"
        } else {
            "live"
        }
        // Observers are registered before getRoomInfo runs, so its responses are handled; the
        // preview starts before any publish can begin.
        initListener()
        startPreview()
        getDevice3DModelsData()
        getRoomInfo()
        setRoomData()
    }

    override fun initView() {
        super.initView()
        // Every AR filter wraps this shared effect filter and is added to liveView in the order
        // shown.
        mArEffectVideoFilter = AREffectVideoFilter(applicationContext)
        liveView.addFilter(mArEffectVideoFilter)
        mArBeautyVideoFilter = ARBeautyVideoFilter(mArEffectVideoFilter)
        liveView.addFilter(mArBeautyVideoFilter)
        mArFilterVideoFilter =
            ARFilterVideoFilter(mArEffectVideoFilter)
        liveView.addFilter(mArFilterVideoFilter)
        mARFaceCheckFilter =
            ARFaceCheckFilter(mArEffectVideoFilter)
        liveView.addFilter(mARFaceCheckFilter)
        mARGestureVideoFilter =
            ARGestureVideoFilter(mArEffectVideoFilter)
        liveView.addFilter(mARGestureVideoFilter)
        // The gesture filter stays off until a gesture model is selected through the callback.
        mARGestureVideoFilter?.setEnable(false)
        mARThreeDModeVideoFilter =
            ARThreeDModeVideoFilter(mArEffectVideoFilter)
        liveView.addFilter(mARThreeDModeVideoFilter)
        mArMakeupVideoFilter =
            ARMakeupVideoFilter(mArEffectVideoFilter)
        liveView.addFilter(mArMakeupVideoFilter)
        // Default beauty settings: whitening 0.5, smoothing 0.4, eye 0.4, cheek 0.4.
        mArBeautyVideoFilter?.updateWhiteIntensity(0.5f)
        mArBeautyVideoFilter?.updateSmoothIntensity(0.4f)
        mArBeautyVideoFilter?.updateEyeinIntensity(0.4f)
        mArBeautyVideoFilter?.updateCheekinIntensity(0.4f)
        overlayFilter =
            AlphaBlendFilter()
        liveView.addFilter(overlayFilter)
        // The overlay filter is added disabled, with a mix of 0.
        overlayFilter?.setEnable(false)
        overlayFilter?.setMix(0f)
        liveView.enableFilter(true)

    }

    private fun setRoomData() {
        // Room header values come from the stored Talent, not from the room-info response.
        val talent = Talent.get()
        viewRoomInfo.setRoomNumber(liveId)
        viewRoomInfo.setHead(talent.talentImage)
        talentName = talent.talentName
        viewRoomInfo.setName(talent.talentName)
    }

    private fun getRoomInfo() {
        // Does nothing when liveId is null or empty. Otherwise it sets the message room id, asks
        // createLiveModel for room detail, and asks liveModel for room info that carries the push
        // address.
        if (!TextUtils.isEmpty(liveId)) {
            setMessageLiveId(liveId)
            createLiveModel.liveRoomDetail(liveId)
            liveModel.getRoomInfo(liveId)
        }
    }


    private fun initListener() {
        liveModel.run {
            liveRoomInfoLiveData.observe(this@LiveActivity, {
                dismissProgress()
                // A null response only shows a toast. Otherwise, screen 0 means portrait, and the
                // push address replaces publishUri.
                it?.let { info ->
                    isPortrait = info.screen == 0
                    publishUri = info.pushAddress
                    if (!publishUri.isNullOrEmpty()) {
                        tryPublishUriNum = 0
                    }
                    // Resumes a start that was waiting for a push address.
                    if (isPublishUriEmpty) {
                        startLiveClick()
                    }
                } ?: showToast(R.string.request_failed_tip)
            })
            createMsgLiveData.observe(this@LiveActivity, {
                // A non-empty result marks the message room as created for this liveId, which
                // onPublishSuccess reads to avoid creating it twice, and then opens the web
                // socket.
                if (!TextUtils.isEmpty(it)) {
                    LiveMessageStatus.set(liveId, true)
                    initLiveRoomWebSocket()
                } else {
                    dismissProgress()
                    showToast(R.string.request_failed_tip)
                }
            })
            liveSignData.observe(this@LiveActivity, {
                dismissProgress()
                // A successful sign is the only path from the start button to startLiveClick.
                if (it) {
                    startLiveClick()
                } else {
                    showToast(R.string.live_sign_failed_tip)
                }
            })
        }
        createLiveModel.run {
            detailLiveData.observe(this@LiveActivity, {
                // Each detail updates the goods count and requests a fresh share link, including
                // after products are added.
                it?.let { detail ->
                    roomDetail = detail
                    viewRoomBottom.setGoodsNum(it.skuSize)
                    createLiveModel.generateURLFastest(detail.shareUrl)
                } ?: run {
                    dismissProgress()
                    showToast(R.string.request_failed_tip)
                }
            })
            urlFastLiveData.observe(this@LiveActivity, {
                // Empty links are ignored, so the previous shareUrl stays.
                if (!TextUtils.isEmpty(it)) {
                    shareUrl = it
                    if (isClickShare) {
                        showShareDialog()
                    }
                }
            })
        }
        initViewListener()
        //Set result listener, use fragmentManager instead of childManager
        supportFragmentManager.setFragmentResultListener(
            "request_key_living_dialog", this,
            FragmentResultListener { _: String?, bundle: Bundle ->
                if (bundle.getBoolean("extra_add_product")) {
                    // After products are added, the room detail is fetched again so roomDetail and
                    // the goods count refresh, and the selected count goes to
                    // postMsgProductNumber.
                    val selNumber = bundle.getInt("extra_sel_product_number")
                    createLiveModel.liveRoomDetail(liveId)
                    postMsgProductNumber(selNumber)
                } else {
                    // Otherwise the bundle may carry a product to explain with its index; with no
                    // product, nothing happens.
                    bundle.getParcelable<LiveGoodsItem>("extra_explain_product")?.let {
                        val index = bundle.getInt("extra_explain_product_index")
                        postMsgExplainProduct(it, index)
                    }
                }
            })
    }

    /**
     * Works in three steps. With no detail yet, it fetches detail, whose observer requests the
     * link, and the link observer calls back here because isClickShare is set. With detail but no
     * link, it requests the link. With both, it shows the dialog and clears the flag.
     */
    private fun showShareDialog() {
        isClickShare = true
        if (roomDetail != null) {
            if (shareUrl.isEmpty()) {
                showProgress()
                createLiveModel.generateURLFastest(roomDetail!!.shareUrl)
            } else {
                dismissProgress()
                isClickShare = false
                val shareDialog = ShareDialog()
                val bundle = Bundle()
                bundle.putString("share_title", roomDetail?.title)
                bundle.putString("share_content", "")
                bundle.putString("share_img", roomDetail?.imgurlBackup)
                bundle.putString("share_url", shareUrl)
                shareDialog.arguments = bundle
                shareDialog.show(supportFragmentManager, "shareDialog")
            }
        } else {
            showProgress()
            createLiveModel.liveRoomDetail(liveId)
        }
    }

    private fun initViewListener() {
        viewRoomBottom.setOnItemClick(object : LiveRoomBottomView.OnItemClickListener {
            override fun goodsClick() {
                val dialog = LiveAddedProductDialog()
                val bundle = Bundle()
                bundle.putString("live_id", liveId)
                if (roomDetail != null) {
                    // The goods count extra is only added when skuSize is above 0.
                    if ((roomDetail?.skuSize ?: 0) > 0) {
                        bundle.putInt("extra_goods_num", roomDetail?.skuSize ?: 0)
                    }
                }
                dialog.arguments = bundle
                dialog.show(supportFragmentManager, "LiveAddedProduct")
            }

            override fun editClick() {
                viewRoomMsgEdit.show()
            }

            override fun cartClick() {
                val dialog = LiveAddProductDialog()
                val bundle = Bundle()
                bundle.putString("live_id", liveId)
                dialog.arguments = bundle
                dialog.show(supportFragmentManager, "LiveAddProduct")
            }
        })
        viewRoomMsgEdit.setOnClick(object : LiveRoomMsgEditView.OnClickListener {
            override fun sendClick(system: Boolean, content: String) {
                // Empty text only shows a hint. Text is sent only while the message connection is
                // up; otherwise the input and keyboard stay as they are.
                if (content.isEmpty()) {
                    showToast(R.string.live_say_something)
                    return
                }
                if (!system) {
                    viewRoomMessage.setShowNotice(true)
                }
                if (isMsgConnection()) {
                    postAnchorPushMsg(system, content)
                    KeyboardUtils.hideSoftInput(mContext as Activity)
                    viewRoomMsgEdit.setContent("")
                }
            }
        })
        viewRoomMessage.setOnClick(object : LiveRoomMsgView.OnItemClickListener {
            override fun closeNotice() {
                postMsgCloseRoomNotice()
            }
        })
        viewRoomStatus.setOnItemClick(object : LiveRoomStatusView.OnItemClickListener {
            override fun shareLive() {
                showShareDialog()
            }

            override fun pauseLive(v: ImageView) {
                pauseLiveDialog(v)
            }

            override fun closeLive() {
                closeLiveDialog()
            }
        })
        viewRoomEffects.setOnItemClick(object : LiveRoomEffectsView.OnItemClickListener {
            override fun filp() {
                // controlLight(false) is called only when switching away from the back camera.
                if (!liveView.isFrontCamera) {
                    liveView.controlLight(false)
                }
                liveView.switchCamera()
            }

            override fun effects() {
                // The device info and model list passed in may still be null if their fetches have
                // not returned yet.
                effectsDialog = EffectsDialog()
                effectsDialog?.setDeviceInfo(mDeviceInfo)?.setModelsInfo(mModelsInfoList)
                    ?.setCallBack(callBack)
                effectsDialog?.show(supportFragmentManager, "effects")
            }

            override fun coupon() {
                val dialog = LiveAddCouponDialog()
                val bundle = Bundle()
                bundle.putString("live_id", liveId)
                dialog.arguments = bundle
                dialog.show(supportFragmentManager, "LiveAddCouponDialog")
            }
        })
        KeyboardUtils.registerSoftInputChangedListener(
            window,
            object : KeyboardUtils.OnSoftInputChangedListener {
                override fun onSoftInputChanged(height: Int) {
                    // Follows the keyboard: an 800 px keyboard gives translationY -800; a height
                    // of 0 or less resets the view and dismisses it.
                    if (height <= 0) {
                        viewRoomMsgEdit.translationY = 0F
                        viewRoomMsgEdit.dismiss()
                    } else {
                        viewRoomMsgEdit.translationY = -height.toFloat()
                    }
                }
            })
        ivNavBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        btLive.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                btnLiveClick()
            }
        })
    }


    fun btnLiveClick() {
        // Reports the click as JSON with pin, live id, room status and shop id; the status is the
        // string "null" when roomDetail is null. Then it signs the room.
        val map = HashMap<String, String>()
        map["userpin"] = ColorConstants.pin
        map["liveid"] = liveId
        map["livestatus"] = roomDetail?.status.toString()
        map["shopid"] = LiveBase.getShopId()
        JmAnalyze.sendClickData(
            this, ReportKey.Click_LiveStreaming_StartLive, Gson().toJson(
                map
            ), ReportKey.Page_LiveStreaming_StartLive
        )
        liveRoomSign()
    }

    fun liveRoomSign() {
        // The sign result comes back through liveSignData, which calls startLiveClick on success.
        showProgress()
        liveModel.liveRoomSign(liveId)
    }

    private fun startLiveClick() {
        // With an address, it publishes. Without one, it refetches room info while the counter is
        // 0 to 5, so six refetches in all, and on the next call it gives up with a toast and
        // resets the counter.
        if (!publishUri.isNullOrEmpty()) {
            isPublishUriEmpty = false
            showProgress()
            startPush()
        } else if (tryPublishUriNum > 5) {
            showToast(R.string.request_failed_tip)
            tryPublishUriNum = 0
        } else {
            // No push address yet: fetch the room info again and retry
            showProgress()
            isPublishUriEmpty = true
            getRoomInfo()
            tryPublishUriNum++
        }
    }

    override fun startBroadcast() {
        super.startBroadcast()
        // Stops the audition blink before switching the page to live.
        ivInAudition.clearAnimation()
        initLivePage(false)
    }

    private fun initLivePage(isAudition: Boolean) {
        if (!isAudition) {
            // The live start time is recorded only for a real broadcast, not for audition.
            startMillis = TimeUtils.getNowMills()
        }
        mCurLiveStatus = if (isAudition) {
            0
        } else {
            1
        }
        groupAudition.visible(isAudition)
        tvAuditionRoomNumber.visible(isAudition)
        groupLive.hide(isAudition)
        viewRoomEffects.showCoupon(!isAudition)
    }

    override fun startPreview() {
        initLivePage(true)
        // Fades the audition marker out and back in over 1000 ms each way, repeating forever until
        // startBroadcast or onDestroy clears it.
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.repeatCount = Animation.INFINITE
        alphaAnimation.repeatMode = Animation.REVERSE
        alphaAnimation.duration = 1000
        ivInAudition.startAnimation(alphaAnimation)
        if (!liveId.isNullOrEmpty()) {
            // The room number label is only filled when liveId is known.
            tvAuditionRoomNumber.text = getString(R.string.live_room_number, liveId)
        }
        liveView.enableFilter(true)
        liveView.startPreview(profile, isPortrait)
    }

    /**
     * start publish
     */
    private fun startPush() {
        // Uses the current degrade flag and appId, so a restart after a degrade stays degraded.
        liveView.startPublish(
            liveId,
            ColorConstants.pin,
            publishUri,
            profile,
            isPortrait,
            isDegradeMode,
            appId
        )
    }

    override fun restartPush() {
        // While publishing has not ended, it only closes the message dialogs and re-posts the
        // start status if live. After it has ended, it restarts the publish with the current
        // network type.
        Log.d("log_vellatec", "restartPush isPublishEnd： " + liveView.isPublishEnd)
        if (!liveView.isPublishEnd) {
            dismissMsgDialog()
            dismissLinkMsgDialog()
            if (1 == mCurLiveStatus) {
                postChangeStatus(STATUS_START)
            }
            return
        }
        if (NetUtils.isWifi(this)) {
            liveView.restartPublish(LivePublisherSdk.NetWorkType.NETWORK_WIFI)
        } else {
            liveView.restartPublish(LivePublisherSdk.NetWorkType.NETWORK_MOBILE)
        }
    }

    override fun resumePublish() {
        super.resumePublish()
        // Nothing happens while isPause is set.
        if (!isPause) {
            if (1 == mCurLiveStatus) {
                postChangeStatus(STATUS_START)
            }
            // With a network, countPushViewStopAndStart is tried first and paused2Start runs only
            // if that returns false; with no network, paused2Start runs directly.
            if (NetUtils.isNetworkAvailable(this)) {
                if (!countPushViewStopAndStart()) {
                    paused2Start()
                }
            } else {
                paused2Start()
            }
        }
    }

    private fun paused2Start() {
        // A paused publisher is resumed; otherwise restartPush decides between re-posting the
        // status and a full restart.
        if (liveView.isPaused) {
            liveView.resumePublish()
        } else {
            restartPush()
        }
    }

    override fun pausePublish() {
        super.pausePublish()
        // The base class runs first, then the publisher view pauses.
        liveView.pausePublish()
    }

    override fun onPublishEnd(error: LivePublisherSdk.Error) {
        super.onPublishEnd(error)
        Log.d("log_vellatec", "onPublishEnd : ERROR " + error.name)
        // While live, success and pause are ignored. A degrade stops the stream and publishes
        // again in degrade mode. Any other error is ignored unless publishing has ended; if it
        // has, the stream stops, an error view appears, and the pause status is posted.
        if (mCurLiveStatus == 1) {
            if (error == LivePublisherSdk.Error.SUCCESS || error == LivePublisherSdk.Error.PUBLISH_PAUSE) {
                return
            } else if (error == LivePublisherSdk.Error.DEGRADE_PUBLISH) {
                liveView.stopPublish()
                isDegradeMode = true
                liveView.startPublish(
                    liveId,
                    ColorConstants.pin,
                    publishUri,
                    profile,
                    isPortrait,
                    isDegradeMode,
                    appId
                )
            } else {
                if (!liveView.isPublishEnd) {
                    return
                }
                liveView.stopPublish()
                showErrorMsgView(
                    getString(R.string.live_hint_network_error),
                    getString(R.string.live_hint2),
                    false
                )
                postChangeStatus(STATUS_PAUSE)
            }
        } else {
            //推流成功或者暂停不需要处理
            if (error == LivePublisherSdk.Error.SUCCESS || error == LivePublisherSdk.Error.PUBLISH_PAUSE) {
                return
            }
            // In audition, any real error shows a toast and returns to the plain preview.
            dismissProgress()
            showToast(R.string.request_failed_tip)
            liveView.stopPublish()
            liveView.startPreview(profile, isPortrait)
        }
    }

    override fun onPublishSuccess() {
        super.onPublishSuccess()
        Log.d("log_vellatec", "onPublishSuccess : 推流成功")
        // Status 10 opens the web socket and posts the start status at once. The first success
        // from audition creates the message room unless LiveMessageStatus already records one for
        // this liveId. Any other success restarts the web socket.
        if (liveTabStatus == 10) {
            initLiveRoomWebSocket()
            postChangeStatus(STATUS_START)
        } else if (!TextUtils.isEmpty(liveId) && 0 == mCurLiveStatus) {
            //正式直播
            showToast(R.string.live_formal_live, true)
            val status = LiveMessageStatus.get()
            if (status != null && status.liveId == liveId) {
                //判断是否请求过创建直播间
                if (status.isCreateMsg) {
                    //已经触发过创建消息的接口
                    initLiveRoomWebSocket()
                } else {
                    liveModel.createLiveMessage(liveId)
                }
            } else {
                liveModel.createLiveMessage(liveId)
            }
        } else {
            //推流成功，流恢复成功
            restartWebSocket()
        }
    }


    override fun onMediaEvent(mediaEvent: LivePublisherSdk.MediaEvent) {
        super.onMediaEvent(mediaEvent)
        Log.d("log_vellatec", "onMediaEvent : " + mediaEvent.name)
        // Only a lost network during a live broadcast is handled, and only when neither the end
        // dialog nor a message dialog is already showing.
        if (mCurLiveStatus == 1
            && (mediaEvent == LivePublisherSdk.MediaEvent.NETWORK_LOST)
        ) {
            Log.d("log_vellatec", "onMediaEvent : 视频异常")
            if (isShowEndDialog()) {
                return
            }
            if (isShowMsgDialog()) {
                return
            }
            showErrorMsgView(
                getString(R.string.live_hint_network_error),
                getString(R.string.live_hint2),
                false
            )
            postChangeStatus(STATUS_PAUSE)
        }
    }

    /**
     * Both requests repeat, at most five times, by calling this method again on an error or a null
     * result, and each repeat re-issues both the device request and the model-list request.
     */
    private fun getDevice3DModelsData() {
        mArSdkManager?.run {
            this.getDeviceSupportInfo(
                Build.MODEL,
                object : DeviceSupportInfoCb {
                    override fun onEnd(info: DeviceSupportInfo) {
                        mDeviceInfo = info
                        // A null result counts as a failure and uses up one retry.
                        if (mDeviceInfo == null) {
                            retryDevice3DModelsData()
                        }
                        // The device's face count caps how many faces the face-check filter
                        // tracks.
                        if (mARFaceCheckFilter != null && mDeviceInfo != null) mARFaceCheckFilter?.setMaxFaceNumber(
                            mDeviceInfo!!.faceNum
                        )
                    }

                    override fun onError(e: Exception) {
                        retryDevice3DModelsData()
                    }
                })
        }
        mArSdkManager?.run {
            this.get3DModelsInfo(object : ThreeDModelsInfoCb {
                override fun onEnd(info: java.util.ArrayList<ModelsInfo>) {
                    // A null list also triggers a retry, which re-issues both requests.
                    mModelsInfoList = info
                    if (mModelsInfoList == null) {
                        retryDevice3DModelsData()
                    }
                }

                override fun onError(error: Exception) {
                    retryDevice3DModelsData()
                }
            })
        }
    }

    private fun retryDevice3DModelsData() {
        // Once five retries are spent, failures are dropped silently and the fields keep their
        // last values.
        if (tryDevice3DModelsNum < 5) {
            tryDevice3DModelsNum++
            getDevice3DModelsData()
        }
    }

    // show the broadcaster's own join tip
    override fun createChat() {
        if (viewRoomMessage != null) {
            viewRoomMessage.setEnterRoomTip(getString(R.string.live_bordcaseter_join))
        }
    }

    // update the like count
    override fun thumbsUp(number: Long) {
        // A count of 0 is not shown. Counts of 1000 or more go through MoneyUtils.format as a
        // double, for example 1500 as 1500.0; smaller counts are shown as plain text.
        if (viewRoomInfo != null && number != 0L) {
            if (number >= 1000) {
                viewRoomInfo.setLikeNumber(
                    MoneyUtils.format(
                        number.toSafeString().toSafeDouble()
                    )
                )
            } else {
                viewRoomInfo.setLikeNumber(number.toSafeString())
            }
        }
    }

    // update Audience number
    override fun updateStatistics(number: Int) {
        if (viewRoomInfo != null) {
            // The viewer count replaces the label text on each update.
            viewRoomInfo.setWatchNumber(number.toSafeString())
        }
    }

    // user join live room
    override fun joinLive(content: String) {
        if (viewRoomMessage != null) {
            viewRoomMessage.setEnterRoomTip(content)
        }
    }

    //server send user comment message
    override fun viewerSendMsg(msg: ViewerCommentItem) {
        if (viewRoomMessage != null) {
            // Comments from viewers are added to the message list.
            viewRoomMessage.updateLayout(msg)
        }
    }

    //server send plain text
    override fun authorSendMsg(msg: String) {
        if (viewRoomMessage != null) {
            // Plain-text broadcaster messages use the same message list as viewer comments.
            viewRoomMessage.updateLayout(msg)
        }
    }

    override fun authorSendMsg(msg: ViewerCommentItem) {
        if (viewRoomMessage != null) {
            viewRoomMessage.updateLayout(msg)
        }
    }

    // show System broadcast message
    override fun showBroadcastMsg(content: String) {
        if (viewRoomMessage != null) {
            // Broadcast text replaces the notice line instead of being added to the message list.
            viewRoomMessage.setNoticeText(content)
        }
    }

    override fun showNotifyAnchorMsg(content: String) {
    }

    override fun onDestroy() {
        // Releases filters and the AR manager, stops the blink and the keyboard listener, then
        // stops publishing and releases the publisher view before the base class is torn down.
        overlayFilter?.onDestroy()
        mArSdkManager?.destroy()
        ivInAudition.clearAnimation()
        KeyboardUtils.unregisterSoftInputChangedListener(window)
        liveView.stopPublish()
        liveView.release()
        super.onDestroy()
    }
}
