/*
 * Replacement for the app's server (the portal behind ApiService), not its code: a small JDK HttpServer on 127.0.0.1 that
 * answers the five Api calls from what it keeps (accounts and banners from stubs/data/server.json, device bindings, broadcast
 * status per (sn, xiaoqinId)) and serves the banner images under /static/<file>.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppServer implements HttpHandler {

    private final Map<String, String> accounts = new HashMap<>();      // xiaoqinId -> token
    private final JsonArray banners;                                    // {place,type,image,title,linkUrl}: place is the asked type, type the link kind
    private final File staticDir;                                       // folder of the data file
    private final Map<String, Set<String>> bindings = new HashMap<>();  // xiaoqinId -> sn
    private final Map<String, String> broadcast = new HashMap<>();      // sn + "|" + xiaoqinId -> pushStatus
    private final HttpServer server;

    private AppServer(int port, File dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("accounts").entrySet()) {
            accounts.put(e.getKey(), e.getValue().getAsString());
        }
        banners = data.getAsJsonArray("banners");
        staticDir = dataFile.getAbsoluteFile().getParentFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the data file of system property "appserver.data". */
    public static AppServer start(int port) {
        try {
            AppServer s = new AppServer(port, new File(System.getProperty("appserver.data", "stubs/data/server.json")));
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException("AppServer: cannot start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Serial numbers bound to xiaoqinId (a copy; empty if none). */
    public synchronized Set<String> boundDevices(String xiaoqinId) {
        Set<String> s = bindings.get(xiaoqinId);
        return s == null ? Collections.<String>emptySet() : new HashSet<>(s);
    }

    /** Broadcast status kept for (sn, xiaoqinId); "0" if never set. */
    public synchronized String broadcastStatus(String sn, String xiaoqinId) {
        String v = broadcast.get(sn + "|" + xiaoqinId);
        return v == null ? "0" : v;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/static/")) {
                String name = path.substring("/static/".length());
                File f = new File(staticDir, name);
                if (!name.matches("[A-Za-z0-9_.-]+") || name.contains("..") || !f.isFile()) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(f.toPath()));
                }
                return;
            }
            if (!path.matches("/app/(banner/list|broadcast/get|broadcast/set|device/bind|user/tokenAvailable)")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject req;
            try {
                req = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                send(ex, 400, "text/plain", "bad json".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject res;
            synchronized (this) {
                res = answer(path.substring("/app/".length()), req);
            }
            send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(res).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String call, JsonObject req) {
        String xiaoqinId = str(req, "xiaoqinId"), sn = str(req, "sn"), token = str(req, "token");
        JsonObject data = new JsonObject();
        if (call.equals("banner/list")) {
            String place = str(req, "type");
            JsonArray list = new JsonArray();
            for (JsonElement e : banners) {
                JsonObject b = e.getAsJsonObject();
                if (!str(b, "place").equals(place)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("imageUrl", "http://127.0.0.1:" + port() + "/static/" + str(b, "image"));
                o.addProperty("linkUrl", str(b, "linkUrl"));
                o.addProperty("title", str(b, "title"));
                o.addProperty("type", str(b, "type"));
                list.add(o);
            }
            return result(0, "ok", list);
        }
        if (call.equals("user/tokenAvailable")) {
            String held = accounts.get(xiaoqinId);
            data.addProperty("token", held == null ? "" : held);
            return result(0, "ok", data);
        }
        // 以下接口都要校验 token
        if (token.isEmpty() || !token.equals(accounts.get(xiaoqinId))) {
            return result(401, "token invalid", null);
        }
        if (call.equals("device/bind")) {
            Set<String> s = bindings.get(xiaoqinId);
            if (s == null) bindings.put(xiaoqinId, s = new HashSet<>());
            s.add(sn);
            return result(0, "ok", null);
        }
        if (call.equals("broadcast/set")) {
            broadcast.put(sn + "|" + xiaoqinId, str(req, "pushStatus").isEmpty() ? "0" : str(req, "pushStatus"));
        }
        data.addProperty("pushStatus", broadcastStatus(sn, xiaoqinId));
        return result(0, "ok", data);
    }

    private static JsonObject result(int errcode, String errmsg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", errcode);
        o.addProperty("errmsg", errmsg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    public static void main(String[] args) {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
        System.out.println("AppServer listening on http://127.0.0.1:" + s.port() + "/");
    }
}
