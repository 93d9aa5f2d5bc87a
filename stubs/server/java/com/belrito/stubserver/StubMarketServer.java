package com.belrito.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the market server (the app's Open API behind net/ApiService), for the tests and
 * the app's start. It runs in-process on the JDK's HTTP server on a free port of 127.0.0.1, serves
 * every ApiService endpoint the app calls from the seed file seed.json (class path, next to this
 * class), keeps what the app changes (comments, follows, tags, gifts, coins, logs ...) in memory,
 * and answers in the app's RequestResult envelope (Code, ErrorDesc, Result, ServerTime). Urls it
 * hands out point back at itself.
 *
 * <pre>
 * StubMarketServer server = StubMarketServer.start();
 * DeviceInfo.apiBaseUrl = server.baseUrl();
 * ...
 * server.stop();
 * </pre>
 */
public final class StubMarketServer {

    /** DES key of gift codes (ui/gift/GiftActionHelper). */
    public static final String GIFT_CODE_KEY = "CHANGEME";
    /** DES key of the codes in the coin history (ui/account/AccountDetailFragment). */
    public static final String ACCOUNT_CODE_KEY = "YOUR_KEY";

    interface Route {
        JsonElement handle(Req r) throws ApiError;
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> requests = new HashMap<>();
    private final String base;
    private final String encodedBase;

    private StubMarketServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort();
        this.encodedBase = "http%3A%2F%2F127.0.0.1%3A" + http.getAddress().getPort();
        AppRoutes.register(routes, store);
        NewsRoutes.register(routes, store);
        CommentRoutes.register(routes, store);
        GiftRoutes.register(routes, store);
        OfferRoutes.register(routes, store);
        AccountRoutes.register(routes, store);
        MiscRoutes.register(routes, store);
        routes.put("/api/upload", this::upload);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-market-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    /** Loads the seed and starts on a free port of 127.0.0.1. */
    public static StubMarketServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            StubMarketServer server = new StubMarketServer(http, new Store(loadSeed()));
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub market server did not start", e);
        }
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = StubMarketServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("seed.json not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /** The address the app's DeviceInfo.apiBaseUrl is pointed at, ending with "/". */
    public String baseUrl() {
        return base + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- state for the tests ----

    /** Coin balance of the seed user. */
    public synchronized int coins() {
        synchronized (store) {
            return store.coins();
        }
    }

    /** How many requests the app sent to an endpoint (e.g. "/offer/finish"). */
    public int requests(String path) {
        synchronized (store) {
            return requests.getOrDefault(path, 0);
        }
    }

    public boolean isLoggedIn() {
        synchronized (store) {
            return !store.sessions.isEmpty();
        }
    }

    /**
     * Logs the seed user in as /account/fb/callback does and returns the session token (the
     * app sends it in its "session" header), for tests that start logged in.
     */
    public String login() {
        synchronized (store) {
            return store.newSession();
        }
    }

    /** A copy of one stored table (e.g. "comments", "apps", "viewLogs", "accountDetails") as the app would see it. */
    public JsonArray table(String name) {
        synchronized (store) {
            return render(store.table(name)).getAsJsonArray();
        }
    }

    /** A copy of the seed user with its bookkeeping (follows, collections, taken gifts ...). */
    public JsonObject user() {
        synchronized (store) {
            return store.user().deepCopy();
        }
    }

    /** Encodes a gift code the way the app decodes it: hex of DES with the given key. */
    public static String encodeCode(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            byte[] bytes = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", image(path));
            } else if (path.startsWith("/files/")) {
                send(exchange, 200, "application/vnd.android.package-archive", ("stub package " + path).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/uploads/")) {
                byte[] data;
                synchronized (store) {
                    data = uploads.get(path);
                }
                if (data == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/jpeg", data);
                }
            } else if (path.startsWith("/web/")) {
                send(exchange, 200, "text/html; charset=utf-8", page(exchange).getBytes(StandardCharsets.UTF_8));
            } else {
                Route route = routes.get(path);
                JsonObject envelope = new JsonObject();
                int status = 200;
                if (route == null) {
                    status = 404;
                    envelope.addProperty("Code", ApiError.NOT_FOUND);
                    envelope.addProperty("ErrorDesc", "no endpoint " + path);
                    envelope.add("Result", JsonNull.INSTANCE);
                } else {
                    Req req = request(exchange, path, body);
                    try {
                        JsonElement result;
                        synchronized (store) {
                            requests.merge(path, 1, Integer::sum);
                            result = render(route.handle(req));
                        }
                        envelope.addProperty("Code", 0);
                        envelope.addProperty("ErrorDesc", "");
                        envelope.add("Result", result == null ? JsonNull.INSTANCE : result);
                    } catch (ApiError e) {
                        envelope.addProperty("Code", e.code);
                        envelope.addProperty("ErrorDesc", e.getMessage());
                        envelope.add("Result", render(e.result));
                    }
                }
                envelope.addProperty("ServerTime", Store.now());
                send(exchange, status, "application/json; charset=utf-8", new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("Code", 500);
            envelope.addProperty("ErrorDesc", String.valueOf(e));
            envelope.addProperty("ServerTime", Store.now());
            send(exchange, 500, "application/json; charset=utf-8", new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Req request(HttpExchange exchange, String path, byte[] body) {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = contentType != null && contentType.startsWith("multipart/");
        Req req = new Req(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                multipart ? null : new String(body, StandardCharsets.UTF_8),
                exchange.getRequestHeaders().getFirst("session"));
        if (multipart) {
            Multipart.parse(contentType, body, req);
        }
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    /** A copy for the app: "_" keys dropped, "{base}" replaced by this server's address. */
    private JsonElement render(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (!entry.getKey().startsWith("_")) {
                    out.add(entry.getKey(), render(entry.getValue()));
                }
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(render(item));
            }
            return out;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isString() && (p.getAsString().contains("{base}") || p.getAsString().contains("%7Bbase%7D"))) {
            // Also inside urls carried (encoded) as a query parameter of another url.
            return new JsonPrimitive(p.getAsString().replace("{base}", base).replace("%7Bbase%7D", encodedBase));
        }
        return p;
    }

    /** /api/upload: keeps each file part and answers the url it is served at. */
    private JsonElement upload(Req r) throws ApiError {
        if (r.parts.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "no file");
        }
        String url = null;
        for (Map.Entry<String, byte[]> part : r.parts.entrySet()) {
            String name = r.partFileNames.get(part.getKey());
            if (name == null) {
                name = part.getKey();
            }
            String path = "/uploads/" + (uploads.size() + 1) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            uploads.put(path, part.getValue());
            if (url == null) {
                url = "{base}" + path;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("imgUrl", url);
        return result;
    }

    /** A small solid PNG per image name, so that icons, banners and screenshots load. */
    private static byte[] image(String path) throws IOException {
        int size = 48;
        int hash = path.hashCode();
        byte[] rgb = {(byte) (0x40 | (hash & 0xbf)), (byte) (0x40 | ((hash >> 8) & 0xbf)), (byte) (0x40 | ((hash >> 16) & 0xbf))};
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3);
            raw[row] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                System.arraycopy(rgb, 0, raw, row + 1 + x * 3, 3);
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(compressed)) {
            z.write(raw);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer header = ByteBuffer.allocate(13).putInt(size).putInt(size);
        header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0); // 8-bit RGB
        chunk(png, "IHDR", header.array());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Web pages the server links to (news pages, notices, terms, activities): title and text. */
    private String page(HttpExchange exchange) {
        Map<String, String> q = new HashMap<>();
        Req.parseQuery(exchange.getRequestURI().getRawQuery(), q);
        String path = exchange.getRequestURI().getPath();
        String title = path.substring("/web/".length());
        String text = "";
        synchronized (store) {
            if (path.equals("/web/news") && q.containsKey("id")) {
                JsonObject news = store.find("news", "id", parse(q.get("id")));
                if (news != null) {
                    title = Store.str(news, "title");
                    text = Store.str(news, "content");
                }
            } else if (path.equals("/web/notice") && q.containsKey("id")) {
                JsonObject notice = store.find("notices", "id", parse(q.get("id")));
                if (notice != null) {
                    title = Store.str(notice, "title");
                    text = Store.str(notice, "content");
                }
            }
        }
        // News and notice texts are HTML already.
        return "<html><head><title>" + escape(title) + "</title></head><body><h1>" + escape(title)
                + "</h1><div>" + text + "</div></body></html>";
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
