// Stand-in for the maker's upgrade SDK com.weltetia.sdk.jdupgrade (not published). A check asks
// http://upgrade.example/check for the latest release of the app key ({"versionCode","versionName","url","force"});
// it is new when its code is above the installed one. tryInstall downloads the new package to the cache folder and,
// with auto-install on, opens the system installer on it. Network work runs on a background thread; callbacks come
// on the main thread.
package com.weltetia.sdk.jdupgrade;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

public class JDUpgrade {

    private static final String CHECK_URL = "http://upgrade.example/check";
    private static final Handler main = new Handler(Looper.getMainLooper());

    private static Application application;
    private static String appKey;
    private static UpgradeConfig config;
    private static volatile JSONObject latest;

    public static void init(Application app, String key, String secret, UpgradeConfig upgradeConfig) {
        application = app;
        appKey = key;
        config = upgradeConfig;
        if (config.autoCheck) {
            hasNewVersion(false, null);
        }
    }

    public static void hasNewVersion(boolean force, UpgradeCallback callback) {
        new Thread(() -> {
            boolean hasNew = false;
            String versionName = null;
            try (InputStream in = new URL(CHECK_URL + "?appKey=" + URLEncoder.encode(appKey, "UTF-8")
                    + "&versionCode=" + config.versionCode + "&uuid=" + URLEncoder.encode(String.valueOf(config.uuid), "UTF-8")
                    + "&partner=" + URLEncoder.encode(String.valueOf(config.partner), "UTF-8")).openStream()) {
                JSONObject release = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
                hasNew = release != null && release.getIntValue("versionCode") > config.versionCode;
                latest = hasNew ? release : null;
                versionName = hasNew ? release.getString("versionName") : null;
            } catch (Exception e) {
                if (config.logEnable) Log.w("JDUpgrade", "check failed", e);
            }
            boolean result = hasNew;
            String name = versionName;
            if (callback != null) main.post(() -> callback.onChecked(result, name));
        }).start();
    }

    public static void tryInstall() {
        JSONObject release = latest;
        if (release == null) return;
        boolean force = release.getBooleanValue("force");
        UpgradeEventListener listener = config.listener;
        if (listener != null) listener.onDownloadStart(force);
        new Thread(() -> {
            File apk = new File(application.getCacheDir(), "upgrade-" + release.getIntValue("versionCode") + ".apk");
            try (InputStream in = new URL(release.getString("url")).openStream(); OutputStream out = new FileOutputStream(apk)) {
                in.transferTo(out);
            } catch (Exception e) {
                if (config.logEnable) Log.w("JDUpgrade", "download failed", e);
                return;
            }
            main.post(() -> {
                if (listener != null) listener.onDownloadFinish(force);
                if (config.autoInstall) {
                    application.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                }
            });
        }).start();
    }
}
