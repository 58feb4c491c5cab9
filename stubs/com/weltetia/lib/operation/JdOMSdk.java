// Stand-in for the maker's operation (OM) SDK com.weltetia.lib.operation (not published): keeps the user its
// operation content is for.
package com.weltetia.lib.operation;

public class JdOMSdk {

    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static class Config {
        private volatile String userId;

        public void updateUserId(String userId) {
            this.userId = userId;
        }
    }
}
