/*
 * Hosts an AddProductFragment for choosing goods and mirrors the choice in selList, capped at 200,
 * which is returned with RESULT_OK under "request_data_product". The starting list, the re-edit
 * flag and the live id come from the intent and are forwarded to the fragment as arguments. The
 * fragment reports each toggled GoodsInfo under "request_key_product". The cart icon opens
 * ProductSelectedDialog with the current list, and a result from the search screen (request 1004)
 * replaces the selection and confirms at once.
 */
package id.vellatec.activity.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import id.vellatec.R
import id.vellatec.base.FragmentContainerActivity
import id.vellatec.dialog.ProductSelectedDialog
import id.vellatec.fragment.AddProductFragment
import id.vellatec.model.GoodsInfo

class AddProductActivity : FragmentContainerActivity() {

    /**
     * Both values are read from the intent in onCreateFragment and passed to the fragment and to
     * the search screen.
     */
    private var isReEdit: Boolean = false;
    private var liveId: String? = "";
    private var productFragment: AddProductFragment? = null
    private val selList = arrayListOf<GoodsInfo>()

    override fun onGetLayoutId(): Int {
        return R.layout.activity_add_product
    }

    override fun onViewCreated() {
        super.onViewCreated()

        findViewById<ImageView>(R.id.title_back).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.title_search).setOnClickListener {
            // The search screen gets this activity's selList, the fragment's selectedList, the
            // live id and the re-edit flag.
            AddProductSearchActivity.startAction(
                this, selList, productFragment?.selectedList, liveId, isReEdit
            )
        }

        findViewById<ImageView>(R.id.ivCart).setOnClickListener {
            // An empty selection does not open the dialog.
            if (selList.isEmpty()) {
                return@setOnClickListener
            }
            ProductSelectedDialog().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("request_data_product", selList)
                }
            }.show(supportFragmentManager, "productDialog")
        }

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            confirm()
        }

        supportFragmentManager.setFragmentResultListener("request_key_product", this) { requestKey: String, result: Bundle ->
            val listExtra = result.getParcelable<GoodsInfo>("extra_sel_product")
            listExtra?.let {
                setSelList(it)
            }
        }
    }


    override fun onCreateFragment(): Fragment {
        productFragment = AddProductFragment()
        val bundle = Bundle()
        // If the intent is null, the fragment receives an empty bundle and isReEdit and liveId
        // keep their defaults.
        if (intent != null) {
            val productList = intent.getParcelableArrayListExtra<GoodsInfo>("request_data_product")
            isReEdit = intent.getBooleanExtra("is_living_create_re_editing", false);
            liveId = intent.getStringExtra("live_id");
            bundle.putBoolean("is_living_create_re_editing", isReEdit);
            bundle.putString("live_id", liveId);
            productList?.let {
                bundle.putParcelableArrayList("extra_sel_product", it)
                selList.clear()
                selList.addAll(it)
                // The counter is set here only when a starting list exists; otherwise it is first
                // updated by a toggle.
                initCount()
            }
        }
        productFragment?.arguments = bundle
        return productFragment!!
    }

    private fun confirm() {
        val intent = Intent().apply {
            putParcelableArrayListExtra("request_data_product", selList)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    fun setSelList(product: GoodsInfo) {
        // The product is added first and then checked against the cap. At 199 selected, adding one
        // reaches 200 and is kept. At 200 selected, adding one makes 201, so it is removed, a
        // toast shows, its check is cleared and the adapter is told to update that item.
        if (product.check && !selList.contains(product)) {
            selList.add(product)
            if (selList.size > 200) {
                selList.remove(product)
                val msg = getString(R.string.more_goods_hint, 200.toString())
                showToast(msg)
                product.check = false
                productFragment?.adapter?.modify(product)
                return
            }
        }
        if (!product.check && selList.contains(product)) {
            selList.remove(product)
        }

        initCount()
    }

    fun initCount() {
        findViewById<TextView>(R.id.tvCount).text = "${selList.size}/200"
        // Confirm is enabled for 1 to 200 items, so it is disabled when nothing is selected.
        findViewById<TextView>(R.id.tvConfirm).isEnabled = selList.size in 1..200
        productFragment?.let {
            // Pushes the count to the fragment so it can show the same number.
            it.setSelGoodsNum(selList.size)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode && null != data) {
            when (requestCode) {
                // The search result replaces the whole selection without the 200 check. A missing
                // list leaves selList empty, and that empty list is still confirmed and returned.
                1004 -> {
                    val listExtra =
                        data.getParcelableArrayListExtra<GoodsInfo>("request_data_product_search")
                    selList.clear()
                    listExtra?.let {
                        selList.addAll(it)
                    }

                    confirm()
                }
            }
        }
    }

    companion object {
        /**
         * Only builds the Intent; the caller starts it and reads the result under
         * "request_data_product".
         */
        fun startAction(
            context: Context, productList: ArrayList<GoodsInfo>?,
            liveId: String?, isReEditing: Boolean
        ): Intent {
            return Intent(context, AddProductActivity::class.java).apply {
                this.putExtra("is_living_create_re_editing", isReEditing)
                this.putExtra("live_id", liveId)
                putParcelableArrayListExtra("request_data_product", productList)
            }
        }
    }
}
