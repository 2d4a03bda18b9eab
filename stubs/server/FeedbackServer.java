// Stand-in for the feedback server: stores each posted feedback, answers the history with them.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A small HTTP server on 127.0.0.1. A POST (the app's feedback.path.up) stores its body, the
 * feedback JSON object, and answers {}; a GET (feedback.path.list) answers the JSON array of all
 * stored feedback. Run alone with: java -cp target/classes server.FeedbackServer [port]
 */
public class FeedbackServer implements HttpHandler {
    private final HttpServer server;
    private final List<String> stored = new ArrayList<String>();
    private boolean verbose;

    /** Starts on the given port, 0 for a free one. */
    public FeedbackServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized List<String> getStored() {
        return new ArrayList<String>(stored);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = read(exchange.getRequestBody());
            synchronized (this) {
                stored.add(body);
            }
            answer = "{}";
        } else {
            synchronized (this) {
                answer = "[" + String.join(",", stored) + "]";
            }
        }
        if (verbose) {
            System.out.println("feedback server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + ", " + stored.size() + " stored");
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        FeedbackServer server = new FeedbackServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.verbose = true;
        System.out.println("feedback server on 127.0.0.1:" + server.getPort()
                + "; point the app at it with -Dhosts=feedback.host=127.0.0.1:" + server.getPort());
    }
}
