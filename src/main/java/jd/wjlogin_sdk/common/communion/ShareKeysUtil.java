/*
 * Reads one string from a private preferences file keyed by package name. It returns an empty
 * string when none is recorded.
 */
package jd.wjlogin_sdk.common.communion;

import android.content.Context;

/**
 * The share keys recorded for the apps that share the login, by package name.
 */
final class ShareKeysUtil {

    static String getShareKey(Context context, String packageName) {
        return context.getSharedPreferences("wjlogin_share_keys", Context.MODE_PRIVATE).getString(packageName, "");
    }
}
