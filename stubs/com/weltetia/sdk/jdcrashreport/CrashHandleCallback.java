// Stand-in for the maker's crash-report SDK com.weltetia.sdk.jdcrashreport (not published): asked for extra fields of each crash report.
package com.weltetia.sdk.jdcrashreport;

import java.util.LinkedHashMap;

public interface CrashHandleCallback {
    LinkedHashMap<String, String> appendExtraData(String errorMsg, String stackTrace);
}
