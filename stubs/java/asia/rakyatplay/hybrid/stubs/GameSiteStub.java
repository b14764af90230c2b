/*
 * Stand-in for the game site, a server that can't be had here. A small local HTTP server that
 * serves the files of a site folder (stubs/site) by path, with their content types. While it runs,
 * the JVM's http.proxyHost/http.proxyPort point at it, so the app's own fetches of
 * http://www.games.example/... reach it unchanged.
 */
package asia.rakyatplay.hybrid.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class GameSiteStub implements AutoCloseable {
    private static final Map<String, String> CONTENT_TYPES = Map.of(
            "css", "text/css; charset=utf-8",
            "js", "application/javascript; charset=utf-8");

    private final Path root;
    private final HttpServer server;

    /** Serves siteFolder on this machine and sends the JVM's plain-HTTP fetches to it. */
    public static GameSiteStub start(Path siteFolder) throws IOException {
        return new GameSiteStub(siteFolder);
    }

    private GameSiteStub(Path siteFolder) throws IOException {
        root = siteFolder.toAbsolutePath().normalize();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::serve);
        server.start();
        System.setProperty("http.proxyHost", loopback.getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private void serve(HttpExchange exchange) throws IOException {
        // Through a proxy the request line holds the absolute URL; only its path names the file.
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String name = file.getFileName().toString();
        String extension = name.substring(name.lastIndexOf('.') + 1);
        exchange.getResponseHeaders().set("Content-Type",
                CONTENT_TYPES.getOrDefault(extension, "application/octet-stream"));
        byte[] body = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}
