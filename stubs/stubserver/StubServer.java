/*
 * Imitates the app's backend on the JDK HttpServer at 127.0.0.1. The constructor loads seed.json
 * with its @MEDIA@ and @YM@ placeholders filled in, then registers each route as a method, a path
 * pattern, a token mode and a handler. handle parses each exchange's query and body, and dispatch
 * runs the first route whose path and method both match, looking up the account for the token. A
 * thrown Fail or a bad number becomes a 4xx JSON detail reply, and any other exception becomes a
 * 500. Handlers change the seed collections and the token and upload maps in memory only; dispatch
 * is synchronized, so requests run one at a time.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small stand-in for the app's backend on the JDK's HttpServer. State comes from seed.json at every
 * start and lives in memory; replies are plain JSON, lists are DRF-style pages, errors are
 * {"detail": msg}. The token goes in as "Authorization: Token <key>".
 */
public class StubServer {
    private static final String BAD_TOKEN = "认证令牌无效。";
    private static final String NOT_FOUND = "未找到。";
    private static final int NONE = 0, OPTIONAL = 1, REQUIRED = 2; // how a route treats the token

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final String base;
    private final File dir;
    private final JsonObject db;                                    // seed collections, changed in place
    private final Map<String, Integer> tokens = new HashMap<>();    // token -> account id
    private final Map<String, byte[]> uploads = new HashMap<>();    // media name -> uploaded bytes
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    private interface Handler {
        Object run(Req r) throws Exception;
    }

    private static class Route {
        String method;
        Pattern path;
        int auth;
        Handler handler;
    }

    private static class Req {
        String method, path;
        Map<String, String> q = new LinkedHashMap<>();
        byte[] body;
        String contentType;
        Matcher m;
        JsonObject user;

        String q(String k) {
            String v = q.get(k);
            return v == null ? "" : v;
        }
    }

    private static class Resp {
        int code;
        String type;
        byte[] data;

        Resp(int code, String type, byte[] data) {
            this.code = code;
            this.type = type;
            this.data = data;
        }
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private StubServer(int port) throws IOException {
        base = "http://127.0.0.1:" + port;
        dir = new File(System.getProperty("stubserver.dir", "stubs/stubserver"));
        String seed = new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8)
                .replace("@MEDIA@", base + "/media")
                .replace("@YM@", new SimpleDateFormat("yyyy-MM").format(new Date()));
        db = new JsonParser().parse(seed).getAsJsonObject();

        route("POST", "/auth/v1/token/", NONE, this::login);
        route("PUT", "/auth/v1/user_password/", REQUIRED, this::changePassword);
        route("GET", "/auth/v1/realinfos/(\\d+)/", REQUIRED, r -> ownRealInfo(r, r.m.group(1)));
        route("POST", "/auth/v1/realinfos/", REQUIRED, this::saveRealInfo);
        route("POST", "/auth/v1/realinfos/(\\d+)/photo/", REQUIRED, this::uploadPhoto);
        route("GET", "/system/v1/banners/", REQUIRED,
                r -> page(r, rows("banners", o -> match(o, "tag", r.q("tag")) && match(o, "app", r.q("app")))));
        route("GET", "/project/v1/workerWages/", REQUIRED, r -> page(r, rows("wages", o -> own(o, r)
                && match(o, "confirm", bool(r.q("confirm"))) && s(o, "payMonth").startsWith(r.q("payMonth__startswith")))));
        route("POST", "/project/v1/workerWages/(\\d+)/confirm/", REQUIRED, this::confirmWage);
        route("GET", "/project/v1/workers/", REQUIRED, r -> page(r, rows("workers", o -> own(o, r))));
        route("GET", "/project/v1/workers/contractList/", REQUIRED, this::contracts);
        route("GET", "/project/v1/workerAttendances/", REQUIRED, this::attendances);
        route("GET", "/building/v1/employMents/", REQUIRED, r -> page(r, rows("employments", o -> true)));
        route("POST", "/building/v1/employMents/(\\d+)/accept/", REQUIRED, this::accept);
        route("GET", "/debt/v1/complaint_chanels/", REQUIRED, r -> page(r, rows("channels", o -> true)));
        route("GET", "/debt/v1/law_infos/", REQUIRED, r -> page(r, rows("lawInfos", o -> true)));
        route("GET", "/complaint/v1/lawAids/", REQUIRED, r -> page(r, rows("lawAids", o -> true)));
        route("GET", "/complaint/v1/publicLawyers/", REQUIRED, r -> page(r, rows("lawyers", o -> true)));
        route("GET", "/complaint/v1/complaints/", OPTIONAL, this::complaints);
        route("POST", "/complaint/v1/complaints/", OPTIONAL, this::postComplaint);
        route("GET", "/building/v1/projects/all/", OPTIONAL,
                r -> array(rows("projects", o -> s(o, "projectName").contains(r.q("search")))));
        route("GET", "/building/v1/corps/all/", OPTIONAL,
                r -> array(rows("corps", o -> s(o, "corpName").contains(r.q("search")))));
        route("GET", "/system/v1/orgs/", OPTIONAL, r -> coll("orgs"));
        route("GET", "/system/v1/systemOrgs/", OPTIONAL, r -> coll("systemOrgs"));
        route("POST", "/upfile", OPTIONAL, this::upfile);
        route("GET", "/media/([^/]+)", NONE, this::media);
    }

