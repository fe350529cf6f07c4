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
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

final class GatewayData {

    /** Actions a caller may use without the token of a logged-in user. */
    static final Set<String> OPEN_ACTIONS = Set.of("appMarket.appMarket.appLogin",
            "appMarket.appMarket.uat.appLogin", "microSession.create.secretkey",
            "appMarket.appMarket.sms.requestValiCode", "appMarket.appMarket.agentUser.findPasswordNew",
            "appMarket.appMarket.agentUser.findPassword", "appMarket.appMarket.agentUser.registerCode",
            "appMarket.appMarket.agentUser.checkSmsCaptcha", "appMarket.appMarket.agentUser.registerNew",
            "appstore.defined.updateInfo", "configcenter.config.gwpull",
            "appMarket.appMarket.captchaGet", "appMarket.appMarket.captchaCheck", "appMarket.appMarket.captchaLogin");

    private static final int PUZZLE_WIDTH = 310, PUZZLE_HEIGHT = 155, PIECE = 47, PIECE_TOP = 5, PUZZLE_TOLERANCE = 5;
    /** The colour of the puzzle's gap. */
    private static final int GAP_COLOUR = 0xFF303030;
    private static final SecureRandom RANDOM = new SecureRandom();

    final JSONObject store;
    private final String publicKey;
    /** The pair whose public half the login hands out; its private half answers the key exchange. */
    private final KeyPair keyPair;
    /** userId -> the 3DES key of that user's last key exchange (client part + server part). */
    private final Map<String, String> sessionKeys = new ConcurrentHashMap<>();
    /** token -> account, filled at login. */
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    /** puzzle token -> x of the puzzle's gap, until the position is checked once. */
    private final Map<String, Integer> puzzles = new ConcurrentHashMap<>();
    /** phone -> the last SMS code sent to it, with its type ("type:code"). */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Phones whose SMS code passed the first step of registration. */
    private final Set<String> registerAllowed = ConcurrentHashMap.newKeySet();
    /** Phones whose SMS code passed the first step of password recovery. */
    private final Set<String> resetAllowed = ConcurrentHashMap.newKeySet();
    /** userId -> last push binding of that user. */
    private final Map<String, JSONObject> devices = new ConcurrentHashMap<>();

