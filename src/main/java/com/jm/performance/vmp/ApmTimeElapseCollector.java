/*
 * Measures the time between a start and an end event sharing a string key. onEventStart stores
 * elapsedRealtime and an empty event entity from the listener in a shared concurrent map, but only
 * when that entity's module flag is on. onEventEnd removes the entry, lets the end listener fill
 * the entity with the start and end times on an io thread, and sends it. An end with no matching
 * start does nothing, and a second start with the same key replaces the first.
 */
package com.jm.performance.vmp;

import android.content.Context;
import android.os.SystemClock;
import android.util.Pair;

import com.jd.apm.entity.BizBase;
import com.jd.apm.entity.ClientInfo;
import com.jd.apm.helper.StaticsAgent;
import com.jm.performance.AnayzeParamProvider;
import com.jm.performance.JmAnalyze;

import io.reactivex.functions.Action;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于收集检测耗时的方法
 */
public final class ApmTimeElapseCollector {

    //eventKey -> (开始时间, 埋点实体)
    private static Map<String, Pair<Long, ? extends BizBase>> elapseCollect = new ConcurrentHashMap<>();

    /**
     * The start time is taken before the listener runs, so the listener's own work counts toward
     * the elapsed time.
     */
    public static void onEventStart(final String eventKey, ApmStartEventListener listener) {
        if (listener == null) return;
        AnayzeParamProvider paramProvider = JmAnalyze.paramProvider();
        if (paramProvider == null) return;
        long startTimeStamp = SystemClock.elapsedRealtime();
        BizBase eventEmptyBiz = listener.onEventStart(paramProvider);
        if (eventEmptyBiz == null) return;
        if (!StaticsAgent.getFlagByFuncName(eventEmptyBiz.getModuleType())) return;
        elapseCollect.put(eventKey, Pair.create(startTimeStamp, eventEmptyBiz));
    }


    public static <T extends BizBase> void onEventEnd(final Context context, final String eventKey, ApmEndEventListener<T> endEventListener) {
        // Removing the entry means each start serves exactly one end; a repeated end with the same
        // key finds nothing.
        Pair<Long, ? extends BizBase> pair = elapseCollect.remove(eventKey);
        if (pair == null || pair.second == null) return;
        final long start = pair.first;
        final long end = SystemClock.elapsedRealtime();
        //avoid error stamp
        if (end - start < 0) return;
        final AnayzeParamProvider paramProvider = JmAnalyze.paramProvider();
        if (paramProvider == null) return;
        ApmCollector.startApmAction(new Action() {
            @Override
            public void run() throws Exception {
                ClientInfo clientInfo = ApmCollector.createClientInfo();
                if (clientInfo == null) return;
                // An exception from the listener or the send is printed and the event is not sent.
                try {
                    BizBase emptyBiz = pair.second;
                    if (endEventListener != null) {
                        endEventListener.onEventEnd(emptyBiz, start, end, paramProvider);
                    }
                    StaticsAgent.sendBiz(context, clientInfo, emptyBiz);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Discards a pending start, so a later end with this key sends nothing.
     */
    public void delete(final String eventKey) {
        try {
            if (elapseCollect != null) {
                elapseCollect.remove(eventKey);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drops every pending start at once.
     */
    public void clear() {
        try {
            if (elapseCollect != null) {
                elapseCollect.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
