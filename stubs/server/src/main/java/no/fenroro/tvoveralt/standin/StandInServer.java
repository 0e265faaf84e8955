// Stand-in for the operator's API server. Starts it on this machine's loopback address as an HTTPS
// tunnelling proxy (CONNECT, then TLS with a certificate for every host the app calls) plus a plain
// HTTP proxy, both answered by the same dispatcher, and points this JVM at it with settings only:
// http(s).proxyHost/Port and a trust store holding the stand-in's CA. The app's URLs stay as they are.
package no.fenroro.tvoveralt.standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.net.ServerSocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class StandInServer {
    /** Every host the app and the stand-in's own URLs use; each is a name in the leaf certificate. */
    public static final List<String> HOSTS = Arrays.asList(
            ApiDispatcher.TVPROVIDER, ApiDispatcher.TVSERVICE, ApiDispatcher.TV_SERVICES, ApiDispatcher.FENRORO_NET,
            ApiDispatcher.SERVICES_TVPROVIDER, ApiDispatcher.VENDOR, MediaFiles.VOD_HOST, MediaFiles.LIVE_HOST,
            MediaFiles.IMAGE_HOST, MediaFiles.LICENCE_HOSTS[0], MediaFiles.LICENCE_HOSTS[1],
            "api.provider.example", "eum.collector.example", "native.vod.example", "tvguide.staging.example");
    private static final String TRUST_PASSWORD = "changeit";
    /** Kept so the level set on it is not lost to garbage collection. */
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());
    /** One CA per JVM: an OkHttpClient keeps the trust it was built with, so restarts reuse it. */
    private static HeldCertificate ca;

    private final Store store = new Store();
    private final MockWebServer https = new MockWebServer();
    private final MockWebServer http = new MockWebServer();

    private StandInServer() {
    }

    /** Starts both proxies on free loopback ports. */
    public static StandInServer start() throws IOException {
        MOCK_LOG.setLevel(Level.WARNING);
        StandInServer server = new StandInServer();
        HeldCertificate.Builder leaf = new HeldCertificate.Builder().commonName("operator API stand-in").signedBy(ca());
        for (String host : HOSTS) leaf.addSubjectAlternativeName(host);
        HandshakeCertificates certificates = new HandshakeCertificates.Builder()
                .heldCertificate(leaf.build(), ca().certificate()).build();
        ApiDispatcher dispatcher = new ApiDispatcher(server.store);
        for (MockWebServer s : new MockWebServer[]{server.https, server.http}) {
            s.setDispatcher(dispatcher);
            dispatcher.servers.add(s);
            s.setServerSocketFactory(new NoDelayServerSockets());
        }
        server.https.useHttps(certificates.sslSocketFactory(), true);
        server.https.start(InetAddress.getLoopbackAddress(), 0);
        server.http.start(InetAddress.getLoopbackAddress(), 0);
        return server;
    }

    private static synchronized HeldCertificate ca() {
        if (ca == null) {
            ca = new HeldCertificate.Builder().certificateAuthority(0).commonName("operator API stand-in CA").build();
        }
        return ca;
    }

    /** The stand-in's CA certificate, for clients that take their trust explicitly. */
    public static X509Certificate caCertificate() {
        return ca().certificate();
    }

    public int httpsPort() {
        return https.getPort();
    }

    public int httpPort() {
        return http.getPort();
    }

    /**
     * Sets http(s).proxyHost/Port to the two proxies, writes a PKCS12 trust store (the JVM's trusted
     * CAs plus the stand-in's) to a temp file and names it in javax.net.ssl.trustStore* (read by
     * OkHttp clients built afterwards), and installs the same trust as the default SSLContext and
     * HttpsURLConnection socket factory (HttpURLConnection reads the property only once per JVM).
     */
    public void installJvmSettings() throws IOException, GeneralSecurityException {
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(https.getPort()));

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        TrustManagerFactory platform = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        platform.init((KeyStore) null);
        int n = 0;
        for (TrustManager tm : platform.getTrustManagers()) {
            if (!(tm instanceof X509TrustManager)) continue;
            for (X509Certificate cert : ((X509TrustManager) tm).getAcceptedIssuers()) {
                trust.setCertificateEntry("platform-" + n++, cert);
            }
        }
        trust.setCertificateEntry("operator-api-stand-in-ca", ca().certificate());
        Path file = Files.createTempFile("standin-trust", ".p12");
        file.toFile().deleteOnExit();
        try (OutputStream out = Files.newOutputStream(file)) {
            trust.store(out, TRUST_PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /** Billing answers every purchase as not paid unless a test switches this on. */
    public void setBillingPaid(boolean paid) {
        synchronized (store) {
            store.billingPaid = paid;
        }
    }

    /** The platform of the subscriber line the phone's network address belongs to; null: no subscriber there. */
    public void setPlatformAtAddress(String platform) {
        synchronized (store) {
            store.platformAtAddress = platform;
        }
    }

    /** Stops both proxies and clears the proxy settings that point at them. */
    public void stop() throws IOException {
        String[][] settings = {{"http.proxyPort", String.valueOf(http.getPort())}, {"https.proxyPort", String.valueOf(https.getPort())}};
        for (String[] s : settings) {
            if (s[1].equals(System.getProperty(s[0]))) {
                System.clearProperty(s[0]);
                System.clearProperty(s[0].replace("Port", "Host"));
            }
        }
        https.shutdown();
        http.shutdown();
    }

    /** Accepted sockets get TCP_NODELAY; without it each small answer waits ~40 ms for a delayed ACK. */
    private static final class NoDelayServerSockets extends ServerSocketFactory {
        @Override
        public ServerSocket createServerSocket() throws IOException {
            return new ServerSocket() {
                @Override
                public Socket accept() throws IOException {
                    Socket socket = super.accept();
                    socket.setTcpNoDelay(true);
                    return socket;
                }
            };
        }

        @Override
        public ServerSocket createServerSocket(int port) throws IOException {
            ServerSocket s = createServerSocket();
            s.bind(new java.net.InetSocketAddress(port));
            return s;
        }

        @Override
        public ServerSocket createServerSocket(int port, int backlog) throws IOException {
            ServerSocket s = createServerSocket();
            s.bind(new java.net.InetSocketAddress(port), backlog);
            return s;
        }

        @Override
        public ServerSocket createServerSocket(int port, int backlog, InetAddress address) throws IOException {
            ServerSocket s = createServerSocket();
            s.bind(new java.net.InetSocketAddress(address, port), backlog);
            return s;
        }
    }
}
