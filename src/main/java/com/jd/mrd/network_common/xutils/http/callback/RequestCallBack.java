/*
 * Receives the events of one request from HttpHandler. Only onSuccess and onFailure must be
 * implemented; the other three do nothing unless overridden.
 */
package com.jd.mrd.network_common.xutils.http.callback;

import com.jd.mrd.network_common.xutils.exception.HttpException;
import com.jd.mrd.network_common.xutils.http.ResponseInfo;

/**
 * Events of one xUtils request, all on the main thread.
 */
public abstract class RequestCallBack<T> {

    /**
     * HttpHandler calls onStart and onCancelled directly on the thread that calls execute or
     * cancel, not through the main looper.
     */
    public void onStart() {
    }

    public void onCancelled() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
