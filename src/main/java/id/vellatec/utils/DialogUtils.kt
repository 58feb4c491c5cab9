/*
 * Builds and shows the app's dialogs: a single-choice list, a bottom-anchored date-time picker and
 * confirm hints. Each call creates a new dialog and hands the user's choice to the given callback
 * or listener; the hint overloads fill defaults and then delegate to HintDialog, while show uses
 * HintSingleDialog.
 */
package id.vellatec.utils

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import id.jd.seller.base.view.GeneralSingleChoiceDialog
import id.jd.seller.base.view.jdidDateTimePicker.JdidDateTimePicker
import id.jd.seller.base.view.jdidDateTimePicker.JdidDateTimePickerBuilder
import id.vellatec.R
import id.vellatec.base.LiveBase
import id.vellatec.extension.toSafeInt
import java.util.Calendar
import java.util.TimeZone
import kotlin.jvm.JvmStatic

object DialogUtils {
    @JvmStatic
    fun showSelect(context: Context, selPos: Int, data: Array<String>?, title: String?, callback: (pos: Int) -> Unit) {
        val dialogContent = GeneralSingleChoiceDialog(context, R.style.general_title_description_dialog)
        dialogContent.setCancelable(false)
        dialogContent.setCanceledOnTouchOutside(false)
        dialogContent.setTitle(title)
        dialogContent.setData(data)
        // A negative selPos preselects nothing; otherwise it must be a valid index into data.
        dialogContent.setSelected(if (selPos >= 0) data?.get(selPos) else "")
        dialogContent.setOnSelectedListener { selPos: Int -> callback(selPos) }
        dialogContent.show()
    }

    @JvmStatic
    fun showDateTime(context: Context?, callbackListener: JdidDateTimePicker.OnCallbackListener?) {
        // Both bounds use GMT+7 unless isIxviVex, in which case they use the device zone.
        val dateCurrent: Calendar = if (!LiveBase.isIxviVex()) {
            Calendar.getInstance(TimeZone.getTimeZone("GMT+7"))
        } else {
            Calendar.getInstance()
        }
        val dateOneMonth: Calendar = if (!LiveBase.isIxviVex()) {
            Calendar.getInstance(TimeZone.getTimeZone("GMT+7"))
        } else {
            Calendar.getInstance()
        }
        // The upper bound is the date TimeUtils.after2Week derives from now, copied in field by
        // field through formatted strings; MM is reduced by one because Calendar months start at
        // 0, so "03" becomes 2. Seconds keep their current value.
        val date = TimeUtils.after2Week(dateOneMonth.time)
        if (date != null) {
            dateOneMonth.set(
                TimeUtils.date2String(date, "yyyy", false).toSafeInt(),
                TimeUtils.date2String(date, "MM", false).toSafeInt() - 1,
                TimeUtils.date2String(date, "dd", false).toSafeInt(),
                TimeUtils.date2String(date, "HH", false).toSafeInt(),
                TimeUtils.date2String(date, "mm", false).toSafeInt()
            )
        } else {
            // Without a derived date the bound falls back to 31 December 2099 at 23:59, since
            // month 11 is December.
            dateOneMonth[2099, 11, 31, 23] = 59
        }
        val pvTime = JdidDateTimePickerBuilder(context)
            .setLabel("", "", "", "", "", "")
            .setRangDate(dateCurrent, dateOneMonth)
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setOutSideCancelable(false)
            .isDialog(true)
            .build()
        pvTime.setCallbackListener(callbackListener)
        val mDialog = pvTime.dialog
        if (mDialog != null) {
            // Full width at the bottom with no side margins; with the window's bottom gravity and
            // 0.6 dim this shows as a sheet over a darkened screen.
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.general_title_description_dialog)
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.setDimAmount(0.6f)
            }
        }
        pvTime.show()
    }

    /**
     * Delegates with an empty title, which HintDialog passes to tvTitle.hide.
     */
    @JvmStatic
    fun showHint(context: Context, content: String, callback: (Boolean) -> Unit) {
        showHint(context, "", content, callback)
    }

    @JvmStatic
    fun showHint(context: Context, title: String, content: String, callback: (Boolean) -> Unit) {
        // Cancel and confirm labels come from string resources.
        val cancelStr = context.getString(R.string.base_Cancel)
        val okStr = context.getString(R.string.base_confirm)
        showHint(context, title, content,cancelStr,okStr,callback)
    }

    @JvmStatic
    fun showHint(context: Context, title: String, content: String, cancelStr: String, okStr: String,callback: (Boolean) -> Unit) {
        val dialog = HintDialog(context, title, content,cancelStr,okStr, callback)
        dialog.show()
    }


    fun show(context: Context,content: String,okStr: String,callback: (Boolean) -> Unit){
        val dialog = HintSingleDialog(context, content,okStr, callback)
        dialog.show()
    }


}
