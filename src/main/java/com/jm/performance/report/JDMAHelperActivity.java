/*
 * Handles a deep link: it checks that the scheme is jdidsellerscheme and the host is
 * mobileChecker, both case-insensitive, and passes the param query value to the analytics SDK's
 * mobile-check mode. It then opens the main tab screen and finishes. If any check fails, it
 * returns quietly and the activity stays open.
 */
package com.jm.performance.report;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.weltetia.amon.router.JDRouter;
import com.weltetia.jdma.JDMA;

public class JDMAHelperActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the first launch and later intents delivered to an already running instance go
        // through the same check.
        handleJDAnalyticsMobileChecker(getIntent());
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleJDAnalyticsMobileChecker(intent);
    }

    private void handleJDAnalyticsMobileChecker(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return;
        }
        if (!scheme.equalsIgnoreCase("jdidsellerscheme")) {
            return;
        }
        String host = uri.getHost();
        if (host == null) {
            return;
        }
        if (!host.equalsIgnoreCase("mobileChecker")) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        // getQueryParameter returns the decoded value. A missing or empty param stops here, before
        // the analytics SDK is called.
        String params = data.getQueryParameter("param");
        if (TextUtils.isEmpty(params)) {
            return;
        }
        JDMA.parseTextOnMobileCheckMode(params);
        if (scheme.equalsIgnoreCase("jdidsellerscheme")) {
            goMainPage(this, true);
        }
    }

    /**
     * Routes to the main tab activity with tabIndex 0. needFinish lets callers keep the current
     * activity on the back stack.
     */
    public static void goMainPage(Activity activity, boolean needFinish) {
        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex", 0);
        JDRouter.build(activity, "/JmApp/JMMainTabActivity")
                .withExtras(bundle)
                .navigation();
        // Called right after starting the route so the switch plays no transition animation.
        activity.overridePendingTransition(0, 0);
        if (needFinish) {
            activity.finish();
        }
    }

}
