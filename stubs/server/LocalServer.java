// Shared part of the stand-in servers: a small HTTP or HTTPS server on 127.0.0.1 that hands each request to its
// subclass.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public abstract class LocalServer implements HttpHandler {
    private final HttpServer server;
    /** Set by main: each request is printed. */
    protected boolean verbose;

    /** The key of the HTTPS stand-ins, made once by the JDK's keytool and kept for later runs. */
    private static final File KEY_STORE = new File(System.getProperty("java.io.tmpdir"), "stand-in-servers.p12");
    private static final String PASSWORD = "stand-in";
    private static SSLContext sharedContext;

    /** Binds the given port, 0 for a free one; the subclass calls start() once it is set up. */
    protected LocalServer(int port) throws IOException {
        this(port, false);
    }

    /** With secure set, it speaks HTTPS with the self-signed key of tlsContext(). */
    protected LocalServer(int port, boolean secure) throws IOException {
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
        if (secure) {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            server = https;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", this);
    }

    /**
     * A TLS context with the stand-ins' self-signed key for 127.0.0.1, which it also trusts: the
     * HTTPS stand-ins serve with it, and trustStandIns lets this JVM's HTTPS clients reach them.
     * Made once per JVM.
     */
    public static synchronized SSLContext tlsContext() throws IOException {
        if (sharedContext != null) {
            return sharedContext;
        }
        try {
            if (!KEY_STORE.exists()) {
                File made = new File(KEY_STORE.getPath() + "." + ProcessHandle.current().pid());
                Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
                        "-ext", "san=ip:127.0.0.1", "-validity", "3650", "-storetype", "PKCS12",
                        "-keystore", made.getPath(), "-storepass", PASSWORD).inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool could not make " + made);
                }
                Files.move(made.toPath(), KEY_STORE.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEY_STORE)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keys, PASSWORD.toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            sharedContext = context;
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Makes this JVM's HTTPS connections trust the stand-ins' key (tests and the start runner). */
    public static void trustStandIns() throws IOException {
        HttpsURLConnection.setDefaultSSLSocketFactory(tlsContext().getSocketFactory());
    }

    protected final void start() {
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    protected static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    /** Answers 200 with the given body (no body when it is empty). */
    protected static void respond(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
