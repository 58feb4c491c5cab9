// Stand-in plumbing for the https hosts named in the code, which can't be had: a loopback CONNECT
// proxy ends TLS for each host with a key and certificate made here and passes the plain HTTP on to
// the stand-in's loopback port; the JVM settings https.proxyHost/https.proxyPort and javax.net.ssl.trustStore
// point the app's clients at that proxy and at a trust store holding these certificates. commons-httpclient 3.1
// reads neither: its "https" protocol is registered with a socket factory that tunnels through the proxy too.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * Keeps the per-host loopback ports and key managers in shared static maps: serve() fills them and
 * the proxy's tunnel threads read them. serve() must run before any https request. Its first call
 * creates the trust store, starts the proxy and registers the tunnelling "https" protocol. Each
 * call for a new host adds one certificate and rewrites the trust file, while a repeat call for a
 * known host only changes its port.
 */
public final class LoopbackHosts {
    private static final char[] PASS = "standin".toCharArray();
    private static final Map<String, Integer> ports = new ConcurrentHashMap<>();
    private static final Map<String, KeyManager[]> keys = new ConcurrentHashMap<>();
    private static KeyStore trust;
    private static File trustFile;
    private static ServerSocket proxy;

    private LoopbackHosts() {
    }

    /** Leads host:443 to the stand-in serving plain HTTP on the loopback port. */
    public static synchronized void serve(String host, int port) throws Exception {
        ports.put(host, port);
        if (keys.containsKey(host)) return;
        File keyFile = File.createTempFile("standin-" + host, ".p12");
        keyFile.delete();
        keyFile.deleteOnExit();
        int exit = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keyFile.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASS),
                "-alias", host, "-keyalg", "RSA", "-validity", "30", "-dname", "CN=" + host,
                "-ext", "SAN=dns:" + host).redirectErrorStream(true).start().waitFor();
        if (exit != 0) throw new IllegalStateException("keytool failed for " + host);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile)) {
            store.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASS);

        if (trust == null) {
            trust = KeyStore.getInstance("PKCS12");
            trust.load(null, PASS);
            trustFile = File.createTempFile("standin-trust", ".p12");
            trustFile.deleteOnExit();
            startProxy();
            Protocol.registerProtocol("https", new Protocol("https", (ProtocolSocketFactory) new Tunnel(), 443));
        }
        trust.setCertificateEntry(host, store.getCertificate(host));
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, PASS);
        }
        keys.put(host, kmf.getKeyManagers());
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    /** commons-httpclient's https sockets: "CONNECT host:port" to the proxy, then TLS trusting the stand-ins' certificates. */
    private static class Tunnel implements SecureProtocolSocketFactory {
        @Override
        public Socket createSocket(String host, int port) throws IOException {
            Socket socket = new Socket(InetAddress.getLoopbackAddress(), proxy.getLocalPort());
            socket.getOutputStream().write(("CONNECT " + host + ":" + port + " HTTP/1.1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            StringBuilder head = new StringBuilder();
            for (int b; !head.toString().endsWith("\r\n\r\n") && (b = socket.getInputStream().read()) >= 0; ) head.append((char) b);
            if (!head.toString().contains(" 200 ")) throw new IOException("proxy refused " + host + ": " + head.toString().trim());
            return createSocket(socket, host, port, true);
        }

        /**
         * Ignores the local address and port: commons-httpclient's own SSLProtocolSocketFactory
         * binds to them, but this one always connects from loopback to the proxy.
         */
        @Override
        public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
            return createSocket(host, port);
        }

        /**
         * Ignores the params as well: commons-httpclient's SSLProtocolSocketFactory applies their
         * connect timeout, but this connect has none.
         */
        @Override
        public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException {
            return createSocket(host, port);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trust);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, tmf.getTrustManagers(), null);
                return context.getSocketFactory().createSocket(socket, host, port, autoClose);
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
    }

    private static void startProxy() throws Exception {
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client), "standin-tunnel").start();
                } catch (Exception e) {
                    return;
                }
            }
        }, "standin-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    /** Reads "CONNECT host:port", answers 200, ends TLS and relays the plain bytes to the host's stand-in. */
    private static void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            String[] line = head.toString().split("\\s+");
            String host = line[0].equals("CONNECT") ? line[1].split(":")[0] : "";
            Integer port = ports.get(host);
            OutputStream out = c.getOutputStream();
            if (port == null) {
                out.write("HTTP/1.1 502 No stand-in for this host\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            // Under Robolectric, Conscrypt is installed and the JDK's own TLS fails to start with its
            // EC parameters: serve with Conscrypt then.
            Provider conscrypt = Security.getProvider("Conscrypt");
            SSLContext context = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
            context.init(keys.get(host), null, null);
            SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(c, host, c.getPort(), true);
            tls.setUseClientMode(false);
            InputStream plain = tls.getInputStream();
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
                Thread up = new Thread(() -> relay(plain, s));
                up.setDaemon(true);
                up.start();
                relay(s.getInputStream(), tls);
            }
        } catch (Exception ignored) {
        }
    }

    private static void relay(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            if (to instanceof SSLSocket) to.close();
            else to.shutdownOutput();
        } catch (Exception ignored) {
        }
    }
}
