/*
 * Checks that analytics page views and clicks, APM records and crash reports reach the collector,
 * as shown in the "server:" lines StartApp returns. Each test boots its own StartApp. The run
 * helper joins the step outputs, and cached reads how many APM records of a module still sit in
 * the local database. The APM test depends on order: records accumulate in the cache until an
 * upload empties it, and an upload refused while the collector is down leaves them in place.
 */
package com.ixvivex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jd.apm.db.greendao.ApmDaoHelper;
import com.jd.apm.helper.ApmType.ModuleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** Analytics, APM and crash reports through the start: what the app sends shows in the collector's lines. */
@RunWith(RobolectricTestRunner.class)
public class CollectorJobsTest {

    private final StartApp start = new StartApp();

    {
        start.boot(null);
    }

    private String run(String... steps) {
        StringBuilder out = new StringBuilder();
        // Joining with newlines keeps each step's reply on its own lines, which the crash check
        // relies on when matching across two lines.
        for (String step : steps) out.append(start.run(step)).append('\n');
        return out.toString();
    }

    private static long cached(ModuleType module) {
        // Counts the records still stored for the module, read through ApmDaoHelper with the test
        // application context; an upload that succeeds brings this to zero.
        return ApmDaoHelper.getCount(RuntimeEnvironment.getApplication(), module);
    }

    @Test
    public void pageViewsAndClicksReachTheCollectorAndTheMobileCheckTextJoinsTheNextEvent() {
        String out = run("ZiwuxianManager.rct_pvWithPageName(\"home\",{\"from\":\"push\"})",
                "ZiwuxianManager.rct_pvWithPageName(\"live\",{\"k\":\"v\"})",
                "ZiwuxianManager.rct_clickWithEventID(\"cls1\",\"start_live\",\"live\",{\"liveId\":\"1001\"})", "idle")
                .replaceAll(",?\"mobile_check\":\"\\w+\"", ""); // a mobile check opened before (another test) lasts the process
        assertTrue(out, out.contains("server: saturn.jd.id pv: {\"page_name\":\"home\",\"page_param\":\"{from=push}\"}")
                && out.contains("server: saturn.jd.id pv: {\"page_name\":\"live\",\"page_param\":\"{k=v}\"}")
                && out.contains("server: saturn.jd.id click: {\"page_name\":\"live\",\"event_id\":\"{eventid=start_live, clstag=cls1}\","
                + "\"event_param\":\"{liveId=1001}\"}"));
        // Opening the scheme link stores "check7", and the next page view carries it as
        // mobile_check.
        out = run("open jdidsellerscheme://mobileChecker?param=check7", "ZiwuxianManager.rct_pvWithPageName(\"home\",{})", "idle");
        assertTrue(out, out.contains("pv: {\"page_name\":\"home\"") && out.contains("\"mobile_check\":\"check7\""));
    }

    @Test
    public void apmRecordsAreCachedUploadedAtTheLimitAndKeptWhileTheCollectorIsDown() {
        StandIns.collector.switchApmOn("keepLive");
        assertTrue(run("open ApmCollector.getFunList()").contains("{\"flag\":false,\"func\":\"keepLive\"}"));
        // The two web-show timings are the 2 buried records that are uploaded later.
        run("open ApmCollector.webShowTimeElapse(\"live\",\"v1\")", "open ApmCollector.webShowTimeElapse(\"list\",\"v1\")");
        // Ten system errors stay cached with no upload; the eleventh reaches the limit, and all 11
        // records go up in a single upload that empties the cache.
        for (int i = 1; i <= 10; i++) assertFalse(run("open ApmCollector.onSysError(" + i + ",\"c\",\"d\")").contains("upload"));
        assertEquals(10, cached(ModuleType.SYS_EXCEPTION));
        assertTrue(run("open ApmCollector.onSysError(11,\"c\",\"d\")").contains("server: apm.example upload sysException: kept 11 records"));
        assertEquals(0, cached(ModuleType.SYS_EXCEPTION));
        // While apmDown is set, the upload is refused and both buried records stay cached; once it
        // is cleared, the same 2 are sent and the count drops to 0.
        StandIns.collector.apmDown = true;
        assertTrue(run("open ApmCollector.uploadAllData()").contains("upload buried: refused (down), 2 records"));
        assertEquals(2, cached(ModuleType.BURIED));
        StandIns.collector.apmDown = false;
        assertTrue(run("open ApmCollector.uploadAllData()").contains("upload buried: kept 2 records"));
        assertEquals(0, cached(ModuleType.BURIED));
    }

    @Test
    public void anExceptionOfTheAppGoesToTheCrashHandlerWhoseReportReachesTheCollector() {
        // A click on a missing view throws inside run and is reported as "threw:" without ending
        // the app.
        assertEquals("threw: java.lang.IllegalArgumentException: no view nothing_here on the screen", run("click nothing_here").trim());
        // A null page parameter causes a NullPointerException on the main thread. That thread is
        // the test's own thread, hence its name in the report, and the crash handler forwards the
        // report before the app ends.
        String out = run("ZiwuxianManager.rct_pvWithPageName(\"home\",null)");
        assertTrue(out, out.contains("handed to com.jm.performance.crash.HawkExcepHandlerProxy\nthe app ended: its main thread died")
                && out.contains("server: report.example crash: thread " + Thread.currentThread().getName()
                + ": java.lang.NullPointerException"));
        assertEquals("screen: none, the app ended", start.screen());
    }
}
