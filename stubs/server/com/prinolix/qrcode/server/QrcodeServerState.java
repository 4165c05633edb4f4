// Stand-in for the app server's data (users, SMS codes, tokens, QR accounts, orders, refunds, year
// checks, rides, news, app version): in memory, seeded from stubs/server-data/qrcode-server-data.json.
package com.prinolix.qrcode.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Holds all state behind synchronized methods, so concurrent requests see one consistent view;
 * reset, also run by the constructor, rereads the JSON resource and clears users, orders and test
 * overrides. Users are made on first sight of a phone and indexed by phone and by a sequential
 * uid, which the uid-taking handlers look up. Each handler returns an ack of respCode, respMsg and
 * data, "01" meaning success. Amounts are fen: unifiedOrder records an unpaid order, notifyPaid
 * settles it once into a balance, cloud card or year check, and busReaderRide charges only a
 * user's latest pulled code.
 */
public class QrcodeServerState {
    public static final String DATA_FILE = "/qrcode-server-data.json";
    private static final long SMS_VALID_MS = 5 * 60 * 1000;

    /** One user: phone, uid, token, QR account (null until opened) */
    public static class User {
        public String phone, uid, token, smsCode;
        public long smsTime;
        public boolean opened;
        public String qrCardNo, qrPayType, cardStatus = "1", lastQrcode;
        public long balance; // fen
        public final List<JsonObject> rides = new ArrayList<>();
        public final List<JsonObject> refunds = new ArrayList<>();
        public final List<JsonObject> careful = new ArrayList<>();
    }

    private final String host;
    private final SecureRandom random = new SecureRandom();
    private JsonObject data;
    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, User> usersByUid = new HashMap<>();
    /** merchantOrderNo -> order */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** cloud card no -> balance (fen) */
    public final Map<String, Long> cloudCards = new HashMap<>();
    private String paramVersion;
    private int version;
    private byte[] apk;
    private final Map<String, Integer> newsLimit = new HashMap<>();
    private final Map<String, String> carefulFee = new HashMap<>();
    private int seq;

    public QrcodeServerState(String host) {
        this.host = host;
        reset();
    }

