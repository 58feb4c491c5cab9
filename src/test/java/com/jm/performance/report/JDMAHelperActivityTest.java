/*
 * Checks that a mobileChecker deep link resolves to JDMAHelperActivity, which finishes during
 * setup. The link's "param" value, "check1", must then appear as "mobile_check" on page-view
 * events sent later. The activity runs before the collector starts and before JDMaUtils.init, so
 * the value has to be kept for later events rather than only used while the link is handled.
 */
package com.jm.performance.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ixvivex.react.modules.ziwuxian.JDMaUtils;
import com.ixvivex.react.modules.ziwuxian.RCTZiwuxianManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.CollectorStandIn;

@RunWith(RobolectricTestRunner.class)
public class JDMAHelperActivityTest {

    @Test
    public void mobileCheckerLinkTagsLaterAnalyticsEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jdidsellerscheme://mobileChecker?param=check1"));
        // Resolution goes through the intent filters the app declares, so this also checks that
        // the scheme and host are registered.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(JDMAHelperActivity.class.getName(), target.activityInfo.name);

        JDMAHelperActivity activity = Robolectric.buildActivity(JDMAHelperActivity.class,
                link.setClassName(app, target.activityInfo.name)).setup().get();
        // The activity finishes itself as soon as it is set up.
        assertTrue(activity.isFinishing());

        CollectorStandIn collector = CollectorStandIn.start();
        try {
            JDMaUtils.init(app);
            JDMaUtils.sendPagePv(app, "checked", new HashMap(), null);
            // The page view sent afterwards carries "check1" from the link's "param" query value.
            assertEquals("check1", RCTZiwuxianManagerTest.event(collector, "pv", "checked").getString("mobile_check"));
        } finally {
            collector.stop();
        }
    }
}
