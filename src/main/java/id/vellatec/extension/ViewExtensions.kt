/*
 * View helpers for visibility and off-screen measuring. show, hide and visible differ in which
 * hidden state they use: show(false) gives INVISIBLE, while hide(true) and visible(false) give
 * GONE. measureView measures a view that may not be laid out yet, and getMeasuredWidth reads its
 * first entry.
 */
package id.vellatec.extension

import android.view.View
import android.view.ViewGroup

fun View.show(show : Boolean = true) {
    this.visibility = if (show) View.VISIBLE else View.INVISIBLE
}

fun View.hide(hide : Boolean = true) {
    this.visibility = if (hide) View.GONE else View.VISIBLE
}

fun View.visible(visible : Boolean = true) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.isGone() = this.visibility == View.GONE
fun View.getMeasuredWidth(): Int = this.measureView()[0]


fun View.measureView(): IntArray {
    var lp = layoutParams
    if (lp == null) {
        lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    //怎么获取这个值,lp.width  不是精确值，是负数
    val widthpec: Int = ViewGroup.getChildMeasureSpec(0, 0, lp.width)
    val lpHeight: Int = lp.height
    val heightSpec: Int
    heightSpec = if (lpHeight > 0) {
        View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY)
    } else {
        View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )
    }
    this.measure(widthpec, heightSpec)
    return intArrayOf(measuredWidth, measuredHeight)
}
