/*
 * Builds a Volley JSON request from an HttpRequestBean. The bean's method is mapped through
 * VolleyManagement, its body map becomes the JSONObject body, and its headers and tag are applied,
 * with caching turned off. Request and response bytes pass through the bean's interceptor when one
 * was given and come back unchanged otherwise. Only the start callback is forwarded to the bean's
 * callback.
 */
package com.jd.mrd.network_common.volley;

import android.util.Log;

import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Interface.IHttpInterceptor;
import com.jd.mrd.network_common.Management.VolleyManagement;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class DefaultJsonRequest<T> extends JsonObjectRequest implements IHttpInterceptor, IHttpCallBack {

    private IHttpInterceptor interceptor;
    private IHttpCallBack callBack;


    public DefaultJsonRequest(HttpRequestBean<T> httpRequestBean,
                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(VolleyManagement.getMethod(httpRequestBean.getMethod()), httpRequestBean.getUrl(),
            new JSONObject(httpRequestBean.getBodyMap()), listener, errorListener);
        // interceptor stays null without one, which makes both process methods return their input
        // bytes as they are.
        if (httpRequestBean.getHttpInterceptor() != null) {
            this.interceptor = httpRequestBean.getHttpInterceptor();
        }

        callBack = httpRequestBean.getCallBack();
        setShouldCache(false);
        if (httpRequestBean.getHeaderMap() != null) {
            setHeaders(httpRequestBean.getHeaderMap());
        }

        // getHeaders and getBody declare AuthFailureError; catching it here means a failure while
        // logging does not abort construction.
        try {
            if (httpRequestBean.isShowLog()) {
                if (getHeaders() != null) {
                    Log.e("BaseManagment", "Head====" + getHeaders());
                }
                if (getBody() != null) {
                    // The body bytes are turned into text with the platform default charset, for
                    // the log only.
                    Log.e("BaseManagment", "Body====" + new String(getBody()));
                }
            }
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }

        setTag(httpRequestBean.getTag());


    }

    @Override
    public byte[] responseProcess(byte[] result) {
        if (interceptor != null) {
            return interceptor.responseProcess(result);
        }
        return result;
    }

    @Override
    public byte[] requestProcess(byte[] result) {
        if (interceptor != null) {
            return interceptor.requestProcess(result);
        }

        return result;
    }

    @Override
    public void onError(com.jd.mrd.network_common.error.NetworkError error, String action, String tag) {

    }

    @Override
    public void onStartCallBack(String tag) {
        // Expects the bean to have supplied a callback, since callBack is used without a null
        // check.
        callBack.onStartCallBack(tag);    }

    @Override
    public void onFailureCallBack(String action, String resData) {

    }

    @Override
    public <T> void onSuccessCallBack(T deliverData, String action) {

    }

    @Override
    public void onCancelCallBack(String tag) {

    }
}
