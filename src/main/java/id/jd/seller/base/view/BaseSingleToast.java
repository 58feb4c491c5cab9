/*
 * Shows a centered, long-duration toast built from a custom layout that holds a message and, in
 * some overloads, a tick or caution image, through one shared instance. Each showToast call first
 * cancels the toast from the previous call, so only the latest message stays on screen. The
 * Activity overloads resolve a string resource and show nothing when the activity check fails. The
 * last toast built is kept so that it can be cancelled or shown again.
 */
package id.jd.seller.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import id.jd.seller.base.R;
import id.jd.seller.base.utils.ActivityUtils;

public class BaseSingleToast {
    private static BaseSingleToast instance;

    /**
     * The null check and the creation both run under the class lock, so concurrent first calls
     * still end up with one shared object.
     */
    public static BaseSingleToast getInst() {
        synchronized (BaseSingleToast.class) {
            if (instance == null) {
                synchronized (BaseSingleToast.class) {
                    if (instance == null) {
                        instance = new BaseSingleToast();
                    }
                }
            }
            return instance;
        }
    }

    private Handler mHandler = new Handler();
    private boolean canceled = true;


    private String message;

    private Toast mToast;

    private TextView mTextView;

    private ImageView imgToast;

    /**
     * Cancels only the toast built by the latest showToast call; any exception from cancel is
     * printed and swallowed, so callers never see it.
     */
    public void closeToast() {
        if (mToast != null) {
            try {
                mToast.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A new view and a new Toast are built on every call rather than reused, after the previous
     * toast is cancelled; the layout's image keeps whatever the layout itself sets.
     */
    public void showToast(Context context, String msg) {
        closeToast();

        message = msg;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.seller_basecore_toast_layout, null);
        mTextView = (TextView) view.findViewById(R.id.tvToastMsg);
        mTextView.setText(msg);
        mToast = new Toast(context);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(view);
        mToast.show();
    }

    /**
     * Works like the two-argument overload, but also sets the layout's image: the tick resource
     * when success is true, the caution resource when it is false.
     */
    public void showToast(Context context, String msg, boolean success) {
        closeToast();

        message = msg;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.seller_basecore_toast_layout, null);
        mTextView = (TextView) view.findViewById(R.id.tvToastMsg);
        mTextView.setText(msg);
        mToast = new Toast(context);

        imgToast = (ImageView) view.findViewById(R.id.imgToast);
        if (success){
            imgToast.setImageResource(R.mipmap.base_id_toast_tick);
        } else {
            imgToast.setImageResource(R.mipmap.base_id_toast_caution);
        }

        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(view);
        mToast.show();
    }

    /**
     * The string is resolved through the activity only after ActivityUtils.isActivityValid passes;
     * otherwise the call does nothing.
     */
    public void showToast(Activity activity, int resid) {
        if (ActivityUtils.isActivityValid(activity)) {
            showToast(activity, activity.getString(resid));
        }
    }

    public void showToast(Activity activity, int resid, boolean success) {
        if (ActivityUtils.isActivityValid(activity)) {
            showToast(activity, activity.getString(resid), success);
        }
    }

    /**
     * Re-shows the last toast built, so a showToast call must come first, since mToast starts out
     * null.
     */
    public void show() {
        mToast.show();
    }

}
