/*
 * Settings that depend on this build flavor.
 */
package com.jm.performance;

import com.weltetia.jdma.minterface.DomainInterface;
import com.weltetia.jdma.minterface.MaInitCommonInfo;

/**
 * Values that depend on the build flavor.
 */
public class PerformanceFlavor {

    public static String getCrashUploadUniqueId(AnayzeParamProvider paramProvider) {
        // Crash uploads are keyed by the provider's device id.
        return paramProvider.getDeviceId();
    }

    public static void setDomainInterface(MaInitCommonInfo info) {
        // Replaces any domain interface that info already holds.
        info.domainInterface = new DomainInterface("policy.jd.com", "saturn.jd.id");
    }
}