    /** Starts a fresh server (state from the seed) on 127.0.0.1:port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.server.createContext("/", s::handle);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        StubServer s = start(port);
        System.out.println("Stub server up at " + s.base + "/ (data: " + s.dir.getAbsolutePath() + ")");
        Thread.currentThread().join();
    }

    private void route(String method, String path, int auth, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.path = Pattern.compile(path);
        r.auth = auth;
        r.handler = handler;
        routes.add(r);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Resp out;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.body = readAll(ex.getRequestBody());
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String kv : query.split("&")) {
                    int i = kv.indexOf('=');
                    if (!kv.isEmpty()) {
                        r.q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
                    }
                }
            }
            out = dispatch(r, ex.getRequestHeaders().getFirst("Authorization"));
        } catch (Fail f) {
            out = json(f.code, detail(f.getMessage()));
        } catch (NumberFormatException e) {
            out = json(400, detail("参数无效:" + e.getMessage()));
        } catch (Exception e) {
            out = json(500, detail(String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.code, out.data.length == 0 ? -1 : out.data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.data);
        }
    }

    private synchronized Resp dispatch(Req r, String auth) throws Exception {
        boolean pathKnown = false;
        for (Route rt : routes) {
            Matcher m = rt.path.matcher(r.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!rt.method.equals(r.method)) {
                continue;
            }
            String token = auth == null ? "" : auth.trim().replaceFirst("^(?i)(Token|Bearer|JWT)\\b", "").trim();
            if (rt.auth != NONE && !token.isEmpty()) {
                Integer uid = tokens.get(token);
                if (uid == null) {
                    throw new Fail(401, BAD_TOKEN);
                }
                r.user = find("accounts", "id", "" + uid);
            }
            if (rt.auth == REQUIRED && r.user == null) {
                throw new Fail(401, BAD_TOKEN);
            }
            r.m = m;
            Object o = rt.handler.run(r);
            return o instanceof Resp ? (Resp) o : json(200, (JsonElement) o);
        }
        throw pathKnown ? new Fail(405, "方法 “" + r.method + "” 不被允许。") : new Fail(404, NOT_FOUND);
    }

    private Resp json(int code, JsonElement e) {
        return new Resp(code, "application/json; charset=utf-8", gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject detail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", msg);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static String dec(String s) throws IOException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    // ---- JSON helpers ----

    /** The value of o[k] as text; "" when missing or null. */
    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A filter value of "" (or absent) matches everything. */
    private static boolean match(JsonObject o, String k, String v) {
        return v.isEmpty() || s(o, k).equals(v);
    }

    private static String bool(String v) {
        return v.isEmpty() ? "" : String.valueOf("true".equalsIgnoreCase(v) || "1".equals(v));
    }

    private static boolean own(JsonObject o, Req r) {
        return s(o, "user").equals(s(r.user, "id"));
    }

