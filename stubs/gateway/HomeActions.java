/*
 * Stand-in for the app's server (not served here): the home shell's actions that GatewayData does
 * not answer itself — the store's daily health record (temperature and four photos), and the
 * picture service's upload of a photo under a folder of the store.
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
            default:
                return null;
        }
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

    /**
     * Picture service: keeps an uploaded photo (its text, as sent) of a store under its folder, by
     * day when asked; code 0 and the photo's address, or code 1 without a store, folder or photo.
     */
    static JSONObject customUpload(GatewayData gateway, JSONObject request) {
        JSONObject answer = new JSONObject(true);
        String agentId = request.getString("agentId");
        String folder = request.getString("path");
        String image = request.getString("image");
        if (agentId == null || agentId.isEmpty() || folder == null || folder.isEmpty() || image == null || image.isEmpty()) {
            answer.put("code", 1);
            answer.put("message", "缺少门店、目录或图片");
            return answer;
        }
        JSONArray photos = gateway.store.getJSONArray("uploadedPhotos");
        if (photos == null) {
            photos = new JSONArray();
            gateway.store.put("uploadedPhotos", photos);
        }
        String address = "/" + folder + (request.getBooleanValue("needDateSeparator") ? "/" + LocalDate.now() : "")
                + "/" + agentId + "-" + (photos.size() + 1) + ".jpg";
        JSONObject photo = new JSONObject(true);
        photo.put("url", address);
        photo.put("agentId", agentId);
        photo.put("message", request.getString("customMessage"));
        photo.put("image", image);
        photos.add(photo);
        answer.put("code", 0);
        answer.put("message", "上传成功");
        answer.put("data", address);
        return answer;
    }
}
