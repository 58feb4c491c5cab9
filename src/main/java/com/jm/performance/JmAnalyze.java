/*
 * Static holder of the app's parameter provider, set by init and read by the analytics parts. It
 * also offers a pass-through for click reports and a shared instance that names the page currently
 * on top.
 */
package com.jm.performance;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.jm.performance.zwx.MaCollecter;

import java.util.List;

/**
 * Holds the app's {@link AnayzeParamProvider} for the analytics, APM and crash parts.
 */
public class JmAnalyze {

    private static final JmAnalyze DEFAULT = new JmAnalyze();
    /**
     * Null until init runs; a later call to init replaces it.
     */
    private static AnayzeParamProvider sParamProvider;

    public static void init(AnayzeParamProvider paramProvider) {
        sParamProvider = paramProvider;
    }

    public static AnayzeParamProvider paramProvider() {
        return sParamProvider;
    }

    /**
     * Reports a click: eventParam is the event's JSON parameters and pageId the page it happened
     * on.
     */
    public static void sendClickData(Context context, String eventId, String eventParam, String pageId) {
        // Forwards the click to MaCollecter unchanged.
        MaCollecter.sendClickData(context, eventId, eventParam, pageId);
    }

    public static JmAnalyze getDefault() {
        return DEFAULT;
    }

    /**
     * Class name of the last visible fragment of the top activity, else of the activity itself.
     */
    public String getTopFragment() {
        Activity top = ActivityUtils.getTopActivity();
        if (top == null) {
            // No activity is on top, for example before any activity has started.
            return "";
        }
        if (top instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) top).getSupportFragmentManager().getFragments();
            // Walks backwards from the end of the fragment list, so the visible fragment latest in
            // the list wins. If no fragment is visible, the activity's class name is used instead.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                if (fragments.get(i).isVisible()) {
                    return fragments.get(i).getClass().getName();
                }
            }
        }
        return top.getClass().getName();
    }
}
