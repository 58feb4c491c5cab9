package com.jm.performance;

import com.jm.performance.zwx.RecordPair;

/**
 * Implemented by a page (activity or fragment) to name itself in analytics events.
 */
public interface ZWXBehaveInterface {
    String getPageID();

    String getPageParam();

    /** Page parameters as pairs; when not null they win over getPageParam(). */
    RecordPair[] getPageParamPairs();
}
