/*
 * Checks that JmAnalyze.sendClickData delivers click events to the analytics collector with the
 * event id, params and page name. When the page is null the event is filed under the application
 * class's simple name, and null params are recorded as an empty string.
 */
package com.jm.performance;

import static com.ixvivex.react.modules.ziwuxian.RCTZiwuxianManagerTest.event;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class JmAnalyzeTest {

    @Test
    public void clickReachesAnalyticsWithItsParamsAndAPageName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JmAnalyze.sendClickData(app, "Click_StartLive", "{\"liveid\":\"7\"}", "Page_StartLive");
        JmAnalyze.sendClickData(app, "Click_Other", null, null);

        // event looks up the collector's recorded event by type and page name.
        JSONObject first = event(StandIns.collector, "click", "Page_StartLive");
        assertEquals("Click_StartLive", first.getString("event_id"));
        assertEquals("{\"liveid\":\"7\"}", first.getString("event_param"));
        // The second click gave no page, so it is found under the application class's simple name.
        JSONObject second = event(StandIns.collector, "click", app.getClass().getSimpleName());
        assertEquals("", second.getString("event_param"));
    }
}
