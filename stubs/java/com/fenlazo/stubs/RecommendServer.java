// Stands in for the recommendation server: serves the app list and icons, records reports.
package com.fenlazo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * On 127.0.0.1: GET /recommend sends the list file, GET /icons/NAME sends NAME from the icon
 * folder, and /report records its query string in {@link #reports}.
 */
public class RecommendServer implements HttpHandler {
    /** Raw query strings of the reports received, oldest first. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private final File list;
    private final File iconDir;
    private final HttpServer server;

    /** Starts serving on port (0: any free port). */
    public RecommendServer(int port, File list, File iconDir) throws IOException {
        this.list = list;
        this.iconDir = iconDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = path.equals("/recommend") ? list
                : path.startsWith("/icons/") ? new File(iconDir, new File(path).getName()) : null;
        byte[] body = new byte[0];
        int status = 200;
        if (path.equals("/report")) {
            reports.add(exchange.getRequestURI().getRawQuery());
        } else if (file != null && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Args: port, list file, icon folder. Serves until killed. */
    public static void main(String[] args) throws IOException {
        RecommendServer server = new RecommendServer(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("recommend server on http://127.0.0.1:" + server.getPort());
    }
}
