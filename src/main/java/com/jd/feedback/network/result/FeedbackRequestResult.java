/*
 * Gson bean filled from the response. Only state, message and imageUrl have getters; the config
 * sections are kept as raw JsonObject trees.
 */
package com.jd.feedback.network.result;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of openFeedback, openFeedbackImage and openFeedbackConfig. The config sections stay at
 * the top level, where FeedbackConfig reads them back from this object's JSON.
 */
public class FeedbackRequestResult {
    private String state;
    private String message;
    private String imageUrl;
    private JsonObject navigation;
    /**
     * switch is a Java keyword, so the JSON key "switch" is mapped onto this field.
     */
    @SerializedName("switch")
    private JsonObject switchConfig;
    private JsonObject feedback;
    private JsonObject phone;
    private JsonObject button;
    private String backgroundColor;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
