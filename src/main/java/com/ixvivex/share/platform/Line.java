/*
 * Shares through Platform's default intent-based behaviour, with no overrides.
 */
package com.ixvivex.share.platform;

public class Line extends Platform {
}
