/*
 * Manages a list of coupon batches that the user collects by batch ID, and reports the current
 * list back to the parent under the fragment result key "request_key_coupon". Arguments decide the
 * mode: in live dialog mode the list starts from the coupons already selected for liveId, and
 * otherwise rows can be removed through a right-side swipe menu. Lookups go through
 * CreateLiveModel, whose LiveData observers append results to the adapter and republish the list,
 * while a status code picks the content, retry or empty page. onRefresh queries whatever batch ID
 * getData last stored.
 */
package id.vellatec.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration
import id.vellatec.R
import id.vellatec.adapter.AddCouponAdapter
import id.vellatec.base.BaseRefreshFragment
import id.vellatec.extension.toSafeInt
import id.vellatec.model.CouponBatch
import id.vellatec.utils.SizeUtils
import id.vellatec.viewmodel.CreateLiveModel
import kotlinx.android.synthetic.main.fragment_add_coupon.*

class AddCouponFragment : BaseRefreshFragment() {

    private val createLiveModel by viewModels<CreateLiveModel>()
    private var couponAdapter: AddCouponAdapter? = null
    // Coupons the caller passes in as already chosen; they are appended to the adapter once,
    // during setup.
    private var selList: List<CouponBatch>? = null
    private var selectedList: List<CouponBatch>? = null
    // Batch ID last passed to getData; onRefresh queries it, and the no-data messages name it when
    // it is non-empty.
    private var batchId = ""

    private var liveId: String = ""
    private var isLiveDialog = false


    override fun onGetLayoutId(): Int {
        return R.layout.fragment_add_coupon

    }

    override fun onGetLayoutView(view: View?) {
        arguments?.let {
            // Dialog mode changes three things: the list gets a white background, there is no
            // swipe-to-delete, and the live's selected coupons are loaded at start.
            isLiveDialog = it.getBoolean("is_living_dialog")
            selList = it.getParcelableArrayList("extra_sel_coupon")
            liveId = it.getString("live_id") ?: ""

        }
        super.onGetLayoutView(view)
        setEnableRefresh(false)
        setEnableLoadMore(false)
        isDiyTryAgain = true
        couponAdapter = AddCouponAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.addItemDecoration(DefaultItemDecoration(ContextCompat.getColor(mContext, android.R.color.transparent),
            10,
            SizeUtils.dp2px(10f)))
        if (isLiveDialog) {
            recyclerView.setBackgroundColor(Color.WHITE)
        } else {
            recyclerView.setSwipeMenuCreator { _, rightMenu, _ ->
                val addItem = SwipeMenuItem(mContext)
                    .setBackgroundColor(Color.parseColor("#FFF25648")) // 设置背景。
                    .setImage(R.mipmap.ic_item_del) // 设置一个图标。
                    .setWidth(SizeUtils.dp2px(75f)) // 宽度。
                    .setHeight(-1) // 高度，充满父布局。

                rightMenu.addMenuItem(addItem) // 添加一个按钮到右侧菜单。
            }

            // Removing a row republishes the list, so the parent sees the deletion at once.
            recyclerView.setOnItemMenuClickListener { menuBridge, adapterPosition ->
                menuBridge.closeMenu()
                // 删除。
                couponAdapter?.remove(adapterPosition)
                notifyData()
            }
        }
        recyclerView.adapter = couponAdapter
        liveObserver()
        // Preselected coupons are shown before any network load, so statuses 1 and 2 below find a
        // non-empty list and keep it on screen.
        if (!selList.isNullOrEmpty()) {
            couponAdapter?.add(selList as ArrayList<CouponBatch>)
        }
        if (isLiveDialog) {
            showLoading()
            createLiveModel.liveSelectedCoupon(liveId)
        }

    }

    private fun liveObserver() {
        // Status 0 shows content; 1 shows retry only when nothing is listed yet; 2 shows the empty
        // page when the list is empty, and otherwise only a toast. For example, searching batch 12
        // while three coupons are listed toasts the no-data text for 12 rather than hiding the
        // three.
        createLiveModel.statusLiveData_2.observe(this, Observer {
            when (it) {
                0 -> {
                    showContent()
                }
                1 -> {
                    if (couponAdapter != null && couponAdapter?.list?.isNullOrEmpty() == true) {
                        showRetry()
                    }
                }
                2 -> {
                    if (couponAdapter != null && couponAdapter?.list?.isNullOrEmpty() == true) {
                        showEmpty()
                        setEmptyText(if (batchId.isNotEmpty()) getString(R.string.no_data_search, batchId) else
                            getString(R.string.no_more_data))
                    } else {
                        showToast(if (batchId.isNotEmpty()) getString(R.string.no_data_search, batchId) else
                            getString(R.string.no_more_data))
                    }
                }
            }
            // Runs for every status, so the progress dialog opened by getData is closed whatever
            // the outcome.
            dismissProgress()

        })

        // A looked-up coupon is appended rather than replacing the list, and the whole new list is
        // published.
        createLiveModel.couponLiveData.observe(this, Observer {
            couponAdapter?.add(mutableListOf(it))
            notifyData()
        })

        createLiveModel.liveSelectedCouponLiveData.observe(this, Observer {
            couponAdapter?.add(it)
            selectedList = it
            notifyData()
        })
    }

    // Rejects a batch ID that is already listed by comparing its integer form with each item's
    // batchId; for example, "12" while a coupon with batchId 12 is listed only shows a toast. With
    // items present it shows a progress dialog and refreshes directly, keeping the list visible;
    // with an empty list it goes through startRefresh instead.
    fun getData(batchId: String) {
        this.batchId = batchId
        val count = couponAdapter?.list?.count {
            batchId.toSafeInt() == it.batchId
        } ?: 0
        if (count > 0) {
            showToast(R.string.live_add_coupon_same)
            return
        }
        val nums = couponAdapter?.list?.size ?: 0
        if (nums > 0) {
            showProgress()
            onRefresh()
        } else {
            startRefresh()
        }
    }

    fun getAdapter(): AddCouponAdapter? {
        return couponAdapter
    }

    override fun onRefresh() {
        super.onRefresh()
        createLiveModel.liveCoupon(batchId)

    }

    private fun notifyData() {
        // Sends the whole adapter list rather than just the change, so the receiver can replace
        // its copy each time.
        setFragmentResult("request_key_coupon", Bundle().apply {
            putParcelableArrayList("extra_sel_coupon", couponAdapter?.list as ArrayList<CouponBatch>)
        })
    }

    override fun tryAgain() {
        super.tryAgain()
        // In dialog mode with an empty list, the live's selected coupons are requested again; in
        // every other case startRefresh is used.
        if (isLiveDialog && couponAdapter?.list?.isNullOrEmpty() == true) {
            showLoading()
            createLiveModel.liveSelectedCoupon(liveId)
        } else {
            startRefresh()
        }
    }
}
