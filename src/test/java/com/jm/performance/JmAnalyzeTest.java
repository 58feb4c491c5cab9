package com.jm.performance;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.weltetia.jdma.JDMaInterface;
import com.weltetia.jdma.minterface.ClickInterfaceParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JmAnalyzeTest {

    @Test
    public void clickReachesAnalyticsWithItsParamsAndAPageName() {
        Application app = RuntimeEnvironment.getApplication();
        JmAnalyze.sendClickData(app, "Click_StartLive", "{\"liveid\":\"7\"}", "Page_StartLive");
        JmAnalyze.sendClickData(app, "Click_Other", null, null);

        List<JDMaInterface.Event> events = JDMaInterface.sentEvents();
        ClickInterfaceParam first = (ClickInterfaceParam) events.get(events.size() - 2).param;
        assertEquals("Click_StartLive", first.event_id);
        assertEquals("{\"liveid\":\"7\"}", first.event_param);
        assertEquals("Page_StartLive", first.page_id);
        ClickInterfaceParam second = (ClickInterfaceParam) events.get(events.size() - 1).param;
        assertEquals("", second.event_param);
        assertEquals(app.getClass().getSimpleName(), second.page_id);
    }
}
