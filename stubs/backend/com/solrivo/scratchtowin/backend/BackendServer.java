/*
 * Replacement for the app's backend (its maker's server cannot be had here): a small HTTP server on
 * this machine's loopback, behind the strings url_ads and url_plus_one. It does not ship inside the
 * app; the tests and the README's start command start it. See README.md, "stubs/".
 */
package com.solrivo.scratchtowin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * POST /ads with package_name answers the apps that package promotes, read from
 * apps/PACKAGE_NAME.json ({"data1": [...], "data2": [...], "data3": [...]}). POST /plus_one with
 * package_name counts one install for that package and answers {"status": "true"}. GET /img/NAME
 * answers the image img/NAME that those lists name, or 404 where there is none.
 */
public class BackendServer {
    static final int PORT = 18467;

    private final HttpServer server;
    private final Path dir;
    private final Map<String, Integer> installs = new HashMap<>();

    private BackendServer(int port, Path dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ads", exchange -> answer(exchange, true));
        server.createContext("/plus_one", exchange -> answer(exchange, false));
        server.createContext("/img/", this::image);
        server.start();
    }

    /** Serves the data shipped in stubs/backend on PORT; run from the project's root. */
    public static BackendServer start() throws IOException {
        return new BackendServer(PORT, Paths.get("stubs", "backend"));
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int installs(String packageName) {
        return installs.getOrDefault(packageName, 0);
    }

    private void answer(HttpExchange exchange, boolean ads) throws IOException {
        String packageName = formValue(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8), "package_name");
        if (ads) {
            send(exchange, 200, "application/json; charset=utf-8",
                    Files.readAllBytes(dir.resolve("apps").resolve(packageName + ".json")));
        } else {
            synchronized (this) {
                installs.merge(packageName, 1, Integer::sum);
            }
            send(exchange, 200, "application/json; charset=utf-8",
                    "{\"status\": \"true\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        Path file = dir.resolve("img").resolve(exchange.getRequestURI().getPath().substring("/img/".length()));
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
        }
    }

    static String formValue(String body, String name) {
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
