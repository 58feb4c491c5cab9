/*
 * Sends requests described by request beans through an HttpUtils client and reports each outcome
 * to the bean's own callback through XutilsCallBack. Plain and JSON requests turn the bean's
 * header and body data into RequestParams and are then sent. Their handlers are stored in a static
 * map keyed by the bean, shared by all instances, so httpCancelRequest and cancelAll can reach
 * them. The callbacks remove an entry on success, failure or cancel when the bean has a callback.
 * Uploads and downloads keep only their latest handler in an instance field for cancelFile. Image
 * requests configure a BitmapUtils from the bean and display into its ImageView.
 */
package com.jd.mrd.network_common.Management;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.jd.mrd.network_common.Interface.IHttpManagment;
import com.jd.mrd.network_common.Interface.IHttpUploadAndDownloadCallBack;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.bean.ImageRequestBean;
import com.jd.mrd.network_common.bean.NetworkCommonHttpProxy;
import com.jd.mrd.network_common.bean.UploadAndDownloadFile;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.jd.mrd.network_common.xutils.BitmapHelp;
import com.jd.mrd.network_common.xutils.BitmapUtils;
import com.jd.mrd.network_common.xutils.HttpUtils;
import com.jd.mrd.network_common.xutils.bitmap.BitmapCommonUtils;
import com.jd.mrd.network_common.xutils.bitmap.BitmapDisplayConfig;
import com.jd.mrd.network_common.xutils.bitmap.callback.BitmapLoadFrom;
import com.jd.mrd.network_common.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.jd.mrd.network_common.xutils.exception.HttpException;
import com.jd.mrd.network_common.xutils.http.HttpHandler;
import com.jd.mrd.network_common.xutils.http.RequestParams;
import com.jd.mrd.network_common.xutils.http.ResponseInfo;
import com.jd.mrd.network_common.xutils.http.callback.RequestCallBack;
import com.jd.mrd.network_common.xutils.http.client.HttpRequest;
import com.jd.mrd.network_common.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class XutilsManagement<T> implements IHttpManagment<T> {

    private HttpUtils httpUtil;
    /**
     * Shared by every instance and lookups use the bean's equals and hashCode. Sending again with
     * an equal bean replaces the earlier handler, so only the newest one can then be cancelled.
     */
    private static HashMap<HttpRequestBean, HttpHandler> currentHttpHandler;
    /**
     * Holds only the most recent upload or download started here; each new transfer overwrites it.
     */
    private HttpHandler<File> handler;
    /**
     * The context of the ImageView being loaded, set by httpPerformRequestImageView.
     */
    private Context context;
    /**
     * Obtained and reconfigured on every image request, so the loading, failure, decode and size
     * settings come from the latest bean.
     */
    private BitmapUtils bitmapUtil;

    static {
        currentHttpHandler = new HashMap<HttpRequestBean, HttpHandler>();
    }

    /**
     * The constructors differ only in how the HttpUtils client is built; every other field starts
     * unset until a request method fills it.
     */
    public XutilsManagement() {
        httpUtil = new HttpUtils();
    }
    public XutilsManagement(NetworkCommonHttpProxy httpProxy) {
        httpUtil = new HttpUtils(httpProxy);
    }
    public XutilsManagement(int timeOut, NetworkCommonHttpProxy httpProxy) {
        httpUtil = new HttpUtils(timeOut, httpProxy);
    }

    /**
     * For GET the body map becomes query parameters, and for any other method it becomes form body
     * fields. For example, {"page":"2"} gives the query parameter page=2 under GET but a body
     * field under POST.
     */
    @Override
    public void httpPerformRequest(HttpRequestBean<T> httpRequestBean) {
        HttpMethod method = preProcessing(httpRequestBean);
        RequestParams params = new RequestParams();
        if (httpRequestBean.getHeaderMap() != null) {
            for (Map.Entry<String, String> entry : httpRequestBean.getHeaderMap().entrySet())
                params.addHeader(entry.getKey(), entry.getValue());
        }
        if (httpRequestBean.getBodyMap() != null) {
            for (Map.Entry<String, String> entry : httpRequestBean.getBodyMap().entrySet()) {
                if (method == HttpMethod.GET)
                    params.addQueryStringParameter(entry.getKey(), entry.getValue());
                else
                    params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        // setInterceptor is only called when a bean carries an interceptor. A later bean without
        // one is therefore sent with whichever interceptor was last set on this instance. The
        // charset is set only together with the interceptor.
        if (httpRequestBean.getHttpInterceptor() != null){
            httpUtil.setInterceptor(httpRequestBean.getHttpInterceptor());
            httpUtil.setRequestProcessCharset(httpRequestBean.getRequestProcessCharset());
        }

        // Registers the handler under the bean so httpCancelRequest and cancelAll can find it
        // while the request runs.
        HttpHandler httpHandler = httpUtil.send(method, httpRequestBean.getUrl(), params, new XutilsCallBack<T>(httpRequestBean));
        currentHttpHandler.put(httpRequestBean, httpHandler);
    }

    /**
     * Chooses one body entity in priority order. If checkSet reports flag 1, the bean object is
     * serialized to JSON. Otherwise, with a body map, the map is sent as a JSON object when isJson
     * is true, or a non-empty XML string is sent instead. When none of these applies the request
     * has no entity, and the map is never sent as form fields here.
     */
    @Override
    public void httpPerformRequestJson(HttpRequestBean<T> httpRequestBean) {
        // request method
        HttpRequest.HttpMethod method = preProcessing(httpRequestBean);
        // header，body
        RequestParams params = new RequestParams();
        if (httpRequestBean.getHeaderMap() != null) {
            for (Map.Entry<String, String> entry : httpRequestBean.getHeaderMap().entrySet())
                params.addHeader(entry.getKey(), entry.getValue());
        }
        //bean
        if (HttpRequestBean.checkSet(httpRequestBean.flag, 1)) {
            // paramsToJsonEntity returns null when the charset is unsupported, so the request
            // would then carry no body.
            params.setBodyEntity(paramsToJsonEntity(
                    MyJSONUtil.toJSONString(httpRequestBean.getBodyObjectTojson()), httpRequestBean.getCharset()));
            //map
        } else if (httpRequestBean.getBodyMap() != null) {
            if (httpRequestBean.isJson()) {
                params.setBodyEntity(paramsToJsonEntity(
                        new JSONObject(httpRequestBean.getBodyMap()).toString(),
                        httpRequestBean.getCharset()));
            } else if (!TextUtils.isEmpty(httpRequestBean.getXmlStr())) {
                params.setBodyEntity(paramsToXmlEntity(
                        httpRequestBean.getXmlStr(), httpRequestBean.getCharset()));
            }
        }
        // Log
        if (httpRequestBean.isShowLog()) {
            // Logging runs at error level; the headers are logged whenever they are present.
            if (params.getHeaders() != null) {
                Log.e("BaseManagment", "Head====" + params.getHeaders());
            }
            if (params.getEntity() != null) {
                // The logged body is rebuilt from the bean object or the body map, matching the
                // path that built the entity.
                if (HttpRequestBean.checkSet(httpRequestBean.flag, 1)) {
                    Log.e("BaseManagment", "Body====" + MyJSONUtil.toJSONString(httpRequestBean.getBodyObjectTojson()));
                } else if (httpRequestBean.isJson()) {
                    Log.e("BaseManagment", "Body====" + new JSONObject(httpRequestBean.getBodyMap()).toString());
                } else {
                    Log.e("BaseManagment", "Body====" + httpRequestBean.getXmlStr());
                }
            }
        }
        if (httpRequestBean.getHttpInterceptor() != null) {
            httpUtil.setInterceptor(httpRequestBean.getHttpInterceptor());
            httpUtil.setRequestProcessCharset(httpRequestBean.getRequestProcessCharset());
        }

        HttpHandler httpHandler = httpUtil.send(method, httpRequestBean.getUrl(), params, new XutilsCallBack<T>(httpRequestBean));
        currentHttpHandler.put(httpRequestBean, httpHandler);
    }

    /**
     * Bitmap requests reuse the ImageView path, so the bean must still supply an ImageView.
     */
    @Override
    public void httpPerformRequestBitmap(ImageRequestBean imageRequestBean) {
        httpPerformRequestImageView(imageRequestBean);
    }

    @Override
    public void httpPerformRequestImageView(ImageRequestBean imageRequestBean) {
        // getContext is called on the bean's ImageView, so a bean without a view fails here before
        // anything loads.
        context = imageRequestBean.getImageView().getContext();
        bitmapUtil = BitmapHelp.getBitmapUtils(context.getApplicationContext());
        bitmapUtil.configDefaultLoadingImage(imageRequestBean.getDefaultImageID());
        bitmapUtil.configDefaultLoadFailedImage(imageRequestBean.getErrorImageID());
        bitmapUtil.configDefaultBitmapConfig(imageRequestBean.getDecodeConfig());
        // Caps decoded bitmaps at the screen size of the view's context.
        bitmapUtil.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
        bitmapUtil.display(imageRequestBean.getImageView(), imageRequestBean.getUrl(),
                new CustomBitmapLoadCallBack(imageRequestBean));
    }

    /**
     * Only asks the handler to cancel and leaves the map entry in place; the entry is removed when
     * XutilsCallBack.onCancelled runs with a callback present.
     */
    @Override
    public void httpCancelRequest(HttpRequestBean<T> httpRequestBean) {
        if (null == currentHttpHandler)
            return;
        if (currentHttpHandler != null && httpRequestBean != null && currentHttpHandler.get(httpRequestBean) != null) {
            currentHttpHandler.get(httpRequestBean).cancel();
        }
    }

    /**
     * Cancels only requests whose bean reports isShowDialog; all others keep running. Being
     * static, it acts on requests sent from any instance.
     */
    public static void cancelAll() {
        if (null == currentHttpHandler)
            return;
        // The keys are copied first so the loop does not walk the live key set while cancel may
        // lead onCancelled to remove entries from that same map.
        HashSet<HttpRequestBean> hashSet = new HashSet<HttpRequestBean>();

        Set<HttpRequestBean> keySet = currentHttpHandler.keySet();
        for (HttpRequestBean httpRequestBean : keySet) {
            hashSet.add(httpRequestBean);
        }
        for (HttpRequestBean httpRequestBean : hashSet) {
            if (httpRequestBean.isShowDialog()) {
                if (currentHttpHandler.containsKey(httpRequestBean))
                    currentHttpHandler.get(httpRequestBean).cancel();
            }
        }
        hashSet.clear();
    }

    /**
     * Header and body maps are handled as in a plain request, except that the body map always
     * becomes query parameters whatever the method. The file source is chosen in order: the single
     * path, then the batch list, then the order list.
     */
    @Override
    public void httpUploadFile(UploadAndDownloadFile<String> uploadBean) {
        HttpRequest.HttpMethod method = preProcessing(uploadBean);
        RequestParams params = new RequestParams();
        if (uploadBean.getHeaderMap() != null) {
            for (Map.Entry<String, String> entry : uploadBean.getHeaderMap().entrySet())
                params.addHeader(entry.getKey(), entry.getValue());
        }
        if (uploadBean.getBodyMap() != null) {
            for (Map.Entry<String, String> entry : uploadBean.getBodyMap().entrySet())
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        // With no single path, each batch path is added under the same part name "file". Without
        // batch paths, the order list goes through addOrderBodyParameter. When all three are
        // empty, an IllegalArgumentException is thrown before anything is sent.
        if (TextUtils.isEmpty(uploadBean.getUploadAndDownloadUrl())) {
            if (uploadBean.getBatchUrl() != null && !uploadBean.getBatchUrl().isEmpty()) {
                for (String strUrl : uploadBean.getBatchUrl()) {
                    params.addBodyParameter(new String("file"), new File(strUrl));
                }
            } else {
                if (uploadBean.getOrderUrl() != null && !uploadBean.getOrderUrl().isEmpty()) {
                    for (String strUrl : uploadBean.getOrderUrl()) {
                        params.addOrderBodyParameter(new File(strUrl));
                    }
                } else {
                    throw new IllegalArgumentException("上传路径不许为空");
                }
            }
        } else {
            params.addBodyParameter("file", new File(uploadBean.getUploadAndDownloadUrl()));
        }
        if (uploadBean.getHttpInterceptor() != null)
            httpUtil.setInterceptor(uploadBean.getHttpInterceptor());
        // The handler is kept only in the instance field, not in the shared map, so
        // httpCancelRequest and cancelAll cannot cancel it; cancelFile can.
        handler = httpUtil.send(method, uploadBean.getUrl(), params, new XutilsCallBack(uploadBean));
    }

    @Override
    public void httpDownloadFile(UploadAndDownloadFile<File> downloadBean) {
        // A target path is required. The bean's resume flag is passed through, and the fourth
        // argument is fixed to false.
        if (TextUtils.isEmpty(downloadBean.getUploadAndDownloadUrl()))
            throw new IllegalArgumentException("下载路径不许为空");
        handler = httpUtil.download(downloadBean.getUrl(), downloadBean.getUploadAndDownloadUrl(),
                downloadBean.isResume(), false, new XutilsCallBack(downloadBean));
    }

    /**
     * Wraps the JSON text in a StringEntity with the given charset. It returns null after printing
     * the stack trace if the charset is unsupported.
     */
    private HttpEntity paramsToJsonEntity(String result, String charset) {
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(result, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return stringEntity;
    }

    /**
     * Encodes the XML as raw bytes. String.getBytes throws NullPointerException if charset is
     * null, and an unsupported charset yields a null entity.
     */
    private HttpEntity paramsToXmlEntity(String result, String charset) {
        ByteArrayEntity stringEntity = null;
        try {
            stringEntity = new ByteArrayEntity(result.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return stringEntity;
    }

    /**
     * Bridges client events to the bean's callback, keyed by the URL concatenated with the tag.
     * For example, URL "/api/list" and tag "A" give "/api/listA", so two beans with the same URL
     * and tag share a key.
     */
    class XutilsCallBack<T> extends RequestCallBack<T> {
        HttpRequestBean<T> httpBean;

        public XutilsCallBack(HttpRequestBean<T> bean) {
            super();
            this.httpBean = bean;
        }

        @Override
        public void onSuccess(ResponseInfo<T> t) {
            // Without a callback, onSuccess returns before removing the map entry, so the handler
            // stays registered.
            if (httpBean == null || httpBean.getCallBack() == null) return;

            if (httpBean != null)
                currentHttpHandler.remove(httpBean);

            // Response headers are flattened into a map, so a repeated header name keeps only its
            // last value. The map is stored on the bean before the success callback fires.
            HashMap<String, String> headerMap = new HashMap<String, String>();
            if (t.getAllHeaders() != null) {
                for (Header header : t.getAllHeaders())
                    headerMap.put(header.getName(), header.getValue());
            }
            //回调时，将Header信息返回给上层业务
            httpBean.setResponseHeader(headerMap);
            httpBean.getCallBack().onSuccessCallBack(t.result, httpBean.getUrl() + httpBean.getTag());
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // The error code, message and response all come from the HttpException. The map entry
            // is only removed when a callback exists to receive the error.
            NetworkError networkError = new NetworkError();
            networkError.setHttpCode(error.getExceptionCode());
            networkError.setErrorStr(error.getMessage());
            networkError.setResponse(error.getResponse());
            if (httpBean != null && httpBean.getCallBack() != null) {
                if (httpBean != null)
                    currentHttpHandler.remove(httpBean);
                httpBean.getCallBack().onError(networkError, msg, httpBean.getUrl() + httpBean.getTag());
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (httpBean != null && httpBean.getCallBack() != null)
                httpBean.getCallBack().onStartCallBack(httpBean.getUrl() + httpBean.getTag());
        };

        @Override
        public void onCancelled() {
            super.onCancelled();
            if (httpBean == null || httpBean.getCallBack() == null) return;

            if (httpBean != null)
                currentHttpHandler.remove(httpBean);
            httpBean.getCallBack().onCancelCallBack(httpBean.getUrl() + httpBean.getTag());
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Progress is forwarded only when the callback implements
            // IHttpUploadAndDownloadCallBack. Unlike the other events, this one dereferences
            // httpBean without a null check.
            super.onLoading(total, current, isUploading);
            if (httpBean.getCallBack() instanceof IHttpUploadAndDownloadCallBack)
                ((IHttpUploadAndDownloadCallBack) httpBean.getCallBack()).onLoading(total, current, isUploading);
        }

    };

    /**
     * Each override calls the default implementation first, so the view still gets its bitmap or
     * failure image before the bean's callback is told.
     */
    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
        private ImageRequestBean imageBean;

        public CustomBitmapLoadCallBack(ImageRequestBean imageRequestBean) {
            imageBean = imageRequestBean;
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config, BitmapLoadFrom from) {
            super.onLoadCompleted(container, uri, bitmap, config, from);

            if (imageBean.getCallBack() != null)
                imageBean.getCallBack().onSuccessCallBack(bitmap, imageBean.getUrl() + imageBean.getTag());
        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
            super.onLoadFailed(container, uri, drawable);
            // Failures are reported with the fixed text "failed" rather than any detail from the
            // loader.
            if (imageBean.getCallBack() != null)
                imageBean.getCallBack().onFailureCallBack("failed", imageBean.getUrl() + imageBean.getTag());
        }

        @Override
        public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
            super.onLoadStarted(container, uri, config);
            if (imageBean.getCallBack() != null)
                imageBean.getCallBack().onStartCallBack(imageBean.getUrl() + imageBean.getTag());
        }

        /**
         * Left empty, so image download progress never reaches the bean's callback.
         */
        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
        }
    }

    /**
     * Only GET maps to GET; a null method and every other value fall back to POST.
     */
    private HttpMethod preProcessing(HttpRequestBean httpRequestBean) {
        HttpMethod method;
        if (httpRequestBean.getMethod() == null)
            return HttpMethod.POST;
        switch (httpRequestBean.getMethod()) {
            case POST:
                method = HttpMethod.POST;
                break;
            case GET:
                method = HttpMethod.GET;
                break;
            default:
                method = HttpMethod.POST;
                break;
        }
        return method;
    }

    /**
     * Reaches only the last upload or download started from this instance; earlier transfers can
     * no longer be cancelled here.
     */
    public void cancelFile() {
        if (handler != null)
            handler.cancel();
    }
}
