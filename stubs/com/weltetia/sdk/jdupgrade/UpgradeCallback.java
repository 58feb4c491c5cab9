// Stand-in for the maker's upgrade SDK com.weltetia.sdk.jdupgrade (not published): result of a version check.
package com.weltetia.sdk.jdupgrade;

public interface UpgradeCallback {
    void onChecked(boolean hasNewVersion, String versionName);
}
