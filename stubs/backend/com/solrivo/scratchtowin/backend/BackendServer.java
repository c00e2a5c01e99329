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
 * apps/PACKAGE_NAME.json ({"data1": [...], "data2": [...], "data3": [...]}), or empty lists when
 * there is no such file. POST /plus_one with package_name counts one install for that package and
 * answers {"status": "true"}. A request without package_name is refused with 400.
 */
public class BackendServer {
    public static final int PORT = 18467;
    static final String NO_APPS = "{\"data1\": [], \"data2\": [], \"data3\": []}";

    private final HttpServer server;
    private final Path appsDir;
    private final Map<String, Integer> installs = new HashMap<>();

    private BackendServer(int port, Path appsDir) throws IOException {
        this.appsDir = appsDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ads", exchange -> answer(exchange, true));
        server.createContext("/plus_one", exchange -> answer(exchange, false));
        server.start();
    }

    /** Serves the data shipped in stubs/backend/apps on PORT; run from the project's root. */
    public static BackendServer start() throws IOException {
        return new BackendServer(PORT, Paths.get("stubs", "backend", "apps"));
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
        if (!"POST".equals(exchange.getRequestMethod()) || packageName == null || packageName.isEmpty()) {
            send(exchange, 400, "{\"status\": \"false\"}");
        } else if (ads) {
            Path file = appsDir.resolve(packageName + ".json");
            send(exchange, 200, Files.isRegularFile(file) ? Files.readString(file) : NO_APPS);
        } else {
            synchronized (this) {
                installs.merge(packageName, 1, Integer::sum);
            }
            send(exchange, 200, "{\"status\": \"true\"}");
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

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend replacement on http://127.0.0.1:" + PORT + " (/ads, /plus_one)");
    }
}
