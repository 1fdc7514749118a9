/*
 * Stand-in for the app's backend (a working replacement, not the real service). It answers the
 * calls of VideoStatusService (videos, latest-release, feedback, videos/{id}/created), the
 * more-apps list (apps) and serves the effect files (files/<name>), all from the data under
 * stubs/backend/data. URLs in the data files are relative and are answered as absolute URLs
 * under this server's own address, so any port works. Tests start it in-process with
 * BackendServer.start(0); to run it alone from the project root (JDK 11+), listening on
 * http://localhost:8080/ :
 *
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar \
 *       stubs/backend/java/backend/BackendServer.java 8080
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final File DATA = new File("stubs/backend/data");
    private static final File FILES = new File(DATA, "files");
    private static final Pattern CREATED = Pattern.compile("/videos/([^/]+)/created");

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonArray effects;
    private final JsonObject release;
    private final JsonObject apps;
    private final List<String[]> feedbacks = Collections.synchronizedList(new ArrayList<String[]>());
    private final Map<String, Integer> created = new ConcurrentHashMap<>();
    private volatile Integer latestVersion;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        effects = read("effects.json", JsonArray.class);
        for (JsonElement effect : effects) {
            JsonObject e = effect.getAsJsonObject();
            for (String key : new String[]{"image_url", "video_url", "asset_url"}) {
                if (e.has(key)) {
                    e.addProperty(key, baseUrl() + e.get(key).getAsString());
                }
            }
        }
        release = read("latest_release.json", JsonObject.class);
        // appicon stays relative: the app prefixes its own icon host to it.
        apps = read("apps.json", JsonObject.class);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.baseUrl());
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** (device_id, feedback) pairs received, in order. */
    public List<String[]> feedbacks() {
        synchronized (feedbacks) {
            return new ArrayList<>(feedbacks);
        }
    }

    public int createdCount(String effectId) {
        Integer count = created.get(effectId);
        return count == null ? 0 : count;
    }

    /** Overrides the version latest-release answers with. */
    public void setLatestVersion(int version) {
        latestVersion = version;
    }

    private <T> T read(String name, Class<T> type) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(DATA, name)), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Matcher createdMatcher = CREATED.matcher(path);
            if (method.equals("GET") && path.equals("/videos")) {
                sendData(exchange, videos(query));
            } else if (method.equals("GET") && path.equals("/latest-release")) {
                JsonObject data = release.deepCopy();
                if (latestVersion != null) {
                    data.addProperty("version", latestVersion);
                }
                sendData(exchange, data);
            } else if (method.equals("POST") && path.equals("/feedback")) {
                feedbacks.add(new String[]{query.get("device_id"), query.get("feedback")});
                sendData(exchange, gson.toJsonTree("ok"));
            } else if (method.equals("POST") && createdMatcher.matches() && findEffect(createdMatcher.group(1))) {
                created.merge(createdMatcher.group(1), 1, Integer::sum);
                sendData(exchange, gson.toJsonTree("ok"));
            } else if (method.equals("GET") && path.equals("/apps")) {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(apps).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.startsWith("/files/") && path.indexOf('/', 7) < 0
                    && !path.contains("..") && new File(FILES, path.substring(7)).isFile()) {
                sendFile(exchange, new File(FILES, path.substring(7)));
            } else {
                sendError(exchange, 404, "not found");
            }
        } catch (NumberFormatException e) {
            sendError(exchange, 400, "bad number");
        } finally {
            exchange.close();
        }
    }

    /** Effects whose name contains search (ignoring case), then skip/limit; order_by is ignored. */
    private JsonArray videos(Map<String, String> query) {
        String search = query.get("search");
        int skip = query.containsKey("skip") ? Integer.parseInt(query.get("skip")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : Integer.MAX_VALUE;
        JsonArray page = new JsonArray();
        int matched = 0;
        for (JsonElement effect : effects) {
            String name = effect.getAsJsonObject().get("name").getAsString();
            if (search != null && !name.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) {
                continue;
            }
            if (matched++ >= skip && page.size() < limit) {
                page.add(effect.deepCopy());
            }
        }
        return page;
    }

    private boolean findEffect(String id) {
        for (JsonElement effect : effects) {
            if (effect.getAsJsonObject().get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private void sendData(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.add("data", data);
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private void sendError(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        send(exchange, code, "application/json; charset=utf-8", gson.toJson(error).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of -1 means no body; 0 would mean chunked.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }
}
