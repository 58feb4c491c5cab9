/*
 * Binds each CouponBatch into a recycled item_list_coupon row showing the activity date range, a
 * type label, an amount and a description. onBindViewHolder hands the model to CouponHolder.bind,
 * which chooses texts by couponType. Direct and full reductions read discount and quota from the
 * batch itself, while every other type parses a BatchInfo from the JSON in batchExtMap.string19.
 * The fragment supplies the localized strings, and the type group decides which amount views are
 * shown.
 */
package id.vellatec.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import id.vellatec.R
import id.vellatec.base.BaseListAdapter
import id.vellatec.constant.CouponType
import id.vellatec.extension.bigToMoneyFormat
import id.vellatec.extension.show
import id.vellatec.extension.toSafeDouble
import id.vellatec.fragment.AddCouponFragment
import id.vellatec.model.BatchInfo
import id.vellatec.model.CouponBatch
import id.vellatec.utils.GsonUtils
import id.vellatec.utils.TimeUtils
import id.vellatec.view.JDZhengTextView
import java.text.DecimalFormat

/**
 * 优惠券管理
 */
class AddCouponAdapter(private val fragment: AddCouponFragment) :
    BaseListAdapter<CouponBatch, AddCouponAdapter.CouponHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
        inflater: LayoutInflater
    ): CouponHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved.
        return CouponHolder(inflater.inflate(R.layout.item_list_coupon, parent, false))
    }

    override fun onBindViewHolder(holder: CouponHolder, position: Int, model: CouponBatch) {
        holder.bind(model)
    }

    inner class CouponHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(model: CouponBatch) {
            itemView.findViewById<TextView>(R.id.tv_date).text =
                    "${TimeUtils.getTime(model.activityBeginTime)}-${
                        TimeUtils.getTime(
                            model.activityEndTime
                        )
                    }"

            // Only DIRECT_REDUCTION and FULL_REDUCTION are matched by name; any other couponType
            // value falls into the percentage branch.
            when (model.couponType) {
                CouponType.DIRECT_REDUCTION -> {//直减
                    itemView.findViewById<TextView>(R.id.tv_info).text =
                        fragment.getString(R.string.coupon_type_direct_cut)
                    itemView.findViewById<JDZhengTextView>(R.id.tv_money).text =
                        model.discount.bigToMoneyFormat()
                    itemView.findViewById<TextView>(R.id.tv_desc).getString(
                        R.string.coupon_full_down,
                        model.discount.bigToMoneyFormat()
                    )
                }
                CouponType.FULL_REDUCTION -> {//满减
                    itemView.findViewById<TextView>(R.id.tv_info).text =
                        fragment.getString(R.string.coupon_type_nominal_discount)
                    itemView.findViewById<JDZhengTextView>(R.id.tv_money).text =
                        model.discount.bigToMoneyFormat()
                    // Quota is the first format argument and discount the second, so
                    // coupon_full_reduction must expect them in that order.
                    itemView.findViewById<TextView>(R.id.tv_desc).getString(
                        R.string.coupon_full_reduction,
                        model.quota.bigToMoneyFormat(), model.discount.bigToMoneyFormat()
                    )
                }
                else -> {//满折
                    itemView.findViewById<TextView>(R.id.tv_info).text =
                        fragment.getString(R.string.coupon_type_percentage_discount)
                    // If parsing yields null, tv_money_zhe_flag and tv_desc are not written, so a
                    // recycled row keeps its earlier text. Only the first info entry is read.
                    GsonUtils.fromJson(model.batchExtMap.string19, BatchInfo::class.java)?.let {
                        itemView.findViewById<JDZhengTextView>(R.id.tv_money_zhe_flag).text =
                            formatPercent(it.info[0].discount)
                        // A positive high selects the resource with a cap as a third argument,
                        // e.g. high "50" adds 50 formatted as money; zero or a negative value uses
                        // the two-argument resource.
                        if (it.high.toSafeDouble() > 0) {
                            itemView.findViewById<TextView>(R.id.tv_desc).getString(
                                R.string.coupon_full_fold_max,
                                it.info[0].quota.toSafeDouble().bigToMoneyFormat(),
                                formatPercent(it.info[0].discount),
                                it.high.toSafeDouble().bigToMoneyFormat()
                            )
                        } else {
                            itemView.findViewById<TextView>(R.id.tv_desc).getString(
                                R.string.coupon_full_fold,
                                it.info[0].quota.toSafeDouble().bigToMoneyFormat(),
                                formatPercent(it.info[0].discount)
                            )
                        }
                    }
                }
            }

            // Visibility is reset on every bind after the texts, so a recycled row switches
            // between the amount views and the percentage views to match its current type.
            val isGroupNormal = when (model.couponType) {
                CouponType.DIRECT_REDUCTION, CouponType.FULL_REDUCTION -> true
                else -> false
            }
            itemView.findViewById<JDZhengTextView>(R.id.tv_money).show(isGroupNormal)//直减，满减显示
            itemView.findViewById<JDZhengTextView>(R.id.tv_money_flag).show(isGroupNormal)//直减，满减显示
            itemView.findViewById<JDZhengTextView>(R.id.tv_money_zhe_flag)
                .show(!isGroupNormal)//满折显示
            itemView.findViewById<JDZhengTextView>(R.id.tv_money_zhe).show(!isGroupNormal)//满折显示
        }

        /**
         * Formats one minus the parsed value as a percent with at most two decimals: "0.85" gives
         * 0.15, printed "15%", and "0.875" gives "12.5%".
         */
        private fun formatPercent(percent: String): String {
            val p = 1.0 - percent.toSafeDouble()
            return DecimalFormat("#.##%").format(p)
        }

        /**
         * Despite its name, this sets the receiver's text to the formatted fragment string and
         * returns nothing. As a member extension, it resolves only inside CouponHolder.
         */
        fun TextView.getString(@StringRes text: Int, vararg formatArgs: String) {
            this.text = fragment.getString(text, *formatArgs)
        }
    }
}
