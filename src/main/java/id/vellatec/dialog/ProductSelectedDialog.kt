/*
 * Shows the selected products in a 500dp-high bottom sheet, with price, commission and sold-out
 * state on each row. The list comes from the fragment arguments under "request_data_product" in
 * onCreate. BottomDialogFragment takes its layout from onGetLayoutId and its height from
 * windowHeight. onGetLayoutView receives the layout's view and wires up the close icon and the
 * RecyclerView. Each row's text, colours and visibility are set in ProductHolder.bind from one
 * GoodsInfo and the shared LiveBase.dataBehavior.
 */
package id.vellatec.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import id.jd.seller.base.view.LongTouchCopyTextView
import id.vellatec.R
import id.vellatec.base.BaseListAdapter
import id.vellatec.base.LiveBase
import id.vellatec.dialog.base.BottomDialogFragment
import id.vellatec.extension.hide
import id.vellatec.extension.toMoney
import id.vellatec.extension.visible
import id.vellatec.model.GoodsInfo
import id.vellatec.utils.ImageLoader
import id.vellatec.utils.SizeUtils

class ProductSelectedDialog : BottomDialogFragment() {

    /**
     * Stays null when there are no arguments or no entry under the key. In that case the adapter
     * is given null.
     */
    private var list: ArrayList<GoodsInfo>? = null

    override fun onGetLayoutId(): Int {
        return R.layout.dialog_select_product
    }

    /**
     * Sheet height in pixels, derived from 500dp through SizeUtils.
     */
    override fun windowHeight(): Int {
        return SizeUtils.dp2px(500f)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            list = requireArguments().getParcelableArrayList("request_data_product")
        }
    }


    override fun onGetLayoutView(view: View) {
        super.onGetLayoutView(view)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = ProductAdapter(list)
    }


    /**
     * Builds item_list_product_no_check rows. Unlike the plain product dialog, it also fills in
     * price, commission and sold-out state.
     */
    inner class ProductAdapter(list: ArrayList<GoodsInfo>?) : BaseListAdapter<GoodsInfo, ProductAdapter.ProductHolder>(list) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, inflater: LayoutInflater): ProductHolder {
            return ProductHolder(inflater.inflate(R.layout.item_list_product_no_check, parent, false))
        }

        override fun onBindViewHolder(holder: ProductHolder, position: Int, model: GoodsInfo) {
            holder.bind(model, position)
        }

        inner class ProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind(model: GoodsInfo, position: Int) {
                itemView.findViewById<TextView>(R.id.tv_name).text = model.skuName
                itemView.findViewById<LongTouchCopyTextView>(R.id.tv_id).text =
                    model.skuId.toString()
                // Price is a string: null or empty shows "-", and anything else is formatted by
                // toMoney and prefixed with "Rp ". The commission amount and rate instead show "-"
                // for zero or negative values. The rate is printed as the raw double followed by
                // "%", so 12.5 becomes "12.5%".
                itemView.findViewById<TextView>(R.id.tv_price).text =
                    if (model.price.isNullOrEmpty()) "-" else "Rp ${model.price.toMoney()}"
                itemView.findViewById<TextView>(R.id.tv_commission_price).text =
                    if (model.wlCommission > 0.0) "Rp ${model.wlCommission.toMoney()}" else "-"
                itemView.findViewById<TextView>(R.id.tv_comm_rate).text =
                    if (model.wlCommissionShare > 0.0) "${model.wlCommissionShare}%" else "-"
                ImageLoader.load(itemView.findViewById<ImageFilterButton>(R.id.iv_product), model.imageUrl)

                // A yn of 0 marks a sold-out product. The sold-out label becomes visible, the name
                // turns #FF999999 and the other text fields turn #FF666666 through grayColor. Any
                // other yn keeps every field at #FF333333. Both branches set a colour, so a
                // recycled row never keeps the grey of an earlier item.
                itemView.findViewById<TextView>(R.id.iv_sold_out).visible(model.yn == 0)
                itemView.findViewById<TextView>(R.id.tv_name).setTextColor(Color.parseColor(if (model.yn == 0) "#FF999999" else "#FF333333"))
                itemView.findViewById<LongTouchCopyTextView>(R.id.tv_id)
                    .setTextColor(grayColor(model))
                itemView.findViewById<TextView>(R.id.tv_price)
                    .setTextColor(grayColor(model))
                itemView.findViewById<TextView>(R.id.tv_commission_price)
                    .setTextColor(grayColor(model))
                itemView.findViewById<TextView>(R.id.tv_comm_rate)
                    .setTextColor(grayColor(model))

                // The same test, a non-null LiveBase.dataBehavior, is passed to hide for both
                // commission values and their two flag labels. All four therefore switch together,
                // and every rebind sets them again.
                itemView.findViewById<TextView>(R.id.tv_commission_price)
                    .hide(LiveBase.dataBehavior != null)
                itemView.findViewById<TextView>(R.id.tv_comm_rate).hide(LiveBase.dataBehavior != null)
                itemView.findViewById<TextView>(R.id.tv_commission_flag).hide(LiveBase.dataBehavior != null)
                itemView.findViewById<TextView>(R.id.tv_comm_rate_flag).hide(LiveBase.dataBehavior != null)
            }

            /**
             * Gives the colour for the secondary fields only. The name uses a lighter grey, which
             * is set inline in bind.
             */
            private fun grayColor(model: GoodsInfo): Int {
                return Color.parseColor(if (model.yn == 0) "#FF666666" else "#FF333333")
            }
        }
    }
}
