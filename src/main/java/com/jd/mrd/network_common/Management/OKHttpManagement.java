/*
 * Sends form-encoded and JSON HTTP requests through one shared OkHttp client and hands the results
 * to the callback held in each HttpRequestBean. httpPerformRequest and httpPerformRequestJson pick
 * a sender by method. Each sender copies headers and body from the bean into an OkHttp request and
 * enqueues it with an OkHttpCallback. That callback runs on an OkHttp worker thread, stores the
 * response headers in the bean, reads the body there, and posts success or error to its Handler,
 * so the bean's callback runs on the thread that started the request.
 */
package com.jd.mrd.network_common.Management;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.jd.mrd.network_common.Interface.IHttpManagment;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.bean.ImageRequestBean;
import com.jd.mrd.network_common.bean.UploadAndDownloadFile;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.jd.mrd.network_common.xutils.http.client.JDMyTrustManager;
import com.jd.sentry.performance.network.instrumentation.okhttp3.ShooterOkhttp3Instrumentation;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHttpManagement<T> implements IHttpManagment<T> {
    /**
     * Built once when the class loads and shared by every instance and every request. The
     * instrumentation wrapper receives the builder first. Then the socket factory from
     * createSSLSocketFactory, the host check below and a 20-second connect limit are applied. Read
     * and write timeouts stay at the OkHttp defaults.
     */
    public static final OkHttpClient client = ((OkHttpClient.Builder) ShooterOkhttp3Instrumentation.builderInit(new OkHttpClient.Builder())).sslSocketFactory(createSSLSocketFactory()).hostnameVerifier(new TrustAllHostnameVerifier()).connectTimeout(20, TimeUnit.SECONDS).build();

    public static final MediaType MEDIA_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Accepts a host only when its name contains one of three fixed substrings and the platform's
     * default verifier also accepts the session. Any other host fails the check, so HTTPS
     * connections to it are refused.
     */
    private static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            if (s.contains("jd.id") || s.contains("jd.com") || s.contains("jd.local")) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
            return false;
        }
    }


    /**
     * Every method other than GET, not only POST, is sent as a form-encoded POST.
     */
    @Override
    public void httpPerformRequest(HttpRequestBean<T> httpBean) {
        switch (httpBean.getMethod()) {
            case GET:
                sendHttpGet(httpBean);
                break;
            case POST:
                sendHttpPost(httpBean);
                break;
            default:
                sendHttpPost(httpBean);
                break;
        }
    }

    /**
     * Carries OkHttp's worker-thread callbacks back to the thread that created this object. The
     * no-argument Handler binds to the Looper of the constructing thread. The senders below create
     * this object on the caller's thread, so that thread must have a Looper.
     */
    static class OkHttpCallback implements Callback {
        HttpRequestBean mHttpRequestBean;
        private Handler mHandler = new Handler();

        public OkHttpCallback(HttpRequestBean httpRequestTask) {
            this.mHttpRequestBean = httpRequestTask;
        }

        @Override
        public void onFailure(Call call, final IOException e) {
            // Nothing is reported when the bean or its callback is null. In that case the failure
            // is dropped silently.
            if (mHttpRequestBean != null && mHttpRequestBean.getCallBack() != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NetworkError networkError = new NetworkError();
                        // A status of 0 marks that no HTTP response arrived, only an I/O failure.
                        networkError.setHttpCode(0);
                        networkError.setErrorStr("io 异常");

                        mHttpRequestBean.getCallBack().onError(networkError, e.getMessage(), mHttpRequestBean.getUrl() + mHttpRequestBean.getTag());
                    }
                });

            }
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            if (mHttpRequestBean != null && mHttpRequestBean.getCallBack() != null) {
                // Headers are stored in the bean before either outcome is posted, so error
                // handlers can read them too. The map keeps one value per name, so a header sent
                // twice with values a and b leaves only b.
                if (response.headers() != null && response.headers().names() != null) {
                    HashMap<String, String> responseHeadder = new HashMap<>();
                    for (String s : response.headers().names()) {
                        if (s != null && response.headers().values(s) != null) {
                            List<String> strs = response.headers().values(s);
                            for (String strVlue : strs) {
                                responseHeadder.put(s, strVlue);
                            }
                        }

                    }
                    mHttpRequestBean.setResponseHeader(responseHeadder);
                }
                if (response.isSuccessful()) {
                    // The body is read here, on the worker thread, because string() does blocking
                    // I/O. Only the finished text is captured by the runnable that runs on the
                    // Handler's thread.
                    final String responseStr = response.body().string();
                    if (mHttpRequestBean.isShowLog()) {
                        Log.e("BaseManagment", "response====" + responseStr);
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mHttpRequestBean.getCallBack().onSuccessCallBack(responseStr, mHttpRequestBean.getUrl() + mHttpRequestBean.getTag());
                        }
                    });

                } else {
                    // The unread body is closed at once. code() and message() come from the status
                    // line, so they can still be read later inside the posted runnable.
                    response.close();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            NetworkError networkError = new NetworkError();
                            networkError.setHttpCode(response.code());
                            networkError.setErrorStr(response.message());
                            mHttpRequestBean.getCallBack().onError(networkError, response.message(), mHttpRequestBean.getUrl() + mHttpRequestBean.getTag());

                        }
                    });

                }
            }

        }
    }


    /**
     * Each body-map entry becomes a form field, and a null map posts an empty form. An empty or
     * null URL is reported through onFailureCallBack on the calling thread, and no request is
     * made.
     */
    private static <T> void sendHttpPost(HttpRequestBean<T> httpBean) {
        Request.Builder requestBuilder = new Request.Builder();
        if (httpBean.getHeaderMap() != null) {
            for (Map.Entry<String, String> header : httpBean.getHeaderMap().entrySet()) {
                requestBuilder.header(header.getKey(), header.getValue());
            }
        }
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (httpBean.getBodyMap() != null) {
            for (Map.Entry<String, String> body : (httpBean.getBodyMap()).entrySet()) {
                bodyBuilder.add(body.getKey(), body.getValue());
            }
        }
        if (TextUtils.isEmpty(httpBean.getUrl())) {
            httpBean.getCallBack().onFailureCallBack("url 为空", httpBean.getTag().toString());
        } else {
            Request request = requestBuilder.url(httpBean.getUrl()).post(bodyBuilder.build()).build();
            ShooterOkhttp3Instrumentation.newCall(client, request).enqueue(new OkHttpCallback(httpBean));
        }
    }

    private static <T> void sendHttpGet(HttpRequestBean<T> httpBean) {
        // HttpUrl.parse returns null for a malformed URL, which is reported like an empty one.
        HttpUrl parsedUrl = TextUtils.isEmpty(httpBean.getUrl()) ? null : HttpUrl.parse(httpBean.getUrl());
        if (parsedUrl == null) {
            httpBean.getCallBack().onFailureCallBack("url 为空", httpBean.getTag().toString());
            return;
        }
        HttpUrl.Builder httpBuilder = parsedUrl.newBuilder();
        Request.Builder requestBuilder = new Request.Builder();
        if (httpBean.getHeaderMap() != null) {
            for (Map.Entry<String, String> header : httpBean.getHeaderMap().entrySet()) {
                requestBuilder.header(header.getKey(), header.getValue());
            }
        }
        if (httpBean.getBodyMap() != null) {
            Map<String, String> params = httpBean.getBodyMap();
            for (Map.Entry<String, String> body : params.entrySet()) {
                httpBuilder.addQueryParameter(body.getKey(), body.getValue());
            }
        }

        String url = httpBuilder.build().toString();
        if (!TextUtils.isEmpty(url)) {
            Request request = requestBuilder.url(url).build();
            ShooterOkhttp3Instrumentation.newCall(client, request).enqueue(new OkHttpCallback(httpBean));
        } else {
            httpBean.getCallBack().onFailureCallBack("url 为空", httpBean.getTag().toString());
        }

    }

    /**
     * Unlike httpPerformRequest, POST and every method other than GET send a JSON body. GET takes
     * the same path as the form version and sends the body map as query parameters.
     */
    @Override
    public void httpPerformRequestJson(HttpRequestBean<T> httpBean) {
        switch (httpBean.getMethod()) {
            case POST:
                sendHttpPostJson(httpBean);
                break;
            case GET:
                sendHttpGet(httpBean);
                break;
            default:
                sendHttpPostJson(httpBean);
                break;
        }
    }

    private static <T> void sendHttpPostJson(HttpRequestBean<T> httpBean) {
        Request.Builder requestBuilder = new Request.Builder();
        if (httpBean.getHeaderMap() != null) {
            for (Map.Entry<String, String> header : httpBean.getHeaderMap().entrySet()) {
                requestBuilder.header(header.getKey(), header.getValue());
            }
        }
        // Stays null when serialization throws, because the exception is only printed. It also
        // stays null when flag bit 1 is not set and the body map is null.
        RequestBody requestBody = null;
        try {
            // When HttpRequestBean.checkSet(flag, 1) holds, the whole object from
            // getBodyObjectTojson() is serialized. Otherwise the body map is serialized.
            if (HttpRequestBean.checkSet(httpBean.flag, 1)) {
                requestBody = RequestBody.create(MEDIA_JSON, MyJSONUtil.toJSONString(httpBean.getBodyObjectTojson()));
            } else {
                if (httpBean.getBodyMap() != null) {
                    requestBody = RequestBody.create(MEDIA_JSON, MyJSONUtil.toJSONString(httpBean.getBodyMap()));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL check comes first, so an empty URL is reported even when the body also failed. A
        // valid URL with a null body is reported as a conversion failure and is never sent.
        if (TextUtils.isEmpty(httpBean.getUrl())) {
            httpBean.getCallBack().onFailureCallBack("url 为空", httpBean.getTag().toString());
        } else if (requestBody != null) {
            Request request = requestBuilder.url(httpBean.getUrl()).post(requestBody).build();
            ShooterOkhttp3Instrumentation.newCall(client, request).enqueue(new OkHttpCallback(httpBean));
        } else {
            httpBean.getCallBack().onFailureCallBack("body 转 json转换异常", (String) httpBean.getTag());
        }
    }

    @Override
    public void httpUploadFile(UploadAndDownloadFile<String> httpBean) {

    }

    @Override
    public void httpDownloadFile(UploadAndDownloadFile<File> httpBean) {

    }

    @Override
    public void httpPerformRequestBitmap(ImageRequestBean httpBean) {

    }

    @Override
    public void httpPerformRequestImageView(ImageRequestBean httpBean) {

    }

    @Override
    public void httpCancelRequest(HttpRequestBean<T> httpBean) {
    }

    /**
     * Builds a TLS context whose only trust manager comes from JDMyTrustManager.getInstance(null),
     * seeded with a new SecureRandom. If any step throws, the method returns null.
     */
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{JDMyTrustManager.getInstance(null)}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }

}
