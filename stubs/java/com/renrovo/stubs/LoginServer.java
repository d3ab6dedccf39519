package com.renrovo.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the premium login service (GET /login/validaCredencialBase64?a=..&d=..&t=..), which
 * answers XML with codError (0 = success), codDesc, rut and, for a user with the product,
 * producto. It cannot read the encrypted token t and so never grants access by itself: it refuses
 * every request until a test calls setAnswerSuccess(true); it then answers codError 0 with the
 * user of setUser. A request without a, t or a 14-digit d is refused as incomplete.
 */
public class LoginServer extends LoopbackServer {

    public static final int PORT = 8090;
    public static final String PATH = "/login/validaCredencialBase64";
    public static final int CODE_REFUSED = 3;
    public static final int CODE_INCOMPLETE = 4;

    private volatile boolean answerSuccess;
    private volatile String rut = "";
    private volatile String producto;
    private final AtomicInteger requests = new AtomicInteger();

    public LoginServer() {
        super(PATH);
    }

    public void setAnswerSuccess(boolean success) {
        answerSuccess = success;
    }

    /**
     * The user answered on success; producto null for a user without the product.
     */
    public void setUser(String rut, String producto) {
        this.rut = rut;
        this.producto = producto;
    }

    public int getRequests() {
        return requests.get();
    }

    @Override
    protected void serve(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals(PATH)) {
            send(exchange, 404, "text/plain; charset=utf-8", new byte[0]);
            return;
        }
        requests.incrementAndGet();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        StringBuilder answer = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><respuesta>");
        if (query.getOrDefault("a", "").isEmpty() || query.getOrDefault("t", "").isEmpty()
                || !query.getOrDefault("d", "").matches("\\d{14}")) {
            answer.append("<codError>").append(CODE_INCOMPLETE).append("</codError><codDesc>Incomplete request</codDesc>");
        } else if (!answerSuccess) {
            answer.append("<codError>").append(CODE_REFUSED).append("</codError><codDesc>Invalid user or password</codDesc>");
        } else {
            answer.append("<codError>0</codError><codDesc>OK</codDesc><rut>").append(xml(rut)).append("</rut>");
            if (producto != null)
                answer.append("<producto>").append(xml(producto)).append("</producto>");
        }
        send(exchange, 200, "text/xml; charset=utf-8", answer.append("</respuesta>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Parameter names to their URL-decoded values.
     */
    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null)
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return values;
    }
}
