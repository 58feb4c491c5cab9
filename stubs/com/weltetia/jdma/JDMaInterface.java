// Stand-in for the maker's analytics SDK (JDMA), which is not in the tree: keeps each event it is
// given, with the common info it came with, in the order sent, and logs it. The start prints them.
package com.weltetia.jdma;

import android.content.Context;
import android.util.Log;

import com.weltetia.jdma.minterface.ClickInterfaceParam;
import com.weltetia.jdma.minterface.ExposureInterfaceParam;
import com.weltetia.jdma.minterface.MaInitCommonInfo;
import com.weltetia.jdma.minterface.PvInterfaceParam;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class JDMaInterface {
    /** One sent event: its kind ("click", "pv", "exposure"), common info and parameters. */
    public static class Event {
        public final String kind;
        public final MaInitCommonInfo commonInfo;
        public final Object param;

        Event(String kind, MaInitCommonInfo commonInfo, Object param) {
            this.kind = kind;
            this.commonInfo = commonInfo;
            this.param = param;
        }
    }

    private static final List<Event> EVENTS = new CopyOnWriteArrayList<>();
    private static String session;

    public static List<Event> sentEvents() {
        return EVENTS;
    }

    public static void sendClickData(Context context, MaInitCommonInfo info, ClickInterfaceParam param) {
        record("click", info, param);
    }

    public static void sendPvData(Context context, MaInitCommonInfo info, PvInterfaceParam param) {
        record("pv", info, param);
    }

    public static void sendExposureData(Context context, MaInitCommonInfo info, ExposureInterfaceParam param) {
        record("exposure", info, param);
    }

    /** A session starts with the first resume after a pause (or the first ever). */
    public static synchronized void onResume(Context context) {
        if (session == null) {
            session = UUID.randomUUID().toString();
        }
    }

    public static synchronized void onPause() {
        session = null;
    }

    public static synchronized String getSessionInfo(Context context) {
        return session;
    }

    private static void record(String kind, MaInitCommonInfo info, Object param) {
        EVENTS.add(new Event(kind, info, param));
        Log.d("JDMA", kind + " " + param);
    }
}
