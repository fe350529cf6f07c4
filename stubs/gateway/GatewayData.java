/*
 * Stand-in for the app's server (not served here): the state it holds and the actions of the
 * app's start chain, worked out on the data loaded from data.json. State lives in memory only.
 */
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class GatewayData {

    /** Actions a caller may use without the token of a logged-in user. */
    static final Set<String> OPEN_ACTIONS = Set.of("appMarket.appMarket.appLogin",
            "appMarket.appMarket.uat.appLogin", "microSession.create.secretkey",
            "appMarket.appMarket.captchaGet", "appMarket.appMarket.captchaCheck",
            "appMarket.appMarket.sms.requestValiCode", "appMarket.appMarket.captchaLogin");

    private static final int PUZZLE_WIDTH = 310, PUZZLE_HEIGHT = 155, PIECE = 47, PIECE_TOP = 5, PUZZLE_TOLERANCE = 5;
    /** The colour of the puzzle's gap. */
    private static final int GAP_COLOUR = 0xFF303030;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JSONObject store;
    private final String publicKey;
    /** token -> account, filled at login. */
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    /** userId -> last push binding of that user. */
    private final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    /** puzzle token -> x of the puzzle's gap, until the position is checked once. */
    private final Map<String, Integer> puzzles = new ConcurrentHashMap<>();
    /** phone -> the SMS code last sent to it. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    private GatewayData(JSONObject store) throws NoSuchAlgorithmException {
        this.store = store;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        this.publicKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
    }

    static GatewayData load(byte[] json) throws IOException {
        try {
            return new GatewayData(JSON.parseObject(new String(json, StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** The account logged in with this token, or null. */
    JSONObject account(String token) {
        return token == null ? null : sessions.get(token);
    }

    /**
     * Runs an action and answers the body of the envelope, or null for an unknown action. data is
     * the request's data as an object; rawData is the value as sent (text when it came as text).
     */
    JSONObject call(String action, JSONObject account, JSONObject data, Object rawData) {
        switch (action) {
            case "appMarket.appMarket.appLogin":
            case "appMarket.appMarket.uat.appLogin":
                return login(data);
            case "microSession.create.secretkey":
                return body(false, 1, "密钥交换暂不可用", null);
            case "appMarket.appMarket.agentUser.getShopInfo":
                return shopInfo(account, data);
            case "appMarket.appMarket.home.appHomePage280":
                return homePage(account);
            case "appMarket.appMarket.ship.lastShipCnt":
                return lastShipCount(account);
            case "appMarket.appMarket.home.appMessageCenterPage":
                return messages(account, data);
            case "ydmessage.push.bindDevice":
                return bindDevice(account, data, rawData);
            case "weex.wt.deviceinfo.updateInfo":
                return updateInfo(data);
            case "appMarket.appMarket.captchaGet":
                return captchaGet();
            case "appMarket.appMarket.captchaCheck":
                return captchaCheck(data);
            case "appMarket.appMarket.sms.requestValiCode":
                return requestValiCode(data);
            case "appMarket.appMarket.captchaLogin":
                return captchaLogin(data);
            default:
                return null;
        }
    }

    private JSONObject login(JSONObject data) {
        String phone = data.getString("mobile") != null ? data.getString("mobile") : data.getString("phone");
        String password = data.getString("password");
        JSONObject account = accountOf(phone);
        if (account == null || password == null || !account.getString("password").equalsIgnoreCase(password)) {
            JSONObject body = body(false, 1001, "账号或密码错误", null);
            body.put("remark", "账号或密码错误");
            return body;
        }
        return signIn(account);
    }

    private JSONObject accountOf(String phone) {
        for (Object o : store.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("phone").equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** Opens a session for the account and answers the login body with its token. */
    private JSONObject signIn(JSONObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        JSONObject body = body(true, 0, "登录成功", account.getJSONObject("user"));
        body.put("token", token);
        body.put("publicKey", publicKey);
        body.put("openid", account.getJSONObject("user").getString("userId"));
        body.put("remark", "");
        return body;
    }

    /** type "setting" answers the shop's settings; any other type the account's profile. */
    private JSONObject shopInfo(JSONObject account, JSONObject data) {
        JSONObject user = account.getJSONObject("user");
        String agentId = data.getString("agentId");
        if (agentId != null && !agentId.equals(user.getString("agentId"))) {
            return body(false, 1003, "无权查看该门店", null);
        }
        return body(true, 0, "", "setting".equals(data.getString("type")) ? account.getJSONObject("setting") : user);
    }

    /** Counts of the agent's parcels: in store, by notice state, arrived and signed today. */
    private JSONObject homePage(JSONObject account) {
        String today = LocalDate.now().toString();
        int inStore = 0, waitNotice = 0, noticeFail = 0, noticeTimeout = 0, arrived = 0, signed = 0;
        for (JSONObject ship : ships(account)) {
            boolean stored = "arrive".equals(ship.getString("status"));
            String notice = ship.getString("noticeState");
            inStore += stored ? 1 : 0;
            waitNotice += stored && "wait".equals(notice) ? 1 : 0;
            noticeFail += stored && "fail".equals(notice) ? 1 : 0;
            noticeTimeout += stored && "timeout".equals(notice) ? 1 : 0;
            arrived += onDay(ship.getString("arriveTime"), today) ? 1 : 0;
            signed += "sign".equals(ship.getString("status")) && onDay(ship.getString("signTime"), today) ? 1 : 0;
        }
        JSONObject d = new JSONObject(true);
        d.put("totalNumber", String.valueOf(inStore));
        d.put("waitNoticeCount", String.valueOf(waitNotice));
        d.put("arriveCount", String.valueOf(arrived));
        d.put("waitSignCount", String.valueOf(inStore));
        d.put("signCount", String.valueOf(signed));
        d.put("smsFailCount", String.valueOf(noticeFail));
        d.put("timeOutCount", String.valueOf(noticeTimeout));
        d.put("smsCountUsable", String.valueOf(account.getIntValue("smsCountUsable")));
        // This server holds no scan lists, complaints, uploads, mails or payments. The complaint
        // count goes under its field's name and under its accessors' name.
        for (String none : new String[]{"scanCodeListCount", "complaintPendNewCount", "complaintPendCount", "scanFailCount",
                "uploadFailCount", "mailCount", "payFeeFailNum"}) {
            d.put(none, "0");
        }
        return body(true, 0, "", d);
    }

    /** Yesterday's parcels: arrived, picked up (signed) and out (signed or returned). */
    private JSONObject lastShipCount(JSONObject account) {
        String yesterday = LocalDate.now().minusDays(1).toString();
        int arrived = 0, picked = 0, out = 0;
        for (JSONObject ship : ships(account)) {
            String status = ship.getString("status");
            boolean leftYesterday = onDay(ship.getString("signTime"), yesterday);
            arrived += onDay(ship.getString("arriveTime"), yesterday) ? 1 : 0;
            picked += "sign".equals(status) && leftYesterday ? 1 : 0;
            out += ("sign".equals(status) || "return".equals(status)) && leftYesterday ? 1 : 0;
        }
        JSONObject d = new JSONObject(true);
        d.put("pick", String.valueOf(picked));
        d.put("arrive", String.valueOf(arrived));
        d.put("out", String.valueOf(out));
        return body(true, 0, "", d);
    }

    /** The agent's messages and those for all agents, newest first; noticeStatus > 0 picks a type. */
    private JSONObject messages(JSONObject account, JSONObject data) {
        String agentId = account.getJSONObject("user").getString("agentId");
        int type = data.getIntValue("noticeStatus");
        JSONArray found = new JSONArray();
        for (Object o : store.getJSONArray("messages")) {
            JSONObject m = (JSONObject) o;
            String to = m.getString("agentId");
            if ((to == null || to.isEmpty() || to.equals(agentId)) && (type <= 0 || m.getIntValue("type") == type)) {
                found.add(m);
            }
        }
        found.sort((a, b) -> ((JSONObject) b).getString("applyTime").compareTo(((JSONObject) a).getString("applyTime")));
        JSONObject d = new JSONObject(true);
        d.put("list", page(found, data));
        d.put("pageTotal", found.size());
        return body(true, 0, "", d);
    }

    /** Keeps the push binding of the user; data that is not JSON (still encrypted) is refused. */
    private JSONObject bindDevice(JSONObject account, JSONObject data, Object rawData) {
        if (data.getString("clientId") == null) {
            return body(false, 1004, rawData instanceof String ? "设备信息无法解密" : "缺少clientId", null);
        }
        devices.put(account.getJSONObject("user").getString("userId"), data);
        return body(true, 0, "绑定成功", null);
    }

    /** Answers the newest release when it is newer than the caller's version code. */
    private JSONObject updateInfo(JSONObject data) {
        JSONObject release = store.getJSONObject("appRelease");
        long current;
        try {
            current = Long.parseLong(data.getString("versioncode"));
        } catch (NumberFormatException e) {
            return body(false, 1002, "版本号格式错误", null);
        }
        if (release.getLongValue("versionCode") <= current) {
            return body(true, 0, "已是最新版本", null);
        }
        JSONObject d = release.clone();
        d.put("version", release.getString("versionName"));
        return body(true, 0, "", d);
    }

    /** The puzzle picture: a background with a dark gap at a random x and the piece cut from it. */
    private JSONObject captchaGet() {
        int x = PUZZLE_WIDTH / 4 + RANDOM.nextInt(PUZZLE_WIDTH * 3 / 4 - PIECE - 10);
        int[] background = new int[PUZZLE_WIDTH * PUZZLE_HEIGHT];
        int[] piece = new int[PIECE * PUZZLE_HEIGHT];
        for (int py = 0; py < PUZZLE_HEIGHT; py++) {
            for (int px = 0; px < PUZZLE_WIDTH; px++) {
                int colour = 0xFF000000 | (40 + px * 200 / PUZZLE_WIDTH) << 16 | (120 + py * 100 / PUZZLE_HEIGHT) << 8 | 180;
                boolean gap = px >= x && px < x + PIECE && py >= PIECE_TOP && py < PIECE_TOP + PIECE;
                background[py * PUZZLE_WIDTH + px] = gap ? GAP_COLOUR : colour;
                if (gap) {
                    piece[py * PIECE + px - x] = colour;
                }
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        puzzles.put(token, x);
        JSONObject d = new JSONObject(true);
        d.put("token", token);
        d.put("captchaType", "blockPuzzle");
        d.put("originalImageBase64", png(PUZZLE_WIDTH, PUZZLE_HEIGHT, background));
        d.put("jigsawImageBase64", png(PIECE, PUZZLE_HEIGHT, piece));
        return captchaBody(true, "0000", "", d);
    }

    /** A token is checked once: the sent x must lie within PUZZLE_TOLERANCE of the gap. */
    private JSONObject captchaCheck(JSONObject data) {
        Integer gap = data.getString("token") == null ? null : puzzles.remove(data.getString("token"));
        if (gap == null) {
            return captchaBody(false, "6110", "验证码已失效，请重新获取", null);
        }
        JSONObject point = parse(data.getString("pointJson"));
        if (point == null || point.getInteger("x") == null || Math.abs(point.getIntValue("x") - gap) > PUZZLE_TOLERANCE) {
            return captchaBody(false, "6111", "验证失败", null);
        }
        JSONObject d = new JSONObject(true);
        d.put("result", true);
        d.put("token", data.getString("token"));
        d.put("captchaType", data.getString("captchaType"));
        return captchaBody(true, "0000", "", d);
    }

    /** Makes and keeps a six-digit code for the phone; a login code only for a held account. */
    private JSONObject requestValiCode(JSONObject data) {
        String phone = data.getString("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return body(false, 1006, "手机号格式错误", null);
        }
        if ("login_dynamic".equals(data.getString("type")) && accountOf(phone) == null) {
            return body(false, 1007, "该手机号未注册", null);
        }
        smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return body(true, 0, "验证码已发送", null);
    }

    /** Logs in with the code last sent to the phone; the code is used up by a login. */
    private JSONObject captchaLogin(JSONObject data) {
        String phone = data.getString("mobile") != null ? data.getString("mobile") : data.getString("phone");
        String code = phone == null ? null : smsCodes.get(phone);
        JSONObject account = accountOf(phone);
        if (code == null || account == null || !code.equals(data.getString("captcha"))) {
            JSONObject body = body(false, 1005, "验证码错误或已失效", null);
            body.put("remark", "验证码错误或已失效");
            return body;
        }
        smsCodes.remove(phone);
        return signIn(account);
    }

    /** The SMS code last sent to this phone, or null: the stand-in sends no SMS. */
    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private static JSONObject captchaBody(boolean success, String repCode, String repMsg, JSONObject repData) {
        JSONObject body = new JSONObject(true);
        body.put("success", success);
        body.put("error", !success);
        body.put("repCode", repCode);
        body.put("repMsg", repMsg);
        body.put("repData", repData);
        return body;
    }

    private static JSONObject parse(String json) {
        try {
            return json == null ? null : JSON.parseObject(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Base64 of an RGBA PNG of the ARGB pixels. */
    private static String png(int width, int height, int[] argb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    int c = argb[y * width + x];
                    raw.write(c >> 16 & 0xFF);
                    raw.write(c >> 8 & 0xFF);
                    raw.write(c & 0xFF);
                    raw.write(c >>> 24);
                }
            }
            ByteArrayOutputStream deflated = new ByteArrayOutputStream();
            try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
                raw.writeTo(out);
            }
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            file.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(file, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 6, 0, 0, 0}).array());
            chunk(file, "IDAT", deflated.toByteArray());
            chunk(file, "IEND", new byte[0]);
            return Base64.getEncoder().encodeToString(file.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream file, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        file.write(ByteBuffer.allocate(4).putInt(data.length).array());
        file.write(type.getBytes(StandardCharsets.US_ASCII));
        file.write(data);
        file.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** HTTP-DNS: the addresses of the host's network lines, as data.json lists them. */
    JSONObject lineIps(String host) {
        JSONObject lines = store.getJSONObject("lines");
        JSONObject d = new JSONObject(true);
        d.put("host", host);
        d.put("ips", lines == null || host == null || lines.getJSONArray(host) == null ? new JSONArray() : lines.getJSONArray(host));
        return d;
    }

    /** Picture service: rows of one picType, paged by pageNum/pageSize. */
    JSONObject pictureRows(JSONObject req) {
        JSONArray found = pictures(req.getString("picType"));
        JSONObject d = new JSONObject(true);
        d.put("rows", page(found, req));
        d.put("total", found.size());
        return result(d);
    }

    /** Picture service: the home banners of one picType ("1" unless given), pop-ups apart. */
    JSONObject shufflingPhotos(JSONObject req) {
        JSONArray banner = new JSONArray();
        JSONArray pop = new JSONArray();
        for (Object o : pictures(req.getString("picType") == null ? "1" : req.getString("picType"))) {
            (((JSONObject) o).getBooleanValue("pop") ? pop : banner).add(o);
        }
        JSONObject d = new JSONObject(true);
        d.put("banner", banner);
        d.put("pop", pop);
        return result(d);
    }

    private JSONArray pictures(String picType) {
        JSONArray found = new JSONArray();
        for (Object o : store.getJSONArray("pictures")) {
            if (Objects.equals(picType, ((JSONObject) o).getString("picType"))) {
                found.add(o);
            }
        }
        return found;
    }

    private static JSONObject result(JSONObject data) {
        JSONObject answer = new JSONObject(true);
        answer.put("result", true);
        answer.put("data", data);
        return answer;
    }

    private Iterable<JSONObject> ships(JSONObject account) {
        String agentId = account.getJSONObject("user").getString("agentId");
        return store.getJSONArray("ships").stream().map(o -> (JSONObject) o)
                .filter(s -> agentId.equals(s.getString("agentId")))::iterator;
    }

    private static boolean onDay(String time, String day) {
        return time != null && time.startsWith(day);
    }

    /** One page of the list; pageNum counts from 1, pageSize defaults to 20. */
    private static JSONArray page(JSONArray all, JSONObject req) {
        int num = Math.max(1, parseInt(req.getString("pageNum"), 1));
        int size = Math.max(1, parseInt(req.getString("pageSize"), 20));
        int from = Math.min(all.size(), (num - 1) * size);
        return new JSONArray(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int parseInt(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static JSONObject body(boolean result, int code, String message, Object data) {
        JSONObject body = new JSONObject(true);
        body.put("result", result);
        body.put("code", code);
        body.put("message", message);
        body.put("data", data);
        return body;
    }
}
