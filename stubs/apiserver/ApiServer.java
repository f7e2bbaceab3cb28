// A small stand-in written for this project: replaces the app's API server (host type 1 of
// app.network.client.ApiFactory, which can't be had here). A real HTTP server on this machine's
// loopback that does the work of the endpoints ApiService declares: it keeps the feedback it
// receives, serves the update config it holds and answers sign-in as a plain stand-in (any
// non-empty code signs a valid phone number in and gets a new token).
// Start: java apiserver.ApiServer [port] (or -Dapi.port); the app finds it through -Dapi.base.url,
// which defaults to http://localhost:8765/.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    private static final Gson GSON = new Gson();
    private static final List<Map<String, Object>> FEEDBACK = new ArrayList<>();
    private static final Map<String, String> CONFIGS = new ConcurrentHashMap<>();
    private static HttpServer server;

    static {
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("versionId", System.getProperty("api.update.version", "1.0.0"));
        version.put("versionBody", "修复已知问题，提升稳定性");
        version.put("downloadUrl", "http://localhost/app.apk");
        version.put("mustUpdate", false);
        CONFIGS.put("version_update", GSON.toJson(version));
    }

    /** Starts the server on the loopback address; port 0 picks a free one. Returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/feedback/add", ex -> feedback(ex, json(ex)));
        server.createContext("/api/feedback/submit", ex -> feedback(ex, form(ex)));
        server.createContext("/api/user/login", ApiServer::login);
        server.createContext("/api/config/get", ApiServer::config);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The feedback received so far, oldest first. */
    public static synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(FEEDBACK);
    }

    /** Sets the value (a JSON text) of a config entry, e.g. "version_update". */
    public static void putConfig(String key, String value) {
        CONFIGS.put(key, value);
    }

    private static void feedback(HttpExchange ex, Map<String, Object> body) throws IOException {
        Object content = body.get("content");
        if (content == null || content.toString().trim().isEmpty()) {
            reply(ex, 400, "反馈内容不能为空", null);
            return;
        }
        synchronized (ApiServer.class) {
            FEEDBACK.add(body);
        }
        reply(ex, 200, "success", "感谢您的反馈，我们会尽快处理");
    }

    private static void login(HttpExchange ex) throws IOException {
        Map<String, Object> body = form(ex);
        String mobile = String.valueOf(body.get("mobile"));
        Object code = body.get("code");
        if (!mobile.matches("^1[3-9]\\d{9}$") || code == null || code.toString().isEmpty()) {
            reply(ex, 401, "手机号或验证码错误", null);
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", UUID.randomUUID().toString().replace("-", ""));
        data.put("mobile", mobile);
        reply(ex, 200, "ok", data);
    }

    private static void config(HttpExchange ex) throws IOException {
        Object key = json(ex).get("configKey");
        String value = key == null ? null : CONFIGS.get(key.toString());
        if (value == null) {
            reply(ex, 404, "没有该配置", null);
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("configKey", key);
        data.put("configValue", value);
        data.put("status", 1);
        reply(ex, 200, "ok", data);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(HttpExchange ex) throws IOException {
        Map<String, Object> map = GSON.fromJson(read(ex), Map.class);
        return map == null ? new HashMap<>() : map;
    }

    private static Map<String, Object> form(HttpExchange ex) throws IOException {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String pair : read(ex).split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String read(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int code, String message, Object data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("data", GSON.toJsonTree(data));
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("api.port", 8765);
        System.out.println("API server stand-in on http://localhost:" + start(port) + "/");
    }
}
