/*
 * Holds what a shared-login exchange needs and turns its replies into callbacks. Response handlers
 * pass the result byte, plus the decoded app records where there are any, to ResultUtil.deliver.
 * Error handlers only log through LoginManager. The A2 is never cached here and is always read
 * from the helper's stored session.
 */
package jd.wjlogin_sdk.common.communion;

import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.common.LoginManager;
import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.model.ShareAppsInfo;
import jd.wjlogin_sdk.tlvtype.TlvBlock;
import jd.wjlogin_sdk.tlvtype.TlvEntry;
import jd.wjlogin_sdk.util.ResultUtil;

/**
 * The login shared with the maker's other apps: the state of its requests and the handling of
 * their replies.
 */
public final class WJLoginCommunion {

    private final WJLoginHelper helper;
    final ClientInfo clientInfo;
    int seq;
    long requestTime;

    public WJLoginCommunion(WJLoginHelper helper, ClientInfo clientInfo) {
        this.helper = helper;
        this.clientInfo = clientInfo;
    }

    String getA2() {
        // Read fresh on every call, so it reflects the latest login or logout, and it is empty
        // when signed out.
        return helper.getA2();
    }

    void handleExitShareLoginResponse(Byte result, TlvBlock block, OnCommonCallback callback) {
        // The block is not read here; only the result byte decides what the callback gets.
        ResultUtil.deliver(result, callback);
    }

    void handleExitShareLoginError(byte result, short code, short subCode) {
        LoginManager.getInstance().reportNewLoginResult(result, code, subCode);
    }

    /** The apps come as the reply's type-120 records. */
    void handleShareLoginAppsResponse(Byte result, TlvBlock block, OnDataCallback<List<ShareAppsInfo>> callback) {
        List<ShareAppsInfo> apps = new ArrayList<>();
        // Builds one ShareAppsInfo per entry, in the block's order. An empty block yields an empty
        // list, which is still delivered.
        for (TlvEntry entry : block.getEntries()) {
            apps.add(new ShareAppsInfo(entry.getFields()));
        }
        ResultUtil.deliver(result, apps, callback);
    }

    void handleShareLoginAppsError(byte result, short code, short subCode) {
        LoginManager.getInstance().reportNewLoginResult(result, code, subCode);
    }
}
