/*
 * Hosts an AddLabelFragment for ticking labels and keeps up to 20 ticked labels in selList, which
 * is returned with RESULT_OK on confirm. The fragment reports one toggled Label per fragment
 * result under "request_key_label". setSelList then adds or removes it by its isCheck flag, or
 * undoes the tick when the cap is reached.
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
import id.vellatec.fragment.AddLabelFragment
import id.vellatec.model.Label

class AddLabelActivity : FragmentContainerActivity() {

    private val selList = arrayListOf<Label>()
    private var labelFragment: AddLabelFragment? = null

    override fun onGetLayoutId(): Int {
        return R.layout.activity_add_label
    }

    override fun onCreateFragment(): Fragment {
        labelFragment = AddLabelFragment()
        // If no list is passed, selList stays empty, the counter reads 0/20 and Confirm is
        // disabled.
        val labelList = intent.getParcelableArrayListExtra<Label>("request_data_label")
        labelList?.let {
            val bundle = Bundle().apply {
                putParcelableArrayList("extra_sel_label", it)
            }
            labelFragment?.arguments = bundle
            selList.clear()
            selList.addAll(it)
        }
        initCount()
        return labelFragment!!
    }

    override fun onViewCreated() {
        super.onViewCreated()

        findViewById<ImageView>(R.id.title_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val intent = Intent().apply {
                putParcelableArrayListExtra("request_data_label", selList)
            }
            setResult(RESULT_OK, intent)
            finish()
        }

        supportFragmentManager.setFragmentResultListener("request_key_label", this) { requestKey: String, result: Bundle ->
            val listExtra = result.getParcelable<Label>("extra_sel_label")
            listExtra?.let {
                setSelList(it)
            }
        }
    }

    private fun setSelList(label: Label) {
        // The limit only applies when a new label is being added
        if (label.isCheck && !selList.contains(label) && 20 <= selList.size) {
            // At 20 selected, ticking a 21st label resets its isCheck to false and redraws the
            // adapter, so its checkbox clears.
            val msg = getString(R.string.more_label_hint, 20.toString())
            showToast(msg)
            label.isCheck = false
            labelFragment?.getAdapter()?.notifyDataSetChanged()
            return
        }

        // The contains checks mean re-ticking a label already in the list adds no duplicate, and
        // unticking one not in the list does nothing.
        if (label.isCheck && !selList.contains(label)) {
            selList.add(label)
        }
        if (!label.isCheck && selList.contains(label)) {
            selList.remove(label)
        }
        initCount()
    }

    private fun initCount() {
        findViewById<TextView>(R.id.tvCount).text = "${getString(R.string.selected)}(${selList.size}/20)"
        // Disabling Confirm at zero keeps an empty selection from being returned.
        findViewById<TextView>(R.id.tvConfirm).isEnabled = selList.size > 0
    }

    companion object {
        fun startAction(
            context: Context,
            list: ArrayList<Label>?
        ): Intent {
            return Intent(context, AddLabelActivity::class.java).apply {
                putParcelableArrayListExtra("request_data_label", list)
            }
        }
    }
}
