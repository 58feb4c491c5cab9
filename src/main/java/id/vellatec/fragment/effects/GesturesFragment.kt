/*
 * Reuses the filter layout and only gives its recycler view a horizontal layout manager; no
 * adapter is attached here, and its callback interface declares no methods.
 */
package id.vellatec.fragment.effects

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import id.vellatec.R

class GesturesFragment : BaseEffectsFragment<GesturesFragment.IGesturesCallBack>() {
    interface IGesturesCallBack

    override fun onGetLayoutId(): Int {
        return R.layout.fragment_effects_filter
    }

    override fun onGetLayoutView() {
        super.onGetLayoutView()
        // Same horizontal, non-reversed setup as the filter strip.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@GesturesFragment.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    fun updateLocalPathByUrl(url: String?, localPath: String?) {
    }
}
