/*
 * Keeps one counter per project name in a map guarded by the helper's lock. mark is called once
 * per frame, and every interval-th frame the listener is called on the marking thread, still
 * inside that lock.
 */
package com.jd.libareffects.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts marks per project and, every given number of marks, reports the rate since the previous report.
 */
public class FpsHelper {
    public interface FpsFreshedListener {
        void onFpsFreshed(float fps, String project);
    }

    private final int interval;
    private final Map<String, long[]> counters = new HashMap<>();
    private FpsFreshedListener listener;

    public FpsHelper(int interval) {
        this.interval = interval;
    }

    public void setListener(FpsFreshedListener listener) {
        this.listener = listener;
    }

    public synchronized void mark(String project) {
        long now = System.nanoTime();
        long[] counter = counters.get(project);
        if (counter == null) {
            // The first mark only records the start time. Frames are counted from the next mark
            // on.
            counters.put(project, new long[] {0, now});
            return;
        }
        if (++counter[0] == interval) {
            // E.g. an interval of 30 reached 500,000,000 ns after the last report gives 30 * 1e9 /
            // 5e8 = 60 fps.
            float fps = interval * 1e9f / (now - counter[1]);
            counter[0] = 0;
            counter[1] = now;
            if (listener != null) {
                listener.onFpsFreshed(fps, project);
            }
        }
    }
}
