// Meets a host difference, not an outside part: on a phone OkHttp reads the trust manager out of
// the platform's SSLSocketFactory (OKHttpManagement calls sslSocketFactory(factory)); on a JVM its
// Jdk9Platform refuses that call. Installed before the first OkHttp client is built, this platform
// answers with the JVM's default trust manager (OkHttp uses it only to clean certificate chains),
// so the code runs as written.
package standin;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.Jdk9Platform;
import okhttp3.internal.platform.Platform;

public class OkHttpJvmPlatform extends Jdk9Platform {

    public static void install() {
        Platform.Companion.resetForTests(new OkHttpJvmPlatform());
    }

    @Override
    public X509TrustManager trustManager(SSLSocketFactory sslSocketFactory) {
        // Ignores the factory and gives the JVM default; OkHttp's Jdk9Platform throws here.
        return platformTrustManager();
    }
}
