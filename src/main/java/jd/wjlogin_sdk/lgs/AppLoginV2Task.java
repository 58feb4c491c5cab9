/*
 * Builds a single login request for the v2 endpoint. The URL comes from LoginManager when one is
 * set there, and otherwise from the debug model. buildRequests wraps one NetRequest in a
 * DefaultLoginTask, and that request carries the body, timeout, retry count and redirect setting
 * along with the base class's code and subCode.
 */
package jd.wjlogin_sdk.lgs;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.common.DevelopType;
import jd.wjlogin_sdk.common.LoginManager;
import jd.wjlogin_sdk.net.NetRequest;
import jd.wjlogin_sdk.net.NetRequestBuilder;
import jd.wjlogin_sdk.util.url.UrlUtils;

public final class AppLoginV2Task extends BaseLgsController {

    boolean retryEnabled;
    int timeout;
    int retryCount;
    boolean allowRedirect;

    byte[] requestBody;

    String loginUrl;

    public AppLoginV2Task(LoginCallback callback) {
        super(callback);
        // Defaults are: timeout 15000, one retry, and redirects followed.
        this.timeout = 15000;
        this.retryEnabled = true;

        allowRedirect = true;
        retryCount = 1;
        // A null or empty configured URL falls back by debug model: 1 uses the dev base URL, 2 the
        // beta host, and any other value the production host, each with applogin_v2 appended.
        String loginURL = LoginManager.getInstance().getLoginURL();
        if (TextUtils.isEmpty(loginURL)) {
            final int debugModel = DevelopType.getDebugModel();
            if (debugModel == 1) {
                loginURL = UrlUtils.getDevBaseUrl() + "applogin_v2";
            } else if (debugModel == 2) {
                loginURL = "https://beta.auth-th.example/" + "applogin_v2";
            } else {
                loginURL = "https://auth-th.example/" + "applogin_v2";
            }
        }
        loginUrl = loginURL;
    }

    public final AppLoginV2Task setRequestBody(byte[] requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    /**
     * Must be called before buildRequests, which reads retryCount when it builds the request.
     */
    public final AppLoginV2Task setRetryCount(int n) {
        retryCount = n;
        return this;
    }

    private AppLoginV2Task setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
        return this;
    }

    private AppLoginV2Task setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    @Override
    final List<LoginExecutor> buildRequests() {
        // Unlike AppLoginTask, no alternate request is added here, so the returned list always
        // holds exactly one task.
        final List<LoginExecutor> list = new ArrayList<>();
        final NetRequest request = new NetRequestBuilder()
                .url(loginUrl)
                .timeout(timeout)
                .body(requestBody)
                .retryCount(retryCount)
                .allowRedirect(allowRedirect)
                .build();
        DefaultLoginTask task = new DefaultLoginTask(request, code, subCode);
        list.add(task);
        return list;
    }

    private void addRequests(List<LoginExecutor> list) {
        final NetRequest request = new NetRequestBuilder()
                .url(loginUrl)
                .timeout(timeout)
                .body(requestBody)
                .retryCount(retryCount)
                .allowRedirect(allowRedirect)
                .build();
        final DefaultLoginTask task = new DefaultLoginTask(request, code, subCode);
        list.add(task);
    }

}
