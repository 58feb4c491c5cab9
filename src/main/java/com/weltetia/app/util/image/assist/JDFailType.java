/*
 * Failure categories for image loading; UNKNOWN covers any other cause.
 */
package com.weltetia.app.util.image.assist;

/**
 * Why an image failed to load, as JDFailReason reports it.
 */
public enum JDFailType {
    IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN
}
