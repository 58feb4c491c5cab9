/*
 * Called when a timed event ends; it gets the start and end times and the provider for any extra
 * fields.
 */
package com.jm.performance.vmp;

import com.jd.apm.entity.BizBase;
import com.jm.performance.AnayzeParamProvider;

/**
 * Fills the record made at the start of a timed event with its timing, before it is sent.
 */
public interface ApmEndEventListener<T extends BizBase> {
    void onEventEnd(BizBase biz, long start, long end, AnayzeParamProvider paramProvider);
}
