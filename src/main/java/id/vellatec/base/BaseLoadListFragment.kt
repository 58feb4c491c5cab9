/*
 * Paged list fragment on top of BaseRefreshFragment that sets a RecyclerView layout, takes its
 * adapter from the subclass and observes an Int status from a fragment-scoped BaseLiveModel to
 * finish refresh or load-more and switch between content, empty and retry views. index holds the
 * page of the latest request: a refresh sets it to 1, load-more increments it first, and a failure
 * on a later page steps it back. The status handler reads isFirstPage, so index must still
 * describe the request whose result arrives. Status 0, 1 and 2 are handled, and any other value is
 * ignored.
 */
package id.vellatec.base

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import id.vellatec.R
import id.vellatec.viewmodel.BaseLiveModel
import kotlinx.android.synthetic.main.fragment_list.view.*

abstract class BaseLoadListFragment: BaseRefreshFragment() {

    companion object {
        /**
         * Page numbers start at 1.
         */
        const val INDEX_FIRST = 1
    }

    private var index = INDEX_FIRST

    protected val PAGESIZE = 20

    override fun onGetLayoutId(): Int {
        return R.layout.fragment_list
    }

    override fun onGetLayoutView(view: View) {
        super.onGetLayoutView(view)
        // The status observer is registered before the adapter is set and before any automatic
        // refresh.
        statusViewModel()
        getView()!!.recyclerView.layoutManager = onCreateLayoutManager()
        getView()!!.recyclerView.adapter = onCreateAdapter()
        initRecyclerView(getView()!!.recyclerView)
        if (enableAutoRefresh()) {
            post {
                startRefresh()
            }
        }
    }

    protected fun onCreateLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mContext)
    }

    /**
     * 初始化RecyclerView
     */
    protected open fun initRecyclerView(recyclerView: RecyclerView) {}

    private fun statusViewModel() {
        // ViewModelProvider(this) scopes the model to this fragment, so status must be posted to
        // the instance obtained with this same owner for this observer to see it.
        val mStatusModel = ViewModelProvider(this).get(BaseLiveModel::class.java)
        mStatusModel.statusLiveData.observe(this, object : Observer<Int?> {
            override fun onChanged(status: Int?) {
                // 0 ends the refresh on the first page, or the load-more on later pages, and then
                // shows the content.
                if (status != null && status == 0) {
                    if (isFirstPage()) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                    showContent()
                } else if (2 == status) {
                    if (isFirstPage()) {
                        showEmpty()
                        refreshLayout.finishRefresh()
                        refreshLayout.setNoMoreData(false)
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                } else if (1 == status) {
                    //请求失败
                    if (isFirstPage()) {
                        showRetry()
                        refreshLayout.finishRefresh(false)
                        refreshLayout.setNoMoreData(false)
                    } else {
                        // Loading page 3 fails, index drops to 2, and the next load-more asks for
                        // page 3 again.
                        resetIndex()
                        refreshLayout.finishLoadMore(false)
                        showToast(R.string.request_failed_tip)
                    }
                }
            }
        })
    }


    /**
     * 创建Adapter
     */
    protected abstract fun onCreateAdapter(): RecyclerView.Adapter<*>

    /**
     * 开始刷新数据
     */
    override fun onRefresh() {
        super.onRefresh()
        // A refresh asks for page 1 and resets index here. So isFirstPage reflects this request.
        index = INDEX_FIRST
        onLoadListData(INDEX_FIRST)
    }

    /**
     * 开始加载数据
     */
    override fun onLoadMore() {
        super.onLoadMore()
        // After a refresh index is 1, so the first load-more requests page 2, and index stays 2
        // until the result.
        onLoadListData(nextIndex())
    }

    /**
     * 加载数据
     */
    protected abstract fun onLoadListData(pageIndex: Int)

    /**
     * 为下一个数据分页做准备
     */
    private fun nextIndex(): Int {
        return ++index
    }

    /**
     * 是否是第一页
     */
    fun isFirstPage(): Boolean {
        return index == INDEX_FIRST
    }

    /**
     * 失败后退回上次请求的页码
     */
    fun resetIndex() {
        // Never drops below the first page.
        if (index>INDEX_FIRST){
            index--
        }
    }

    /**
     * 滚动到RecyclerView第一项
     */
    open fun smoothToTop() {
        if (getView()!!.recyclerView==null){
            return
        }
        val layoutManager = getView()!!.recyclerView.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            return
        }
        val firstPos = layoutManager.findFirstVisibleItemPosition()
        // With the first visible item at 40, it jumps to 12 and then animates to 0, so the smooth
        // scroll only covers a short distance.
        if (firstPos > 12) {
            getView()!!.recyclerView.scrollToPosition(12)
        }
        getView()!!.recyclerView.smoothScrollToPosition(0)
    }

    // Return false to skip the automatic first refresh after the view is set up.
    open fun enableAutoRefresh(): Boolean {
        return true
    }

}
