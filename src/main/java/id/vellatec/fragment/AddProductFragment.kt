/*
 * Shows a paged, searchable list of goods, loaded through CreateLiveModel, and marks each item as
 * checked or enabled against goods picked earlier. onGetLayoutView reads the arguments, registers
 * the LiveData observers and then calls tryAgain. When re-editing with no passed selection,
 * tryAgain first fetches the selected SKUs. Their observer stores them, reports each one as a
 * fragment result and then starts the refresh. Each goods page is flagged against the selection
 * and appended to the adapter. A separate status stream switches between the retry, empty and
 * content views.
 */
package id.vellatec.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import id.vellatec.R
import id.vellatec.adapter.AddProductAdapter
import id.vellatec.base.BaseLoadListFragment
import id.vellatec.model.GoodsInfo
import id.vellatec.model.GoodsSelected
import id.vellatec.utils.SizeUtils
import id.vellatec.viewmodel.CreateLiveModel

class AddProductFragment : BaseLoadListFragment() {
    private var productAdapter: AddProductAdapter? = null
    val adapter: AddProductAdapter?
        get() = productAdapter


    private val createLiveModel: CreateLiveModel by viewModels()
    private var isLiving = false
    private var isLivingReEdit = false
    private var liveId = ""
    private var selList: List<GoodsInfo>? = null


    var selectedList: ArrayList<GoodsSelected>? = null
        private set
    private var selGoodsNum = 0

    private var searchContent = ""
    var searchKey: String
        get() = searchContent
        set(value: String) {
            // Assigning a new key reloads the list from scratch through tryAgain.
            searchContent = value
            tryAgain()
        }

    /**
     * The first load is started by tryAgain at the end of onGetLayoutView, once the arguments have
     * been read.
     */
    override fun enableAutoRefresh(): Boolean {
        return false
    }

    override fun onCreateAdapter(): RecyclerView.Adapter<*> {
        productAdapter = AddProductAdapter(this)
        return productAdapter!!
    }


    override fun onLoadListData(pageIndex: Int) {
        createLiveModel.liveGoodsList(pageIndex, searchKey)
    }

    override fun onGetLayoutView(view: View) {
        // The flags are read before super.onGetLayoutView and tryAgain, so they are already set
        // when loading begins.
        arguments?.run {

            isLiving = getBoolean("is_living", false)
            isLivingReEdit = getBoolean("is_living_create_re_editing", false)
            selList = getParcelableArrayList("extra_sel_product")
            liveId = getString("live_id").orEmpty()
        }

        super.onGetLayoutView(view)
        isDiyTryAgain = true
        setEnableRefresh(false)
        liveObserver()
        tryAgain()
    }

