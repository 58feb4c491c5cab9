/*
 * Shows a translucent loading dialog whose image background runs a frame animation from onCreate
 * onward. The animation is stopped on dismiss, cancel and window detach. Each of these paths
 * tolerates a null drawable, because the field is set only once onCreate runs.
 */
package id.vellatec.utils

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.widget.ImageView
import id.vellatec.R

class ProgressDialog(context: Context) : Dialog(context, R.style.TranslucentDialogStyle) {
    private var animationDrawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress)

        // The cast fails if the layout gives this image a background that is not an
        // AnimationDrawable.
        animationDrawable =
            findViewById<ImageView>(R.id.imgLoading).background as AnimationDrawable
        animationDrawable?.start()
        setOnDismissListener {
            animationDrawable?.stop()
            dismiss()
        }
        setOnCancelListener {
            animationDrawable?.stop()
            dismiss()
        }
    }

    override fun onDetachedFromWindow() {
        animationDrawable?.let {
            if (it.isRunning) {
                it.stop()
            }
        }
        super.onDetachedFromWindow()
    }

    override fun dismiss() {
        animationDrawable?.let {
            if (it.isRunning) {
                it.stop()
            }
        }
        super.dismiss()
    }
}
