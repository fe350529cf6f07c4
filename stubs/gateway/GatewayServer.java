/*
 * Stand-in for the app's server (not served here): its JSON gateway (POST /gateway/interface and
 * /appserver/interface.do), the picture service endpoints that the start chain calls and the
 * HTTP-DNS lookup of the network lines (GET /d?host=) and the app packages that its update answers
 * name (GET /packages/...). It
 * listens on 127.0.0.1 only. Data: stubs/gateway/data.json, or the file named by -Dgateway.data.
 */
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class GatewayServer {

    private static HttpServer server;
    private static GatewayData data;
    private static volatile String base;
    private static final AtomicInteger calls = new AtomicInteger();

    private GatewayServer() {
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) and answers the port. */
    public static synchronized int start(int port) throws IOException {
        return start("127.0.0.1", port);
    }

    public static synchronized int start(String host, int port) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        if (!address.isLoopbackAddress()) {
            throw new IllegalArgumentException("the stand-in listens on loopback only: " + host);
        }
        stop();
        data = GatewayData.load(Files.readAllBytes(Paths.get(System.getProperty("gateway.data", "stubs/gateway/data.json"))));
        server = HttpServer.create(new InetSocketAddress(address, port), 0);
        server.createContext("/", GatewayServer::handle);
        base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        server.start();
        return server.getAddress().getPort();
    }

    /** Where the stand-in is reached: http://host:port (unlocked: stop() holds the lock while its handlers finish). */
    static String base() {
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The SMS code last sent to this phone (the stand-in's outbox), or null. */
    public static synchronized String lastSmsCode(String phone) {
        return data == null ? null : data.lastSmsCode(phone);
    }

    /** How many gateway calls the stand-in has received since it was loaded. */
    public static int gatewayCalls() {
        return calls.get();
    }

    /** Arguments: [host] [port], or -Dgateway.host / -Dgateway.port; default 127.0.0.1 and a free port. */
    public static void main(String[] args) throws IOException {
        String host = args.length > 1 ? args[0] : System.getProperty("gateway.host", "127.0.0.1");
        String port = args.length > 0 ? args[args.length - 1] : System.getProperty("gateway.port", "0");
        int bound = start(host, Integer.parseInt(port));
        System.out.println("gateway stand-in on http://" + host + ":" + bound + "/gateway/interface");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (RuntimeException e) {
            send(exchange, 500, error("server_error", String.valueOf(e)).toJSONString());
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JSONObject answer;
        if (path.equals("/gateway/interface") || path.equals("/appserver/interface.do")) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "");
                return;
            }
            answer = gateway(body);
        } else if (path.equals("/pictureMarket/shuffling/queryFirstPic") || path.equals("/lookMarket/view/rotationPicture")) {
            answer = data.pictureRows(pictureRequest(exchange, body));
        } else if (path.equals("/lookMarket/view/newShufflingPhoto")) {
            answer = data.shufflingPhotos(pictureRequest(exchange, body));
        } else if (path.equals("/pictureMarket/shuffling/queryRotationPic")) {
            answer = data.shopBanners(pictureRequest(exchange, body));
        } else if (path.startsWith("/lookMarket/picture/")) {
            sendFile(exchange, path.endsWith(".jpg") ? "image/jpeg" : "image/png", data.picture(path));
            return;
        } else if (path.equals("/pictureMarket/photo/signShipPhotoN") || path.equals("/pictureMarket/photo/uploadArrivePhoto")) {
            answer = OutWarehouseActions.photo(data, path.endsWith("signShipPhotoN"), JSON.parseObject(body));
        } else if (path.equals("/lookMarket/view/signShipPhoto") || path.equals("/lookMarket/view/arrivePhoto")) {
            answer = StockActions.photo(data, path.endsWith("signShipPhoto"), pictureRequest(exchange, body));
        } else if (path.equals("/pictureMarket/support/customUpload")) {
            answer = HomeActions.customUpload(data, JSON.parseObject(body));
        } else if (path.equals("/pictureMarket/support/idCardRealName")) {
            answer = LoginStandardActions.realName(data, JSON.parseObject(body));
        } else if (path.startsWith("/h5/") && path.endsWith(".zip")) {
            // an offline package of the web container, as the config pull names it
            String[] parts = path.substring(4, path.length() - 4).split("/");
            byte[] zip = parts.length == 2 ? H5Actions.zip(data, parts[0], parts[1]) : null;
            sendFile(exchange, "application/zip", zip);
            return;
        } else if (path.startsWith("/packages/")) {
            // an app package that a release names, as the update answers give it
            sendFile(exchange, "application/vnd.android.package-archive", data.packageFile(path));
            return;
        } else if (path.equals("/d")) {
            // the line list's HTTP-DNS lookup, which reaches this server as the app's proxy
            answer = data.lineIps(pictureRequest(exchange, body).getString("host"));
        } else {
            send(exchange, 404, "");
            return;
        }
        send(exchange, 200, answer.toJSONString());
    }

    /**
     * One gateway call. The request is the app's JSON request bean, or the form text that the key
     * exchange posts ("k=v&...&sign=X"). A sign, when sent, is checked as NewSignUtil makes it.
     */
    static JSONObject gateway(String body) {
        calls.incrementAndGet();
        JSONObject request;
        String sign;
        String signed;
        try {
            if (body.startsWith("{")) {
                request = JSON.parseObject(body, Feature.OrderedField);
                sign = request.getString("sign");
                request.remove("sign");
                StringBuilder text = new StringBuilder();
                for (Map.Entry<String, Object> e : request.entrySet()) {
                    Object v = e.getValue();
                    text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                            .append(v instanceof JSON ? JSON.toJSONString(v) : v);
                }
                signed = text.toString();
            } else {
                int at = body.lastIndexOf("&sign=");
                signed = at < 0 ? body : body.substring(0, at);
                sign = at < 0 ? null : body.substring(at + 6);
                request = new JSONObject();
                for (Map.Entry<String, String> e : splitQuery(signed).entrySet()) {
                    request.put(e.getKey(), URLDecoder.decode(e.getValue(), "UTF-8"));
                }
            }
            if (sign != null && !sign.isEmpty() && !sign.equals(sign(signed))) {
                return error("sign_error", "签名校验失败");
            }
        } catch (JSONException | IllegalArgumentException | UnsupportedEncodingException e) {
            return error("param_error", "请求格式错误");
        }
        String action = request.getString("action");
        if (action == null || action.isEmpty() || request.getString("version") == null) {
            return error("param_error", "缺少action或version");
        }
        JSONObject account = data.account(request.getString("token"));
        if (account == null && !GatewayData.OPEN_ACTIONS.contains(action)) {
            return error("token_invalid", "登录已失效，请重新登录");
        }
        Object raw = request.get("data");
        JSONObject fields = raw instanceof JSONObject ? (JSONObject) raw : parseObject(raw);
        JSONObject answer = data.call(action, account, fields, raw);
        if (answer == null) {
            return error("action_unknown", "接口不存在: " + action);
        }
        JSONObject envelope = envelope(true, "", "");
        envelope.put("body", answer);
        return envelope;
    }

    /** The sign NewSignUtil.addSign appends to this query text: MD5 of the sorted key+value pairs. */
    static String sign(String query) throws UnsupportedEncodingException {
        Map<String, String> params = splitQuery(query);
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            String value = URLDecoder.decode(params.get(key), "utf-8");
            if (!key.trim().isEmpty() && !value.trim().isEmpty()) {
                text.append(key).append(value);
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> splitQuery(String query) {
        Map<String, String> pairs = new HashMap<>();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                pairs.put(kv[0], kv[1]);
            }
        }
        return pairs;
    }

    /** The picture service reads a JSON body, or the query of a GET. */
    private static JSONObject pictureRequest(HttpExchange exchange, String body) {
        if (body.isEmpty() && exchange.getRequestURI().getRawQuery() != null) {
            return new JSONObject(new HashMap<>(splitQuery(exchange.getRequestURI().getQuery())));
        }
        return parseObject(body);
    }

    private static JSONObject parseObject(Object text) {
        try {
            JSONObject parsed = text instanceof String ? JSON.parseObject((String) text) : null;
            return parsed == null ? new JSONObject() : parsed;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    private static JSONObject error(String errorcode, String msg) {
        return envelope(false, errorcode, msg);
    }

    private static JSONObject envelope(boolean success, String errorcode, String msg) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("req_time", System.currentTimeMillis());
        envelope.put("success", success);
        envelope.put("errorcode", errorcode);
        envelope.put("msg", msg);
        return envelope;
    }

    /** A file's bytes as they are, or 404 when there is none. */
    private static void sendFile(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        if (bytes == null) {
            send(exchange, 404, "");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
