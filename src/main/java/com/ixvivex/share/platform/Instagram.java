package com.ixvivex.share.platform;

/**
 * Relies entirely on the Platform defaults; JDShare turns its system shares into plain text.
 */
public class Instagram extends Platform {
}
