/*
 * One shared background pool: the static instance is built when the class loads, and execute hands
 * tasks to it. Threads come from PriorityThreadFactory with background priority and are named
 * apm-thread-pool-0, -1, and so on.
 */
package com.jm.performance.util;

import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HandleThreadPool {

    private static final int POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = 6;
    private static final int KEEP_ALIVE_TIME = 4;
    private static final String THREAD_NAME = "apm-thread-pool";

    private final Executor mExecutor;

    private static final HandleThreadPool pool = createPool();

    /**
     * The public constructor builds an independent pool; execute only ever uses the static one.
     */
    public HandleThreadPool() {
        PriorityThreadFactory priorityThreadFactory =
                new PriorityThreadFactory(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        // The deque is unbounded, so once 4 threads are busy, new tasks wait in the queue. The
        // executor only adds threads above POOL_SIZE when the queue rejects a task, which this
        // queue does not do.
        BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<>();
        mExecutor = new ThreadPoolExecutor(POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_TIME,
                TimeUnit.SECONDS,
                workQueue,
                priorityThreadFactory);

    }

    public static void execute(Runnable runnable) {
        pool.getExecutor().execute(runnable);
    }

    public Executor getExecutor() {
        return mExecutor;
    }

    private static HandleThreadPool createPool() {
        return new HandleThreadPool();
    }
}
