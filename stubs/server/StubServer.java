/*
 * Stand-in for the app's own server, which can't be had here: serves the promo file, counts
 * installs and serves the privacy-policy page on this machine, with the JDK's own HTTP server.
 * Start it from the project folder with `java stubs/server/StubServer.java [port]` (default 8089,
 * the address the native library falls back to).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    /** Installs counted per token. */
    public final Map<String, Integer> installs = new ConcurrentHashMap<>();
    private final HttpServer server;

    public StubServer(int port, Path dir) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        serveFile("/extra/promo.json", dir.resolve("promo.json"), "application/json");
        serveFile("/privacy.html", dir.resolve("privacy.html"), "text/html; charset=utf-8");
        serveFile("/icon.png", dir.resolve("icon.png"), "image/png");
        server.createContext("/api/", exchange -> {
            String token = query(exchange, "oklol");
            if (token != null && !token.isEmpty()) {
                installs.merge(token, 1, Integer::sum);
            }
            String body = "{\"status\": " + (token != null && !token.isEmpty()) + "}";
            send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void serveFile(String path, Path file, String type) {
        server.createContext(path, exchange -> {
            if (exchange.getRequestURI().getPath().equals(path)) {
                send(exchange, 200, type, Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name)) {
                return parts.length > 1 ? java.net.URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new StubServer(port, Paths.get("stubs", "server"));
        System.out.println("Stub server on http://localhost:" + port + "/");
    }
}
