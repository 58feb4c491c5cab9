/*
 * Full-screen variant of the base dialog: after the activity is created it hides the status bar
 * through ImmersionBar, and in onStart it stretches the window to match the parent in both
 * directions.
 */
package id.vellatec.dialog.base

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

open class FullDialogFragment : BaseDialogFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ImmersionBar.with(this)
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * Fullscreen settings
     */
    override fun onStart() {
        super.onStart()
        mWindow?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
    }
}
