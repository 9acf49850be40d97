// Stand-in for the app's server (can't be had): a small working server on 127.0.0.1 (the JDK's
// HttpServer and Gson) that holds the endpoints the app calls, keeps what the app sends in memory and
// answers from it in the {"ret":"0","errDesc":...} shape the callers parse. The app's HTTP stand-in sends
// every request for a host ending in ".example" here when the system property "actofit.server" holds
// baseUrl(). This file: start and stop, routing by path, request parsing (query, form, multipart),
// session cookies, the files it serves, and the test-only hooks.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class AppServer {

    interface Api {
        Object call(Req q) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String FIRMWARE_VERSION = "2.0.0";
    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    final Db db = new Db();
    private final Map<String, Api> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final int port;
    private HttpServer http;

    /** A server for the given port (0: any free port); start() binds it on 127.0.0.1. */
    public AppServer(int port) {
        this.port = port;
        MemberApi.register(this);
        SportApi.register(this);
        SnsApi.register(this);
        TrainApi.register(this);
        on("media", false, q -> {
            byte[] b = db.media.get(q.path.substring("/media/".length()));
            return b == null ? null : new Raw(b, q.path.endsWith(".png") ? "image/png" : "image/jpeg");
        });
        on("img", false, q -> new Raw(png(q.path), "image/png"));
        on("video default.mp4", false, q -> new Raw(mp4(q.path), "video/mp4"));
        on("firmware", false, q -> {
            String v = q.path.replaceAll("^/firmware/firmware_(.*)\\.bin$", "$1");
            return v.equals(FIRMWARE_VERSION) || db.firmware.containsValue(v) ? new Raw(firmware(v), "application/octet-stream") : null;
        });
        on("test/lastCode", false, q -> {
            String code = db.codes.get(q.get("account"));
            return code == null ? null : new Raw(code.getBytes(StandardCharsets.UTF_8), "text/plain");
        });
    }

    public AppServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "AppServer");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Starts the server on the port given (or a free one) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println(server.baseUrl());
    }

    // ---- Test-only hooks (no SMS or mail can be sent; posts, news, prizes and days can be handed in) ----

    /** The last verification code the server sent to a phone number or e-mail address, or null. */
    public String lastCode(String phoneOrEmail) {
        synchronized (db) {
            return db.codes.get(phoneOrEmail);
        }
    }

    /** Hands in an account (a phone number, or an e-mail address when it holds '@'); returns the user ID. */
    public String addAccount(String account, String password) {
        synchronized (db) {
            User u = db.account(account);
            return (u != null ? u : db.newUser(account.contains("@") ? "email" : "phone", account, password)).id;
        }
    }

    /** Hands in a post by a user, with the URLs of its pictures; returns the post ID. */
    public String addPost(String userId, String content, String... pictureUrls) {
        synchronized (db) {
            return db.addPost(userId, content, Arrays.asList(pictureUrls)).id;
        }
    }

    /** The swing curves (LinePointInfo items) that an account's app uploaded, as JSON. */
    public String practiceCurves(String account) {
        synchronized (db) {
            return GSON.toJson(db.account(account).practice);
        }
    }

    /** Hands in a news item; the post list shows the news as its banners. Returns the news ID. */
    public String addNews(String title, String url) {
        synchronized (db) {
            String id = db.nextId();
            db.news.add(0, obj("ID", id, "Title", title, "Url", url, "Icon", baseUrl() + "/img/news-" + id + ".png",
                    "CreateTime", now()));
            return id;
        }
    }

    /** Hands in a prize with its price in sweat and its stock, after the catalogue's. Returns the prize ID. */
    public String addPrize(String name, int price, int amount) {
        synchronized (db) {
            String id = db.nextId();
            db.prizes.add(obj("ID", id, "Name", name, "Price", price, "Amount", amount, "GuidePrice", price,
                    "Remark", name, "Tags", new ArrayList<String>()));
            return id;
        }
    }

    /**
     * Hands in a day that a user synced on another phone: its swings, each {type, speed, seconds after 18:00 UTC},
     * and the daily total made from them, as the app uploads both.
     */
    public void addDay(String userId, String date, int minutes, int sessions, int[]... swings) {
        synchronized (db) {
            User u = db.users.get(userId);
            Map<String, JsonObject> kept = new java.util.LinkedHashMap<>();
            int[] types = new int[10];
            int max = 0;
            long start = LocalDate.parse(date).atTime(18, 0).toEpochSecond(java.time.ZoneOffset.UTC);
            for (int[] w : swings) {
                types[w[0]]++;
                max = Math.max(max, w[1]);
                kept.put((start + w[2]) + "/0", obj("Time", Long.toString(start + w[2]), "Speed", Integer.toString(w[1]),
                        "Force", Integer.toString(w[1] * 2), "Radian", "120", "Type", Integer.toString(w[0]), "Subscript", "0",
                        "zhengFan", "0", "shangXia", "0", "isSweet", "0", "isEmpty", "0"));
            }
            u.details.put(date, kept);
            u.uploaded = System.currentTimeMillis();
            SportApi.putDay(u, obj("SportDate", date, "SportDuration", minutes, "Session", sessions, "MaxSpeed", max,
                    "SmashTimes", types[4], "ParryTimes", types[5], "PickTimes", types[6], "HighFarTimes", types[7],
                    "DriveTimes", types[8], "CutTimes", types[9]), u.uploaded);
        }
    }

    /** Hands in a newer firmware version for a racket model (oemType); getLastVersion offers it to that model. */
    public void addFirmware(String oemType, String version) {
        synchronized (db) {
            db.firmware.put(oemType, version);
        }
    }

    // ---- Routing ----

    /** Adds an endpoint under each of the space-separated keys: the last two segments of its path. */
    void on(String keys, boolean session, Api api) {
        for (String key : keys.split(" ")) {
            routes.put(key, api);
            if (!session) {
                open.add(key);
            }
        }
    }

    private Object dispatch(Req q) throws Exception {
        String[] seg = q.path.replaceAll("^/+|/+$", "").split("/");
        String key = seg.length >= 2 ? seg[seg.length - 2] + "/" + seg[seg.length - 1] : seg[0];
        if (!routes.containsKey(key)) {
            key = seg[0];
        }
        Api api = routes.get(key);
        if (api == null) {
            return null;
        }
        String uid = db.sessions.get(q.cookies.get("sid"));
        q.u = uid == null ? null : db.users.get(uid);
        if (q.u == null && !open.contains(key)) {
            return fail("-10003", "Please sign in again");
        }
        return api.call(q);
    }

    private void handle(HttpExchange ex) throws IOException {
        Raw out;
        List<String> cookies = new ArrayList<>();
        try {
            Req q = new Req(this, ex);
            synchronized (db) {
                Object o = dispatch(q);
                out = o == null ? new Raw(404, "not found") : o instanceof Raw ? (Raw) o
                        : new Raw(GSON.toJson((JsonElement) o).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
            }
            cookies = q.setCookies;
            Matcher m = q.range == null ? null : RANGE.matcher(q.range);
            if (out.status == 200 && out.file && m != null && m.find()) {
                int from = Integer.parseInt(m.group(1));
                if (from >= out.body.length) {
                    out = new Raw(416, "");
                } else {
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (out.body.length - 1) + "/" + out.body.length);
                    out = new Raw(Arrays.copyOfRange(out.body, from, out.body.length), out.type);
                    out.status = 206;
                }
            }
        } catch (Exception e) {
            out = new Raw(500, String.valueOf(e));
        }
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        for (String c : cookies) {
            // asked under one of the app's hosts, the session is kept for all of them
            ex.getResponseHeaders().add("Set-Cookie", host.endsWith(".example") ? c + "; Domain=.example" : c);
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    /** Starts a session for the user: cookies uid and id (the user ID, read by the app) and sid. */
    static void login(Req q, User u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        q.s.db.sessions.put(sid, u.id);
        for (String c : new String[]{"uid=" + u.id, "id=" + u.id, "sid=" + sid}) {
            q.setCookies.add(c + "; Path=/");
        }
        u.profile.addProperty("LastLoginTime", now());
        u.profile.addProperty("LastLoginVersion", q.get("appVersion").isEmpty() ? q.get("version") : q.get("appVersion"));
        Db.award(u, "FirstLogin", 1);
    }

    /** One request: path, fields of the query string and the form or multipart body, files, cookies. */
    static final class Req {
        final AppServer s;
        final String path, range;
        final Map<String, String> p = new HashMap<>(), cookies = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final List<String> setCookies = new ArrayList<>();
        User u;

        Req(AppServer s, HttpExchange ex) throws IOException {
            this.s = s;
            path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            range = ex.getRequestHeaders().getFirst("Range");
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8));
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            for (String c : cookie == null ? new String[0] : cookie.split(";")) {
                int i = c.indexOf('=');
                if (i > 0) {
                    cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
                }
            }
        }

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key) {
            return toInt(get(key));
        }

        private void form(String s) throws IOException {
            for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
                int i = pair.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] b, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
            int pos = indexOf(b, delim, 0);
            while (pos >= 0 && pos + delim.length + 2 <= b.length && b[pos + delim.length] != '-') {
                int start = pos + delim.length + 2;
                int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
                int next = headEnd < 0 ? -1 : indexOf(b, delim, headEnd + 4);
                if (next < 0) {
                    return;
                }
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher name = NAME.matcher(head);
                if (name.find()) {
                    if (FILE_NAME.matcher(head).find()) {
                        files.put(name.group(1), data);
                    } else {
                        p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }
    }

    /** A reply that is not JSON: a file or a page. */
    static final class Raw {
        int status = 200;
        final byte[] body;
        final String type;
        final boolean file;

        Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
            this.file = !type.startsWith("text/");
        }

        Raw(int status, String text) {
            this(text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
            this.status = status;
        }
    }

    static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return new Raw(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- Files the server makes: placeholder pictures and videos, and the firmware ----

    /** A solid 96x96 picture whose colour comes from its name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x303030 | (name.hashCode() & 0xAFAFAF);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A short MP4 file: an ftyp box, then a free box holding the video's name. */
    static byte[] mp4(String name) {
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", "isom\0\0\2\0isommp41".getBytes(StandardCharsets.ISO_8859_1));
        box(out, "free", text);
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] data) {
        int size = data.length + 8;
        out.write(size >>> 24);
        out.write(size >>> 16);
        out.write(size >>> 8);
        out.write(size);
        out.write(type.getBytes(StandardCharsets.ISO_8859_1), 0, 4);
        out.write(data, 0, data.length);
    }

    static String firmwareName(String version) {
        return "firmware_" + version + ".bin";
    }

    /** 4 KB of firmware: a header with the version, a body from a seeded generator, a 16-bit byte sum. */
    static byte[] firmware(String version) {
        byte[] b = new byte[4096];
        new Random(version.hashCode()).nextBytes(b);
        byte[] head = String.format("ACTOFIT FW %-5s", version).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, b, 0, head.length);
        int sum = 0;
        for (int i = 0; i < b.length - 2; i++) {
            sum += b[i] & 0xFF;
        }
        b[b.length - 2] = (byte) (sum >>> 8);
        b[b.length - 1] = (byte) sum;
        return b;
    }

    // ---- Helpers shared by the endpoint files ----

    static JsonElement val(Object v) {
        if (v == null) {
            return new JsonPrimitive("");
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) {
                a.add(val(o));
            }
            return a;
        }
        if (v instanceof Double) {
            double d = (Double) v;
            return new JsonPrimitive(d == Math.rint(d) ? Long.toString((long) d) : Double.toString(d));
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** A JSON object from key, value pairs; values become strings, as the app's beans expect. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], val(kv[i + 1]));
        }
        return o;
    }

    static JsonObject ok(Object errDesc) {
        return obj("ret", "0", "errDesc", errDesc);
    }

    static JsonObject fail(String ret, String message) {
        return obj("ret", ret, "errDesc", message);
    }

    /** Page n (from 1; 0 and less count as 1) of a list. */
    static <T> List<T> page(List<T> all, int n, int size) {
        int from = Math.max(0, n - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString().trim() : "";
    }

    static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    static int toInt(String s) {
        return (int) toDouble(s);
    }

    static double toDouble(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** A date as the app sends it (yyyy-MM-dd or similar, yyyyMMdd, epoch days, seconds or ms) as yyyy-MM-dd. */
    static String day(String s) {
        String digits = s.replaceAll("\\D", "");
        Matcher m = Pattern.compile("^(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})").matcher(s.trim());
        if (m.find()) {
            return LocalDate.of(toInt(m.group(1)), toInt(m.group(2)), toInt(m.group(3))).toString();
        }
        if (digits.isEmpty() || digits.length() != s.trim().length()) {
            return "";
        }
        if (digits.length() == 8) {
            return LocalDate.of(toInt(digits.substring(0, 4)), toInt(digits.substring(4, 6)), toInt(digits.substring(6))).toString();
        }
        long n = Long.parseLong(digits);
        if (digits.length() < 8) {
            return LocalDate.ofEpochDay(n).toString();
        }
        return Instant.ofEpochMilli(digits.length() >= 12 ? n : n * 1000).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    /** ISO week of a yyyy-MM-dd date, as "2024-7". */
    static String week(String yyyyMMdd) {
        LocalDate d = LocalDate.parse(yyyyMMdd);
        return d.get(IsoFields.WEEK_BASED_YEAR) + "-" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static int indexOf(byte[] b, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (b[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
