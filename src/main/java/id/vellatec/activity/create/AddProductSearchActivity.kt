/*
 * Lets the user search products and keep a selection of at most 200 GoodsInfo items, then return
 * that selection to the caller. startAction passes the current selection, a selectedList and a
 * live id as intent extras. onCreateFragment forwards these to an AddProductSearchFragment and
 * seeds selList. Typing or submitting in the search box sets the fragment's searchKey. The
 * fragment posts each checked or unchecked product under "request_key_product", and setSelList
 * then updates selList and the count bar. The cart icon shows selList in a ProductSelectedDialog,
 * and confirm returns selList with RESULT_OK.
 */
package id.vellatec.activity.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import id.vellatec.R
import id.vellatec.base.FragmentContainerActivity
import id.vellatec.dialog.ProductSelectedDialog
import id.vellatec.extension.visible
import id.vellatec.fragment.AddProductSearchFragment
import id.vellatec.model.GoodsInfo
import id.vellatec.model.GoodsSelected
import id.vellatec.utils.AfterTextWatcher
import id.vellatec.utils.KeyboardUtils
import kotlinx.android.synthetic.main.activity_add_product_search.*

class AddProductSearchActivity : FragmentContainerActivity() {

    // Assigned in onCreateFragment; the search listeners dereference it with !!, so it must exist
    // before the user edits the search box.
    private var productFragment: AddProductSearchFragment? = null
    private var selectedList: ArrayList<GoodsSelected>? = null
    // The one selection list; it is seeded from the intent, changed only through setSelList, and
    // handed both to the cart dialog and to the result intent.
    private val selList = arrayListOf<GoodsInfo>()
    override fun onGetLayoutId() = R.layout.activity_add_product_search

    override fun onViewCreated() {
        super.onViewCreated()

        title_cancel.setOnClickListener {
            finish()
        }

        search_del.setOnClickListener {
            search_edit.setText("")
        }

        search_edit.addTextChangedListener(object : AfterTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val searchEmpty = s.toString().isEmpty()
                search_del.visibility = if (searchEmpty) View.GONE else View.VISIBLE
                // Clearing the box resets the fragment's searchKey to "" at once, without waiting
                // for a search action.
                if (searchEmpty) {
                    productFragment!!.searchKey = ""
                }
            }
        })

        search_edit.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO -> {
                    // Trimming drops every character up to ' ', so an input of only spaces becomes
                    // empty and shows the hint toast instead of searching.
                    val key = search_edit.text.toString().trim { it <= ' ' }
                    if (TextUtils.isEmpty(key)) {
                        showToast(R.string.spu_input_search_key)
                        return@setOnEditorActionListener false
                    }
                    productFragment!!.searchKey = key
                    KeyboardUtils.hideSoftInput(
                        this@AddProductSearchActivity,
                        this@AddProductSearchActivity.search_edit
                    )
                    // Returning true consumes the action; unhandled actions and the empty-key case
                    // fall through as false.
                    return@setOnEditorActionListener true
                }

                else -> {
                }
            }
            return@setOnEditorActionListener false
        }

        ivCart.setOnClickListener {
            // Does nothing when nothing is selected, so the dialog never opens empty.
            if(selList.isEmpty()) return@setOnClickListener
                val productDialog = ProductSelectedDialog()
                val bundle = Bundle()
                bundle.putParcelableArrayList("request_data_product", selList)
                productDialog.arguments = bundle
                productDialog.show(this@AddProductSearchActivity.supportFragmentManager, "productDialog")
        }
        // initCount disables this button while selList is empty, so the result normally holds at
        // least one product.
        tvConfirm.setOnClickListener {
            val resultIntent = Intent()
            resultIntent.putParcelableArrayListExtra(
                "request_data_product_search",
                selList
            )
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }

        supportFragmentManager.setFragmentResultListener(
            "request_key_product", this,
            { _, result ->
                val product = result.getParcelable<GoodsInfo>("extra_sel_product")
                // A missing product is ignored; the product's check flag tells setSelList whether
                // to add or remove it.
                if (product != null) {
                    setSelList(product)
                }
            })
    }

    override fun onCreateFragment(): Fragment? {
        productFragment = AddProductSearchFragment()
        val intent = intent
        val bundle = Bundle()
        if (intent != null) {
            // Forwarded to the fragment only when present; a null extra leaves the key out of its
            // arguments.
            selectedList = intent.getParcelableArrayListExtra("extra_selected_product")
            if (selectedList != null) {
                bundle.putParcelableArrayList("extra_selected_product", selectedList)
            }
            bundle.putBoolean(
                "is_living_create_re_editing",
                intent.getBooleanExtra("is_living_create_re_editing", false)
            )
            bundle.putString("live_id", intent.getStringExtra("live_id"))
            val arrayList =
                intent.getParcelableArrayListExtra<GoodsInfo>("extra_sel_product")
            if (arrayList != null) {
                bundle.putParcelableArrayList("extra_sel_product", arrayList)
                // Cleared before adding so that a repeated call does not duplicate the seeded
                // products.
                selList.clear()
                selList.addAll(arrayList)
                initCount()
            }
        }
        productFragment?.arguments = bundle
        return productFragment
    }

    private fun setSelList(product: GoodsInfo) {
        // contains decides duplicates, so a product already in the list is not added again.
        if (product.check && !selList.contains(product)) {
            selList.add(product)
            // At most 200 products can be selected; undo the selection beyond that
            if (selList.size > 200) {
                selList.remove(product)
                val message = getString(R.string.more_goods_hint, 200.toString())
                showToast(
                    message
                )
                product.check = false
                val adapter = productFragment?.getAdapter()
                adapter?.modify(product)
                return
            }
        }
        if (!product.check && selList.contains(product)) {
            selList.remove(product)
        }
        initCount()
    }

    fun initCount() {
        // For example, 3 selected products show as "3/200", enable confirm and show the bottom
        // group.
        tvCount.setText(selList.size.toString() + "/200")
        tvConfirm.isEnabled = selList.size > 0
        bottomGroup.visible(selList.size>0)
    }

    companion object {
        /**
         * Opens the search screen with request code 1004; the caller reads the chosen products
         * from the "request_data_product_search" extra.
         */
        fun startAction(
            activity: Activity,
            selList: ArrayList<GoodsInfo>,
            selectedList: ArrayList<GoodsSelected>?,
            liveId: String?,
            isReEdit: Boolean
        ) {
            val intent = Intent(activity, AddProductSearchActivity::class.java)
            intent.putExtra("is_living_create_re_editing", isReEdit)
            intent.putExtra("live_id", liveId)
            intent.putParcelableArrayListExtra("extra_selected_product", selectedList)
            intent.putParcelableArrayListExtra("extra_sel_product", selList)
            activity.startActivityForResult(intent, 1004)
        }
    }
}
