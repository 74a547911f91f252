/*
 * Stand-in for the servers the app talks to (none of them can be reached from here): the union
 * and shop APIs, the account sign-in service of the login library, the upgrade service with its
 * download nodes and APK, and the analytics collector with its config and error-report hosts.
 * Listens on 127.0.0.1: HTTP on a free port P, the collector (raw TCP) on P+1. A request comes as
 * /<original host>[:port]/<original path>?<query> (the lecube.host setting of each network stack
 * rewrites it so) and is routed by host and path. State is seeded from data.json and kept in
 * memory; every write changes it.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    public static final String DATA = "stubs/stubserver/data.json";
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One frame the collector received: type byte, hwType byte, subtype byte and the protobuf bytes. */
    public static final class Frame {
        public final int type, hwType, subtype;
        public final byte[] payload;

        Frame(int type, int hwType, int subtype, byte[] payload) {
            this.type = type;
            this.hwType = hwType;
            this.subtype = subtype;
            this.payload = payload;
        }
    }

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    private final File dataFile;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<Frame> frames = Collections.synchronizedList(new ArrayList<Frame>());
    /** Uploaded pictures and avatars by path. */
    public final Map<String, byte[]> files = new HashMap<>();
    private HttpServer http;
    private ServerSocket collector;
    private JsonObject state;
    private byte[] apk;
    private String base;

    private StubServer(File dataFile) {
        this.dataFile = dataFile;
    }

    /** Starts the server with the data file at its usual place (relative to the project root). */
    public static StubServer start() throws IOException {
        return start(new File(DATA));
    }

    public static StubServer start(File dataFile) throws IOException {
        StubServer s = new StubServer(dataFile);
        s.reset();
        s.listen();
        new Union(s).register(s.routes);
        new SignIn(s).register(s.routes);
        s.registerOwn();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(new File(args.length > 0 ? args[0] : DATA));
        System.out.println(s.baseUrl());
        System.out.println("collector: 127.0.0.1:" + (s.port() + 1));
    }

    /** The value for lecube.host, e.g. http://127.0.0.1:41234. */
    public String baseUrl() {
        return base;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The live state (data.json as changed by the requests since). Lock on the server to read it while requests run. */
    public synchronized JsonObject state() {
        return state;
    }

    /** Throws the state away and loads data.json again; the collector's frames are cleared too. */
    public synchronized void reset() throws IOException {
        Reader in = new InputStreamReader(new java.io.FileInputStream(dataFile), UTF8);
        try {
            state = new JsonParser().parse(in).getAsJsonObject();
        } finally {
            in.close();
        }
        for (String key : new String[]{"sessions", "smsCodes", "captchas", "thirdParty"})
            if (!state.has(key)) state.add(key, new JsonObject());
        for (String key : new String[]{"feedback", "withdrawals", "shares", "configQueries", "errorReports", "upgradeChecks", "apkDownloads"})
            if (!state.has(key)) state.add(key, new JsonArray());
        files.clear();
        frames.clear();
        apk = buildApk(state.getAsJsonObject("upgrade"));
    }

    /** The collector's frames in the order they came. */
    public List<Frame> frames() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    public int frameCount(int type) {
        int n = 0;
        for (Frame f : frames()) if (f.type == type) n++;
        return n;
    }

    public void stop() throws IOException {
        http.stop(0);
        collector.close();
    }

    // ---- plumbing

    private void listen() throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        while (true) {
            ServerSocket probe = new ServerSocket(0, 50, lo);
            int p = probe.getLocalPort();
            probe.close();
            if (p >= 65535) continue;
            try {
                collector = new ServerSocket(p + 1, 50, lo);
            } catch (IOException taken) {
                continue;
            }
            try {
                http = HttpServer.create(new InetSocketAddress(lo, p), 50);
                break;
            } catch (IOException taken) {
                collector.close();
            }
        }
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.setExecutor(Executors.newCachedThreadPool(daemons()));
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
        Thread t = daemons().newThread(new Runnable() {
            @Override
            public void run() {
                acceptFrames();
            }
        });
        t.start();
    }

    private static java.util.concurrent.ThreadFactory daemons() {
        return new java.util.concurrent.ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }
        };
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req;
        Object out;
        try {
            req = new Req(ex, base);
            Handler h = route(req.host, req.path);
            if (h == null) {
                out = new Res(404, "text/plain", ("no route for " + req.host + "/" + req.path).getBytes(UTF8));
            } else {
                synchronized (this) {
                    out = h.handle(req);
                }
            }
        } catch (Exception e) {
            out = new Res(500, "text/plain", String.valueOf(e).getBytes(UTF8));
            req = null;
        }
        Res res = out instanceof Res ? (Res) out
                : new Res(200, "application/json; charset=utf-8", GSON.toJson((JsonElement) out).getBytes(UTF8));
        if (req != null) res.headers.addAll(req.setCookies);
        for (String[] h : res.headers) ex.getResponseHeaders().add(h[0], h[1]);
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(res.body);
        os.close();
    }

    private Handler route(String host, String path) {
        String first = path.indexOf('/') < 0 ? path : path.substring(0, path.indexOf('/'));
        for (String key : new String[]{host + "/" + path, "*/" + path, "*/" + first + "/*", host + "/*"}) {
            Handler h = routes.get(key);
            if (h != null) return h;
        }
        return null;
    }

    private void acceptFrames() {
        while (!collector.isClosed()) {
            final Socket s;
            try {
                s = collector.accept();
            } catch (IOException closed) {
                return;
            }
            daemons().newThread(new Runnable() {
                @Override
                public void run() {
                    readFrames(s);
                }
            }).start();
        }
    }

    /** type, hwType, subtype bytes, 4-byte big-endian length, protobuf bytes; each answered with byte 0. */
    private void readFrames(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            int type;
            while ((type = in.read()) >= 0) {
                int hwType = in.readUnsignedByte();
                int subtype = in.readUnsignedByte();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                frames.add(new Frame(type, hwType, subtype, payload));
                out.write(0);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---- the upgrade service, analytics config and error report, files served back

    private void registerOwn() {
        routes.put("*/mobile/app/upgrade.json", new Handler() {
            @Override
            public Object handle(Req r) {
                return upgradeCheck(r);
            }
        });
        routes.put("stubserver/g3/LeCube.apk", new Handler() {
            @Override
            public Object handle(Req r) {
                JsonObject node = new JsonObject();
                node.addProperty("location", "http://stubserver/apk/LeCube.apk");
                JsonArray list = new JsonArray();
                list.add(node);
                JsonObject o = new JsonObject();
                o.add("nodelist", list);
                return o;
            }
        });
        routes.put("stubserver/apk/LeCube.apk", new Handler() {
            @Override
            public Object handle(Req r) {
                state.getAsJsonArray("apkDownloads").add(r.header("Range"));
                return ranged(r, apk, "application/vnd.android.package-archive");
            }
        });
        Handler file = new Handler() {
            @Override
            public Object handle(Req r) {
                byte[] b = files.get(r.path);
                return b == null ? new Res(404, "text/plain", new byte[0]) : new Res(200, "image/jpeg", b);
            }
        };
        // the image hosts the screens put before a stored picture path
        for (String host : new String[]{"stubserver", "img3.cdn.example", "img3.images.example", "images.example"})
            routes.put(host + "/*", file);
        routes.put("agneshome.example/agnes_home/config/query", new Handler() {
            @Override
            public Object handle(Req r) {
                JsonObject q = new JsonObject();
                q.addProperty("imei", r.p("imei"));
                state.getAsJsonArray("configQueries").add(q);
                JsonObject res = new JsonObject();
                res.add("value", state.get("agnesConfig"));
                JsonObject o = new JsonObject();
                o.add("res", res);
                return o;
            }
        });
        routes.put("reports.example/agnes_home/report", new Handler() {
            @Override
            public Object handle(Req r) {
                JsonObject q = new JsonObject();
                for (String k : new String[]{"imei", "type", "msg"}) q.addProperty(k, r.p(k));
                state.getAsJsonArray("errorReports").add(q);
                return new Res(200, "text/plain", "ok".getBytes(UTF8));
            }
        });
    }

    /** Latest (7), optional (6) or forced (5) as the versionCode sent stands to data.json's upgrade entry. */
    private Object upgradeCheck(Req r) {
        JsonObject up = state.getAsJsonObject("upgrade");
        state.getAsJsonArray("upgradeChecks").add(r.paramsJson());
        int sent = num(r.p("versionCode"), 0);
        String status = sent >= up.get("versionCode").getAsInt() ? "7"
                : sent < up.get("minVersionCode").getAsInt() ? "5" : "6";
        JsonObject d = new JsonObject();
        d.addProperty("status", status);
        for (String k : new String[]{"versionName", "title", "description", "message", "confirmText"})
            d.add(k, up.get(k));
        d.addProperty("timeStamp", LocalDateTime.now().format(TIME));
        // Host-form URLs, as a real server gives: the library's lecube.host setting brings them
        // here (its G3 request splits the URL at scheme://host/, which drops a port).
        d.addProperty("versionUrl", "http://stubserver/g3/LeCube.apk");
        d.addProperty("dstMd5", md5(apk));
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /** A zip archive standing for the APK, with the version's name and description as its one entry. */
    private static byte[] buildApk(JsonObject up) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ZipOutputStream z = new ZipOutputStream(b);
        z.putNextEntry(new ZipEntry("assets/version.txt"));
        z.write((s(up, "versionName") + "\n" + s(up, "description")).getBytes(UTF8));
        z.closeEntry();
        z.close();
        return b.toByteArray();
    }

    /** Honours "Range: bytes=N-" with 206 and the rest of the bytes. */
    static Res ranged(Req r, byte[] all, String type) {
        String range = r.header("Range");
        // Only the start offset is read: bytes=100-199 gets a 206 from byte 100 to the last byte,
        // while an HTTP server honouring ranges sends just the 100 bytes asked for; a suffix form
        // such as bytes=-500 matches nothing and gets the whole file with 200.
        Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(range == null ? "" : range);
        if (!m.find()) return new Res(200, type, all);
        int from = Integer.parseInt(m.group(1));
        if (from >= all.length) return new Res(416, type, new byte[0]);
        Res res = new Res(206, type, Arrays.copyOfRange(all, from, all.length));
        res.headers.add(new String[]{"Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length});
        return res;
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small helpers shared by the services

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? null : String.valueOf(v));
        }
        return o;
    }

    /** Page (1-based) of a list; a page past the end is empty. */
    static JsonArray page(List<JsonObject> all, int page, int size) {
        JsonArray out = new JsonArray();
        if (size <= 0) size = 10;
        for (int i = Math.max(page - 1, 0) * size; i < all.size() && out.size() < size; i++) out.add(all.get(i));
        return out;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /** One request: its original host and path, its query and form parameters, cookies and body. */
    static final class Req {
        final String method, host, path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        final List<String[]> setCookies = new ArrayList<>();
        final byte[] body;
        final String contentType;
        private final HttpExchange ex;

        Req(HttpExchange ex, String base) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            String self = base.substring("http://".length()) + "/";
            while (p.startsWith(self)) p = p.substring(self.length());
            int slash = p.indexOf('/');
            host = slash < 0 ? p : p.substring(0, slash);
            path = slash < 0 ? "" : decode(p.substring(slash + 1));
            parseForm(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
            if (contentType.startsWith("application/x-www-form-urlencoded")
                    || ("POST".equals(method) && contentType.isEmpty()))
                parseForm(new String(body, UTF8));
            String c = ex.getRequestHeaders().getFirst("Cookie");
            if (c != null)
                for (String pair : c.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        void setCookie(String name, String value) {
            setCookies.add(new String[]{"Set-Cookie", name + "=" + value + "; Path=/"});
        }

        /** A cookie the client keeps for maxAge seconds, across its restarts. */
        void setCookie(String name, String value, long maxAge) {
            setCookies.add(new String[]{"Set-Cookie", name + "=" + value + "; Max-Age=" + maxAge + "; Path=/"});
        }

        JsonObject paramsJson() {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> e : params.entrySet()) o.addProperty(e.getKey(), e.getValue());
            return o;
        }

        private void parseForm(String q) {
            if (q == null || q.isEmpty()) return;
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) params.put(decode(pair), "");
                else params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }

        /** The parts of a multipart body; parts that are multipart themselves are opened too. */
        List<Part> parts() {
            return Part.parse(contentType, body);
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
            return b.toByteArray();
        }
    }

    static final class Part {
        final String name, filename, type;
        final byte[] content;

        Part(String head, byte[] content) {
            this.content = content;
            name = find(head, "name=\"([^\"]*)\"");
            filename = find(head, "filename=\"([^\"]*)\"");
            type = find(head, "(?i)content-type:\\s*([^\\r\\n]+)");
        }

        private static String find(String head, String regex) {
            Matcher m = Pattern.compile(regex).matcher(head);
            return m.find() ? m.group(1).trim() : "";
        }

        static List<Part> parse(String contentType, byte[] body) {
            List<Part> parts = new ArrayList<>();
            int b = contentType.indexOf("boundary=");
            if (b < 0) return parts;
            Charset latin = Charset.forName("ISO-8859-1");
            byte[] delim = ("--" + contentType.substring(b + 9).split(";")[0].trim().replace("\"", "")).getBytes(latin);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2;
                int next = indexOf(body, delim, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(latin), start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                Part p = new Part(new String(body, start, headEnd - start, UTF8),
                        Arrays.copyOfRange(body, headEnd + 4, next - 2));
                if (p.type.startsWith("multipart/")) parts.addAll(parse(p.type, p.content));
                else parts.add(p);
                pos = next;
            }
            return parts;
        }

        private static int indexOf(byte[] a, byte[] n, int from) {
            outer:
            for (int i = from; i <= a.length - n.length; i++) {
                for (int j = 0; j < n.length; j++) if (a[i + j] != n[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    static final class Res {
        final int code;
        final String type;
        final byte[] body;
        final List<String[]> headers = new ArrayList<>();

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }
}
