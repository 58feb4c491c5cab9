/*
 * Shows a blocking loading overlay by adding an inflated view to the activity's window decor, and
 * reuses that view on later calls instead of inflating it again. A single shared instance serves
 * all callers and remembers the activity last passed to showDialog, which isShow then inspects.
 * dismissDialog only hides the overlay, so a later showDialog on the same activity finds it by the
 * loading_rlayout id and makes it visible again.
 */
package com.jd.mrd.network_common.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.mrd.network_common.Interface.ILoadinDialog;
import com.jd.mrd.network_common.R;

public class CommonLoadingDialog implements ILoadinDialog {

    /**
     * Volatile so that the double-checked locking in getInstanceDialog hands other threads a fully
     * built instance.
     */
    private static volatile CommonLoadingDialog dialog;
    /**
     * Activity from the latest showDialog call; isShow reads it, and dismissDialog leaves it
     * unchanged.
     */
    private Activity activity;

    private CommonLoadingDialog() {
    }

    public static CommonLoadingDialog getInstanceDialog() {
        if (dialog == null) {
            synchronized (CommonLoadingDialog.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (dialog == null) {
                    dialog = new CommonLoadingDialog();
                }
            }
        }

        return dialog;
    }

    @Override
    public void showDialog(Activity activity,String tips) {
        if (activity == null)
            return;
        this.activity = activity;
        View loadingView = activity.findViewById(R.id.loading_rlayout);
        if (loadingView == null) {
            loadingView = LayoutInflater.from(activity).inflate(R.layout.loading, null);

            // Tip text is set only on a freshly inflated overlay, so a reused one keeps the text
            // it already had.
            if (tips != null) {
                TextView tipTxt = loadingView.findViewById(R.id.loading_txt);
                tipTxt.setText( tips);
            }
            // Swallow touches so the content below the overlay can't be used
            loadingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // Attaching to the decor view lays the overlay over the activity's whole content
            // rather than inside one of its layouts.
            ViewGroup decor = (ViewGroup) activity.getWindow().peekDecorView();
            decor.addView(loadingView);
            decor.invalidate();
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDialog(Activity activity) {
        if (activity==null){
            return;
        }
        this.activity=activity;
        // A null tip leaves the layout's own text in place.
        showDialog(activity,null);
    }

    @Override
    public boolean isShow() {
        if (activity==null){
            return false;
        }
        // Checks visibility as well as presence. A dismissed overlay is still found but hidden,
        // so this is false after dismissDialog on the same activity.
        View loadingView = activity.findViewById(R.id.loading_rlayout);
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void dismissDialog(Activity activity) {
       if (activity==null){
           return;
       }
        View loadingView = activity.findViewById(R.id.loading_rlayout);
        if (loadingView == null) {
            return;
        }
        // Hidden rather than removed, so the view stays in the window for the next showDialog to
        // reuse.
        loadingView.setVisibility(View.GONE);
    }
}
