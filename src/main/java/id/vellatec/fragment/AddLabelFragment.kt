/*
 * Shows the live label list from CreateLiveModel with the labels the caller already picked marked
 * as checked, and hands a chosen label back to the parent as a fragment result. The base list
 * fragment calls onCreateAdapter and onLoadListData, and the whole list comes from one call, so
 * refresh and paging are turned off.
 */
package id.vellatec.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import id.vellatec.adapter.LabelAdapter
import id.vellatec.base.BaseLoadListFragment
import id.vellatec.model.Label
import id.vellatec.viewmodel.CreateLiveModel

class AddLabelFragment : BaseLoadListFragment() {

    private val createLiveModel by viewModels<CreateLiveModel>()
    private var labelAdapter: LabelAdapter? = null
    /**
     * Labels passed in as already selected; they are matched to loaded labels by tabId only.
     */
    private var selList: List<Label>? = null
    override fun onGetLayoutView(view: View) {
        super.onGetLayoutView(view)
        selList = arguments?.getParcelableArrayList("extra_sel_label")
        setEnableLoadMore(false)
        setEnableRefresh(false)
        createLiveModel.statusLiveData_2.observe(this, Observer {
            when (it) {
                0 -> showContent()
                1 -> showRetry()
                // Any other status code leaves the page as it is.
                2 -> showEmpty()
                else -> {
                }
            }
        })
        createLiveModel.labelLiveData.observe(this, Observer {
            labelAdapter?.setList(getList(it, selList))
        })
    }

    fun setSelList(label: Label) {
        setFragmentResult("request_key_label", Bundle().apply {
            putParcelable("extra_sel_label", label)
        })
    }

    /**
     * Sets each loaded item's check flag in place. For example, with selected tabIds {3}, items
     * with tabIds 2 and 3 become false and true. With no selection the flags stay as loaded.
     */
    private fun getList(dataList: List<Label>, selList: List<Label>?): List<Label> {
        if (!selList.isNullOrEmpty()) {
            for (data in dataList) {
                data.check = selList.firstOrNull {
                    it.tabId == data.tabId
                } != null
            }
        }
        return dataList
    }

    override fun onCreateAdapter(): RecyclerView.Adapter<*> {
        labelAdapter = LabelAdapter(this)

        return labelAdapter as LabelAdapter
    }

    override fun onLoadListData(pageIndex: Int) {
        createLiveModel.liveTableList()
    }

    fun getAdapter(): LabelAdapter? {
        return labelAdapter
    }


}
