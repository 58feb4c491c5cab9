/*
 * Shows a paged product list for one live session and lets a row start or end an explanation.
 * Pages load through getListSkuAndPrice, and observers on LiveModel's live data drive the refresh,
 * empty and retry states, append rows, and update the row kept in item once a start or end call
 * returns. A started explanation is passed to the parent as a fragment result.
 */
package id.vellatec.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import id.vellatec.R
import id.vellatec.adapter.LiveAddedProductAdapter
import id.vellatec.base.BaseLoadListFragment
import id.vellatec.model.LiveGoodsItem
import id.vellatec.viewmodel.LiveModel

class LiveAddedProductFragment : BaseLoadListFragment() {

    private val liveModel: LiveModel by viewModels()
    private var liveId = ""
    private var productAdapter: LiveAddedProductAdapter? = null
    /**
     * Row from the latest startExplain or endExplain call; the result observers read it, so it is
     * set before the model call.
     */
    private var item: LiveGoodsItem? = null
    override fun onGetLayoutView(view: View) {
        super.onGetLayoutView(view)
        liveId = arguments?.getString("live_id") ?: ""
        setEnableRefresh(false)
        // Code 0 ends the first-page refresh and shows content; 2 shows the empty state on the
        // first page, otherwise closes paging; 1 shows retry on the first page, otherwise calls
        // resetIndex, ends load-more as failed and shows a toast.
        liveModel.statusLiveData_2.observe(this) {
            when (it) {
                0 -> {
                    if (isFirstPage()) {
                        refreshLayout.finishRefresh()
                    }
                    showContent()
                }
                2 -> {
                    if (isFirstPage()) {
                        showEmpty()
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
                1 -> {
                    if (isFirstPage()) {
                        showRetry()
                    } else {
                        resetIndex()
                        refreshLayout.finishLoadMore(false)
                        showToast(R.string.request_failed_tip)
                    }
                }
            }
        }
        liveModel.liveListSkuLiveData.observe(this) {
            productAdapter?.add(it.rows)
            if (isFirstPage()) {
                productAdapter?.goodsNum = it.total
                // A first page whose total is below PAGESIZE has nothing more to load, so paging
                // closes at once.
                if (it.total >= PAGESIZE) {
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                    refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
                }
            } else {
                refreshLayout.finishLoadMore()
            }
        }

        liveModel.startExplainLiveData.observe(this) {
            dismissProgress()
            if (it) {
                // Numbers count down from goodsNum: with goodsNum 10 the first row gets 10 and
                // index 3 gets 7; a row missing from the list has indexOf -1 and gets 11. goodsNum
                // must be non-null here.
                val p: Int? = (productAdapter?.list?.indexOf(item))?.let { index ->
                    productAdapter?.let { adapter -> adapter.goodsNum!! - index }
                }
                item?.beginTime = System.currentTimeMillis()
                productAdapter?.modify(item)
                val bundle = Bundle()
                bundle.putParcelable("extra_explain_product", item);
                // With no adapter p is null and only the product is sent.
                if (p != null)
                    bundle.putInt("extra_explain_product_index", p)
                setFragmentResult("request_key_product", bundle)
            } else {
                showToast(R.string.request_failed_tip)
            }
        }
        liveModel.endExplainLiveData.observe(this) {
            dismissProgress()
            if (it) {
                item?.taskId = "hide"
                productAdapter?.modify(item)
            } else {
                showToast(R.string.request_failed_tip)
            }
        }
    }

    override fun onCreateAdapter(): RecyclerView.Adapter<*> {
        productAdapter = LiveAddedProductAdapter(this)
        // Starts from the count in the arguments, or 0 if absent; the first loaded page replaces
        // it with the total.
        productAdapter?.goodsNum = arguments?.getInt("extra_goods_num", 0) ?: 0
        return productAdapter!!
    }

    override fun onLoadListData(pageIndex: Int) {
        liveModel.getListSkuAndPrice(liveId, pageIndex)
    }

    fun startExplain(item: LiveGoodsItem) {
        this.item = item
        showProgress()
        // An item with an empty liveId falls back to the one from the arguments.
        val liveId = if (item.liveId.isEmpty()) this.liveId else item.liveId
        //调用讲解接口
        liveModel.startExplain(liveId, item.skuId)
    }

    fun endExplain(item: LiveGoodsItem) {
        this.item = item
        showProgress()
        val liveId = if (item.liveId.isEmpty()) this.liveId else item.liveId
        liveModel.endExplain(liveId, item.skuId, item.beginTime)
    }
}
