/*
 * Installs a process-wide uncaught-exception handler in front of a crash-report SDK. The
 * constructor first records the existing default handler, then initializes the SDK, which may set
 * its own default handler, reads that back as hawkEyeHandler, and finally makes this proxy the
 * default. The order of these three steps decides which handler ends up in which field. On a
 * crash, the stack trace text is matched against a fixed pattern list. Matches are logged locally
 * and passed only to a non-system earlier handler, while other crashes go to the SDK's handler.
 */
package com.jm.performance.crash;

import android.content.Context;
import android.util.Log;

import com.jd.jm.logger.JLog;
import com.weltetia.sdk.jdcrashreport.CrashHandleCallback;
import com.weltetia.sdk.jdcrashreport.JDCrashReportConfig;
import com.weltetia.sdk.jdcrashreport.JdCrashReport;
import com.weltetia.sdk.oklog.OKLog;
import com.jm.performance.AnayzeParamProvider;
import com.jm.performance.JmAnalyze;
import com.jm.performance.PerformanceFlavor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

public class HawkExcepHandlerProxy extends SimpleExceptionHandler {

    /**
     * Checked in list order by filterException, and a match on any one of them keeps the crash
     * away from the SDK handler. The list is static, so every instance shares it.
     */
    private static List<Pattern> patterns = new ArrayList<>();

    static {
        // The two lookaheads require both names to appear somewhere in the trace, in any order.
        // [\d\D] also matches line breaks, which plain . would not, so the whole multi-line trace
        // is scanned.
        patterns.add(Pattern.compile(
                "(?=[\\d\\D]*handleRelaunchActivityInner)(?=[\\d\\D]*reportSizeConfigurations)^[\\d\\D]*$",
                Pattern.CASE_INSENSITIVE));
        // This pattern and the ones after it use .* without DOTALL, so find() succeeds when the
        // text appears on any single line of the trace. The unescaped dots match any character.
        patterns.add(Pattern.compile(".*dkplugin.*", Pattern.CASE_INSENSITIVE));
        patterns.add(Pattern.compile(".*bly.chaos.plugin.hook.*", Pattern.CASE_INSENSITIVE));
        patterns.add(Pattern.compile(".*com.lody.virtual.*", Pattern.CASE_INSENSITIVE));
        patterns.add(Pattern.compile(".*com.huawei.*", Pattern.CASE_INSENSITIVE));
    }

    private AnayzeParamProvider paramProvider;
    /**
     * Whatever was the default handler right after SDK init. If the SDK set none, or init failed,
     * this is the same object as defaultHandler.
     */
    private Thread.UncaughtExceptionHandler hawkEyeHandler;
    /**
     * The default handler in place before this proxy was built; may be null.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private HawkExcepHandlerProxy(Context context, AnayzeParamProvider anayzeParamProvider) {
        super(context);
        this.paramProvider = anayzeParamProvider;
        // Must be read before initHawkEye, because SDK init can replace the default handler.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        initHawkEye(context);
        // Read straight after init so it captures the SDK's handler before the proxy overwrites
        // the default.
        this.hawkEyeHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Each call builds another proxy around whatever is the default at that moment and initializes
     * the SDK again.
     */
    public static void init(Context context, AnayzeParamProvider anayzeParamProvider) {
        new HawkExcepHandlerProxy(context, anayzeParamProvider);
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable e) {
        if (e == null) {
            return;
        }

        // The full trace, including causes, as one string; both the filter and the local log use
        // this text.
        final String errorString = Log.getStackTraceString(e);
        if (filterException(errorString)) {
            JLog.e("HawkEyeExceptionHandlerProxy", "filterException");
            // The action given to handleSelf logs the pin and the trace. It then forwards the
            // crash only to a previous handler that is not a known system one, so a filtered crash
            // never reaches the SDK handler.
            handleSelf(() -> {
                OKLog.d("HAWK_EXCEPTION", "pin = " + paramProvider.getPin() + "\n" + errorString);

                if (defaultHandler != null && !isSystemHandler(defaultHandler)) {//交由之前设置的非系统异常处理器处理
                    defaultHandler.uncaughtException(thread, e);
                }
            });
        } else if (hawkEyeHandler != null) {
            // Non-matching crashes go only to the SDK handler; defaultHandler is not called
            // directly on this path.
            hawkEyeHandler.uncaughtException(thread, e);
        } else {
            // Reached only when no handler was the default after init. It falls back to the same
            // local route used for filtered crashes.
            handleSelf(() -> {
                OKLog.d("HAWK_EXCEPTION", "pin = " + paramProvider.getPin() + "\n" + errorString);

                if (defaultHandler != null && !isSystemHandler(defaultHandler)) {//交由之前设置的非系统异常处理器处理
                    defaultHandler.uncaughtException(thread, e);
                }
            });
        }
    }

    /**
     * Returns true at the first pattern that finds a match, and false for an empty list or no
     * match. For example, a trace containing both handleRelaunchActivityInner and
     * reportSizeConfigurations matches the first pattern.
     */
    private boolean filterException(String string) {
        // Logs the whole trace at error level on every call, before any matching.
        JLog.e("HawkEyeExceptionHandlerProxy", "filterException string = " + string);
        if (!patterns.isEmpty()) {
            for (Pattern pattern : patterns) {
                if (pattern.matcher(string).find()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Passes the device id as user id, a unique id derived from the provider, and the channel as
     * partner. Any exception is printed and swallowed, so the constructor still goes on to capture
     * and replace the default handler.
     */
    private void initHawkEye(Context context) {
        try {
            JdCrashReport.init(
                    new JDCrashReportConfig.Builder()
                            .setContext(context)
                            .setAppId("YOUR_APP_ID")
                            .setUserId(paramProvider.getDeviceId())
                            .setDeviceUniqueId(PerformanceFlavor.getCrashUploadUniqueId(paramProvider))
                            .setPartner(paramProvider.getChannel())
                            .build());
            JdCrashReport.setCrashHandleCallback(new CrashHandleCallback() {
                @Override
                public LinkedHashMap<String, String> appendExtraData(String errorMsg, String stackTrace) {
                    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(16);
                    map.put("x5Info", paramProvider.getX5Info());
                    map.put("topFragment", JmAnalyze.getDefault().getTopFragment());
                    final String appBuildTime = "2022/07/15 18:56:17";
                    map.put("appBuildTime", appBuildTime);
                    return map;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the exact runtime class name against three fixed names. A null handler or a
     * subclass of these classes does not count as a system handler.
     */
    private static boolean isSystemHandler(Thread.UncaughtExceptionHandler handler) {
        if (handler == null) {
            return false;
        }
        String handlerClsName = handler.getClass().getName();
        return handlerClsName.equals("com.android.internal.os.RuntimeInit$KillApplicationHandler")
                || handlerClsName.equals("com.android.internal.os.RuntimeInit$UncaughtHandler")
                || handlerClsName.equals("com.tencent.tinker.loader.TinkerUncaughtHandler");
    }
}
