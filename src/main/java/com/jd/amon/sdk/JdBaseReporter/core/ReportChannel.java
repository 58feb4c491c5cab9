/*
 * Base class for upload channels: sendException turns maps into JSON records stamped with type,
 * time and user details and hands them to the channel's single worker thread, which stores them,
 * reads back everything pending and posts it. Because store, pending, post and clear all run on
 * that one thread in submission order, subclasses need no locking. start registers the channel for
 * flushAll and retries records left from before; a channel never started is not reached by
 * network-change retries.
 */
package com.jd.amon.sdk.JdBaseReporter.core;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.entity.UserProfile;
import com.jd.amon.sdk.JdBaseReporter.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A way records reach the report server: each record is stored by the channel, then everything
 * stored is uploaded in one post; what fails to upload stays stored for the next try (the next
 * record, the next start, or a network change).
 */
public abstract class ReportChannel {

    public static final String REPORT_URL = "http://report.example/report";

    /**
     * Every channel that has called start; copy-on-write so flushAll can iterate while another
     * thread adds.
     */
    private static final List<ReportChannel> started = new CopyOnWriteArrayList<>();

    protected final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    protected ReportChannel(Context context) {
        this.context = context;
    }

    public void start() {
        started.add(this);
        executor.execute(() -> flush(null));
    }

    /**
     * Retries every started channel's stored records.
     */
    public static void flushAll() {
        for (ReportChannel channel : started) {
            channel.executor.execute(() -> channel.flush(null));
        }
    }

    public void sendException(HashMap<String, String> map, String type) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        list.add(map);
        sendException(list, type);
    }

    public void sendException(ArrayList<HashMap<String, String>> list, String type) {
        UserProfile profile = ReportSdk.getReportsdk().getUserProfile();
        JSONArray records = new JSONArray();
        for (HashMap<String, String> map : list) {
            JSONObject record = new JSONObject();
            record.putAll(map);
            record.put("type", type);
            // Stamped when the record is built, on the caller's thread, not when it is uploaded.
            record.put("time", System.currentTimeMillis());
            // Without a profile, records go out without app and user fields.
            if (profile != null) {
                record.put("appId", profile.getAppId());
                record.put("uuid", profile.getUuid());
                record.put("accountId", profile.getAccountId());
            }
            records.add(record);
        }
        executor.execute(() -> flush(records));
    }

    private void flush(JSONArray newRecords) {
        try {
            if (newRecords != null) {
                store(newRecords);
            }
            JSONArray pending = pending();
            if (!pending.isEmpty()) {
                HttpUtil.postJson(REPORT_URL, pending.toJSONString());
                // Reached only after postJson returned, which means a 200; any exception skips it,
                // so the records stay stored.
                clear();
            }
        } catch (Exception e) {
            // Failures are reported, not thrown, so the worker thread survives for the next task.
            ReportSdk.getReportsdk().reportChannelException(getClass().getSimpleName() + ".flush", e);
        }
    }

    /** Keeps records until they are uploaded. Runs on the channel's own thread, like the two below. */
    protected abstract void store(JSONArray records) throws Exception;

    protected abstract JSONArray pending() throws Exception;

    protected abstract void clear() throws Exception;
}
