/*
 * Called when a timed event starts, to create the event's APM record.
 */
package com.jm.performance.vmp;

import com.jd.apm.entity.BizBase;
import com.jm.performance.AnayzeParamProvider;

/**
 * Makes the record of a timed event when it starts; null means nothing is timed.
 */
public interface ApmStartEventListener {
    BizBase onEventStart(AnayzeParamProvider paramProvider);
}