    private JsonArray coll(String name) {
        JsonArray a = db.getAsJsonArray(name);
        if (a == null) {
            db.add(name, a = new JsonArray());
        }
        return a;
    }

    private List<JsonObject> rows(String name, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : coll(name)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject find(String name, String k, String v) {
        List<JsonObject> l = rows(name, o -> s(o, k).equals(v));
        return l.isEmpty() ? null : l.get(0);
    }

    private int nextId(String name) {
        int max = 0;
        for (JsonObject o : rows(name, o -> true)) {
            max = Math.max(max, o.get("id").getAsInt());
        }
        return max + 1;
    }

    private static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            a.add(o);
        }
        return a;
    }

    /** Only the scalar members: the app reads these replies as HashMap<String,String>. */
    private static JsonObject flat(JsonObject o) {
        JsonObject f = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive() || e.getValue().isJsonNull()) {
                f.add(e.getKey(), e.getValue());
            }
        }
        return f;
    }

    private static JsonObject body(Req r) throws IOException {
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                return new JsonParser().parse(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "JSON 解析错误");
            }
        }
        JsonObject o = new JsonObject(); // form-encoded or empty body
        for (String kv : text.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                o.addProperty(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }
        return o;
    }

    private static String now(String fmt) {
        return new SimpleDateFormat(fmt).format(new Date());
    }

    /** DRF page of rows cut by page/page_size (default 20); next/previous as links. */
    private JsonObject page(Req r, List<JsonObject> rows) throws IOException {
        long page, size;
        try {
            page = r.q("page").isEmpty() ? 1 : Long.parseLong(r.q("page"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        try {
            size = Math.min(Integer.MAX_VALUE, Long.parseLong(r.q("page_size")));
        } catch (NumberFormatException e) {
            size = 20;
        }
        if (size < 1) {
            size = 20;
        }
        long pages = Math.max(1, (rows.size() + size - 1) / size);
        if (page < 1 || page > pages) {
            throw new Fail(404, "无效页面。");
        }
        int from = (int) ((page - 1) * size);
        int to = (int) Math.min(rows.size(), from + size);
        JsonObject o = new JsonObject();
        o.addProperty("count", rows.size());
        o.addProperty("next", page < pages ? link(r, page + 1) : null);
        o.addProperty("previous", page > 1 ? link(r, page - 1) : null);
        o.add("results", array(rows.subList(from, to)));
        return o;
    }

    private String link(Req r, long page) throws IOException {
        Map<String, String> q = new LinkedHashMap<>(r.q);
        q.put("page", "" + page);
        StringBuilder sb = new StringBuilder(base).append(r.path);
        for (Map.Entry<String, String> e : q.entrySet()) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(enc(e.getKey())).append('=').append(enc(e.getValue()));
        }
        return sb.toString();
    }

    // ---- accounts ----

    private JsonObject login(Req r) throws IOException {
        JsonObject b = body(r);
        String username = s(b, "username").trim(), password = s(b, "password");
        if (username.isEmpty() || password.isEmpty()) {
            throw new Fail(400, "请输入身份证号和密码。");
        }
        JsonObject a = find("accounts", "username", username);
        if (a == null || !password.equals(s(a, "password"))) {
            throw new Fail(400, "身份证号或密码错误。");
        }
        int id = a.get("id").getAsInt();
        String token = null;
        for (Map.Entry<String, Integer> e : tokens.entrySet()) {
            if (e.getValue() == id) {
                token = e.getKey();
            }
        }
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, id);
        }
        JsonObject user = a.deepCopy();
        user.remove("password");
        user.add("real_info", find("realinfos", "id", s(a, "real_info")));
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.add("user", user);
        return o;
    }

    private JsonObject changePassword(Req r) throws IOException {
        JsonObject b = body(r);
        if (!s(b, "old_password").equals(s(r.user, "password"))) {
            throw new Fail(400, "原密码错误。");
        }
        if (s(b, "new_password").length() < 6) {
            throw new Fail(400, "新密码至少需要6位。");
        }
        r.user.addProperty("password", s(b, "new_password"));
        return detail("密码修改成功。");
    }

    private JsonObject ownRealInfo(Req r, String id) {
        JsonObject info = find("realinfos", "id", id);
        if (info == null || !id.equals(s(r.user, "real_info"))) {
            throw new Fail(404, NOT_FOUND);
        }
        return info;
    }

    /** Updates the user's own record from the posted bean (creates it if the user has none). */
    private JsonObject saveRealInfo(Req r) throws IOException {
        JsonObject b = body(r);
        JsonObject info;
        if (s(r.user, "real_info").isEmpty()) {
            info = new JsonObject();
            info.addProperty("id", nextId("realinfos"));
            info.addProperty("name", s(r.user, "name"));
            info.addProperty("idCardNumber", s(r.user, "username"));
            coll("realinfos").add(info);
            r.user.add("real_info", info.get("id"));
        } else {
            info = ownRealInfo(r, s(r.user, "real_info"));
        }
        if (!s(b, "id").isEmpty() && !s(b, "id").equals(s(info, "id"))) {
            throw new Fail(404, NOT_FOUND);
        }
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            String k = e.getKey();
            // id, name and ID number are fixed by the real-name check; only scalars are stored
            if (!k.equals("id") && !k.equals("name") && !k.equals("idCardNumber") && e.getValue().isJsonPrimitive()) {
                info.add(k, e.getValue());
            }
        }
        return flat(info);
    }

    private JsonObject uploadPhoto(Req r) throws IOException {
        JsonObject info = ownRealInfo(r, r.m.group(1));
        for (String[] p : parts(r)) {
            if ("photo".equals(p[0])) {
                info.addProperty("photo", store(p[1].isEmpty() ? "photo.jpg" : p[1], p[2]));
                return flat(info);
            }
        }
        throw new Fail(400, "photo: 没有提交任何文件。");
    }

    // ---- worker records ----

    private JsonObject confirmWage(Req r) {
        JsonObject w = find("wages", "id", r.m.group(1));
        if (w == null || !own(w, r)) {
            throw new Fail(404, NOT_FOUND);
        }
        w.addProperty("confirm", true);
        return w;
    }

    /** The user's work records, each with its contract (or null). */
    private JsonObject contracts(Req r) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : rows("workers", o -> own(o, r))) {
            JsonObject row = w.deepCopy();
            row.add("contract", find("contracts", "worker", s(w, "id")));
            out.add(row);
        }
        return page(r, out);
    }

    private JsonObject attendances(Req r) throws IOException {
        List<String> mine = new ArrayList<>();
        for (JsonObject w : rows("workers", o -> own(o, r))) {
            mine.add(s(w, "id"));
        }
        String y = r.q("year"), m = r.q("month");
        String prefix = y.isEmpty() ? "" : m.isEmpty() ? y + "-" : String.format("%s-%02d-", y, Integer.parseInt(m));
        return page(r, rows("attendances", o -> mine.contains(s(o, "worker"))
                && match(o, "worker", r.q("worker")) && s(o, "date").startsWith(prefix)));
    }

    private JsonObject accept(Req r) {
        JsonObject job = find("employments", "id", r.m.group(1));
        if (job == null) {
            throw new Fail(404, NOT_FOUND);
        }
        JsonObject a = null;
        for (JsonObject o : rows("accepts", o -> s(o, "employMent").equals(s(job, "id")) && own(o, r))) {
            a = o;
        }
        if (a == null) { // accepting again keeps the first record
            a = new JsonObject();
            a.addProperty("id", nextId("accepts"));
            a.add("employMent", job.get("id"));
            a.add("user", r.user.get("id"));
            a.addProperty("create_time", now("yyyy-MM-dd HH:mm:ss"));
            coll("accepts").add(a);
        }
        return a;
    }

    // ---- complaints and uploads ----

    /** Anonymous callers may only query by serial number; signed-in users also list their own. */
    private JsonObject complaints(Req r) throws IOException {
        String serial = r.q("serialNumber");
        if (serial.isEmpty() && r.user == null) {
            throw new Fail(401, BAD_TOKEN);
        }
        List<JsonObject> l = rows("complaints", o -> (serial.isEmpty() ? own(o, r) : s(o, "serialNumber").equals(serial))
                && match(o, "idCardNumber", r.q("idCardNumber")) && s(o, "username").contains(r.q("search")));
        Collections.reverse(l); // newest first
        return page(r, l);
    }

    private Resp postComplaint(Req r) throws IOException {
        JsonObject c = body(r);
        if (c.has("first")) {
            c.add("isFirst", c.remove("first"));
        }
        for (String k : new String[]{"source", "worker", "hadComplainType", "complaintMold", "age", "involvePersion"}) {
            try {
                c.addProperty(k, Integer.parseInt(s(c, k).trim()));
            } catch (NumberFormatException e) {
                c.remove(k); // the list bean reads these as int
            }
        }
        int id = nextId("complaints");
        String what = s(c, "complaintMold").equals("2") ? "举报" : "投诉";
        JsonObject owner = r.user != null ? r.user : find("accounts", "username", s(c, "idCardNumber"));
        c.addProperty("id", id);
        c.addProperty("serialNumber", (what.equals("举报") ? "JB" : "TS") + now("yyyyMMdd") + String.format("%04d", id));
        c.addProperty("status", 0);
        c.add("user", owner == null ? null : owner.get("id"));
        c.add("projectName", c.get("project"));
        c.add("corpName", c.get("corp"));
        JsonObject org = find("orgs", "id", s(c, "org"));
        org = org != null ? org : find("systemOrgs", "id", s(c, "org"));
        c.addProperty("orgName", org == null ? null : s(org, "name"));
        c.addProperty("create_time", now("yyyy-MM-dd HH:mm:ss"));
        JsonObject flow = new JsonObject();
        flow.addProperty("complaint", id);
        flow.add("type", c.get("complaintMold"));
        flow.addProperty("status", 0);
        JsonArray progress = new JsonArray();
        progress.add(new JsonPrimitive(now("yyyy-MM-dd HH:mm") + " " + what + "已提交,等待审核"));
        flow.add("handleProgress", progress);
        c.add("handleflows", flow);
        coll("complaints").add(c);
        return json(201, flat(c));
    }

    /** Stores every file part; replies part name -> media URL (the URL holds the file name). */
    private JsonObject upfile(Req r) throws IOException {
        JsonObject o = new JsonObject();
        for (String[] p : parts(r)) {
            if (p[1] != null) {
                o.addProperty(p[0], store(p[1], p[2]));
            }
        }
        if (o.size() == 0) {
            throw new Fail(400, "没有提交任何文件。");
        }
        return o;
    }

    private String store(String fileName, String latin1) {
        String name = "up" + (uploads.size() + 1) + "_" + fileName.replaceAll("[^A-Za-z0-9._*+%-]", "_");
        uploads.put(name, latin1.getBytes(StandardCharsets.ISO_8859_1));
        return base + "/media/" + name;
    }

    /** multipart/form-data parts as {name, filename or null, content as ISO-8859-1 text}. */
    private static List<String[]> parts(Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType == null ? "" : r.contentType);
        if (!bm.find()) {
            throw new Fail(415, "请求中的媒体类型 “" + r.contentType + "” 不被支持。");
        }
        List<String[]> out = new ArrayList<>();
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String seg : all.split(Pattern.quote("--" + bm.group(1)))) {
            int h = seg.indexOf("\r\n\r\n");
            if (seg.startsWith("--") || h < 0) {
                continue;
            }
            String head = new String(seg.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String data = seg.substring(h + 4);
            data = data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data;
            Matcher n = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            Matcher f = Pattern.compile("\\bfilename=\"([^\"]*)\"").matcher(head);
            out.add(new String[]{n.find() ? n.group(1) : "", f.find() ? f.group(1) : null, data});
        }
        return out;
    }

    /** Uploaded files first, then the shipped files in media/. */
    private Resp media(Req r) throws IOException {
        String name = r.m.group(1);
        byte[] data = uploads.get(name);
        File f = new File(new File(dir, "media"), name);
        if (data == null && !name.startsWith(".") && f.isFile()) {
            data = Files.readAllBytes(f.toPath());
        }
        if (data == null) {
            throw new Fail(404, NOT_FOUND);
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : ext.equals("pdf")
                ? "application/pdf" : ext.equals("txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
        return new Resp(200, type, data);
    }
}
