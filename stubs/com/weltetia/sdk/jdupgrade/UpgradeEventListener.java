// Stand-in for the maker's upgrade SDK com.weltetia.sdk.jdupgrade (not published): told of the upgrade's dialogs and downloads.
package com.weltetia.sdk.jdupgrade;

public interface UpgradeEventListener {
    void onShowRemindDialog(RemindType remindType, UpgradeType upgradeType);

    void onCloseRemindDialog(RemindType remindType, UpgradeType upgradeType);

    void onDownloadStart(boolean remindForce);

    void onDownloadFinish(boolean remindForce);
}
