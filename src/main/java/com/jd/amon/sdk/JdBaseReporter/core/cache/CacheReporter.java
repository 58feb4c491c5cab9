/*
 * Memory-backed channel: records live in one JSON array for the life of the process and are lost
 * when it ends.
 */
package com.jd.amon.sdk.JdBaseReporter.core.cache;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.jd.amon.sdk.JdBaseReporter.core.ReportChannel;

/**
 * Channel keeping records in memory until uploaded; at most MAX_RECORDS wait, the oldest go first.
 */
public class CacheReporter extends ReportChannel {

    private static final int MAX_RECORDS = 500;

    private final JSONArray records = new JSONArray();

    public CacheReporter(Context context) {
        super(context);
    }

    @Override
    protected void store(JSONArray newRecords) {
        records.addAll(newRecords);
        // Trims from the front after adding: with 498 held and 5 new, the 503 are cut back to 500
        // by dropping the three oldest.
        while (records.size() > MAX_RECORDS) {
            records.remove(0);
        }
    }

    @Override
    protected JSONArray pending() {
        return records;
    }

    @Override
    protected void clear() {
        records.clear();
    }
}
