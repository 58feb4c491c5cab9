/*
 * A page's identity for behaviour records: an id, a parameter string, and the same parameters as
 * pairs.
 */
package com.jm.performance;

import com.jm.performance.zwx.RecordPair;

/**
 * A page (usually an Activity) that names itself for page views and clicks.
 */
public interface ZWXBehaveInterface {
    String getPageID();

    String getPageParam();

    RecordPair[] getPageParamPairs();
}
