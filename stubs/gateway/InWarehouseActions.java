/*
 * Stand-in for the app's server (not served here): the in-warehouse part's actions, putting
 * parcels into the store. A parcel put into stock joins the store's ships (status "arrive") with
 * its pick code, so it is then in the stock list and can be signed out; a waybill that is already
 * in the store is refused as a repeat. The receiver of a waybill not yet in the store comes from
 * the carriers' forecast, "waybillInfo" in data.json, or from the record of a direct-delivery batch
 * that holds it (its phone only).
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

final class InWarehouseActions implements PartActions {

    @Override
    public JSONObject call(GatewayData gateway, String action, JSONObject account, JSONObject data) {
        switch (action) {
            case "appMarket.appMarket.ship.arriveShip340":
                return arrive(gateway, account, data);
            case "appMarket.appMarket.ship.getReciverInfo197":
                return receiver(gateway, account, data);
            case "appMarket.appMarket.ship.getCustomerType270":
                return customerType(gateway, account, data);
            case "appMarket.appMarket.ship.distributeCheck":
                return distributeCheck(gateway, data);
            case "appMarket.appMarket.ship.specialShipCheck321":
                return specialCheck(gateway, data);
            case "appMarket.appMarket.ship.pickCodeCheck320":
                return pickCodeCheck(gateway, account, data);
            case "appMarket.appMarket.agentUser.queryBatchSwitch":
                return batchSwitch(account, data);
            default:
                return null;
        }
    }

    private static JSONObject find(GatewayData gateway, JSONObject account, String shipId) {
        for (JSONObject ship : gateway.ships(account)) {
            if (ship.getString("shipId").equals(shipId)) {
                return ship;
            }
        }
        return null;
    }

    private static boolean inStock(JSONObject ship) {
        return "arrive".equals(ship.getString("status"));
    }

    /**
     * Puts the items into stock. A waybill already in the store (or handed out of it) is refused:
     * the others are stored, and the answer is code 103 with the refused ones, joined by ";".
     */
    private static JSONObject arrive(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray items = data.getJSONArray("items");
        if (items == null || items.isEmpty()) {
            return GatewayData.body(false, 1006, "请先扫描运单", null);
        }
        List<String> refused = new ArrayList<>();
        int stored = 0;
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            String shipId = item.getString("shipId") == null ? "" : item.getString("shipId").trim();
            if (shipId.isEmpty() || item.getString("recePhone") == null || item.getString("recePhone").isEmpty()) {
                return GatewayData.body(false, 1007, "运单号和收件人手机号不能为空", null);
            }
            JSONObject ship = find(gateway, account, shipId);
            if (ship != null) {
                refused.add(inStock(ship) ? "运单" + shipId + "已入库" : "运单" + shipId + "已出库");
                continue;
            }
            ship = new JSONObject(true);
            ship.put("agentId", account.getJSONObject("user").getString("agentId"));
            ship.put("shipId", shipId);
            ship.put("company", item.getString("company"));
            ship.put("phone", item.getString("recePhone"));
            ship.put("name", item.getString("receName"));
            ship.put("pickCode", item.getString("pickCode"));
            ship.put("shelfNumber", item.getString("shelfNumber"));
            ship.put("status", "arrive");
            ship.put("noticeState", "wait");
            ship.put("arriveTime", LocalDateTime.now().format(GatewayData.TIME));
            gateway.store.getJSONArray("ships").add(ship);
            stored++;
        }
        if (!refused.isEmpty()) {
            return GatewayData.body(false, 103, String.join(";", refused), null);
        }
        return GatewayData.body(true, 0, "入库成功" + stored + "件", null);
    }

    /**
     * The receiver of a waybill: refused with 101 when it is already in the store, and a receiver
     * with empty fields when neither the carriers' forecast nor a batch record of the store knows it.
     */
    private static JSONObject receiver(GatewayData gateway, JSONObject account, JSONObject data) {
        String shipId = data.getString("shipId");
        JSONObject ship = find(gateway, account, shipId);
        if (ship != null && inStock(ship)) {
            return GatewayData.body(false, 101, "运单" + shipId + "已入库", null);
        }
        JSONArray forecast = gateway.store.getJSONArray("waybillInfo");
        for (Object o : forecast) {
            JSONObject info = (JSONObject) o;
            if (info.getString("shipId").equals(shipId)) {
                JSONObject d = new JSONObject(true);
                d.put("phone", info.getString("phone"));
                d.put("name", info.getString("name"));
                d.put("address", info.getString("address"));
                d.put("fastArrive", "false");
                d.put("ydUserId", "");
                return GatewayData.body(true, 0, "", d);
            }
        }
        for (JSONObject batch : DeliveryActions.batches(gateway, account)) {
            for (Object o : batch.getJSONArray("records")) {
                JSONObject record = (JSONObject) o;
                if (record.getString("shipId").equals(shipId)) {
                    JSONObject d = new JSONObject(true);
                    d.put("phone", record.getString("recePhone"));
                    d.put("name", "");
                    d.put("address", "");
                    d.put("fastArrive", "false");
                    d.put("ydUserId", "");
                    return GatewayData.body(true, 0, "", d);
                }
            }
        }
        JSONObject none = new JSONObject(true);
        for (String field : new String[] {"phone", "name", "address", "fastArrive", "ydUserId"}) {
            none.put(field, "");
        }
        return GatewayData.body(true, 0, "未查到收件人信息", none);
    }

    /** The carriers' forecast of a waybill, or null. */
    private static JSONObject forecast(GatewayData gateway, String shipId) {
        for (Object o : gateway.store.getJSONArray("waybillInfo")) {
            if (((JSONObject) o).getString("shipId").equals(shipId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * The check before intake, when the store asks for it ("distribute": "true"): a waybill the
     * forecast marks for delivery to the door ("distribute") is code 24, to be confirmed; others 0.
     */
    private static JSONObject distributeCheck(GatewayData gateway, JSONObject data) {
        String shipId = data.getString("shipId");
        if (shipId == null || shipId.trim().isEmpty()) {
            return GatewayData.body(false, 1006, "请先扫描运单", null);
        }
        JSONObject info = forecast(gateway, shipId.trim());
        if (!"true".equals(data.getString("distribute")) || info == null || !info.getBooleanValue("distribute")) {
            return GatewayData.body(true, 0, "", null);
        }
        JSONObject d = new JSONObject(true);
        d.put("shipId", shipId);
        d.put("code", "24");
        d.put("message", "该件为派送上门件，请确认是否入库");
        return GatewayData.body(true, 24, d.getString("message"), d);
    }

    /**
     * The special-parcel check: a waybill the forecast marks "special" is 6379 (may go into stock
     * once confirmed) or, when it may not be taken in ("forbidArrive"), 6380, with its type and
     * message; others 0.
     */
    private static JSONObject specialCheck(GatewayData gateway, JSONObject data) {
        String shipId = data.getString("shipId");
        if (shipId == null || shipId.trim().isEmpty()) {
            return GatewayData.body(false, 1006, "请先扫描运单", null);
        }
        JSONObject info = forecast(gateway, shipId.trim());
        JSONObject special = info == null ? null : info.getJSONObject("special");
        if (special == null) {
            return GatewayData.body(true, 0, "", null);
        }
        JSONObject d = new JSONObject(true);
        d.put("shipId", shipId);
        d.put("type", special.getString("type"));
        d.put("message", special.getString("message"));
        d.put("forbidArrive", special.getBooleanValue("forbidArrive"));
        return GatewayData.body(true, d.getBooleanValue("forbidArrive") ? 6380 : 6379, special.getString("message"), d);
    }

    /**
     * The receiver's type before a parcel goes into stock: no phone is refused (1007), a pick
     * code already on a parcel in stock is 406, a phone the store never had a parcel for is a
     * first user (401); otherwise an ordinary customer.
     */
    private static JSONObject customerType(GatewayData gateway, JSONObject account, JSONObject data) {
        String phone = data.getString("phone") == null ? "" : data.getString("phone").trim();
        if (phone.isEmpty()) {
            return GatewayData.body(false, 1007, "手机号不能为空", null);
        }
        String pickCode = plain(data.getString("pickCode"));
        boolean known = false;
        for (JSONObject ship : gateway.ships(account)) {
            if (!pickCode.isEmpty() && inStock(ship) && pickCode.equals(plain(ship.getString("pickCode")))) {
                return GatewayData.body(false, 406, "取件码" + pickCode + "已被使用", null);
            }
            known |= phone.equals(ship.getString("phone"));
        }
        if (!known) {
            return GatewayData.body(false, 401, "首位用户", null);
        }
        return GatewayData.body(true, 0, "普通客户", null);
    }

    /**
     * Whether a pick code (shelf and number) is taken by a parcel in stock. Dashes don't count:
     * shelf "A1" and number "001" match the pick code "A1-001". A taken number comes back with
     * the next free one.
     */
    private static JSONObject pickCodeCheck(GatewayData gateway, JSONObject account, JSONObject data) {
        String key = plain(data.getString("pickCode"));
        String shelf = plain(data.getString("shelfNumber"));
        String number = data.getString("serialNumber") == null ? "" : data.getString("serialNumber");
        List<String> taken = new ArrayList<>();
        for (JSONObject ship : gateway.ships(account)) {
            if (inStock(ship) && ship.getString("pickCode") != null) {
                taken.add(plain(ship.getString("pickCode")));
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("pickCodeRepeat", !key.isEmpty() && taken.contains(key));
        d.put("pickCodeRepeatMessage", taken.contains(key) ? "取件码" + key + "已被使用" : "");
        boolean numberRepeat = !number.isEmpty() && taken.contains(shelf + number);
        String next = number;
        while (numberRepeat && taken.contains(shelf + next) && next.matches("\\d+")) {
            next = String.format("%0" + next.length() + "d", Long.parseLong(next) + 1);
        }
        d.put("numberRepeat", numberRepeat);
        d.put("numberRepeatMessage", numberRepeat ? "编号" + number + "已被使用，下一个可用编号" + next : "");
        d.put("serialNumber", next);
        return GatewayData.body(true, 0, "", d);
    }

    private static String plain(String code) {
        return code == null ? "" : code.replace("-", "");
    }

    /**
     * Several of the store's switches at once ("type" names them, joined by ","), read from the
     * settings that modifySetting writes; a switch never set reads "0" (off).
     */
    private static JSONObject batchSwitch(JSONObject account, JSONObject data) {
        String type = data.getString("type");
        if (type == null || type.trim().isEmpty()) {
            return GatewayData.body(false, -1, "开关类型不能为空", null);
        }
        JSONObject setting = account.getJSONObject("setting");
        JSONObject d = new JSONObject(true);
        for (String name : type.split(",")) {
            name = name.trim();
            if (!name.isEmpty()) {
                String value = setting == null ? null : setting.getString(name);
                d.put(name, value == null ? "0" : value);
            }
        }
        return GatewayData.body(true, 0, "", d);
    }
}
