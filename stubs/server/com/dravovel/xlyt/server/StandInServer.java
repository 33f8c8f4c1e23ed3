package com.dravovel.xlyt.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend servers (its API under /kslhsrv/srv, the WeChat and sound-box
 * back end under /cloudSound/cloudtb, behaviour reports under /businessAnalysis/srv, shared pages
 * under /xjActivity/srv, chat tokens under /rongcloud/srv, and the ad slots under /v1/ad), which
 * can't be had. One HTTP server on 127.0.0.1: every answer is computed from the request, the seed
 * catalogue (catalogue.json beside this file) and the in-memory state that the requests change.
 * Routes are registered by the route classes of each area (see {@link Routes}).
 */
public class StandInServer {

    /** The address prefixes the app is pointed at; a route sees the path with its prefix removed. */
    public static final String[] PREFIXES = {"/kslhsrv/srv", "/cloudSound/cloudtb", "/businessAnalysis/srv",
            "/xjActivity/srv", "/rongcloud/srv"};

    /** What a route is handed: the path after the prefix, the captured groups, and all parameters. */
    public static class Request {
        public String method;
        public String prefix;
        public String path;
        /** The caller's address, e.g. 127.0.0.1. */
        public String remote;
        public Matcher match;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        public String group(int i) {
            return match.group(i);
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (Exception e) {
                return def;
            }
        }
    }

    /** A route answers with a JSON tree, a String (sent as it is), or a byte[] (sent as image/png). */
    public interface Route {
        Object handle(Request req, StandInServer server);
    }

    private static class Entry {
        final Pattern pattern;
        final Route route;

        Entry(Pattern pattern, Route route) {
            this.pattern = pattern;
            this.route = route;
        }
    }

    public final Gson gson = new Gson();
    public final JsonObject catalogue;
    /** The in-memory state: one map per kind of thing, created on first use. */
    public final Map<String, Object> state = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Every request served, as "METHOD prefix+path params", so a run can read what the app sent. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    /** The SMS gateway stand-in: each message "sent" is kept here (and printed) as "phone:code". */
    public final List<String> sms = Collections.synchronizedList(new ArrayList<>());

    private final List<Entry> routes = new ArrayList<>();
    private HttpServer http;

    public StandInServer() {
        try (InputStream in = StandInServer.class.getResourceAsStream("catalogue.json")) {
            catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Routes.registerAll(this);
    }

    /** Registers a route for a path (after its prefix) matched whole by the regular expression. */
    public void on(String regex, Route route) {
        routes.add(new Entry(Pattern.compile(regex), route));
    }

    public StandInServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** http://127.0.0.1:port */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The address of a solid-colour PNG that this server serves, e.g. image("3366cc"). */
    public String image(String rgb) {
        return base() + "/img/" + rgb + ".png";
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T table(String name, java.util.function.Supplier<T> create) {
        Object t = state.get(name);
        if (t == null) {
            t = create.get();
            state.put(name, t);
        }
        return (T) t;
    }

    private void serve(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.remote = ex.getRemoteAddress().getAddress().getHostAddress();
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        path = URLDecoder.decode(path, "UTF-8").trim();
        readParams(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else if (body.length > 0) {
            readParams(new String(body, StandardCharsets.UTF_8), req.params);
        }
        req.prefix = "";
        for (String p : PREFIXES) {
            if (path.startsWith(p)) {
                req.prefix = p;
                path = path.substring(p.length());
                break;
            }
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        req.path = path;
        log.add(req.method + " " + req.prefix + path + " " + req.params);
        Object answer = null;
        int status = 200;
        try {
            for (Entry e : routes) {
                Matcher m = e.pattern.matcher(path);
                if (m.matches()) {
                    req.match = m;
                    answer = e.route.handle(req, this);
                    break;
                }
            }
            if (req.match == null) {
                status = 404;
                answer = "{\"rt\":\"0\",\"des\":\"no such path\"}";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = "{\"rt\":\"0\",\"des\":\"" + e + "\"}";
        }
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            contentType = "image/png";
        } else {
            String s = answer instanceof JsonElement ? gson.toJson((JsonElement) answer)
                    : answer instanceof String ? (String) answer : gson.toJson(answer);
            out = s.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void readParams(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void readMultipart(byte[] body, String boundary, Request req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                req.files.put(name.group(1), bytes);
            } else {
                req.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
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

    /** A 16x16 PNG of one colour, for the images the catalogue names. */
    static byte[] png(String rgb) {
        int c = Integer.parseInt(rgb, 16);
        int w = 16;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0, i = 0; y < w; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (c >> 16);
                raw[i++] = (byte) (c >> 8);
                raw[i++] = (byte) c;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[4096];
        int len = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, len));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}, 0, 4);
    }
}
