/*
 * Reports the source of a displayed bitmap. URI is the only source, and BitmapUtils passes it for
 * every completed download.
 */
package com.jd.mrd.network_common.xutils.bitmap.callback;

/**
 * Where a shown bitmap came from.
 */
public enum BitmapLoadFrom {
    URI
}
