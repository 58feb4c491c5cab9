// Stand-in for the maker's upgrade SDK com.weltetia.sdk.jdupgrade (not published): what a remind dialog asks for.
package com.weltetia.sdk.jdupgrade;

public enum RemindType { DOWNLOAD, INSTALL }
