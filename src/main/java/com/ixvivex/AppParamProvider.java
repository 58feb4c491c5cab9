/*
 * Supplies the app and user details that JmAnalyze and the crash handler attach to reports;
 * MainApplication builds one and hands the same object to both. Each getter queries its utility on
 * every call, so values such as the login state or IP address follow changes.
 */
package com.ixvivex;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.ixvivex.react.modules.login.RCTLoginManager;
import com.ixvivex.utils.JDAppUtils;
import com.jd.apm.utils.ApmUtils;
import com.jm.performance.AnayzeParamProvider;

/**
 * What the analytics, APM and crash parts report about the app and its user.
 */
public class AppParamProvider implements AnayzeParamProvider {

    @Override
    public String getPin() {
        // An empty string, not null, stands for no signed-in user.
        return RCTLoginManager.getWJLoginHelper().hasLogin() ? RCTLoginManager.getWJLoginHelper().getPin() : "";
    }

    @Override
    public String getDeviceId() {
        return JDAppUtils.getUDID();
    }

    @Override
    public String getChannel() {
        return "jingdong";
    }

    @Override
    public String getX5Info() {
        return "";
    }

    @Override
    public String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    @Override
    public int getVersionCode() {
        return AppUtils.getAppVersionCode();
    }

    @Override
    public String getVenderId() {
        return "";
    }

    @Override
    public String getClientIp() {
        // true asks for an IPv4 address.
        return NetworkUtils.getIPAddress(true);
    }

    @Override
    public String getTimestamp() {
        return ApmUtils.getTimestamp();
    }
}
