/*
 * Text view that sets its font from bundled asset files chosen by the boolean styleable attributes
 * isBold, isRegular and isLight. The one- and two-argument constructors pass null attributes and a
 * zero default style to the three-argument one, which reads the flags.
 */
package id.vellatec.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import id.vellatec.R

class JDZhengTextView: AppCompatTextView {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context, attrs, defStyleAttr) {
        context.obtainStyledAttributes(attrs, R.styleable.JDZheng).apply {
            val isBold = getBoolean(R.styleable.JDZheng_isBold, false)
            val isRegular = getBoolean(R.styleable.JDZheng_isRegular, false)
            val isLight = getBoolean(R.styleable.JDZheng_isLight, false)
            // Only the first true flag applies, checked in the order bold, regular, light. With no
            // flag set, the inherited typeface stays. The typed array is recycled once the choice
            // is made.
            when {
                isBold -> {
                    typeface = Typeface.createFromAsset(context.assets,"fonts/JDZhengHT-EN-Bold.ttf")
                }
                isRegular -> {
                    typeface = Typeface.createFromAsset(context.assets,"fonts/JDZhengHT-EN-Regular.ttf")
                }
                isLight -> {
                    typeface = Typeface.createFromAsset(context.assets,"fonts/JDZhengHT-EN-Light.ttf")
                }
            }
        }.recycle()
    }

}
