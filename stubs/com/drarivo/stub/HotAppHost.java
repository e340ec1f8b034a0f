// Stand-in for the host of the hot-app list (not reachable here): the JDK's HTTP server serves a
// JSON file on 127.0.0.1, and the system property hotapp.url points HotAppData at it.
package com.drarivo.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class HotAppHost {
    /** Serves the file, read anew on each request, at /applist.json on a free port. */
    public static HttpServer serve(final File file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/applist.json", exchange -> {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("hotapp.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/applist.json");
        return server;
    }
}
