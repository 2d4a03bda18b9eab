// Stand-in for the crash-log server: stores each uploaded crash log.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A small HTTP server on 127.0.0.1. A POST (the app's crash upload) stores its body, one crash
 * log; a GET answers the count and all stored logs as text.
 * Run alone with: java -cp target/classes server.CrashServer [port]
 */
public class CrashServer extends LocalServer {
    private final List<String> logs = new ArrayList<String>();

    /** Starts on the given port, 0 for a free one. */
    public CrashServer(int port) throws IOException {
        super(port);
        start();
    }

    public synchronized List<String> getLogs() {
        return new ArrayList<String>(logs);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StringBuilder answer = new StringBuilder();
        synchronized (this) {
            if ("POST".equals(exchange.getRequestMethod())) {
                logs.add(new String(readBody(exchange), StandardCharsets.UTF_8));
                if (verbose) {
                    System.out.println("crash server: stored log " + logs.size() + " from " + exchange.getRequestURI()
                            + ":\n" + logs.get(logs.size() - 1));
                }
            } else {
                answer.append(logs.size()).append(" crash logs\n");
                for (String log : logs) {
                    answer.append("----\n").append(log);
                }
            }
        }
        respond(exchange, "text/plain; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        CrashServer server = new CrashServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.verbose = true;
        System.out.println("crash server on 127.0.0.1:" + server.getPort() + "; point the app at it with"
                + " -Dhosts=crash.host1=127.0.0.1:" + server.getPort() + ",crash.host2=127.0.0.1:" + server.getPort());
    }
}
