/*
 * Shows a horizontal list of effect resources and turns taps into select, unselect or download
 * requests sent to the host through ResourceCallback. The companion create builds the item list
 * from the ModelsInfo entries of one type before the view exists, and onGetLayoutView binds that
 * list to the adapter. Tapping an item that has no local path marks it as downloading (state 1)
 * and records it in mDownloadMap under its URL. The host later reports the outcome through
 * updateLocalPathByUrl or downloadError, which find the item in that map and refresh its row.
 */
package id.vellatec.fragment.effects

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jd.arbusiness.bean.ModelsInfo
import com.jd.libareffects.Utils.Logger
import id.jd.seller.base.view.BaseSingleToast
import id.vellatec.R
import id.vellatec.adapter.effects.ResourceAdapter
import id.vellatec.base.BaseListAdapter
import id.vellatec.model.effects.BaseResInfo

class ResourceFragment : BaseEffectsFragment<ResourceFragment.ResourceCallback>() {
    interface ResourceCallback {
        /**
         * 取消选中
         */
        fun onUnSelected()

        /**
         * 选中资源
         */
        fun onSelected(localPath: String)

        /**
         * 下载
         */
        fun onDownloading(resUrl: String)
    }

    private var mAdapter: ResourceAdapter? = null
    private var mResInfo: List<BaseResInfo> = ArrayList()
    /**
     * Holds the position of the latest tap handled while a callback was set; a finished download
     * is auto-selected only if it sits at this position.
     */
    private var clickPosition = 0
    /**
     * Holds items with a download in flight, keyed by resUrl. Entries leave on success with a
     * non-empty path or on error.
     */
    private val mDownloadMap: MutableMap<String, BaseResInfo> = HashMap()
    override fun onGetLayoutId(): Int {
        return R.layout.fragment_effects_filter
    }

    override fun onGetLayoutView() {
        super.onGetLayoutView()
        val recyclerView1: RecyclerView = view!!.findViewById(R.id.recyclerView)
        recyclerView1.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = ResourceAdapter(mResInfo)
        val recyclerView: RecyclerView = view!!.findViewById(R.id.recyclerView)
        recyclerView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener(object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int) {
                val callback = callback
                if (callback != null) {
                    clickPosition = pos
                    // Tapping the row that is already selected toggles it off, setting the
                    // selection to -1 and calling onUnSelected.
                    if (mAdapter != null && pos == mAdapter!!.selectedIndex) {
                        callback.onUnSelected()
                        mAdapter?.changeSelected(-1)
                    } else {
                        val info = mResInfo[pos]
                        if (info.localPath != null) {
                            mAdapter?.changeSelected(pos)
                            callback.onSelected(info.localPath)
                        } else {
                            val resUrl = info.resUrl
                            if (TextUtils.isEmpty(resUrl)) return
                            // Only state 4 (never downloaded, set by create) or state 3 (failed,
                            // set by downloadError) starts a download, so repeated taps during
                            // state 1 send no new request.
                            if (info.downloadState == 4
                                || info.downloadState == 3
                            ) {
                                Logger.d("start download!!!")
                                callback.onDownloading(resUrl)
                                info.downloadState = 1
                                mDownloadMap[resUrl] = info
                                mAdapter?.notifyItemChanged(pos)
                            }
                        }
                    }
                }
            }
        })
    }

    val currentSelectUrl: String?
        get() {
            // Before the view is built there is no adapter, so index 0 is used and the first
            // item's URL is returned.
            val selectedIndex = mAdapter?.selectedIndex ?:0
            return if (selectedIndex == -1) null else mResInfo[selectedIndex].resUrl
        }

    /**
     * 更新本地化路径
     */
    fun updateLocalPathByUrl(url: String?, localPath: String?) {
        val info: BaseResInfo? = mDownloadMap[url]
        if (info != null) {
            info.localPath = localPath
            // A null or empty path still overwrites localPath, but the item stays in mDownloadMap
            // in state 1.
            if (TextUtils.isEmpty(localPath)) return
            info.downloadState = 2
            mDownloadMap.remove(url)
            val index = mResInfo.indexOf(info)
            if (index < 0) return
            // For example, tap item 2 to download it, then tap item 5. When item 2 finishes,
            // clickPosition is 5, so item 2 only has its row redrawn, while item 5 is selected and
            // reported once it finishes.
            if (index == clickPosition) {
                mAdapter?.changeSelected(index)
                val callback = callback
                if (callback != null) {
                    callback.onSelected(info.localPath)
                }
            } else {
                mAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * Marks the item as failed (3) so that the next tap retries, removes it from the map and shows
     * a toast. A URL not in the map is ignored.
     */
    fun downloadError(url: String?) {
        val info = mDownloadMap[url]
        if (info != null) {
            info.downloadState = 3
            mDownloadMap.remove(url)
            val index = mResInfo.indexOf(info)
            if (index >= 0) {
                mAdapter?.notifyItemChanged(index)
            }
            BaseSingleToast.getInst().showToast(context, "下载失败", false)
        }
    }

    companion object {
        @JvmStatic
        fun create(infos: ArrayList<ModelsInfo>?, type: Int): ResourceFragment? {
            // Returns null when infos is null or empty, or has no entry of the given type. Items
            // start in state 2 if they have a local path, otherwise in state 4.
            if (infos != null && infos.isNotEmpty()) {
                val resInfoList = ArrayList<BaseResInfo>()
                for (info in infos) {
                    if (info.type == type) {
                        resInfoList.add(
                            BaseResInfo(
                                info.name,
                                info.logo,
                                info.localPath,
                                info.content,
                                if (info.localPath == null) 4 else 2
                            )
                        )
                    }
                }
                if (resInfoList.size > 0) {
                    val fragment = ResourceFragment()
                    // The list is set before the view is created, so onGetLayoutView passes this
                    // same list to the adapter.
                    fragment.mResInfo = resInfoList
                    return fragment
                }
            }
            return null
        }
    }
}
