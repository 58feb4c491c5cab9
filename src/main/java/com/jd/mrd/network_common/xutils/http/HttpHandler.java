/*
 * Runs one request task on a given executor and passes its outcome to a RequestCallBack. Progress
 * and results are posted to the main looper, and they are dropped once the request is cancelled.
 * The volatile cancelled flag is shared by the worker thread, the main thread and whichever thread
 * calls cancel().
 */
package com.jd.mrd.network_common.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.jd.mrd.network_common.xutils.exception.HttpException;
import com.jd.mrd.network_common.xutils.http.callback.RequestCallBack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * A running request. Its callback hears onStart at once, then progress and the result on the main
 * thread; after cancel() it hears onCancelled and nothing more.
 */
public class HttpHandler<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The work of one request. It receives the handler so that it can report progress through
     * onLoading and poll isCancelled.
     */
    public interface Task<T> {
        ResponseInfo<T> run(HttpHandler<T> handler) throws Exception;
    }

    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;
    private Future<?> future;

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    /**
     * onStart runs on the thread that calls execute, before the task is submitted. An exception
     * from the task reaches onFailure as is if it is an HttpException; any other exception is
     * wrapped with code 0.
     */
    public HttpHandler<T> execute(ExecutorService executor, final Task<T> task) {
        callBack.onStart();
        future = executor.submit(() -> {
            try {
                ResponseInfo<T> info = task.run(this);
                post(() -> callBack.onSuccess(info));
            } catch (Exception e) {
                HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                post(() -> callBack.onFailure(error, error.getMessage()));
            }
        });
        return this;
    }

    public void onLoading(long total, long current, boolean isUploading) {
        post(() -> callBack.onLoading(total, current, isUploading));
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * A second call does nothing. onCancelled runs on the caller's thread, not through the main
     * looper. If execute has not run yet, future is null and only the flag is set.
     */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
        callBack.onCancelled();
    }

    /**
     * The flag is checked when the main thread handles the message. A result posted just before
     * cancel() is therefore still dropped.
     */
    private void post(Runnable runnable) {
        MAIN.post(() -> {
            if (!cancelled) {
                runnable.run();
            }
        });
    }
}
