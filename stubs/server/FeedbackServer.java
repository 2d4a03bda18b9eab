// Stand-in for the feedback server: stores each posted feedback, answers the history with them.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A small HTTPS server on 127.0.0.1 (LocalServer's self-signed key). A POST (the app's
 * feedback.path.up) stores its body, the feedback JSON object, and answers {}; a GET
 * (feedback.path.list) answers the JSON array of all stored feedback.
 * Run alone with: java -cp target/classes server.FeedbackServer [port]
 */
public class FeedbackServer extends LocalServer {
    private final List<String> stored = new ArrayList<String>();

    /** Starts on the given port, 0 for a free one. */
    public FeedbackServer(int port) throws IOException {
        super(port, true);
        start();
    }

    public synchronized List<String> getStored() {
        return new ArrayList<String>(stored);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(readBody(exchange), StandardCharsets.UTF_8);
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
        respond(exchange, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        FeedbackServer server = new FeedbackServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.verbose = true;
        System.out.println("feedback server on 127.0.0.1:" + server.getPort()
                + "; point the app at it with -Dhosts=feedback.host=127.0.0.1:" + server.getPort());
    }
}