    public synchronized void reset() {
        try (InputStream in = QrcodeServerState.class.getResourceAsStream(DATA_FILE)) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("data file " + DATA_FILE + " not readable", e);
        }
        usersByPhone.clear();
        usersByUid.clear();
        orders.clear();
        cloudCards.clear();
        for (JsonElement c : data.getAsJsonArray("cloudCards")) {
            cloudCards.put(str(c.getAsJsonObject(), "cardNo"), c.getAsJsonObject().get("balance").getAsLong());
        }
        paramVersion = str(data.getAsJsonObject("cityQrParamConfig"), "paramVersion");
        version = data.getAsJsonObject("appVersion").get("version").getAsInt();
        apk = defaultApk();
        newsLimit.clear();
        carefulFee.clear();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("carefulFee").entrySet()) {
            carefulFee.put(e.getKey(), e.getValue().getAsString());
        }
    }

    // ---- test-facing setters and reads ----

    public synchronized String lastSmsCode(String phone) {
        User u = usersByPhone.get(phone);
        return u == null ? null : u.smsCode;
    }

    /** Logs a user in without SMS: returns {uid, token} to store in SharePreferenceLogin. */
    public synchronized String[] loginUser(String phone) {
        User u = user(phone);
        u.token = UUID.randomUUID().toString().replace("-", "");
        return new String[]{u.uid, u.token};
    }

    /** Opens the user's QR account with a balance in fen. */
    public synchronized User openAccount(String phone, long balance) {
        User u = user(phone);
        open(u, str(data.getAsJsonObject("cityQrParamConfig"), "qrPayType"));
        u.balance = balance;
        return u;
    }

    public synchronized User getUser(String phone) {
        return usersByPhone.get(phone);
    }

    public synchronized void setParamVersion(String v) {
        paramVersion = v;
    }

    public synchronized void setVersion(int v) {
        version = v;
    }

    /** Bytes served at the versionCheck url; null makes the download fail (404). */
    public synchronized void setApk(byte[] bytes) {
        apk = bytes;
    }

    /** Keeps only the first count items of a news type ("1" news, "2" banners, "4" help); 0 = none. */
    public synchronized void setNewsCount(String type, int count) {
        newsLimit.put(type, count);
    }

    public synchronized void setCarefulFee(String type, String fen) {
        carefulFee.put(type, fen);
    }

    // ---- handlers (QrcodeServer dispatches here; each returns the Ack) ----

    synchronized boolean paramOutdated(String appParamVersion) {
        try {
            return appParamVersion != null && !appParamVersion.isEmpty()
                    && Long.parseLong(appParamVersion) < Long.parseLong(paramVersion);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    synchronized String checkToken(String uid, String token) {
        User u = usersByUid.get(uid);
        return u != null && u.token != null && u.token.equals(token) ? uid : null;
    }

    synchronized JsonObject loadQrcodeParam() {
        JsonObject config = data.getAsJsonObject("cityQrParamConfig").deepCopy();
        config.addProperty("paramVersion", paramVersion);
        JsonObject d = new JsonObject();
        d.add("cityQrParamConfig", config);
        return ack("01", "成功", d);
    }

    synchronized JsonObject querySms(JsonObject head, JsonObject body) {
        String phone = str(body, "phoneNum");
        if (!phone.matches("1\\d{10}")) {
            return ack("09", "手机号格式不正确", new JsonObject());
        }
        String expect = md5(str(head, "cityCode") + phone) + md5(str(head, "currentTime")).substring(0, 5);
        if (!expect.equals(str(body, "checkvalue"))) {
            return ack("09", "校验值错误", new JsonObject());
        }
        User u = user(phone);
        u.smsCode = String.format(Locale.US, "%06d", random.nextInt(1000000));
        u.smsTime = System.currentTimeMillis();
        System.out.println("[qrcode-server] SMS code for " + phone + ": " + u.smsCode);
        return ack("01", "验证码已发送", new JsonObject());
    }

    synchronized JsonObject login(JsonObject body) {
        User u = usersByPhone.get(str(body, "phoneNum"));
        if (u == null || u.smsCode == null || !u.smsCode.equals(str(body, "checkCode"))
                || System.currentTimeMillis() - u.smsTime > SMS_VALID_MS) {
            return ack("09", "验证码错误或已过期", new JsonObject());
        }
        u.smsCode = null; // one use
        u.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject d = new JsonObject();
        d.addProperty("uid", u.uid);
        d.addProperty("token", u.token);
        d.addProperty("phoneNum", u.phone);
        return ack("01", "登录成功", d);
    }

    synchronized JsonObject applyQrCard(String uid, JsonObject body) {
        User u = usersByUid.get(uid);
        if (!u.phone.equals(str(body, "phoneNum"))) {
            return ack("31", "手机号与登录用户不符", new JsonObject());
        }
        open(u, str(body, "qrPayType"));
        return ack("01", "开通成功", cardInfo(u));
    }

    synchronized JsonObject queryCardInfo(String uid) {
        User u = usersByUid.get(uid);
        return u.opened ? ack("01", "成功", cardInfo(u)) : ack("02", "未开通乘车码", new JsonObject());
    }

    synchronized JsonObject pullQrcode(String uid, JsonObject body) {
        User u = usersByUid.get(uid);
        if (!u.opened) {
            return ack("02", "未开通乘车码", new JsonObject());
        }
        if (!u.qrCardNo.equals(str(body, "qrCardNo"))) {
            return ack("98", "卡号错误", new JsonObject());
        }
        // 每次拉码生成新数据：卡号 + 时间 + 序号 + 随机数（十六进制）
        u.lastQrcode = u.qrCardNo + now() + String.format(Locale.US, "%06d%08X", ++seq, random.nextInt());
        JsonObject d = new JsonObject();
        d.addProperty("qrcodeData", u.lastQrcode);
        return ack("01", "成功", d);
    }

    synchronized JsonObject consumeDetailQuery(String uid) {
        User u = usersByUid.get(uid);
        JsonArray list = new JsonArray();
        for (int i = u.rides.size() - 1; i >= 0; i--) {
            list.add(u.rides.get(i));
        }
        JsonObject d = new JsonObject();
        d.add("consumeList", list);
        return ack("01", "成功", d);
    }

    synchronized JsonObject unifiedOrder(String uid, JsonObject body) {
        User u = usersByUid.get(uid);
        int amount = body.has("rechargeAmount") ? body.get("rechargeAmount").getAsInt() : 0;
        String payWay = str(body, "payWay");
        String purpose = str(body, "payPurpose");
        String plateOrderId = str(body, "plateOrderId");
        boolean known = false;
        for (JsonElement w : data.getAsJsonObject("cityQrParamConfig").getAsJsonArray("payWay")) {
            known |= payWay.equals(str(w.getAsJsonObject(), "payWayCode"));
        }
        if (!known) {
            return ack("31", "不支持的支付方式", new JsonObject());
        }
        JsonObject careful = null;
        if (!plateOrderId.isEmpty()) {
            for (JsonObject c : u.careful) {
                if (plateOrderId.equals(str(c, "plateOrderId"))) {
                    careful = c;
                }
            }
            if (careful == null) {
                return ack("31", "年审订单不存在", new JsonObject());
            }
            amount = Integer.parseInt(str(careful, "reviewAmount"));
        } else if ("02".equals(purpose)) {
            if (!cloudCards.containsKey(str(body, "cardNo"))) {
                return ack("98", "卡号不存在", new JsonObject());
            }
        } else if (!u.opened) {
            return ack("02", "未开通乘车码", new JsonObject());
        }
        if (amount <= 0) {
            return ack("31", "金额不正确", new JsonObject());
        }
        String no = "M" + now() + String.format(Locale.US, "%04d", ++seq);
        JsonObject order = new JsonObject();
        order.addProperty("merchantOrderNo", no);
        order.addProperty("uid", uid);
        order.addProperty("orderAmount", amount);
        order.addProperty("payPurpose", careful != null ? "04" : purpose);
        order.addProperty("cardNo", careful != null ? str(careful, "cardNo") : "02".equals(purpose) ? str(body, "cardNo") : u.qrCardNo);
        order.addProperty("plateOrderId", plateOrderId);
        order.addProperty("payWay", payWay);
        order.addProperty("orderStatus", "00");
        orders.put(no, order);
        JsonObject payParam = new JsonObject();
        payParam.addProperty("tn", "TN" + no);
        payParam.addProperty("orderStr", "app_id=YOUR_APP_ID&out_trade_no=" + no + "&total_amount=" + amount);
        payParam.addProperty("qrCode", host + "/pay/" + no);
        payParam.addProperty("appId", "YOUR_APP_ID");
        payParam.addProperty("partnerId", "1900000000");
        payParam.addProperty("prepayId", "wx" + no);
        payParam.addProperty("packageValue", "Sign=WXPay");
        payParam.addProperty("nonceStr", Long.toHexString(random.nextLong()));
        payParam.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        payParam.addProperty("sign", "");
        JsonObject d = new JsonObject();
        d.addProperty("merchantOderNo", no);
        d.addProperty("cardNo", str(order, "cardNo"));
        d.add("payParam", payParam);
        return ack("01", "下单成功", d);
    }

    synchronized JsonObject queryOrder(String uid, JsonObject body) {
        JsonObject order = orders.get(str(body, "selectPram"));
        if (order == null || !uid.equals(str(order, "uid"))) {
            return ack("31", "订单不存在", new JsonObject());
        }
        return ack("01", "成功", order.deepCopy());
    }

    synchronized boolean notifyPaid(String merchantOrderNo) {
        JsonObject order = orders.get(merchantOrderNo);
        if (order == null || "01".equals(str(order, "orderStatus"))) {
            return false;
        }
        order.addProperty("orderStatus", "01");
        long amount = order.get("orderAmount").getAsLong();
        User u = usersByUid.get(str(order, "uid"));
        String purpose = str(order, "payPurpose");
        if ("04".equals(purpose)) {
            for (JsonObject c : u.careful) {
                if (str(order, "plateOrderId").equals(str(c, "plateOrderId"))) {
                    c.addProperty("status", "01");
                }
            }
        } else if ("02".equals(purpose)) {
            cloudCards.put(str(order, "cardNo"), cloudCards.get(str(order, "cardNo")) + amount);
        } else {
            u.balance += amount;
        }
        return true;
    }

    synchronized boolean busReaderRide(String qrcodeData, int fare) {
        for (User u : usersByUid.values()) {
            if (qrcodeData != null && qrcodeData.equals(u.lastQrcode)) {
                if (u.balance < fare) {
                    return false;
                }
                u.balance -= fare;
                u.lastQrcode = null; // a code rides once
                JsonObject ride = new JsonObject();
                ride.addProperty("tradeTime", now());
                ride.addProperty("tradeAmount", fare);
                ride.addProperty("lineName", str(data, "rideLine"));
                ride.addProperty("qrCardNo", u.qrCardNo);
                ride.addProperty("balance", u.balance);
                u.rides.add(ride);
                return true;
            }
        }
        return false;
    }

    synchronized JsonObject applyRefund(String uid, JsonObject body) {
        User u = usersByUid.get(uid);
        if (!u.opened) {
            return ack("02", "未开通乘车码", new JsonObject());
        }
        long amount;
        try {
            amount = Long.parseLong(str(body, "orderMoney"));
        } catch (NumberFormatException e) {
            return ack("31", "退款金额不正确", new JsonObject());
        }
        if (amount <= 0 || amount > u.balance) {
            return ack("31", "退款金额不能超过余额", new JsonObject());
        }
        if (str(body, "refundReason").isEmpty()) {
            return ack("31", "请填写退款原因", new JsonObject());
        }
        u.balance -= amount; // 冻结，待审核
        JsonObject r = new JsonObject();
        r.addProperty("id", ++seq);
        r.addProperty("uid", uid);
        r.addProperty("appId", "YOUR_APP_ID");
        r.addProperty("appName", "秦皇岛公交");
        r.addProperty("phoneNum", u.phone);
        r.addProperty("qrCardNo", u.qrCardNo);
        r.addProperty("createTime", System.currentTimeMillis());
        r.addProperty("refundAmount", amount);
        r.addProperty("realRefundAmount", 0);
        r.addProperty("refundDays", 7);
        r.addProperty("refundReason", str(body, "refundReason"));
        r.addProperty("uniqueKey", str(body, "uniqueKey"));
        r.addProperty("auditStatus", "0");
        r.addProperty("auditTime", 0);
        r.addProperty("auditRemark", "审核中");
        r.add("refundDetailList", new JsonArray());
        u.refunds.add(r);
        JsonObject d = new JsonObject();
        d.addProperty("id", r.get("id").getAsInt());
        return ack("01", "申请已提交", d);
    }

    synchronized JsonObject getRefundRecord(String uid) {
        User u = usersByUid.get(uid);
        JsonArray list = new JsonArray();
        for (int i = u.refunds.size() - 1; i >= 0; i--) {
            list.add(u.refunds.get(i));
        }
        JsonObject records = new JsonObject();
        records.addProperty("total", list.size());
        records.add("list", list);
        JsonObject d = new JsonObject();
        d.add("data", records);
        return ack("01", "成功", d);
    }

    synchronized JsonObject cardCareful(String uid, JsonObject body) {
        User u = usersByUid.get(uid);
        String type = str(body, "type");
        String cardNo = str(body, "cardNo");
        if (!carefulFee.containsKey(type)) {
            return ack("31", "卡类型不正确", new JsonObject());
        }
        if (str(body, "name").isEmpty() || !str(body, "IDCard").matches("\\d{17}[\\dXx]")) {
            return ack("31", "姓名或身份证号不正确", new JsonObject());
        }
        boolean known = false;
        for (JsonElement c : data.getAsJsonArray("concessionCards")) {
            known |= cardNo.equals(str(c.getAsJsonObject(), "cardNo")) && type.equals(str(c.getAsJsonObject(), "type"));
        }
        if (!known) {
            return ack("31", "卡号不存在或卡类型不符", new JsonObject());
        }
        String fee = carefulFee.get(type);
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("cardNo", cardNo);
        c.addProperty("name", str(body, "name"));
        c.addProperty("submitDate", now());
        c.addProperty("status", "0".equals(fee) ? "01" : "00"); // 00 待缴费, 01 审核通过
        c.addProperty("reviewAmount", fee);
        c.addProperty("plateOrderId", "P" + now() + String.format(Locale.US, "%04d", ++seq));
        u.careful.add(c);
        JsonObject d = new JsonObject();
        d.addProperty("reviewAmount", fee);
        d.addProperty("plateOrderId", str(c, "plateOrderId"));
        return ack("01", "提交成功", d);
    }

    synchronized JsonObject queryCardCareful(String uid) {
        JsonArray list = new JsonArray();
        for (JsonObject c : usersByUid.get(uid).careful) {
            list.add(c);
        }
        JsonObject d = new JsonObject();
        d.add("reviewList", list);
        return ack("01", "成功", d);
    }

    synchronized JsonObject queryNewsList(JsonObject body) {
        String type = str(body, "type");
        Integer limit = newsLimit.get(type);
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("news")) {
            if (type.equals(str(e.getAsJsonObject(), "type")) && (limit == null || list.size() < limit)) {
                list.add(item(e.getAsJsonObject()));
            }
        }
        JsonObject d = new JsonObject();
        d.add("contentList", list);
        return ack("01", "成功", d);
    }

    synchronized JsonObject queryNewsDetail(JsonObject body) {
        for (JsonElement e : data.getAsJsonArray("news")) {
            if (str(e.getAsJsonObject(), "contentId").equals(str(body, "contentId"))) {
                JsonObject it = item(e.getAsJsonObject());
                JsonObject d = new JsonObject();
                d.addProperty("contentId", str(it, "contentId"));
                d.addProperty("contentType", str(it, "contentType"));
                d.addProperty("content", str(it, "content"));
                return ack("01", "成功", d);
            }
        }
        return ack("31", "内容不存在", new JsonObject());
    }

    synchronized JsonObject versionCheck() {
        JsonObject d = new JsonObject();
        d.addProperty("version", version);
        d.addProperty("url", host + "/apk/" + str(data.getAsJsonObject("appVersion"), "apkName"));
        return ack("01", "成功", d);
    }

    /** GET: /img/N.png (a small PNG), /page/NAME.html, /apk/NAME (the APK bytes); null = 404. */
    synchronized byte[] file(String path) {
        if (path.matches("/img/\\d+\\.png")) {
            int n = Integer.parseInt(path.replaceAll("\\D", ""));
            return png(Color.getHSBColor((n * 0.17f) % 1f, 0.6f, 0.9f));
        }
        if (path.matches("/page/\\w+\\.html")) {
            return ("<html><head><meta charset=\"UTF-8\"></head><body><h3>乘车码使用指南</h3>"
                    + "<p>打开乘车码，对准车载机扫码即可乘车。</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        if (path.equals("/apk/" + str(data.getAsJsonObject("appVersion"), "apkName"))) {
            return apk;
        }
        return null;
    }

    // ---- helpers ----

    private User user(String phone) {
        User u = usersByPhone.get(phone);
        if (u == null) {
            u = new User();
            u.phone = phone;
            u.uid = String.format(Locale.US, "U%08d", usersByPhone.size() + 1);
            usersByPhone.put(phone, u);
            usersByUid.put(u.uid, u);
        }
        return u;
    }

    private void open(User u, String qrPayType) {
        if (!u.opened) {
            u.opened = true;
            u.qrCardNo = "8601" + u.phone + String.format(Locale.US, "%05d", usersByPhone.size());
            u.qrPayType = qrPayType;
        }
    }

    private static JsonObject cardInfo(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("qrCardNo", u.qrCardNo);
        d.addProperty("platformUserId", u.uid);
        d.addProperty("cardStatus", u.cardStatus);
        d.addProperty("balance", u.balance);
        d.addProperty("qrPayType", u.qrPayType);
        JsonArray bind = new JsonArray();
        JsonObject way = new JsonObject();
        way.addProperty("payWayCode", "00");
        bind.add(way);
        d.add("bindWay", bind);
        return d;
    }

    private JsonObject item(JsonObject src) {
        JsonObject it = src.deepCopy();
        it.remove("type");
        for (String k : new String[]{"contentImage", "content"}) {
            if (str(it, k).startsWith("/")) {
                it.addProperty(k, host + str(it, k));
            }
        }
        return it;
    }

    static JsonObject ack(String code, String msg, JsonObject d) {
        JsonObject a = new JsonObject();
        a.addProperty("respCode", code);
        a.addProperty("respMsg", msg);
        a.add("data", d);
        return a;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(Color color) {
        try {
            BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 32; y++) {
                    img.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small unsigned zip: downloads fine, refused by the signature check. */
    private static byte[] defaultApk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(new byte[2048]);
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
