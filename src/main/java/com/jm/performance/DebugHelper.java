/*
 * Debug aids attached to the floating dragger view.
 */
package com.jm.performance;

import android.view.View;
import android.widget.Toast;

/**
 * Debug aids behind the dragger (floating debug button).
 */
public class DebugHelper {

    /**
     * Shows the build and the user the analytics and APM records are sent for.
     */
    public static void onDraggerClick(View draggerView) {
        // This is null until JmAnalyze.init has been called; the toast then says so instead of
        // failing.
        AnayzeParamProvider p = JmAnalyze.paramProvider();
        String text = p == null ? "no param provider" : "version " + p.getVersionName() + " (" + p.getVersionCode()
                + ")\nchannel " + p.getChannel() + "\ndevice " + p.getDeviceId() + "\npin " + p.getPin();
        Toast.makeText(draggerView.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
