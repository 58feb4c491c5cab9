/*
 * Runs HttpRequestBean and image requests through one static Volley queue and forwards the results
 * to the bean's callback. initQueue must be called before any request method, because those
 * methods add to requestQueue without checking it. For GET, spliceUrl first writes the body map
 * into the bean's URL. The request objects then call back into this instance as listener and error
 * listener. Those callbacks report through the httpBean field, which holds the bean from the most
 * recent perform call on this instance.
 */
package com.jd.mrd.network_common.Management;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.collection.LruCache;

import com.jd.mrd.network_common.Interface.IHttpManagment;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.bean.ImageRequestBean;
import com.jd.mrd.network_common.bean.UploadAndDownloadFile;
import com.jd.mrd.network_common.constant.NetworkConstant;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.volley.DefaultImageRequest;
import com.jd.mrd.network_common.volley.DefaultJsonRequest;
import com.jd.mrd.network_common.volley.DefaultRequest;
import com.jd.mrd.network_common.volley.RequestQueue;
import com.jd.mrd.network_common.volley.Response;
import com.jd.mrd.network_common.volley.VolleyError;
import com.jd.mrd.network_common.volley.toolbox.ImageLoader;
import com.jd.mrd.network_common.volley.toolbox.Volley;

import java.io.File;
import java.util.Map;

public class VolleyManagement<T> implements IHttpManagment<T>, Response.Listener, Response.ErrorListener {

    public static RequestQueue requestQueue;
    private HttpRequestBean<T> httpBean;

    /**
     * Only the first call creates the queue, and later calls keep it even when given another
     * Context. The application context is passed so the queue does not keep an Activity alive.
     */
    public static void initQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    @Override
    public void httpPerformRequest(HttpRequestBean<T> httpBean) {
        // spliceUrl rewrites the bean's URL, so it must run before DefaultRequest is built from
        // that bean.
        if (httpBean.getMethod() == NetworkConstant.HttpMethod.GET) {
            spliceUrl(httpBean);
        }
        this.httpBean = httpBean;
        DefaultRequest<T> defaultRequest = new DefaultRequest<T>(httpBean, this, this);
        requestQueue.add(defaultRequest);
    }

    @Override
    public void httpPerformRequestJson(HttpRequestBean<T> httpBean) {
        if (httpBean.getMethod() == NetworkConstant.HttpMethod.GET) {
            spliceUrl(httpBean);
        }
        this.httpBean = httpBean;
        DefaultJsonRequest<T> defaultRequest = new DefaultJsonRequest<T>(httpBean, this, this);
        requestQueue.add(defaultRequest);
    }

    @Override
    public void httpUploadFile(UploadAndDownloadFile<String> httpBean) {

    }

    @Override
    public void httpDownloadFile(UploadAndDownloadFile<File> httpBean) {

    }

    @Override
    public void httpPerformRequestBitmap(ImageRequestBean httpBean) {
        this.httpBean = httpBean;
        DefaultImageRequest defaultRequest = new DefaultImageRequest(httpBean, this, this);
        requestQueue.add(defaultRequest);
    }


    @Override
    public void httpPerformRequestImageView(ImageRequestBean httpBean) {
        this.httpBean = httpBean;
        // The cache limit is in kilobytes and equals a quarter of the heap limit. For example, a
        // 256 MB heap gives 262144 KB and a 65536 KB cache. A new cache and ImageLoader are built
        // on every call, so bitmaps are never shared between calls.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int maxSize = maxMemory / 4;
        final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Returns kilobytes so that it matches the unit of maxSize above.
                return (value.getRowBytes() * value.getHeight() / 1024); // size in kilobytes
            }

            @Override
            protected void entryRemoved(boolean evicted, String key,
                                        Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // Called on eviction and also when an entry is replaced or removed, so the old
                // bitmap is recycled in each of those cases.
                oldValue.recycle(); // 回收内存
            }
        };
        ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                lruCache.put(url, bitmap);
            }

            @Override
            public Bitmap getBitmap(String url) {
                return lruCache.get(url);
            }
        };
        ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(httpBean.getImageView(),
                httpBean.getDefaultImageID(), httpBean.getErrorImageID());
        imageLoader.get(httpBean.getUrl(), imageListener);
    }

    @Override
    public void onResponse(Object result) {
        httpBean.getCallBack().onSuccessCallBack(result, httpBean.getUrl() + httpBean.getTag());
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        NetworkError networkError = new NetworkError();
        // Without a network response, the code and text keep NetworkError's defaults. With one,
        // the raw body bytes become the error text, decoded with the platform default charset.
        if (volleyError.networkResponse != null) {
            networkError.setHttpCode(volleyError.networkResponse.statusCode);
            String str = new String(volleyError.networkResponse.data);
            networkError.setErrorStr(str);
        }
        httpBean.getCallBack().onError(networkError, volleyError.getMessage(), httpBean.getUrl() + httpBean.getTag());
    }

    @Override
    public void httpCancelRequest(HttpRequestBean<T> httpBean) {
        // Cancels every queued request that carries the bean's tag. It then reports the cancel at
        // once, whether or not any request matched.
        if (requestQueue != null && httpBean != null) {
            requestQueue.cancelAll(httpBean.getTag());
            httpBean.getCallBack().onCancelCallBack(httpBean.getUrl() + httpBean.getTag());
        }
    }

    public static int getMethod(NetworkConstant.HttpMethod method) {
        // Volley method codes: 0 = GET, 1 = POST
        switch (method) {
            // Every method other than GET, not only POST, maps to 1.
            case GET:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Appends body entries to the URL, each key and value URL-encoded. Example: "u?x=1" with
     * {a=b c} gives "u?x=1&a=b%20c".
     */
    public void spliceUrl(HttpRequestBean<T> httpBean) {
        String url = httpBean.getUrl();
        StringBuffer stringBuffer = new StringBuffer();
        // Traces: "u" becomes "u?", "u?" is kept as is, and "u?x=1" gains "&". Each entry then
        // adds "key=value&", and one trailing "&" is removed at the end. So "u" with an empty or
        // null map ends as "u?".
        if (!httpBean.getUrl().contains("?")) {
            stringBuffer.append(url).append("?");
        } else {
            stringBuffer.append(url);
            if (!url.endsWith("?") && !url.endsWith("&")) {
                stringBuffer.append("&");
            }
        }


        if (httpBean.getBodyMap() != null) {
            for (Map.Entry<String, String> entry : (httpBean.getBodyMap()).entrySet()) {
                stringBuffer.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue())).append("&");
            }
        }
        url = stringBuffer.toString();
        if (url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }
        // The bean's URL is overwritten, and the request is later built from this new value.
        httpBean.setUrl(url);

    }


}