    private GatewayData(JSONObject store) throws NoSuchAlgorithmException {
        this.store = store;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        this.keyPair = generator.generateKeyPair();
        this.publicKey = Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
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
                return secretKey(account, rawData);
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
            case "appMarket.appstore.info":
                return updateInfo(data);
            case "appMarket.appMarket.ship.updateShipStateBatch":
                return updateShipStateBatch(account, data);
            // login-onboarding: SMS codes, password recovery and change, account closing
            case "appMarket.appMarket.sms.requestValiCode":
                return sendSmsCode(data);
            case "appMarket.appMarket.agentUser.findPasswordNew":
            case "appMarket.appMarket.agentUser.findPassword":
                return findPassword(data);
            case "appMarket.appMarket.agentUser.registerCode":
                return accountByPhone(data.getString("phone")) != null
                        ? body(false, 2013, "该手机号已注册", null) : sendSmsCode(data);
            case "appMarket.appMarket.agentUser.checkSmsCaptcha":
                if (!takeSmsCode(data.getString("phone"), data.getString("type"), data.getString("captcha"))) {
                    return body(false, 2003, "验证码错误或已失效", null);
                }
                registerAllowed.add(data.getString("phone"));
                return body(true, 0, "验证成功", null);
            case "appMarket.appMarket.agentUser.registerNew":
                return registerStore(data);
            case "appMarket.appMarket.agentInfo.addrEditDetail":
                return profileDetail(account);
            case "appMarket.appMarket.agentInfo.editAgentInfo361":
                return editProfile(account, data);
            case "appMarket.appMarket.sensitiveCheckResp":
                return sensitiveCheck(data);
            case "appMarket.appMarket.standard.selectAllStatus":
                return standardStatus(account, data);
            case "appMarket.appMarket.agentInfo.queryBranch":
            case "appMarket.appMarket.agentInfo.queryBranchAssign":
                return queryBranches(data);
            case "appMarket.appMarket.agentInfo.queryAssign":
                return queryAssigns(data);
            case "appMarket.appMarket.agentInfo.queryBranchInfo":
                return branchInfo(account);
            case "appMarket.appMarket.agentUser.modifyPasswordNew":
                return modifyPassword(account, data);
            case "appMarket.appMarket.agentInfo.cancelDetail":
                return cancelDetail(account);
            case "appMarket.appMarket.agentInfo.agentCancel":
                return agentCancel(account, data);
            case "appMarket.appMarket.agentInfo.agentCancelConfirm":
                return agentCancelConfirm(account, data);
            // home shell: complaints
            case "appMarket.appMarket.complainApp.list":
                return complaintList(account, data);
            case "appMarket.appMarket.complainApp.listCount":
                return complaintCount(account, data);
            case "appMarket.appMarket.complainApp.detail":
                return complaintDetail(account, data);
            case "appMarket.appMarket.complainApp.remark":
                return complaintLog(account, data, "备注", data.getString("content"));
            case "appMarket.appMarket.complainApp.call":
                return complaintCall(account, data);
            case "appMarket.appMarket.complainApp.over":
                return complaintOver(account, data);
            case "appMarket.appMarket.complainApp.source":
                return body(true, 0, "", store.getJSONArray("complainSources"));
            // home shell: move parcels to another shelf
            case "appMarket.appMarket.ship.moveShipCheck340":
                return moveCheck(account, data);
            case "appMarket.appMarket.ship.moveShip":
                return moveShips(account, new JSONArray(java.util.List.of(data)));
            case "appMarket.appMarket.ship.moveShipBatch350":
                return moveShips(account, data.getJSONArray("items"));
            // home shell: freight quote
            case "aapp.agentAppServer.queryFreight":
                return freight(data);
            // home shell: collect a fee online
            case "aapp.agentAppServer.alipay":
                return payOrder(account, data);
            // home shell: message centre by day and one message
            case "appMarket.appMarket.home.pageTimeQuery":
                return messagesByDay(account, data);
            case "appMarket.appMarket.home.appMessageById":
                return message(account, data);
            // home shell: timed-out parcels
            case "appMarket.appMarket.ship.timeOutShip280":
                return timedOut(account, data);
            // home shell: failed scan uploads
            case "aapp.agentAppServer.failList":
                return failedUploads(account, data);
            case "aapp.agentAppServer.repeatArriveShipBatch":
                return uploadAgain(account, data);
            // home shell: store cameras
            case "apiEndPoint.apiEndPoint.deviceLocal.findDeviceLocalInfoAllByRegistDeviceCode":
                return body(true, 0, "", cameras(data.getString("registDeviceCode"), null));
            case "apiEndPoint.apiEndPoint.deviceLocal.changeChannelAliasName":
                return renameCamera(data);
            case "apiEndPoint.apiEndPoint.deviceLocal.changeChannelDefultByChannelCode":
                return defaultCamera(data);
            // home shell: the discover tab's pages
            case "mailingMarket.mailingMarket.qrcode.getFindUrl":
                return body(true, 0, "", store.getJSONObject("findUrls"));
            // send-pickup: the pick-up orders of the store, by state or searched
            case "mailingMarket.mailingMarket.mailOrder.queryCollectList134":
                return collectOrders(account, data);
            // platform-sdk actions
            case "appstore.defined.updateInfo":
                return appStoreUpdate(data);
            // login-onboarding: the puzzle before an SMS code, and logging in by that code
            case "appMarket.appMarket.captchaGet":
                return captchaGet();
            case "appMarket.appMarket.captchaCheck":
                return captchaCheck(data);
            case "appMarket.appMarket.captchaLogin":
                return captchaLogin(data);
            default:
                for (PartActions part : PartActions.ALL) {
                    JSONObject body = part.call(this, action, account, data);
                    if (body != null) {
                        return body;
                    }
                }
                return null;
        }
    }

    private JSONObject login(JSONObject data) {
        String phone = data.getString("mobile") != null ? data.getString("mobile") : data.getString("phone");
        String password = data.getString("password");
        JSONObject account = accountByPhone(phone);
        if (account == null || password == null || !account.getString("password").equalsIgnoreCase(password)) {
            JSONObject body = body(false, 1001, "账号或密码错误", null);
            body.put("remark", "账号或密码错误");
            return body;
        }
        return signIn(account);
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

    /**
     * Counts of the agent's parcels: in store, by notice state, arrived and signed today; its complaints
     * to handle, failed scans and uploads, send orders of today and dispatch fees that failed to be withheld.
     */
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
        int complaintsPending = 0;
        for (JSONObject c : complaints(account, new JSONObject())) {
            complaintsPending += "1".equals(c.getString("state")) ? 1 : 0;
        }
        // The complaint count goes under its field's name and under its accessors' name.
        d.put("complaintPendNewCount", String.valueOf(complaintsPending));
        d.put("complaintPendCount", String.valueOf(complaintsPending));
        String agentId = account.getJSONObject("user").getString("agentId");
        d.put("scanFailCount", String.valueOf(ofAgent("scanFails", agentId, o -> true)));
        d.put("uploadFailCount", String.valueOf(ofAgent("uploadFails", agentId, o -> true)));
        d.put("mailCount", String.valueOf(ofAgent("collectOrders", agentId, o -> onDay(o.getString("createTime"), today)
                && !SendPickupActions.CANCELLED.equals(o.getString("collectState")))));
        // the dispatch fees that failed to be withheld in the last 31 days, the days that the home row opens
        String monthAgo = LocalDate.now().minusDays(31).toString();
        int payFeeFails = 0;
        for (JSONObject record : AccountActions.records(this, account, null, null)) {
            payFeeFails += record.getIntValue("status") == 3 && record.getString("arriveTime").compareTo(monthAgo) >= 0 ? 1 : 0;
        }
        d.put("payFeeFailNum", String.valueOf(payFeeFails));
        // This server holds no customers' scan-code pick-up requests.
        d.put("scanCodeListCount", "0");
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
    /**
     * The key exchange: the client's random part comes RSA-encrypted with the login's public key;
     * the answer's serverPart is a random part encrypted with the private key, which the client
     * opens with the public key. Both parts make the user's 3DES key, kept for its encrypted data.
     */
    private JSONObject secretKey(JSONObject account, Object rawData) {
        if (account == null || !(rawData instanceof String)) {
            return body(false, 1004, account == null ? "登录已失效" : "缺少密钥数据", null);
        }
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            String clientPart = new String(rsa.doFinal(Base64.getMimeDecoder().decode((String) rawData)), StandardCharsets.UTF_8);
            StringBuilder serverPart = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                serverPart.append(RANDOM.nextInt(10));
            }
            rsa.init(Cipher.ENCRYPT_MODE, keyPair.getPrivate());
            sessionKeys.put(account.getJSONObject("user").getString("userId"), clientPart + serverPart);
            JSONObject body = body(true, 0, "", null);
            body.put("serverPart", Base64.getEncoder().encodeToString(
                    rsa.doFinal(serverPart.toString().getBytes(StandardCharsets.UTF_8))));
            return body;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return body(false, 1004, "密钥数据无法解密", null);
        }
    }

    private JSONObject bindDevice(JSONObject account, JSONObject data, Object rawData) {
        String key = sessionKeys.get(account.getJSONObject("user").getString("userId"));
        if (rawData instanceof String && data.isEmpty() && key != null) {
            try {
                Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                        .generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
                data = JSON.parseObject(new String(des.doFinal(Base64.getMimeDecoder().decode((String) rawData)),
                        StandardCharsets.UTF_8));
            } catch (GeneralSecurityException | RuntimeException e) {
                data = new JSONObject();
            }
        }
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
        d.put("packageUrl", packageUrl(release));
        return body(true, 0, "", d);
    }

    /** Scanned waybills of the agent take the batch's state; one unknown waybill refuses the batch. */
    private JSONObject updateShipStateBatch(JSONObject account, JSONObject data) {
        String state = data.getString("state");
        JSONArray items = data.getJSONArray("items");
        if (state == null || items == null || items.isEmpty()) {
            return body(false, 1006, "缺少运单或状态", null);
        }
        JSONArray found = new JSONArray();
        for (Object o : items) {
            String shipId = ((JSONObject) o).getString("shipId");
            JSONObject match = null;
            for (JSONObject ship : ships(account)) {
                match = ship.getString("shipId").equals(shipId) ? ship : match;
            }
            if (match == null) {
                return body(false, 1005, "运单不存在: " + shipId, null);
            }
            found.add(match);
        }
        for (Object ship : found) {
            ((JSONObject) ship).put("scanState", state);
        }
        JSONObject d = new JSONObject(true);
        d.put("count", found.size());
        return body(true, 0, "", d);
    }

    // ---- home shell: complaints ----

    /**
     * The store's work orders of one state (queryTab), complaint day in the period and source,
     * newest first; a page of them grouped by complaint day with each day's count.
     */
    private JSONObject complaintList(JSONObject account, JSONObject data) {
        JSONArray found = new JSONArray();
        for (JSONObject c : complaints(account, data)) {
            if (data.getString("queryTab") == null || data.getString("queryTab").equals(c.getString("state"))) {
                found.add(c);
            }
        }
        found.sort((a, b) -> ((JSONObject) b).getString("complaintTime").compareTo(((JSONObject) a).getString("complaintTime")));
        Map<String, Integer> perDay = new java.util.HashMap<>();
        for (Object o : found) {
            perDay.merge(((JSONObject) o).getString("complaintTime").substring(0, 10), 1, Integer::sum);
        }
        JSONArray days = new JSONArray();
        JSONObject day = null;
        for (Object o : page(found, data)) {
            String date = ((JSONObject) o).getString("complaintTime").substring(0, 10);
            if (day == null || !date.equals(day.getString("date"))) {
                day = new JSONObject(true);
                day.put("date", date);
                day.put("count", perDay.get(date));
                day.put("recordList", new JSONArray());
                days.add(day);
            }
            day.getJSONArray("recordList").add(o);
        }
        return body(true, 0, "", days);
    }

    /** Number of the store's work orders in the period and source, by state "1", "2" and "3". */
    private JSONObject complaintCount(JSONObject account, JSONObject data) {
        JSONObject d = new JSONObject(true);
        for (String state : new String[]{"1", "2", "3"}) {
            d.put(state, 0);
        }
        for (JSONObject c : complaints(account, data)) {
            d.put(c.getString("state"), d.getIntValue(c.getString("state")) + 1);
        }
        return body(true, 0, "", d);
    }

    private JSONObject complaintDetail(JSONObject account, JSONObject data) {
        JSONObject c = complaint(account, data.getString("id"));
        if (c == null) {
            return body(false, 1101, "工单不存在", null);
        }
        JSONObject d = c.clone();
        d.put("idx", c.getIntValue("id"));
        d.put("complainTime", c.getString("complaintTime"));
        d.put("stateSesc", COMPLAINT_STATES.get(c.getString("state")));
        return body(true, 0, "", d);
    }

    /** Adds an entry to the work order's handling log; an empty text is refused. */
    private JSONObject complaintLog(JSONObject account, JSONObject data, String type, String content) {
        JSONObject c = complaint(account, data.getString("id"));
        if (c == null) {
            return body(false, 1101, "工单不存在", null);
        }
        if (content == null || content.trim().isEmpty()) {
            return body(false, 1102, "内容不能为空", null);
        }
        String now = LocalDateTime.now().format(TIME);
        JSONObject entry = new JSONObject(true);
        entry.put("content", content.trim());
        entry.put("typeDesc", type);
        entry.put("processTime", now);
        entry.put("createTime", now);
        if (c.getJSONArray("complainLogList") == null) {
            c.put("complainLogList", new JSONArray());
        }
        c.getJSONArray("complainLogList").add(entry);
        return body(true, 0, "操作成功", null);
    }

    /** Records a call from the store's phone (ani) to the customer's (dnis). */
    private JSONObject complaintCall(JSONObject account, JSONObject data) {
        String dnis = data.getString("dnis");
        if (dnis == null || !dnis.matches("1\\d{10}")) {
            return body(false, 1103, "被叫号码格式错误", null);
        }
        JSONObject answer = complaintLog(account, data, "外呼", "外呼 " + dnis);
        if (answer.getBooleanValue("result")) {
            JSONObject c = complaint(account, data.getString("id"));
            c.put("callFlag", "1");
            c.put("outTime", LocalDateTime.now().format(TIME));
        }
        return answer;
    }

    /** Closes a work order to handle ("1"); one already closed is refused. */
    private JSONObject complaintOver(JSONObject account, JSONObject data) {
        JSONObject c = complaint(account, data.getString("id"));
        if (c == null) {
            return body(false, 1101, "工单不存在", null);
        }
        if (!"1".equals(c.getString("state"))) {
            return body(false, 1104, "工单已处理", null);
        }
        complaintLog(account, data, "完成", "工单已处理完成");
        c.put("state", "2");
        return body(true, 0, "操作成功", null);
    }

    // ---- home shell: move parcels to another shelf ----

    /** The parcel as the move screen needs it; only parcels still in the store can move. */
    private JSONObject moveCheck(JSONObject account, JSONObject data) {
        JSONObject ship = inStore(account, data.getString("shipId"));
        if (ship == null) {
            return body(false, 1201, "该运单不在库中", null);
        }
        JSONObject d = new JSONObject(true);
        d.put("idx", ship.getString("shipId"));
        d.put("agentId", ship.getString("agentId"));
        d.put("shipId", ship.getString("shipId"));
        d.put("company", ship.getString("company"));
        d.put("pickCode", ship.getString("pickCode"));
        d.put("recePhone", ship.getString("phone"));
        d.put("realPhone", ship.getString("phone"));
        d.put("receName", ship.getString("receName"));
        d.put("arriveTime", ship.getString("arriveTime"));
        d.put("state", ship.getString("status"));
        return body(true, 0, "", d);
    }

    /** Gives each parcel its new shelf and pick code; nothing moves when one of them is not in the store. */
    private JSONObject moveShips(JSONObject account, JSONArray items) {
        if (items == null || items.isEmpty()) {
            return body(false, 1202, "请先扫描运单", null);
        }
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            if (inStore(account, item.getString("shipId")) == null) {
                return body(false, 1201, "运单" + item.getString("shipId") + "不在库中", null);
            }
            if (item.getString("pickCode") == null || item.getString("pickCode").isEmpty()) {
                return body(false, 1203, "取件码不能为空", null);
            }
        }
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            JSONObject ship = inStore(account, item.getString("shipId"));
            ship.put("pickCode", item.getString("pickCode"));
            ship.put("shelfNumber", item.getString("shelfNumber"));
        }
        return body(true, 0, "移库成功", null);
    }

    private JSONObject inStore(JSONObject account, String shipId) {
        for (JSONObject ship : ships(account)) {
            if (ship.getString("shipId").equals(shipId) && "arrive".equals(ship.getString("status"))) {
                return ship;
            }
        }
        return null;
    }

    // ---- home shell: freight quote ----

    /**
     * First kilogram plus each further started kilogram, at the courier's rates within one
     * province or between provinces.
     */
    private JSONObject freight(JSONObject data) {
        JSONObject rates = store.getJSONObject("freightRates").getJSONObject(String.valueOf(data.getString("express_company")));
        if (rates == null) {
            return body(false, 1301, "暂不支持该快递公司运费查询", null);
        }
        String from = data.getString("startCity");
        String to = data.getString("nextSite");
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return body(false, 1302, "请选择始发地和目的地", null);
        }
        double weight;
        try {
            weight = Double.parseDouble(data.getString("weight"));
        } catch (NumberFormatException | NullPointerException e) {
            weight = 0;
        }
        if (weight <= 0) {
            return body(false, 1303, "请输入正确的重量", null);
        }
        JSONObject rate = rates.getJSONObject(from.equals(to) ? "sameProvince" : "otherProvince");
        double price = rate.getDoubleValue("first") + Math.ceil(weight - 1 > 0 ? weight - 1 : 0) * rate.getDoubleValue("extra");
        JSONObject d = new JSONObject(true);
        d.put("freight", String.format(java.util.Locale.ROOT, "%.2f", price));
        return body(true, 0, "", d);
    }

    // ---- home shell: collect a fee online ----

    /** store's payment orders, orderNo -> order */
    private final Map<String, JSONObject> payOrders = new ConcurrentHashMap<>();

    /** Opens a payment order for the fee (freight, yuan) of one waybill and answers its QR text. */
    private JSONObject payOrder(JSONObject account, JSONObject data) {
        String shipmentId = data.getString("shipmentId");
        if (shipmentId == null || shipmentId.trim().isEmpty()) {
            return body(false, 1401, "请输入运单号", null);
        }
        java.math.BigDecimal amount;
        try {
            amount = new java.math.BigDecimal(data.getString("freight").trim());
        } catch (NumberFormatException | NullPointerException e) {
            amount = java.math.BigDecimal.ZERO;
        }
        if (amount.signum() <= 0 || amount.compareTo(new java.math.BigDecimal("10000")) > 0) {
            return body(false, 1402, "请输入正确的金额", null);
        }
        String orderNo = "P" + System.currentTimeMillis() + payOrders.size();
        JSONObject order = new JSONObject(true);
        order.put("orderNo", orderNo);
        order.put("agentId", account.getJSONObject("user").getString("agentId"));
        order.put("shipmentId", shipmentId.trim());
        order.put("company", data.getString("company"));
        order.put("amount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        order.put("status", "wait");
        payOrders.put(orderNo, order);
        JSONObject d = new JSONObject(true);
        d.put("orderNo", orderNo);
        d.put("qrCode", "payorder:" + orderNo + ":" + order.getString("amount"));
        return body(true, 0, "", d);
    }

    // ---- home shell: message centre by day and one message ----

    /** The messages of messages(), grouped by the day they were sent, a page of days at a time. */
    private JSONObject messagesByDay(JSONObject account, JSONObject data) {
        JSONObject all = new JSONObject(true);
        all.put("noticeStatus", data.getIntValue("noticeStatus"));
        all.put("pageNum", "1");
        all.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        JSONArray days = new JSONArray();
        JSONObject day = null;
        for (Object o : messages(account, all).getJSONObject("data").getJSONArray("list")) {
            JSONObject m = (JSONObject) o;
            String date = m.getString("applyTime").substring(0, 10);
            if (day == null || !date.equals(day.getString("noticeTime"))) {
                day = new JSONObject(true);
                day.put("compact", true);
                day.put("noticeTime", date);
                day.put("entities", new JSONArray());
                days.add(day);
            }
            day.getJSONArray("entities").add(m);
        }
        JSONObject d = new JSONObject(true);
        d.put("list", page(days, data));
        d.put("pageTotal", days.size());
        return body(true, 0, "", d);
    }

    /** One message the account may read, by id. */
    private JSONObject message(JSONObject account, JSONObject data) {
        JSONObject all = new JSONObject(true);
        all.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        for (Object o : messages(account, all).getJSONObject("data").getJSONArray("list")) {
            if (String.valueOf(((JSONObject) o).getIntValue("id")).equals(data.getString("id"))) {
                return body(true, 0, "", o);
            }
        }
        return body(false, 1501, "消息不存在", null);
    }

    // ---- home shell: timed-out parcels ----

    /** The parcels still in the store whose pick-up notice timed out, oldest arrival first. */
    private JSONObject timedOut(JSONObject account, JSONObject data) {
        JSONArray found = new JSONArray();
        for (JSONObject ship : ships(account)) {
            if ("arrive".equals(ship.getString("status")) && "timeout".equals(ship.getString("noticeState"))) {
                JSONObject row = new JSONObject(true);
                row.put("idx", ship.getString("shipId"));
                row.put("agentId", ship.getString("agentId"));
                row.put("shipId", ship.getString("shipId"));
                row.put("company", ship.getString("company"));
                row.put("pickCode", ship.getString("pickCode"));
                row.put("recePhone", ship.getString("phone"));
                row.put("receName", ship.getString("receName"));
                row.put("arriveTime", ship.getString("arriveTime"));
                row.put("state", ship.getString("status"));
                found.add(row);
            }
        }
        found.sort((a, b) -> ((JSONObject) a).getString("arriveTime").compareTo(((JSONObject) b).getString("arriveTime")));
        JSONArray rows = page(found, data);
        JSONObject d = new JSONObject(true);
        d.put("content", rows);
        d.put("rows", rows);
        d.put("total", found.size());
        return body(true, 0, "", d);
    }

    // ---- home shell: failed scan uploads ----

    private JSONObject failedUploads(JSONObject account, JSONObject data) {
        String agentId = account.getJSONObject("user").getString("agentId");
        JSONArray found = new JSONArray();
        for (Object o : store.getJSONArray("uploadFails")) {
            if (agentId.equals(((JSONObject) o).getString("agentId"))) {
                found.add(o);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("rows", page(found, data));
        d.put("total", found.size());
        return body(true, 0, "", d);
    }

    /** Takes the arrival and sign-off scans given by sid again; they leave the failed list. */
    private JSONObject uploadAgain(JSONObject account, JSONObject data) {
        String agentId = account.getJSONObject("user").getString("agentId");
        JSONArray arrive = data.getJSONArray("idArriveList");
        JSONArray sign = data.getJSONArray("idSignList");
        int taken = 0;
        for (java.util.Iterator<Object> it = store.getJSONArray("uploadFails").iterator(); it.hasNext(); ) {
            JSONObject f = (JSONObject) it.next();
            JSONArray ids = "arrive".equals(f.getString("type")) ? arrive : sign;
            if (agentId.equals(f.getString("agentId")) && ids != null && ids.contains(f.getIntValue("sid"))) {
                it.remove();
                taken++;
            }
        }
        if (taken == 0) {
            return body(false, 1601, "没有可重新上传的记录", null);
        }
        return body(true, 0, "已重新上传" + taken + "条", null);
    }

    // ---- home shell: store cameras ----

    /** The channels registered to one account (registDeviceCode), or the one with channelCode. */
    private JSONArray cameras(String registDeviceCode, String channelCode) {
        JSONArray found = new JSONArray();
        for (Object o : store.getJSONArray("cameras")) {
            JSONObject c = (JSONObject) o;
            if (Objects.equals(registDeviceCode, c.getString("registDeviceCode"))
                    && (channelCode == null || channelCode.equals(c.getString("channelCode")))) {
                found.add(c);
            }
        }
        return found;
    }

    private JSONObject renameCamera(JSONObject data) {
        String name = data.getString("alisName");
        if (name == null || name.trim().isEmpty()) {
            return body(false, 1701, "请输入摄像头名称", null);
        }
        JSONArray found = cameras(data.getString("registDeviceCode"), data.getString("channelCode"));
        if (found.isEmpty()) {
            return body(false, 1702, "摄像头不存在", null);
        }
        found.getJSONObject(0).put("alisName", name.trim());
        return body(true, 0, "修改成功", null);
    }

    /** Makes the channel the default for the entrance (in) or exit (out); one default of each per account. */
    private JSONObject defaultCamera(JSONObject data) {
        String registDeviceCode = data.getString("registDeviceCode");
        if (cameras(registDeviceCode, data.getString("channelCode")).isEmpty()) {
            return body(false, 1702, "摄像头不存在", null);
        }
        for (Object o : cameras(registDeviceCode, null)) {
            JSONObject c = (JSONObject) o;
            boolean chosen = c.getString("channelCode").equals(data.getString("channelCode"));
            if (data.getIntValue("inPutDefault") == 1) {
                c.put("inPutDefault", chosen ? 1 : 0);
            }
            if (data.getIntValue("outPutDefault") == 1) {
                c.put("outPutDefault", chosen ? 1 : 0);
            }
        }
        return body(true, 0, "设置成功", null);
    }

    private static final Map<String, String> COMPLAINT_STATES = Map.of("1", "待处理", "2", "已处理", "3", "已超时");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private JSONObject complaint(JSONObject account, String id) {
        String agentId = account.getJSONObject("user").getString("agentId");
        for (Object o : store.getJSONArray("complaints")) {
            JSONObject c = (JSONObject) o;
            if (agentId.equals(c.getString("agentId")) && String.valueOf(c.getIntValue("id")).equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The store's work orders whose complaint day lies in [complainTimeStart, complainTimeEnd] and source fits. */
    private Iterable<JSONObject> complaints(JSONObject account, JSONObject data) {
        String agentId = account.getJSONObject("user").getString("agentId");
        String from = data.getString("complainTimeStart");
        String to = data.getString("complainTimeEnd");
        String source = data.getString("source");
        return store.getJSONArray("complaints").stream().map(o -> (JSONObject) o)
                .filter(c -> agentId.equals(c.getString("agentId")))
                .filter(c -> source == null || source.isEmpty() || source.equals(c.getString("source")))
                .filter(c -> {
                    String day = c.getString("complaintTime").substring(0, 10);
                    return (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
                })::iterator;
    }
    // ---- platform-sdk actions ----

    /**
     * App store: the newest release of the app with this appKey when it is newer than the version
     * sent (dotted numbers, compared part by part); code 200 with the release, 204 when none is newer.
     */
    private JSONObject appStoreUpdate(JSONObject data) {
        String appKey = data.getString("appKey");
        String version = data.getString("version");
        if (appKey == null || version == null || !version.matches("\\d+(\\.\\d+)*")) {
            return storeBody(400, "参数错误", null);
        }
        JSONObject newest = null;
        boolean known = false;
        for (Object o : store.getJSONArray("appStore")) {
            JSONObject release = (JSONObject) o;
            if (appKey.equals(release.getString("appKey"))) {
                known = true;
                if (compareVersions(release.getString("versionName"), newest == null ? version : newest.getString("versionName")) > 0) {
                    newest = release;
                }
            }
        }
        if (!known) {
            return storeBody(404, "应用不存在", null);
        }
        if (newest == null) {
            return storeBody(204, "已是最新版本", null);
        }
        JSONObject d = newest.clone();
        d.remove("appKey");
        d.put("packageUrl", packageUrl(newest));
        return storeBody(200, "", d);
    }

    /** A release's package address: a path of the store is served here, at the stand-in's own address. */
    static String packageUrl(JSONObject release) {
        String path = release.getString("packageUrl");
        return path != null && path.startsWith("/") ? GatewayServer.base() + path : path;
    }

    /** The package a release of the store names by this path (a zip of its name and version), or null. */
    byte[] packageFile(String path) {
        java.util.List<Object> releases = new java.util.ArrayList<>(store.getJSONArray("appStore"));
        releases.add(store.getJSONObject("appRelease"));
        for (Object o : releases) {
            JSONObject release = (JSONObject) o;
            if (path.equals(release.getString("packageUrl"))) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                    zip.putNextEntry(new java.util.zip.ZipEntry("package.json"));
                    zip.write(release.toJSONString().getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
                return bytes.toByteArray();
            }
        }
        return null;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static JSONObject storeBody(int code, String msg, Object data) {
        JSONObject body = new JSONObject(true);
        body.put("success", code == 200);
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return body;
    }

    // ---- end of platform-sdk actions ----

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
            JSONObject picture = (JSONObject) o;
            if (picture.getBooleanValue("pop")) {
                pop.add(picture);
            } else {
                // the home banner takes its pictures as Base64 text, the pop-ups by address
                JSONObject inline = picture.clone();
                inline.put("image", png(PICTURE_WIDTH, PICTURE_HEIGHT, solid(picture.getString("image"))));
                banner.add(inline);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("banner", banner);
        d.put("pop", pop);
        return result(d);
    }

    /** Picture service: the shop home's banners (picType "shop"), a page of them. */
    JSONObject shopBanners(JSONObject req) {
        JSONObject d = new JSONObject(true);
        d.put("banner", page(pictures("shop"), req));
        return result(d);
    }

    private static final int PICTURE_WIDTH = 345;
    private static final int PICTURE_HEIGHT = 150;

    /** Picture service: the held picture at this path, a photo kept as sent or a plain placeholder of one colour; null when none is held there. */
    byte[] picture(String path) {
        for (Object o : store.getJSONArray("uploadedPhotos") == null ? new JSONArray() : store.getJSONArray("uploadedPhotos")) {
            if (path.equals(((JSONObject) o).getString("url"))) {
                return Base64.getMimeDecoder().decode(((JSONObject) o).getString("image"));
            }
        }
        for (Object o : store.getJSONArray("pictures")) {
            String image = ((JSONObject) o).getString("image");
            if (image != null && image.endsWith(path)) {
                return Base64.getDecoder().decode(png(PICTURE_WIDTH, PICTURE_HEIGHT, solid(image)));
            }
        }
        return null;
    }

    /** The pixels of a placeholder: one colour, taken from the picture's address. */
    private static int[] solid(String image) {
        int[] argb = new int[PICTURE_WIDTH * PICTURE_HEIGHT];
        java.util.Arrays.fill(argb, 0xFF000000 | (Objects.hashCode(image) & 0x7F7F7F) | 0x404040);
        return argb;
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

    static JSONObject result(JSONObject data) {
        JSONObject answer = new JSONObject(true);
        answer.put("result", true);
        answer.put("data", data);
        return answer;
    }

    Iterable<JSONObject> ships(JSONObject account) {
        String agentId = account.getJSONObject("user").getString("agentId");
        return store.getJSONArray("ships").stream().map(o -> (JSONObject) o)
                .filter(s -> agentId.equals(s.getString("agentId")))::iterator;
    }

    /** How many records of the store's list belong to the agent and match. */
    private int ofAgent(String list, String agentId, java.util.function.Predicate<JSONObject> match) {
        return (int) store.getJSONArray(list).stream().map(o -> (JSONObject) o)
                .filter(o -> agentId.equals(o.getString("agentId")) && match.test(o)).count();
    }

    private static boolean onDay(String time, String day) {
        return time != null && time.startsWith(day);
    }

    /** One page of the list; pageNum counts from 1, pageSize defaults to 20. */
    static JSONArray page(JSONArray all, JSONObject req) {
        int num = Math.max(1, parseInt(req.getString("pageNum"), 1));
        int size = Math.max(1, parseInt(req.getString("pageSize"), 20));
        int from = Math.min(all.size(), (num - 1) * size);
        return new JSONArray(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int parseInt(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- login-onboarding: SMS codes, password recovery and change, account closing ----

    /** The code last sent to this phone, as the phone would show it; null when none was sent. */
    String lastSmsCode(String phone) {
        String sent = smsCodes.get(phone);
        return sent == null ? null : sent.substring(sent.indexOf(':') + 1);
    }

    private JSONObject accountByPhone(String phone) {
        for (Object o : store.getJSONArray("accounts")) {
            if (((JSONObject) o).getString("phone").equals(phone)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Sends a six-digit code; a recovery or login code (message_Request02, login_dynamic) only to a known account. */
    JSONObject sendSmsCode(JSONObject data) {
        String phone = data.getString("phone");
        String type = data.getString("type");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return body(false, 2001, "手机号格式错误", null);
        }
        if (("message_Request02".equals(type) || "login_dynamic".equals(type)) && accountByPhone(phone) == null) {
            return body(false, 2002, "该手机号未注册", null);
        }
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
        smsCodes.put(phone, type + ":" + code);
        System.out.println("gateway stand-in: SMS to " + phone + ": " + code);
        return body(true, 0, "发送成功", null);
    }

    /** True when code is the last one sent to phone under type; a matching code is used up. */
    boolean takeSmsCode(String phone, String type, String code) {
        return phone != null && code != null && smsCodes.remove(phone, type + ":" + code);
    }

    /** step1 checks the phone's recovery code; step2 then sets the new password once. */
    private JSONObject findPassword(JSONObject data) {
        String phone = data.getString("phone");
        JSONObject account = phone == null ? null : accountByPhone(phone);
        if (account == null) {
            return body(false, 2002, "该手机号未注册", null);
        }
        if ("step1".equals(data.getString("type"))) {
            if (!takeSmsCode(phone, "message_Request02", data.getString("verifyCode"))) {
                return body(false, 2003, "验证码错误或已失效", null);
            }
            resetAllowed.add(phone);
            return body(true, 0, "验证成功", null);
        }
        String password = data.getString("password");
        if (password == null || password.isEmpty()) {
            return body(false, 2004, "密码不能为空", null);
        }
        if (!resetAllowed.remove(phone)) {
            return body(false, 2005, "请先验证手机号", null);
        }
        account.put("password", password);
        return body(true, 0, "密码重置成功", null);
    }

    /** Changes the logged-in account's password when the current one matches. */
    private JSONObject modifyPassword(JSONObject account, JSONObject data) {
        if (!account.getString("phone").equals(data.getString("phone"))) {
            return body(false, 2006, "只能修改本账号的密码", null);
        }
        if (!account.getString("password").equalsIgnoreCase(String.valueOf(data.getString("password")))) {
            return body(false, 2007, "旧密码错误", null);
        }
        String newPassword = data.getString("newPassword");
        if (newPassword == null || newPassword.isEmpty()) {
            return body(false, 2004, "密码不能为空", null);
        }
        account.put("password", newPassword);
        return body(true, 0, "修改成功", null);
    }

    private JSONObject latestCancel(String agentId) {
        JSONObject latest = null;
        for (Object o : store.getJSONArray("cancelApplications")) {
            if (agentId.equals(((JSONObject) o).getString("agentId"))) {
                latest = (JSONObject) o;
            }
        }
        return latest;
    }

    /** The agent's latest account-closing application: status "0" under audit, "1" refused. */
    private JSONObject cancelDetail(JSONObject account) {
        return body(true, 0, "", latestCancel(account.getJSONObject("user").getString("agentId")));
    }

    /** Files an application to close the account; only the parent account may, with its SMS code. */
    private JSONObject agentCancel(JSONObject account, JSONObject data) {
        JSONObject user = account.getJSONObject("user");
        if (!"acctype_parent".equals(user.getString("accType"))) {
            return body(false, 2008, "仅主账号可以注销", null);
        }
        String reason = data.getString("reason");
        if (reason == null || reason.trim().isEmpty()) {
            return body(false, 2009, "请输入注销原因", null);
        }
        if (!takeSmsCode(account.getString("phone"), "cancel_dynamic", data.getString("captcha"))) {
            return body(false, 2003, "验证码错误或已失效", null);
        }
        JSONObject latest = latestCancel(user.getString("agentId"));
        if (latest != null && "0".equals(latest.getString("status"))) {
            return body(false, 2010, "注销申请审核中，请勿重复提交", null);
        }
        JSONObject application = new JSONObject(true);
        application.put("idx", String.valueOf(store.getJSONArray("cancelApplications").size() + 1));
        application.put("agentId", user.getString("agentId"));
        application.put("userId", user.getString("userId"));
        application.put("reason", reason.trim());
        application.put("feedback", data.getString("feedback"));
        application.put("status", "0");
        application.put("auditResult", "");
        application.put("applyTime", LocalDate.now().toString());
        store.getJSONArray("cancelApplications").add(application);
        return body(true, 0, "申请注销账号成功", null);
    }

    /** Marks a refused application of the agent as seen. */
    private JSONObject agentCancelConfirm(JSONObject account, JSONObject data) {
        String agentId = account.getJSONObject("user").getString("agentId");
        for (Object o : store.getJSONArray("cancelApplications")) {
            JSONObject a = (JSONObject) o;
            if (agentId.equals(a.getString("agentId")) && a.getString("idx").equals(data.getString("idx"))) {
                if (!"1".equals(a.getString("status"))) {
                    return body(false, 2011, "该申请未被驳回", null);
                }
                a.put("confirmed", true);
                return body(true, 0, "", null);
            }
        }
        return body(false, 2012, "申请不存在", null);
    }

    // ---- login-onboarding: store profile, branches, standardisation status ----

    /** Profile fields a change may set, by request name -> the account's name. */
    private static final String[][] PROFILE_FIELDS = {{"agentName", "agentName"}, {"agentPerson", "agentPerson"},
            {"contactPhone", "contactPhone"}, {"province", "province"}, {"city", "city"}, {"county", "county"},
            {"town", "town"}, {"settledAddr", "settledAddr"}, {"remarkAddr", "remarkAddr"}, {"latitude", "latitude"},
            {"longitude", "longitude"}, {"branchId", "branchId"}, {"branchName", "branchName"},
            {"assignId", "assignId"}, {"assignName", "assignName"}, {"badShipTag", "badShipTag"},
            {"agentArea", "agentArea"}, {"storageArea", "storageArea"}, {"normType", "normType"}};

    /**
     * The store's profile with the state of its last change: status 2 passed (no change pending), or
     * status 0 with a name change (its new name) or an address change (its photos) under review, and its description.
     */
    private JSONObject profileDetail(JSONObject account) {
        JSONObject user = account.getJSONObject("user");
        JSONObject d = new JSONObject(true);
        for (String key : new String[]{"agentId", "agentName", "agentPerson", "contactPhone", "businessTime", "pickTime",
                "province", "provinceId", "provinceName", "city", "cityId", "cityName", "county", "countyId", "countyName",
                "town", "address", "settledAddr", "remarkAddr", "latitude", "longitude", "branchId", "branchName",
                "assignId", "assignName", "badShipTag", "agentArea", "storageArea"}) {
            d.put(key, user.get(key));
        }
        d.put("currentNormType", user.getIntValue("normType"));
        d.put("images", new JSONArray());
        JSONObject change = user.getJSONObject("nameChange");
        if (change != null) {
            // the change is a new name alone: its name, and no new address
            d.put("agentName", change.getString("agentName"));
            d.put("address", "");
        } else if ((change = user.getJSONObject("addressChange")) != null) {
            // the change is a new address alone: the photos of the store's type sent with it, and no new name
            d.put("agentName", "");
            d.put("siteTownName", change.getString("siteTownName"));
            d.put("siteVillageName", change.getString("siteVillageName"));
            for (Object o : change.getJSONArray("images")) {
                JSONObject image = ((JSONObject) o).clone();
                image.put("imageUrl", GatewayServer.base() + image.getString("imageUrl"));
                d.getJSONArray("images").add(image);
            }
        }
        d.put("status", change == null ? 2 : change.getIntValue("status"));
        d.put("showFlag", "0");
        d.put("auditResult", "");
        d.put("desc", change == null ? "" : change.getString("desc"));
        return body(true, 0, "", d);
    }

    /** Applies the fields a change sends (null ones stay) to the store of the logged-in account. */
    private JSONObject editProfile(JSONObject account, JSONObject data) {
        JSONObject user = account.getJSONObject("user");
        if (data.getString("agentId") != null && !data.getString("agentId").equals(user.getString("agentId"))) {
            return body(false, 1003, "无权修改该门店", null);
        }
        String name = data.getString("agentName");
        if (name != null && (name.trim().isEmpty() || sensitiveWord(name) != null)) {
            return body(false, -1, "门店名称不可用", null);
        }
        String phone = data.getString("contactPhone");
        if (phone != null && !phone.matches("1\\d{10}")) {
            return body(false, 2001, "手机号格式错误", null);
        }
        // code 0: nothing changed (the screens say so), 1: saved
        boolean changed = false;
        if (name != null && !name.equals(user.getString("agentName"))) {
            // a new name stands once reviewed: until then the store keeps it as a pending change (status 0)
            JSONObject nameChange = new JSONObject(true);
            nameChange.put("agentName", name);
            nameChange.put("status", 0);
            nameChange.put("desc", "门店名称修改已提交，审核通过后“" + name + "”生效，审核结果将以消息通知您");
            user.put("nameChange", nameChange);
            data.remove("agentName");
            changed = true;
        }
        for (String[] field : PROFILE_FIELDS) {
            if (data.get(field[0]) != null) {
                changed |= !String.valueOf(data.get(field[0])).equals(String.valueOf(user.get(field[1])));
                user.put(field[1], data.get(field[0]));
            }
        }
        if (data.getString("businessTimeStart") != null && data.getString("businessTimeEnd") != null) {
            String time = data.getString("businessTimeStart") + "-" + data.getString("businessTimeEnd");
            changed |= !time.equals(user.getString("businessTime"));
            user.put("businessTime", time);
        }
        if (data.getString("remarkAddr") != null) {
            // the detailed address the change sends, kept under the name the profile screens read it by
            user.put("address", data.getString("remarkAddr"));
        }
        if (changed && data.getString("remarkAddr") != null) {
            // an address change waits for review (status 0), its photos kept with the picture service
            JSONObject addressChange = new JSONObject(true);
            addressChange.put("status", 0);
            addressChange.put("desc", "门店地址修改已提交，审核结果将以消息通知您");
            addressChange.put("siteTownName", data.getString("siteTownName"));
            addressChange.put("siteVillageName", data.getString("siteVillageName"));
            JSONArray images = new JSONArray();
            for (Object o : data.getJSONArray("images") == null ? new JSONArray() : data.getJSONArray("images")) {
                JSONObject image = new JSONObject(true);
                image.put("imageType", ((JSONObject) o).getString("imageType"));
                image.put("imageUrl", keepPicture("/lookMarket/picture/store/", user.getString("agentId"), ((JSONObject) o).getString("imgStream")));
                images.add(image);
            }
            addressChange.put("images", images);
            user.put("addressChange", addressChange);
        }
        return body(true, changed ? 1 : 0, "提交成功", null);
    }

    /** Keeps a photo with the picture service under the folder given; the address answered is where it lies. */
    String keepPicture(String folder, String agentId, String image) {
        if (store.getJSONArray("uploadedPhotos") == null) {
            store.put("uploadedPhotos", new JSONArray());
        }
        JSONArray photos = store.getJSONArray("uploadedPhotos");
        String address = folder + agentId + "-" + (photos.size() + 1) + ".jpg";
        JSONObject photo = new JSONObject(true);
        photo.put("url", address);
        photo.put("agentId", agentId);
        photo.put("image", image);
        photos.add(photo);
        return address;
    }

    private String sensitiveWord(String text) {
        for (Object word : store.getJSONArray("sensitiveWords")) {
            if (text.contains((String) word)) {
                return (String) word;
            }
        }
        return null;
    }

    /** code -1 names a sensitive word in the text. */
    private JSONObject sensitiveCheck(JSONObject data) {
        String word = sensitiveWord(String.valueOf(data.getString("word")));
        return word == null ? body(true, 0, "", null) : body(false, -1, "包含敏感词：" + word, null);
    }

    /** The store's standardisation: its norm type (-1 none) and its latest application. */
    private JSONObject standardStatus(JSONObject account, JSONObject data) {
        JSONObject user = account.getJSONObject("user");
        JSONObject d = new JSONObject(true);
        d.put("currentNormType", user.containsKey("normType") ? user.getIntValue("normType") : -1);
        d.put("addrEditStatus", String.valueOf(user.getIntValue("addrEditStatus")));
        d.put("realNameStatus", user.containsKey("realNameStatus") ? user.getIntValue("realNameStatus") : 1);
        d.put("latest", LoginStandardActions.latest(this, user.getString("agentId")));
        d.put("replayRes", LoginStandardActions.replay(this, user.getString("agentId")));
        if (data.getIntValue("cancleStatusFlag") == 1) {
            JSONObject cancel = latestCancel(user.getString("agentId"));
            if (cancel != null && !cancel.getBooleanValue("confirmed")) {
                JSONObject record = new JSONObject(true);
                record.put("idx", cancel.getString("idx"));
                record.put("status", cancel.getString("status"));
                d.put("cancleRecordRes", record);
            }
        }
        return body(true, 0, "", d);
    }

    /** Branches by id, or by a part of their name. */
    private JSONObject queryBranches(JSONObject data) {
        String id = data.getString("branchId");
        String name = data.getString("branchName");
        JSONArray found = new JSONArray();
        for (Object o : store.getJSONArray("branches")) {
            JSONObject b = (JSONObject) o;
            boolean hit = id != null && !id.isEmpty() ? b.getString("branchId").equals(id)
                    : name != null && !name.isEmpty() && b.getString("branchName").contains(name);
            if (hit) {
                JSONObject row = new JSONObject(true);
                row.put("branchId", b.getString("branchId"));
                row.put("branchName", b.getString("branchName"));
                found.add(row);
            }
        }
        return found.isEmpty() ? body(false, 2014, "未查询到网点", null) : body(true, 0, "", found);
    }

    /** The units of one branch, by unit id or a part of the unit's name. */
    private JSONObject queryAssigns(JSONObject data) {
        JSONObject branch = branch(data.getString("branchId"));
        if (branch == null) {
            return body(false, 2014, "未查询到网点", null);
        }
        String id = data.getString("assignId");
        String name = data.getString("assignName");
        JSONArray found = new JSONArray();
        for (Object o : branch.getJSONArray("assigns")) {
            JSONObject a = (JSONObject) o;
            if ((id != null && !id.isEmpty()) ? a.getString("assignId").equals(id)
                    : name == null || a.getString("assignName").contains(name)) {
                JSONObject row = a.clone();
                row.put("branchId", branch.getString("branchId"));
                row.put("branchName", branch.getString("branchName"));
                found.add(row);
            }
        }
        return found.isEmpty() ? body(false, 2015, "未查询到所属单位", null) : body(true, 0, "", found);
    }

    private JSONObject branch(String branchId) {
        for (Object o : store.getJSONArray("branches")) {
            if (((JSONObject) o).getString("branchId").equals(branchId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The branch that serves the logged-in store. */
    private JSONObject branchInfo(JSONObject account) {
        JSONObject user = account.getJSONObject("user");
        JSONObject branch = branch(user.getString("branchId"));
        if (branch == null) {
            return body(false, 2014, "未查询到网点", null);
        }
        JSONObject d = new JSONObject(true);
        d.put("agentName", user.getString("agentName"));
        d.put("branchId", branch.getString("branchId"));
        d.put("branchName", branch.getString("branchName"));
        d.put("branchPerson", branch.getString("branchPerson"));
        d.put("branchPhone", branch.getString("branchPhone"));
        d.put("assignId", user.getString("assignId"));
        return body(true, 0, "", d);
    }

    /**
     * Registers a store under a verified phone; it waits for audit. The password comes in the form
     * the login sends (MD5 of its Base64).
     */
    private JSONObject registerStore(JSONObject data) {
        String phone = data.getString("phone");
        String password = data.getString("password");
        if (phone == null || !registerAllowed.contains(phone)) {
            return body(false, 2005, "请先验证手机号", null);
        }
        if (accountByPhone(phone) != null) {
            return body(false, 2013, "该手机号已注册", null);
        }
        if (password == null || password.isEmpty() || data.getString("agentName") == null
                || data.getString("agentName").trim().isEmpty()) {
            return body(false, 2016, "门店信息不完整", null);
        }
        JSONArray accounts = store.getJSONArray("accounts");
        String n = String.valueOf(1001 + accounts.size());
        JSONObject user = new JSONObject(true);
        user.put("userId", "U" + n);
        user.put("phone", phone);
        user.put("agentId", "A" + n);
        user.put("agentName", data.getString("agentName").trim());
        user.put("agentPhone", phone);
        user.put("agentPerson", data.getString("contactName"));
        user.put("contactPhone", data.getString("contactPhone"));
        for (String key : new String[]{"province", "city", "county", "town", "settledAddr", "latitude", "longitude",
                "branchId", "branchName", "assignId"}) {
            user.put(key, data.get(key));
        }
        user.put("address", data.getString("address"));
        user.put("remarkAddr", data.getString("address"));
        user.put("businessTime", data.getString("businessTimeStart") + "-" + data.getString("businessTimeEnd"));
        user.put("accType", "acctype_parent");
        user.put("auditState", "audit_waiting");
        user.put("normType", -1);
        JSONObject account = new JSONObject(true);
        account.put("phone", phone);
        account.put("password", password);
        account.put("user", user);
        account.put("setting", new JSONObject());
        accounts.add(account);
        registerAllowed.remove(phone);
        return body(true, 0, "注册成功，请等待审核", null);
    }

    // ---- send-pickup: pick-up orders ----

    /**
     * The store's pick-up orders in one collect state, or those whose sender phone (or last four
     * digits of it), waybill or order id match, newest first, one page of them.
     */
    private JSONObject collectOrders(JSONObject account, JSONObject data) {
        String agentId = account.getJSONObject("user").getString("agentId");
        String state = data.getString("collectState");
        String phone = data.getString("senderPhone");
        String shipId = data.getString("shipId");
        String orderId = data.getString("orderId");
        JSONArray found = new JSONArray();
        for (Object o : store.getJSONArray("collectOrders")) {
            JSONObject order = (JSONObject) o;
            if (!agentId.equals(order.getString("agentId"))) continue;
            if (state != null && !state.isEmpty() && !state.equals(order.getString("collectState"))) continue;
            if (phone != null && !phone.isEmpty() && !order.getString("senderPhone").endsWith(phone)) continue;
            if (shipId != null && !shipId.isEmpty() && !shipId.equals(order.getString("orderCode"))) continue;
            if (orderId != null && !orderId.isEmpty() && !orderId.equals(order.getString("orderId"))) continue;
            found.add(order);
        }
        found.sort((a, b) -> ((JSONObject) b).getString("createTime").compareTo(((JSONObject) a).getString("createTime")));
        JSONArray rows = page(found, data);
        int size = Math.max(1, parseInt(data.getString("pageSize"), 20));
        JSONObject result = new JSONObject(true);
        result.put("total", found.size());
        result.put("pageTotal", (found.size() + size - 1) / size);
        result.put("list", rows);
        return body(true, 0, "", result);
    }

    static JSONObject body(boolean result, int code, String message, Object data) {
        JSONObject body = new JSONObject(true);
        body.put("result", result);
        body.put("code", code);
        body.put("message", message);
        body.put("data", data);
        return body;
    }

    // ---- login-onboarding: the puzzle captcha, SMS-code login and the network lines ----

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

    /** Logs in with the login code last sent to the phone; the code is used up by a login. */
    private JSONObject captchaLogin(JSONObject data) {
        String phone = data.getString("mobile") != null ? data.getString("mobile") : data.getString("phone");
        JSONObject account = phone == null ? null : accountByPhone(phone);
        if (account == null || !takeSmsCode(phone, "login_dynamic", data.getString("captcha"))) {
            JSONObject body = body(false, 1005, "验证码错误或已失效", null);
            body.put("remark", "验证码错误或已失效");
            return body;
        }
        return signIn(account);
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
}
