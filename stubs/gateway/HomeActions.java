/*
 * Stand-in for the app's server (not served here): the home shell's actions that GatewayData does
 * not answer itself — the store's daily health record (temperature and four photos), the
 * parcels in the store still waiting for their arrival notice and sending those notices now, and
 * the picture service's upload of a photo under a folder of the store, and the waybill patterns by
 * company with the scanning limits and the release the caller should update to.
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

final class HomeActions implements PartActions {

    @Override
    public JSONObject call(GatewayData gateway, String action, JSONObject account, JSONObject data) {
        switch (action) {
            case "appMarket.appMarket.home.addEpidemic":
                return addHealthRecord(gateway, account, data);
            case "appMarket.appMarket.ship.delayNociteList280":
                return waitingNotices(gateway, account);
            case "appMarket.appMarket.ship.pushDelayMsgImmediate":
                return sendWaitingNotices(gateway, account, data);
            case "appMarket.appMarket.regex.company":
                return regexCompany(gateway, data);
            default:
                return null;
        }
    }

    /** The held patterns and limits; an update is asked for when the held release is newer than the caller's version. */
    private static JSONObject regexCompany(GatewayData gateway, JSONObject data) {
        JSONObject answer = gateway.store.getJSONObject("regexCompany").clone();
        JSONObject release = gateway.store.getJSONObject("appRelease");
        JSONObject update = new JSONObject();
        update.put("needUpdate", newer(release.getString("versionName"), data.getString("appVersion")));
        update.put("versionCode", release.getIntValue("versionCode"));
        update.put("versionName", release.getString("versionName"));
        update.put("updateLogList", release.getString("versionComment"));
        update.put("updateDownLoadUrl", GatewayData.packageUrl(release));
        answer.put("appVersionUpdate", update);
        return GatewayData.body(true, 0, "", answer);
    }

    /** Whether the dotted version a is above b (a missing b is never behind). */
    private static boolean newer(String a, String b) {
        if (b == null || b.isEmpty()) {
            return false;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? GatewayData.parseInt(x[i], 0) : 0;
            int q = i < y.length ? GatewayData.parseInt(y[i], 0) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    /** A record needs a body temperature between 35 and 42 degrees and all four photos. */
    private static JSONObject addHealthRecord(GatewayData gateway, JSONObject account, JSONObject data) {
        BigDecimal temperature;
        try {
            temperature = new BigDecimal(data.getString("temperature").trim());
        } catch (RuntimeException e) {
            return GatewayData.body(false, -1, "请输入体温", null);
        }
        if (temperature.compareTo(new BigDecimal("35")) < 0 || temperature.compareTo(new BigDecimal("42")) > 0) {
            return GatewayData.body(false, -1, "体温数值有误", null);
        }
        JSONObject record = new JSONObject(true);
        for (int i = 1; i <= 4; i++) {
            String picture = data.getString("picture" + i);
            if (picture == null || picture.isEmpty()) {
                return GatewayData.body(false, -1, "请完善照片信息", null);
            }
            record.put("picture" + i, picture);
        }
        record.put("agentId", account.getJSONObject("user").getString("agentId"));
        record.put("temperature", temperature.toPlainString());
        record.put("createTime", LocalDateTime.now().format(GatewayData.TIME));
        JSONArray records = gateway.store.getJSONArray("healthRecords");
        if (records == null) {
            records = new JSONArray();
            gateway.store.put("healthRecords", records);
        }
        records.add(record);
        return GatewayData.body(true, 0, "提交成功", null);
    }

    /** The parcels in the store whose arrival notice is not sent yet, oldest first. */
    private static JSONObject waitingNotices(GatewayData gateway, JSONObject account) {
        JSONArray found = new JSONArray();
        for (JSONObject ship : gateway.ships(account)) {
            if ("arrive".equals(ship.getString("status")) && "wait".equals(ship.getString("noticeState"))) {
                JSONObject row = new JSONObject(true);
                row.put("idx", ship.getString("shipId"));
                row.put("agentId", ship.getString("agentId"));
                row.put("shipId", ship.getString("shipId"));
                row.put("company", ship.getString("company"));
                row.put("pickCode", ship.getString("pickCode"));
                row.put("recePhone", ship.getString("phone"));
                row.put("receName", ship.getString("receName"));
                row.put("arriveTime", ship.getString("arriveTime"));
                found.add(row);
            }
        }
        found.sort((a, b) -> ((JSONObject) a).getString("arriveTime").compareTo(((JSONObject) b).getString("arriveTime")));
        return GatewayData.body(true, 0, "", found);
    }

    /**
     * Sends the arrival notice of each listed parcel that still waits for one, one SMS each; none
     * listed, one not waiting, or too few SMS left: refused and nothing is sent.
     */
    private static JSONObject sendWaitingNotices(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray list = data.getJSONArray("list");
        if (list == null || list.isEmpty()) {
            return GatewayData.body(false, 1006, "请选择运单", null);
        }
        java.util.List<JSONObject> waiting = new java.util.ArrayList<>();
        for (Object o : list) {
            String shipId = ((JSONObject) o).getString("shipId");
            JSONObject match = null;
            for (JSONObject ship : gateway.ships(account)) {
                match = ship.getString("shipId").equals(shipId) ? ship : match;
            }
            if (match == null || !"arrive".equals(match.getString("status")) || !"wait".equals(match.getString("noticeState"))) {
                return GatewayData.body(false, 104, "运单" + shipId + "无待发送的通知", null);
            }
            waiting.add(match);
        }
        int left = account.getIntValue("smsCountUsable");
        if (left < waiting.size()) {
            return GatewayData.body(false, -5, "短信余额不足", null);
        }
        account.put("smsCountUsable", left - waiting.size());
        String now = LocalDateTime.now().format(GatewayData.TIME);
        for (JSONObject ship : waiting) {
            ship.put("noticeState", "sent");
            ship.put("noticeTime", now);
        }
        return GatewayData.body(true, 0, "通知成功", null);
    }

    /**
     * Picture service: keeps an uploaded photo (its text, as sent) of a store, when named, under its
     * folder, by day when asked; code 0 and the photo's address, or code 1 without a folder or photo.
     */
    static JSONObject customUpload(GatewayData gateway, JSONObject request) {
        JSONObject answer = new JSONObject(true);
        String agentId = request.getString("agentId");
        String folder = request.getString("path");
        String image = request.getString("image");
        if (folder == null || folder.isEmpty() || image == null || image.isEmpty()) {
            answer.put("code", 1);
            answer.put("message", "缺少目录或图片");
            return answer;
        }
        String address = gateway.keepPicture("/" + folder + (request.getBooleanValue("needDateSeparator") ? "/" + LocalDate.now() : "") + "/",
                agentId == null || agentId.isEmpty() ? "photo" : agentId, image);
        JSONArray photos = gateway.store.getJSONArray("uploadedPhotos");
        photos.getJSONObject(photos.size() - 1).put("message", request.getString("customMessage"));
        answer.put("code", 0);
        answer.put("message", "上传成功");
        answer.put("data", address);
        return answer;
    }
}
