package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stands in for the app's server: the HTTP JSON API under Conn.SERVER ("index.php/api/" + the Conn
 * paths, form POSTs answered with {"code","message",...}) and the Aliyun OSS bucket the app puts
 * photos into. State lives in memory, seeded from stubs/server/seed.json; images named in the seed
 * are served from stubs/server/images/. Endpoint handlers: Accounts (auth/, set/, my/), Shops
 * (index/, owner_service/, useing_car/), Cars (used_car/, new_car/); Weather answers the map service's
 * weather query.
 * Run: main [port] prints the API base URL; tests use start(0), baseUrl(), stop().
 */
public class ApiServer {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    /** Settings: my/saveCarInfo approves the car at once (car_state 1) instead of leaving it pending (2). */
    public boolean autoApproveCar = Boolean.getBoolean("stubserver.autoApproveCar");
    /** Settings: seconds after booking until an appointment awaits review (index/checkOrder). */
    public int reviewAfterSeconds = Integer.getInteger("stubserver.reviewAfterSeconds", 0);
    /** Settings: the server's app version; version/checkVersion reports is_update to older clients. */
    public String version;
    /** Settings: rows per page of the paged lists (0: the seed's config per_page). */
    public int perPage;

    final JSONObject db;
    final JSONObject config;
    final LocalDate startDay = LocalDate.now(ZONE);
    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final File dir;
    private HttpServer http;

    interface Handler {
        /** A JSONObject reply, or a String of HTML. */
        Object handle(Req r) throws Exception;
    }

    /** A business failure: answered as code 400 with this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** Request parameters; missing, "" and "null" all read as absent (null). */
    final class Req {
        final Map<String, String> params = new HashMap<>();

        String get(String key) {
            String v = params.get(key);
            return v == null || v.trim().isEmpty() || v.trim().equals("null") ? null : v.trim();
        }

        String opt(String key) {
            return get(key) == null ? "" : get(key);
        }

        String need(String key, String message) {
            String v = get(key);
            if (v == null) throw new Fail(message);
            return v;
        }

        int num(String key) {
            try {
                return (int) Double.parseDouble(get(key));
            } catch (RuntimeException e) {
                return 0;
            }
        }

        JSONObject userOrNull() {
            return find("users", num("user_id"));
        }

        JSONObject user() {
            JSONObject u = userOrNull();
            if (u == null) throw new Fail("请先登录");
            return u;
        }
    }

    ApiServer(File seed) throws Exception {
        dir = seed.getParentFile();
        db = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        config = db.getJSONObject("config");
        for (String table : new String[]{"collections", "appointments", "reviews", "signups", "leads", "feedbacks"}) {
            if (!db.has(table)) db.put(table, new JSONArray());
        }
        version = System.getProperty("stubserver.version", config.getJSONObject("version").getString("latest"));
        new Accounts(this);
        new Shops(this);
        new Cars(this);
        new Weather(this);
    }

