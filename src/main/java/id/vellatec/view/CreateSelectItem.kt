/*
 * Builds a form row with a title, a content text, an optional hint icon and an optional divider,
 * all set from SelItem attributes in init before the layout is inflated. Callers then set the
 * content and toggle the right arrow, and a listener receives taps on the hint icon.
 */
package id.vellatec.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import id.vellatec.R
import id.vellatec.extension.show
import id.vellatec.utils.SizeUtils
import id.vellatec.utils.ViewUtils
import kotlinx.android.synthetic.main.layout_create_item.*
import kotlinx.android.synthetic.main.layout_create_item.view.*

class CreateSelectItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // Called only for taps on the hint icon; while it is null, those taps are ignored.
    private var listener: OnItemClickListener? = null
    private var title = 0
    private var content = ""
    private var hintText = 0
    // The divider shows unless the attribute turns it off, and the hint icon stays hidden unless
    // it is turned on.
    private var haveLine = true
    private var haveTitleHint = false

    init {
        val typeArr = context.obtainStyledAttributes(attrs, R.styleable.SelItem)
        title = typeArr.getResourceId(R.styleable.SelItem_selItem_title, 0)
        content =
            typeArr.getString(R.styleable.SelItem_selItem_content).toString()
        hintText = typeArr.getResourceId(R.styleable.SelItem_selItem_hintText, 0)
        haveLine = typeArr.getBoolean(R.styleable.SelItem_selItem_haveLine, true)
        haveTitleHint = typeArr.getBoolean(R.styleable.SelItem_selItem_haveTitleHint, false)
        typeArr.recycle()
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_create_item, null)
        if (title > 0) view.tv_title.text = context.getString(title)
        view.iv_hint.visibility = if (haveTitleHint) VISIBLE else GONE
        view.iv_hint.setOnClickListener { listener?.hintClick() }
        view.line.show(haveLine)
        addView(view)
    }

    // Set content always appears bold, and the hint color goes back to the normal grey.
    fun setContent(text: String) {
        setSelTextColor(text, true)
    }

    fun getContent(): String {
        return tv_content.text.toString()
    }

    // Disabling also removes the arrow and its padding.
    fun setEnable(enable: Boolean) {
        isEnabled = enable
        initArrow(enable)
    }

    private fun setSelTextColor(text: String, sel: Boolean) {
        tv_content.typeface = Typeface.defaultFromStyle(if (sel) Typeface.BOLD else Typeface.NORMAL)
        initContentHintColor(false)
        tv_content.text = text
    }

    // true gives a red hint color and false gives grey.
    fun initContentHintColor(error: Boolean) {
        tv_content.setHintTextColor(if (error) Color.parseColor("#FFF25648") else Color.parseColor("#FFCCCCCC"))
    }

    // With the arrow shown, the text keeps 10dp of padding before the drawable; without it, the
    // padding is 0.
    fun initArrow(isEdit: Boolean) {
        tv_content.compoundDrawablePadding = if (isEdit) {
            SizeUtils.dp2px(10f)
        } else {
            0
        }
        ViewUtils.setTextViewRightDrawable(tv_content, if (isEdit) ContextCompat.getDrawable(context, R.mipmap.ic_arrow_right) else null)
    }

    // Unlike initArrow, this leaves the drawable padding unchanged.
    fun showArrow(isShow: Boolean) {
        ViewUtils.setTextViewRightDrawable(tv_content, if (isShow) ContextCompat.getDrawable(context, R.mipmap.ic_arrow_right) else null)
    }

    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun hintClick()
    }
}
