/*
 * Hosts an AddCouponFragment where coupon batches are looked up by search text, and keeps its own
 * copy of the selection to return to the caller. The starting list arrives under
 * "request_data_coupon" and seeds both the fragment arguments and selList. The fragment then sends
 * its full selection back as a fragment result under "request_key_coupon", which replaces selList
 * and refreshes the counter. Confirm returns selList with RESULT_OK under the same extra key, and
 * new searches are refused once 5 batches are selected.
 */
package id.vellatec.activity.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import id.vellatec.R
import id.vellatec.base.FragmentContainerActivity
import id.vellatec.fragment.AddCouponFragment
import id.vellatec.model.CouponBatch
import id.vellatec.utils.AfterTextWatcher

class AddCouponActivity : FragmentContainerActivity() {

    /**
     * Mirror of the fragment's selection; its size is shown in tv_coupon_num and it is the list
     * returned on confirm.
     */
    private val selList = arrayListOf<CouponBatch>()
    private var couponFragment: AddCouponFragment? = null

    companion object {
        /**
         * Only builds the Intent; the caller launches it. A null list means the screen opens with
         * nothing selected.
         */
        fun startAction(
            context: Context,
            list: ArrayList<CouponBatch>?
        ): Intent {
            return Intent(context, AddCouponActivity::class.java).apply {
                putParcelableArrayListExtra("request_data_coupon", list)
            }
        }
    }

    override fun onGetLayoutId(): Int {
        return R.layout.activity_add_coupon
    }

    override fun onCreateFragment(): Fragment {
        couponFragment = AddCouponFragment()
        // This is the same key used by startAction and by the confirm result, so a list returned
        // earlier can be passed straight back in to reopen with that selection.
        val couponList = intent.getParcelableArrayListExtra<CouponBatch>("request_data_coupon")
        couponList?.let {
            val bundle = Bundle().apply {
                putParcelableArrayList("extra_sel_coupon", it)
            }
            couponFragment!!.arguments = bundle
            selList.addAll(it)
        }
        // Runs even without a starting list, so the counter shows 0 in that case.
        initConfirm()
        return couponFragment!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideSoftInputAwaysOnTouchOutside(true)

        findViewById<ImageView>(R.id.title_back).setOnClickListener {
            finish()
        }

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object :
            AfterTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                findViewById<ImageView>(R.id.iv_et_del).visibility = if (s.toString().isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        })

        // Search, Done and Go keys run add() when the trimmed text is non-empty. They return false
        // otherwise, as do all other actions, so the event is not consumed.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH,
                EditorInfo.IME_ACTION_DONE,
                EditorInfo.IME_ACTION_GO -> {
                    // trim { it <= ' ' } strips spaces and control characters, so input made only
                    // of whitespace counts as empty here.
                    if (findViewById<EditText>(R.id.et_search).text.toString().trim { it <= ' ' }
                            .isNotEmpty()
                    ) {
                        add()
                        true
                    } else {
                        showToast(R.string.spu_input_search_key)
                        false
                    }
                }
                else -> {
                    false
                }
            }
        }

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val intent = Intent().apply {
                putParcelableArrayListExtra("request_data_coupon", selList)
            }
            setResult(RESULT_OK, intent)
            finish()
        }

        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            add()
        }
        findViewById<ImageView>(R.id.iv_et_del).setOnClickListener {
            findViewById<EditText>(R.id.et_search).setText("")
        }

        // The fragment posts its whole current selection under "extra_sel_coupon". A result
        // without that list leaves selList unchanged.
        supportFragmentManager.setFragmentResultListener("request_key_coupon", this) { requestKey: String, result: Bundle ->
            val listExtra =
                result.getParcelableArrayList<CouponBatch>("extra_sel_coupon")
            listExtra?.let {
                setSelList(it)
            }
        }
    }

    private fun setSelList(list: List<CouponBatch>) {
        // Replaces rather than merges, because the fragment's list is the full selection.
        selList.clear()
        selList.addAll(list)

        initConfirm()

        // Clears the search box through the delete icon's click listener, which empties the text,
        // so the text watcher also hides the icon.
        if (list.isNotEmpty()) {
            findViewById<ImageView>(R.id.iv_et_del).performClick()
        }
    }

    private fun initConfirm() {
        findViewById<TextView>(R.id.tv_coupon_num).text = "${selList.size}"
    }

    fun add() {
        // The cap limits searching, not the list itself: with 4 selected a search runs, but with 5
        // the toast shows and getData is not called.
        if (5 <= selList.size) {
            val msg = getString(R.string.more_coupon_hint, 5.toString())
            showToast(msg)
            return
        }
        val content = findViewById<EditText>(R.id.et_search).text.toString()

        if (TextUtils.isEmpty(content)) {
            showToast(R.string.spu_input_search_key)
            return
        }

        // The trimmed text is what the fragment receives, and nothing happens if the fragment has
        // not been created.
        couponFragment?.getData(content.trim { it <= ' ' })
    }


}
