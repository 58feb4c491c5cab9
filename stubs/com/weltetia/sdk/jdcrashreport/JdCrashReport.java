// Stand-in for the maker's crash-report SDK com.weltetia.sdk.jdcrashreport (not published). After init it is the default uncaught-exception
// handler: a crash is written as one JSON report (config, thread, stack trace and the callback's extra fields) to
// <files>/crash_reports/<time>.json and sent to the crash server (http://report.example/crash) before the process ends,
// then handed to the handler installed before it.
package com.weltetia.sdk.jdcrashreport;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class JdCrashReport {

    private static final String CRASH_URL = "http://report.example/crash";
    private static volatile JDCrashReportConfig config;
    private static volatile CrashHandleCallback callback;

    public static void init(JDCrashReportConfig crashConfig) {
        config = crashConfig;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            write(thread, e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    public static void setCrashHandleCallback(CrashHandleCallback crashHandleCallback) {
        callback = crashHandleCallback;
    }

    private static void write(Thread thread, Throwable e) {
        try {
            String stack = Log.getStackTraceString(e);
            JSONObject report = new JSONObject();
            report.put("appId", config.appId);
            report.put("userId", config.userId);
            report.put("deviceUniqueId", config.deviceUniqueId);
            report.put("partner", config.partner);
            report.put("time", System.currentTimeMillis());
            report.put("thread", thread.getName());
            report.put("stackTrace", stack);
            if (callback != null) {
                report.put("extra", callback.appendExtraData(String.valueOf(e.getMessage()), stack));
            }
            File dir = new File(config.context.getFilesDir(), "crash_reports");
            dir.mkdirs();
            try (Writer writer = new FileWriter(new File(dir, System.currentTimeMillis() + ".json"))) {
                writer.write(report.toJSONString());
            }
            // sent off the crashing thread (the main thread takes no network), which waits for it before the process ends
            Thread upload = new Thread(() -> send(report.toJSONString()), "crash report upload");
            upload.start();
            upload.join(5000);
        } catch (Throwable t) {
            Log.e("JdCrashReport", "report not written", t);
        }
    }

    private static void send(String report) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(CRASH_URL).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(report.getBytes(StandardCharsets.UTF_8));
            }
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            Log.e("JdCrashReport", "report not sent", e);
        }
    }
}
