/*
 * Modal error dialog with a title, a message, a restart button and an optional ignore text and
 * close icon. Restart goes to a listener, while ignore and close only dismiss. setIsCancelable can
 * switch the optional controls later, and setTitleContent replaces the text in place.
 */
package id.vellatec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import id.vellatec.R;

public class ErrorMsgDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView errorMsgView, titleView;
    private View msgDialogView;
    private TextView ignoreView;
    private ImageView cancelIv;

    private boolean misPortrait;

    private OnErrorDialogButtonClickListener buttonClickListener;

    public void setButtonClickListener(OnErrorDialogButtonClickListener buttonListener) {
        this.buttonClickListener = buttonListener;
    }

    /**
     * isCancelable and isPortrait are unboxed, so passing null for either throws
     * NullPointerException.
     */
    public ErrorMsgDialog(Context context, String titleMsg, String msg, String restartTips, String ignoreTips, Boolean isCancelable, Boolean isPortrait) {
        super(context, R.style.DialogStyle);
        mContext = context;
        misPortrait = isPortrait;

        // Inflated from the application context, so the views take the app's theme rather than the
        // dialog's.
        msgDialogView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.error_msg_view, null);
        titleView = msgDialogView.findViewById(R.id.error_title);
        errorMsgView = msgDialogView.findViewById(R.id.error_msg);
        TextView restartTextBtn = msgDialogView.findViewById(R.id.restart_btn);
        ignoreView = msgDialogView.findViewById(R.id.ignore_view);
        cancelIv = msgDialogView.findViewById(R.id.cancel_iv);

        titleView.setText(titleMsg);
        errorMsgView.setText(msg);
        restartTextBtn.setText(restartTips);
        ignoreView.setText(ignoreTips);

        restartTextBtn.setOnClickListener(this);
        ignoreView.setOnClickListener(this);
        cancelIv.setOnClickListener(this);

        // Not cancelable removes the ignore text from the layout, but INVISIBLE keeps the close
        // icon's space; setIsCancelable applies the same rule.
        if (isCancelable) {
            ignoreView.setVisibility(View.VISIBLE);
            cancelIv.setVisibility(View.VISIBLE);
        } else {
            ignoreView.setVisibility(View.GONE);
            cancelIv.setVisibility(View.INVISIBLE);
        }

        setContentView(msgDialogView);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    public void setTitleContent(String title, String error) {
        titleView.setText(title);
        errorMsgView.setText(error);
    }


    public void setIsCancelable(boolean isCancelable) {
        if (isCancelable) {
            ignoreView.setVisibility(View.VISIBLE);
            cancelIv.setVisibility(View.VISIBLE);
        } else {
            ignoreView.setVisibility(View.GONE);
            cancelIv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        if (mId == R.id.restart_btn) {
            if (buttonClickListener != null) {
                // Restart leaves the dialog open and the listener decides what follows; with no
                // listener set, the tap does nothing.
                buttonClickListener.restartBtnClick();
            }
        } else if (mId == R.id.ignore_view) {
            dismissDialog();
        } else if (mId == R.id.cancel_iv) {
            dismissDialog();
        }

    }


    public void dismissDialog() {
        // Any exception from dismiss is caught and printed, so dismissing after the window is gone
        // does not crash the caller.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnErrorDialogButtonClickListener {
        void restartBtnClick();
    }
}
