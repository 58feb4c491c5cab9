/*
 * Wires the app into the JDUpgrade SDK. register builds an UpgradeConfig from the installed
 * version name, version code and device id, then initializes the SDK with the app key and secret
 * read from string resources. Automatic checking is turned off, so no update is looked for until
 * check is called, and register has to run before it. check asks the SDK whether a newer version
 * exists and, if so, calls tryInstall; auto-install after download is enabled in the config, so
 * nothing further is triggered here.
 */
package com.ixvivex.react.modules.upgrade;

import android.app.Application;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.ixvivex.R;
import com.ixvivex.utils.JDAppUtils;
import com.weltetia.sdk.jdupgrade.JDUpgrade;
import com.weltetia.sdk.jdupgrade.RemindType;
import com.weltetia.sdk.jdupgrade.UpgradeCallback;
import com.weltetia.sdk.jdupgrade.UpgradeConfig;
import com.weltetia.sdk.jdupgrade.UpgradeEventListener;
import com.weltetia.sdk.jdupgrade.UpgradeType;

public class UpgradeManager {
    /**
     * Passed to the config built in register. Each callback only writes a debug log of its
     * arguments, so dialog and download progress are not tracked or acted on here.
     */
    private static UpgradeEventListener mUpgradeEventListener = new UpgradeEventListener() {
        @Override
        public void onShowRemindDialog(RemindType remindType, UpgradeType upgradeType) {
            LogUtils.d(remindType + " --- " + upgradeType);
        }

        @Override
        public void onCloseRemindDialog(RemindType remindType, UpgradeType upgradeType) {
            LogUtils.d(remindType + " --- " + upgradeType);
        }

        @Override
        public void onDownloadStart(boolean remindForce) {
            LogUtils.d("onDownloadStart = " + remindForce);
        }

        @Override
        public void onDownloadFinish(boolean remindForce) {
            LogUtils.d("onDownloadFinish = " + remindForce);
        }
    };

    /**
     * Must run before check, because check calls into the SDK that this init sets up with the
     * application, the resource key and secret, and this config.
     */
    public static void register(Application application) {
        UpgradeConfig config = new UpgradeConfig.Builder()
                .setVersionName(AppUtils.getAppVersionName())
                .setVersionCode(AppUtils.getAppVersionCode())
                .setAutoCheckUpgrade(false)
                .setUuid(JDAppUtils.getUDID())
                .setPartner("jingdong")
                .setUpgradeEventListener(mUpgradeEventListener)
                .setLogEnable(false)
                .setAutoInstallAfterDownload(true)
                .build();
        JDUpgrade.init(application, application.getString(R.string.avatar_app_key), application.getString(R.string.avatar_app_secret), config);
    }

    public static void check() {
        JDUpgrade.hasNewVersion(true, new UpgradeCallback() {
            @Override
            public void onChecked(boolean hasNewVersion, String versionName) {
                if (hasNewVersion) {
                    JDUpgrade.tryInstall();
                }
            }
        });
    }
}
