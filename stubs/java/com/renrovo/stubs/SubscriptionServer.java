/*
 * Answers POST /subscribe by checking in turn the path (404), the method (405), an Authorization
 * header equal to the one built from the constructor's token and password (401), a subscriber
 * document with one email element (400), the address pattern (422) and an earlier equal address
 * ignoring case (409), and otherwise keeps the lowercased address and answers 201.
 */
package com.renrovo.stubs;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the newsletter subscription service of the sign-up popup (POST /subscribe with
 * Basic credentials and <subscriber><email>..</email>[<postal-code>..</postal-code>]</subscriber>).
 * Checks the credentials given at construction and the e-mail, keeps the subscribed addresses,
 * and answers 201 <result><message>..</message></result> or a 4xx <errors><error>..</error></errors>.
 */
public class SubscriptionServer extends LoopbackServer {

    public static final int PORT = 8091;
    public static final String PATH = "/subscribe";

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s<>]+@[^@\\s<>]+\\.[^@\\s<>]+$");

    private final String credentials;
    private final Set<String> subscribers = new TreeSet<>();

    public SubscriptionServer(String token, String password) {
        super(PATH);
        credentials = "Basic " + Base64.getEncoder().encodeToString((token + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    public synchronized Set<String> getSubscribers() {
        return new TreeSet<>(subscribers);
    }

    @Override
    protected void serve(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals(PATH)) {
            error(exchange, 404, "Unknown resource");
        } else if (!exchange.getRequestMethod().equals("POST")) {
            error(exchange, 405, "Only POST is accepted");
        } else if (!credentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            error(exchange, 401, "Invalid credentials");
        } else {
            String email = emailOf(readBody(exchange));
            if (email == null) {
                error(exchange, 400, "Malformed subscriber");
            } else if (!EMAIL.matcher(email).matches()) {
                error(exchange, 422, "Invalid e-mail address");
            } else if (!add(email)) {
                error(exchange, 409, "Already subscribed: " + email);
            } else {
                send(exchange, 201, "application/xml; charset=utf-8",
                        ("<result><message>Subscribed " + xml(email) + "</message></result>").getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private synchronized boolean add(String email) {
        return subscribers.add(email.toLowerCase());
    }

    /**
     * The trimmed text of the one email element of a subscriber document, or null.
     */
    private static String emailOf(byte[] body) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            NodeList emails = document.getElementsByTagName("email");
            if (!document.getDocumentElement().getTagName().equals("subscriber") || emails.getLength() != 1)
                return null;
            return emails.item(0).getTextContent().trim();
        } catch (Exception e) {
            return null;
        }
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException {
        send(exchange, status, "application/xml; charset=utf-8",
                ("<errors><error>" + xml(message) + "</error></errors>").getBytes(StandardCharsets.UTF_8));
    }
}
