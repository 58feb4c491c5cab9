/*
 * Returns server base URLs, choosing the test or pre hosts whenever Utils.isDebug() is true; the
 * getters decide again on every read.
 */
package id.vellatec.net.http

import id.vellatec.utils.Utils

object UrlConfig {
    private const val HOST = "https://color.example"
    private const val HOST_TEST = "http://beta-color.example"
    private const val EFFECTS_HOST = "https://beautylive.example"
    private const val EFFECTS_HOST_PRE = "https://prebeautylive.example"
    const val EFFECTS_HOST_VERSION = "1.0"
    val colorUrl: String
        get() = if (Utils.isDebug()) HOST_TEST else HOST
    val arSdkUrl: String
        get() = if (Utils.isDebug()) EFFECTS_HOST_PRE else EFFECTS_HOST
}
