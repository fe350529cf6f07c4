/*
 * Stand-in for the app's server (not served here): the delivery part's actions on the parcels of
 * store.ships. A parcel in the store ("arrive") is waiting for its notice, waiting to be picked up
 * at the store, or handed to door delivery (deliverType "sending"); signing it out ("sign") ends
 * both. Pick-up notices use the account's SMS balance (smsCountUsable).
 * Direct delivery: batches of parcels a site sends straight to the store (data.json
 * delivery.directBatches), handed over (state 1) or not yet (state 0); a batch parcel is in the
 * warehouse once store.ships holds it.
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

final class DeliveryActions implements PartActions {

    static final String UNNOTICE = "shipment_unnotice", SENDSELF = "shipment_sendself", SENDING = "shipment_sending",
            SIGNED = "shipment_signed", BACK = "shipment_back", BAD = "shipment_bad";

    @Override
    public JSONObject call(GatewayData gateway, String action, JSONObject account, JSONObject data) {
        switch (action) {
            case "appMarket.appMarket.ship.queryShipList":
                return deliveryList(gateway, account, data);
            case "appMarket.appMarket.sms.deliverExchange":
                return changeDelivery(gateway, account, data);
            case "appMarket.appMarket.ship.shipSmsResend206":
            case "appMarket.appMarket.ship.shipSmsResend280":
                return sendNotices(gateway, account, data);
            case "appMarket.appMarket.ship.queryShipByPhone280":
                return searchStock(gateway, account, data);
            case "appMarket.appMarket.directsend.queryRecordList":
                return handoverRecords(gateway, account, data);
            case "appMarket.appMarket.directsend.queryDirectByNumber":
                return batchDetail(gateway, account, data);
            case "appMarket.appMarket.directsend.confirmSwap":
                return confirmHandover(gateway, account, data);
            case "appMarket.appMarket.directsend.queryRecordInfo":
                return batchOverview(gateway, account, data);
            case "appMarket.appMarket.directsend.queryDiffRecord":
                return batchRecords(gateway, account, data);
            default:
                return null;
        }
    }

    /** The delivery state the app shows for a parcel. */
    static String stateOf(JSONObject ship) {
        switch (String.valueOf(ship.getString("status"))) {
            case "sign":
                return SIGNED;
            case "arrive":
                if ("sending".equals(ship.getString("deliverType"))) {
                    return SENDING;
                }
                String notice = ship.getString("noticeState");
                return "sent".equals(notice) || "timeout".equals(notice) ? SENDSELF : UNNOTICE;
            default:
                return BACK;
        }
    }

    private static JSONObject row(JSONObject ship) {
        JSONObject row = new JSONObject(true);
        row.put("idx", ship.getString("shipId"));
        row.put("shipId", ship.getString("shipId"));
        row.put("company", ship.getString("company"));
        row.put("recePhone", ship.getString("phone"));
        row.put("receName", ship.getString("name"));
        row.put("pickCode", ship.getString("pickCode"));
        row.put("arriveTime", ship.getString("arriveTime"));
        row.put("signTime", ship.getString("signTime"));
        row.put("state", stateOf(ship));
        row.put("smsStatus", StockActions.smsStatus(ship));
        row.put("deliverType", "sending".equals(ship.getString("deliverType")) ? 2 : 1);
        return row;
    }

    /** One page of the store's parcels in one delivery state (and company), newest arrival first. */
    private static JSONObject deliveryList(GatewayData gateway, JSONObject account, JSONObject data) {
        String state = data.getString("state");
        String company = data.getString("company");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject ship : gateway.ships(account)) {
            if (stateOf(ship).equals(state) && (company == null || company.isEmpty() || company.equals(ship.getString("company")))) {
                rows.add(row(ship));
            }
        }
        rows.sort((a, b) -> String.valueOf(b.getString("arriveTime")).compareTo(String.valueOf(a.getString("arriveTime"))));
        JSONObject page = new JSONObject(true);
        page.put("rows", GatewayData.page(new JSONArray(new ArrayList<>(rows)), data));
        page.put("total", rows.size());
        return GatewayData.body(true, 0, "", page);
    }

    private static JSONObject inStore(GatewayData gateway, JSONObject account, String shipId) {
        for (JSONObject ship : gateway.ships(account)) {
            if (ship.getString("shipId").equals(shipId)) {
                return ship;
            }
        }
        return null;
    }

    /**
     * Hands parcels to door delivery ("shipment_sending", or deliveryWay 2) or back to pick-up at
     * the store; only parcels still in the store, and none when one of them is not.
     */
    private static JSONObject changeDelivery(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray items = data.getJSONArray("item") != null ? data.getJSONArray("item") : data.getJSONArray("items");
        boolean sending;
        List<String> shipIds = new ArrayList<>();
        if (items != null) {
            sending = SENDING.equals(data.getString("state"));
            for (Object o : items) {
                shipIds.add(((JSONObject) o).getString("shipId"));
            }
        } else {
            sending = data.getIntValue("deliveryWay") == 2;
            shipIds.add(data.getString("shipId"));
        }
        if (shipIds.isEmpty()) {
            return GatewayData.body(false, 1006, "请选择运单", null);
        }
        List<JSONObject> ships = new ArrayList<>();
        for (String shipId : shipIds) {
            JSONObject ship = inStore(gateway, account, shipId);
            if (ship == null || !"arrive".equals(ship.getString("status"))) {
                return GatewayData.body(false, 104, "运单" + shipId + "不在库中", null);
            }
            ships.add(ship);
        }
        for (JSONObject ship : ships) {
            ship.put("deliverType", sending ? "sending" : "self");
        }
        return GatewayData.body(true, 0, sending ? "已转为派送" : "已转为自提", null);
    }

    /** Sends the pick-up notice of each parcel in the store, one SMS each; too few SMS left: code -5. */
    private static JSONObject sendNotices(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray items = data.getJSONArray("items");
        if (items == null || items.isEmpty()) {
            return GatewayData.body(false, 1006, "请选择运单", null);
        }
        List<JSONObject> ships = new ArrayList<>();
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            JSONObject ship = inStore(gateway, account, item.getString("shipId"));
            if (ship == null || !"arrive".equals(ship.getString("status"))) {
                return GatewayData.body(false, 104, "运单" + item.getString("shipId") + "不在库中", null);
            }
            if (item.getString("recePhone") == null || item.getString("recePhone").isEmpty()) {
                return GatewayData.body(false, 1007, "运单" + item.getString("shipId") + "没有手机号", null);
            }
            ships.add(ship);
        }
        int left = account.getIntValue("smsCountUsable");
        if (left < ships.size()) {
            return GatewayData.body(false, -5, "短信余额不足", null);
        }
        account.put("smsCountUsable", left - ships.size());
        String now = LocalDateTime.now().format(GatewayData.TIME);
        for (JSONObject ship : ships) {
            ship.put("noticeState", "sent");
            ship.put("noticeTime", now);
            // a new notice: the records show it even where its earlier one was deleted
            ship.remove("noticeDeleted");
        }
        return GatewayData.body(true, 0, "发送成功", null);
    }

    /**
     * The store's parcels whose pick code, phone or waybill number is one of those given; with
     * states, only parcels in those delivery states.
     */
    private static JSONObject searchStock(GatewayData gateway, JSONObject account, JSONObject data) {
        String pickCode = data.getString("pickCode"), phone = data.getString("phone"), shipId = data.getString("shipId");
        JSONArray states = data.getJSONArray("state");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject ship : gateway.ships(account)) {
            boolean match = matches(pickCode, ship.getString("pickCode")) || matches(phone, ship.getString("phone"))
                    || matches(shipId, ship.getString("shipId"));
            if (match && (states == null || states.contains(stateOf(ship)))) {
                found.add(row(ship));
            }
        }
        JSONObject page = new JSONObject(true);
        JSONArray content = GatewayData.page(new JSONArray(new ArrayList<>(found)), data);
        page.put("content", content);
        page.put("totalCount", found.size());
        int pageNum = Math.max(1, GatewayData.parseInt(data.getString("pageNum"), 1));
        int pageSize = Math.max(1, GatewayData.parseInt(data.getString("pageSize"), 20));
        page.put("hasNext", pageNum * pageSize < found.size());
        page.put("time", LocalDateTime.now().format(GatewayData.TIME));
        return GatewayData.body(true, 0, "", page);
    }

    private static boolean matches(String wanted, String value) {
        return wanted != null && !wanted.trim().isEmpty() && wanted.trim().equals(value);
    }

    // ---------- direct delivery ----------

    static List<JSONObject> batches(GatewayData gateway, JSONObject account) {
        String agentId = account.getJSONObject("user").getString("agentId");
        List<JSONObject> found = new ArrayList<>();
        JSONObject part = gateway.store.getJSONObject("delivery");
        JSONArray all = part == null ? null : part.getJSONArray("directBatches");
        if (all != null) {
            for (Object o : all) {
                if (agentId.equals(((JSONObject) o).getString("agentId"))) {
                    found.add((JSONObject) o);
                }
            }
        }
        return found;
    }

    private static JSONObject batch(GatewayData gateway, JSONObject account, String batchNumber) {
        for (JSONObject batch : batches(gateway, account)) {
            if (batch.getString("batchNumber").equals(batchNumber)) {
                return batch;
            }
        }
        return null;
    }

    private static JSONObject agentDirect(JSONObject batch) {
        JSONObject d = new JSONObject(true);
        for (String key : new String[]{"idx", "batchNumber", "sendSiteId", "sendSiteName", "collectTime", "handOverTime"}) {
            d.put(key, batch.get(key));
        }
        d.put("state", batch.getIntValue("state"));
        d.put("total", batch.getJSONArray("records").size());
        return d;
    }

    /** The batch with its counts: parcels of the batch in the warehouse, others stored under its number, batch parcels not yet stored. */
    private static JSONObject overview(GatewayData gateway, JSONObject account, JSONObject batch) {
        int inStore = 0, notStored = 0;
        for (Object o : batch.getJSONArray("records")) {
            if (inStore(gateway, account, ((JSONObject) o).getString("shipId")) != null) {
                inStore++;
            } else {
                notStored++;
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("agentDirect", agentDirect(batch));
        d.put("countWithBatch", inStore);
        d.put("countWithoutBatch", outsideBatch(gateway, account, batch).size());
        d.put("countWithoutScan", notStored);
        return d;
    }

    /** Parcels stored under the batch's number that the batch does not list. */
    private static List<JSONObject> outsideBatch(GatewayData gateway, JSONObject account, JSONObject batch) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject ship : gateway.ships(account)) {
            if (batch.getString("batchNumber").equals(ship.getString("batchNumber")) && record(batch, ship.getString("shipId")) == null) {
                found.add(ship);
            }
        }
        return found;
    }

    private static JSONObject record(JSONObject batch, String shipId) {
        for (Object o : batch.getJSONArray("records")) {
            if (((JSONObject) o).getString("shipId").equals(shipId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** One page of the handover batches collected between startTime and endTime (days), newest first. */
    private static JSONObject handoverRecords(GatewayData gateway, JSONObject account, JSONObject data) {
        String number = data.getString("batchNumber");
        String start = data.getString("startTime"), end = data.getString("endTime");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject batch : batches(gateway, account)) {
            String day = String.valueOf(batch.getString("collectTime")).substring(0, 10);
            if ((number == null || number.isEmpty() || number.equals(batch.getString("batchNumber")))
                    && (start == null || start.isEmpty() || day.compareTo(start.substring(0, Math.min(10, start.length()))) >= 0)
                    && (end == null || end.isEmpty() || day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0)) {
                found.add(overview(gateway, account, batch));
            }
        }
        found.sort((a, b) -> String.valueOf(b.getJSONObject("agentDirect").getString("collectTime"))
                .compareTo(String.valueOf(a.getJSONObject("agentDirect").getString("collectTime"))));
        int pageNum = Math.max(1, GatewayData.parseInt(data.getString("pageNum"), 1));
        int pageSize = Math.max(1, GatewayData.parseInt(data.getString("pageSize"), 20));
        JSONObject page = new JSONObject(true);
        page.put("content", GatewayData.page(new JSONArray(new ArrayList<>(found)), data));
        page.put("currentPage", pageNum);
        page.put("pageSize", pageSize);
        page.put("totalCount", found.size());
        page.put("hasNext", pageNum * pageSize < found.size());
        return GatewayData.body(true, 0, "", page);
    }

    /** A batch with its parcels, as the batch scan opens it. */
    private static JSONObject batchDetail(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject batch = batch(gateway, account, data.getString("batchNumber"));
        if (batch == null) {
            return GatewayData.body(false, 1, "批次号不存在", null);
        }
        JSONObject d = new JSONObject(true);
        d.put("agentDirect", agentDirect(batch));
        JSONArray records = new JSONArray();
        for (Object o : batch.getJSONArray("records")) {
            JSONObject r = new JSONObject(true);
            r.putAll((JSONObject) o);
            records.add(r);
        }
        d.put("agentDirectRecords", records);
        return GatewayData.body(true, 0, "", d);
    }

    /** Records the batch's handover state (1 handed over, 0 not) and time. */
    private static JSONObject confirmHandover(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject batch = batch(gateway, account, data.getString("batchNumber"));
        if (batch == null) {
            return GatewayData.body(false, 1, "批次号不存在", null);
        }
        String state = data.getString("state");
        if (!"0".equals(state) && !"1".equals(state)) {
            return GatewayData.body(false, 2, "交接状态有误", null);
        }
        batch.put("state", Integer.parseInt(state));
        batch.put("handOverTime", data.getString("handOverTime"));
        return GatewayData.body(true, 0, "交接成功", null);
    }

    /** The batch with the given number, or the one listing the given waybill. */
    private static JSONObject batchOverview(GatewayData gateway, JSONObject account, JSONObject data) {
        String number = data.getString("number");
        for (JSONObject batch : batches(gateway, account)) {
            if (batch.getString("batchNumber").equals(number) || record(batch, number) != null) {
                return GatewayData.body(true, 0, "", overview(gateway, account, batch));
            }
        }
        return GatewayData.body(false, 1, "未查询到交接记录", null);
    }

    /** A batch's parcels by scan state: 3 stored, 0 not stored, 2 stored under the batch but not listed. */
    private static JSONObject batchRecords(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject batch = batch(gateway, account, data.getString("batchNumber"));
        if (batch == null) {
            return GatewayData.body(false, 1, "批次号不存在", null);
        }
        int scan = GatewayData.parseInt(data.getString("scan"), 3);
        JSONArray rows = new JSONArray();
        if (scan == 2) {
            for (JSONObject ship : outsideBatch(gateway, account, batch)) {
                JSONObject r = new JSONObject(true);
                r.put("shipId", ship.getString("shipId"));
                r.put("company", ship.getString("company"));
                r.put("recePhone", ship.getString("phone"));
                r.put("pickCode", ship.getString("pickCode"));
                rows.add(r);
            }
        } else {
            for (Object o : batch.getJSONArray("records")) {
                JSONObject r = (JSONObject) o;
                JSONObject ship = inStore(gateway, account, r.getString("shipId"));
                if ((ship != null) == (scan == 3)) {
                    JSONObject row = new JSONObject(true);
                    row.putAll(r);
                    row.put("pickCode", ship != null ? ship.getString("pickCode") : r.getString("pickCode"));
                    rows.add(row);
                }
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("agentDirectRecords", rows);
        return GatewayData.body(true, 0, "", d);
    }
}
