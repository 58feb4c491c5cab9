/*
 * Shows a paged, searchable list of goods for a live session and marks which ones are picked.
 * Setting searchKey starts a load, onLoadListData asks CreateLiveModel for a page, and the
 * observers registered in liveObserver update the list, the empty and retry views and the
 * load-more footer. Selection state comes from the arguments and, when re-editing with no preset
 * list, from a server call. Each goods page gets enable and check flags before it is added.
 * Picking one item is sent to the caller as a fragment result.
 */
package id.vellatec.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import id.vellatec.R
import id.vellatec.adapter.AddProductSearchAdapter
import id.vellatec.base.BaseLoadListFragment
import id.vellatec.model.GoodsInfo
import id.vellatec.model.GoodsSelected
import id.vellatec.utils.SizeUtils
import id.vellatec.viewmodel.CreateLiveModel

class AddProductSearchFragment : BaseLoadListFragment() {

    /**
     * Scoped to this fragment through viewModels(), so its LiveData is not shared with the host
     * activity.
     */
    private val createLiveModel: CreateLiveModel by viewModels()

    private var productAdapter: AddProductSearchAdapter? = null

    /**
     * An empty key is stored but starts no load. Otherwise an empty adapter goes through
     * startRefresh, while a filled one shows progress and reloads in place.
     */
    var searchKey: String = ""
        set(value) {
            field = value
            if (value.isEmpty()) return
            if (productAdapter?.list?.isEmpty() == true) {
                startRefresh()
            } else {
                showProgress()
                onRefresh()
            }
        }

    /**
     * selList, selectedList, isReEdit and liveId are read once from the arguments in
     * onGetLayoutView.
     */
    private var selList: List<GoodsInfo>? = null
    private var selectedList: List<GoodsSelected>? = null
    private var isReEdit = false
    private var liveId = ""

    override fun onCreateAdapter(): RecyclerView.Adapter<*> {
        productAdapter = AddProductSearchAdapter(this)
        return productAdapter!!
    }

    override fun onLoadListData(pageIndex: Int) {
        // The current searchKey is sent with every page, so changing the key changes which goods
        // later pages return.
        createLiveModel.liveGoodsList(pageIndex, searchKey)
    }

    override fun onGetLayoutView(view: View) {
        super.onGetLayoutView(view)
        setEnableRefresh(false)
        arguments?.let {
            selList = it.getParcelableArrayList<GoodsInfo>("extra_sel_product")
            selectedList =
                it.getParcelableArrayList<GoodsSelected>("extra_selected_product")
            isReEdit = it.getBoolean("is_living_create_re_editing", false)
            liveId = it.getString("live_id") ?: ""
        }
        liveObserver()

        // 如果是正在开播，进来时需要调之前选中的商品id接口，来区分商品是否被选中，控制下方类型是否可选中
        if (isReEdit && (selectedList == null)) {
            // The reply arrives later through liveSelectedSkuLiveData, so only pages added after
            // it arrives use the server selection.
            createLiveModel.liveSelectedSku(liveId, false)
        }
    }

    private fun liveObserver() {
        // 0: success, 1: failure, 2: empty
        createLiveModel.statusLiveData_2.observe(this) {
            when (it) {
                1 -> {
                    if (isFirstPage()) {
                        showRetry()
                        refreshLayout.setNoMoreData(false)
                    } else {
                        // On a later page only the page index is reset and the items already shown
                        // stay.
                        resetIndex()
                    }
                }

                2 -> {
                    if (isFirstPage()) {
                        showEmpty()
                        setEmptyText(
                            if (searchKey.isNotEmpty()) getString(
                                R.string.no_data_search,
                                searchKey
                            ) else getString(R.string.base_no_data)
                        )
                        refreshLayout.setNoMoreData(false)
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
            }
            // Runs for every status value, including ones the when block does not handle.
            dismissProgress()
        }
        createLiveModel.goodsLiveData.observe(this) {
            dismissProgress()
            if (isFirstPage()) {
                // The first page replaces the list, and later pages are appended.
                productAdapter?.clear()
            }
            if (it == null || it.goodsInfoList.isNullOrEmpty()) {
                refreshLayout.finishLoadMore(false)
            } else {
                it.goodsInfoList.let { list ->
                    productAdapter?.add(
                        if (!isReEdit && !selList.isNullOrEmpty()) {
                            // An existing selection outside re-edit skips the server-selected filter,
                            // so only isCheck is set and every item keeps its isEnable value.
                            getList(list, selList)
                        } else {
                            // Otherwise, isEnable marks items already on the server
                            // selection, then isCheck marks items in selList.
                            getList(getListFormSel(list, selectedList), selList)
                        }
                    )
                }
            }
            // A null response or hasNext == false ends paging and stops load-more from firing when
            // the list is short.
            if (it == null || !it.hasNext) {
                refreshLayout.finishLoadMoreWithNoMoreData()
                refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
            } else {
                refreshLayout.finishLoadMore()
            }
        }

        createLiveModel.liveSelectedSkuLiveData.observe(this) {
            if (it.isNullOrEmpty()) {
                return@observe
            }
            // A null or empty reply keeps any selectedList that came from the arguments.
            selectedList = it
        }
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        super.initRecyclerView(recyclerView)
        val layoutParams: ViewGroup.LayoutParams? = recyclerView.layoutParams
        // The 10dp top and bottom margins apply only when the parent uses FrameLayout params.
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.topMargin = SizeUtils.dp2px(10f)
            layoutParams.bottomMargin = SizeUtils.dp2px(10f)
            recyclerView.layoutParams = layoutParams
        }
    }

    override fun enableAutoRefresh(): Boolean = false


    fun setSelList(goods: GoodsInfo) {
        // 处理添加单个商品
        val result = Bundle().apply {
            putParcelable("extra_sel_product", goods)
        }
        // Sends a single item under the same "extra_sel_product" key used for the incoming list,
        // and leaves selList unchanged.
        setFragmentResult("request_key_product", result)
    }

    private fun getList(
        dataList: List<GoodsInfo>?,
        selList: List<GoodsInfo>?
    ): List<GoodsInfo>? {
        // Items are changed in place and the same list is returned.
        if (selList.isNullOrEmpty()) {
            return dataList
        }
        dataList?.forEach {
            // For example, with selList skuIds {A, C} and page items A, B, C, the check values are
            // true, false and true.
            it.check = selList.find { sel -> sel.skuId == it.skuId } != null
        }
        return dataList
    }

    private fun getListFormSel(
        dataList: List<GoodsInfo>?,
        selectedList: List<GoodsSelected>?
    ): List<GoodsInfo>? {
        // A null dataList returns null. An empty selectedList leaves every enable value as it was.
        if (selectedList.isNullOrEmpty() || dataList == null) {
            return dataList
        }
        dataList.forEach {
            it.enable = selectedList.find { sel -> sel.skuId == it.skuId } != null
        }
        return dataList
    }

    /**
     * Returns null until onCreateAdapter has run.
     */
    fun getAdapter() = productAdapter
}
