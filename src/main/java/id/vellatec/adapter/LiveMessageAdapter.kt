/*
 * Binds viewer comments into chat rows of a live stream. A message is styled only when its spanned
 * text contains DIVIDE.RRN. The part of the name before the divider picks anchor or viewer
 * styling, and the part after it is the text shown. Any other message is shown as plain text.
 */
package id.vellatec.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import id.vellatec.R
import id.vellatec.base.BaseListAdapter
import id.vellatec.constant.DIVIDE
import id.vellatec.constant.MessageType
import id.vellatec.model.ViewerCommentItem
import kotlinx.android.synthetic.main.item_list_live_message.view.*

class LiveMessageAdapter : BaseListAdapter<ViewerCommentItem, LiveMessageAdapter.MessageHolder>() {

    // position % 4 picks a color, so a viewer's name cycles through these four colors row by row.
    // Row 5, for example, uses index 1.
    private val nameColors = arrayOf("#FFF3FF81", "#FF51ECFF", "#FFFF9797", "#FFAFFFB2")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, inflater: LayoutInflater): MessageHolder {
        val view = inflater.inflate(R.layout.item_list_live_message, parent, false)
        return MessageHolder(view)
    }

    override fun onBindViewHolder(holder: MessageHolder, position: Int, model: ViewerCommentItem) {
        holder.bind(model, position)
    }

    inner class MessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(model: ViewerCommentItem, position: Int) {
            if (model.spanned.toString().contains(DIVIDE.RRN)) {
                val name = model.name
                // the part before DIVIDE.RRN is the sender type, the part after it is shown
                val list = name.split(DIVIDE.RRN)
                // If the prefix matches neither sender type, the row's text and background are
                // left as they are.
                if (list[0] == MessageType.ANCHOR) {
                    val s = model.spanned.toString()
                    itemView.tv_content.setBackgroundResource(R.drawable.bg_live_msg_anchor)
                    // The text is cut from the first occurrence of the shown part of the name,
                    // which drops the sender-type prefix from the displayed text.
                    itemView.tv_content.text = s.substring(s.indexOf(list[1]))
                } else if (list[0] == MessageType.VIEWER) {
                    itemView.tv_content.setBackgroundResource(R.drawable.bg_live_msg_audience)
                    val name1 = model.name
                    // The visible name is taken from the name itself and colored separately. The
                    // comment content is then appended in the default color, after a space.
                    val s = name1.substring(name1.indexOf(list[1]))
                    itemView.tv_content.text = SpanUtils.with(itemView.tv_content)
                            .append(s)
                            .setForegroundColor(Color.parseColor(nameColors[position % 4]))
                            .append(" " + model.content)
                            .create()
                }
            } else {
                itemView.tv_content.text = model.spanned.toString()
            }
        }

    }

}
