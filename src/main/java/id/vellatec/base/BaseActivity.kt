/*
 * Base activity that, in onCreate, configures the status bar through ImmersionBar from two
 * overridable flags, applies the app language, then sets the layout a subclass returns and runs
 * onViewCreated, which calls initView. It also offers helpers for toasts, for a progress dialog
 * that is created lazily and reused until dismissed, and for a Handler that holds the activity
 * weakly and forwards messages to handleMessage. A flag decides where the keyboard check runs: in
 * dispatchTouchEvent, which sees every touch, or in onTouchEvent, which only gets touches no view
 * consumed.
 */
package id.vellatec.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import id.jd.seller.base.view.BaseSingleToast
import id.vellatec.utils.KeyboardUtils
import id.vellatec.utils.LanguageUtils
import id.vellatec.utils.ProgressDialog
import java.lang.ref.WeakReference

open class BaseActivity : AppCompatActivity() {

    /**
     * Assigned at the very start of onCreate. Reading it earlier throws, because it is lateinit.
     * It is the context for intents and toasts.
     */
    lateinit var mContext: BaseActivity

    /**
     * 是否总是点击隐藏键盘
     */
    private var mHideSoftInputAlwaysOnTouchOutside = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this

        //状态栏的设置
        val statueBar = ImmersionBar.with(this)
        // With fitsSystemWindows the bar is white. Otherwise it is transparent and content can
        // draw under it. Both branches take the font colour from isNeedDarkFont.
        if (needfitsSystemWindows()) {
            statueBar.fitsSystemWindows(true)
                    .statusBarColor(android.R.color.white)
                    .statusBarDarkFont(isNeedDarkFont())
        } else {
            statueBar.transparentStatusBar().statusBarDarkFont(isNeedDarkFont())
        }
        // Nothing chained above takes effect until init is called.
        statueBar.init()
        //初始化语言
        LanguageUtils.updateAppContextLanguage(mContext)
        val layoutId = onGetLayoutId()
        // With the default 0, no layout is set and onViewCreated and initView are skipped, so a
        // subclass returning 0 must set its content itself.
        if (layoutId > 0) {
            setContentView(layoutId)
            onViewCreated()
        }
    }

    /**
     * 初始化界面
     */
    open fun onViewCreated() {
        initView()
    }

    /**
     * 初始化View
     */
    open fun initView() {

    }

    /**
     * 获取ContentView layout ID
     */
    @LayoutRes
    open fun onGetLayoutId(): Int {
        return 0
    }


    /**
     * show状态栏的文字颜色为黑色
     */
    open fun isNeedDarkFont(): Boolean {
        return true
    }

    /**
     * 是否需要设置状态栏，默认true
     */
    open fun needfitsSystemWindows(): Boolean {
        return true
    }

    /**
     * 是否需要透明底部导航键,默认false
     */
    open fun transparentNavigationBar(): Boolean {
        return false
    }

    /**
     * 启动一个Activity
     */
    fun startActivity(activity: Class<out Activity>) {
        // Uses mContext, so it can only be called after onCreate.
        startActivity(Intent(mContext, activity))
    }

    /**
     * show toast的快捷方法
     *
     * @param text 显示文字
     */
    @JvmOverloads
    fun showToast(text: String, isSuccess: Boolean = false) {
        BaseSingleToast.getInst().showToast(mContext, text, isSuccess)
    }

    /**
     * show toast的快捷方法
     *
     * @param strId 显示文字 ID
     */
    @JvmOverloads
    fun showToast(@StringRes strId: Int, isSuccess: Boolean = false) {
        // Resolves the resource and reuses the String overload, so both overloads go through the
        // same toast instance.
        showToast(getString(strId), isSuccess)
    }

    private var mProgressDialog: ProgressDialog? = null

    @JvmOverloads
    fun showProgress(cancelable: Boolean = true, canceledOnTouchOutside: Boolean = false) {
        // One dialog per activity, reused until dismissProgress clears the field.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this)
        }
        // If the dialog is already showing, the new cancel flags are ignored and no second dialog
        // is shown.
        if (mProgressDialog?.isShowing != true) {
            mProgressDialog?.setCancelable(cancelable)
            mProgressDialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
            mProgressDialog?.show()
        }
    }

    fun dismissProgress() {
        try {
            mProgressDialog?.dismiss()
            // Clearing the field makes the next showProgress build a fresh dialog. If dismiss
            // throws, this line is skipped, the exception is only printed and the old dialog stays
            // referenced.
            mProgressDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected var mUiHandler: UIHandler? = null

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Any exception is swallowed so teardown always finishes.
            KeyboardUtils.hideSoftInput(this)
        } catch (e: Exception) {

        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When the flag is true, the check runs here for every touch, even when a child view
        // consumes it.
        if (mHideSoftInputAlwaysOnTouchOutside) {
            processHideSoftInput(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Activity.onTouchEvent only receives touches no view consumed. When the flag is true it
        // skips the check here, so the check never runs twice.
        if (!mHideSoftInputAlwaysOnTouchOutside) {
            processHideSoftInput(ev)
        }
        return super.onTouchEvent(ev)
    }

    fun setHideSoftInputAwaysOnTouchOutside(hideSoftInputAlwaysOnTouchOutside: Boolean) {
        mHideSoftInputAlwaysOnTouchOutside = hideSoftInputAlwaysOnTouchOutside
    }

    private fun processHideSoftInput(ev: MotionEvent) {
        // Only the down event is checked, so each gesture triggers at most one check.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                KeyboardUtils.hideSoftInput(this)
            }
        }
    }

    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null) {
            val leftTop = intArrayOf(0, 0)
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            // Borders count as outside. For example, a view at (100,200) sized 300x50: a touch at
            // (150,220) keeps the keyboard open, and a touch at (150,300) hides it.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        // With no focused view there is nothing to hide.
        return false
    }

    fun getUIHandler(): UIHandler? {
        // Created lazily, once per activity. A non-null field is also what lets UIHandler deliver
        // messages.
        if (mUiHandler == null) mUiHandler = UIHandler(this)
        return mUiHandler
    }

    /**
     * By default, delivered messages are ignored. Override this to handle them.
     */
    open fun handleMessage(msg: Message) {}

    /**
     * The no-argument Handler binds to the looper of the thread that constructs it. The weak
     * reference keeps queued messages from holding the activity strongly.
     */
    class UIHandler(activity: BaseActivity) : Handler() {
        var weakReference: WeakReference<BaseActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            // A message is dropped if the activity is gone or its mUiHandler has been set to null.
            if (weakReference.get() != null) {
                val activity = weakReference.get()
                if (activity != null) {
                    if (activity.mUiHandler != null) {
                        activity.handleMessage(msg)
                    }
                }
            }
        }

    }

}
