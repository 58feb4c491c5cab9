/*
 * Shared base for uncaught-exception handlers; it holds the Context they need.
 */
package com.jm.performance.crash;

import android.content.Context;
import android.util.Log;

/**
 * Base of the process's uncaught-exception handlers.
 */
public abstract class SimpleExceptionHandler implements Thread.UncaughtExceptionHandler {

    protected final Context context;

    public SimpleExceptionHandler(Context context) {
        this.context = context;
    }

    /**
     * Runs the handler's own handling; a failure in it is logged, never thrown from the handler.
     */
    protected void handleSelf(Runnable handling) {
        try {
            handling.run();
        } catch (Throwable t) {
            Log.e("SimpleExceptionHandler", "handling failed", t);
        }
    }
}
