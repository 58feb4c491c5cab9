/*
 * Shows a full-screen, non-cancellable dialog for stopping a live session and passes both choices
 * to a callback supplied by the caller. The continue button calls continueLive and then closes the
 * dialog. The stop button passes the dialog to endLive and leaves closing it to the callback. With
 * no callback, neither button does anything.
 */
package id.vellatec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import id.vellatec.R;

public class LiveCloseDialog extends Dialog {

    public interface DialogCallback {

        public void continueLive();

        public void endLive(Dialog dialog);

    }

    private DialogCallback callback;
    public LiveCloseDialog(@NonNull Context context, DialogCallback callback) {
        super(context, R.style.DialogStyle);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_live_stop);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Touching outside and pressing back are both disabled, so the dialog closes only through
        // its buttons or an explicit dismiss call.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        findViewById(R.id.bt_stop_continue).setOnClickListener(v -> {
            if (callback != null) {
                callback.continueLive();
                dismiss();
            }
        });

        // The dialog stays open here, and endLive receives it so the caller decides when to
        // dismiss it.
        findViewById(R.id.bt_stop).setOnClickListener(v -> {
            if (callback != null) {
                callback.endLive(this);
            }
        });
    }

    /**
     * Dismisses the dialog and catches any exception, which only has its stack trace printed.
     */
    public void dismissDialog() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
