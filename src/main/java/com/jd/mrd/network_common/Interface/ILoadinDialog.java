/*
 * Each call takes the activity the indicator belongs to, and isShow reports whether the indicator
 * is currently up.
 */
package com.jd.mrd.network_common.Interface;

import android.app.Activity;

/**
 * The loading indicator shown while requests run.
 */
public interface ILoadinDialog {

    void showDialog(Activity activity, String tips);

    void showDialog(Activity activity);

    boolean isShow();

    void dismissDialog(Activity activity);
}
