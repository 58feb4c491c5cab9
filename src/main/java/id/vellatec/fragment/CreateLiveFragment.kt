/*
 * Runs the form for creating a live broadcast (two cover images, title, category, screen mode,
 * start time, labels, products, coupons and live type) and submits it through
 * CreateLiveModel.saveLive. When a "live_id" argument is present, it first loads that room and
 * shows it read-only. onGetLayoutView registers the LiveData observers before startRefresh, so the
 * detail, label, sku and coupon responses requested in onRefresh reach the fields productList,
 * labelList, couponList and selectedGoodsList. Label, product and coupon pickers are separate
 * activities whose results come back through onActivityResult. Edit state and save success go to
 * the host as fragment results under CreateLiveActivity.REQUEST_CREATE_LIVE_KEY.
 */
package id.vellatec.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import id.jd.seller.base.view.jdidDateTimePicker.JdidDateTimePicker
import id.vellatec.R
import id.vellatec.activity.create.AddCouponActivity
import id.vellatec.activity.create.AddLabelActivity
import id.vellatec.activity.create.AddProductActivity
import id.vellatec.activity.create.CreateLiveActivity
import id.vellatec.base.BaseRefreshFragment
import id.vellatec.constant.AuditCheckType
import id.vellatec.extension.hide
import id.vellatec.extension.show
import id.vellatec.extension.toSafeInt
import id.vellatec.extension.visible
import id.vellatec.model.CouponBatch
import id.vellatec.model.GoodsInfo
import id.vellatec.model.GoodsSelected
import id.vellatec.model.Label
import id.vellatec.model.LiveRoomDetail
import id.vellatec.utils.AfterTextWatcher
import id.vellatec.utils.DialogUtils
import id.vellatec.utils.NetUtils
import id.vellatec.utils.SizeUtils
import id.vellatec.utils.TimeUtils
import id.vellatec.utils.ViewUtils
import id.vellatec.view.AddCoverView
import id.vellatec.view.CreateSelectItem
import id.vellatec.viewmodel.CreateLiveModel

import kotlinx.android.synthetic.main.fragment_create_live.*

import java.util.Calendar
import java.util.Date

class CreateLiveFragment : BaseRefreshFragment() {

    /**
     * Labels for the category picker; position is the value sent as the category id, and
     * setDetailData indexes it with the server's categoryId.
     */
    private var categoryData: Array<String>? = null
    private var modeData: Array<String>? = null
    /**
     * Assigned in onGetLayoutView; the type picker and setDetailData read it, so both must run
     * after that.
     */
    private lateinit var typeData: Array<String>
    private val createLiveModel: CreateLiveModel by viewModels()
    /**
     * Products handed to saveLive; filled by the AddProductActivity result or, for an existing
     * room, rebuilt from selectedGoodsList on submit.
     */
    private var productList: ArrayList<GoodsInfo>? = null
    private var labelList: ArrayList<Label>? = null
    /**
     * Set by the detail observer from the audit state and forwarded to the host in fragmentResult.
     */
    private var isAuditFail: Boolean = false
    private var isEditShow: Boolean = false
    /**
     * True only for a rejected room; also passed to AddProductActivity and enables the replace
     * buttons on the covers in statusChange.
     */
    private var isReEdit: Boolean = false
    /**
     * Products loaded by liveSelectedSku; read only on submit, when productList is still empty.
     */
    private var selectedGoodsList: ArrayList<GoodsSelected>? = null
    private var couponList: ArrayList<CouponBatch>? = null
    /**
     * -1 means no category chosen yet; it is passed to the picker as the preselected position.
     */
    private var categoryIndex: Int = -1
    private var modeIndex: Int = -1
    private var liveTypeIndex: Int = 0  //0 正式 1 测试
    /**
     * Empty means a new live is being created; otherwise the room is loaded and saveLive updates
     * it.
     */
    private var liveId: String = ""
    /**
     * Sent to the host as HINT_REASON: the review hint while pending, the rejection reason when
     * rejected.
     */
    private var hintText: String = ""
    /**
     * Permission request codes that tell onRequestPermissionsResult which cover picker to open
     * once access is granted.
     */
    private var code_permiss_storage_big: Int = 20020
    private var code_permiss_storage_small: Int = 20021
    /**
     * At most one of these is true after goBigPic or goSmallPic; onActivityResult uses them to
     * route an image result to the matching cover view.
     */
    private var clickBigCover: Boolean = false;
    private var clickSmallCover: Boolean = false;

