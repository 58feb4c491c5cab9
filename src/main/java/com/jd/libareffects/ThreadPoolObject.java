/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread.
 */
package com.jd.libareffects;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for detection work off the frame thread; tasks queued after release are dropped.
 */
public class ThreadPoolObject {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) {
        if (!executor.isShutdown()) {
            executor.execute(task);
        }
    }

    public void release() {
        // Interrupts the running task and discards tasks still queued.
        executor.shutdownNow();
    }
}
