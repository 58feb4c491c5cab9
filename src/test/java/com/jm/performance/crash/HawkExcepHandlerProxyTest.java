/*
 * Checks that HawkExcepHandlerProxy.init installs a default uncaught-exception handler that writes
 * a report file for each crash into "crash_reports" and then hands the crash on to the handler
 * that was there before. A crash whose message names the hook class is handed on without any
 * report. The earlier default handler is saved and restored so other tests keep theirs.
 */
package com.jm.performance.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jm.performance.AnayzeParamProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HawkExcepHandlerProxyTest {

    @Test
    public void crashesAreReportedUnlessTheyComeFromAHookFramework() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A dynamic proxy answers every AnayzeParamProvider method with 1 when the method returns
        // int and with "device1" otherwise, so the report has fixed values to search for.
        AnayzeParamProvider provider = (AnayzeParamProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AnayzeParamProvider.class}, (p, m, a) -> m.getReturnType() == int.class ? 1 : "device1");
        List<Throwable> earlier = new ArrayList<>();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        // The handler in place before init records what it receives, which shows whether crashes
        // are passed on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> earlier.add(e));
        try {
            HawkExcepHandlerProxy.init(app, provider);
            // init has replaced the default handler, so it is fetched and called directly instead
            // of crashing a thread.
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            File reports = new File(app.getFilesDir(), "crash_reports");

            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            assertEquals(1, reports.listFiles().length);
            String report = new String(Files.readAllBytes(reports.listFiles()[0].toPath()));
            // The report holds the message, an appBuildTime entry and the device value from the
            // provider.
            assertTrue(report.contains("boom") && report.contains("appBuildTime") && report.contains("device1"));
            assertEquals(1, earlier.size());

            // A throwable whose message names the hook class leaves the report count at one but
            // still reaches the earlier handler.
            handler.uncaughtException(Thread.currentThread(), new RuntimeException("at com.lody.virtual.client.Hook"));
            assertEquals(1, reports.listFiles().length);
            assertEquals(2, earlier.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
