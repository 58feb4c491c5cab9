package com.jm.performance;

import com.weltetia.jdma.minterface.DomainInterface;
import com.weltetia.jdma.minterface.MaInitCommonInfo;

/**
 * Values that depend on the market the app is built for.
 */
public class PerformanceFlavor {

    /** Points the analytics SDK at the collector hosts of this market (the ones JDMaUtils names too). */
    public static void setDomainInterface(MaInitCommonInfo info) {
        info.domainInterface = new DomainInterface("policy.jd.com", "saturn.jd.id");
    }
}
