package com.renrovo.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the content server the app reads its config, feeds, web pages and images from
 * (http://127.0.0.1:8089/config/{device}.json, then every item Url). Answers GET and HEAD with the
 * .json, .html and .png files under a folder (default stubs/feeds), by path.
 */
public class ContentServer extends LoopbackServer {

    public static final int PORT = 8089;

    private final Path root;

    public ContentServer() {
        this(new File("stubs/feeds"));
    }

    public ContentServer(File root) {
        super("/");
        this.root = root.toPath().toAbsolutePath().normalize();
    }

    @Override
    protected void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if (!method.equals("GET") && !method.equals("HEAD")) {
            send(exchange, 405, "text/plain; charset=utf-8", new byte[0]);
            return;
        }
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        String type = typeOf(file.getFileName() == null ? "" : file.getFileName().toString());
        if (type == null || !file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain; charset=utf-8", ("Not found: " + exchange.getRequestURI().getPath()).getBytes("UTF-8"));
            return;
        }
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static String typeOf(String name) {
        if (name.endsWith(".json"))
            return "application/json; charset=utf-8";
        if (name.endsWith(".html"))
            return "text/html; charset=utf-8";
        if (name.endsWith(".png"))
            return "image/png";
        return null;
    }
}
