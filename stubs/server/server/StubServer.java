// Stand-in for the app's backend (a PHP-style service that can't be had here): a small working
// replacement on the JDK's HTTP server. Its state lives in memory, seeded from stubs/server/data.json;
// each reply is computed from that state and the request. Routes are registered per area by the
// *Routes classes beside this file.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** The one setting: the base URL that every request of the app is sent to. */
    public static final String SETTING = "server.url";

    private static StubServer running;
    public JsonObject db;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    /** Paths that answer a server error until the next reset (for the app's error paths). */
    public final java.util.Set<String> failing = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final HttpServer http;

    public static class Req {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The JSON of the form field "data" that most POSTs send (empty if none). */
        public JsonObject data = new JsonObject();

        Req(String path) {
            this.path = path;
        }

        /** A parameter from the query, the form or the data JSON, in that order; "" if absent. */
        public String get(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            JsonElement e = data.get(name);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        /** The form field "data" when it holds a JSON array (null rows left out). */
        public List<JsonObject> array() {
            List<JsonObject> out = new ArrayList<>();
            try {
                for (JsonElement e : JsonParser.parseString(params.get("data")).getAsJsonArray()) {
                    if (e.isJsonObject()) {
                        out.add(e.getAsJsonObject());
                    }
                }
            } catch (RuntimeException e) {
                // not an array
            }
            return out;
        }

        public int getInt(String name, int otherwise) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    private final AtomicInteger open = new AtomicInteger();
    private volatile long lastEnd;

    private StubServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        // Each exchange on its own thread, so that a slow client holds up no other request.
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        StartRoutes.register(this);
        LoginRoutes.register(this);
        HomeRoutes.register(this);
        RankRoutes.register(this);
        WordRoutes.register(this);
        ContentRoutes.register(this);
        CircleRoutes.register(this);
        ShopRoutes.register(this);
        CourseRoutes.register(this);
        ClassRoutes.register(this);
    }

    /** Starts the stand-in on a free loopback port (once) and points the app at it. */
    public static synchronized StubServer start() throws IOException {
        if (running != null) {
            return running;
        }
        StubServer server = running = new StubServer();
        server.http.start();
        String port = String.valueOf(server.http.getAddress().getPort());
        System.setProperty(SETTING, "http://127.0.0.1:" + port + "/");
        // The screens that build their own client on a literal http URL reach it as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        return server;
    }

    /** Back to the seed data. */
    public synchronized void reset() throws IOException {
        File data = new File(System.getProperty("basedir", "."), "stubs/server/data.json");
        String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        // Seed dates are written relative to the day of loading: {today}, {today-3}, {today+7}.
        Matcher m = Pattern.compile("\\{today([+-]\\d+)?}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, day(m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""))));
        }
        m.appendTail(out);
        db = JsonParser.parseString(out.toString()).getAsJsonObject();
        failing.clear();
    }

    public void route(String path, Function<Req, Object> handler) {
        routes.put(path, handler);
    }

    // ---- helpers for the routes ----

    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    public static List<JsonObject> rows(JsonArray table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table) {
            if (filter.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    public static JsonObject first(JsonArray table, String key, String value) {
        List<JsonObject> found = rows(table, r -> r.has(key) && r.get(key).getAsString().equals(value));
        return found.isEmpty() ? null : found.get(0);
    }

    /** One page (1-based) of size rows. */
    public static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    public static Map<String, Object> reply(int rc, Object rv) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("rc", rc);
        out.put("rv", rv);
        return out;
    }

    public static Map<String, Object> ok(Object rv) {
        return reply(200, rv);
    }

    public static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A field as text, "" if absent. */
    public static String str(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static int num(JsonObject row, String key) {
        try {
            return Integer.parseInt(str(row, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A JSON object from key, value pairs; null values are left out. */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else if (v != null) {
                o.addProperty((String) pairs[i], v.toString());
            }
        }
        return o;
    }

    /** A row with only the given keys. */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (row.has(key) && !row.get(key).isJsonNull()) {
                o.add(key, row.get(key));
            }
        }
        return o;
    }

    /** Sorted by the key, newest first; rows of the same moment newest first too. */
    public static List<JsonObject> latest(List<JsonObject> list, String key) {
        List<JsonObject> out = new ArrayList<>(list);
        java.util.Collections.reverse(out);
        out.sort((a, b) -> str(b, key).compareTo(str(a, key)));
        return out;
    }

    /** The next numeric id of a table. */
    public String nextId(String table, String key) {
        int max = 0;
        for (JsonElement e : table(table)) {
            max = Math.max(max, num(e.getAsJsonObject(), key));
        }
        return String.valueOf(max + 1);
    }

    public JsonObject user(String uid) {
        return first(table("users"), "uid", uid);
    }

    public List<JsonObject> rows(String table, String key, String value) {
        return rows(table(table), r -> str(r, key).equals(value));
    }

    public boolean remove(String table, Predicate<JsonObject> filter) {
        boolean removed = false;
        for (java.util.Iterator<JsonElement> it = table(table).iterator(); it.hasNext(); ) {
            if (filter.test(it.next().getAsJsonObject())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** This server's own address without scheme, for media it serves itself (e.g. recorded comments). */
    public String host() {
        return "127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        open.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastEnd = System.currentTimeMillis();
            open.decrementAndGet();
        }
    }

    /** Whether no exchange is open and the last one ended at least the given time ago. */
    public boolean quietFor(long millis) {
        return open.get() == 0 && System.currentTimeMillis() - lastEnd >= millis;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/").replaceAll("^/", "");
        Req req = new Req(path);
        parse(exchange.getRequestURI().getRawQuery(), req.params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), req.params);
        String data = req.params.remove("data");
        if (data != null) {
            try {
                req.data = JsonParser.parseString(data).getAsJsonObject();
            } catch (RuntimeException e) {
                req.params.put("data", data);
            }
        }
        Function<Req, Object> handler = routes.get(path);
        int status = 200;
        Object result;
        if (failing.contains(path)) {
            status = 500;
            result = reply(500, "server error");
        } else if (handler == null) {
            status = 404;
            result = reply(404, "no such path: " + path);
        } else {
            synchronized (this) {
                try {
                    result = handler.apply(req);
                } catch (RuntimeException e) {
                    status = 500;
                    result = reply(500, "bad request: " + e);
                }
            }
        }
        byte[] body = result instanceof byte[] ? (byte[]) result
                : (result instanceof String ? (String) result : new Gson().toJson(result)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", result instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8").trim(), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                into.put(key, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
