// Stand-in for the maker's upgrade SDK com.weltetia.sdk.jdupgrade (not published): the installed version and the SDK's options.
package com.weltetia.sdk.jdupgrade;

public class UpgradeConfig {
    String versionName;
    int versionCode;
    boolean autoCheck;
    String uuid;
    String partner;
    UpgradeEventListener listener;
    boolean logEnable;
    boolean autoInstall;

    public static class Builder {
        private final UpgradeConfig config = new UpgradeConfig();

        public Builder setVersionName(String versionName) { config.versionName = versionName; return this; }
        public Builder setVersionCode(int versionCode) { config.versionCode = versionCode; return this; }
        public Builder setAutoCheckUpgrade(boolean autoCheck) { config.autoCheck = autoCheck; return this; }
        public Builder setUuid(String uuid) { config.uuid = uuid; return this; }
        public Builder setPartner(String partner) { config.partner = partner; return this; }
        public Builder setUpgradeEventListener(UpgradeEventListener listener) { config.listener = listener; return this; }
        public Builder setLogEnable(boolean logEnable) { config.logEnable = logEnable; return this; }
        public Builder setAutoInstallAfterDownload(boolean autoInstall) { config.autoInstall = autoInstall; return this; }
        public UpgradeConfig build() { return config; }
    }
}
