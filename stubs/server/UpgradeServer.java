// Stand-in for the upgrade-check server: offers the newest version it was given to apps that run an older one.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A small HTTPS server on 127.0.0.1 (LocalServer's self-signed key). A GET with the app's
 * version code (query parameter vc) is answered {"version":N,"url":"..."} when N, the newest
 * version, is greater, else {}. Each request's query is kept.
 * Run alone with: java -cp target/classes server.UpgradeServer [port] [newest version code] [download url]
 */
public class UpgradeServer extends LocalServer {
    private final int newest;
    private final String downloadUrl;
    private final List<String> requests = new ArrayList<String>();

    /** Starts on the given port, 0 for a free one. */
    public UpgradeServer(int port, int newest, String downloadUrl) throws IOException {
        super(port, true);
        this.newest = newest;
        this.downloadUrl = downloadUrl;
        start();
    }

    public synchronized List<String> getRequests() {
        return new ArrayList<String>(requests);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        int running = Integer.MAX_VALUE;
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("vc=")) {
                try {
                    running = Integer.parseInt(URLDecoder.decode(pair.substring(3), "UTF-8"));
                } catch (NumberFormatException e) {
                    // No version: nothing is offered.
                }
            }
        }
        String answer = newest > running
                ? "{\"version\":" + newest + ",\"url\":\"" + downloadUrl + "\"}" : "{}";
        synchronized (this) {
            requests.add(exchange.getRequestURI().getPath() + "?" + query);
        }
        if (verbose) {
            System.out.println("upgrade server: " + exchange.getRequestURI() + " -> " + answer);
        }
        respond(exchange, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        UpgradeServer server = new UpgradeServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? Integer.parseInt(args[1]) : 2,
                args.length > 2 ? args[2] : "http://127.0.0.1/booster.apk");
        server.verbose = true;
        System.out.println("upgrade server on 127.0.0.1:" + server.getPort() + "; point the app at it with"
                + " -Dhosts=upgrade.url.host1=127.0.0.1:" + server.getPort() + ",upgrade.url.host2=127.0.0.1:" + server.getPort());
    }
}
