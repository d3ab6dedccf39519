package com.renrovo.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the push-notification subscription server (POST /push with a JSON body holding
 * Target, Operation and Subscriptions). Keeps the topic set of each Target: ADD adds the
 * Subscriptions, DEL removes them, DEL_ALL clears the set. GET /push shows every Target's topics
 * as JSON; tests read them with topicsFor.
 */
public class PushServer extends LoopbackServer {

    public static final int PORT = 8092;
    public static final String PATH = "/push";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE);

    private final Map<String, Set<String>> topics = new TreeMap<>();

    public PushServer() {
        super(PATH);
    }

    /**
     * The topics of the target now (empty when it has none).
     */
    public synchronized Set<String> topicsFor(String target) {
        return new TreeSet<>(topics.getOrDefault(target, new TreeSet<>()));
    }

    @Override
    protected void serve(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals(PATH)) {
            send(exchange, 404, "text/plain; charset=utf-8", new byte[0]);
        } else if (exchange.getRequestMethod().equals("GET")) {
            send(exchange, 200, "application/json; charset=utf-8", snapshot().getBytes(StandardCharsets.UTF_8));
        } else if (exchange.getRequestMethod().equals("POST")) {
            String body = new String(readBody(exchange), charsetOf(exchange.getRequestHeaders().getFirst("Content-Type")));
            try {
                send(exchange, 200, "application/json; charset=utf-8", apply(body).getBytes(StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                send(exchange, 400, "application/json; charset=utf-8", GSON.toJson(e.getMessage()).getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(exchange, 405, "text/plain; charset=utf-8", new byte[0]);
        }
    }

    /**
     * Applies one request and answers the target's topics as a JSON array. Throws
     * IllegalArgumentException for a body that is no JSON object or an unknown Operation.
     */
    private synchronized String apply(String body) {
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("body is not a JSON object");
        }
        String target = text(request, "Target");
        String operation = text(request, "Operation");
        Set<String> subscriptions = new TreeSet<>();
        if (request.get("Subscriptions") instanceof JsonArray)
            for (JsonElement subscription : request.getAsJsonArray("Subscriptions"))
                subscriptions.add(subscription.getAsString());
        if (!operation.equals("ADD") && !operation.equals("DEL") && !operation.equals("DEL_ALL"))
            throw new IllegalArgumentException("unknown Operation '" + operation + "'");
        Set<String> current = topics.computeIfAbsent(target, t -> new TreeSet<>());
        if (operation.equals("ADD"))
            current.addAll(subscriptions);
        else if (operation.equals("DEL"))
            current.removeAll(subscriptions);
        else
            current.clear();
        return GSON.toJson(current);
    }

    private synchronized String snapshot() {
        return GSON.toJson(topics);
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * The charset of the Content-Type, else ISO-8859-1 (what a text/plain entity defaults to).
     */
    private static Charset charsetOf(String contentType) {
        Matcher matcher = CHARSET.matcher(contentType == null ? "" : contentType);
        try {
            return matcher.find() ? Charset.forName(matcher.group(1).replace("\"", "")) : StandardCharsets.ISO_8859_1;
        } catch (RuntimeException e) {
            return StandardCharsets.ISO_8859_1;
        }
    }
}
