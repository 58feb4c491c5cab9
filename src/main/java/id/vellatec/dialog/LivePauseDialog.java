/*
 * Shows a full-screen pause dialog in which every way out resumes the live session through the
 * callback. The continue button only dismisses, and the dismiss listener set in onCreate is what
 * calls continueLive. Back-press cancellation is left enabled, and only outside touches are
 * blocked, so it resumes too.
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

public class LivePauseDialog extends Dialog {
    public interface DialogCallback {
        void continueLive();
    }

    private DialogCallback callback;

    public LivePauseDialog(@NonNull Context context, DialogCallback callback) {
        super(context, R.style.DialogStyle);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_live_pause);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.setCanceledOnTouchOutside(false);

        // Continue only dismisses: the dismiss listener below resumes, once.
        findViewById(R.id.bt_continue).setOnClickListener(v -> dismiss());

        // Runs on every dismissal, whether by button, back press or code, and skips the callback
        // when none was given.
        setOnDismissListener(dialog -> {
            if (callback != null) {
                callback.continueLive();
                dialog.dismiss();
            }

        });
    }
}
