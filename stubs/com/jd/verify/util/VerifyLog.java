// Stand-in for the captcha SDK (com.jd.verify, the maker's, not in the tree): its debug log.
package com.jd.verify.util;

import android.util.Log;

public class VerifyLog {
    public static void log(String message) {
        Log.d("Verify", message);
    }
}
