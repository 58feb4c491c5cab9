/*
 * Configures the feedback SDK and sends one text entry through it. register writes global SDK
 * settings: version name and code, partner, key and secret from string resources, and package
 * name. commitWithContent then sets user name and ext and uploads. register must run before
 * commitWithContent.
 */
package com.ixvivex.react.modules.feedback;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.jd.feedback.FeedbackSDK;
import com.ixvivex.R;

import java.util.ArrayList;

public class Feedback {
    public static void register(Context context) {
        FeedbackSDK.init(context);
        FeedbackSDK.setClientVersion(AppUtils.getAppVersionName());
        FeedbackSDK.setBuild("" + AppUtils.getAppVersionCode());
        FeedbackSDK.setPartner("google_play");
        FeedbackSDK.setAppKey(context.getString(R.string.avatar_app_key));
        FeedbackSDK.setSecret(context.getString(R.string.avatar_app_secret));
        FeedbackSDK.setPackageName(AppUtils.getAppPackageName());
    }

    public static void commitWithContent(String content,String username,String contact,String ext,final FeedbackListener listener) {
        FeedbackSDK.setUserName(username);
        FeedbackSDK.setExt(ext);
        // Uploads under the fixed type "default-type" with an empty string list. The SDK's
        // response string and throwable are dropped, so the listener only learns success or
        // failure.
        FeedbackSDK.api_uploadFeedback("default-type",content, contact, new ArrayList<String>(), new FeedbackSDK.UploadFeedbackListener() {
            @Override
            public void onSuccess(String s) { listener.onSuccess(); }

            @Override
            public void onFailure(Throwable throwable) { listener.onFailure(); }
        });
    }
}
