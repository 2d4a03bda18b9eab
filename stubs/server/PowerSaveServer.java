// Stand-in for the power-save server: answers each app of a power check with the power type it was given for it.
package server;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP server on 127.0.0.1. A POST carries a FlatBuffers table {base: BaseInfo; apps: [string]}
 * with each package name in URL-safe Base64; the answer is {apps: [App {pkg: string; type: int}]}, one
 * App per package asked, its type the one the server was given for it (1 drains the battery), else 0.
 * Each request's packages are kept.
 * Run alone with (after mvn compile):
 * java -cp target/classes:$HOME/.m2/repository/com/google/flatbuffers/flatbuffers-java/25.2.10/flatbuffers-java-25.2.10.jar \
 *     server.PowerSaveServer [port] [pkg=type,...]
 */
public class PowerSaveServer extends LocalServer {
    private final Map<String, Integer> types = new HashMap<String, Integer>();
    private final List<List<String>> requests = new ArrayList<List<String>>();

    /** Starts on the given port, 0 for a free one, knowing the types of "pkg=type,..." apps. */
    public PowerSaveServer(int port, String known) throws IOException {
        super(port);
        for (String pair : known.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                types.put(pair.substring(0, eq).trim(), Integer.parseInt(pair.substring(eq + 1).trim()));
            }
        }
        start();
    }

    public synchronized List<List<String>> getRequests() {
        return new ArrayList<List<String>>(requests);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = readBody(exchange);
        List<String> packages = new ArrayList<String>();
        try {
            Node request = Node.root(ByteBuffer.wrap(body));
            int apps = request.field(1);
            for (int i = 0; apps != 0 && i < request.length(apps); i++) {
                packages.add(new String(Base64.getUrlDecoder().decode(request.string(apps, i)), StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        FlatBufferBuilder fbb = new FlatBufferBuilder();
        int[] items = new int[packages.size()];
        StringBuilder answered = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            String pkg = packages.get(i);
            int name = fbb.createString(pkg);
            Integer type = types.get(pkg);
            fbb.startTable(2);
            fbb.addInt(1, type != null ? type : 0, 0);
            fbb.addOffset(0, name, 0);
            items[i] = fbb.endTable();
            answered.append(' ').append(pkg).append('=').append(type != null ? type : 0);
        }
        fbb.startVector(4, items.length, 4);
        for (int i = items.length - 1; i >= 0; i--) {
            fbb.addOffset(items[i]);
        }
        int vector = fbb.endVector();
        fbb.startTable(1);
        fbb.addOffset(0, vector, 0);
        fbb.finish(fbb.endTable());
        byte[] answer = fbb.sizedByteArray();
        synchronized (this) {
            requests.add(packages);
        }
        if (verbose) {
            System.out.println("power-save server:" + answered);
        }
        respond(exchange, "application/octet-stream", answer);
    }

    /** A table of the request. */
    private static final class Node extends Table {
        static Node root(ByteBuffer bb) {
            bb.order(ByteOrder.LITTLE_ENDIAN);
            Node node = new Node();
            node.__reset(bb.getInt(bb.position()) + bb.position(), bb);
            return node;
        }

        int field(int index) {
            return __offset(4 + 2 * index);
        }

        int length(int vector) {
            return __vector_len(vector);
        }

        String string(int vector, int i) {
            return __string(__vector(vector) + 4 * i);
        }
    }

    public static void main(String[] args) throws IOException {
        PowerSaveServer server = new PowerSaveServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "");
        server.verbose = true;
        System.out.println("power-save server on 127.0.0.1:" + server.getPort() + "; point the app at it with"
                + " -Dhosts=power.save.url=http://127.0.0.1:" + server.getPort() + "/ps/verifyApps");
    }
}
