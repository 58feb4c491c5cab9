/*
 * Gives read-only access to a notification's extras Bundle, with one getter for each known string
 * key. A getter returns null when its key is missing or does not hold a string, and the
 * constructor keeps a reference to the Bundle it was given.
 */
package com.ixvivex.react.modules.push;

import android.os.Bundle;

import javax.annotation.Nullable;

public class JDPushMessage {
    private Bundle bundle;

    public JDPushMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    @Nullable
    public String getLandPageUrl() {
        return bundle.getString("landPageUrl");
    }

    @Nullable
    public String getMsgId() {
        // RCTPushManager treats a non-null msgId as the sign that an intent carries a push
        // message.
        return bundle.getString("msgId");
    }

    @Nullable
    public String getMsgType() {
        return bundle.getString("msgType");
    }

    @Nullable
    public String getTitle() {
        return bundle.getString("title");
    }

    @Nullable
    public String getBody() {
        return bundle.getString("body");
    }

    @Nullable
    public String getEchoStr() {
        return bundle.getString("echo");
    }

    @Nullable
    public String getFlowId() {
        return bundle.getString("flowId");
    }
}
