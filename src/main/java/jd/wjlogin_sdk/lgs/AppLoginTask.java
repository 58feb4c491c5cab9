/*
 * Builds the request list for one login call: an optional alternate request to an endpoint chosen
 * by environment, followed by the default request. The constructor sets shared defaults and the
 * chainable setters adjust them. buildRequests reads the fields when it runs, so setters must be
 * called before the requests are built. Each task also receives the code and subCode held by the
 * base class.
 */
package jd.wjlogin_sdk.lgs;

import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.common.DevelopType;
import jd.wjlogin_sdk.config.ConfigManager;
import jd.wjlogin_sdk.net.NetRequest;
import jd.wjlogin_sdk.net.NetRequestBuilder;
import jd.wjlogin_sdk.util.url.UrlUtils;

public final class AppLoginTask extends BaseLgsController {

    boolean retryEnabled;
    int timeout;
    int retryCount;
    boolean allowRedirect;
    byte[] requestBody;

    String url;
    String resolvedUrl;

    public AppLoginTask(LoginCallback callback) {
        super(callback);

        // Defaults are: alternate request allowed, timeout 15000, one retry, and redirects
        // followed.
        retryEnabled = true;
        timeout = 15000;
        retryCount = 1;
        allowRedirect = true;

        // url drives the default request and can be replaced through setUrl. resolvedUrl drives
        // the alternate request and is fixed here by the debug model: 1 uses the dev base URL, 2
        // the beta host, and any other value the production host.
        url = UrlUtils.buildUrl("applogin_v2");
        final int debugModel = DevelopType.getDebugModel();
        if (debugModel == 1) {
            resolvedUrl = UrlUtils.resolveUrl(UrlUtils.getDevBaseUrl() + "applogin");
        } else if (debugModel == 2) {
            resolvedUrl = UrlUtils.resolveUrl("http://beta.auth.example/cgi-bin/login/" + "applogin");
        } else {
            resolvedUrl = UrlUtils.resolveUrl("https://auth.example/cgi-bin/login/" + "applogin");
        }
    }

    public final AppLoginTask setRequestBody(byte[] buf) {
        requestBody = buf;
        return this;
    }

    public final AppLoginTask setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    /**
     * Clearing retryEnabled drops the alternate request from buildRequests, while the default
     * request is still built.
     */
    public final AppLoginTask disableRetry(boolean enable) {
        retryEnabled = false;
        return this;
    }

    /**
     * Changes only the default request's URL and leaves resolvedUrl as it is.
     */
    public final AppLoginTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public final AppLoginTask setTimeout(int count) {
        timeout = count;
        return this;
    }

    @Override
    final List<LoginExecutor> buildRequests() {
        final List<LoginExecutor> list = new ArrayList<>();

        // The alternate request needs both this task's flag and the global ConfigManager switch.
        // It is added first and marked type 2, so it comes ahead of the default request in the
        // list.
        if (retryEnabled && ConfigManager.getInstance().isAlternateLoginEnabled()) {
            final NetRequest request = new NetRequestBuilder()
                    .url(resolvedUrl)
                    .timeout(timeout)
                    .body(requestBody)
                    .retryCount(retryCount)
                    .allowRedirect(allowRedirect)
                    .type(2)
                    .build();

            final AlternateLoginTask task = new AlternateLoginTask(request, code, subCode);
            list.add(task);
        }

        // The default request is always added, so the list has one entry, or two when the
        // alternate request is included.
        final NetRequest request = new NetRequestBuilder()
                .url(url)
                .timeout(timeout)
                .body(requestBody)
                .retryCount(retryCount)
                .allowRedirect(allowRedirect)
                .build();
        final DefaultLoginTask task = new DefaultLoginTask(request, code, subCode);
        list.add(task);
        return list;
    }

    private void addRequests(List<LoginExecutor> list) {
        if (retryEnabled && ConfigManager.getInstance().isAlternateLoginEnabled()) {
            final NetRequest request = new NetRequestBuilder()
                    .url(resolvedUrl)
                    .timeout(timeout)
                    .body(requestBody)
                    .retryCount(retryCount)
                    .allowRedirect(allowRedirect)
                    .type(2)
                    .build();

            final AlternateLoginTask task = new AlternateLoginTask(request, code, subCode);
            list.add(task);
        }

        final NetRequest request = new NetRequestBuilder()
                .url(url)
                .timeout(timeout)
                .body(requestBody)
                .retryCount(retryCount)
                .allowRedirect(allowRedirect)
                .build();
        final DefaultLoginTask task = new DefaultLoginTask(request, code, subCode);
        list.add(task);
    }

}
