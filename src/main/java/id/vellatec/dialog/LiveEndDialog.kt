/*
 * Shows a full-screen summary when a live session ends: the room number, the time since the start,
 * and the viewer, comment and thumbs texts. The shut button hands the dialog to callback.endLive,
 * and every dismissal of the dialog calls callback.continueLive.
 */
package id.vellatec.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import id.vellatec.R
import id.vellatec.dialog.base.FullDialogFragment
import id.vellatec.utils.TimeUtils

/**
 * Values arrive through the constructor rather than arguments, so they are not restored if the
 * system recreates the fragment; the copy it makes with the no-argument constructor closes.
 */
class LiveEndDialog constructor(context: Context?, liveId_: String?, startMillis_: Long?, views_: String?, comments_: String?, thumbs_: String?, callback_: DialogCallback?): FullDialogFragment() {
    interface DialogCallback{
        fun continueLive()
        fun endLive(dialog: Dialog)
    }
    private val liveId = liveId_
    private val startMillis = startMillis_
    private val views = views_
    private val comments = comments_
    private val thumbs = thumbs_
    private val callback = callback_

    constructor() : this(null, null, null, null, null, null, null)

    override fun onGetLayoutId(): Int {
        return R.layout.layout_live_end
    }
    override fun onGetLayoutView(view: View) {
        super.onGetLayoutView(view)
        // With no callback there is nothing to report to, so the dialog closes before filling any
        // view.
        if (callback == null) {
            dismiss()
            return
        }
        // Neither a touch outside nor the back key closes the dialog; it closes only through the
        // shut button's callback or a dismiss call.
        dialog?.setCanceledOnTouchOutside(false)
        isCancelable = false
        view.findViewById<TextView>(R.id.tv_room_num).text = getString(R.string.live_room_number, liveId)
        // A null start time leaves the text empty; otherwise TimeUtils.getTimeSpan turns the start
        // millis into the shown span.
        view.findViewById<TextView>(R.id.tv_time).text = startMillis?.let { TimeUtils.getTimeSpan(it) }
        view.findViewById<TextView>(R.id.tv_viewers).text = views
        // Unlike the other texts, toString turns a null comments value into the text "null".
        view.findViewById<TextView>(R.id.tv_comments).text = comments.toString()
        view.findViewById<TextView>(R.id.tv_thumb).text = thumbs
        view.findViewById<TextView>(R.id.bt_shut).setOnClickListener {
            dialog?.let { callback?.endLive(it) }
        }
        // This runs on every dismissal, so continueLive is called whenever the dialog closes;
        // because callback is a val, the null check lets it be called directly.
        dialog?.setOnDismissListener {
            if (callback != null) {
                callback.continueLive()
                it.dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The window background is set in onStart, once the dialog window exists.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#1D1F2B")))
    }
}
