/*
 * Text view that, on a long press, shows a small popup with a copy button placed above itself.
 * Tapping copy puts the view's trimmed text on the clipboard, closes the popup and shows a success
 * toast through the shared BaseSingleToast instance. The long-click handler returns true, so the
 * press is consumed and no other long-click handling follows.
 */
package id.jd.seller.base.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.PopupWindowCompat;

import id.jd.seller.base.R;

public class LongTouchCopyTextView extends AppCompatTextView {
    /**
     * Assigned after init() in each constructor; this is fine because init only registers a
     * listener, and mContext is first read when the copy button is tapped.
     */
    private Context mContext;

    public LongTouchCopyTextView(Context context) {
        super(context);
        init();
        mContext = context;
    }

    public LongTouchCopyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        mContext = context;
    }

    public LongTouchCopyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        mContext = context;
    }

    private void init() {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showWindow((TextView) v);
                return true;
            }
        });
    }

    /**
     * A new popup is built for every long press, sized to its content, with no background and
     * dismissable by outside touches.
     */
    private void showWindow(final TextView tv) {
        final PopupWindow popupWindow = new PopupWindow(getContext());
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_long_touch_copy_pop, null);
        contentView.findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Leading and trailing whitespace is trimmed before copying; the clip has no
                // label.
                ClipData clipData = ClipData.newHtmlText(null, tv.getText().toString().trim(), null);
                clipboardManager.setPrimaryClip(clipData);
                popupWindow.dismiss();
                BaseSingleToast.getInst().showToast(mContext, mContext.getString(R.string.order_copy_success), true);
            }
        });
        popupWindow.setContentView(contentView);
        // The content must be measured before showing, because the offsets below need its size and
        // an unmeasured view reports zero.
        contentView.measure(makeDropDownMeasureSpec(popupWindow.getWidth()),
                makeDropDownMeasureSpec(popupWindow.getHeight()));
        // This centers the popup horizontally over the text: a 200-pixel popup over a 120-pixel
        // view gives offsetX = -(200 - 120) / 2 = -40.
        int offsetX = -(contentView.getMeasuredWidth() - tv.getWidth()) / 2;
        // A drop-down sits just below the anchor, so moving up by the popup height plus the view
        // height puts the popup's bottom edge at the view's top, e.g. popup 80 and view 40 give
        // -120.
        int offsetY = -(contentView.getMeasuredHeight() + tv.getHeight());
        PopupWindowCompat.showAsDropDown(popupWindow, tv, offsetX, offsetY, Gravity.START);
    }

    // Wrap-content sizes are measured unconstrained, anything else exactly.
    private int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        // Under UNSPECIFIED the size part is only a hint, so the bits masked from the WRAP_CONTENT
        // constant do not limit the measured size.
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }
}
