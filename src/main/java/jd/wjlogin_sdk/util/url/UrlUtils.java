/*
 * Builds a server URL by putting the base chosen by DevelopType.getDebugModel in front of a path;
 * the mode is read on each call, so a change applies at once.
 */
package jd.wjlogin_sdk.util.url;

import java.net.URI;

import jd.wjlogin_sdk.common.DevelopType;

/**
 * The login server's URLs for the develop type (1 dev, 2 beta, else production).
 */
public final class UrlUtils {

    public static String getDevBaseUrl() {
        return "http://dev.auth.example/";
    }

    public static String buildUrl(String path) {
        switch (DevelopType.getDebugModel()) {
            case 1:
                return getDevBaseUrl() + path;
            case 2:
                return "https://beta.auth-th.example/" + path;
            default:
                return "https://auth-th.example/" + path;
        }
    }

    /** The URL with its path normalized. */
    public static String resolveUrl(String url) {
        return URI.create(url).normalize().toString();
    }
}
