/*
 * Lists eight filters in a horizontal strip above a strength slider. Picking a filter sends its
 * type through onFilterSelected, then moves the slider back to DEFAULT_PROGRESS and reports that
 * value itself, because progress set in code does not count as a user move. Later user moves are
 * sent through onFilterValueChanged.
 */
package id.vellatec.fragment.effects

import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jd.libareffects.Constants
import id.vellatec.R
import id.vellatec.adapter.effects.FilterAdapter
import id.vellatec.base.BaseListAdapter
import id.vellatec.model.effects.FilterInfo

class FilterFragment : BaseEffectsFragment<FilterFragment.IFilterCallback>() {

    interface IFilterCallback {
        fun onFilterSelected(filterType: Constants.FilterType?)
        fun onFilterValueChanged(cur: Int)
    }

    override fun onGetLayoutId(): Int = R.layout.fragment_effects_filter

    override fun onGetLayoutView() {
        super.onGetLayoutView()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            // Horizontal and not reversed, so filters scroll sideways in list order.
            layoutManager = LinearLayoutManager(this@FilterFragment.context, LinearLayoutManager.HORIZONTAL, false)
        }

        // The list order is the display order, so a clicked position indexes straight into it.
        val filterAdapter = FilterAdapter(createARFilterInfoList())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            adapter = filterAdapter
        }

        // The strength slider sends the user's moves; a newly picked filter puts it back to the default.
        val seekBar = requireView().findViewById<SeekBar>(R.id.filterSeekBar)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user moves are forwarded; the reset on selection is reported separately
                // below.
                if (fromUser) callback?.onFilterValueChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        filterAdapter.setOnItemClickListener(object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // With no callback attached a click does nothing, and the slider is not reset
                // either.
                callback?.apply {
                    // The adapter's list is typed loosely, so the element is cast back to
                    // FilterInfo.
                    val filterInfo = filterAdapter.getList()[position] as FilterInfo
                    onFilterSelected(filterInfo.getResources())
                    seekBar.progress = DEFAULT_PROGRESS
                    // Sent after onFilterSelected so the default value applies to the new filter.
                    onFilterValueChanged(DEFAULT_PROGRESS)
                }
            }
        })

    }

    /**
     * Each entry pairs a filter type with its label string and icon; the order here is the order
     * on screen.
     */
    private fun createARFilterInfoList(): List<FilterInfo> {
        val result: MutableList<FilterInfo> = ArrayList()
        result.add(
                FilterInfo(
                        Constants.FilterType.NORMAL,
                        R.string.filter_normal,
                        R.mipmap.ic_filter_normal
                )
        )

        result.add(
                FilterInfo(
                        Constants.FilterType.CHUJIAN,
                        R.string.filter_chujian,
                        R.mipmap.ic_filter_chujian
                )
        )
        result.add(
                FilterInfo(
                        Constants.FilterType.SOFT,
                        R.string.filter_soft,
                        R.mipmap.ic_filter_soft
                )
        )
        result.add(
                FilterInfo(
                        Constants.FilterType.ZIRAN2,
                        R.string.filter_ziran2,
                        R.mipmap.ic_filter_ziran2
                )
        )
        result.add(
                FilterInfo(
                        Constants.FilterType.LENGYANG,
                        R.string.filter_lengyang,
                        R.mipmap.ic_filter_lengyang
                )
        )
        result.add(
                FilterInfo(
                        Constants.FilterType.HAIDAO,
                        R.string.filter_haidao,
                        R.mipmap.ic_filter_haidao
                )
        )
        result.add(
                FilterInfo(
                        Constants.FilterType.QIANNUAN,
                        R.string.filter_qiannuan,
                        R.mipmap.ic_filter_qiannuan
                )
        )
        result.add(
                FilterInfo(
                        Constants.FilterType.COLD,
                        R.string.filter_cold1,
                        R.mipmap.ic_filter_oxygen
                )
        )
        // Builds a new list on each call; onGetLayoutView calls it once per view setup.
        return result
    }

    companion object {
        // slider进度默认值为50。
        const val DEFAULT_PROGRESS = 50
    }
}
