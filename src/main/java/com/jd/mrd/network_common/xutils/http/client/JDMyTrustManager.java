/*
 * Adapts the X509TrustManager that the platform's TrustManagerFactory builds for a key store, and
 * forwards every check to it unchanged.
 */
package com.jd.mrd.network_common.xutils.http.client;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the certificates that the given key store trusts, the system's when it is null.
 */
public class JDMyTrustManager implements X509TrustManager {
    private final X509TrustManager trustManager;

    private JDMyTrustManager(X509TrustManager trustManager) {
        this.trustManager = trustManager;
    }

    /**
     * Initialises the default algorithm's factory with keyStore and takes the first
     * X509TrustManager it offers. If the factory offers none, a GeneralSecurityException is thrown
     * instead of returning an instance.
     */
    public static JDMyTrustManager getInstance(KeyStore keyStore) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return new JDMyTrustManager((X509TrustManager) manager);
            }
        }
        throw new GeneralSecurityException("no X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // All three methods delegate to the wrapped manager, so a rejected chain surfaces as that
        // manager's CertificateException.
        trustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }
}
