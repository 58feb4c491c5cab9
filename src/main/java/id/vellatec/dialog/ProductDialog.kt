/*
 * Shows a read-only list of products in a bottom sheet that is 500dp high. The product list comes
 * from the fragment arguments under "request_data_product" and is read once in onCreate.
 * onViewCreated then hands it to a ProductAdapter, and the close icon dismisses the sheet. Each
 * row shows the product's name, SKU id and image.
 */
package id.vellatec.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import id.jd.seller.base.view.LongTouchCopyTextView
import id.vellatec.R
import id.vellatec.base.BaseListAdapter
import id.vellatec.dialog.base.FixedHeightBottomSheetDialog
import id.vellatec.model.GoodsInfo
import id.vellatec.utils.ImageLoader
import id.vellatec.utils.SizeUtils

class ProductDialog : BottomSheetDialogFragment() {

    /**
     * Filled in onCreate before any view exists. It stays null when the fragment has no arguments,
     * and that null is passed unchanged to the adapter.
     */
    private var list: ArrayList<GoodsInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check lets requireArguments run without throwing. If the key is missing from the
        // bundle, list is also left null.
        if (arguments != null) {
            list = requireArguments().getParcelableArrayList("request_data_product")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_select_product, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // Fragment lifecycle runs onCreate before onViewCreated, so list has already been read
        // from the arguments when the adapter is built here.
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = ProductAdapter(list)
    }

    /**
     * Replaces the default bottom-sheet dialog so the sheet opens at a fixed height: 500dp turned
     * into pixels by SizeUtils.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixedHeightBottomSheetDialog(
            requireContext(),
            theme,
            SizeUtils.dp2px(500f),
            false
        )
    }

    /**
     * Turns each GoodsInfo into an item_list_product_no_check row. The bind override receives the
     * row's model directly, so no list lookup is done here.
     */
    inner class ProductAdapter(list: ArrayList<GoodsInfo>?) : BaseListAdapter<GoodsInfo, ProductAdapter.ProductHolder>(list) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, inflater: LayoutInflater): ProductHolder {
            return ProductHolder(inflater.inflate(R.layout.item_list_product_no_check, parent, false))
        }

        override fun onBindViewHolder(holder: ProductHolder, position: Int, model: GoodsInfo) {
            holder.bind(model, position)
        }

        inner class ProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Views are looked up again on every bind. The SKU id is shown through toString, and
             * the image is loaded from imageUrl into the ImageFilterButton.
             */
            fun bind(model: GoodsInfo, position: Int) {
                itemView.findViewById<TextView>(R.id.tv_name).text = model.skuName
                itemView.findViewById<LongTouchCopyTextView>(R.id.tv_id).text =
                    model.skuId.toString()
                ImageLoader.load(itemView.findViewById<ImageFilterButton>(R.id.iv_product), model.imageUrl)
            }
        }
    }

}
