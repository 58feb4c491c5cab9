/*
 * Base dialog fragment that subclasses extend with a layout id and a view hook. onCreateView
 * inflates the id from onGetLayoutId, and onViewCreated sets pan-style soft input before passing
 * the view to onGetLayoutView. onStart stores the dialog window in mWindow with a transparent
 * background, and subclass onStart overrides then size and place it. A progress dialog is built
 * lazily from mActivity and released by dismissProgress.
 */
package id.vellatec.dialog.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import id.vellatec.R
import id.vellatec.utils.ProgressDialog

open class BaseDialogFragment : DialogFragment() {
    /**
     * Assigned in onAttach; while it is null, showProgress creates nothing.
     */
    var mActivity: Activity? = null
    private var mProgressDialog: ProgressDialog? = null
    var mWindow: Window? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullDialogStyle)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = (context as Activity)
    }

    open fun onGetLayoutView(view: View) {
    }

    /**
     * Only a positive id is inflated; the default 0 falls back to DialogFragment's own view.
     */
    open fun onGetLayoutId(): Int {
        return 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var layoutId = onGetLayoutId()
        return if (layoutId > 0) {
            inflater.inflate(layoutId, container, false)
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.let {
            val w = it.window
            w?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
        onGetLayoutView(view)
    }

    override fun onStart() {
        super.onStart()
        // Subclasses can use mWindow only after calling super.onStart, since it is set here.
        mWindow = dialog?.window
        mWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(true)
    }


    fun showProgress(cancelable: Boolean = true, canceledOnTouchOutside: Boolean = false) {
        if (mProgressDialog == null) {
            mProgressDialog = mActivity?.let { ProgressDialog(it) }
        }
        // The != true test also passes when no dialog exists, and it skips re-showing a dialog
        // that is already visible.
        if (mProgressDialog?.isShowing != true) {

            mProgressDialog?.setCancelable(cancelable)
            mProgressDialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
            mProgressDialog?.show()

        }
    }

    fun dismissProgress() {
        try {
            mProgressDialog?.dismiss()
            // Clearing the field makes the next showProgress build a new dialog.
            mProgressDialog = null
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
