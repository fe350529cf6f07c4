/*
 * Stand-in for the app's server (not served here): the stock part's actions, the store's parcel
 * lists. A parcel in the store ("arrive") is listed as to be delivered, by its notice and delivery
 * type; "just signed" marks it signed while it stays on the shelf (status "sign", notOut); one
 * signed out or returned is listed as delivered. Search finds parcels by waybill, pick code or
 * phone; the detail is one parcel's record. Customers with several parcels in the store are those
 * whose phone is on more than one of them; one customer's parcels are the ones under their phone.
 * A remark saved on a parcel is in its detail and rows. A parcel's track is what the store did with
 * it: put into stock, notified, called (each call the app records), urged to be picked up (one SMS
 * each, only for parcels already notified), signed or returned. A parcel signed out or returned can be put back
 * into stock (re-arrive), noticed again when asked; the recipient's name and phone can be changed.
 * The store's switches (moving parcels notifies customers...) read what the settings saved, else
 * the login record's value, else "0". A parcel in stock can be switched between self pick-up and
 * delivery; its recipient's full phone is looked up by the parcel. A parcel's branch, to register a
 * problem on it, is the one that serves the store, with the store's unit (else the branch's first).
 * A parcel's arrival and sign-out photos (kept as the picture service took them) are named in its
 * record and handed out, as Base64, by the picture service's view paths. The area picker's hot
 * cities are the area dictionary's, those of more of the store's saved addresses first.
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StockActions implements PartActions {

    @Override
    public JSONObject call(GatewayData gateway, String action, JSONObject account, JSONObject data) {
        switch (action) {
            case "appMarket.appMarket.ship.listShipByState280":
            case "appMarket.appMarket.ship.listShipByState":
                return list(gateway, account, data);
            case "appMarket.appMarket.ship.queryShipByPhone130":
                return search(gateway, account, data);
            case "appMarket.appMarket.ship.queryShipDetail340":
            case "appMarket.appMarket.ship.queryShipDetail206":
                return detail(gateway, account, data);
            case "appMarket.appMarket.ship.onePersonShipListNew":
                return onePersonShips(gateway, account, data);
            case "appMarket.appMarket.ship.updateSignRemark":
                return remark(gateway, account, data);
            case "appMarket.appMarket.logistic.queryExpressTrack":
                return track(gateway, account, data);
            case "appMarket.appMarket.multiShip.groupUserList":
                return manyPackageUsers(gateway, account, data);
            case "appMarket.appMarket.ship.signShipNotOut340":
            case "appMarket.appMarket.ship.signShipNotOut":
                return justSign(gateway, account, data);
            case "appMarket.appMarket.ship.twiceArriveShip":
                return reArrive(gateway, account, data);
            case "appMarket.appMarket.ship.updateRecePhone320":
                return changeRecipient(gateway, account, data);
            case "appMarket.appMarket.agentUser.queryBatchSwitch":
                return switches(account, data);
            case "appMarket.appMarket.sms.deliverExchange340":
                return changeDelivery(gateway, account, data);
            case "appMarket.appMarket.unencryptedPhone.query":
                return realPhone(gateway, account, data);
            case "appMarket.appMarket.problemShip.queryBranchId":
                return branchOf(gateway, account, data.getString("shipId"));
            case "appMarket.appMarket.record.callAdd":
                return callAdd(gateway, account, data);
            case "appMarket.appMarket.sms.urgingOneKeyByType":
                return urge(gateway, account, data);
            case "mailingMarket.mailingMarket.support.getAppHotCites":
                return hotCities(gateway, account);
            default:
                return null;
        }
    }

    /** The app's state of a parcel: shipment_unnotice, _sendself, _sending, _notout, _signed or _back. */
    static String state(JSONObject ship) {
        switch (ship.getString("status")) {
            case "arrive":
                if (ship.getIntValue("deliverType") == 2) {
                    return "shipment_sending";
                }
                return "wait".equals(ship.getString("noticeState")) ? "shipment_unnotice" : "shipment_sendself";
            case "sign":
                return ship.getBooleanValue("notOut") ? "shipment_notout" : "shipment_signed";
            default:
                return "shipment_back";
        }
    }

    /** The notice state as the app counts it: 0 not sent, 2 sent, 3 failed. */
    static int smsStatus(JSONObject ship) {
        switch (String.valueOf(ship.getString("noticeState"))) {
            case "wait":
                return 0;
            case "fail":
                return 3;
            default:
                return 2;
        }
    }

    private static JSONObject row(JSONObject ship) {
        JSONObject row = new JSONObject(true);
        row.put("idx", ship.getString("shipId"));
        row.put("agentId", ship.getString("agentId"));
        row.put("shipId", ship.getString("shipId"));
        row.put("company", ship.getString("company"));
        row.put("pickCode", ship.getString("pickCode"));
        row.put("recePhone", ship.getString("phone"));
        row.put("receName", ship.getString("receName"));
        row.put("arriveTime", ship.getString("arriveTime"));
        row.put("signTime", ship.getString("signTime"));
        row.put("signRemark", ship.getString("signRemark"));
        row.put("state", state(ship));
        row.put("smsStatus", smsStatus(ship));
        row.put("deliverType", ship.getIntValue("deliverType") == 2 ? 2 : 1);
        row.put("tag", ship.getString("tag"));
        if (ship.getString("arrivePhoto") != null) {
            row.put("arrivePhoto", "arrive/" + ship.getString("shipId") + ".jpg");
        }
        if (ship.getString("signPhoto") != null) {
            row.put("signPhoto", "sign/" + ship.getString("shipId") + ".jpg");
        }
        return row;
    }

    /** The picture service's view of a parcel's sign-out or arrival photo: the picture as Base64. */
    static JSONObject photo(GatewayData gateway, boolean sign, JSONObject req) {
        JSONObject answer = new JSONObject(true);
        for (Object o : gateway.store.getJSONArray("ships")) {
            JSONObject s = (JSONObject) o;
            if (s.getString("shipId").equals(req.getString("shipId")) && s.getString("agentId").equals(req.getString("agentId"))
                    && s.getString(sign ? "signPhoto" : "arrivePhoto") != null) {
                answer.put("result", true);
                answer.put("data", s.getString(sign ? "signPhoto" : "arrivePhoto"));
                return answer;
            }
        }
        answer.put("result", false);
        answer.put("message", "暂无底单");
        return answer;
    }

    /** One page of rows, as the lists read it (content, totalCount, hasNext...). */
    private static JSONObject pageOf(JSONArray found, JSONObject req) {
        JSONArray rows = GatewayData.page(found, req);
        int num = Math.max(1, GatewayData.parseInt(req.getString("pageNum"), 1));
        int size = Math.max(1, GatewayData.parseInt(req.getString("pageSize"), 20));
        int pages = (found.size() + size - 1) / size;
        JSONObject d = new JSONObject(true);
        d.put("currentPage", num);
        d.put("pageSize", size);
        d.put("totalCount", found.size());
        d.put("pageCount", pages);
        d.put("first", num == 1);
        d.put("last", num >= pages);
        d.put("hasNext", num < pages);
        d.put("content", rows);
        return d;
    }

    private static boolean inDays(String time, String start, String end) {
        String day = time == null ? "" : time.length() > 10 ? time.substring(0, 10) : time;
        boolean afterStart = start == null || start.isEmpty() || day.compareTo(start.substring(0, Math.min(10, start.length()))) >= 0;
        boolean beforeEnd = end == null || end.isEmpty() || day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0;
        return afterStart && beforeEnd;
    }

    /**
     * The parcels in the asked states (all when none are asked), of the asked carriers and days,
     * only the timed-out ones under the timed-out tag, newest first.
     */
    private static JSONObject list(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray states = data.getJSONArray("states");
        JSONArray companies = data.getJSONArray("companys");
        JSONArray found = new JSONArray();
        for (JSONObject ship : gateway.ships(account)) {
            if (states != null && !states.isEmpty() && !states.contains(state(ship))) {
                continue;
            }
            if (companies != null && !companies.isEmpty() && !companies.contains(ship.getString("company"))
                    && !companies.contains("express_" + ship.getString("company"))) {
                continue;
            }
            if (!inDays(ship.getString("arriveTime"), data.getString("startTime"), data.getString("endTime"))) {
                continue;
            }
            // the timed-out tag: the parcels the home page counts as timed out
            if (data.getBooleanValue("timeOutFlag") && !"timeout".equals(ship.getString("noticeState"))) {
                continue;
            }
            found.add(row(ship));
        }
        found.sort((a, b) -> ((JSONObject) b).getString("arriveTime").compareTo(((JSONObject) a).getString("arriveTime")));
        return GatewayData.body(true, 0, "", pageOf(found, data));
    }

    private static boolean matches(String value, String wanted) {
        return wanted != null && !wanted.trim().isEmpty() && value != null && value.contains(wanted.trim());
    }

    /** Parcels whose waybill, pick code or phone contain what was typed; nothing typed: refused. */
    private static JSONObject search(GatewayData gateway, JSONObject account, JSONObject data) {
        String shipId = data.getString("shipId");
        String pickCode = data.getString("pickCode");
        String phone = data.getString("phone");
        if (isBlank(shipId) && isBlank(pickCode) && isBlank(phone)) {
            return GatewayData.body(false, 1006, "请输入运单号、取件码或手机号", null);
        }
        JSONArray found = new JSONArray();
        for (JSONObject ship : gateway.ships(account)) {
            if (matches(ship.getString("shipId"), shipId) || matches(ship.getString("pickCode"), pickCode)
                    || matches(ship.getString("phone"), phone)) {
                found.add(row(ship));
            }
        }
        return GatewayData.body(true, 0, found.isEmpty() ? "未查询到相关运单" : "", pageOf(found, data));
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static JSONObject find(GatewayData gateway, JSONObject account, String shipId) {
        for (JSONObject ship : gateway.ships(account)) {
            if (shipId != null && ship.getString("shipId").equals(shipId.trim())) {
                return ship;
            }
        }
        return null;
    }

    /** One parcel's record; an unknown waybill is refused. */
    private static JSONObject detail(GatewayData gateway, JSONObject account, JSONObject data) {
        String shipId = data.getString("shipId");
        JSONObject ship = find(gateway, account, shipId);
        if (ship == null) {
            return GatewayData.body(false, 104, "运单" + shipId + "不存在", null);
        }
        JSONObject d = row(ship);
        d.put("receiverName", ship.getString("receName"));
        d.put("contactPhone", ship.getString("phone"));
        d.put("signNotOutTime", ship.getString("signNotOutTime"));
        String phone = ship.getString("phone");
        d.put("ydUserId", "U" + phone);
        d.put("encryPhone", phone.substring(0, 3) + "****" + phone.substring(7));
        return GatewayData.body(true, 0, "", d);
    }

    /**
     * Marks the parcels in the store as signed while they stay on the shelf; the ones that are
     * not in the store come back in notOutList with the reason.
     */
    private static JSONObject justSign(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray items = data.getJSONArray("items");
        if (items == null || items.isEmpty()) {
            return GatewayData.body(false, 1006, "请选择运单", null);
        }
        String now = LocalDateTime.now().format(GatewayData.TIME);
        JSONArray refused = new JSONArray();
        for (Object o : items) {
            String shipId = ((JSONObject) o).getString("shipId");
            JSONObject ship = find(gateway, account, shipId);
            String reason = ship == null ? "运单未入库" : !"arrive".equals(ship.getString("status")) ? "运单已出库" : null;
            if (reason != null) {
                JSONObject fail = new JSONObject(true);
                fail.put("shipId", shipId);
                fail.put("message", reason);
                refused.add(fail);
                continue;
            }
            ship.put("status", "sign");
            ship.put("notOut", true);
            ship.put("signTime", now);
            ship.put("signNotOutTime", now);
        }
        JSONObject d = new JSONObject(true);
        d.put("notOutList", refused);
        return GatewayData.body(true, 0, refused.isEmpty() ? "签收成功" : refused.size() + "件运单签收失败", d);
    }

    /** Customers with more than one parcel in the store, most parcels first; a typed phone narrows them. */
    private static JSONObject manyPackageUsers(GatewayData gateway, JSONObject account, JSONObject data) {
        String wanted = data.getString("phone");
        java.util.Map<String, JSONObject> users = new java.util.LinkedHashMap<>();
        for (JSONObject ship : gateway.ships(account)) {
            String phone = ship.getString("phone");
            if (!"arrive".equals(ship.getString("status")) || (!isBlank(wanted) && !phone.contains(wanted.trim()))) {
                continue;
            }
            JSONObject user = users.computeIfAbsent(phone, p -> {
                JSONObject u = new JSONObject(true);
                u.put("recePhone", p);
                u.put("receName", ship.getString("receName"));
                u.put("ydUserId", "U" + p);
                u.put("exactlySize", 0);
                return u;
            });
            user.put("exactlySize", user.getIntValue("exactlySize") + 1);
        }
        JSONArray found = new JSONArray();
        for (JSONObject user : users.values()) {
            if (user.getIntValue("exactlySize") > 1) {
                found.add(user);
            }
        }
        found.sort((a, b) -> ((JSONObject) b).getIntValue("exactlySize") - ((JSONObject) a).getIntValue("exactlySize"));
        return GatewayData.body(true, 0, "", found);
    }

    /**
     * One customer's parcels in the store, found by the phone (or by the waybill's phone): shipList,
     * with how many parcels and pick codes; ysList (parcels that may be theirs) stays empty here.
     */
    private static JSONObject onePersonShips(GatewayData gateway, JSONObject account, JSONObject data) {
        String phone = data.getString("recePhone");
        if (isBlank(phone)) {
            JSONObject ship = find(gateway, account, data.getString("shipId"));
            phone = ship == null ? null : ship.getString("phone");
        }
        if (isBlank(phone)) {
            return GatewayData.body(false, 104, "未查询到收件人", null);
        }
        JSONArray ships = new JSONArray();
        java.util.Set<String> pickCodes = new java.util.HashSet<>();
        for (JSONObject ship : gateway.ships(account)) {
            if ("arrive".equals(ship.getString("status")) && phone.equals(ship.getString("phone"))) {
                ships.add(row(ship));
                pickCodes.add(ship.getString("pickCode"));
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("shipList", ships);
        d.put("ysList", new JSONArray());
        d.put("shipTotal", ships.size());
        d.put("pickCodeTotal", pickCodes.size());
        d.put("ysTotal", 0);
        return GatewayData.body(true, 0, "", d);
    }

    /** Saves the sign-out remark (idx is the waybill here); an unknown parcel is refused. */
    private static JSONObject remark(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject ship = find(gateway, account, data.getString("idx"));
        if (ship == null) {
            return GatewayData.body(false, 104, "运单不存在", null);
        }
        ship.put("signRemark", data.getString("signRemark"));
        return GatewayData.body(true, 0, "修改成功", null);
    }

    private static JSONObject step(String time, String text, String phone) {
        JSONObject step = new JSONObject(true);
        step.put("scanTime", time);
        step.put("copywriting", text);
        JSONArray phones = new JSONArray();
        if (phone != null && text.contains(phone)) {
            phones.add(phone);
        }
        step.put("phoneList", phones);
        return step;
    }

    /** The parcel's track in the store, newest first; an unknown waybill has none. */
    private static JSONObject track(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject ship = find(gateway, account, data.getString("shipId"));
        if (ship == null) {
            return GatewayData.body(false, 104, "暂无物流轨迹", null);
        }
        String phone = ship.getString("phone");
        JSONArray steps = new JSONArray();
        steps.add(step(ship.getString("arriveTime"), "快件已到达驿站，取件码" + ship.getString("pickCode"), null));
        if (!"wait".equals(ship.getString("noticeState"))) {
            steps.add(step(ship.getString("arriveTime"), "已通知收件人" + phone + "取件", phone));
        }
        if ("sign".equals(ship.getString("status"))) {
            steps.add(step(ship.getString("signTime"), "快件已签收", null));
        } else if ("return".equals(ship.getString("status"))) {
            steps.add(step(ship.getString("signTime"), "快件已退回快递公司", null));
        }
        for (Object call : ship.getJSONArray("calls") == null ? new JSONArray() : ship.getJSONArray("calls")) {
            steps.add(step(((JSONObject) call).getString("time"), "已电联收件人" + phone, phone));
        }
        if (ship.getString("urgeTime") != null) {
            steps.add(step(ship.getString("urgeTime"), "已催收件人" + phone + "取件", phone));
        }
        steps.sort((a, b) -> String.valueOf(((JSONObject) a).getString("scanTime")).compareTo(String.valueOf(((JSONObject) b).getString("scanTime"))));
        java.util.Collections.reverse(steps);
        return GatewayData.body(true, 0, "", steps);
    }

    /**
     * Puts signed-out or returned parcels back on the shelf under their pick code, noticed when
     * sendMsg is set; one that is in stock already or unknown comes back with its fail message.
     */
    private static JSONObject reArrive(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray items = data.getJSONArray("items");
        if (items == null || items.isEmpty()) {
            return GatewayData.body(false, 1006, "请选择运单", null);
        }
        String now = LocalDateTime.now().format(GatewayData.TIME);
        JSONArray fails = new JSONArray();
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            JSONObject ship = find(gateway, account, item.getString("shipId"));
            String reason = ship == null ? "运单不存在" : "arrive".equals(ship.getString("status")) ? "运单已在库中" : null;
            if (reason != null) {
                JSONObject fail = new JSONObject(true);
                fail.put("shipId", item.getString("shipId"));
                fail.put("company", item.getString("company"));
                fail.put("code", 1);
                fail.put("failMessage", reason);
                fails.add(fail);
                continue;
            }
            ship.put("status", "arrive");
            ship.put("notOut", false);
            ship.remove("signTime");
            ship.put("arriveTime", now);
            ship.put("noticeState", data.getBooleanValue("sendMsg") ? "sent" : "wait");
        }
        return fails.isEmpty() ? GatewayData.body(true, 0, "重新入库成功", fails)
                : GatewayData.body(true, 1, fails.size() + "件运单重新入库失败", fails);
    }

    /** Changes the recipient of a parcel (sending the notice again when asked); an unknown parcel is refused. */
    private static JSONObject changeRecipient(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject ship = find(gateway, account, data.getString("shipId"));
        if (ship == null) {
            return GatewayData.body(false, 104, "运单不存在", null);
        }
        String phone = data.getString("recePhone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return GatewayData.body(false, 1006, "请输入正确手机号", null);
        }
        ship.put("phone", phone);
        ship.put("receName", data.getString("receName"));
        if (data.getBooleanValue("saveAndSendSms") && "arrive".equals(ship.getString("status"))) {
            ship.put("noticeState", "sent");
        }
        JSONObject d = new JSONObject(true);
        d.put("ydUserId", "U" + phone);
        d.put("encryPhone", phone.substring(0, 3) + "****" + phone.substring(7));
        return GatewayData.body(true, 0, "修改成功", d);
    }

    /** The asked switches (a comma-separated list of names), each as saved by modifySetting, else as logged in, else "0". */
    private static JSONObject switches(JSONObject account, JSONObject data) {
        String names = data.getString("type");
        if (isBlank(names)) {
            return GatewayData.body(false, -1, "开关类型不能为空", null);
        }
        JSONObject setting = account.getJSONObject("setting");
        JSONObject user = account.getJSONObject("user");
        JSONObject d = new JSONObject(true);
        for (String name : names.split(",")) {
            String key = name.trim();
            String value = setting == null ? null : setting.getString(key);
            if (value == null && user != null) {
                value = user.getString(key);
            }
            d.put(key, value == null ? "0" : value);
        }
        return GatewayData.body(true, 0, "", d);
    }

    /** Switches a parcel in stock to delivery (deliveryWay 2) or self pick-up (1); others are refused. */
    private static JSONObject changeDelivery(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject ship = find(gateway, account, data.getString("shipId"));
        if (ship == null) {
            return GatewayData.body(false, 104, "运单不存在", null);
        }
        if (!"arrive".equals(ship.getString("status"))) {
            return GatewayData.body(false, 1006, "运单已出库，不能变更", null);
        }
        ship.put("deliverType", data.getIntValue("deliveryWay") == 2 ? 2 : 1);
        return GatewayData.body(true, 0, "变更成功", null);
    }

    /** The recipient's full phone and name, found by the parcel (idx is its waybill); none for an unknown one. */
    private static JSONObject realPhone(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject ship = find(gateway, account, data.getString("idx"));
        JSONObject d = new JSONObject(true);
        d.put("phone", ship == null ? "" : ship.getString("phone"));
        d.put("name", ship == null ? "" : ship.getString("receName"));
        return GatewayData.body(true, 0, "", d);
    }

    /** Keeps a call the store made to a parcel's recipient (shown in its track); an unknown parcel is refused. */
    private static JSONObject callAdd(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject ship = find(gateway, account, data.getString("shipId"));
        if (ship == null) {
            return GatewayData.body(false, 104, "运单不存在", null);
        }
        if (ship.getJSONArray("calls") == null) {
            ship.put("calls", new JSONArray());
        }
        JSONObject call = new JSONObject(true);
        call.put("time", LocalDateTime.now().format(GatewayData.TIME));
        call.put("userId", data.getString("userId"));
        ship.getJSONArray("calls").add(call);
        return GatewayData.body(true, 0, "添加成功", null);
    }

    /**
     * Urges the recipients of parcels in the store to pick them up, one SMS each (of the template type
     * noticeType). When some were never noticed or are not in the store, none is sent and those come
     * back with code 203; a balance too small for all is refused.
     */
    private static JSONObject urge(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray items = data.getJSONArray("list");
        if (items == null || items.isEmpty()) {
            return GatewayData.body(false, 1006, "请选择运单", null);
        }
        JSONArray unsupported = new JSONArray();
        JSONArray ships = new JSONArray();
        for (Object o : items) {
            String shipId = ((JSONObject) o).getString("shipId");
            JSONObject ship = find(gateway, account, shipId);
            String reason = ship == null || !"arrive".equals(ship.getString("status")) ? "运单不在库中"
                    : "wait".equals(ship.getString("noticeState")) ? "未发送取件通知" : null;
            if (reason != null) {
                JSONObject fail = new JSONObject(true);
                fail.put("shipId", shipId);
                fail.put("message", reason);
                unsupported.add(fail);
            }
            ships.add(ship);
        }
        if (!unsupported.isEmpty()) {
            JSONObject d = new JSONObject(true);
            d.put("list", unsupported);
            return GatewayData.body(true, 203, unsupported.size() + "件运单不支持催取", d);
        }
        int left = account.getIntValue("smsCountUsable");
        if (left < ships.size()) {
            return GatewayData.body(false, -5, "短信余额不足", null);
        }
        account.put("smsCountUsable", left - ships.size());
        String now = LocalDateTime.now().format(GatewayData.TIME);
        for (Object o : ships) {
            ((JSONObject) o).put("urgeTime", now);
            ((JSONObject) o).put("urgeType", data.getString("noticeType"));
        }
        return GatewayData.body(true, 0, "发送成功", null);
    }

    /**
     * The cities of the area dictionary (standard.areas), each with its province, the ones where
     * more of the store's saved addresses lie first.
     */
    private static JSONObject hotCities(GatewayData gateway, JSONObject account) {
        Map<String, Integer> used = new HashMap<>();
        JSONArray addresses = gateway.store.getJSONArray("sendAddresses");
        for (Object o : addresses == null ? new JSONArray() : addresses) {
            JSONObject a = (JSONObject) o;
            if (account.getJSONObject("user").getString("agentId").equals(a.getString("agentId"))) {
                used.merge(a.getString("city"), 1, Integer::sum);
            }
        }
        List<JSONObject> cities = new ArrayList<>();
        for (Object p : LoginStandardActions.areasUnder(gateway, "0")) {
            for (Object c : LoginStandardActions.areasUnder(gateway, ((JSONObject) p).getString("id"))) {
                JSONObject city = (JSONObject) c;
                city.put("belongPro", ((JSONObject) p).getString("id"));
                cities.add(city);
            }
        }
        cities.sort((a, b) -> used.getOrDefault(b.getString("id"), 0) - used.getOrDefault(a.getString("id"), 0));
        return GatewayData.body(true, 0, "", new JSONArray(new ArrayList<>(cities)));
    }

    /** The branch and unit that a parcel of the store came through: the ones that serve the store. */
    private static JSONObject branchOf(GatewayData gateway, JSONObject account, String shipId) {
        if (find(gateway, account, shipId) == null) {
            return GatewayData.body(false, 104, "运单" + shipId + "不存在", null);
        }
        JSONObject user = account.getJSONObject("user");
        for (Object o : gateway.store.getJSONArray("branches")) {
            JSONObject branch = (JSONObject) o;
            if (!branch.getString("branchId").equals(user.getString("branchId"))) {
                continue;
            }
            JSONObject d = new JSONObject(true);
            d.put("branchId", branch.getString("branchId"));
            d.put("branchName", branch.getString("branchName"));
            d.put("branchView", branch.getString("branchName") + "(" + branch.getString("branchId") + ")");
            JSONArray assigns = branch.getJSONArray("assigns");
            JSONObject unit = assigns.isEmpty() ? null : assigns.getJSONObject(0);
            for (Object a : assigns) {
                if (((JSONObject) a).getString("assignId").equals(user.getString("assignId"))) {
                    unit = (JSONObject) a;
                }
            }
            if (unit != null) {
                d.put("assignId", unit.getString("assignId"));
                d.put("assignName", unit.getString("assignName"));
            }
            return GatewayData.body(true, 0, "", d);
        }
        return GatewayData.body(false, 2014, "未查询到网点", null);
    }
}
