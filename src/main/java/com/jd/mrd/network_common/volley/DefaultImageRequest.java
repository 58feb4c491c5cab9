/*
 * Volley request that decodes the body twice in its parse step, once for bounds and once for
 * pixels, and hands the Bitmap to the listener when delivered. A decode failure is returned as an
 * error instead. It also implements IHttpCallBack, but only the start event reaches the bean's
 * callback; the other events do nothing.
 */
package com.jd.mrd.network_common.volley;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.bean.ImageRequestBean;

/**
 * GET of an image, decoded to a Bitmap in the bean's config and, when the bean gives a max width
 * or height, scaled down by powers of two to fit in them.
 */
public class DefaultImageRequest extends Request<Bitmap> implements IHttpCallBack {
    private final Response.Listener<Bitmap> listener;
    private final IHttpCallBack callBack;
    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config decodeConfig;

    public DefaultImageRequest(ImageRequestBean requestBean, Response.Listener<Bitmap> listener,
                               Response.ErrorListener errorListener) {
        // Method 0 is GET in Volley's method numbering.
        super(0, requestBean.getUrl(), errorListener);
        this.listener = listener;
        this.callBack = requestBean.getCallBack();
        this.maxWidth = requestBean.getMaxWidth();
        this.maxHeight = requestBean.getMaxHeight();
        this.decodeConfig = requestBean.getDecodeConfig();
        // Volley is told not to cache these responses. The bean's tag lets this request be
        // cancelled together with others carrying the same tag.
        setShouldCache(false);
        setTag(requestBean.getTag());
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = decodeConfig;
        // The first pass only reads the width and height into outWidth and outHeight, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit, e.g. 3000x2000 with a max of 800x800:
        // 3000/2 = 1500 is too wide, 3000/4 = 750 and 2000/4 = 500 fit, so inSampleSize is 4. A
        // max of 0 or less leaves that side unbounded.
        while ((maxWidth > 0 && options.outWidth / options.inSampleSize > maxWidth)
                || (maxHeight > 0 && options.outHeight / options.inSampleSize > maxHeight)) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
        if (bitmap == null) {
            // Undecodable bytes become an error response that carries the raw network response.
            return Response.error(new VolleyError(response));
        }
        return Response.success(bitmap, null);
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        listener.onResponse(response);
    }

    @Override
    public void onStartCallBack(String tag) {
        // A null callback is allowed and simply skipped.
        if (callBack != null) {
            callBack.onStartCallBack(tag);
        }
    }

    @Override
    public void onCancelCallBack(String tag) {
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
    }

    @Override
    public void onFailureCallBack(String tag, String errTag) {
    }

    @Override
    public void onError(com.jd.mrd.network_common.error.NetworkError networkError, String tag, String errTag) {
    }
}
