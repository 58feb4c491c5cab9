package id.vellatec.dialog.base

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class FixedHeightBottomSheetDialog(
    context: Context, theme: Int, private val fixedHeight: Int,
    private val isTransparent: Boolean,
) : BottomSheetDialog(context, theme) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dim is cleared in onCreate, after super has set up the window attributes.
        if (isTransparent) {
            // Removes the dim behind the sheet
            val params: WindowManager.LayoutParams? = window?.attributes
            params?.dimAmount = 0f
            window?.attributes = params
        }
        // Both setters skip values of 0 or less, so a non-positive fixedHeight leaves the default
        // sheet sizing.
        setPeekHeight(fixedHeight)
        setMaxHeight(fixedHeight)
    }

    /**
     * Sets the collapsed height of the sheet; ignored when not positive.
     *
     * @param peekHeight
     */
    private fun setPeekHeight(peekHeight: Int) {
        if (peekHeight <= 0) return
        val behavior: BottomSheetBehavior<View>? = getBottomSheetBehavior()
        behavior?.peekHeight = peekHeight
    }

    /**
     * Limits the window height and pins it to the bottom; ignored when not positive.
     *
     * @param maxHeight
     */
    private fun setMaxHeight(maxHeight: Int) {
        if (maxHeight <= 0) return
        window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, maxHeight)
        window?.setGravity(Gravity.BOTTOM)
    }

    /**
     * Behavior of the design bottom sheet view, or null if it is not present.
     *
     * @return
     */
    private fun getBottomSheetBehavior(): BottomSheetBehavior<View>? {
        var behavior: BottomSheetBehavior<View>? = null
        // Looks up the sheet view the material library adds inside the dialog window; null before
        // the content exists.
        val bottomSheet = window?.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            behavior = BottomSheetBehavior.from(it)
        }
        return behavior
    }
}
