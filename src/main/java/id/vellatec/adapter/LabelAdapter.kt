/*
 * Lists labels as checkbox rows and reports each toggle to the owning AddLabelFragment. The holder
 * keeps its bound Label in the item view's tag, so its listeners, set once, always act on the
 * current label.
 */
package id.vellatec.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import id.vellatec.R
import id.vellatec.base.BaseListAdapter
import id.vellatec.fragment.AddLabelFragment
import id.vellatec.model.Label

class LabelAdapter(private val fragment: AddLabelFragment) :
    BaseListAdapter<Label, LabelAdapter.LabelHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
        inflater: LayoutInflater
    ): LabelHolder {
        return LabelHolder(
            inflater.inflate(
                R.layout.item_list_label,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: LabelHolder, position: Int, model: Label) {
        holder.bind(model)
    }

    inner class LabelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // A row tap is forwarded to the checkbox, so both paths flip the label once.
            itemView.setOnClickListener {
                itemView.findViewById<CheckBox>(R.id.cb_label).performClick()
            }
            // The CheckBox toggles its own display on click; flipping isCheck here keeps the model
            // in step before the fragment receives it.
            itemView.findViewById<CheckBox>(R.id.cb_label).setOnClickListener {
                val model = itemView.tag as Label
                model.isCheck = !model.isCheck
                fragment.setSelList(model)
            }
        }

        fun bind(model: Label) {
            // The tag must be set before any click, because the listener casts it back to Label.
            itemView.tag = model
            itemView.findViewById<TextView>(R.id.tv_label).text = model.tabName
            itemView.findViewById<CheckBox>(R.id.cb_label).isChecked = model.isCheck
        }
    }
}
