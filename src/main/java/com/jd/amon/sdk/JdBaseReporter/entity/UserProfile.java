/*
 * Holds the identifiers stamped on each report and strategy request; appId is fixed at
 * construction, while uuid and accountId are set later and stay null until then.
 */
package com.jd.amon.sdk.JdBaseReporter.entity;

/**
 * The app and user every report is sent for.
 */
public class UserProfile {
    private final String appId;
    private String uuid;
    private String accountId;

    public UserProfile(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
