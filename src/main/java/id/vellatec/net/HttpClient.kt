/*
 * Built on first use and reused afterwards; connecting may take 20 seconds, each read 30.
 */
package id.vellatec.net

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The OkHttp client shared by the plain requests of the module (the AR resources).
 */
object HttpClient {
    @JvmStatic
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    }
}
