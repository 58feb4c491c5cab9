/*
 * Checks that OKLog sends lines to the collector as the fetched reporting strategy decides: of a
 * warning, an error and a debug line, only the error and the debug line are reported, and the
 * debug report carries the expected appId.
 */
package com.weltetia.sdk.oklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.CollectorStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class OKLogTest {

    /**
     * Polls every 50 ms for up to 100 tries (about 5 seconds), then asserts the condition, so a
     * timeout fails with an assertion instead of hanging.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void logLinesReachTheReportServerAsTheFetchedStrategySays() throws Exception {
        // the app started OKLog at launch, and it fetched the strategy the start seeds
        CollectorStandIn collector = StandIns.collector;
        await(() -> ReportSdk.getReportsdk().getStrategy().isEnabled());
        OKLog.w("tag", "warning, not reported");
        OKLog.e("tag", "error, memory channel");
        OKLog.d("tag", "debug, file channel");
        await(() -> collector.reports.size() >= 2);
        // Waits a little after the second report so that an unexpected third one, such as the
        // warning, has time to arrive and break the exact count.
        Thread.sleep(200);
        assertEquals(2, collector.reports.size());
        assertTrue(collector.reports.stream().anyMatch(r -> r.getString("msg").equals("error, memory channel")));
        assertTrue(collector.reports.stream().anyMatch(r -> r.getString("msg").equals("debug, file channel")
                && r.getString("appId").equals("id.vellatec")));
    }
}
