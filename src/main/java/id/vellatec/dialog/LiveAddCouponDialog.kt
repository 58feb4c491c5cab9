/*
 * A bottom dialog that embeds an AddCouponFragment, lets the user search coupons by keyword, and
 * submits them to a live session. onCreateView adds the child fragment before the base class
 * builds the layout. The child reports its selection back through the "request_key_coupon"
 * fragment result, which refreshes selList, the count label and the confirm button. Confirm calls
 * LiveModel.addCoupon. The observed result either closes the dialog or shows a failure toast.
 */
package id.vellatec.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import id.jd.seller.base.view.BaseSingleToast
import id.vellatec.R
import id.vellatec.dialog.base.BottomDialogFragment
import id.vellatec.extension.toSafeString
import id.vellatec.extension.visible
import id.vellatec.fragment.AddCouponFragment
import id.vellatec.model.CouponBatch
import id.vellatec.utils.AfterTextWatcher
import id.vellatec.utils.KeyboardUtils
import id.vellatec.utils.SizeUtils
import id.vellatec.viewmodel.LiveModel

class LiveAddCouponDialog : BottomDialogFragment() {
    private val liveModel: LiveModel by viewModels()
    private var couponFragment: AddCouponFragment? = null
    /**
     * Mirrors the latest selection posted by the child fragment. It drives the count label, the
     * confirm button state and the five-coupon limit in add().
     */
    private val selList = arrayListOf<CouponBatch>()

    override fun onGetLayoutId(): Int {
        return R.layout.activity_add_coupon
    }

    /**
     * Fixed 580dp height, converted to pixels for the window.
     */
    override fun windowHeight() = SizeUtils.dp2px(580f)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The child fragment goes into R.id.container. commitAllowingStateLoss lets the commit run
        // even after the host's state has been saved.
        val transaction = childFragmentManager.beginTransaction()
        couponFragment = AddCouponFragment()
        // 显示优惠券列表
        val bundle = Bundle().apply {
            putBoolean("is_living_dialog", true)
            // Forwards this dialog's own live_id argument, which is null when the dialog was
            // opened without one.
            putString("live_id", arguments?.getString("live_id"))
        }
        couponFragment?.arguments = bundle
        transaction.add(R.id.container, couponFragment!!)
        transaction.commitAllowingStateLoss()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onGetLayoutView(view: View) {
        super.onGetLayoutView(view)
        view.findViewById<ConstraintLayout>(R.id.rootLayout)
            .setBackgroundResource(R.drawable.shape_dialog_bg2)
        initListener(view)
        // Runs once at setup so the count shows 0 and confirm starts hidden and disabled before
        // any selection arrives.
        initConfirm()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once cleared, later calls made through couponFragment?. do nothing.
        couponFragment = null
    }

    private fun initListener(rootView: View) {
        rootView.findViewById<ImageView>(R.id.title_back).setOnClickListener {
            dismissAllowingStateLoss()
        }
        rootView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            showProgress()
            // The list sent comes from the child adapter's list, not from selList. A missing
            // adapter passes null.
            arguments?.getString("live_id")?.let { liveId ->
                liveModel.addCoupon(liveId, couponFragment?.getAdapter()?.list as ArrayList<CouponBatch>?)
            }
        }
        rootView.findViewById<EditText>(R.id.et_search).addTextChangedListener(object : AfterTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val length = s.toString().length
                rootView.findViewById<ImageView>(R.id.iv_et_del).visible(length > 0)
            }
        })
        rootView.findViewById<EditText>(R.id.et_search)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    v: TextView?,
                    actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    // Search, done and go keyboard actions all run add(). Returning true consumes
                    // the action, and other actions fall through to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                    ) {
                        add()
                        return true
                    }
                    return false
                }
            })
        rootView.findViewById<ImageView>(R.id.iv_et_del).setOnClickListener {
            rootView.findViewById<EditText>(R.id.et_search).setText("")
        }
        rootView.findViewById<TextView>(R.id.tv_add).setOnClickListener {
            add()
        }
        childFragmentManager.setFragmentResultListener(
            "request_key_coupon",
            this
        ) { _: String, result: Bundle ->
            val selList = result.getParcelableArrayList<CouponBatch>(
                "extra_sel_coupon"
            )
            // A present list replaces selList entirely, and clicking the delete icon empties the
            // search box. initConfirm below runs even when the result carries no list.
            selList?.let {
                this.selList.clear()
                this.selList.addAll(it)
                rootView.findViewById<ImageView>(R.id.iv_et_del).performClick()
            }
            initConfirm()
        }
        // Observed with this dialog as lifecycle owner. true closes the dialog, while false
        // dismisses progress and shows a failure toast.
        liveModel.addCouponLiveData.observe(this) {
            dismissProgress()
            if (it) {
                dismissAllowingStateLoss()
            } else {
                BaseSingleToast.getInst()
                    .showToast(mActivity, getString(R.string.live_add_coupon_fail))
            }
        }
    }

    private fun initConfirm() {
        // For example, with three selected coupons the label reads "3" and confirm is visible and
        // enabled. With none, confirm is hidden and disabled.
        view?.findViewById<TextView>(R.id.tv_coupon_num)?.text = selList.size.toString()
        view?.findViewById<TextView>(R.id.tvConfirm)?.visible(selList.size > 0)
        view?.findViewById<TextView>(R.id.tvConfirm)?.isEnabled = selList.size > 0
    }

    private fun add() {
        mWindow?.let { KeyboardUtils.hideSoftInput(it) }
        // at most 5 coupons can be selected
        if (selList.size >= 5) {
            BaseSingleToast.getInst().showToast(
                mActivity,
                getString(R.string.more_coupon_hint, 5.toSafeString())
            )
            return
        }
        // Blank or whitespace-only input trims to empty and shows a hint instead of searching.
        val keyWord = view?.findViewById<EditText>(R.id.et_search)?.text.toString().trim()
        if (TextUtils.isEmpty(keyWord)) {
            BaseSingleToast.getInst().showToast(mActivity, R.string.spu_input_search_key)
            return
        }
        // Hands the keyword to the child fragment's getData. Nothing happens if the fragment
        // reference was cleared.
        couponFragment?.getData(keyWord.trim())
    }
}
