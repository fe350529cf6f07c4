/*
 * Stand-in for the app's server (not served here): the printing part's actions, the point's shelf
 * numbers (the pick-code shelves) and what its waybill sheets print. Each point's settings are kept
 * under "printing" by agentId; a point without an entry starts from the "default" one.
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class PrintingActions implements PartActions {

    @Override
    public JSONObject call(GatewayData gateway, String action, JSONObject account, JSONObject data) {
        switch (action) {
            case "appMarket.appMarket.inventory.queryAgentSelfSet":
                return queryShelves(settings(gateway, account), data);
            case "appMarket.appMarket.inventory.selfNumber.add300":
                return addShelf(settings(gateway, account), data);
            case "appMarket.appMarket.inventory.selfNumber.delete":
                return deleteShelves(settings(gateway, account), data);
            case "appMarket.appMarket.inventory.selfNumber.update":
                return updateShelf(settings(gateway, account), data);
            case "mailingMarket.mailingMarket.mail138.getOrderSettingInfo":
                return GatewayData.body(true, 0, "", settings(gateway, account).getJSONObject("orderSetting"));
            case "mailingMarket.mailingMarket.mail138.settingOrderInfo":
                return setOrderSetting(settings(gateway, account), data);
            default:
                return null;
        }
    }

    /** The point's printing settings, made from the default ones on first use. */
    private static JSONObject settings(GatewayData gateway, JSONObject account) {
        JSONObject all = gateway.store.getJSONObject("printing");
        String agentId = account.getJSONObject("user").getString("agentId");
        JSONObject mine = all.getJSONObject(agentId);
        if (mine == null) {
            mine = JSONObject.parseObject(all.getJSONObject("default").toJSONString());
            all.put(agentId, mine);
        }
        return mine;
    }

    /** The shelf numbers, those holding selfNum when it is given. */
    private static JSONObject queryShelves(JSONObject settings, JSONObject data) {
        String part = data.getString("selfNum");
        JSONArray found = new JSONArray();
        for (Object shelf : settings.getJSONArray("shelfNumbers")) {
            if (part == null || part.isEmpty() || shelf.toString().contains(part)) {
                found.add(shelf);
            }
        }
        return GatewayData.body(true, 0, "", found);
    }

    /** Adds one shelf number, or with batchFlag the numbers 1..level after it (A -> A-1, A-2...). */
    private static JSONObject addShelf(JSONObject settings, JSONObject data) {
        String number = data.getString("shelfNumber");
        if (number == null || number.trim().isEmpty()) {
            return GatewayData.body(false, 1001, "货架号不能为空", null);
        }
        number = number.trim();
        JSONArray shelves = settings.getJSONArray("shelfNumbers");
        JSONArray added = new JSONArray();
        if (data.getBooleanValue("batchFlag")) {
            int levels = GatewayData.parseInt(data.getString("level"), 0);
            if (levels < 1 || levels > 300) {
                return GatewayData.body(false, 1002, "层数须在1到300之间", null);
            }
            for (int i = 1; i <= levels; i++) {
                added.add(number + "-" + i);
            }
        } else {
            added.add(number);
        }
        for (Object shelf : added) {
            if (shelves.contains(shelf)) {
                return GatewayData.body(false, 1003, "货架号" + shelf + "已存在", null);
            }
        }
        shelves.addAll(added);
        return GatewayData.body(true, 0, "", added);
    }

    private static JSONObject deleteShelves(JSONObject settings, JSONObject data) {
        JSONArray gone = data.getJSONArray("shelfNumbers");
        if (gone == null || gone.isEmpty()) {
            return GatewayData.body(false, 1004, "请选择货架号", null);
        }
        settings.getJSONArray("shelfNumbers").removeAll(gone);
        return GatewayData.body(true, 0, "", null);
    }

    private static JSONObject updateShelf(JSONObject settings, JSONObject data) {
        JSONArray shelves = settings.getJSONArray("shelfNumbers");
        String oldNumber = data.getString("oldNumber");
        String newNumber = data.getString("newNumber");
        int at = shelves.indexOf(oldNumber);
        if (at < 0) {
            return GatewayData.body(false, 1005, "货架号" + oldNumber + "不存在", null);
        }
        if (newNumber == null || newNumber.trim().isEmpty()) {
            return GatewayData.body(false, 1001, "货架号不能为空", null);
        }
        if (!newNumber.trim().equals(oldNumber) && shelves.contains(newNumber.trim())) {
            return GatewayData.body(false, 1003, "货架号" + newNumber.trim() + "已存在", null);
        }
        shelves.set(at, newNumber.trim());
        return GatewayData.body(true, 0, "", null);
    }

    /** Which parts a waybill sheet prints: shop info, delivery fee, remark ("1" on, "0" off). */
    private static JSONObject setOrderSetting(JSONObject settings, JSONObject data) {
        JSONObject setting = settings.getJSONObject("orderSetting");
        for (String key : new String[]{"isItemRemark", "isPayfee", "isRemark"}) {
            String value = data.getString(key);
            if (!"0".equals(value) && !"1".equals(value)) {
                return GatewayData.body(false, 1006, "参数错误", null);
            }
            setting.put(key, Integer.parseInt(value));
        }
        return GatewayData.body(true, 0, "", null);
    }
}
