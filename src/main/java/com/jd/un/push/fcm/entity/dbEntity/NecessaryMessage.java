/*
 * Immutable record of a stored retry. Its three strings are fixed at construction and correspond
 * to the appId, appSecret and msgBody columns of necessary_message.
 */
package com.jd.un.push.fcm.entity.dbEntity;

/**
 * A request kept for a retry: the app credentials it was sent with and its JSON body.
 */
public class NecessaryMessage {
    private final String appId;
    private final String appSecret;
    private final String msgBody;

    public NecessaryMessage(String appId, String appSecret, String msgBody) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.msgBody = msgBody;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getMsgBody() {
        return msgBody;
    }
}
