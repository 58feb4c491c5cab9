/*
 * Hosts a CreateLiveFragment for creating or editing a live session, passing it the "live_id"
 * extra. The fragment talks back through fragment results under REQUEST_CREATE_LIVE_KEY. A finish
 * flag in a result ends the activity with RESULT_OK and LiveListActivity.REFRESH_LIST. Any other
 * result sets the review-hint banner, the edit button and the title. The isEdit field, together
 * with the fragment's isFormEmpty, decides whether leaving asks for confirmation. The edit button
 * switches the fragment into edit mode.
 */
package id.vellatec.activity.create

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import id.vellatec.R
import id.vellatec.activity.LiveListActivity
import id.vellatec.base.FragmentContainerActivity
import id.vellatec.extension.hide
import id.vellatec.extension.visible
import id.vellatec.fragment.CreateLiveFragment
import id.vellatec.utils.DialogUtils

class CreateLiveActivity : FragmentContainerActivity() {
    private var createLiveFragment: CreateLiveFragment?=null
    /**
     * Starts true and is overwritten by each non-finish result and by the edit button. While it is
     * true and the form has content, back navigation asks before leaving.
     */
    private var isEdit = true
    companion object {
        /**
         * Keys shared with the fragment's result bundle; both sides must use the same strings.
         */
        var REQUEST_CREATE_LIVE_KEY = "request_create_live_key"
        var IS_EDIT = "isEdit"
        var IS_RE_EDIT = "isReEdit"
        var IS_EDIT_SHOW = "isEditShow"
        var IS_AUDIT_FAIL = "isAuditFail"
        var HINT_REASON = "hint_reason"
        var CREATE_LIVE_FINISH = "create_live_finish"

    }
    override fun onGetLayoutId(): Int {
        return R.layout.activity_live_create
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so results are delivered only while it
        // is at least started.
        supportFragmentManager.setFragmentResultListener(
            REQUEST_CREATE_LIVE_KEY, this,
            FragmentResultListener { requestKey, result ->
                if (result.getBoolean(CREATE_LIVE_FINISH, false)) {
                    val intent = Intent()
                    intent.putExtra(LiveListActivity.REFRESH_LIST, true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    // Falls back to the live_review_hint string when the fragment sends no reason.
                    val reason = result.getString(
                        HINT_REASON,
                        getString(R.string.live_review_hint)
                    )
                    isEdit = result.getBoolean(IS_EDIT, false)
                    val isReEdit = result.getBoolean(IS_RE_EDIT, false)
                    val isEditShow = result.getBoolean(IS_EDIT_SHOW, false)
                    val isAuditFail = result.getBoolean(IS_AUDIT_FAIL, false)
                    findViewById<TextView>(R.id.tv_edit).visible(isEditShow)
                    findViewById<TextView>(R.id.tv_review_hint).text = reason
                    findViewById<TextView>(R.id.tv_review_hint).visible(isEditShow)
                    // Background and text colors of the banner switch on isAuditFail between two
                    // fixed pairs.
                    findViewById<TextView>(R.id.tv_review_hint).setBackgroundColor(
                        Color.parseColor(
                            if(isAuditFail)"#FFFFE8E6" else "#FFFFF5E5"
                        )
                    )
                    findViewById<TextView>(R.id.tv_review_hint).setTextColor(
                        Color.parseColor(
                            if(isAuditFail)"#FFF25648" else "#FFFF9F00"
                        )
                    )
                    // The edit button can be visible through isEditShow but only clickable when
                    // isReEdit is set.
                    findViewById<TextView>(R.id.tv_edit).isEnabled = isReEdit
                    // Any one of the three edit flags switches the title to the edit wording.
                    findViewById<TextView>(R.id.title_name).text =
                        if (isReEdit || isEdit || isEditShow) getString(R.string.jdid_live_title_edit) else getString(
                            R.string.jdid_live_title
                        )
                }
            })
    }

    override fun onCreateFragment(): Fragment {
        createLiveFragment = CreateLiveFragment()
        val intent = intent
        // Arguments are set only when an intent exists; liveId may be null, which the fragment
        // receives as is.
        if (intent != null) {
            val liveId = intent.getStringExtra("live_id")
            val bundle = Bundle()
            bundle.putString("live_id", liveId)
            createLiveFragment!!.arguments = bundle
        }
        return createLiveFragment!!
    }


    override fun onViewCreated() {
        super.onViewCreated()
        findViewById<TextView>(R.id.tv_edit).setOnClickListener{
            // Hides the banner and the button, marks the screen as editing and tells the fragment
            // through statusChange(true, false).
            if (createLiveFragment!=null) {
                findViewById<TextView>(R.id.tv_review_hint).hide()
                findViewById<TextView>(R.id.tv_edit).hide()
                isEdit = true
                createLiveFragment?.statusChange(true,false)
            }
        }
        findViewById<ImageView>(R.id.title_back).setOnClickListener {
            // Asks before leaving only while editing and with a non-empty form; otherwise it
            // finishes at once.
            if (isEdit && !createLiveFragment!!.isFormEmpty()) {
                showBackDialog()
            } else {
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning false without calling super keeps the back key from closing the screen; the
        // activity ends only if the dialog is confirmed.
        if (keyCode == KeyEvent.KEYCODE_BACK && isEdit && !createLiveFragment!!.isFormEmpty()) {
            showBackDialog()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showBackDialog() {
        val title = getString(R.string.out_of_creating_live_title)
        val content = getString(R.string.out_of_creating_live_content)
        DialogUtils.showHint(
            mContext, title, content
        ) { isConfirm ->
            if (isConfirm) {
               finish()
            }
        }
    }

    /**
     * Only delegates to the superclass; no request code is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
