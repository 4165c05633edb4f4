// Stand-in for the app's server (https://qrcode-server.example/AppServer/): the JDK's HTTP server on
// 127.0.0.1, routing by QrcodeService path + head.cmdType, replying Ack JSON; state in QrcodeServerState.
package com.prinolix.qrcode.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QrcodeServer {
    public static final String PROPERTY = "qrcode.server.url";
    private static final Gson GSON = new Gson();
    /** path under /AppServer/ -> the cmdTypes it serves */
    private static final Map<String, Set<String>> ROUTES = new HashMap<>();
    /** calls that need a login (head.uid + head.token) */
    private static final Set<String> NEED_LOGIN = new HashSet<>(Arrays.asList("applyQrCard", "queryCardInfo",
            "pullQrcode", "consumeDetailQuery", "unifiedOrder", "queryOrder", "applyRefund", "getRefundRecord",
            "cardCareful", "queryCardCareful"));

    static {
        route("com/prinolix/qrcode", "loadQrcodeParam", "querySms", "login", "applyQrCard", "queryCardInfo",
                "pullQrcode", "consumeDetailQuery");
        route("com/prinolix/pay", "unifiedOrder", "queryOrder");
        route("com/prinolix/refund/createRefundOrder", "applyRefund");
        route("com/prinolix/refund/queryRefundOrder", "getRefundRecord");
        route("com/prinolix/card", "cardCareful", "queryCardCareful");
        route("com/prinolix/newsContent", "queryNewsList", "queryNewsDetail");
        route("com/prinolix/baseInfo", "versionCheck");
    }

    private static QrcodeServer shared;

    private final HttpServer http;
    private final String host;
    public final QrcodeServerState state;
    private final Map<String, JsonObject> nextAck = new HashMap<>();
    private final Map<String, Integer> nextHttp = new HashMap<>();
    private final List<JsonObject> requests = new ArrayList<>();

    private static void route(String path, String... cmdTypes) {
        ROUTES.put(path, new HashSet<>(Arrays.asList(cmdTypes)));
    }

    private QrcodeServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        state = new QrcodeServerState(host);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a stand-in on 127.0.0.1:port (0 = a free port) and points the app at it (qrcode.server.url). */
    public static QrcodeServer start(int port) throws IOException {
        QrcodeServer server = new QrcodeServer(port);
        System.setProperty(PROPERTY, server.getBaseUrl());
        return server;
    }

    /** One stand-in per JVM for tests: started on a free port at the first call; sets the property each call. */
    public static synchronized QrcodeServer shared() {
        try {
            if (shared == null) {
                shared = start(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(PROPERTY, shared.getBaseUrl());
        return shared;
    }

    public static void main(String[] args) throws IOException {
        QrcodeServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[qrcode-server] listening at " + server.getBaseUrl());
    }

    public void stop() {
        http.stop(0);
        if (this == shared) {
            shared = null;
        }
    }

    /** e.g. http://127.0.0.1:40123/AppServer/ */
    public String getBaseUrl() {
        return host + "/AppServer/";
    }

    public String getHost() {
        return host;
    }

    /** Back to the data file's state: no users, orders, refunds, injected replies or logged requests. */
    public synchronized void reset() {
        nextAck.clear();
        nextHttp.clear();
        requests.clear();
        state.reset();
    }

    /** The next reply to cmdType answers this respCode/respMsg (data {}), whatever the request. */
    public synchronized void failNext(String cmdType, String respCode, String respMsg) {
        failNext(cmdType, respCode, respMsg, "{}");
    }

    /** As above with the given data JSON object text (e.g. {"url":"..."} for flag 14). */
    public synchronized void failNext(String cmdType, String respCode, String respMsg, String dataJson) {
        nextAck.put(cmdType, QrcodeServerState.ack(respCode, respMsg, JsonParser.parseString(dataJson).getAsJsonObject()));
    }

    /** The next request of cmdType gets this HTTP status with an empty body. */
    public synchronized void httpErrorNext(String cmdType, int status) {
        nextHttp.put(cmdType, status);
    }

    /** Every Request JSON received since the last reset, oldest first. */
    public synchronized List<JsonObject> getRequests() {
        return new ArrayList<>(requests);
    }

    /** The last Request JSON of cmdType, or null. */
    public synchronized JsonObject lastRequest(String cmdType) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (cmdType.equals(requests.get(i).getAsJsonObject("head").get("cmdType").getAsString())) {
                return requests.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] file = state.file(path);
                if (file == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".html")
                            ? "text/html;charset=UTF-8" : "application/vnd.android.package-archive", file);
                }
                return;
            }
            String sub = path.startsWith("/AppServer/") ? path.substring("/AppServer/".length()) : path.substring(1);
            Set<String> cmdTypes = ROUTES.get(sub);
            if (cmdTypes == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            JsonObject reply;
            String cmdType = "";
            JsonObject request = null;
            try {
                request = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
                cmdType = request.getAsJsonObject("head").get("cmdType").getAsString();
            } catch (Exception e) {
                request = null;
            }
            synchronized (this) {
                if (request != null) {
                    requests.add(request);
                }
                Integer status = nextHttp.remove(cmdType);
                if (status != null) {
                    send(ex, status, "text/plain", new byte[0]);
                    return;
                }
                if (request == null) {
                    reply = QrcodeServerState.ack("99", "请求格式错误", new JsonObject());
                } else if (!cmdTypes.contains(cmdType)) {
                    reply = QrcodeServerState.ack("99", "不支持的请求: " + cmdType, new JsonObject());
                } else if (nextAck.containsKey(cmdType)) {
                    reply = nextAck.remove(cmdType);
                } else {
                    reply = dispatch(cmdType, request.getAsJsonObject("head"),
                            request.has("data") && request.get("data").isJsonObject() ? request.getAsJsonObject("data") : new JsonObject());
                }
            }
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    private JsonObject dispatch(String cmdType, JsonObject head, JsonObject data) {
        QrcodeServerState s = state;
        if (!"loadQrcodeParam".equals(cmdType) && s.paramOutdated(QrcodeServerState.str(head, "cityQrParamVersion"))) {
            return QrcodeServerState.ack("15", "城市参数已更新，请重新加载", new JsonObject());
        }
        String uid = null;
        if (NEED_LOGIN.contains(cmdType)) {
            uid = s.checkToken(QrcodeServerState.str(head, "uid"), QrcodeServerState.str(head, "token"));
            if (uid == null) {
                return QrcodeServerState.ack("12", "登录已失效，请重新登录", new JsonObject());
            }
        }
        switch (cmdType) {
            case "loadQrcodeParam": return s.loadQrcodeParam();
            case "querySms": return s.querySms(head, data);
            case "login": return s.login(data);
            case "applyQrCard": return s.applyQrCard(uid, data);
            case "queryCardInfo": return s.queryCardInfo(uid);
            case "pullQrcode": return s.pullQrcode(uid, data);
            case "consumeDetailQuery": return s.consumeDetailQuery(uid);
            case "unifiedOrder": return s.unifiedOrder(uid, data);
            case "queryOrder": return s.queryOrder(uid, data);
            case "applyRefund": return s.applyRefund(uid, data);
            case "getRefundRecord": return s.getRefundRecord(uid);
            case "cardCareful": return s.cardCareful(uid, data);
            case "queryCardCareful": return s.queryCardCareful(uid);
            case "queryNewsList": return s.queryNewsList(data);
            case "queryNewsDetail": return s.queryNewsDetail(data);
            default: return s.versionCheck();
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

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
        ex.close();
    }

    // ---- calls a test makes in place of the outside world (payment notices, the bus reader) ----

    /** A payment provider's notice: marks the order paid and credits the QR account, cloud card or year check. */
    public synchronized boolean notifyPaid(String merchantOrderNo) {
        return state.notifyPaid(merchantOrderNo);
    }

    /** A bus reader scans a pulled QR code: fare (fen) deducted, ride recorded. False if the code or balance is refused. */
    public synchronized boolean busReaderRide(String qrcodeData, int fare) {
        return state.busReaderRide(qrcodeData, fare);
    }
}
