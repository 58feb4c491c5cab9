/*
 * Lets a host pick goods to add to a live session. A child AddProductFragment lists and searches
 * the goods and reports each check change back, and the dialog keeps the picked goods in selList.
 * The confirm button sends them to LiveModel.addSku, and the answer comes back through
 * addSkuLiveData. On success the dialog tells its parent how many goods were picked and closes.
 * initListener runs before the child fragment is added, so the child's results already have a
 * listener.
 */
package id.vellatec.dialog

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import id.jd.seller.base.view.BaseSingleToast
import id.vellatec.R
import id.vellatec.dialog.base.BottomDialogFragment
import id.vellatec.extension.toSafeString
import id.vellatec.fragment.AddProductFragment
import id.vellatec.model.GoodsInfo
import id.vellatec.model.Resp
import id.vellatec.utils.KeyboardUtils
import id.vellatec.utils.SizeUtils
import id.vellatec.viewmodel.LiveModel
import id.vellatec.utils.AfterTextWatcher
import id.vellatec.extension.hide
import android.graphics.Color
import android.text.Editable
import kotlinx.android.synthetic.main.dialog_live_add_product.view.*

class LiveAddProductDialog: BottomDialogFragment(){

    private val liveModel by viewModels<LiveModel>()
    private var productFragment: AddProductFragment? = null
    // Goods the user has checked in this dialog, capped at 200; setSelList is the only method that
    // changes it.
    private val selList = arrayListOf<GoodsInfo>()

    override fun onGetLayoutId(): Int {
        return R.layout.dialog_live_add_product
    }

    override fun windowHeight(): Int {
        // The bottom sheet is a fixed 580dp tall.
        return SizeUtils.dp2px(580f)
    }

    override fun onGetLayoutView(view: View) {
        super.onGetLayoutView(view)
        initListener()
        view.title_back.setOnClickListener {
            dismiss()
        }
        // Each edit passes to hide whether the box is empty, for the clear button, and gives the
        // search label one colour when there is text and another when the box is empty.
        view.search_edit.addTextChangedListener(object : AfterTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                val isSearchDelEmpty = s.isEmpty()
                view.search_del.hide(isSearchDelEmpty)
                view.tv_search.setTextColor(Color.parseColor(if (s.length > 0) "#FF1877F2" else "#FF333333"))
            }
        })
        // Search, done and go keys all run the search and return true so the event counts as
        // handled; other actions return false and get the default handling.
        view.search_edit.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH,
                EditorInfo.IME_ACTION_DONE,
                EditorInfo.IME_ACTION_GO -> {
                    search()
                    true
                }
                else -> false
            }
        }
        // Clearing the box also runs a search, so the child fragment gets the empty key at once.
        view.search_del.setOnClickListener {
            view.search_edit.setText("")
            search()
        }
        view.tv_search.setOnClickListener {
            search()
        }
        view.tvConfirm.setOnClickListener {
            // The progress shown here is dismissed by the addSkuLiveData observer once the request
            // answers.
            showProgress()
            if (productFragment?.selectedList?.isNotEmpty() == true) {
                // only submit goods that are not already selected
                var list = arrayListOf<GoodsInfo>()
                // For example, with selList holding SKUs A, B and C and the fragment's
                // selectedList holding B, only A and C are sent.
                selList.forEach() {
                    var o = productFragment?.selectedList?.firstOrNull { info ->
                        info.skuId == it.skuId
                    }
                    if (o == null) {
                        list.add(it)
                    }
                }
                arguments?.getString("live_id")?.let { it1 -> liveModel.addSku(it1, list) }
            } else {
                arguments?.getString("live_id")?.let { it1 -> liveModel.addSku(it1, selList) }
            }
        }
        // The child is told it runs inside a live session and gets this dialog's live_id;
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        childFragmentManager.beginTransaction().apply {
            productFragment = AddProductFragment()
            productFragment?.arguments = Bundle().apply {
                putBoolean("is_living", true)
                putString("live_id", arguments?.getString("live_id"))
                putBoolean("is_living_create_re_editing",true)
            }
            add(R.id.container, productFragment!!, "LiveAddProductFragment")
        }.commitAllowingStateLoss()
    }

    private fun initListener() {
        // With this dialog as lifecycle owner, results are delivered only while it is at least
        // started; each result carries one good whose check flag says whether it was picked or
        // cleared.
        childFragmentManager.setFragmentResultListener(
            "request_key_product",
            this
        ) { _, result ->
            result.getParcelable<GoodsInfo>("extra_sel_product")?.let {
                setSelList(it)
            }
        }
        // On success the parent receives request_key_living_dialog with a flag and the size of
        // selList; on failure a toast shows the server message, or a fallback text when that is
        // empty, and the dialog stays open.
        liveModel.addSkuLiveData.observe(this, Observer<Resp> {
            dismissProgress()
            when (it.success) {
                true -> {
                    setFragmentResult("request_key_living_dialog", Bundle().apply {
                        putBoolean("extra_add_product", true)
                        putInt("extra_sel_product_number", selList.size)
                    })
                    dismiss()
                }
                else -> {
                    BaseSingleToast.getInst().showToast(
                        mActivity, it.message.ifEmpty { "添加商品失败" })
                }
            }
        })
    }

    private fun setSelList(product: GoodsInfo) {
        // A checked good not yet in the list is added and an unchecked good in the list is
        // removed; a repeated check or an uncheck of an absent good changes nothing.
        product.also {
            if (it.check && !selList.contains(it)) {
                selList.add(it)
                // Adding a 201st good undoes itself: the good leaves the list, its check is
                // cleared and the adapter is told, and the early return leaves the button state
                // and the count as they were.
                if (selList.size > 200) {
                    selList.remove(it)
                    BaseSingleToast.getInst().showToast(mActivity, getString(R.string.more_goods_hint,
                        200.toSafeString()))
                    it.check = false
                    productFragment?.adapter?.modify(it)
                    return
                }
            }
            if (!it.check && selList.contains(it)) {
                selList.remove(it)
            }
        }
        // The button is enabled only when at least one item in selList is not already selected;
        // with an empty selList it stays disabled.
        if (productFragment?.selectedList?.isNotEmpty() == true) {
            view?.tvConfirm?.isEnabled = false
            selList.forEach {
                view?.tvConfirm?.apply {
                    var o = productFragment?.selectedList?.firstOrNull { info ->
                        info.skuId == it.skuId
                    }
                    if (o == null) isEnabled = true
                }
            }
        } else {
            // With nothing already selected in the fragment, 1 to 200 picked goods enable the
            // button and 0 disables it.
            view?.tvConfirm?.isEnabled = (selList.size in 1..200)
        }
        // The fragment gets the full size of selList, including goods that are already selected.
        productFragment?.setSelGoodsNum(selList.size)
    }

    private fun search() {
        // The key is trimmed, so a box holding only spaces searches with an empty key; the
        // keyboard is hidden before the key goes to the child fragment.
        val searchKey = view?.search_edit?.text.toString().trim()
        view?.let { KeyboardUtils.hideSoftInput(mActivity, it.search_edit) }
        productFragment?.searchKey = searchKey
    }
}
