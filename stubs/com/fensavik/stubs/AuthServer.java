/*
 * Stand-in for the FensaVik auth server and the login pages of the portal and the social
 * networks (a sign-in service, not rebuilt): a small HTTP server on 127.0.0.1 that issues and
 * tracks tokens in memory. Every answer is computed from the request.
 *
 *   POST /auth/guest    client_id, device_id, fingerprint: a guest token, one guest per device
 *   POST /auth/refresh  client_id, refresh_token: new tokens for a refresh token it issued, else error 11
 *   POST /auth/social   provider, client_id, device_id, token: a token for a network token that
 *                       a login page issued for that provider
 *   GET  /data/account  access_token: the account's id and display_name
 *   GET  /login/portal?login=NAME    redirect to fensavik://login?<the new token's fields>
 *   GET  /login/NETWORK?login=NAME   redirect to fensavik://login#access_token=<a network token>
 *
 * Run: java -cp target/classes com.fensavik.stubs.AuthServer [port]
 */
package com.fensavik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AuthServer {

    static final int CODE_INVALID_ACCESS_TOKEN = 10;
    static final int CODE_INVALID_REFRESH_TOKEN = 11;
    static final int CODE_INVALID_NETWORK_TOKEN = 12;
    static final int CODE_BAD_REQUEST = 13;
    static final String PROVIDER_PORTAL = "Portal101XP";
    static final String PROVIDER_GUEST = "Guest";
    static final long ACCESS_LIFETIME = 3600;
    static final long REFRESH_LIFETIME = 30L * 24 * 3600;

    /** A user's signed-in session: what each of its tokens stands for. */
    record Session(long userId, boolean guest, String provider, String socialId) {
    }

    private final HttpServer server;
    private long lastUserId = 1000;
    private final Map<String, Long> guests = new HashMap<>();
    private final Map<String, Long> users = new HashMap<>();
    private final Map<Long, String> names = new HashMap<>();
    private final Map<String, String[]> networkTokens = new HashMap<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Long> accessExpiries = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();

    public AuthServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AuthServer server = new AuthServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Auth server on http://127.0.0.1:" + server.getPort() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = parameters(exchange.getRequestURI().getRawQuery());
        p.putAll(parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        String answer;
        if (path.equals("/auth/guest")) {
            long id = guests.computeIfAbsent(p.getOrDefault("device_id", ""), device -> newUser(null));
            answer = issue(new Session(id, true, PROVIDER_GUEST, ""));
        } else if (path.equals("/auth/refresh")) {
            Session session = refreshTokens.remove(p.getOrDefault("refresh_token", ""));
            answer = session != null ? issue(session) : error(CODE_INVALID_REFRESH_TOKEN, "Invalid refresh token");
        } else if (path.equals("/auth/social")) {
            String provider = p.getOrDefault("provider", "");
            String[] network = networkTokens.get(p.getOrDefault("token", ""));
            answer = network != null && network[0].equalsIgnoreCase(provider)
                    ? issue(new Session(user(provider, network[1]), false, provider, network[1]))
                    : error(CODE_INVALID_NETWORK_TOKEN, "Invalid network token");
        } else if (path.equals("/data/account")) {
            String token = p.getOrDefault("access_token", "");
            Session session = accessTokens.get(token);
            answer = session != null && accessExpiries.get(token) > now()
                    ? json(Map.of("id", session.userId(), "display_name", names.get(session.userId())))
                    : error(CODE_INVALID_ACCESS_TOKEN, "Invalid access token");
        } else if (path.startsWith("/login/") && p.containsKey("login")) {
            String network = path.substring("/login/".length());
            String login = p.get("login");
            String location;
            if (network.equalsIgnoreCase("portal")) {
                location = "fensavik://login?" + query(tokenFields(new Session(user(PROVIDER_PORTAL, login), false, PROVIDER_PORTAL, "")));
            } else {
                String networkToken = UUID.randomUUID().toString();
                networkTokens.put(networkToken, new String[]{network, login});
                location = "fensavik://login#access_token=" + networkToken;
            }
            exchange.getResponseHeaders().set("Location", location);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        } else if (path.startsWith("/login/")) {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            send(exchange, 200, "<form>Login: <input name=\"login\"> <button>Log in</button></form>");
            return;
        } else {
            answer = error(CODE_BAD_REQUEST, "Unknown method " + path);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, answer.contains("\"error_code\"") ? 400 : 200, answer);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private long newUser(String name) {
        long id = ++lastUserId;
        names.put(id, name != null ? name : PROVIDER_GUEST + " " + id);
        return id;
    }

    /** The user that a login name of a provider stands for, made on its first login. */
    private long user(String provider, String login) {
        return users.computeIfAbsent(provider + ":" + login, key -> newUser(login));
    }

    /** New access and refresh tokens for the session, as the token JSON. */
    private String issue(Session session) {
        return json(tokenFields(session));
    }

    private Map<String, Object> tokenFields(Session session) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, session);
        accessExpiries.put(access, now() + ACCESS_LIFETIME);
        refreshTokens.put(refresh, session);
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("access_token", access);
        fields.put("expires", now() + ACCESS_LIFETIME);
        fields.put("refresh_token", refresh);
        fields.put("refresh_expires", now() + REFRESH_LIFETIME);
        fields.put(session.guest() ? "guest_id" : "id", session.userId());
        fields.put("social_id", session.socialId());
        fields.put("provider", session.provider());
        return fields;
    }

    private static String error(int code, String message) {
        return json(Map.of("error_code", code, "error_message", message));
    }

    private static String json(Map<String, Object> fields) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            Object value = field.getValue();
            sb.append(sb.length() > 1 ? "," : "").append('"').append(field.getKey()).append("\":");
            sb.append(value instanceof String ? '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + '"' : value);
        }
        return sb.append('}').toString();
    }

    private static String query(Map<String, Object> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(field.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(field.getValue()), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    private static Map<String, String> parameters(String encoded) {
        Map<String, String> parameters = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0)
                    parameters.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return parameters;
    }
}