    /**
     * Loading is started from code when a live id exists, not by the user pulling.
     */
    override fun enablePullRefresh(): Boolean = false

    override fun onGetLayoutId(): Int = R.layout.fragment_create_live

    /**
     * Observers are registered before startRefresh, so the responses of the first load are
     * received.
     */
    override fun onGetLayoutView(view: View) {
        super.onGetLayoutView(view)
        liveId = arguments?.getString("live_id") ?: ""
        categoryData = arrayOf(getString(R.string.live_category_enter), getString(R.string.live_category_sales))
        modeData = arrayOf(getString(R.string.live_screen_portrait))
        typeData = arrayOf(getString(R.string.live_type_official), getString(R.string.live_type_test))
        // Only one screen mode exists, so it is filled in up front and its arrow is hidden.
        item_mode.setContent(modeData!![0])
        item_mode.showArrow(false)
        item_type.setContent(typeData[liveTypeIndex])
        liveDataObserve()
        if (!TextUtils.isEmpty(liveId)) {
            startRefresh()
        }
    }

    /**
     * Sends four independent requests; each answer is handled by its own observer in
     * liveDataObserve.
     */
    override fun onRefresh() {
        super.onRefresh()
        createLiveModel.liveRoomDetail(liveId)
        createLiveModel.liveSelectedLabel(liveId)
        createLiveModel.liveSelectedSku(liveId, false)
        createLiveModel.liveSelectedCoupon(liveId, false)
    }

