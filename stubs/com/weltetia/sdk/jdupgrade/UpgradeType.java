// Stand-in for the maker's upgrade SDK com.weltetia.sdk.jdupgrade (not published): whether the new version must be installed.
package com.weltetia.sdk.jdupgrade;

public enum UpgradeType { NORMAL, FORCE }
