// Stand-in for the maker's crash-report SDK com.weltetia.sdk.jdcrashreport (not published): who the reports are for.
package com.weltetia.sdk.jdcrashreport;

import android.content.Context;

public class JDCrashReportConfig {
    Context context;
    String appId;
    String userId;
    String deviceUniqueId;
    String partner;

    public static class Builder {
        private final JDCrashReportConfig config = new JDCrashReportConfig();

        public Builder setContext(Context context) { config.context = context.getApplicationContext(); return this; }
        public Builder setAppId(String appId) { config.appId = appId; return this; }
        public Builder setUserId(String userId) { config.userId = userId; return this; }
        public Builder setDeviceUniqueId(String id) { config.deviceUniqueId = id; return this; }
        public Builder setPartner(String partner) { config.partner = partner; return this; }
        public JDCrashReportConfig build() { return config; }
    }
}
