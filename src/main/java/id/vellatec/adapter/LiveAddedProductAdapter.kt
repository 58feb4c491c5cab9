/*
 * Fills the rows of a live stream's added-product list and sends each row's explain button click
 * back to the owning fragment. The fragment, or whoever holds this adapter, pushes a total through
 * setGoodsNum. Every row then numbers itself counting down from that total, or from the list size
 * while no total is known. Each holder sets its click listener once when created. bind stores the
 * row's item in itemView.tag, and the listener reads it back from there. Whether
 * LiveBase.dataBehavior is set picks the row layout and also whether the commission fields are
 * hidden.
 */
package id.vellatec.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterButton
import androidx.recyclerview.widget.RecyclerView
import id.jd.seller.base.view.LongTouchCopyTextView
import id.vellatec.R
import id.vellatec.base.BaseListAdapter
import id.vellatec.base.LiveBase
import id.vellatec.extension.hide
import id.vellatec.extension.show
import id.vellatec.extension.toMoney
import id.vellatec.extension.toSafeDouble
import id.vellatec.extension.toSafeString
import id.vellatec.extension.visible
import id.vellatec.fragment.LiveAddedProductFragment
import id.vellatec.model.LiveGoodsItem
import id.vellatec.utils.ImageLoader
import id.vellatec.view.JDZhengTextView

class LiveAddedProductAdapter(private val fragment: LiveAddedProductFragment) :
        BaseListAdapter<LiveGoodsItem, LiveAddedProductAdapter.ProductHolder>() {

    /**
     * A value of 0 means no total is known yet, so the title and the row numbers fall back to
     * list.size.
     */
    var goodsNum = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, inflater: LayoutInflater): ProductHolder {
        // The same non-null check on LiveBase.dataBehavior is used again at the end of bind to
        // hide the commission views.
        val view = inflater.inflate(
                if (LiveBase.dataBehavior != null) R.layout.item_list_live_added_product_seller else R.layout.item_list_live_added_product,
                parent,
                false
        )
        return ProductHolder(view)
    }

    override fun onBindViewHolder(holder: ProductHolder, position: Int, model: LiveGoodsItem) {
        holder.bind(model, position)
    }

    /**
     * Null, zero and negative counts are ignored, so a known total is never reset to the list size
     * here. Every row is refreshed because each row's number counts down from the total.
     */
    fun setGoodsNum(num: Int?) {
        if (num != null && num > 0) {
            this.goodsNum = num
            notifyItemRangeChanged(0, itemCount)
        }
    }

    inner class ProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The listener is created once per holder, so it must not capture a model. It reads
            // the current item from itemView.tag, which bind sets. The button's text, set in bind
            // from beginTime, decides whether a click starts or ends the explanation. Text that
            // matches neither string does nothing.
            itemView.findViewById<TextView>(R.id.tv_introduce).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val item = itemView.tag as LiveGoodsItem
                    val textView = view as TextView
                    if (textView.text == fragment.getString(R.string.live_introduce)) {
                        fragment.startExplain(item)
                    } else if (textView.text == fragment.getString(R.string.live_introduce_end)) {
                        fragment.endExplain(item)
                    }
                }
            })
        }

        fun bind(model: LiveGoodsItem, position: Int) {
            // This must run on every bind, because the recycled holder's click listener reads the
            // item from this tag.
            itemView.tag = model
            itemView.findViewById<TextView>(R.id.item_title).text = itemView.context.getString(R.string.live_applicable_product, if (goodsNum > 0) goodsNum else list.size.toSafeString())
            // position > 0 is passed to hide, so the header line is handled differently only for
            // the first row.
            itemView.findViewById<TextView>(R.id.item_title).hide(position > 0)
            // Numbers count down from the total. With goodsNum 10, position 0 shows 10 and
            // position 3 shows 7.
            itemView.findViewById<TextView>(R.id.tv_position).text = ((if (goodsNum > 0) goodsNum else list.size) - position).toString()
            itemView.findViewById<TextView>(R.id.tv_title).text = model.skuName
            itemView.findViewById<LongTouchCopyTextView>(R.id.tv_id).text = model.skuId
            // A price that is null, empty, or not above zero as a double (for example "0") is
            // shown as "-". Any other price is formatted with toMoney after "Rp ".
            itemView.findViewById<JDZhengTextView>(R.id.tv_price).text = when {
                model.price.isNullOrEmpty() -> {
                    "-"
                }
                model.price.toSafeDouble() > 0 -> {
                    "Rp ${model.price.toMoney()}"
                }
                else -> {
                    "-"
                }
            }
            itemView.findViewById<JDZhengTextView>(R.id.tv_commission_price).text = if (model.wlCommission > 0) "Rp ${model.wlCommission.toMoney()}" else "-"
            itemView.findViewById<TextView>(R.id.tv_comm_rate).text = if (model.wlCommissionShare > 0) "${model.wlCommissionShare}%" else "-"
            ImageLoader.load(itemView.findViewById<ImageFilterButton>(R.id.iv_product), model.imageUrl)

            // The explain area is shown only for items with no taskId.
            if (model.taskId.isNullOrEmpty()) {
                itemView.findViewById<FrameLayout>(R.id.layout_introduce).show(true)
                // A beginTime of "0" shows the start label, and any other value shows the end
                // label. The click listener depends on exactly these two strings.
                if (model.beginTime.toSafeString() == "0") {
                    itemView.findViewById<TextView>(R.id.tv_introduce).text = fragment.getString(R.string.live_introduce)
                } else {
                    itemView.findViewById<TextView>(R.id.tv_introduce).text = fragment.getString(R.string.live_introduce_end)
                }
            } else {
                itemView.findViewById<FrameLayout>(R.id.layout_introduce).hide(true)
            }
            // A yn of 0 shows the sold-out label and grays the text below.
            itemView.findViewById<TextView>(R.id.iv_sold_out).visible(model.yn == 0)

            // The title takes a lighter gray than the other fields, which use grayColor.
            itemView.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor(if (model.yn == 0) "#FF999999" else "#FF333333"))
            itemView.findViewById<LongTouchCopyTextView>(R.id.tv_id).setTextColor(grayColor(model))
            itemView.findViewById<JDZhengTextView>(R.id.tv_price).setTextColor(grayColor(model))
            itemView.findViewById<JDZhengTextView>(R.id.tv_commission_price).setTextColor(grayColor(model))
            itemView.findViewById<TextView>(R.id.tv_comm_rate).setTextColor(grayColor(model))
            // The explain button can be clicked only when yn is exactly 1.
            itemView.findViewById<TextView>(R.id.tv_introduce).isEnabled = model.yn == 1

            itemView.findViewById<JDZhengTextView>(R.id.tv_commission_price).hide(LiveBase.dataBehavior != null)
            itemView.findViewById<TextView>(R.id.tv_comm_rate).hide(LiveBase.dataBehavior != null)
            itemView.findViewById<TextView>(R.id.tv_commission_flag).hide(LiveBase.dataBehavior != null)
            itemView.findViewById<TextView>(R.id.tv_comm_rate_flag).hide(LiveBase.dataBehavior != null)
        }

        private fun grayColor(model: LiveGoodsItem) = Color.parseColor(if (model.yn == 0) "#FF666666" else "#FF333333")

    }

}
