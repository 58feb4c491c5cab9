// Stand-in for the maker's analytics SDK com.weltetia.jdma (not published). Once the protocol is accepted, each
// event (its fields, the common info, the source values set here and the mobile check text) is queued and posted
// as one JSON object to http://<domainInterface.reportHost>/log on the SDK's own thread, gzipped when zipFlag is 1;
// events that fail to post stay queued, in order, until a later post goes through.
package com.weltetia.jdma;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltetia.jdma.minterface.ClickInterfaceParam;
import com.weltetia.jdma.minterface.CustomInterfaceParam;
import com.weltetia.jdma.minterface.ExposureInterfaceParam;
import com.weltetia.jdma.minterface.MaInitCommonInfo;
import com.weltetia.jdma.minterface.OrderInterfaceParam;
import com.weltetia.jdma.minterface.PropertyInterfaceParam;
import com.weltetia.jdma.minterface.PvInterfaceParam;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class JDMaInterface {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final List<String[]> queue = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> source = Collections.synchronizedMap(new HashMap<>());
    private static volatile boolean accepted;
    private static volatile boolean showLog;
    private static volatile MaInitCommonInfo commonInfo;
    private static long resumedAt;

    public static void init(Context context, MaInitCommonInfo info) { commonInfo = info; }
    public static void acceptProtocal(boolean accept) { accepted = accept; }
    public static void setShowLog(boolean show) { showLog = show; }
    public static void destroy() { accepted = false; }

    public static void sendPvData(Context c, MaInitCommonInfo info, PvInterfaceParam p) { send(info, "pv", p); }
    public static void sendClickData(Context c, MaInitCommonInfo info, ClickInterfaceParam p) { send(info, "click", p); }
    public static void sendExposureData(Context c, MaInitCommonInfo info, ExposureInterfaceParam p) { send(info, "exposure", p); }
    public static void sendPropertyData(Context c, MaInitCommonInfo info, PropertyInterfaceParam p) { send(info, "property", p); }
    public static void sendOrderData(Context c, MaInitCommonInfo info, OrderInterfaceParam p) { send(info, "order", p); }
    public static boolean sendCustomData(Context c, MaInitCommonInfo info, CustomInterfaceParam p) { return send(info, "custom", p); }

    public static void setMtaContent4Inside(String mta) { source.put("mta_src", mta); }
    public static void setMtaContent4OpenApp(Context c, String mta) { source.put("mta_src_open", mta); }
    public static void clearMtaSource() { source.remove("mta_src"); source.remove("mta_src_open"); }
    public static void setSessionInfo(Context c, String info) { source.put("session", info); }
    public static String getSessionInfo(Context c) { return source.get("session"); }
    public static void setSourceData(String key, String value, Context c) { source.put(key, value); }
    public static void updateUnpl(String token, String monkeyId, String params) { source.put("unpl", token + "|" + monkeyId + "|" + params); }
    public static String getUnpl() { return source.get("unpl"); }
    public static void setJdv(String jdv) { source.put("jdv", jdv); }
    public static String getJdv() { return source.get("jdv"); }
    public static void setExternalMPageParam(String param) { source.put("external_page_param", param); }

    public static synchronized void onResume(Context c) { resumedAt = System.currentTimeMillis(); }

    /** Ends a use of the app: sends its length in milliseconds. */
    public static synchronized void onPause() {
        if (resumedAt > 0) {
            HashMap<String, Object> use = new HashMap<>();
            use.put("duration", System.currentTimeMillis() - resumedAt);
            send(commonInfo, "use", use);
            resumedAt = 0;
        }
    }

    /** Events queued and not yet delivered. */
    public static long queryCount(Context c, MaInitCommonInfo info, String json) { return queue.size(); }

    private static boolean send(MaInitCommonInfo info, String type, Object param) {
        if (!accepted || info == null || info.domainInterface == null) return false;
        commonInfo = info;
        JSONObject event = (JSONObject) JSON.toJSON(param);
        synchronized (source) {
            event.putAll(source);
        }
        event.put("type", type);
        event.put("common", JSON.toJSON(info));
        event.put("mobile_check", JDMA.mobileCheckText);
        event.put("ts", System.currentTimeMillis());
        if (showLog) Log.d("JDMa", event.toJSONString());
        queue.add(new String[]{"http://" + info.domainInterface.reportHost + "/log", event.toJSONString(), String.valueOf(info.zipFlag)});
        executor.execute(JDMaInterface::flush);
        return true;
    }

    private static void flush() {
        while (!queue.isEmpty()) {
            String[] event = queue.get(0);
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(event[0]).openConnection();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                boolean zip = "1".equals(event[2]);
                if (zip) conn.setRequestProperty("Content-Encoding", "gzip");
                try (OutputStream out = zip ? new GZIPOutputStream(conn.getOutputStream()) : conn.getOutputStream()) {
                    out.write(event[1].getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                conn.disconnect();
                if (code != 200) return;
            } catch (Exception e) {
                Log.w("JDMa", "post failed: " + e);
                return;
            }
            queue.remove(0);
        }
    }
}
