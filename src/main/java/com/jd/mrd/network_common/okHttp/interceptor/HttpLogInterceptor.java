/*
 * An OkHttp interceptor that passes each request down the chain unchanged. When logging is on, it
 * writes the response code, message, headers and body at error level under the tag "OKHttpLog".
 */
package com.jd.mrd.network_common.okHttp.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpLogInterceptor implements Interceptor {

    private boolean isShowLog;

    public HttpLogInterceptor(boolean isShowLog) {
        this.isShowLog = isShowLog;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // Logging happens only after proceed returns, so only responses are logged; requests are
        // not.
        Response response = chain.proceed(chain.request());

        if (isShowLog) {
            //返回
            Log.e("OKHttpLog", "Response===code:" + response.code());
            Log.e("OKHttpLog", "Response===message:" + response.message());
            Log.e("OKHttpLog", "Response===header:" + response.headers().toString());
            // peek so the body stays readable for the caller
            Log.e("OKHttpLog", "Response===body:" + response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
