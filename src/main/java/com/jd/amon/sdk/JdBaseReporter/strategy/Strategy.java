/*
 * Holds the current reporting rules, loading them from preferences at construction and replacing
 * them when updateStrategy gets parsable JSON, which is then saved and announced to listeners.
 * Lookups scan the type list linearly and return the first match. The fields are volatile and the
 * list is replaced whole rather than edited, so readers on other threads never iterate a list
 * being changed.
 */
package com.jd.amon.sdk.JdBaseReporter.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.amon.sdk.JdBaseReporter.entity.StategyEntity;
import com.jd.amon.sdk.JdBaseReporter.utils.ReportLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reporting rules fetched from the server, kept in SharedPreferences so the last fetched rules
 * apply from the next start on. Form:
 * {"enabled":true,"fileCache":false,"types":[{"appId":..,"typeId":..,"chId":..,"enabled":..,"cache":..}]}.
 * Before any strategy is known, reporting is off.
 */
public class Strategy {

    private static final String SP_NAME = "report_strategy";
    private static final String KEY = "strategy";

    private final SharedPreferences preferences;
    /**
     * Copy-on-write so a listener may add or remove listeners during notification.
     */
    private final List<IStrategyChange> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean enabled;
    private volatile boolean fileCache;
    private volatile List<StategyEntity> entities = new ArrayList<>();

    public Strategy(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Nothing saved yet, or unparsable saved text, leaves reporting off with no types.
        apply(preferences.getString(KEY, null));
    }

    /**
     * Takes a fetched strategy; text that is not a strategy leaves the current rules in place.
     */
    public void updateStrategy(String json) {
        // Saved and announced only when parsing succeeded, so bad text neither overwrites the
        // stored rules nor wakes listeners.
        if (apply(json)) {
            preferences.edit().putString(KEY, json).apply();
            for (IStrategyChange listener : listeners) {
                listener.onStrategyChange(this);
            }
        }
    }

    private boolean apply(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            JSONArray types = object.getJSONArray("types");
            // Missing keys give an empty list and false flags, so {} is accepted as a valid
            // strategy that turns reporting off.
            entities = types == null ? new ArrayList<>() : types.toJavaList(StategyEntity.class);
            fileCache = object.getBooleanValue("fileCache");
            enabled = object.getBooleanValue("enabled");
            return true;
        } catch (Exception e) {
            ReportLog.error("bad strategy: " + json);
            return false;
        }
    }

    /**
     * Matches on type and channel only; the first entry wins when several match.
     */
    private StategyEntity find(String typeId, String chId) {
        for (StategyEntity entity : entities) {
            if (TextUtils.equals(entity.typeId, typeId) && TextUtils.equals(entity.chId, chId)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Matches on app and type, ignoring the channel.
     */
    public StategyEntity getEntity(String appId, String typeId) {
        for (StategyEntity entity : entities) {
            if (TextUtils.equals(entity.appId, appId) && TextUtils.equals(entity.typeId, typeId)) {
                return entity;
            }
        }
        return null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFileCacheEnabled() {
        return fileCache;
    }

    public boolean isTypeEnabled(String typeId, String chId) {
        StategyEntity entity = find(typeId, chId);
        // A pair absent from the list counts as disabled.
        return entity != null && entity.enabled;
    }

    public boolean isCacheChannel(String typeId, String chId) {
        StategyEntity entity = find(typeId, chId);
        // A pair absent from the list returns false.
        return entity != null && entity.cache;
    }

    public void addChangeListener(IStrategyChange listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(IStrategyChange listener) {
        listeners.remove(listener);
    }

    public interface IStrategyChange {
        void onStrategyChange(Strategy strategy);
    }
}
