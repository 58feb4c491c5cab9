/*
 * Pins the base dialog's window to the bottom at full width, with a bottom animation; subclasses
 * override windowHeight, which defaults to wrap content.
 */
package id.vellatec.dialog.base

import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import id.vellatec.R

open class BottomDialogFragment : BaseDialogFragment() {
    override fun onStart() {
        super.onStart()
        mWindow?.setGravity(Gravity.BOTTOM)
        mWindow?.setWindowAnimations(R.style.BottomAnimation)
        mWindow?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, windowHeight())
    }

    open fun windowHeight(): Int {
        return ConstraintLayout.LayoutParams.WRAP_CONTENT
    }
}
