/*
 * Shows a two-button confirm dialog whose title, message and button labels come from the
 * constructor, all set in onCreate.
 */
package id.vellatec.utils

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import id.vellatec.R
import id.vellatec.extension.hide
import kotlinx.android.synthetic.main.dialog_hint.*

class HintDialog(context: Context,
                 private val title:String,
                 private val message:String,
                 private val cancelStr:String,
                 private val okStr:String,
                 private val callback: (Boolean) -> Unit) : Dialog(context, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are looked up through synthetic properties, so they exist only after
        // setContentView.
        setContentView(R.layout.dialog_hint)
        tvTitle.hide(title.isEmpty())
        tvTitle.text = title
        tvDialogTips.text = message
        tvCancel.text = cancelStr
        tvComfrim.text = okStr

        tvCancel.setOnClickListener {
            dismiss()
        }
        // Only confirm calls callback, always with true; cancel or any other dismissal leaves it
        // uncalled.
        tvComfrim.setOnClickListener {
            callback(true)
            dismiss()
        }
    }
}
