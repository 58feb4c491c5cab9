package com.weltetia.sdk.oklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.CollectorStandIn;

@RunWith(RobolectricTestRunner.class)
public class OKLogTest {

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void logLinesReachTheReportServerAsTheFetchedStrategySays() throws Exception {
        CollectorStandIn collector = CollectorStandIn.start();
        try {
            collector.strategies.put("id.vellatec", "{\"enabled\":true,\"types\":["
                    + "{\"typeId\":\"log\",\"chId\":\"E\",\"enabled\":true,\"cache\":true},"
                    + "{\"typeId\":\"log\",\"chId\":\"D\",\"enabled\":true,\"cache\":false}]}");
            OKLog.init(RuntimeEnvironment.getApplication());
            await(() -> ReportSdk.getReportsdk().getStrategy().isEnabled());

            OKLog.w("tag", "warning, not reported");
            OKLog.e("tag", "error, memory channel");
            OKLog.d("tag", "debug, file channel");
            await(() -> collector.reports.size() >= 2);
            Thread.sleep(200);
            assertEquals(2, collector.reports.size());
            assertTrue(collector.reports.stream().anyMatch(r -> r.getString("msg").equals("error, memory channel")));
            assertTrue(collector.reports.stream().anyMatch(r -> r.getString("msg").equals("debug, file channel")
                    && r.getString("appId").equals("id.vellatec")));
        } finally {
            collector.stop();
        }
    }
}
