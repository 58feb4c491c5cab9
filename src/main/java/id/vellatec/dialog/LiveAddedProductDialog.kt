/*
 * Shows, in a 620dp bottom sheet, the goods already added to a live session through a child
 * LiveAddedProductFragment, which gets the live_id and the goods count. When the child reports a
 * good to explain, the dialog forwards that good and its index to its own parent under
 * request_key_living_dialog.
 */
package id.vellatec.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import id.vellatec.R
import id.vellatec.dialog.base.BottomDialogFragment
import id.vellatec.fragment.LiveAddedProductFragment
import id.vellatec.model.LiveGoodsItem
import id.vellatec.utils.SizeUtils
import kotlinx.android.synthetic.main.dialog_live_added_product.view.*

class LiveAddedProductDialog: BottomDialogFragment() {

    private var productFragment:LiveAddedProductFragment? = null

    override fun onGetLayoutId(): Int {
        return R.layout.dialog_live_added_product
    }

    override fun windowHeight(): Int {
        return SizeUtils.dp2px(620f)
    }

    override fun onGetLayoutView(view: View) {
        super.onGetLayoutView(view)
        view.title_back.setOnClickListener { dismiss() }
        childFragmentManager.beginTransaction().apply {
            productFragment = LiveAddedProductFragment()
            productFragment?.arguments = Bundle().apply {
                putString("live_id", arguments?.getString("live_id"))
                // Bundle.getInt gives 0 when extra_goods_num was never set.
                arguments?.let { putInt("extra_goods_num", it.getInt("extra_goods_num")) }
            }
            add(R.id.container, productFragment!!, "productFragment")
        }.commitAllowingStateLoss()
        // A result without an extra_explain_product parcel is dropped, and after forwarding one
        // the dialog stays open.
        childFragmentManager.setFragmentResultListener("request_key_product",
            this) { _, result ->
            result.getParcelable<LiveGoodsItem>("extra_explain_product")?.also {
                setFragmentResult("request_key_living_dialog", Bundle().apply {
                    putParcelable("extra_explain_product", it)
                    putInt(
                        "extra_explain_product_index",
                        result.getInt("extra_explain_product_index")
                    )
                })
            }
        }
    }
}
