/*
 * Holds the feedback screen's text and color settings in static fields. They are filled first from
 * Android resources, then from a JSON copy saved in SharedPreferences, then from a server fetch.
 * init stores the Context, loads the resource defaults and replays any saved JSON through
 * syncToMemory. fetchConfig later turns the server result into JSON, applies it the same way and
 * saves it for the next init. The getters re-check most values and fall back to the resource
 * default when a value is empty or not a valid color; every default lookup throws
 * IllegalStateException if init has not run.
 */
package com.jd.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jd.feedback.network.FeedbackRequestHelper;
import com.jd.feedback.network.result.FeedbackRequestResult;
import com.jd.feedback.util.ColorUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackConfig {

    private static final String LOG_TAG = "FeedBackConfig";

    /**
     * Set only by init; every default lookup reads resources through it, so it must be non-null
     * before any getter falls back to a default.
     */
    private static Context context;

    private static String navigationTitle;
    private static String navigationFontColor;
    private static String navigationBackgroundColor;

    private static boolean showReply;

    private static String feedbackTitle;
    private static List<String> feedbackTypes;
    private static String feedbackTip;

    /**
     * The true initializer does not last: resetDefaults replaces it during init, and syncToMemory
     * sets it to false whenever the JSON has no phone object.
     */
    private static boolean phoneEnabled = true;
    private static String phoneBarTitle;
    private static String phoneTip;
    private static boolean phoneRequired;

    private static String buttonText;
    private static String buttonFontColor;
    private static String buttonBackgroundColor;

    private static String backgroundColor;

    /**
     * Each default* and isDefault* helper reads one resource value on every call, with nothing
     * cached, and throws through checkInitialized if init has not stored a Context.
     */
    private static String defaultPhoneTip() {
        checkInitialized();
        return context.getResources().getString(R.string.default_phone_tip);
    }

    private static String defaultButtonText() {
        checkInitialized();
        return context.getResources().getString(R.string.default_button_text);
    }

    private static String defaultButtonFontColor() {
        checkInitialized();
        return context.getResources().getString(R.string.default_button_fontColor);
    }

    private static String defaultButtonBackgroundColor() {
        checkInitialized();
        return context.getResources().getString(R.string.default_button_backgroundColor_enabled);
    }

    private static String defaultBackgroundColor() {
        checkInitialized();
        return context.getResources().getString(R.string.default_backgroundColor);
    }

    private static boolean isDefaultPhoneEnabled() {
        checkInitialized();
        return context.getResources().getBoolean(R.bool.default_phone_enable);
    }

    private static boolean isDefaultPhoneRequired() {
        checkInitialized();
        return context.getResources().getBoolean(R.bool.default_phone_required);
    }

    private static boolean isDefaultReplyEnabled() {
        checkInitialized();
        return context.getResources().getBoolean(R.bool.default_feedback_reply_enable);
    }

    /**
     * The returned stream is cold: nothing is fetched, applied or saved until a caller subscribes,
     * and each subscription repeats the request. The result is serialized back to JSON with Gson,
     * so the live path and the saved copy read by loadFromPrefs go through the same syncToMemory
     * parser.
     */
    public static Observable<String> fetchConfig() {
        checkInitialized();
        return FeedbackRequestHelper.fetchFeedbackConfig()
                .map(new Function<FeedbackRequestResult, String>() {
                    @Override
                    public String apply(FeedbackRequestResult result) {
                        return new Gson().toJson(result);
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String json) {
                        // Applying comes before saving, so the in-memory values change even if the
                        // write fails; persistConfig stores exactly the string that was parsed.
                        syncToMemory(json);
                        persistConfig(json);
                    }
                });
    }

    /**
     * Must run before fetchConfig or any getter that falls back to a default; the Context is
     * stored as given.
     */
    public static void init(Context appContext) {
        if (appContext == null)
            throw new IllegalArgumentException("Failed to initial FeedBackConfig as context is null");

        FeedbackConfig.context = appContext;

        // Defaults go in first so that loadFromPrefs overrides only the keys the saved JSON
        // carries; swapping the two calls would wipe the saved config with resource defaults.
        resetDefaults();
        loadFromPrefs();
    }

    public static String getNavigationTitle() {
        Log.i(LOG_TAG, "navigation_title: " + navigationTitle);
        // Empty as well as null falls back here, unlike the feedback and phone-tip getters, which
        // test only for null.
        if (TextUtils.isEmpty(navigationTitle)) return defaultNavigationTitle();
        return navigationTitle;
    }

    public static String getNavigationFontColor() {
        Log.i(LOG_TAG, "navigation_fontColor: " + navigationFontColor);
        if (ColorUtils.isValidColor(navigationFontColor)) return navigationFontColor;
        return defaultNavigationFontColor();
    }

    /**
     * Parses one config JSON and overwrites the matching fields. Unparseable text is logged and
     * leaves every field unchanged. A missing navigation, feedback or button object keeps the
     * earlier values, while a missing phone object disables the phone field; showReply and the
     * page background are reassigned on every successful parse.
     */
    private static void syncToMemory(String json) {
        checkInitialized();

        Log.d(LOG_TAG, "Feedback config: " + json);

        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException ex) {
            Log.i(LOG_TAG, "sync2Memory error when new JSONObject from " + json);
            ex.printStackTrace();
            return;
        }

        // 设置 navigation 配置项
        JSONObject nObj = object.optJSONObject("navigation");
        if (nObj != null) {
            // The resource title is used only when the key is absent; an explicit empty string is
            // stored and later replaced by getNavigationTitle.
            navigationTitle = nObj.optString("title", defaultNavigationTitle());

            String fontColor = nObj.optString("fontColor");
            if (!ColorUtils.isValidColor(fontColor)) fontColor = defaultNavigationFontColor();
            navigationFontColor = fontColor;

            String backColor = nObj.optString("backgroundColor");
            if (!ColorUtils.isValidColor(backColor)) backColor = defaultNavigationBackgroundColor();
            navigationBackgroundColor = backColor;
        }

        JSONObject sObj = object.optJSONObject("switch");
        // A showReply value of 1 enables replies; any other value, or a missing key (read as 2),
        // disables them. Without a switch object the resource default applies.
        showReply = sObj != null ? sObj.optInt("showReply", 2) == 1 : isDefaultReplyEnabled();

        // 设置 feedback 配置项
        JSONObject fObj = object.optJSONObject("feedback");
        if (fObj != null) {
            // A missing title or tip becomes an empty string, which getFeedbackTitle and
            // getFeedbackTip return unchanged because they test only for null.
            feedbackTitle = fObj.optString("title");

            String types = fObj.optString("types");
            // An empty or missing types string keeps the previous list. Otherwise it is split on
            // commas with no trimming, so "Bug, UI" gives "Bug" and " UI"; the resulting
            // Arrays.asList list is fixed-size.
            if (!TextUtils.isEmpty(types)) {
                feedbackTypes = Arrays.asList(types.split(","));
            }

            feedbackTip = fObj.optString("tip");
        }

        // 设置 phone 配置项，无 phone 配置时不显示手机号
        JSONObject pObj = object.optJSONObject("phone");
        if (pObj != null) {
            phoneEnabled = true;
            phoneTip = pObj.optString("tip");
            // Uses the same encoding as showReply: 1 makes the phone number required, and any
            // other value or a missing key makes it optional.
            phoneRequired = pObj.optInt("phoneRequired", 2) == 1;
            phoneBarTitle = pObj.optString("barTitle", defaultPhoneBarTitle());
        } else {
            phoneEnabled = false;
        }
        // 设置 button 配置项
        JSONObject bObj = object.optJSONObject("button");
        if (bObj != null) {
            buttonText = bObj.optString("text", defaultButtonText());

            String fontColor = bObj.optString("fontColor");
            if (!ColorUtils.isValidColor(fontColor)) fontColor = defaultButtonFontColor();
            buttonFontColor = fontColor;

            String backColor = bObj.optString("backgroundColor");
            if (!ColorUtils.isValidColor(backColor)) backColor = defaultButtonBackgroundColor();
            buttonBackgroundColor = backColor;
        }
        // 设置全局背景色
        String backColor = object.optString("backgroundColor");
        if (!ColorUtils.isValidColor(backColor)) backColor = defaultBackgroundColor();
        backgroundColor = backColor;
    }

    public static String getNavigationBackgroundColor() {
        Log.i(LOG_TAG, "navigation_backgroundColor: " + navigationBackgroundColor);
        if (ColorUtils.isValidColor(navigationBackgroundColor)) return navigationBackgroundColor;
        return defaultNavigationBackgroundColor();
    }

    /**
     * Writes under ui_config in the feedback_sdk file that loadFromPrefs reads. commit is
     * synchronous and runs on whichever thread delivers fetchConfig's result.
     */
    private static void persistConfig(String json) {
        checkInitialized();

        SharedPreferences.Editor editor = context.getSharedPreferences("feedback_sdk", Context.MODE_PRIVATE).edit();
        if (editor == null) return;

        editor.putString("ui_config", json);

        editor.commit();
    }

    public static String getFeedbackTitle() {
        return feedbackTitle == null ? defaultFeedbackTitle() : feedbackTitle;
    }

    public static List<String> getFeedbackTypes() {
        return feedbackTypes == null ? defaultFeedbackTypes() : feedbackTypes;
    }

    public static String getFeedbackTip() {
        return feedbackTip == null ? defaultFeedbackTip() : feedbackTip;
    }

    public static String getPhoneBarTitle() {
        if (TextUtils.isEmpty(phoneBarTitle)) return defaultPhoneBarTitle();
        return phoneBarTitle;
    }

    public static String getPhoneTip() {
        return phoneTip == null ? defaultPhoneTip() : phoneTip;
    }

    public static String getButtonText() {
        if (TextUtils.isEmpty(buttonText)) return defaultButtonText();
        return buttonText;
    }

    public static String getButtonFontColor() {
        if (ColorUtils.isValidColor(buttonFontColor)) return buttonFontColor;
        return defaultButtonFontColor();
    }

    public static String getButtonBackgroundColor() {
        if (ColorUtils.isValidColor(buttonBackgroundColor)) return buttonBackgroundColor;
        return defaultButtonBackgroundColor();
    }

    public static String getBackgroundColor() {
        if (ColorUtils.isValidColor(backgroundColor)) return backgroundColor;
        return defaultBackgroundColor();
    }

    /**
     * Not re-checked against resources: this value, like isPhoneRequired and isShowReply, is
     * whatever resetDefaults or the last syncToMemory left.
     */
    public static boolean isPhoneEnabled() {
        return phoneEnabled;
    }

    public static boolean isPhoneRequired() {
        return phoneRequired;
    }

    public static boolean isShowReply() {
        return showReply;
    }

    private static void checkInitialized() {
        if (context == null)
            throw new IllegalStateException("FeedBackConfig is uninitialized");
    }

    /**
     * Copies every resource default into the fields, discarding anything a previous init or fetch
     * applied.
     */
    private static void resetDefaults() {
        navigationTitle = defaultNavigationTitle();
        navigationFontColor = defaultNavigationFontColor();
        navigationBackgroundColor = defaultNavigationBackgroundColor();

        showReply = isDefaultReplyEnabled();

        feedbackTitle = defaultFeedbackTitle();
        feedbackTypes = defaultFeedbackTypes();
        feedbackTip = defaultFeedbackTip();

        phoneEnabled = isDefaultPhoneEnabled();
        phoneBarTitle = defaultPhoneBarTitle();
        phoneTip = defaultPhoneTip();
        phoneRequired = isDefaultPhoneRequired();

        buttonText = defaultButtonText();
        buttonFontColor = defaultButtonFontColor();
        buttonBackgroundColor = defaultButtonBackgroundColor();

        backgroundColor = defaultBackgroundColor();
    }

    /**
     * Replays the last saved server config through syncToMemory; with nothing saved, the defaults
     * from resetDefaults stay.
     */
    private static void loadFromPrefs() {
        checkInitialized();

        SharedPreferences preferences = context.getSharedPreferences("feedback_sdk", Context.MODE_PRIVATE);
        if (preferences == null) return;

        String ui_config = preferences.getString("ui_config", "");
        if (!TextUtils.isEmpty(ui_config)) {
            syncToMemory(ui_config);
        }
    }

    private static String defaultNavigationTitle() {
        checkInitialized();
        return context.getResources().getString(R.string.default_navigation_title);
    }

    private static String defaultNavigationFontColor() {
        checkInitialized();
        return context.getResources().getString(R.string.default_navigation_fontColor);
    }

    private static String defaultNavigationBackgroundColor() {
        checkInitialized();
        return context.getResources().getString(R.string.default_navigation_backgroundColor);
    }

    private static String defaultFeedbackTitle() {
        checkInitialized();
        return context.getResources().getString(R.string.default_feedback_type_title);
    }

    private static List<String> defaultFeedbackTypes() {
        checkInitialized();
        return Arrays.asList(context.getResources().getStringArray(R.array.default_feedback_types));
    }

    private static String defaultFeedbackTip() {
        checkInitialized();
        return context.getResources().getString(R.string.default_feedback_tip);
    }

    private static String defaultPhoneBarTitle() {
        checkInitialized();
        return context.getResources().getString(R.string.default_phone_title);
    }

}
