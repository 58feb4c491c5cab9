/*
 * Base step of the UUID chain: adds this strategy's ID to the holder's builder, then hands control
 * back to the holder.
 */
package com.jd.feedback.uuid;

import android.util.Log;

abstract class UuidStrategy {

    UuidBuilder generate(UuidHolder entry) {
        String i = fetchId();
        Log.e("UUID  Collector", this.getClass().getName() + "   " + i);
        UuidBuilder uuid = entry.getUuid();
        uuid.addPart(i);
        return entry.proceed(uuid);
    }

    abstract String fetchId();
}