    public static ApiServer start(int port) throws Exception {
        ApiServer server = new ApiServer(new File("stubs/server/seed.json"));
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return root() + "index.php/api/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath(), method = ex.getRequestMethod();
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            boolean own = host.startsWith("127.0.0.1") || host.startsWith("localhost");
            String api = path.startsWith("/index.php/api/") ? path.substring(15) : path.substring(1);
            if (!method.equals("PUT") && routes.containsKey(api) && (own || path.startsWith("/index.php/api/") || api.startsWith("v3/"))) {
                answer(ex, api, uri.getRawQuery()); // also pages the app names and the map service's queries under other hosts, reached through a proxy
            } else if (path.startsWith("/index.php/")) {
                send(ex, 404, "application/json; charset=utf-8", "{\"code\":404,\"message\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8));
            } else if (own && method.equals("GET") && path.startsWith("/images/") && !path.contains("..")) {
                File file = new File(dir, path.substring(1));
                send(ex, file.isFile() ? 200 : 404, "image/png", file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            } else {
                // OSS: path style /<bucket>/<key> on this host, /<key> under the bucket's own host
                String key = own ? path.substring(path.indexOf('/', 1) + 1) : path.substring(1);
                if (method.equals("PUT")) {
                    byte[] body = ex.getRequestBody().readAllBytes();
                    objects.put(key, body);
                    StringBuilder md5 = new StringBuilder();
                    for (byte b : MessageDigest.getInstance("MD5").digest(body)) md5.append(String.format("%02X", b));
                    ex.getResponseHeaders().add("ETag", "\"" + md5 + "\"");
                    ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
                    send(ex, 200, null, new byte[0]);
                } else {
                    byte[] body = objects.get(key);
                    send(ex, body != null ? 200 : 404, "image/jpeg", body != null ? body : new byte[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void answer(HttpExchange ex, String api, String query) throws Exception {
        Req r = new Req();
        parse(query, r.params);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r.params);
        Object reply;
        try {
            reply = routes.get(api).handle(r);
        } catch (Fail f) {
            reply = new JSONObject().put("code", 400).put("message", f.getMessage());
        }
        if (reply instanceof String) {
            send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", absolute(reply).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A copy of the reply in which the seed's relative links (images/, page/) point at this server. */
    private Object absolute(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject();
            for (String key : keys((JSONObject) value)) copy.put(key, absolute(((JSONObject) value).get(key)));
            return copy;
        }
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (int i = 0; i < ((JSONArray) value).length(); i++) copy.put(absolute(((JSONArray) value).get(i)));
            return copy;
        }
        if (value instanceof String && ((String) value).startsWith("images/")) return root() + value;
        if (value instanceof String && ((String) value).startsWith("page/")) return baseUrl() + value;
        return value;
    }

    static List<String> keys(JSONObject o) {
        List<String> keys = new ArrayList<>();
        o.keys().forEachRemaining(keys::add);
        return keys;
    }

    // ---- store ----

    JSONArray table(String name) {
        return db.optJSONArray(name);
    }

    List<JSONObject> rows(String table, Predicate<JSONObject> filter) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = table(table);
        for (int i = 0; i < all.length(); i++) {
            if (filter.test(all.optJSONObject(i))) rows.add(all.optJSONObject(i));
        }
        return rows;
    }

    JSONObject find(String table, int id) {
        List<JSONObject> found = rows(table, o -> o.optInt("id") == id);
        return id == 0 || found.isEmpty() ? null : found.get(0);
    }

    JSONObject insert(String table, JSONObject row) throws Exception {
        int id = 0;
        for (JSONObject o : rows(table, o -> true)) id = Math.max(id, o.optInt("id"));
        table(table).put(row.put("id", id + 1).put("create_time", now()));
        return row;
    }

    void delete(String table, Predicate<JSONObject> filter) {
        JSONArray all = table(table);
        for (int i = all.length() - 1; i >= 0; i--) {
            if (filter.test(all.optJSONObject(i))) all.remove(i);
        }
    }

    // ---- reply helpers ----

    static JSONObject ok(String message) throws Exception {
        return new JSONObject().put("code", 200).put("message", message);
    }

    /** The paginator object {total, per_page, current_page, last_page, data} of the page asked for. */
    JSONObject page(List<JSONObject> rows, Req r, int perPage) throws Exception {
        int page = Math.max(1, r.num("page"));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(rows.size(), page * perPage); i++) data.put(rows.get(i));
        return new JSONObject().put("total", rows.size()).put("per_page", perPage).put("current_page", page)
                .put("last_page", Math.max(1, (rows.size() + perPage - 1) / perPage)).put("data", data);
    }

    JSONObject page(List<JSONObject> rows, Req r) throws Exception {
        return page(rows, r, perPage > 0 ? perPage : config.getInt("per_page"));
    }

    /** Copies the named keys that src holds. */
    static JSONObject pick(JSONObject src, String... keys) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            if (src.has(key)) out.put(key, src.get(key));
        }
        return out;
    }

    /** Also puts the keys of data at the top level (the shape of the parsers that read either). */
    static JSONObject mirror(JSONObject reply, JSONObject data) throws Exception {
        for (String key : keys(data)) reply.put(key, data.get(key));
        return reply.put("data", data);
    }

    // ---- rows shared by several areas ----

    /** collect_status: 1 when the user (user_id) has collected the car (type 0) or dealer (type 1). */
    int collected(Req r, int type, int id) {
        int user = r.num("user_id");
        return rows("collections", c -> c.optInt("user_id") == user && c.optInt("type") == type
                && c.optInt(type == 0 ? "car_id" : "dealer_id") == id).isEmpty() ? 0 : 1;
    }

    /** A review as the review lists read it, with the reviewer's name, phone, avatar and car; an anonymous one (state 1) with 匿名用户 and no avatar. */
    JSONObject review(JSONObject review) throws Exception {
        JSONObject user = find("users", review.optInt("user_id"));
        JSONObject row = pick(review, "id", "content", "create_time", "revert", "score", "state", "picarr");
        for (String key : new String[]{"name:user_name", "mobile:user_mobile", "avatar:avatar", "car_type:brand"}) {
            row.put(key.split(":")[1], user == null ? "" : user.optString(key.split(":")[0]));
        }
        return review.optInt("state") == 1 ? row.put("user_name", "匿名用户").put("avatar", "") : row;
    }

    /** A group purchase's status from its days (relative to the server's start): 1 not started, 2 running, 3 ended. */
    int status(JSONObject group) {
        LocalDate today = today();
        JSONArray days = group.optJSONArray("days");
        return today.isBefore(startDay.plusDays(days.optInt(0))) ? 1 : today.isAfter(startDay.plusDays(days.optInt(1))) ? 3 : 2;
    }

    String day(JSONObject group, int which) {
        return startDay.plusDays(group.optJSONArray("days").optInt(which)).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
    }

    /** res_status: "1" when the user (user_id) has signed up for the group. */
    String resStatus(JSONObject group, Req r) {
        int user = r.num("user_id"), id = group.optInt("id");
        return rows("signups", o -> o.optInt("user_id") == user && o.optInt("group_id") == id).isEmpty() ? "0" : "1";
    }

    static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>";
    }

    static String now() {
        return LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    static LocalDate today() {
        return LocalDate.now(ZONE);
    }
}
