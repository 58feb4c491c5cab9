/*
 * Edit text that shows a clear icon in its right drawable slot while it has focus and holds text,
 * and empties itself when a tap ends over that icon. In init the view registers itself as its own
 * focus and text listener and keeps the latest focus state in hasFocus. After updating the icon,
 * it forwards each focus and text event to an optional ClearTextListener. A later external
 * setOnFocusChangeListener would replace the focus hook.
 */
package com.jd.feedback.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.jd.feedback.R;

/**
 * 有清除按钮的AppCompatEditText
 */
public class JDClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    private boolean hasFocus;
    private Drawable clearIcon;
    private ClearTextListener listener;

    public JDClearEditText(Context context) {
        this(context, null);
    }

    public JDClearEditText(Context context, AttributeSet attrs) {

        this(context, attrs, android.R.attr.editTextStyle);
    }

    public JDClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.delete);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without these the icon
        // would have zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        //有内容时显示图标，否则隐藏
        setClearIconVisible(!TextUtils.isEmpty(getText()) && getText().length() > 0);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onTextEdited(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (listener != null) {
            listener.onFocusStateChanged(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon follows the text only while focused, so text set on an unfocused field leaves
        // the icon hidden.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
        if (listener != null) {
            listener.onTextChange(s, start, before, count);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // After init the right slot holds either clearIcon or nothing, so taps do nothing
            // while the icon is hidden.
            if (getCompoundDrawables()[2] != null) {
                // The hit band runs from the left edge of the right drawable area to the inner
                // edge of the right padding. For example, width 300, paddingRight 10 and
                // totalPaddingRight 50 accept x between 250 and 290.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX()
                        < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    // Clearing fires onTextChanged, which hides the icon while focused. The event
                    // still reaches super below, so normal touch handling runs.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * 设置清除图标的显示与隐藏
     *
     * @param visible 是否需要展示按钮
     */
    public void setClearIconVisible(boolean visible) {
       // Keeps the left, top and bottom drawables and swaps only the right one.
       Drawable rightIcon = visible ? clearIcon : null;
       setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
               rightIcon, getCompoundDrawables()[3]);
    }

    public void setListener(ClearTextListener listener) {
        this.listener = listener;
    }

    /**
     * 文字改变监听器
     */
    public interface ClearTextListener {
        void onTextEdited(Editable s);
        void onFocusStateChanged(View v, boolean hasFocus);
        void onTextChange(CharSequence s, int start, int before, int count);
    }
}
