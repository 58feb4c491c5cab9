/*
 * Helpers for building request URLs and checking connectivity. getFullPath joins a base URL and a
 * suffix, and urlParamPlus appends a query string built from a map. isNetworkAvailable asks
 * ConnectivityManager whether any network reports itself connected, and it returns false instead
 * of throwing.
 */
package jd.web.imlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * 用途：通用工具
 */
public class CommonUtil {
    /**
     * code=1时，自定义错误码
     */
    public static final int ERROR_CODE = 1;

    /**
     * 获取到可靠path
     */
    public static final String GET_RELIABLE_MESSAGE = "/live/open/getReliableMsg";

    /**
     * url结尾拼接，过滤拼接后多余的/
     *
     * @param url    路径
     * @param append 拼接部分
     */
    public static String getFullPath(String url, String append) {
        // A null or empty url returns null. Only one trailing slash is trimmed, so "host/" with
        // "/live" gives "host/live", while "host//" gives "host//live".
        String path = null;
        if (TextUtils.isEmpty(url)) {
            return path;
        } else if (url.endsWith("/")) {
            //最后一个字符为/，过滤
            path = url.substring(0, url.length() - 1);
        } else {
            path = url;
        }
        path += append;
        return path;
    }

    /**
     * 路径url参数拼接
     */
    public static String urlParamPlus(String url, Map<String, Object> params) {
        // A null or empty url is returned unchanged, as is any url when params is null. Keys and
        // values are appended as they are, without encoding.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        boolean isFirstParam = false;
        Iterator<String> keyIt = params.keySet().iterator();
        while (keyIt.hasNext()) {
            String key = keyIt.next();
            Object value = params.get(key);
            // The first entry gets "?" and each later one gets "&", so {a=1, b=2} yields
            // url?a=1&b=2 in the map's iteration order. An empty map adds nothing.
            if (!isFirstParam) {
                isFirstParam = true;
                sb.append("?");
            } else {
                sb.append("&");
            }
            sb.append(key).append("=").append(value);
        }
        url += sb.toString();
        return url;
    }

    /**
     * 判断网络是否可用，任意一种连接即可
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

         return isNetworkAvailable(connectivityManager);
    }

    /**
     * Any exception, including one from a null array returned by getAllNetworkInfo, is swallowed
     * and reported as no network.
     */
    private static boolean isNetworkAvailable(ConnectivityManager connectivityManager) {
        //捕获异常并return false
        try {
            NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            for (NetworkInfo info : infos) {
                if (info.isConnected()) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }
}
