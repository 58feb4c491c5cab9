/*
 * Starts a local collector, sends a page view, a click and an exposure through the analytics
 * module, and waits for each event to arrive. The checks show how the arguments come through:
 * last_page as lastPage, the click's two ids together in event_id, and the exposure's map as text
 * in eventParam.
 */
package com.ixvivex.react.modules.ziwuxian;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CollectorStandIn;

@RunWith(RobolectricTestRunner.class)
public class RCTZiwuxianManagerTest {

    /** Waits for the collector's event of a type on a page; fails after five seconds. */
    public static JSONObject event(CollectorStandIn collector, String type, String page) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // The list is scanned under its own lock so it is not read while being added to.
            synchronized (collector.events) {
                for (JSONObject event : collector.events) {
                    // The first match is returned, so an earlier event of the same type and page
                    // would be the one taken.
                    if (type.equals(event.getString("type")) && page.equals(event.getString("page_name"))) return event;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type + " event");
    }

    @Test
    public void pageViewsClicksAndExposuresReachTheAnalyticsServer() throws Exception {
        CollectorStandIn collector = CollectorStandIn.start();
        try {
            JDMaUtils.init(RuntimeEnvironment.getApplication());
            RCTZiwuxianManager manager = new RCTZiwuxianManager(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
            manager.rct_pvWithPageName("zwx", JavaOnlyMap.of("last_page", "login"), null);
            manager.rct_clickWithEventID("cls1", "eid1", "zwx", new JavaOnlyMap(), null);
            manager.rct_exposureWithID("eid2", "param2", "zwx", JavaOnlyMap.of("k", "v"), null);

            JSONObject pv = event(collector, "pv", "zwx");
            assertEquals("login", pv.getString("lastPage"));
            assertEquals("JA2018_3731172", pv.getJSONObject("common").getString("site_id"));
            assertEquals("{eventid=eid1, clstag=cls1}", event(collector, "click", "zwx").getString("event_id"));
            JSONObject exposure = event(collector, "exposure", "zwx");
            assertEquals("eid2", exposure.getString("eventId"));
            assertEquals("{k=v}", exposure.getString("eventParam"));
        } finally {
            // Stopped in finally so a failed check does not leave the collector running.
            collector.stop();
        }
    }
}
