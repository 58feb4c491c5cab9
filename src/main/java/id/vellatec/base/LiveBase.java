/*
 * Static entry point for a live-broadcast library. It keeps the host Application, starts the
 * utility and MMKV storage libraries and turns off WebRTC SDK logging. It writes user ids and
 * language to MMKV, and holds process-wide settings and host-supplied data and share behaviors in
 * static fields. An init overload must run first, because getContext dereferences the stored
 * Application and MMKV.defaultMMKV needs MMKV.initialize.
 */
package id.vellatec.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

import id.jd.seller.base.view.BaseSingleToast;
import id.vellatec.base.impl.DataBehavior;
import id.vellatec.base.impl.ShareBehavior;
import id.vellatec.dialog.ProgressChannelDialog;
import id.vellatec.model.Language;
import id.vellatec.model.UserInfo;

import java.util.Locale;

import org.webrtc.Logging;

public class LiveBase {
    private static Application sApplication;
    /**
     * Defaults to true; only the boolean init overload or setIsIxviVex changes it.
     */
    private static boolean isIxviVex = true;
    private static ShareBehavior shareBehavior;
    public static DataBehavior dataBehavior;
    /**
     * Starts empty rather than null; it holds null only if a caller passes null to setShopId.
     */
    private static String shopId = "";

    public static void init(Application application) {
        sApplication = application;
        Utils.init(application);
        MMKV.initialize(application);
        Logging.setSDKLogEnable(false);
    }

    /**
     * Runs the base setup first, then stores the share behavior; a later setShareBehavior replaces
     * it.
     */
    public static void init(Application application, ShareBehavior shareBehavior) {
        init(application);
        LiveBase.shareBehavior = shareBehavior;
    }

    public static void init(Application application, boolean isIxviVex) {
        init(application);
        LiveBase.isIxviVex = isIxviVex;
    }

    /**
     * Writes the user ids first, then the language; both go to the default MMKV store.
     */
    public static void initData(String pin, String token, String unionId, String language) {
        setUserIds(pin, token, unionId);
        setLanguage(language);
    }

    public static void setUserIds(String pin, String token, String unionId){
        final MMKV mmkv = MMKV.defaultMMKV();
        final UserInfo userInfo = new UserInfo();
        userInfo.setPin(pin);
        userInfo.setToken(token);
        userInfo.setUnionId(unionId);

        // Replaces any user info stored earlier under this key; readers must use the same key
        // string.
        mmkv.encode("live_broadcaster_user_info", userInfo);
    }

    public static void setLanguage(String language) {
        final MMKV mmkv = MMKV.defaultMMKV();
        // The raw code is stored and also made into a Locale, e.g. "en" gives new Locale("en"),
        // which is applied to the app context; the completion callback is ignored.
        mmkv.encode("language", new Language(language));
        LanguageUtils.updateAppContextLanguage(new Locale(language), ok -> {
        });
    }

    public static Boolean isPrepare() {
        return id.vellatec.utils.Utils.isDebug();
    }

    public static void saveIsPrepare(boolean isDebug) {
        id.vellatec.utils.Utils.saveIsDebug(isDebug);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        // Throws NullPointerException if no init overload has run yet.
        return sApplication.getApplicationContext();
    }

    public static void show(FragmentActivity activity) {
        // Passes a no-op dismiss listener, so this overload never leaves the dialog without one.
        show(activity, (dialog) -> {
        });
    }

    public static void show(FragmentActivity activity, DialogInterface.OnDismissListener onDismissListener) {
        show(activity, onDismissListener, null);
    }

    /**
     * Null listeners are skipped, not set; the fixed tag "channelDialog" names the fragment in the
     * activity's support fragment manager.
     */
    public static void show(FragmentActivity activity, DialogInterface.OnDismissListener onDismissListener, ProgressChannelDialog.OnAuditListener onAuditListener) {
        ProgressChannelDialog channelDialog = new ProgressChannelDialog();
        if (onDismissListener != null) {
            channelDialog.setOnDismissListener(onDismissListener);
        }
        if (onAuditListener != null) {
            channelDialog.setOnAuditListener(onAuditListener);
        }
        channelDialog.show(activity.getSupportFragmentManager(), "channelDialog");
    }

    public static void showToast(Activity activity, int contentId, String content,boolean isLong) {
        BaseSingleToast.getInst().showToast(activity, content,isLong);
    }

    public static boolean isIxviVex() {
        return isIxviVex;
    }

    public static void setIsIxviVex(boolean isFans) {
        isIxviVex = isFans;
    }


    /**
     * Sets the same field as the public dataBehavior; a later call replaces the earlier behavior.
     */
    public static void liveData(DataBehavior dataBehavior) {
        LiveBase.dataBehavior = dataBehavior;
    }

    public static void setShareBehavior(ShareBehavior shareBehavior) {
        LiveBase.shareBehavior = shareBehavior;
    }

    public static DataBehavior getDataBehavior() {
        return dataBehavior;
    }

    public static ShareBehavior getShareBehavior() {
        return shareBehavior;
    }

    public static String getShopId() {
        return shopId;
    }

    public static void setShopId(String id) {
        shopId = id;
    }
}