    private fun liveObserver() {
        // Code 1 is a failure: it shows retry on the first page, or rolls back the page index on
        // later pages. Code 2 means no data: it shows empty on the first page, or ends load-more.
        // Code 0 shows the content. Every code dismisses the progress view.
        createLiveModel.statusLiveData_2.observe(this, {
            it?.run {
                when (this) {
                    1 -> {
                        if (isFirstPage()) {
                            showRetry()
                        } else {
                            resetIndex()
                            refreshLayout.finishLoadMore(false)
                            showToast(R.string.request_failed_tip)
                        }
                    }

                    2 -> {
                        if (isFirstPage()) {
                            showEmpty()
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }

                    0 -> {
                        if (isFirstPage()) {
                            refreshLayout.finishRefresh()
                        }
                        showContent()
                    }
                    else -> {}
                }
            }
            dismissProgress()
        })

        createLiveModel.goodsLiveData.observe(this, Observer {
            dismissProgress()
            // The first page replaces the adapter contents and does not append to them.
            if (isFirstPage()) {
                productAdapter?.clear()
                smoothToTop()
            }
            var list = it?.goodsInfoList
            // A null or empty page ends load-more as failed, but the hasNext check below still
            // runs.
            if (it == null || list == null || list.isEmpty()) {
                refreshLayout.finishLoadMore(false)
            } else {
                // When re-editing, a passed selection takes priority. Without one, the selection
                // fetched from the server is used, and it is null until that fetch returns.
                if (isLivingReEdit) {
                    list = if (selList.isNullOrEmpty()) {
                        getListFormSel(list, selectedList)
                    } else {
                        getList(list, selList)
                    }
                    productAdapter?.addNotify(list)
                } else {
                    list = getList(list, selList)
                    productAdapter?.addNotify(list)
                }

                if (isFirstPage()) {
                    // This reapplies the count set by setSelGoodsNum, because clearing on the
                    // first page happens after it.
                    productAdapter?.goodsNum = selGoodsNum
                }
            }

            if (it?.hasNext == true) {
                refreshLayout.finishLoadMore()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
                refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
            }
        })
        // 已选商品
        createLiveModel.liveSelectedSkuLiveData.observe(this, Observer {
            // An empty selection still loads the list, just without any marks.
            if (it.isNullOrEmpty()) {
                startRefresh()
                return@Observer
            }
            selectedList = it
            for (good in it) {

                // Only the image, SKU id, name and click URL are copied into the item. It is
                // marked checked, and yn defaults to 1 when null.
                val goods = GoodsInfo(
                    0,
                    good.imageUrl.orEmpty(),
                    0,
                    0,
                    "",
                    good.skuId ?: 0,
                    0,
                    good.skuName.orEmpty(),
                    0.0,
                    0.0,
                    true,
                    false,
                    good.clickUrl.orEmpty(),
                    good.yn ?: 1
                )
                // Every item reuses one request key. With no active listener, the Fragment Result
                // API keeps only the latest of these.
                setSelList(goods)
            }
            startRefresh()

        })
    }


    override fun initRecyclerView(recyclerView: RecyclerView) {
        super.initRecyclerView(recyclerView)
        // Vertical padding of 10dp is added only outside the live state.
        if (!isLiving)
            recyclerView.setPadding(0, SizeUtils.dp2px(10F), 0, SizeUtils.dp2px(10F))
    }

    override fun tryAgain() {
        super.tryAgain()
        if (isLivingReEdit && selList.isNullOrEmpty()) {
            showLoading()
            createLiveModel.liveSelectedSku(liveId)
        } else {
            startRefresh()
        }

    }

    fun setSelList(goods: GoodsInfo) {
        val bundle = Bundle()
        bundle.putParcelable("extra_sel_product", goods)
        setFragmentResult("request_key_product", bundle)
    }


    /**
     * The count is kept so the next first-page load can restore it on the adapter.
     */
    fun setSelGoodsNum(num: Int) {
        selGoodsNum = num
        productAdapter?.goodsNum = num
    }

    /**
     * 根据已选列表标记商品选中状态
     */
    private fun getList(dataList: List<GoodsInfo>, selList: List<GoodsInfo>?): List<GoodsInfo> {
        // This flags the items in place and returns the same list. For SKUs [1,2,3] with a
        // selection of [2], the check flags become false, true, false. A null or empty selection
        // leaves every flag as it was.
        selList?.run {
            if (isNotEmpty()) {
                for (entity in dataList) {
                    val existSelect = find {
                        it.skuId == entity.skuId
                    }
                    entity.check = existSelect != null
                }
            }
        }

        return dataList
    }

    /**
     * 根据已选商品标记可用状态（直播中）或选中状态
     */
    private fun getListFormSel(
        dataList: List<GoodsInfo>,
        selectedList: List<GoodsSelected>?
    ): List<GoodsInfo> {

        // Items are matched by skuId. While living, only enable is set; otherwise only check is
        // set, so the other flag is never touched.
        selectedList?.run {
            if (isNotEmpty()) {
                for (entity in dataList) {
                    if (isLiving) {
                        val existSelect = find {
                            it.skuId == entity.skuId
                        }
                        entity.enable = existSelect != null
                    } else {
                        val existSelect = find {
                            it.skuId == entity.skuId
                        }
                        entity.check = existSelect != null
                    }

                }
            }
        }

        return dataList

    }
}
