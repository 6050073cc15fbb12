// A stand-in for the CK game server, written for this project.
// It is started by the tests and by the start command on this machine.
package ckserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CkServer {
    private static final List<String> PATHS = List.of(
            "/netpay/login", "/netpay/order", "/netpay/role", "/app/getActivity", "/api/log/affair");

    private final HttpServer server;
    private final ExecutorService executor;
    private final int port;
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private final AtomicInteger orderCounter = new AtomicInteger();

    private CkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = server.getAddress().getPort();
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static CkServer start(int port) throws IOException {
        return new CkServer(port);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public List<JSONObject> received(String path) {
        synchronized (received) {
            return new ArrayList<>(received.getOrDefault(path, List.of()));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"POST".equals(ex.getRequestMethod()) || !PATHS.contains(path)) {
                reply(ex, 404, "");
                return;
            }
            Object body = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (body != null) {
                JSONObject kept = body instanceof JSONArray ? new JSONObject().put("events", body) : (JSONObject) body;
                synchronized (received) {
                    received.computeIfAbsent(path, k -> new ArrayList<>()).add(kept);
                }
            }
            if (path.equals("/app/getActivity")) {
                reply(ex, body == null ? 400 : 200, body == null ? "" : activities(body).toString());
            } else if (path.equals("/api/log/affair")) {
                reply(ex, 200, (body == null ? fail("bad request") : affair(body)).toString());
            } else if (!(body instanceof JSONObject)) {
                reply(ex, 200, fail("bad request").toString());
            } else if (path.equals("/netpay/login")) {
                reply(ex, 200, login((JSONObject) body).toString());
            } else if (path.equals("/netpay/order")) {
                reply(ex, 200, order((JSONObject) body).toString());
            } else {
                reply(ex, 200, role((JSONObject) body).toString());
            }
        } catch (Exception e) {
            reply(ex, 500, "");
        } finally {
            ex.close();
        }
    }

    private JSONObject login(JSONObject req) throws Exception {
        JSONObject data = req.optJSONObject("data");
        String sid = data == null ? "" : data.optString("sid", "");
        if (sid.isEmpty()) {
            return fail("invalid sid");
        }
        String account = req.optString("sdk", "") + md5(sid).substring(0, 12);
        String userId = account + "&" + req.optInt("appId");
        String token = md5(userId + ":" + sid);
        return ok().put("data", new JSONObject().put("userId", userId).put("token", token));
    }

    private JSONObject order(JSONObject req) throws Exception {
        JSONObject data = req.optJSONObject("data");
        String accountId = data == null ? "" : data.optString("accountId", "");
        String productId = req.optString("productId", "");
        int price = req.optInt("price");
        if (accountId.isEmpty()) {
            return fail("empty accountId");
        }
        if (productId.isEmpty()) {
            return fail("empty productId");
        }
        if (price <= 0) {
            return fail("invalid price");
        }
        String orderId = req.optInt("appId") + String.format("%013d", System.currentTimeMillis())
                + String.format("%04d", orderCounter.incrementAndGet() % 10000);
        String callBackUrl = "http://127.0.0.1:" + port + "/netpay/notify/" + req.optString("sdk", "");
        String sign = md5("accountId=" + accountId + "&amount=" + String.format(Locale.US, "%.2f", (double) price)
                + "&cpOrderId=" + orderId + "&notifyUrl=" + callBackUrl);
        return ok().put("data", new JSONObject().put("orderId", orderId)
                .put("callBackUrl", callBackUrl).put("sign", sign));
    }

    private JSONObject role(JSONObject req) throws Exception {
        JSONObject role = req.optJSONObject("role");
        if (role == null || role.optString("c", "").isEmpty()) {
            return fail(role == null ? "missing role" : "empty user id");
        }
        return ok().put("roleId", role.optString("d", ""));
    }

    private JSONArray activities(Object body) throws Exception {
        String id = body instanceof JSONObject ? ((JSONObject) body).optString("activityId", "") : "";
        JSONArray out = new JSONArray();
        String[][] catalogue = {{"1", "签到有礼"}, {"2", "首充返利"}};
        for (String[] a : catalogue) {
            if (id.isEmpty() || id.equals(a[0])) {
                out.put(new JSONObject().put("activityId", a[0]).put("activityName", a[1])
                        .put("activityUrl", "http://127.0.0.1:" + port + "/activity/" + a[0] + ".html")
                        .put("styleId", a[0]));
            }
        }
        return out;
    }

    private JSONObject affair(Object body) throws Exception {
        if (!(body instanceof JSONArray)) {
            return fail("events must be a JSON array");
        }
        JSONArray events = (JSONArray) body;
        if (events.length() == 0) {
            return fail("no events");
        }
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.optJSONObject(i);
            if (e == null || !e.has("type") || !e.has("sid")) {
                return fail("event " + i + " lacks type or sid");
            }
            if (e.has("event_name") && e.optString("event_name", "").isEmpty()) {
                return fail("event " + i + " has an empty event_name");
            }
        }
        return ok().put("count", events.length());
    }

    private static Object parse(String text) {
        try {
            JSONTokener tokener = new JSONTokener(text);
            Object value = tokener.nextValue();
            boolean json = value instanceof JSONObject || value instanceof JSONArray;
            return json && tokener.nextClean() == 0 ? value : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("resultCode", 0).put("msg", "ok");
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("resultCode", 1).put("msg", msg);
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
