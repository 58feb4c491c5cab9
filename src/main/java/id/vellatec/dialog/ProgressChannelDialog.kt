/*
 * Shows a translucent loading animation while it checks whether the current user has a talent
 * record, and then what audit status that user's channel has. When the layout is ready, it starts
 * the frame animation, requests the talent and observes two LiveData streams. The channel is
 * requested only when the talent result carries a non-empty talentId. A channel result either goes
 * to an audit listener set beforehand, or opens the live list on PASS, or shows a status message.
 * Each failure shows a toast and dismisses the dialog. The animation is stopped on dismiss and on
 * view destruction, and an optional dismiss listener is then forwarded.
 */
package id.vellatec.dialog

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import id.jd.seller.base.view.BaseSingleToast
import id.vellatec.R
import id.vellatec.activity.LiveListActivity
import id.vellatec.constant.AuditStatus
import id.vellatec.dialog.base.BaseDialogFragment
import id.vellatec.utils.DialogUtils
import id.vellatec.utils.LanguageUtils
import id.vellatec.viewmodel.TalentLiveModel

/**
 * 频道审核的 loading
 */
class ProgressChannelDialog : BaseDialogFragment() {

    /**
     * Scoped to this fragment through viewModels(), so the requests and LiveData below live only
     * as long as this dialog.
     */
    private val talentLiveModel: TalentLiveModel by viewModels()

    /**
     * 加载图像
     */
    private var animationDrawable: AnimationDrawable? = null

    /**
     * Optional external callback, invoked from onDismiss after the animation has been stopped.
     */
    private var mDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * When set, this listener takes over the channel result: the dialog then neither navigates nor
     * shows a message nor dismisses itself, so the listener must close it.
     */
    private var mAuditListener: OnAuditListener? = null

    interface OnAuditListener {
        /**
         * Receives the raw channel status and this dialog, so the caller decides what to show and
         * when to dismiss.
         */
        fun status(status: Int, dialog: ProgressChannelDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the theme changes here.
        setStyle(0, R.style.TranslucentDialogStyle)
    }

    override fun onGetLayoutId(): Int {
        return R.layout.dialog_progress
    }

    override fun onGetLayoutView(view: View) {
        super.onGetLayoutView(view)
        val imgLoading = view.findViewById<ImageView>(R.id.imgLoading)
        // The loading ImageView's background must be an AnimationDrawable in the layout, or this
        // cast throws.
        animationDrawable = imgLoading.background as AnimationDrawable
        animationDrawable?.start()
        // Starts the chain: the talent comes first, and the channel is requested only after a
        // talent with an id arrives.
        talentLiveModel.liveGetTalent()
        // Observed with the fragment as lifecycle owner; a null value here means the request
        // failed.
        talentLiveModel.talentLiveData.observe(this) { talent ->
            if (talent != null) {
                // A missing talentId means the user is not a talent, so the "no" audit message is
                // shown and the channel is never requested.
                if (TextUtils.isEmpty(talent.talentId)) {
                    context?.let {
                        val noTalent = LanguageUtils.getStringByLocale(context, R.string.audit_status_no)
                        val txtConfirm = LanguageUtils.getStringByLocale(context, R.string.base_confirm)
                        DialogUtils.show(it, noTalent, txtConfirm) { }
                    }
                    // State loss is allowed because the result may arrive after the fragment state
                    // has been saved.
                    dismissAllowingStateLoss()
                } else {
                    // Its result is handled by the channel observer below.
                    talentLiveModel.liveGetChannel()
                }
            } else {
                // 失败就返回到直播管理界面
                BaseSingleToast.getInst()
                    .showToast(context, LanguageUtils.getStringByLocale(context, R.string.request_failed_tip))
                dismissAllowingStateLoss()
            }
        }
        talentLiveModel.liveChannelLiveData.observe(this) { channel ->
            if (channel != null) {
                if (mAuditListener != null) {
                    // On this path the dialog stays open until the listener closes it.
                    mAuditListener?.status(channel.status, this)
                } else {
                    // Holds the message resource chosen from the four non-pass statuses below.
                    var statusStringRes = 0
                    if (channel.status == AuditStatus.PASS) {
                        // 跳到列表页面
                        val intent = Intent(context, LiveListActivity::class.java)
                        // Opens the live list from this fragment's context; the dialog is still
                        // dismissed afterwards.
                        startActivity(intent)
                    } else {
                        if (channel.status == AuditStatus.NO) {
                            statusStringRes = R.string.audit_status_no
                        } else if (channel.status == AuditStatus.TO_AUDIT) {
                            statusStringRes = R.string.audit_status_to_audit
                        } else if (channel.status == AuditStatus.REJECT) {
                            statusStringRes = R.string.audit_status_reject
                        } else if (channel.status == AuditStatus.BLOCKED) {
                            statusStringRes = R.string.audit_status_blocked
                        }
                        context?.let {
                            val noTalent = LanguageUtils.getStringByLocale(context, statusStringRes)
                            val txtConfirm = LanguageUtils.getStringByLocale(context, R.string.base_confirm)
                            DialogUtils.show(it, noTalent, txtConfirm) { }
                        }
                    }
                    // Reached for every status when no audit listener is set, after navigation as
                    // well as after a message.
                    dismissAllowingStateLoss()
                }
            } else {
                // 获取失败就退出了
                // 失败就返回到直播管理界面
                BaseSingleToast.getInst()
                    .showToast(context, LanguageUtils.getStringByLocale(context, R.string.request_failed_tip))
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Must be set before the dialog is dismissed to receive the callback.
     */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        mDismissListener = listener
    }

    fun setOnAuditListener(listener: OnAuditListener) {
        mAuditListener = listener
    }

    /**
     * Stops the animation first, then forwards the event to the external listener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        stopAnimation()
        mDismissListener?.onDismiss(dialog)
    }

    override fun onDestroyView() {
        // Also stopped here because the view can be destroyed without a dismiss.
        stopAnimation()
        super.onDestroyView()
    }

    private fun stopAnimation(){
        // Stops only a running animation, so calling it from both onDismiss and onDestroyView does
        // no harm.
        if (animationDrawable!=null&&animationDrawable!=null&&animationDrawable!!.isRunning){
            animationDrawable?.stop()
        }
    }
}
