// Stand-in for the maker's analytics SDK com.weltetia.jdma (not published): its logger.
package com.weltetia.jdma.common.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
