/*
 * Holds a context and the shared logger, but its run method is empty, so running it on any thread
 * has no effect.
 */
package com.jd.un.push.fcm.util;

import android.content.Context;

import com.jd.un.push.fcm.util.logs.Log;
import com.jd.un.push.fcm.util.logs.LogImpl;

/**
 * 工作线程类
 */
public final class StartPushThread implements Runnable {

    private Context mContext = null;
    private Log mLog = null;
    private static final String TAG = StartPushThread.class.getSimpleName();
    public StartPushThread(Context context) {
        mContext = context;
        mLog = LogImpl.getInstance();

    }

    @Override
    public void run() {
    }
}
