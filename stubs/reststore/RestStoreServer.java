// Stand-in for the app's REST store (the remote config, feedback and log server): an HTTP server
// on this machine's loopback that keeps each PUT body under its path and returns it on GET (404
// where none). The auth query parameter is ignored.
package reststore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RestStoreServer implements AutoCloseable {
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final HttpServer server;

    public RestStoreServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Where the store answers, for example http://127.0.0.1:40000 */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void put(String path, String body) {
        bodies.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public String get(String path) {
        byte[] body = bodies.get(path);
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        int status = 405;
        if ("PUT".equals(exchange.getRequestMethod())) {
            body = exchange.getRequestBody().readAllBytes();
            bodies.put(path, body);
            status = 200;
        } else if ("GET".equals(exchange.getRequestMethod())) {
            body = bodies.get(path);
            status = body == null ? 404 : 200;
        }
        if (body == null) {
            body = "null".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
