/*
 * Plain stand-in for the app's points service (a server, not had here). It listens on the address
 * the app is configured with, counts each action it is sent (GET ...?action=NAME) and answers with
 * that action's count.
 */
package com.drabetro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PointsService {
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PointsService(String url) throws IOException {
        URI address = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext(address.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String action = query != null && query.startsWith("action=") ? query.substring(7) : "";
                byte[] body = String.valueOf(counts.merge(action, 1, Integer::sum))
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public int count(String action) {
        return counts.getOrDefault(action, 0);
    }

    public void stop() {
        server.stop(0);
    }
}
