/*
 * Stand-in for the app's server (not served here): the out-warehouse part's second half. A parcel
 * in the store may be sent back to its company (its company is looked up first); waybills can be
 * marked for interception; a shelf's parcels are counted in a stock check, each scanned one
 * becoming "checked", and the ones left unchecked can be signed out at once; a confirmed count
 * takes the shelf off the shelves to count. A parcel's shelf is
 * its shelfNumber, or its pick code without the last part ("1-2-003" is on shelf "1-2"). A store is
 * handed to another person by an application: its payment merchant unbound first, the keeper's
 * password, the new keeper's unregistered phone and its SMS code checked; one waits at a time. Scans
 * whose upload failed are listed by list (distribute or sign), scan type and waybill, and pushed again.
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProblemActions implements PartActions {

    @Override
    public JSONObject call(GatewayData gateway, String action, JSONObject account, JSONObject data) {
        switch (action) {
            case "appMarket.appMarket.problemShip.badShipCheck340":
                return returnCheck(gateway, account, data.getString("shipId"));
            case "appMarket.appMarket.interception":
                return intercept(gateway, account, data);
            case "appMarket.appMarket.interception.del":
                return removeIntercept(gateway, account, data.getString("shipId"));
            case "appMarket.appMarket.interception.page":
                return intercepts(gateway, account, data);
            case "appMarket.appMarket.inventory.groupByShelf":
                return shelfCounts(gateway, account, one(data.getString("shelfNumber")), true);
            case "appMarket.appMarket.inventory.countByShelf":
                return shelfCounts(gateway, account, data.getJSONArray("shelfNumbers"), false);
            case "appMarket.appMarket.inventory.confirmSelfNumber310":
                return confirmCount(gateway, account, data.getString("shelfNumber"));
            case "appMarket.appMarket.inventory.scanShipByShipId":
                return checkShip(gateway, account, data.getString("shelfNumber"), data.getString("shipId"));
            case "appMarket.appMarket.inventory.listByShelf310":
                return shelfList(gateway, account, data);
            case "appMarket.appMarket.inventory.listByShelf":
                return unchecked(gateway, account, data);
            case "appMarket.appMarket.inventory.outShipOneKey280":
                return signOut(gateway, account, data.getJSONArray("items"));
            case "appMarket.appMarket.distribute.list.fail":
                return scanFails(gateway, account, data, "distribute");
            case "appMarket.appMarket.distribute.list.scanFail":
                return scanFails(gateway, account, data, "sign");
            case "appMarket.appMarket.distribute.rePush":
                return rePush(gateway, account, data.getJSONArray("list"));
            case "appMarket.appMarket.transferUser.isInReview":
                return GatewayData.body(true, 0, "", application(gateway, agentId(account)) != null);
            case "mailingMarket.mailingMarket.agentMerch.isHavingMerchant":
                return GatewayData.body(true, 0, "", transfer(gateway, "merchants").contains(agentId(account)));
            case "mailingMarket.mailingMarket.agentMerch.unbind":
                return transfer(gateway, "merchants").remove(agentId(account))
                        ? GatewayData.body(true, 0, "解绑成功", null) : GatewayData.body(false, 1801, "未绑定商户", null);
            case "appMarket.appMarket.agentUser.isPassWordExist":
                return GatewayData.body(true, 0, "", String.valueOf(data.getString("password"))
                        .equalsIgnoreCase(account.getString("password")));
            case "appMarket.appMarket.transferUser.isExistUser":
                return GatewayData.body(true, 0, "", accountByPhone(gateway, data.getString("phone")) != null);
            case "appMarket.appMarket.transferUser.sendCaptcha":
                data.put("type", "transfer");
                return gateway.call("appMarket.appMarket.sms.requestValiCode", account, data, data);
            case "appMarket.appMarket.transferUser.checkCaptcha":
                if (!gateway.takeSmsCode(data.getString("phone"), "transfer", data.getString("captcha"))) {
                    return GatewayData.body(false, 2003, "验证码错误或已失效", false);
                }
                transfer(gateway, "verifiedPhones").add(data.getString("phone"));
                return GatewayData.body(true, 0, "", true);
            case "appMarket.appMarket.transferUser.apply":
                return apply(gateway, account, data);
            default:
                return null;
        }
    }

    private static JSONObject find(GatewayData gateway, JSONObject account, String shipId) {
        for (JSONObject ship : gateway.ships(account)) {
            if (ship.getString("shipId").equals(shipId == null ? null : shipId.trim())) {
                return ship;
            }
        }
        return null;
    }

    private static boolean inStore(JSONObject ship) {
        return "arrive".equals(ship.getString("status"));
    }

    static String shelf(JSONObject ship) {
        String shelf = ship.getString("shelfNumber");
        if (shelf != null && !shelf.isEmpty()) {
            return shelf;
        }
        String pickCode = ship.getString("pickCode");
        int dash = pickCode == null ? -1 : pickCode.lastIndexOf('-');
        return dash < 0 ? pickCode : pickCode.substring(0, dash);
    }

    private static JSONArray one(String shelf) {
        JSONArray shelves = new JSONArray();
        if (shelf != null && !shelf.isEmpty()) {
            shelves.add(shelf);
        }
        return shelves;
    }

    /** The company of a parcel in the store, before it goes back; any other parcel is refused. */
    private static JSONObject returnCheck(GatewayData gateway, JSONObject account, String shipId) {
        JSONObject ship = find(gateway, account, shipId);
        if (ship == null) {
            return GatewayData.body(true, 104, "运单" + shipId + "未入库", null);
        }
        if (!inStore(ship)) {
            return GatewayData.body(true, "sign".equals(ship.getString("status")) ? -7 : -8,
                    "运单" + shipId + ("sign".equals(ship.getString("status")) ? "已出库" : "已退回"), null);
        }
        JSONObject d = new JSONObject(true);
        d.put("company", ship.getString("company"));
        return GatewayData.body(true, 0, "", d);
    }

    // ---- interception: waybills the store must hold back ----

    private static JSONArray intercepts(GatewayData gateway) {
        JSONArray all = gateway.store.getJSONArray("intercepts");
        if (all == null) {
            all = new JSONArray();
            gateway.store.put("intercepts", all);
        }
        return all;
    }

    private static List<JSONObject> mine(GatewayData gateway, JSONObject account) {
        String agentId = account.getJSONObject("user").getString("agentId");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : intercepts(gateway)) {
            if (agentId.equals(((JSONObject) o).getString("agentId"))) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    private static JSONObject intercept(GatewayData gateway, JSONObject account, JSONObject data) {
        String shipId = data.getString("shipId") == null ? "" : data.getString("shipId").trim().toUpperCase();
        if (shipId.length() < 10) {
            return GatewayData.body(false, 1701, "运单号不能少于10位", null);
        }
        for (JSONObject item : mine(gateway, account)) {
            if (shipId.equals(item.getString("shipId"))) {
                return GatewayData.body(false, 1702, "运单" + shipId + "已在拦截列表中", null);
            }
        }
        JSONObject item = new JSONObject(true);
        item.put("agentId", account.getJSONObject("user").getString("agentId"));
        item.put("shipId", shipId);
        item.put("remark", data.getString("remark"));
        item.put("createDateTime", LocalDateTime.now().format(GatewayData.TIME));
        intercepts(gateway).add(0, item);
        return GatewayData.body(true, 0, "添加成功", item);
    }

    private static JSONObject removeIntercept(GatewayData gateway, JSONObject account, String shipId) {
        for (JSONObject item : mine(gateway, account)) {
            if (item.getString("shipId").equals(shipId)) {
                intercepts(gateway).remove(item);
                return GatewayData.body(true, 0, "删除成功", null);
            }
        }
        return GatewayData.body(false, 1703, "运单" + shipId + "不在拦截列表中", null);
    }

    /** Newest first, optionally only those whose waybill contains shipId; currentPage from 1. */
    private static JSONObject intercepts(GatewayData gateway, JSONObject account, JSONObject data) {
        String shipId = data.getString("shipId");
        JSONArray found = new JSONArray();
        for (JSONObject item : mine(gateway, account)) {
            if (shipId == null || item.getString("shipId").contains(shipId)) {
                found.add(item);
            }
        }
        JSONObject req = new JSONObject();
        req.put("pageNum", data.getString("currentPage"));
        req.put("pageSize", data.getString("pageSize"));
        JSONObject d = new JSONObject(true);
        d.put("currentPage", GatewayData.parseInt(data.getString("currentPage"), 1));
        d.put("pageSize", GatewayData.parseInt(data.getString("pageSize"), 20));
        d.put("total", found.size());
        d.put("list", GatewayData.page(found, req));
        return GatewayData.body(true, 0, "", d);
    }

    // ---- stock check: counting a shelf's parcels ----

    /**
     * Parcels in the store per shelf, of the shelves given (all shelves when none); waiting: only
     * those no confirmed count has taken in yet (the shelves still to count).
     */
    private static JSONObject shelfCounts(GatewayData gateway, JSONObject account, JSONArray shelves, boolean waiting) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        for (JSONObject ship : gateway.ships(account)) {
            String shelf = shelf(ship);
            if (inStore(ship) && (shelves == null || shelves.isEmpty() || shelves.contains(shelf))
                    && !(waiting && ship.getBooleanValue("counted"))) {
                counts.merge(shelf, 1, Integer::sum);
                total++;
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JSONObject row = new JSONObject(true);
            row.put("shelfNumber", e.getKey());
            row.put("shelfNumberCode", e.getKey());
            row.put("countShip", e.getValue());
            rows.add(row);
        }
        JSONObject d = new JSONObject(true);
        d.put("countShips", total);
        d.put("countShelfs", rows);
        return GatewayData.body(true, 0, "", d);
    }

    /**
     * The shelf's count confirmed: its parcels in the store are counted, so the shelf leaves the
     * shelves to count until a parcel comes onto it; a later count starts with none scanned.
     */
    private static JSONObject confirmCount(GatewayData gateway, JSONObject account, String shelf) {
        int count = 0;
        for (JSONObject ship : gateway.ships(account)) {
            if (inStore(ship) && shelf(ship).equals(shelf)) {
                ship.remove("checked");
                ship.put("counted", true);
                count++;
            }
        }
        return count == 0 ? GatewayData.body(false, 1, "货架" + shelf + "上没有包裹", null)
                : GatewayData.body(true, 0, "", null);
    }

    private static JSONObject row(JSONObject ship) {
        JSONObject row = new JSONObject(true);
        row.put("idx", ship.getString("shipId"));
        row.put("shipId", ship.getString("shipId"));
        row.put("company", ship.getString("company"));
        row.put("pickCode", ship.getString("pickCode"));
        row.put("recePhone", ship.getString("phone"));
        row.put("arriveTime", ship.getString("arriveTime"));
        row.put("state", ship.getString("status"));
        return row;
    }

    /** One scanned parcel of the shelf counted; refused when it isn't in the store or on the shelf. */
    private static JSONObject checkShip(GatewayData gateway, JSONObject account, String shelf, String shipId) {
        JSONObject ship = find(gateway, account, shipId);
        if (ship == null) {
            return GatewayData.body(false, -1, "运单" + shipId + "未入库", null);
        }
        if (!inStore(ship)) {
            return GatewayData.body(false, 2, "运单" + shipId + "已出库", null);
        }
        if (!shelf(ship).equals(shelf)) {
            return GatewayData.body(false, 1, "运单" + shipId + "非此货架", null);
        }
        ship.put("checked", true);
        return GatewayData.body(true, 0, "盘点成功", row(ship));
    }

    private static List<JSONObject> onShelves(GatewayData gateway, JSONObject account, JSONArray shelves, boolean checked) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject ship : gateway.ships(account)) {
            if (inStore(ship) && shelves.contains(shelf(ship)) && ship.getBooleanValue("checked") == checked) {
                found.add(ship);
            }
        }
        return found;
    }

    /** The shelf's counted parcels and one page of the ones not counted yet. */
    private static JSONObject shelfList(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray shelves = one(data.getString("shelfNumber"));
        JSONArray scanned = new JSONArray();
        for (JSONObject ship : onShelves(gateway, account, shelves, true)) {
            scanned.add(row(ship));
        }
        JSONArray rest = new JSONArray();
        for (JSONObject ship : onShelves(gateway, account, shelves, false)) {
            rest.add(row(ship));
        }
        JSONArray page = GatewayData.page(rest, data);
        int num = Math.max(1, GatewayData.parseInt(data.getString("pageNum"), 1));
        int size = Math.max(1, GatewayData.parseInt(data.getString("pageSize"), 20));
        JSONObject unscanned = new JSONObject(true);
        unscanned.put("currentPage", num);
        unscanned.put("pageSize", size);
        unscanned.put("total", rest.size());
        unscanned.put("data", page);
        unscanned.put("hasNext", num * size < rest.size());
        JSONObject d = new JSONObject(true);
        d.put("scannedCount", scanned.size());
        d.put("scannedList", scanned);
        d.put("unScannedCount", rest.size());
        d.put("unScannedList", unscanned);
        return GatewayData.body(true, 0, "", d);
    }

    /** The parcels of the shelves that were not scanned, leaving out excludeShipIds. */
    private static JSONObject unchecked(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray shelves = data.getJSONArray("shelfNumbers");
        JSONArray excluded = data.getJSONArray("excludeShipIds");
        JSONArray rows = new JSONArray();
        for (JSONObject ship : onShelves(gateway, account, shelves == null ? new JSONArray() : shelves, false)) {
            if (excluded == null || !excluded.contains(ship.getString("shipId"))) {
                rows.add(row(ship));
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("countShips", rows.size());
        d.put("inventorys", GatewayData.page(rows, data));
        return GatewayData.body(true, 0, "", d);
    }

    /** Signs out the parcels still in the store; with code 114 the others come back with why. */
    private static JSONObject signOut(GatewayData gateway, JSONObject account, JSONArray items) {
        if (items == null || items.isEmpty()) {
            return GatewayData.body(false, 1006, "请选择要出库的包裹", null);
        }
        JSONArray refused = new JSONArray();
        String now = LocalDateTime.now().format(GatewayData.TIME);
        for (Object o : items) {
            String shipId = ((JSONObject) o).getString("shipId");
            JSONObject ship = find(gateway, account, shipId);
            if (ship == null || !inStore(ship)) {
                JSONObject fail = new JSONObject(true);
                fail.put("shipId", shipId);
                fail.put("message", ship == null ? "未入库" : "已出库");
                refused.add(fail);
                continue;
            }
            ship.put("status", "sign");
            ship.put("signTime", now);
            ship.remove("checked");
        }
        return refused.isEmpty() ? GatewayData.body(true, 0, "出库成功", null)
                : GatewayData.body(true, 114, refused.size() + "件运单出库失败", refused);
    }

    // ---- handing the store to another person ----

    private static String agentId(JSONObject account) {
        return account.getJSONObject("user").getString("agentId");
    }

    private static JSONObject accountByPhone(GatewayData gateway, String phone) {
        for (Object o : gateway.store.getJSONArray("accounts")) {
            if (((JSONObject) o).getString("phone").equals(phone)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A list kept under "transfer" in the data: merchants, verifiedPhones, applications. */
    private static JSONArray transfer(GatewayData gateway, String list) {
        JSONObject transfer = gateway.store.getJSONObject("transfer");
        if (transfer == null) {
            transfer = new JSONObject(true);
            gateway.store.put("transfer", transfer);
        }
        JSONArray items = transfer.getJSONArray(list);
        if (items == null) {
            items = new JSONArray();
            transfer.put(list, items);
        }
        return items;
    }

    /** The store's application that waits for review, or null. */
    private static JSONObject application(GatewayData gateway, String agentId) {
        for (Object o : transfer(gateway, "applications")) {
            JSONObject a = (JSONObject) o;
            if (agentId.equals(a.getString("agentId")) && "review".equals(a.getString("status"))) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject apply(GatewayData gateway, JSONObject account, JSONObject data) {
        String agentId = agentId(account);
        String phone = data.getString("accountAfter");
        if (application(gateway, agentId) != null) {
            return GatewayData.body(false, 1802, "转让申请审核中，请勿重复提交", null);
        }
        if (transfer(gateway, "merchants").contains(agentId)) {
            return GatewayData.body(false, 1803, "请先关闭商户服务", null);
        }
        if (accountByPhone(gateway, phone) != null || !transfer(gateway, "verifiedPhones").remove(phone)) {
            return GatewayData.body(false, 1804, "新账号手机号未验证", null);
        }
        for (String field : new String[]{"name", "identityNo", "nameAfter", "reason"}) {
            if (data.getString(field) == null || data.getString(field).trim().isEmpty()) {
                return GatewayData.body(false, 1805, "申请信息不完整", null);
            }
        }
        JSONObject a = new JSONObject(true);
        a.put("agentId", agentId);
        a.put("accountBefore", account.getString("phone"));
        a.put("accountAfter", phone);
        a.put("nameAfter", data.getString("nameAfter"));
        a.put("reason", data.getString("reason"));
        a.put("frontImageUrl", data.getString("frontImageUrl"));
        a.put("backImageUrl", data.getString("backImageUrl"));
        a.put("status", "review");
        a.put("applyTime", LocalDateTime.now().format(GatewayData.TIME));
        transfer(gateway, "applications").add(a);
        return GatewayData.body(true, 0, "提交成功", transfer(gateway, "applications").size());
    }

    // ---- scans whose upload failed (scanFails in the data), by the list they failed on ----

    private static JSONObject scanFails(GatewayData gateway, JSONObject account, JSONObject data, String list) {
        String scanType = data.getString("scanType");
        String shipId = data.getString("shipId");
        JSONArray found = new JSONArray();
        for (Object o : gateway.store.getJSONArray("scanFails")) {
            JSONObject f = (JSONObject) o;
            if (agentId(account).equals(f.getString("agentId")) && list.equals(f.getString("list"))
                    && (scanType == null || scanType.isEmpty() || scanType.equals(f.getString("type")))
                    && (shipId == null || f.getString("shipId").contains(shipId))) {
                found.add(f);
            }
        }
        int num = Math.max(1, GatewayData.parseInt(data.getString("pageNum"), 1));
        int size = Math.max(1, GatewayData.parseInt(data.getString("pageSize"), 20));
        JSONObject d = new JSONObject(true);
        d.put("currentPage", num);
        d.put("pageSize", size);
        d.put("totalCount", found.size());
        d.put("hasNext", num * size < found.size());
        d.put("content", GatewayData.page(found, data));
        return GatewayData.body(true, 0, "", d);
    }

    /** Uploads the given scans again: they leave the failed lists. */
    private static JSONObject rePush(GatewayData gateway, JSONObject account, JSONArray items) {
        int taken = 0;
        for (Object item : items == null ? new JSONArray() : items) {
            String idx = ((JSONObject) item).getString("idx");
            taken += gateway.store.getJSONArray("scanFails").removeIf(o -> agentId(account).equals(((JSONObject) o).getString("agentId"))
                    && ((JSONObject) o).getString("idx").equals(idx)) ? 1 : 0;
        }
        return taken == 0 ? GatewayData.body(false, 1901, "没有可重新上传的记录", null)
                : GatewayData.body(true, 0, "已重新上传" + taken + "条", null);
    }
}
