/*
 * Builds a Volley request whose result is the raw response body as text. It takes the method, URL,
 * tag, headers and, for POST only, form parameters from an HttpRequestBean. Headers and parameters
 * live in this object's own maps, which start empty and are replaced by the bean's maps when
 * present, and getHeaders and getParams return those maps. The decoded string goes to the success
 * listener on delivery. Byte processing goes through the bean's optional interceptor, and
 * setCallBack can swap the bean's callback later.
 */
package com.jd.mrd.network_common.volley;

import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Interface.IHttpInterceptor;
import com.jd.mrd.network_common.Management.VolleyManagement;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.constant.NetworkConstant;
import com.jd.mrd.network_common.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class DefaultRequest <T> extends Request<String> implements IHttpInterceptor, IHttpCallBack {
    private Response.Listener<String> onSuccess;
    private IHttpCallBack callBack;
    private IHttpInterceptor interceptor;
    /**
     * Starts empty, so getHeaders returns an empty map rather than null when the bean has no
     * headers.
     */
    private Map<String, String> headerMap = new HashMap<String, String>();
    /**
     * Stays empty for GET and any other non-POST method, because the constructor only copies the
     * body map for POST.
     */
    private Map<String, String> bodyMap = new HashMap<String, String>();

    public DefaultRequest(HttpRequestBean<T> requestBean, Response.Listener<String> onSuccess, Response.ErrorListener onError) {
        super(VolleyManagement.getMethod(requestBean.getMethod()), requestBean.getUrl(), onError);

        this.onSuccess = onSuccess;

        this.callBack = requestBean.getCallBack();
        if (requestBean.getHttpInterceptor() != null) {
            this.interceptor = requestBean.getHttpInterceptor();
        }
        setShouldCache(false);
        // Any other method gets no parameters, even when the bean carries a body map.
        if (requestBean.getMethod() == NetworkConstant.HttpMethod.POST) {
            if (requestBean.getBodyMap() != null) {
                setParams(requestBean.getBodyMap());
            }
        }

        if (requestBean.getHeaderMap() != null) {
            setHeaders(requestBean.getHeaderMap());
        }
        setTag(requestBean.getTag());
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset named in the response headers; if that charset is
            // unsupported, the bytes are decoded with the platform default instead.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Cache metadata is still parsed from the response headers and attached to the result.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headerMap;
    }

    @Override
    public void setHeaders(Map<String, String> headerMap) {
        // Keeps the caller's map itself rather than a copy, so the caller's later changes show up
        // in the headers sent.
        this.headerMap = headerMap;

    }

    @Override
    public void setParams(Map<String, String> param) {
        // Hands the parameters to the base class as well, and keeps the same map for getParams,
        // which reads it from bodyMap.
        super.setParams(param);
        this.bodyMap = param;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return bodyMap;
    }

    @Override
    protected void deliverResponse(String response) {
        // Receives the string built in parseNetworkResponse.
        onSuccess.onResponse(response);
    }

    public IHttpCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(IHttpCallBack callBack) {
        // Replaces the callback taken from the bean, and onStartCallBack then forwards to the new
        // one.
        this.callBack = callBack;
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
        callBack.onStartCallBack(tag);

    }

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
