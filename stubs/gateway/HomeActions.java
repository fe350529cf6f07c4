/*
 * Stand-in for the app's server (not served here): the home shell's actions that GatewayData does
 * not answer itself — the store's daily health record (temperature and four photos).
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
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
}
