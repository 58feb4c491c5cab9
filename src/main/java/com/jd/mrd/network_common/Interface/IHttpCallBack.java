/*
 * Every event carries the request's key, so one callback can serve several requests. The success
 * payload's type is chosen at the call site.
 */
package com.jd.mrd.network_common.Interface;

import com.jd.mrd.network_common.error.NetworkError;

/**
 * Events of one request, each with the request's key (url + tag).
 */
public interface IHttpCallBack {

    void onStartCallBack(String tag);

    void onCancelCallBack(String tag);

    <T> void onSuccessCallBack(T t, String tag);

    void onFailureCallBack(String tag, String errTag);

    void onError(NetworkError networkError, String tag, String errTag);
}