    override fun initView() {
        super.initView()
        // Updates the "n/100" counter, for example "12/100" for 12 characters, and bolds the title
        // once it is non-empty.
        et_title.addTextChangedListener(object : AfterTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val number: Int = s.toString().length
                tv_title_number.text = "${number}/100"
                et_title.typeface = Typeface.defaultFromStyle(if (number > 0) Typeface.BOLD else Typeface.NORMAL)
                // Overwrites the counter just set with a spanned version in which only the number
                // part is coloured.
                initTitleHintColor(false)
                // The empty-title error is hidden as soon as a character is typed; it is shown
                // again only by the create check.
                if (number > 0) {
                    tv_title_hint.hide(true)
                }
            }
        })
        initListener()
    }

    /**
     * Returns true only when the permission is already granted; otherwise it asks for it and
     * returns false, and the picker is opened later from onRequestPermissionsResult with the same
     * code.
     */
    private fun getStoragePermission(code: Int): Boolean {
        return if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ){
            //申请WRITE_EXTERNAL_STORAGE权限
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), code)
            false
        } else {
            true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, as from a cancelled request, is treated like a denial.
        if (requestCode == code_permiss_storage_big) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goBigPic()
            } else showToast("")
        } else if (requestCode == code_permiss_storage_small) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goSmallPic()
            } else showToast("")
        }
    }

    /**
     * The flags are set before the dialog opens, so the coming onActivityResult reaches only the
     * big cover view.
     */
    private fun goBigPic() {
        clickBigCover = true
        clickSmallCover = false
        layout_choose_img_big.showSelPicDialog(this, 4, 3)
    }

    private fun goSmallPic() {
        clickBigCover = false
        clickSmallCover = true
        layout_choose_img_small.showSelPicDialog(this, 1, 1)
    }

    /**
     * Request codes 1001, 1002 and 1003 match the branches in onActivityResult; each picker gets
     * the current list so it opens with the present selection.
     */
    private fun initListener() {
        layout_choose_img_big.setOnClickListener{
            if (getStoragePermission(code_permiss_storage_big)) goBigPic()
        }
        layout_choose_img_small.setOnClickListener {
            if (getStoragePermission(code_permiss_storage_small)) goSmallPic()
        }

        item_label.setOnClickListener {
            startActivityForResult(AddLabelActivity.startAction(mContext, labelList), 1001)
        }
        layout_product.setOnClickListener {
            startActivityForResult(
                AddProductActivity.startAction(
                    mContext,
                    productList,
                    liveId,
                    isReEdit
                ), 1002
            )
        }
        layout_coupon.setOnClickListener {
            startActivityForResult(AddCouponActivity.startAction(mContext, couponList), 1003)
        }
        tv_time.setOnClickListener{
            DialogUtils.showDateTime(mContext, object : JdidDateTimePicker.OnCallbackListener{
                // Clearing the picker empties the time and restores normal weight.
                override fun onRemove() {
                    setSelTextColor(tv_time, "", false)
                }

                override fun onComfrim(date: Date, dialog: Dialog?) {
                    val now = Calendar.getInstance().time
                    // When TimeUtils.thanCurrent rejects the date against now, a toast is shown
                    // and the early return skips dismiss, so the dialog stays open for another
                    // choice.
                    if (TimeUtils.thanCurrent(date, now, false)) {
                        showToast(R.string.live_time_select_hint)
                        return
                    }
                    val timeStr = TimeUtils.date2String(date,false)
                    // A valid time is shown in bold, and the error background and message are
                    // cleared.
                    setSelTextColor(tv_time, timeStr, true)
                    initTimeBg(false)
                    tv_time_error.hide(true)
                    dialog?.dismiss()
                }

                override fun onCancel() {

                }
            })
        }
        item_category.setOnClickListener {
            // The chosen index is kept for saveLive, which sends both the index and its label.
            DialogUtils.showSelect(mContext, categoryIndex, categoryData, getString(R.string.live_category_select), { index ->
                categoryIndex = index
                item_category.setContent(categoryData!![index])
            })
        }
        item_type.setOnClickListener {
            DialogUtils.showSelect(mContext, liveTypeIndex, typeData, getString(R.string.live_type_select), { index ->
                liveTypeIndex = index
                item_type.setContent(typeData[index])
            })
        }
        // The hint icon on the type row explains what a test live is.
        item_type.setOnItemClick(object : CreateSelectItem.OnItemClickListener {
            override fun hintClick() {
                DialogUtils.show(mContext, getString(R.string.live_type_test_hint), getString(R.string.i_see), { })
            }
        })
        // Every check runs without an early exit, so all missing fields are highlighted in one
        // tap; only then are the network and save steps reached.
        create.setOnClickListener {
            var isEmpty = false
            if (!layout_choose_img_big.isUploadSuccess()) {
                layout_choose_img_big.showHint()
                isEmpty = true
            }
            if (!layout_choose_img_small.isUploadSuccess()) {
                layout_choose_img_small.showHint()
                isEmpty = true
            }
            if (et_title.text.toString().isEmpty()) {
                tv_title_hint.visible()
                isEmpty = true
            }
            if (item_category.getContent().isEmpty()) {
                item_category.initContentHintColor(true)
                isEmpty = true
            }
            if (item_mode.getContent().isEmpty()) {
                item_mode.initContentHintColor(true)
                isEmpty = true
            }
            if (tv_time.text.toString().isEmpty()) {
                initTimeBg(true)
                tv_time_error.show(true)
                isEmpty = true
            }
            if (item_label.getContent().isEmpty()) {
                item_label.initContentHintColor(true)
                isEmpty = true
            }
            // The product count is parsed from the text on screen, so 0 means no product is
            // selected.
            if (tv_product_num.text.toString().toSafeInt() == 0) {
                tv_product_num.setTextColor(Color.parseColor("#FFF25648"))
                isEmpty = true
            }
            // Mode and type are checked too, but mode is prefilled and type has a default, so they
            // rarely fail.
            if (isEmpty) return@setOnClickListener
            if (!NetUtils.isCurNetAvailable(mContext)) {
                showToast(R.string.live_create_no_net)
                return@setOnClickListener
            }
            // The progress is dismissed by the createLiveData observer when the save answer
            // arrives.
            showProgress()
            // For an existing room whose product picker was never opened, the loaded products are
            // turned into GoodsInfo entries marked checked, with missing values set to "", 0, or 1
            // for yn. A picker result already in productList takes precedence.
            if (liveId.isNotEmpty()) {
                if (productList.isNullOrEmpty() && !selectedGoodsList.isNullOrEmpty()) {
                    if (productList == null) {
                        productList = ArrayList()
                    }
                    selectedGoodsList?.forEach {
                        productList?.add(
                            GoodsInfo(
                                imageUrl = it.imageUrl ?: "",
                                skuName = it.skuName ?: "",
                                skuId = it.skuId ?: 0,
                                spuId = it.spuId ?: 0,
                                check = true,
                                yn = it.yn ?: 1,
                                clickUrl = it.clickUrl ?: ""
                            )
                        )
                    }
                }
            }
            // The title is trimmed, and the time is sent as the text shown, which is in the format
            // of TimeUtils.date2String.
            createLiveModel.saveLive(
                liveId,
                et_title.text.toString().trim(),
                layout_choose_img_big.picUrl,
                layout_choose_img_small.picUrl,
                tv_time.text.toString(),
                categoryIndex.toString(), categoryData?.get(categoryIndex).toString(),
                liveTypeIndex.toString(),
                labelList,
                couponList,
                productList
            )
        }
    }

    /**
     * Ties each model LiveData to the form; the status values 1, 0 and 2 switch to retry, content
     * or empty.
     */
    private fun liveDataObserve() {
        createLiveModel.statusLiveData_2.observe(this, Observer {
            when (it) {
                1 -> {
                    showRetry()
                    // On a load failure the host is told that the form is neither editable nor
                    // showing a loaded room.
                    isEditShow = false
                    fragmentResult(false)
                }
                0 -> {
                    showContent()
                }
                2 -> {
                    showEmpty()
                }
            }
        })
        // Closes the progress opened by the create button. On success the host is told through
        // CREATE_LIVE_FINISH under the same result key as the edit state.
        createLiveModel.createLiveData.observe(this, Observer {
            dismissProgress()
            if (it.success) {
                showOkToast(R.string.live_create_hint)
                setFragmentResult(CreateLiveActivity.REQUEST_CREATE_LIVE_KEY, Bundle().apply {
                    putBoolean(CreateLiveActivity.CREATE_LIVE_FINISH, true)
                })
            } else {
                // Two known server messages, one specific text and a read timeout, are replaced by
                // localized strings; any other message is shown as it is.
                var hint = if (it.message.contains("只能预约两周之内")) getString(R.string.live_create_hint_2week) else
                    if (it.message.contains("Read timed out")) getString(R.string.live_create_no_net) else it.message
                showToast(hint)
            }
        })
        // Only pending and rejected rooms fill the form; for any other checkType only the progress
        // is closed. Both handled cases fill the fields, then lock them and notify the host
        // through statusChange(false).
        createLiveModel.detailLiveData.observe(this, Observer {
            dismissProgress()
            if (AuditCheckType.PENDING == it.checkType) {
                isAuditFail = false
                isEditShow = true
                hintText = getString(R.string.live_review_hint)
                isReEdit = false
                setDetailData(it)
                statusChange(false)
            } else if (AuditCheckType.REJECT == it.checkType) {
                isAuditFail = true
                isEditShow = true
                val result = it.checkReason
                // A rejection without a reason falls back to a fixed hint text.
                hintText = if (!result.isNullOrEmpty()) result else "审核不通过，请重新编辑"
                isReEdit = true
                setDetailData(it)
                statusChange(false)
            }
        })
        createLiveModel.liveSelectedSkuLiveData.observe(this, Observer {
            selectedGoodsList = it
        })
        // Labels are kept for the label picker and shown on the label row.
        createLiveModel.liveSelectedLabelLiveData.observe(this, Observer {
            labelList = it
            setLabelContent(it)
        })
        createLiveModel.liveSelectedCouponLiveData.observe(this, Observer {
            couponList = it
        })
    }

    /**
     * True only when every listed field is empty, so filling any one of them makes it false. Mode
     * and type are left out because they are prefilled on start.
     */
    fun isFormEmpty(): Boolean {
        if (!layout_choose_img_big.isUploadSuccess() && !layout_choose_img_small.isUploadSuccess()
            && et_title.text.toString().isEmpty()
            && item_category.getContent().isEmpty()
            && tv_time.text.toString().isEmpty()
            && item_label.getContent().isEmpty()
            && tv_product_num.text.toString().toSafeInt() == 0
        ) {
            return true
        }
        return false
    }

    /**
     * Turns all inputs, counters and the create button on or off together. With executeResult
     * false the state changes without posting a result to the host.
     */
    fun statusChange(isEdit : Boolean, executeResult: Boolean = true) {
        tv_title_number.visible(isEdit)
        tv_product_add.visible(isEdit)
        tv_coupon_add.visible(isEdit)
        create.visible(isEdit)
        initArrow(tv_product_num, isEdit)
        initArrow(tv_coupon_num, isEdit)
        et_title.setEnabled(isEdit)
        tv_time.setEnabled(isEdit)
        item_category.setEnable(isEdit)
        item_mode.setEnable(isEdit)
        item_label.setEnable(isEdit)
        item_type.setEnable(isEdit)
        layout_product.setEnabled(isEdit)
        layout_coupon.setEnabled(isEdit)
        layout_choose_img_big.setEnabled(isEdit)
        layout_choose_img_small.setEnabled(isEdit)
        // Replace buttons are shown only when editing a rejected room.
        if (isEdit && isReEdit) {
            layout_choose_img_big.showReplace(true)
            layout_choose_img_small.showReplace(true)
        }
        if (executeResult) fragmentResult(isEdit)
    }

    /**
     * Sends all edit flags and the hint in one bundle, so the host gets the whole state with each
     * change.
     */
    private fun fragmentResult(isEdit: Boolean) {
        setFragmentResult(CreateLiveActivity.REQUEST_CREATE_LIVE_KEY, Bundle().apply {
            putBoolean(CreateLiveActivity.IS_EDIT, isEdit)
            putBoolean(CreateLiveActivity.IS_RE_EDIT, isReEdit)
            putBoolean(CreateLiveActivity.IS_EDIT_SHOW, isEditShow)
            putBoolean(CreateLiveActivity.IS_AUDIT_FAIL, isAuditFail)
            putString(CreateLiveActivity.HINT_REASON, hintText)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The cover flag set by goBigPic or goSmallPic decides which cover view handles the
        // result.
        if (clickBigCover) layout_choose_img_big.onActivityResult(requestCode, resultCode, data)
        if (clickSmallCover) layout_choose_img_small.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker or missing data keeps the previous lists unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1001) {
                labelList = data.getParcelableArrayListExtra("request_data_label")
                setLabelContent(labelList)
            } else if (requestCode == 1002) {
                productList = data.getParcelableArrayListExtra("request_data_product")
                // An empty or missing product list resets the shown count to 0, like coupons.
                if (!productList.isNullOrEmpty()) {
                    // For example, 3 selected products show "3" in the highlight colour and bold
                    // the add label.
                    tv_product_add.initAddNumDataColor(tv_product_num, true, productList!!.size)
                } else tv_product_add.initAddNumDataColor(tv_product_num, false, 0)
            } else if (requestCode == 1003) {
                couponList = data.getParcelableArrayListExtra("request_data_coupon")
                if (!couponList.isNullOrEmpty()) {
                    tv_coupon_add.initAddNumDataColor(tv_coupon_num, true, couponList!!.size)
                } else tv_coupon_add.initAddNumDataColor(tv_coupon_num, false, 0)
            }
        }

    }

    /**
     * Used for the start time. Bold marks a set value, and the hint colour is reset from any error
     * state.
     */
    fun setSelTextColor(tv: TextView, text: String, result: Boolean) {
        tv.typeface = Typeface.defaultFromStyle(if (result) Typeface.BOLD else Typeface.NORMAL)
        initEtHintColor(tv, false)
        tv.setText(text)
    }

    /**
     * For example, "Hello" gives "5/100", with only "5" coloured: the error colour when result is
     * true, grey otherwise.
     */
    private fun initTitleHintColor(result: Boolean) {
        initEtHintColor(et_title, result)
        val num = if (et_title.text.toString().isEmpty()) "0" else et_title.text.toString().length.toString()
        val totalNumber = "$num/100"
        val style = SpannableString(totalNumber)
        // The span covers only the characters of the number, such as indices 0 to 2 for "12".
        style.setSpan(ForegroundColorSpan(Color.parseColor(if (result) "#FFF25648" else "#FF999999")), 0, num.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_title_number.text = style
    }

    private fun initEtHintColor(tv: TextView, result: Boolean) {
        tv.setHintTextColor(Color.parseColor(if (result) "#FFF25648" else "#FFCCCCCC"))
    }

    /**
     * The receiver is the add label and tv is its count view; both switch between the selected and
     * unselected look.
     */
    private fun TextView.initAddNumDataColor(tv: TextView, result: Boolean, num: Int) {
        this.typeface = Typeface.defaultFromStyle(if (result) Typeface.BOLD else Typeface.NORMAL)
        this.setTextColor(Color.parseColor(if (result) "#FF333333" else "#FF999999"))
        tv.initAddNumColor(num, result)
    }

    /**
     * Writes the count itself, so an empty selection shows "0".
     */
    private fun TextView.initAddNumColor(num: Int, result: Boolean) {
        this.setTextColor(Color.parseColor(if (result) "#FF1877F2" else "#FF333330"))
        this.setText("${num}")
    }

    /**
     * The error background is set by the create check and cleared after a valid time is picked.
     */
    fun initTimeBg(result: Boolean) {
        tv_time.setBackgroundResource(if (result) R.drawable.shape_bg_time_red else R.drawable.shape_bg_time)
    }

    /**
     * The right arrow and its 10dp padding appear only while the form is editable.
     */
    private fun initArrow(tv: TextView, result: Boolean) {
        tv.setCompoundDrawablePadding(if (result) SizeUtils.dp2px(10f) else 0)
        ViewUtils.setTextViewRightDrawable(tv, if (result) ContextCompat.getDrawable(mContext, R.mipmap.ic_arrow_right) else null)
    }

    /**
     * The server categoryId and liveType are used directly as indexes into categoryData and
     * typeData, so they must fall within those arrays. Only the counts of products and coupons are
     * shown here; the lists themselves come from their own observers.
     */
    private fun setDetailData(it: LiveRoomDetail) {
        categoryIndex = it.categoryId
        modeIndex = it.screen ?: 0
        liveTypeIndex = it.liveType.toInt()
        item_type.setContent(typeData[liveTypeIndex])
        if (!it.imgurl.isNullOrEmpty()) {
            layout_choose_img_big.imageLoad(it.imgurl)
        }
        if (!it.imgurlBackup.isNullOrEmpty()) {
            layout_choose_img_small.imageLoad(it.imgurlBackup)
        }
        et_title.setText(it.title)
        item_category.setContent("${categoryData?.get(it.categoryId)}")
        // The mode row is filled only when the room has a screen value.
        if (it.screen != null) item_mode.setContent("${modeData?.get(0)}")
        // reserveTime is formatted with the same flag as the picker's date2String, so a
        // resubmitted time keeps that format.
        setSelTextColor(tv_time, TimeUtils.millis2String(it.reserveTime, false), true)
        tv_product_num.initAddNumColor(it.skuSize, it.skuSize > 0)
        tv_coupon_num.initAddNumColor(it.batchIdSize, it.batchIdSize > 0)
    }

    /**
     * Labels are joined with "、", for example "A、B、C". An empty or null list clears the content
     * on screen.
     */
    private fun setLabelContent(it: ArrayList<Label>?) {
        // labelList is assigned here too, so a picker result and a loaded list are stored the same
        // way.
        labelList = it
        if (!it.isNullOrEmpty()) {
            val strBuilder = StringBuilder()
            for (i in it.indices) {
                if (i > 0) strBuilder.append("、")
                strBuilder.append(it[i].tabName)
            }
            item_label.setContent(strBuilder.toString())
        } else item_label.setContent("")
    }
}
