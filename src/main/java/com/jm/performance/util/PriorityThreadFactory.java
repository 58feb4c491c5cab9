/*
 * A thread factory that numbers threads from 0 per factory and sets the given Android thread
 * priority as each thread starts. Any Throwable from the task is printed instead of propagated, so
 * the thread ends without reaching the uncaught-exception handler.
 */
package com.jm.performance.util;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {

    /**
     * 线程名
     */
    private final String mName;
    /**
     * 线程优先级
     */
    private final int mPriority;
    /**
     * 可用于 原子性 递增/递减/赋值 int 类型的类
     */
    private final AtomicInteger mNumber = new AtomicInteger();

    public PriorityThreadFactory(String name, int priority) {
        mName = name;
        mPriority = priority;
    }

    /**
     * 创建线程
     */
    public Thread newThread(Runnable runnable) {
        // getAndIncrement keeps names unique under concurrent calls, for example name-0, then
        // name-1.
        return new Thread(runnable, mName + '-' + mNumber.getAndIncrement()) {
            @Override
            public void run() {
                // 设置线程优先级
                Process.setThreadPriority(mPriority);
                // The priority is set inside run because Process.setThreadPriority applies to the
                // calling thread, which is only this new thread once it is running.
                try {
                    super.run();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        };
    }

}
