/*
 * Shows product search results as selectable rows and reports each selection change to the owning
 * AddProductSearchFragment. Each holder stores its bound GoodsInfo in the item view's tag, so
 * click listeners created once in init act on whichever product is currently bound. Unchecking
 * happens at once. Checking first asks for a click URL, through LiveBase.dataBehavior when it is
 * set and through ApiRepository otherwise, with the fragment's progress shown meanwhile. Only a
 * reply that holds at least one link marks the product as checked.
 */
package id.vellatec.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView

import id.jd.seller.base.view.LongTouchCopyTextView
import id.vellatec.R
import id.vellatec.base.BaseListAdapter
import id.vellatec.base.LiveBase
import id.vellatec.base.impl.UnionClickUrlCallBack
import id.vellatec.extension.hide
import id.vellatec.extension.toMoney
import id.vellatec.fragment.AddProductSearchFragment
import id.vellatec.model.GoodsInfo
import id.vellatec.model.UnionUrlBatch
import id.vellatec.net.ApiRepository
import id.vellatec.net.http.HttpCallBack
import id.vellatec.utils.ImageLoader
import id.vellatec.utils.ProDetailUrl

class AddProductSearchAdapter(private val fragment: AddProductSearchFragment) :
    BaseListAdapter<GoodsInfo, AddProductSearchAdapter.ProductHolder>() {

    /**
     * Inflates the row without attaching it to parent, because RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
        inflater: LayoutInflater
    ): ProductHolder {
        return ProductHolder(
            inflater.inflate(
                R.layout.item_list_product_search,
                parent,
                false
            )
        )
    }

    /**
     * Passes the position along so the holder can treat the first row differently.
     */
    override fun onBindViewHolder(holder: ProductHolder, position: Int, model: GoodsInfo) {
        holder.bind(model, position)
    }

    /**
     * Inner class, so it can reach the adapter's modify and the fragment.
     */
    inner class ProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // A tap anywhere on the row is forwarded to the mask, so row and mask share one
            // selection path.
            itemView.setOnClickListener {
                itemView.findViewById<View>(R.id.checkbox_mask).performClick()
            }
            itemView.findViewById<View>(R.id.checkbox_mask)
                .setOnClickListener {
                    // The tag is the model set by the last bind, so a recycled holder acts on its
                    // current product.
                    val productModel = itemView.tag as GoodsInfo
                    // Unchecking needs no network call: the flag is cleared, the item is refreshed
                    // through modify, and the fragment is told.
                    if (productModel.check){
                        // 取消
                        productModel.check = !productModel.check
                        modify(productModel)
                        fragment.setSelList(productModel)
                    } else {
                        // Progress is dismissed in both callbacks; on success, modifyItem does it.
                        fragment.showProgress()
                        // Which backend is used is decided on every tap, so changing
                        // LiveBase.dataBehavior affects the next selection.
                        if (LiveBase.dataBehavior != null) {
                            LiveBase.dataBehavior!!.liveUnionGenerateClickUrlBatch(
                                ProDetailUrl.getDetailUrl(
                                    productModel
                                ),
                                object : UnionClickUrlCallBack {
                                    override fun onSuccess(data: UnionUrlBatch?) {
                                        modifyItem(data, productModel)
                                    }

                                    // On failure the product stays unchecked and only the progress
                                    // is cleared.
                                    override fun onFail() {
                                        fragment.dismissProgress()
                                    }
                                }
                            )
                        } else {
                            ApiRepository.liveUnionGenerateClickUrlBatch(
                                ProDetailUrl.getDetailUrl(
                                    productModel
                                ),
                                object : HttpCallBack<UnionUrlBatch>() {
                                    override fun onSuccess(data: UnionUrlBatch?) {
                                        super.onSuccess(data)
                                        modifyItem(data, productModel)
                                    }

                                    override fun onFail() {
                                        super.onFail()
                                        fragment.dismissProgress()
                                    }
                                }
                            )
                        }
                    }
                }
        }

        fun bind(model: GoodsInfo,position: Int) {
            itemView.tag = model
            // hide gets true only for position 0, so the first row is handled differently from the
            // others.
            itemView.findViewById<View>(R.id.line).hide(position==0)
            itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = model.check
            itemView.findViewById<TextView>(R.id.tv_title).text = model.skuName
            itemView.findViewById<LongTouchCopyTextView>(R.id.tv_id).text = model.skuId.toString()
            // Price and commission are prefixed with "Rp" after toMoney formatting.
            itemView.findViewById<TextView>(R.id.tv_price).text = "Rp ${model.price.toMoney()}"
            itemView.findViewById<TextView>(R.id.tv_commission_price).text = "Rp ${model.wlCommission.toMoney()}"
            itemView.findViewById<TextView>(R.id.tv_comm_rate).text = "${model.wlCommissionShare}%"
            itemView.findViewById<CheckBox>(R.id.checkbox).isEnabled = !model.enable
            ImageLoader.load(itemView.findViewById<ShapeableImageView>(R.id.iv_product), model.imageUrl)

            // 设置 DataBehavior 时不展示佣金信息
            itemView.findViewById<TextView>(R.id.tv_commission_price).hide(LiveBase.dataBehavior != null)
            itemView.findViewById<TextView>(R.id.tv_comm_rate).hide(LiveBase.dataBehavior != null)
            itemView.findViewById<TextView>(R.id.tv_commission_flag).hide(LiveBase.dataBehavior != null)
            itemView.findViewById<TextView>(R.id.tv_comm_rate_flag).hide(LiveBase.dataBehavior != null)

        }

        /**
         * Called from either backend's success callback. It clears progress before checking the
         * reply, so a null or empty reply leaves the product unchanged without a spinner left on
         * screen.
         */
        private fun modifyItem(
            data: UnionUrlBatch?,
            productModel: GoodsInfo
        ) {
            fragment.dismissProgress()
            if (data != null && data.transformLinks != null && data.transformLinks.isNotEmpty()) {
                productModel.check = !productModel.check
                // Only the first link is used: with two transformLinks, the second clickUrl is
                // ignored.
                productModel.clickUrl = data.transformLinks[0].clickUrl
                modify(productModel)
                fragment.setSelList(productModel)
            }
        }

    }

}
