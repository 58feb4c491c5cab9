/*
 * Provides a second wrapper over the JDMaInterface SDK under send-style names for page views,
 * clicks and exposures. Each call builds an SDK parameter object and sends it with common info
 * cached in this class's own static field, separate from JDMTracker's. Click overloads accept
 * either a JSON string or RecordPair arrays, which getParamString converts to JSON. Pin and vendor
 * ID are read from JmAnalyze.paramProvider() on each call. In the view and click senders, only the
 * SDK call itself is inside a try/catch; argument preparation runs outside it.
 */
package com.jm.performance.zwx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.weltetia.jdma.JDMaInterface;
import com.weltetia.jdma.minterface.ClickInterfaceParam;
import com.weltetia.jdma.minterface.ExposureInterfaceParam;
import com.weltetia.jdma.minterface.MaInitCommonInfo;
import com.weltetia.jdma.minterface.PvInterfaceParam;
import com.jm.performance.AnayzeParamProvider;
import com.jm.performance.JmAnalyze;
import com.jm.performance.PerformanceFlavor;
import com.jm.performance.ZWXBehaveInterface;

import java.util.HashMap;

/**
 * @Description 采集SDK封装
 */
public class MaCollecter {

    /**
     * Cached common info for this class; null until a param provider is available.
     */
    private static MaInitCommonInfo maInitCommonInfo;

    /**
     * Builds the common info once a provider exists and caches it; otherwise returns null and
     * tries again on the next call.
     */
    public static MaInitCommonInfo makeMaInitInfoIfNeed() {
        if (maInitCommonInfo == null) {
            AnayzeParamProvider globalParamProvider = JmAnalyze.paramProvider();
            if (globalParamProvider != null) {
                maInitCommonInfo = new MaInitCommonInfo();
                maInitCommonInfo.site_id = "YOUR_JDMA_SITE_ID";
                maInitCommonInfo.app_device = "android";
                maInitCommonInfo.appv = globalParamProvider.getVersionName();
                maInitCommonInfo.appc = String.valueOf(globalParamProvider.getVersionCode());
                maInitCommonInfo.build = String.valueOf(globalParamProvider.getVersionCode());
                maInitCommonInfo.channel = globalParamProvider.getChannel();
                maInitCommonInfo.guid = globalParamProvider.getDeviceId();
                PerformanceFlavor.setDomainInterface(maInitCommonInfo);
            }
        }
        return maInitCommonInfo;
    }

