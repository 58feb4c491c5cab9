/*
 * Wraps JDMaInterface for analytics reporting. init and the send methods rebuild the shared
 * maInitCommonInfo (app version, device id, channel, site, domains and the encryption flag) and
 * then fill one parameter object per event type (page view, click, exposure, property, order,
 * custom) to hand to the SDK with it. Because the common info is rebuilt on these calls, a later
 * setIsEncry takes effect on the next send and not only at init. pin from setPin is copied into
 * property, order and custom events, and the IP address is resolved once and cached. The other
 * methods pass session, source, mta, unpl and jdv values straight to the SDK.
 */
package com.ixvivex.react.modules.ziwuxian;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.ixvivex.utils.JDAppUtils;
import com.weltetia.jdma.JDMaInterface;
import com.weltetia.jdma.common.utils.LogUtil;
import com.weltetia.jdma.minterface.ClickInterfaceParam;
import com.weltetia.jdma.minterface.CustomInterfaceParam;
import com.weltetia.jdma.minterface.DomainInterface;
import com.weltetia.jdma.minterface.ExposureInterfaceParam;
import com.weltetia.jdma.minterface.MaInitCommonInfo;
import com.weltetia.jdma.minterface.OrderInterfaceParam;
import com.weltetia.jdma.minterface.PropertyInterfaceParam;
import com.weltetia.jdma.minterface.PvInterfaceParam;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JDMaUtils {
    private static final String TAG = JDMaUtils.class.getSimpleName();
    /**
     * Set only through setPin and read into property, order and custom events; it stays null until
     * setPin is called.
     */
    private static String pin;
    private static String uuid;
    private static String buildId;
    /**
     * Read by getMaInitCommonInfo into zipFlag as 1 or 0.
     */
    private static boolean isEncry = true;//true为加密
    /**
     * Replaced by a new instance on every getMaInitCommonInfo call, so a reference taken earlier
     * keeps the values it had then.
     */
    public static MaInitCommonInfo maInitCommonInfo;
    private static String lastEventParam;
    private static String lastEventId;
    private static int uid = -1;
    /**
     * An empty value means not yet resolved; getIPAddress fills it and later calls return the
     * cached text.
     */
    private static String ipAddress = "";

    /**
     * PV点击
     */
    public static void sendPagePv(Context context, String pageName, HashMap map, String eid) {
        // A null context drops the event before any work; map must be non-null, because its
        // toString and get calls below would throw on null.
        if (context == null) return;
        getMaInitCommonInfo(context);
        PvInterfaceParam pvInterfaceParam = new PvInterfaceParam();
        pvInterfaceParam.page_name = pageName;
        // page_param is the HashMap toString form, not JSON, e.g. a map with from=home is sent as
        // {from=home}.
        pvInterfaceParam.page_param = map.toString();
        pvInterfaceParam.page_id = eid;
        // A missing or null last_page entry gives an empty string; any other value is sent through
        // toString.
        pvInterfaceParam.lastPage = map.get("last_page") == null ? "" : map.get("last_page").toString();
        pvInterfaceParam.lastPage_param = map.get("last_page") == null ? "" : map.get("last_page").toString();
        JDMaInterface.sendPvData(context, maInitCommonInfo, pvInterfaceParam);
    }

    /**
     * Click 点击事件
     */
    public static void sendClickData(Context context, String clstag, String eventId, String pageName, HashMap map) {
        // There is no null check here, so map must be non-null for the toString call below.
        getMaInitCommonInfo(context);
        HashMap<String, String> eventIdMap = new HashMap<>();
        eventIdMap.put("eventid", eventId);
        eventIdMap.put("clstag", clstag);
        ClickInterfaceParam clickInterfaceParam = new ClickInterfaceParam();
        // Both ids travel as one map string, e.g. eventid E1 and clstag C1 become {clstag=C1,
        // eventid=E1}, with the order of the pairs set by HashMap and not fixed.
        clickInterfaceParam.event_id = eventIdMap.toString();
        clickInterfaceParam.event_param = map.toString();
        clickInterfaceParam.page_name = pageName;
        JDMaInterface.sendClickData(context, maInitCommonInfo, clickInterfaceParam);
    }

    /**
     * 曝光事件
     */
    public static void sendExposureData(Context context, String eventId, String page_param, String pageName, HashMap eventParamMap) {
        getMaInitCommonInfo(context);
        ExposureInterfaceParam exposureInterfaceParam = new ExposureInterfaceParam();
        exposureInterfaceParam.eventId = eventId;
        exposureInterfaceParam.page_param = page_param;
        // eventParam is the map's toString form, while page_param is passed through unchanged as
        // given.
        exposureInterfaceParam.eventParam = eventParamMap.toString();
        exposureInterfaceParam.page_name = pageName;
        JDMaInterface.sendExposureData(context, maInitCommonInfo, exposureInterfaceParam);

    }

    /**
     * 设置基本属性
     */
    public static void sendPropertyData(Context context, String eid, String pageName, String pageParam, String endTs) {
        getMaInitCommonInfo(context);
        PropertyInterfaceParam propertyInterfaceParam = new PropertyInterfaceParam();
        // A null context or pageName drops the event, after the common info has already been
        // rebuilt above.
        if (context == null || pageName == null) {
            return;
        }
        propertyInterfaceParam.pin = pin;
        propertyInterfaceParam.lon = "134.6";
        propertyInterfaceParam.lat = "176.8";
        propertyInterfaceParam.page_name = pageName;
        propertyInterfaceParam.page_param = pageParam;
        propertyInterfaceParam.end_ts = endTs;
        // Uses the cached getIPAddress result, which is empty when no non-loopback address could
        // be found.
        propertyInterfaceParam.ldns_ip = getIPAddress();
        JDMaInterface.sendPropertyData(context, maInitCommonInfo, propertyInterfaceParam);
    }

    // 缓存最后一个非回环地址
    public static String getIPAddress() {
        // Lookup runs only while the cache is empty, so a failed or addressless attempt is tried
        // again on the next call.
        if (TextUtils.isEmpty(ipAddress)) {
            try {
                for (NetworkInterface networkInterface : Collections
                        .list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress inetAddress : Collections.list(networkInterface
                            .getInetAddresses())) {
                        // The loop does not stop at the first match, so each later non-loopback
                        // address, IPv6 included, overwrites the earlier one; toUpperCase changes
                        // only hex letters, e.g. fe80::a becomes FE80::A.
                        if (!inetAddress.isLoopbackAddress()) {
                            ipAddress = inetAddress.getHostAddress().toUpperCase();
                        }
                    }
                }
            } catch (Exception exception) {
                // Any exception is printed and swallowed; an address stored before it was thrown
                // is kept and returned.
                exception.printStackTrace();
            }
        }
        return ipAddress;
    }


    public static void sendOrderData(Context context, String sale_ord_id) {
        getMaInitCommonInfo(context);
        OrderInterfaceParam orderInterfaceParam = new OrderInterfaceParam();
        // order_ts is the millisecond count since the epoch written as plain decimal digits.
        orderInterfaceParam.order_ts = System.currentTimeMillis() + "";
        orderInterfaceParam.sale_ord_id = sale_ord_id;
        orderInterfaceParam.pin = JDMaUtils.pin;
        JDMaInterface.sendOrderData(context, maInitCommonInfo, orderInterfaceParam);
    }

    /**
     * 业务自定义
     *
     * @param eid     业务自定义类型
     */
    public static boolean sendCustomData(Context context, String eid) {
        // pin is null here unless setPin has been called.
        getMaInitCommonInfo(context);
        CustomInterfaceParam customInterfaceParam = new CustomInterfaceParam();
        customInterfaceParam.eid = eid;
        customInterfaceParam.ela = "test_ela";
        customInterfaceParam.lon = "134.7";
        customInterfaceParam.lat = "178.7";
        customInterfaceParam.pin = JDMaUtils.pin;
        customInterfaceParam.ctp = "test_ctp";
        customInterfaceParam.par = "test_par";
        customInterfaceParam.shp = "test_shp";
        customInterfaceParam.sku = "test_sku";
        customInterfaceParam.ord = "test_ord";
        // Returns whatever JDMaInterface.sendCustomData reports for this event.
        return JDMaInterface.sendCustomData(context, maInitCommonInfo, customInterfaceParam);
    }

    /**
     * 注销
     */
    public static void destroy() {
        JDMaInterface.destroy();
    }

    /**
     * 当前时间，单位为秒，保留六位小数
     */
    public static String getCurrentMicrosecond() {
        StringBuilder stringBuilder = new StringBuilder();
        // Resolution is still milliseconds: 1234567 ms is divided by 1000 and formatted as
        // 1234.567000.
        double doubleCurrentTime = System.currentTimeMillis();
        // String.format uses Locale.US, so the decimal separator is always a dot.
        stringBuilder.append(String.format(Locale.US, "%.6f", doubleCurrentTime / 1000));
        return stringBuilder.toString();
    }

    /**
     * 如有mta_src参数有值，请在此处传入
     */
    public static void setMtaContent(Context context, String mta_src) {
        // A null or empty string is ignored and never reaches the SDK.
        if (TextUtils.isEmpty(mta_src)) return;
        try {
            // This runs before the parse, so the SDK receives the string whether or not it is
            // valid JSON.
            JDMaInterface.setMtaContent4Inside(mta_src);
            // 非法JSON时跳过setSessionInfo
            JSONObject jsonObject = new JSONObject(mta_src);
            jsonObject.has("event_series");
            setSessionInfo(context, mta_src);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 如有mta_src参数有值，请在此处传入
     */
    public static void setMtaContent4OpenApp(Context context, String mta_src) {
        if (TextUtils.isEmpty(mta_src)) return;
        try {
            // Unlike setMtaContent, no session info is stored; malformed JSON only leads to a
            // printed stack trace after the SDK has already received the string.
            JDMaInterface.setMtaContent4OpenApp(context, mta_src);
            JSONObject jsonObject = new JSONObject(mta_src);
            jsonObject.has("event_series");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * mta_src清除
     */
    public static void clearMtaContent() {
        JDMaInterface.clearMtaSource();
    }

    private static void setSessionInfo(Context context, String content) {
        JDMaInterface.setSessionInfo(context, content);
    }

    public static String getSessionInfo(Context context) {
        return JDMaInterface.getSessionInfo(context);
    }


    public static void setSourceData(String key, String value, Context context) {
        // A null or empty key or value drops the call without notice.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
        JDMaInterface.setSourceData(key, value, context);
    }

    /**
     * Synchronized on the class. It builds a fresh instance on each call, stores it in the static
     * field and returns it, so the version, device id and encryption flag are read again every
     * time.
     */
    public static synchronized MaInitCommonInfo getMaInitCommonInfo(Context context) {
        maInitCommonInfo = new MaInitCommonInfo();
        maInitCommonInfo.appv = AppUtils.getAppVersionName();
        maInitCommonInfo.appc = AppUtils.getAppVersionCode() + "";
        maInitCommonInfo.channel = "google_play";
        maInitCommonInfo.guid = JDAppUtils.getUDID();
        maInitCommonInfo.app_device = "ANDROID";
        maInitCommonInfo.site_id = "JA2018_3731172";//写死的值,不用处理
        DomainInterface domainInterface = new DomainInterface("policy.jd.com", "saturn.jd.id");
        maInitCommonInfo.domainInterface = domainInterface;
        // zipFlag is 1 while isEncry is true, as it is by default, and 0 after setIsEncry(false).
        maInitCommonInfo.zipFlag = isEncry ? 1 : 0;
        return maInitCommonInfo;
    }


    public static void init(Context context) {
        // The common info has to exist before JDMaInterface.init, which receives it; the SDK is
        // given the application context, not the caller's context.
        getMaInitCommonInfo(context);
        JDMaInterface.setShowLog(true);
        JDMaInterface.acceptProtocal(true);//同意协议才采集，否则不采集
        // The timing covers only the SDK init call, and the result goes to the debug log in
        // milliseconds.
        long initBegin = System.currentTimeMillis();
        JDMaInterface.init(context.getApplicationContext(), maInitCommonInfo);
        long initEnd = System.currentTimeMillis();
        LogUtil.d(TAG, "-----jdmasdk init waste time=" + (initEnd - initBegin) + "毫秒");
    }

    /**
     * 使用统计暂停
     */
    public static void onPause() {
        JDMaInterface.onPause();
    }


    /**
     * 使用统计开始
     */
    public static void onResume(Context context) {
        JDMaInterface.onResume(context);
    }


    public static long queryCount(Context context, String mJson) {
        // Unlike the send methods, common info is built only when none exists yet, so an earlier
        // instance is reused as it is.
        if (maInitCommonInfo == null) {
            getMaInitCommonInfo(context);
        }
        return JDMaInterface.queryCount(context, maInitCommonInfo, mJson);
    }


    public static void setPin(String pin) {
        JDMaUtils.pin = pin;
    }

    public static void setUuid(String uuid) {
        JDMaUtils.uuid = uuid;
    }

    public static void setBuildId(String buildId) {
        JDMaUtils.buildId = buildId;
    }

    public static void setIsEncry(boolean isEncry) {
        // Takes effect from the next getMaInitCommonInfo call, which init and the send methods
        // make.
        JDMaUtils.isEncry = isEncry;
    }

    /**
     * UNPL参数
     */
    public static void updateUnpl(String token, String monkeyIdentifyid, String unpl_params) {
        JDMaInterface.updateUnpl(token, monkeyIdentifyid, unpl_params);
    }

    public static String getUnpl() {
        return JDMaInterface.getUnpl();
    }

    public static void setJdv(String jdv) {
        JDMaInterface.setJdv(jdv);
    }

    public static String getJdv() {
        return JDMaInterface.getJdv();
    }

    public static void setExternalMPageParam(String param) {
        JDMaInterface.setExternalMPageParam(param);
    }

}
