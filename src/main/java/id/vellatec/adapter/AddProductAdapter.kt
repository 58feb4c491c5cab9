/*
 * Shows a selectable list of goods, each row with name, id, price, image and commission figures,
 * with a count header on the first row. Taps on a row reach its checkbox mask handler. Deselecting
 * changes the model at once and tells the fragment through setSelList. Selecting first requests a
 * click URL for the product's detail URL, through LiveBase.dataBehavior when it is set or
 * ApiRepository when it is not. Only a response with links marks the model checked. The bound
 * GoodsInfo reaches the click handler through the row view's tag, so bind must run before a tap.
 */
package id.vellatec.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView

import id.jd.seller.base.view.LongTouchCopyTextView
import id.vellatec.R
import id.vellatec.base.BaseListAdapter
import id.vellatec.base.LiveBase
import id.vellatec.base.impl.UnionClickUrlCallBack
import id.vellatec.extension.hide
import id.vellatec.extension.toMoney
import id.vellatec.fragment.AddProductFragment
import id.vellatec.model.GoodsInfo
import id.vellatec.model.UnionUrlBatch
import id.vellatec.net.ApiRepository
import id.vellatec.net.http.HttpCallBack
import id.vellatec.utils.ImageLoader
import id.vellatec.utils.ProDetailUrl

class AddProductAdapter(private val fragment: AddProductFragment) :
    BaseListAdapter<GoodsInfo, AddProductAdapter.ProductHolder>() {

    /**
     * Count shown in the header text of row 0.
     */
    var goodsNum = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
        inflater: LayoutInflater
    ): ProductHolder {
        return ProductHolder(inflater.inflate(R.layout.item_list_product, parent, false))
    }

    override fun onBindViewHolder(holder: ProductHolder, position: Int, model: GoodsInfo) {
        holder.bind(model, position)
    }

    fun setGoodsNum(goodsNum: Int?) {
        // A null count leaves the stored count and the header unchanged.
        if (goodsNum == null) return

        this.goodsNum = goodsNum
        // Only row 0 shows the count, so only that row is rebound.
        notifyItemChanged(0)
    }

    inner class ProductHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener {
                // Whole-row taps run the same handler as taps on the mask itself.
                view.findViewById<View>(R.id.checkbox_mask).performClick()
            }
            view.findViewById<View>(R.id.checkbox_mask).setOnClickListener {
                val checkBox = view.findViewById<CheckBox>(R.id.checkbox)
                // bind disables the checkbox when model.enable is true, so such rows ignore taps.
                if (checkBox.isEnabled) {
                    // Set by bind; a tap before any bind would fail this cast.
                    val model = view.tag as GoodsInfo
                    // Deselecting needs no request: check goes from true to false right away.
                    if (model.check) {
                        model.check = !model.check
                        modify(model)
                        fragment.setSelList(model)
                    } else {
                        // The progress stays up until the request fails or modifyItem runs on
                        // success.
                        fragment.showProgress()
                        if (LiveBase.dataBehavior != null) {
                            LiveBase.dataBehavior?.liveUnionGenerateClickUrlBatch(
                                ProDetailUrl.getDetailUrl(model), object :
                                    UnionClickUrlCallBack {
                                    override fun onSuccess(data: UnionUrlBatch?) {
                                        modifyItem(data, model)
                                    }

                                    override fun onFail() {
                                        fragment.dismissProgress()
                                    }
                                }
                            )
                        } else {
                            // Same request and same handling as above, through the network layer
                            // when no dataBehavior is set.
                            ApiRepository.liveUnionGenerateClickUrlBatch(
                                ProDetailUrl.getDetailUrl(model),
                                object : HttpCallBack<UnionUrlBatch>() {
                                    override fun onSuccess(data: UnionUrlBatch?) {
                                        super.onSuccess(data)
                                        modifyItem(data, model)
                                    }

                                    override fun onFail() {
                                        super.onFail()
                                        fragment.dismissProgress()
                                    }
                                })
                        }
                    }
                }
            }
        }

        fun bind(model: GoodsInfo, position: Int) {
            itemView.tag = model

            // With a single item, position 0 equals itemCount - 1, but the first branch wins, so
            // that row gets the first-row drawable only.
            if (position == 0) {
                itemView.setBackgroundResource(R.drawable.shape_bg_recycleview_first)
            } else if (position == itemCount - 1) {
                itemView.setBackgroundResource(R.drawable.shape_bg_recycleview_last)
            } else {
                // Middle rows are recoloured only while the fragment has a context.
                fragment.context?.let {
                    val color =
                        ContextCompat.getColor(it, android.R.color.white)
                    itemView.setBackgroundColor(color)
                }
            }

            val title = itemView.findViewById<TextView>(R.id.item_title)
            title.text =
                fragment.getString(R.string.applicable_product, goodsNum.toString())
            // Title and divider line take opposite flags: only row 0 passes false for the title
            // and true for the line.
            title.hide(position > 0)

            val line = itemView.findViewById<View>(R.id.line)
            line.hide(position == 0)

            val checkBox = itemView.findViewById<CheckBox>(R.id.checkbox)
            checkBox.isChecked = model.check

            itemView.findViewById<TextView>(R.id.tv_title).text = model.skuName
            itemView.findViewById<LongTouchCopyTextView>(R.id.tv_id).text =
                model.skuId.toString()
            itemView.findViewById<TextView>(R.id.tv_price).text = "Rp ${model.price.toMoney()}"

            val commissionPrice =
                itemView.findViewById<TextView>(R.id.tv_commission_price)
            commissionPrice.text = "Rp ${model.wlCommission.toMoney()}"

            val commissionRate = itemView.findViewById<TextView>(R.id.tv_comm_rate)
            commissionRate.text = "${model.wlCommissionShare}%"

            // Both the checkbox and the row are disabled when model.enable is true.
            checkBox.isEnabled = !model.enable
            itemView.isEnabled = !model.enable

            ImageLoader.load(itemView.findViewById<ShapeableImageView>(R.id.iv_product), model.imageUrl)

            // These four commission views and labels all take the same flag: whether
            // LiveBase.dataBehavior is set.
            commissionPrice.hide(LiveBase.dataBehavior != null)
            commissionRate.hide(LiveBase.dataBehavior != null)

            val commissionFlag = itemView.findViewById<TextView>(R.id.tv_commission_flag)
            commissionFlag.hide(LiveBase.dataBehavior != null)

            val commissionRateFlag = itemView.findViewById<TextView>(R.id.tv_comm_rate_flag)
            commissionRateFlag.hide(LiveBase.dataBehavior != null)

        }

        /**
         * Runs for every successful response and always dismisses the progress first. When data is
         * null or has no links, the model stays unchanged and unchecked. Otherwise check flips
         * from false to true and clickUrl takes the first link's URL, or an empty string when that
         * URL is null. modify and setSelList then run as in the deselect path.
         */
        private fun modifyItem(data: UnionUrlBatch?, model: GoodsInfo) {
            fragment.dismissProgress()
            if (!data?.transformLinks.isNullOrEmpty()) {
                model.check = !model.check
                model.clickUrl = data?.transformLinks?.get(0)?.clickUrl ?: ""
                modify(model)
                fragment.setSelList(model)
            }
        }
    }
}
