/*
 * Shows a one-button hint dialog with the given message and button label. Pressing the button
 * dismisses it, and every dismissal reports true to the callback.
 */
package id.vellatec.utils

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import id.vellatec.R

class HintSingleDialog(
    context: Context,
    private val content: String,
    private val okStr: String,
    private val callback: ((Boolean) -> Unit)
) :
    Dialog(context, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_hint_single)
        findViewById<TextView>(R.id.tvContent).text = content
        findViewById<TextView>(R.id.tvComfrim).text = okStr

        findViewById<TextView>(R.id.tvComfrim).setOnClickListener {
            dismiss()
        }
        // Tied to dismissal rather than to the click, so closing the dialog by other means also
        // fires the callback.
        setOnDismissListener {
            callback.invoke(true)
        }
    }
}
