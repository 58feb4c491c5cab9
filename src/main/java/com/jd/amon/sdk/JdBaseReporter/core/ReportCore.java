/*
 * Routes report payloads to one of two delivery channels: a CacheReporter that is always started,
 * and a FileReporter. The FileReporter is started up front only when the strategy enables file
 * caching; otherwise it is created the first time a send needs it. Construction also launches a
 * StrategyFetcher thread that requests the strategy in the background. Each data send asks the
 * shared Strategy whether its typeId and chId pair uses the cache channel, while exceptions always
 * go to the cache channel.
 */
package com.jd.amon.sdk.JdBaseReporter.core;

import android.content.Context;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.core.cache.CacheReporter;
import com.jd.amon.sdk.JdBaseReporter.core.file.FileReporter;
import com.jd.amon.sdk.JdBaseReporter.strategy.Strategy;
import com.jd.amon.sdk.JdBaseReporter.utils.ReportLog;

import java.util.ArrayList;
import java.util.HashMap;

public final class ReportCore {

    private CacheReporter cacheReporter;
    private FileReporter fallbackReporter;
    private Context context;

    public ReportCore(Context c) {
        context = c;
        // The fetcher is given this core, even though it is still being constructed.
        StrategyFetcher strategyFetcher = new StrategyFetcher(c, this);

        // open custom thread loop and start fetch data
        strategyFetcher.startThread();
        // This must follow startThread, because the handler it posts to is created there.
        strategyFetcher.requestStrategy();

        // Relies on ReportSdk having already stored its Strategy before this constructor runs.
        Strategy strategy = ReportSdk.getReportsdk().getStrategy();

        // open cache first
        cacheReporter = new CacheReporter(c);
        cacheReporter.start();

        // check if fall back switch is opened
        if (strategy.isFileCacheEnabled()) {
            fallbackReporter = new FileReporter(c);
            fallbackReporter.start();
        }
    }

    public void sendData(ArrayList<HashMap<String,String>> map, String type, String typeId, String chId) {
        ReportChannel selectedReporter;
        Strategy strategy = ReportSdk.getReportsdk().getStrategy();
        // Example: if the pair is not a cache channel and file caching was off at startup,
        // fallbackReporter is null and a new FileReporter is built below.
        if (strategy.isCacheChannel(typeId, chId)) {
            // using cache channel
            selectedReporter = cacheReporter;
        } else {
            // using file channel
            selectedReporter = fallbackReporter;
        }
        // no reporter available: create the file channel on demand
        if (selectedReporter == null) {
            FileReporter fileReporter = null;
            // If building or starting the reporter fails, the error is logged only in debug mode,
            // selectedReporter stays null and the data is dropped.
            try {
                fileReporter = new FileReporter(context);
                // Stored so that later sends reuse this reporter instead of creating another one.
                fallbackReporter = fileReporter;
                fileReporter.start();
            } catch (Exception e) {
                if (ReportLog.isDebug) {
                    ReportLog.error(e.getMessage());
                }
            }
            selectedReporter = fileReporter;
        }

        if (selectedReporter != null) {
            selectedReporter.sendException(map, type);
        }
    }

    /**
     * Same routing and on-demand file channel as the list overload, for one record.
     */
    public void sendData(HashMap<String,String> map, String type, String typeId, String chId) {
        ReportChannel selectedReporter;
        Strategy strategy = ReportSdk.getReportsdk().getStrategy();
        if (strategy.isCacheChannel(typeId, chId)) {
            // using cache channel
            selectedReporter = cacheReporter;
        } else {
            // using file channel
            selectedReporter = fallbackReporter;
        }
        // no reporter available: create the file channel on demand
        if (selectedReporter == null) {
            FileReporter fileReporter = null;
            try {
                fileReporter = new FileReporter(context);
                fallbackReporter = fileReporter;
                fileReporter.start();
            } catch (Exception e) {
                if (ReportLog.isDebug) {
                    ReportLog.error(e.getMessage());
                }
            }
            selectedReporter = fileReporter;
        }

        if (selectedReporter != null) {
            selectedReporter.sendException(map, type);
        }
    }

    /**
     * Exceptions ignore the per-type routing and go only to the cache channel.
     */
    public void sendException(ArrayList<HashMap<String,String>> map, String chId) {
        if (cacheReporter != null) {
            cacheReporter.sendException(map, chId);
        }
    }

    public void sendException(HashMap<String,String> map, String chId) {
        if (cacheReporter != null) {
            cacheReporter.sendException(map, chId);
        }
    }
}
