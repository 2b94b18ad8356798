// Stand-in for the recommendation server and the WAP gateway in front of it: a small HTTP server on
// 127.0.0.1 that serves a folder. .../client_gg.php answers 302 with a relative Location to the
// newest list_<version>.xml beside it. Run: java -cp target/midlet-stubs.jar RecommServer [folder] [port]
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Each request path maps to a file under root. For a client_gg.php path, the list_<n>.xml whose n
 * is largest as an integer wins (list_10 over list_9); with no list file the path is served as a
 * plain file. HEAD gets status only; non-files get 404.
 */
public final class RecommServer implements HttpHandler {

    private final File root;

    private RecommServer(File root) {
        this.root = root;
    }

    public static HttpServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new RecommServer(root));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "stubs/www"), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        File file = new File(this.root, path);
        if (path.endsWith("/client_gg.php")) {
            String newest = null;
            String[] names = file.getParentFile().list();
            for (int i = 0; names != null && i < names.length; i++) {
                if (names[i].matches("list_\\d+\\.xml") && (newest == null || version(names[i]) > version(newest))) {
                    newest = names[i];
                }
            }
            if (newest != null) {
                exchange.getResponseHeaders().set("Location", newest);
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, head ? -1 : file.length());
            if (!head) {
                InputStream in = new FileInputStream(file);
                OutputStream out = exchange.getResponseBody();
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
        }
        exchange.close();
    }

    private static int version(String name) {
        return Integer.parseInt(name.substring(5, name.length() - 4));
    }
}
