// Stand-in for the app's backend server (accounts, cars, devices, social, clubs): a plain in-process HTTP server on
// 127.0.0.1 that answers the paths HttpApi posts to with the envelope the app reads, from what was posted before.
// It is not the real server: what only a car's device would report comes from stubs/backend/device.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class StandIn {

    /** One endpoint: the posted form fields (and query) in, the reply body out. */
    public interface Route {
        String answer(Map<String, String> form) throws Exception;
    }

    private static StandIn sInstance;
    /** The port is kept across stop/start, since HttpApi reads its base URL once. */
    private static int sPort;

    private final HttpServer mServer;
    private final Map<String, Route> mRoutes = new HashMap<>();
    /** Every request received, path and form, for tests that check what the app sent. */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    public final AtomicInteger handled = new AtomicInteger();
    private static final AtomicLong mIds = new AtomicLong(1000);
    private JSONObject mDevice;

    /** Starts the stand-in once per JVM and points the app's API settings at it. */
    public static synchronized StandIn start() {
        if (sInstance == null) {
            try {
                sInstance = new StandIn();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String base = "http://127.0.0.1:" + sInstance.port();
            System.setProperty("meldebex.api", base + "/android");
            System.setProperty("meldebex.h5", base);
            System.setProperty("meldebex.plates", base + "/plates");
            System.setProperty("meldebex.weixin", base);
        }
        return sInstance;
    }

    public static StandIn get() {
        return start();
    }

    private StandIn() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", sPort), 0);
        sPort = mServer.getAddress().getPort();
        mServer.createContext("/", this::handle);
        mServer.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        Accounts.register(this);
        Home.register(this);
        Cars.register(this);
        Recharge.register(this);
        Health.register(this);
        Maintenance.register(this);
        Location.register(this);
        My.register(this);
        Security.register(this);
        Social.register(this);
        Clubs.register(this);
        mServer.start();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** Stops answering (a test of the network error path); a later start() answers again on the same port. */
    public static synchronized void stop() {
        if (sInstance != null) {
            sInstance.mServer.stop(0);
            sInstance = null;
        }
    }

    public void route(String path, Route route) {
        mRoutes.put(path, route);
    }

    public String newId() {
        return String.valueOf(mIds.incrementAndGet());
    }

    /** The device data file that a tester can edit (path: system property backend.device). */
    public synchronized JSONObject device() {
        if (mDevice == null) {
            try {
                String path = System.getProperty("backend.device", "stubs/backend/device.json");
                mDevice = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            } catch (Exception e) {
                mDevice = new JSONObject();
            }
        }
        return mDevice;
    }

    // ---- envelope ----

    public static String ok(Object obj) {
        return envelope("success", "操作成功", obj, null);
    }

    public static String ok(Object obj, String message) {
        return envelope("success", message, obj, null);
    }

    public static String fail(String message) {
        return envelope("error", message, null, null);
    }

    public static String envelope(String status, String message, Object obj, String result) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("status", status);
            jo.put("message", message);
            jo.put("obj", obj == null ? JSONObject.NULL : obj);
            if (result != null) jo.put("result", result);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return jo.toString();
    }

    /** A paged payload {rows:[...], total:n, tatolPage:n} for 1-based page and size. */
    public static JSONObject page(List<JSONObject> all, Map<String, String> form, String pageKey, String sizeKey) throws JSONException {
        int page = Math.max(1, parseInt(form.get(pageKey), 1));
        int size = Math.max(1, parseInt(form.get(sizeKey), 10));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) rows.put(all.get(i));
        JSONObject jo = new JSONObject();
        jo.put("rows", rows);
        jo.put("total", all.size());
        jo.put("tatolPage", (all.size() + size - 1) / size);
        return jo;
    }

    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = new LinkedHashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), form);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type, form);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), form);
        }
        Map<String, String> seen = new LinkedHashMap<>(form);
        seen.put("_path", path);
        received.add(seen);
        Route route = mRoutes.get(path.startsWith("/android/") ? path.substring("/android".length()) : path);
        int code = 200;
        String reply;
        if (route == null) {
            code = 404;
            reply = "not found";
        } else {
            try {
                synchronized (this) {
                    reply = route.answer(form);
                }
            } catch (Exception e) {
                code = 500;
                reply = String.valueOf(e);
            }
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        handled.incrementAndGet();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void parseQuery(String q, Map<String, String> form) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            form.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Text parts become fields; a file part becomes its file name ("<name>" -> file names, comma-separated when several parts share it). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> form) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(headers);
            if (!m.find()) continue;
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            value = m.group(3) != null ? m.group(3) : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (m.group(3) != null && form.containsKey(m.group(1))) value = form.get(m.group(1)) + "," + value;
            form.put(m.group(1), value);
        }
    }
}