    /**
     * page_id and page_param fall back to a ZWXBehaveInterface context only when they are null.
     * Nothing is sent when there is no common info or page_id is empty.
     */
    public static void sendPvData(Context context, String page_id, String page_param) {
        if (page_id == null && context instanceof ZWXBehaveInterface) {
            page_id = ((ZWXBehaveInterface) context).getPageID();
        }
        if (page_param == null && context instanceof ZWXBehaveInterface) {
            page_param = ((ZWXBehaveInterface) context).getPageParam();
        }
        MaInitCommonInfo commonInfo = makeMaInitInfoIfNeed();
        if (commonInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(page_id)) {
            PvInterfaceParam pvInterfaceParam = new PvInterfaceParam();
            pvInterfaceParam.page_id = page_id;
            pvInterfaceParam.page_name = page_id;
            pvInterfaceParam.page_param = page_param;
            AnayzeParamProvider globalParamProvider = JmAnalyze.paramProvider();
            if (globalParamProvider != null) {
                pvInterfaceParam.pin = globalParamProvider.getPin();
                String vendorId = globalParamProvider.getVenderId();
                if (!TextUtils.isEmpty(vendorId)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("JingMai_VenderId", vendorId);
                    pvInterfaceParam.map = map;
                }
            }
            try {
                JDMaInterface.sendPvData(context, makeMaInitInfoIfNeed(), pvInterfaceParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the page ID in steps: a null ID is taken from a ZWXBehaveInterface context, an
     * empty result then falls back to the context's simple class name, and after that to the
     * literal "null". Example: a plain context of class OrderActivity with no ID gives page_id
     * "OrderActivity". This overload leaves page_param unset.
     */
    public static void sendClickData(Context context, String event_id, String event_param, String page_id) {
        if (page_id == null && context instanceof ZWXBehaveInterface) {
            page_id = ((ZWXBehaveInterface) context).getPageID();
        }
        if (TextUtils.isEmpty(page_id) && context != null) {
            page_id = context.getClass().getSimpleName();
        }
        if (TextUtils.isEmpty(page_id)) {
            page_id = "null";
        }
        ClickInterfaceParam clickParam = new ClickInterfaceParam();
        clickParam.event_id = event_id;
        clickParam.page_id = page_id;
        clickParam.page_name = page_id;
        if (!TextUtils.isEmpty(event_param)) {
            clickParam.event_param = event_param;
        } else {
            clickParam.event_param = "";
        }
        AnayzeParamProvider globalParamProvider = JmAnalyze.paramProvider();
        if (globalParamProvider != null) {
            clickParam.pin = globalParamProvider.getPin();
            String vendorId = globalParamProvider.getVenderId();
            if (!TextUtils.isEmpty(vendorId)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("JingMai_VenderId", vendorId);
                clickParam.map = map;
            }
        }
        try {
            JDMaInterface.sendClickData(context, makeMaInitInfoIfNeed(), clickParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty arrays become null params before the call to the five-argument String
     * overload.
     */
    public static void sendClickData(Context context, String event_id, RecordPair[] eventRecordPairs, String page_id, RecordPair[] pageRecordPairs) {
        String eventParams = getParamString(eventRecordPairs);
        String pageParams = getParamString(pageRecordPairs);
        sendClickData(context, event_id, eventParams, page_id, pageParams);
    }

    /**
     * Does the same conversion as JDMTracker.getParamString but without a try block, so an
     * exception from the JSON code reaches the caller.
     */
    public static String getParamString(RecordPair[] recordPairs) {
        String event_params = null;
        if (recordPairs != null && recordPairs.length > 0) {
            JSONObject eventJson = new JSONObject();
            for (int i = 0; i < recordPairs.length; i++) {
                RecordPair pairI = recordPairs[i];
                if (pairI != null && !TextUtils.isEmpty(pairI.key) && pairI.value != null) {
                    eventJson.put(pairI.key, pairI.value);
                }
            }
            event_params = eventJson.toString();
        }
        return event_params;
    }

    /**
     * Sends page_id exactly as given, without the context fallback of the four-argument overload;
     * an empty event_param becomes "".
     */
    public static void sendClickData(Context context, String event_id, String event_param, String page_id, String page_param) {
        ClickInterfaceParam clickParam = new ClickInterfaceParam();
        clickParam.event_id = event_id;
        if (!TextUtils.isEmpty(event_param)) {
            clickParam.event_param = event_param;
        } else {
            clickParam.event_param = "";
        }
        clickParam.page_id = page_id;
        clickParam.page_name = page_id;
        clickParam.page_param = page_param;
        AnayzeParamProvider globalParamProvider = JmAnalyze.paramProvider();
        if (globalParamProvider != null) {
            clickParam.pin = globalParamProvider.getPin();
            String vendorId = globalParamProvider.getVenderId();
            if (!TextUtils.isEmpty(vendorId)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("JingMai_VenderId", vendorId);
                clickParam.map = map;
            }
        }
        try {
            JDMaInterface.sendClickData(context, makeMaInitInfoIfNeed(), clickParam);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Passes the activity straight to the SDK, with no provider or common-info check.
     */
    public static void onResume(Activity activity) {
        JDMaInterface.onResume(activity);
    }

    public static void onPause(Activity activity) {
        JDMaInterface.onPause();
    }

    public static String getSessionInfo(Context context) {
        return JDMaInterface.getSessionInfo(context);
    }

    /**
     * Uses eventParam as both the event and page params, takes pin from the caller rather than the
     * provider, and attaches no vendor map or page_name. With no try block here, an SDK exception
     * reaches the caller.
     */
    public static void sendExposureData(Context context, String page_id, String eventParam, String pin) {
        ExposureInterfaceParam param = new ExposureInterfaceParam();
        param.page_id=page_id;
        param.eventParam=eventParam;
        param.pin=pin;
        param.page_param=eventParam;
        JDMaInterface.sendExposureData(context, makeMaInitInfoIfNeed(), param);
    }
}
