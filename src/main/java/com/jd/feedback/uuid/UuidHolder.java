/*
 * Lets a strategy read the shared builder and pass control onward.
 */
package com.jd.feedback.uuid;

interface UuidHolder {

    UuidBuilder getUuid();

    UuidBuilder proceed(UuidBuilder uuidBuilder);
}
