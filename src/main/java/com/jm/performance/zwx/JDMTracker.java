/*
 * Wraps the JDMaInterface analytics calls so callers can report page views, clicks and exposures
 * with an ID plus parameters, given either as a JSON string or as RecordPair arrays. The overloads
 * turn RecordPair arrays into JSON through getParamString and then hand off to trackClickBase,
 * trackExposureBase, trackPVBase or the mini-app variants. Each of those builds an SDK parameter
 * object, copies pin and vendor ID from JmAnalyze.paramProvider(), and sends it with the shared
 * common info. That common info is built lazily in makeMaInitInfoIfNeed and cached in a static
 * field. The send paths catch exceptions and print them rather than passing them to the caller.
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
public class JDMTracker {
    /**
     * App and device info sent with every event; stays null until a param provider exists, then
     * the same object is reused.
     */
    private static MaInitCommonInfo maInitCommonInfo;

    /**
     * Builds the common info on the first call that finds a provider and caches it, so later calls
     * return the cached object even if the provider's values have since changed. If
     * JmAnalyze.paramProvider() is null, nothing is cached and null is returned, and the next call
     * tries again. The version code is written to both appc and build, and
     * PerformanceFlavor.setDomainInterface then fills the rest of the object.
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
     * Sends event and page params as null, so trackClickBase sends event_param as "".
     */
    public static void trackClick(Context context, String event_id, String page_id) {
        trackClickBase(context, event_id, null, page_id, null);
    }

    /**
     * Sends only event params; page ID and page params are null.
     */
    public static void trackClick(Context context, String event_id, RecordPair[] eventParams) {
        trackClickBase(context, event_id, getParamString(eventParams), null, null);
    }

    /**
     * Takes page ID and params from the page object when one is given. Its pair array wins over
     * getPageParam(), which is used only when getPageParamPairs() returns null. A null page object
     * sends no page data.
     */
    private static void trackClick(Context context, String event_id, RecordPair[] recordPairs, ZWXBehaveInterface pageBehaveInterface) {
        String eventParam = getParamString(recordPairs);
        String pageId = null;
        String pageParam = null;
        if (pageBehaveInterface != null) {
            pageId = pageBehaveInterface.getPageID();
            RecordPair[] pageRecordPairs = pageBehaveInterface.getPageParamPairs();
            if (pageRecordPairs != null) {
                pageParam = getParamString(pageRecordPairs);
            } else {
                pageParam = pageBehaveInterface.getPageParam();
            }
        }
        trackClickBase(context, event_id, eventParam, pageId, pageParam);
    }

    /**
     * Both arrays go through getParamString, so a null or empty array sends null for that param.
     */
    public static void trackClick(Context context, String event_id, RecordPair[] recordPairs, String page_id, RecordPair[] pageRecordPairs) {
        String eventParams = getParamString(recordPairs);
        String pageParams = getParamString(pageRecordPairs);
        trackClickBase(context, event_id, eventParams, page_id, pageParams);
    }

    /**
     * Replaces a null or empty event_param with "", but leaves page_param as given; page_name
     * always mirrors page_id. The vendor map is attached only when the provider returns a
     * non-empty vendor ID, and pin stays unset when there is no provider. Any exception, including
     * one from the SDK call, is printed and swallowed.
     */
    public static void trackClickBase(Context context, String event_id, String event_param, String page_id, String page_param) {
        try {
            ClickInterfaceParam clickInterfaceParam = new ClickInterfaceParam();
            clickInterfaceParam.event_id = event_id;
            if (TextUtils.isEmpty(event_param)) {
                event_param = "";
            }
            clickInterfaceParam.event_param = event_param;
            clickInterfaceParam.page_id = page_id;
            clickInterfaceParam.page_name = page_id;
            clickInterfaceParam.page_param = page_param;

            AnayzeParamProvider globalParamProvider = JmAnalyze.paramProvider();
            if (globalParamProvider != null) {
                clickInterfaceParam.pin = globalParamProvider.getPin();
                String vendorId = globalParamProvider.getVenderId();
                if (!TextUtils.isEmpty(vendorId)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("JingMai_VenderId", vendorId);
                    clickInterfaceParam.map = map;
                }
            }
            // makeMaInitInfoIfNeed can return null here if no provider has been seen yet, and that
            // null is what the SDK receives.
            JDMaInterface.sendClickData(context, makeMaInitInfoIfNeed(), clickInterfaceParam);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Sends exposures with event params only; page fields are null.
     */
    public static void trackExposure(Context context, String eventId, RecordPair[] recordPairs) {
        trackExposureBase(context, eventId, getParamString(recordPairs), null, null);
    }

    public static void trackExposure(Context context, String eventId, RecordPair[] recordPairs, String page_id, RecordPair[] pageRecordPairs) {
        String eventParams = getParamString(recordPairs);
        String pageParams = getParamString(pageRecordPairs);
        trackExposureBase(context, eventId, eventParams, page_id, pageParams);
    }

    /**
     * Follows trackClickBase, except that eventParam is passed through as is, so a null stays null
     * instead of becoming "".
     */
    public static void trackExposureBase(Context context, String eventId, String eventParam, String page_id, String page_param) {
        try {
            ExposureInterfaceParam exposureInterfaceParam = new ExposureInterfaceParam();
            exposureInterfaceParam.eventId = eventId;
            exposureInterfaceParam.eventParam = eventParam;
            exposureInterfaceParam.page_id = page_id;
            exposureInterfaceParam.page_name = page_id;
            exposureInterfaceParam.page_param = page_param;

            AnayzeParamProvider globalParamProvider = JmAnalyze.paramProvider();
            if (globalParamProvider != null) {
                exposureInterfaceParam.pin = globalParamProvider.getPin();
                String vendorId = globalParamProvider.getVenderId();
                if (!TextUtils.isEmpty(vendorId)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("JingMai_VenderId", vendorId);
                    exposureInterfaceParam.map = map;
                }
            }
            JDMaInterface.sendExposureData(context, makeMaInitInfoIfNeed(), exposureInterfaceParam);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }


    /**
     * @param context
     * @param pageBehaveInterface 此处可传入一个匿名 ZWXBehaveInterface 对象
     */
    public static void trackPVBase(Context context, ZWXBehaveInterface pageBehaveInterface) {
        // Sends nothing for a null page object or one whose getPageID() is null. A non-empty
        // getPageParam() string is preferred, and the pair array is used only otherwise. This is
        // the reverse of the priority in the private trackClick.
        if (pageBehaveInterface == null) {
            return;
        }
        if (pageBehaveInterface.getPageID() == null) {
            return;
        }
        String pageParam = pageBehaveInterface.getPageParam();
        if (!TextUtils.isEmpty(pageParam)) {
            trackPVBase(context, pageBehaveInterface.getPageID(), pageParam);
        } else {
            trackPV(context, pageBehaveInterface.getPageID(), pageBehaveInterface.getPageParamPairs());
        }
    }

    /**
     * A null or empty array gives a null param, which trackPVBase may then replace with one taken
     * from the context.
     */
    public static void trackPV(Context context, String page_id, RecordPair[] recordPairs) {
        String pageParam = getParamString(recordPairs);
        trackPVBase(context, page_id, pageParam);
    }

    /**
     * Passing null lets trackPVBase fill the param from a context that implements
     * ZWXBehaveInterface.
     */
    public static void trackPV(Context context, String page_id) {
        String pageParam = null;
        trackPVBase(context, page_id, pageParam);
    }

    public static void trackPVBase(Context context, String page_id, String page_param) {
        try {
            // Falls back to the context only for null values; an empty string is kept, and an
            // empty page_id means nothing is sent.
            if (page_id == null && context instanceof ZWXBehaveInterface) {
                page_id = ((ZWXBehaveInterface) context).getPageID();
            }
            if (page_param == null && context instanceof ZWXBehaveInterface) {
                page_param = ((ZWXBehaveInterface) context).getPageParam();
            }
            // A null result means no provider has been available yet, so the view is dropped
            // without being sent.
            MaInitCommonInfo commonInfo = makeMaInitInfoIfNeed();
            if (commonInfo == null) {
                return;
            }
            // Example: a caller passing page_id "" keeps "", TextUtils.isEmpty is true, and no
            // data is sent.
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
                JDMaInterface.sendPvData(context, makeMaInitInfoIfNeed(), pvInterfaceParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like trackClickBase but also puts a miniAppId entry in the extra map. That entry is
     * added only inside the vendor-ID branch, so with no vendor ID the map and the mini app ID are
     * both left out.
     */
    public static void trackClickForMini(Context context, String event_id, String eventParam, String page_id, String page_param,String miniAppId) {
        try {
            ClickInterfaceParam clickInterfaceParam = new ClickInterfaceParam();
            clickInterfaceParam.event_id = event_id;
            if (TextUtils.isEmpty(eventParam)) {
                eventParam = "";
            }
            clickInterfaceParam.event_param = eventParam;
            clickInterfaceParam.page_id = page_id;
            clickInterfaceParam.page_name = page_id;
            clickInterfaceParam.page_param = page_param;

            AnayzeParamProvider globalParamProvider = JmAnalyze.paramProvider();
            if (globalParamProvider != null) {
                clickInterfaceParam.pin = globalParamProvider.getPin();
                String vendorId = globalParamProvider.getVenderId();
                if (!TextUtils.isEmpty(vendorId)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("JingMai_VenderId", vendorId);
                    map.put("miniAppId",miniAppId);
                    clickInterfaceParam.map = map;
                }
            }
            JDMaInterface.sendClickData(context, makeMaInitInfoIfNeed(), clickInterfaceParam);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Follows trackPVBase(Context, String, String), with miniAppId added next to the vendor ID
     * under the same condition.
     */
    public static void trackPVForMini(Context context, String page_id, String page_param,String miniAppId) {
        try {
            if (page_id == null && context instanceof ZWXBehaveInterface) {
                page_id = ((ZWXBehaveInterface) context).getPageID();
            }
            if (page_param == null && context instanceof ZWXBehaveInterface) {
                page_param = ((ZWXBehaveInterface) context).getPageParam();
            }
            MaInitCommonInfo commonInfo = JDMTracker.makeMaInitInfoIfNeed();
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
                        map.put("miniAppId",miniAppId);
                        pvInterfaceParam.map = map;
                    }
                }
                JDMaInterface.sendPvData(context, JDMTracker.makeMaInitInfoIfNeed(), pvInterfaceParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON object string from the pairs, skipping null pairs, pairs with a null or empty
     * key, and pairs with a null value. Example: [("a",1), ("",2), ("b",null)] gives {"a":1}. A
     * null or empty array returns null, while an array whose pairs are all skipped returns "{}".
     * With duplicate keys, the later pair's value replaces the earlier one. If an exception is
     * thrown, it is printed and null is returned.
     */
    public static String getParamString(RecordPair[] recordPairs) {
        String event_params = null;
        try {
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
        } catch (Exception E) {
            E.printStackTrace();
        }
        return event_params;
    }

    /**
     * Passes the activity straight to JDMaInterface.onResume, with no provider or common-info
     * check.
     */
    public static void onResume(Activity context) {
        JDMaInterface.onResume(context);
    }

    public static void onPause(Activity activity) {
        JDMaInterface.onPause();
    }

    /**
     * Returns the SDK's value directly, with no caching or exception handling here.
     */
    public static String getSessionInfo(Context context) {
        return JDMaInterface.getSessionInfo(context);
    }

    /**
     * Varargs helper: createArray(a, b) returns a two-element array, and a call with no arguments
     * returns an empty array, which getParamString turns into null.
     */
    public static RecordPair[] createArray(RecordPair... recordPairs) {
        return recordPairs;
    }
}
