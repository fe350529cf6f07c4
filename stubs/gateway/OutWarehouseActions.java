/*
 * Stand-in for the app's server (not served here): the out-warehouse part's actions, handing
 * parcels out of the store. A parcel signed out leaves the store (status "sign"), so it is no
 * longer in the stock list and can't be signed out again; one just signed that stays on the shelf
 * ("notOut") can still be handed out. A problem parcel is registered on a parcel in the store
 * (badStatus "2", waiting to go back) and leaves when it is sent back to the company (status
 * "return", badStatus "1").
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.Base64;

final class OutWarehouseActions implements PartActions {

    @Override
    public JSONObject call(GatewayData gateway, String action, JSONObject account, JSONObject data) {
        switch (action) {
            case "appMarket.appMarket.ship.signShipCheck340":
            case "appMarket.appMarket.ship.signShipCheck":
                return signCheck(gateway, account, data);
            case "appMarket.appMarket.ship.outShip340":
                return outShip(gateway, account, data, false);
            case "appMarket.appMarket.ship.outShip":
                return outShip(gateway, account, data, true);
            case "appMarket.appMarket.ship.queryOnePersonShips":
                return onePersonShips(gateway, account, data);
            case "appMarket.appMarket.ship.listUntreatedShip":
                return untreated(gateway, account, data);
            case "appMarket.appMarket.problemShip.selectShipBadTypeNew":
                return GatewayData.body(true, 0, "", gateway.store.getJSONObject("problemTypes"));
            case "appMarket.appMarket.problemShip.addShipBad205":
                return registerProblem(gateway, account, data, false);
            case "appMarket.appMarket.problemShip.returnShipBad280":
            case "appMarket.appMarket.problemShip.returnShipBad204":
                return registerProblem(gateway, account, data, true);
            case "appMarket.appMarket.problemShip.selectShipBadList":
                return problems(gateway, account, data);
            case "appMarket.appMarket.problemShip.backShip.unified":
                return sendBack(gateway, account, data.getJSONArray("ships"));
            case "appMarket.appMarket.problemShip.backShip.detail":
                return problemDetail(gateway, account, data);
            case "mailingMarket.mailingMarket.dictionary.getAreasNew":
                return areasNew(gateway, data);
            case "mailingMarket.mailingMarket.mail139.queryAddress":
                return queryAddress(gateway, data);
            default:
                return null;
        }
    }

    /**
     * The area picker's wheels (the area dictionary of LoginStandardActions): the provinces (pro),
     * a province's cities (city, pid) or a city's counties (county, cid), these ending with
     * "暂不选择" (no county), which the picker selects when none was chosen before.
     */
    private static JSONObject areasNew(GatewayData gateway, JSONObject data) {
        String level = String.valueOf(data.getString("level"));
        String parent = "pro".equals(level) ? "0" : "city".equals(level) ? data.getString("pid")
                : "county".equals(level) ? data.getString("cid") : null;
        if (parent == null) {
            return GatewayData.body(false, 1006, "地址级别错误", null);
        }
        JSONArray areas = LoginStandardActions.areasUnder(gateway, parent);
        if ("county".equals(level) && !areas.isEmpty()) {
            JSONObject none = new JSONObject(true);
            none.put("id", "");
            none.put("name", "暂不选择");
            areas.add(none);
        }
        return GatewayData.body(true, 0, "", areas);
    }

    /** The counties whose province, city or county name holds the typed text, a page of them. */
    private static JSONObject queryAddress(GatewayData gateway, JSONObject data) {
        String text = data.getString("content") == null ? "" : data.getString("content").trim().toLowerCase();
        JSONArray found = new JSONArray();
        for (Object p : LoginStandardActions.areasUnder(gateway, "0")) {
            JSONObject province = (JSONObject) p;
            for (Object c : LoginStandardActions.areasUnder(gateway, province.getString("id"))) {
                JSONObject city = (JSONObject) c;
                for (Object o : LoginStandardActions.areasUnder(gateway, city.getString("id"))) {
                    JSONObject county = (JSONObject) o;
                    String names = (province.getString("name") + "|" + city.getString("name") + "|" + county.getString("name")).toLowerCase();
                    if (!text.isEmpty() && names.contains(text)) {
                        JSONObject row = new JSONObject(true);
                        row.put("provinceId", province.getString("id"));
                        row.put("provinceName", province.getString("name"));
                        row.put("cityId", city.getString("id"));
                        row.put("cityName", city.getString("name"));
                        row.put("countyId", county.getString("id"));
                        row.put("countyName", county.getString("name"));
                        found.add(row);
                    }
                }
            }
        }
        int size = Math.max(1, GatewayData.parseInt(data.getString("pageSize"), 20));
        int from = Math.min(found.size(), (Math.max(1, GatewayData.parseInt(data.getString("pageNum"), 1)) - 1) * size);
        JSONObject d = new JSONObject(true);
        d.put("data", new JSONArray(found.subList(from, Math.min(found.size(), from + size))));
        return GatewayData.body(true, 0, "", d);
    }

    private static JSONObject find(GatewayData gateway, JSONObject account, String shipId) {
        for (JSONObject ship : gateway.ships(account)) {
            if (ship.getString("shipId").equals(shipId == null ? null : shipId.trim())) {
                return ship;
            }
        }
        return null;
    }

    /** Why the parcel can't be signed out (code and message), or null when it may. */
    private static JSONObject refusal(JSONObject ship, String shipId) {
        if (ship == null) {
            return GatewayData.body(false, 104, "运单" + shipId + "未入库", null);
        }
        if (onShelf(ship)) {
            return null;
        }
        if ("sign".equals(ship.getString("status"))) {
            return GatewayData.body(false, -7, "运单" + shipId + "已出库", null);
        }
        return GatewayData.body(false, -8, "运单" + shipId + "已退回", null);
    }

    /** In the store, or signed but still on the shelf (just signed, "notOut"). */
    private static boolean onShelf(JSONObject ship) {
        return "arrive".equals(ship.getString("status")) || "sign".equals(ship.getString("status")) && ship.getBooleanValue("notOut");
    }

    /** Whether the parcel may be signed out, with what the sign-out sends back. */
    private static JSONObject signCheck(GatewayData gateway, JSONObject account, JSONObject data) {
        String shipId = data.getString("shipId");
        JSONObject ship = find(gateway, account, shipId);
        JSONObject refused = refusal(ship, shipId);
        if (refused != null) {
            return refused;
        }
        JSONObject d = new JSONObject(true);
        d.put("shipId", ship.getString("shipId"));
        d.put("idx", ship.getString("shipId"));
        d.put("company", ship.getString("company"));
        d.put("recePhone", ship.getString("phone"));
        d.put("arriveTime", ship.getString("arriveTime"));
        return GatewayData.body(true, 0, "", d);
    }

    /**
     * Signs out the items that are in the store. One item refused: refused. Of several, the
     * refused ones come back with code 114 and the others are signed out. The older action also
     * sends back the customer's parcels still in the store.
     */
    private static JSONObject outShip(GatewayData gateway, JSONObject account, JSONObject data, boolean withRest) {
        JSONArray items = data.getJSONArray("items");
        if (items == null || items.isEmpty()) {
            return GatewayData.body(false, 1006, "请先扫描运单", null);
        }
        JSONArray failed = new JSONArray();
        JSONObject lastSigned = null;
        String now = LocalDateTime.now().format(GatewayData.TIME);
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            String shipId = item.getString("shipId");
            JSONObject ship = find(gateway, account, shipId);
            JSONObject refused = refusal(ship, shipId);
            if (refused != null) {
                if (items.size() == 1) {
                    return refused;
                }
                JSONObject fail = new JSONObject(true);
                fail.put("shipId", shipId);
                fail.put("message", refused.getString("message"));
                fail.put("item", item);
                failed.add(fail);
                continue;
            }
            ship.put("status", "sign");
            ship.remove("notOut");
            ship.put("signTime", now);
            ship.put("signRemark", item.getString("signRemark"));
            lastSigned = ship;
        }
        if (!failed.isEmpty()) {
            return GatewayData.body(true, 114, failed.size() + "件运单出库失败", failed);
        }
        return GatewayData.body(true, 0, "出库成功", withRest ? rest(gateway, account, lastSigned) : null);
    }

    /** The signed parcel with the same customer's parcels still in the store. */
    private static JSONObject rest(GatewayData gateway, JSONObject account, JSONObject signed) {
        JSONArray others = new JSONArray();
        for (JSONObject ship : gateway.ships(account)) {
            if ("arrive".equals(ship.getString("status")) && ship.getString("phone").equals(signed.getString("phone"))) {
                JSONObject row = new JSONObject(true);
                row.put("shipId", ship.getString("shipId"));
                row.put("company", ship.getString("company"));
                row.put("pickCode", ship.getString("pickCode"));
                row.put("recePhone", ship.getString("phone"));
                row.put("arriveTime", ship.getString("arriveTime"));
                row.put("state", ship.getString("status"));
                others.add(row);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("shipId", signed.getString("shipId"));
        d.put("company", signed.getString("company"));
        d.put("pickCode", signed.getString("pickCode"));
        d.put("phone", signed.getString("phone"));
        d.put("state", signed.getString("status"));
        d.put("noMoveCount", others.size());
        d.put("ships", others);
        return d;
    }

    /** The customer's other parcels in the store (code 603), found by the waybill or the phone. */
    private static JSONObject onePersonShips(GatewayData gateway, JSONObject account, JSONObject data) {
        String shipId = data.getString("shipId");
        JSONObject ship = find(gateway, account, shipId);
        String phone = ship != null ? ship.getString("phone") : data.getString("recePhone");
        if (phone == null || phone.isEmpty()) {
            return GatewayData.body(false, 104, "运单" + shipId + "未入库", null);
        }
        JSONObject probe = new JSONObject(true);
        probe.put("phone", phone);
        probe.put("status", ship != null ? ship.getString("status") : "");
        JSONObject d = rest(gateway, account, ship != null ? ship : probe);
        JSONArray others = d.getJSONArray("ships");
        others.removeIf(row -> ((JSONObject) row).getString("shipId").equals(shipId));
        d.put("noMoveCount", others.size());
        return GatewayData.body(true, others.isEmpty() ? 0 : 603, others.isEmpty() ? "" : "该用户还有包裹未取", d);
    }

    /**
     * Registers a problem parcel on a parcel in the store, waiting to go back; or sends it back to
     * the company at once. A parcel already registered can't be registered again.
     */
    private static JSONObject registerProblem(GatewayData gateway, JSONObject account, JSONObject data, boolean back) {
        String shipId = data.getString("shipId");
        JSONObject ship = find(gateway, account, shipId);
        JSONObject refused = refusal(ship, shipId);
        if (refused != null) {
            return refused;
        }
        if (!back && "2".equals(ship.getString("badStatus"))) {
            return GatewayData.body(false, 701, "运单" + shipId + "已登记为问题件", null);
        }
        String now = LocalDateTime.now().format(GatewayData.TIME);
        ship.put("badId", ship.getString("shipId"));
        ship.put("badTypeId", data.getString("badTypeId"));
        ship.put("badShipDesc", data.getString("badShipDesc"));
        ship.put("badRemark", data.getString("remark"));
        ship.put("badTime", now);
        ship.put("badStatus", "2");
        if (back) {
            goBack(ship, now);
        }
        return GatewayData.body(true, 0, back ? "退回成功" : "登记成功", null);
    }

    private static void goBack(JSONObject ship, String now) {
        ship.put("status", "return");
        ship.put("badStatus", "1");
        ship.put("signTime", now);
        ship.put("returnTime", now);
    }

    /** The problem parcels of one state ("2" waiting to go back, "1" sent back) or of a waybill, newest first. */
    private static JSONObject problems(GatewayData gateway, JSONObject account, JSONObject data) {
        String status = data.getString("status");
        String shipId = data.getString("shipId");
        JSONArray found = new JSONArray();
        for (JSONObject ship : gateway.ships(account)) {
            String bad = ship.getString("badStatus");
            if (bad != null && (status == null || status.equals(bad)) && (shipId == null || shipId.equals(ship.getString("shipId")))) {
                JSONObject row = new JSONObject(true);
                row.put("idx", ship.getString("badId"));
                row.put("shipId", ship.getString("shipId"));
                row.put("company", ship.getString("company"));
                row.put("badTypeId", ship.getString("badTypeId"));
                row.put("desc", ship.getString("badShipDesc"));
                row.put("remark", ship.getString("badRemark"));
                row.put("status", bad);
                row.put("arriveTime", ship.getString("arriveTime"));
                row.put("createTime", ship.getString("badTime"));
                row.put("returnTime", ship.getString("returnTime"));
                found.add(row);
            }
        }
        found.sort((a, b) -> ((JSONObject) b).getString("createTime").compareTo(((JSONObject) a).getString("createTime")));
        JSONObject d = new JSONObject(true);
        d.put("content", GatewayData.page(found, data));
        d.put("total", found.size());
        int size = Math.max(1, GatewayData.parseInt(data.getString("pageSize"), 20));
        d.put("pages", (found.size() + size - 1) / size);
        return GatewayData.body(true, 0, "", d);
    }

    /** Sends the problem parcels waiting to go back to the company; none goes when one isn't waiting. */
    private static JSONObject sendBack(GatewayData gateway, JSONObject account, JSONArray items) {
        if (items == null || items.isEmpty()) {
            return GatewayData.body(false, 1006, "请选择问题件", null);
        }
        for (Object o : items) {
            String shipId = ((JSONObject) o).getString("shipId");
            JSONObject ship = find(gateway, account, shipId);
            if (ship == null || !"2".equals(ship.getString("badStatus"))) {
                return GatewayData.body(false, 702, "运单" + shipId + "不是待退回的问题件", null);
            }
        }
        String now = LocalDateTime.now().format(GatewayData.TIME);
        for (Object o : items) {
            goBack(find(gateway, account, ((JSONObject) o).getString("shipId")), now);
        }
        return GatewayData.body(true, 0, "退回成功", null);
    }

    /**
     * The picture service's upload of a waybill photo (sign-out or arrival): a JPEG or PNG picture of
     * a parcel of the agent is kept with the parcel (code 0); anything else is refused (code 1).
     */
    static JSONObject photo(GatewayData gateway, boolean sign, JSONObject req) {
        JSONObject answer = new JSONObject(true);
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(String.valueOf(req.getString("imgStream")));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        boolean isPicture = picture.length > 4 && ((picture[0] & 0xFF) == 0xFF && (picture[1] & 0xFF) == 0xD8
                || (picture[0] & 0xFF) == 0x89 && picture[1] == 'P' && picture[2] == 'N' && picture[3] == 'G');
        JSONObject ship = null;
        for (Object o : gateway.store.getJSONArray("ships")) {
            JSONObject s = (JSONObject) o;
            if (s.getString("shipId").equals(req.getString("shipId")) && s.getString("agentId").equals(req.getString("agentId"))) {
                ship = s;
            }
        }
        if (!isPicture || ship == null) {
            answer.put("code", 1);
            answer.put("message", isPicture ? "运单不存在" : "不是图片");
            return answer;
        }
        ship.put(sign ? "signPhoto" : "arrivePhoto", Base64.getEncoder().encodeToString(picture));
        answer.put("code", 0);
        answer.put("message", "上传成功");
        return answer;
    }

    /** One problem parcel: its type, remark, state (2 waiting, 1 sent back) and times. */
    private static JSONObject problemDetail(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject ship = find(gateway, account, data.getString("shipId"));
        if (ship == null || ship.getString("badStatus") == null) {
            return GatewayData.body(false, 703, "问题件不存在", null);
        }
        JSONObject d = new JSONObject(true);
        d.put("idx", ship.getString("badId"));
        d.put("shipId", ship.getString("shipId"));
        d.put("company", ship.getString("company"));
        d.put("badTypeId", GatewayData.parseInt(ship.getString("badTypeId"), 0));
        d.put("desc", ship.getString("badShipDesc"));
        d.put("remark", ship.getString("badRemark"));
        d.put("status", GatewayData.parseInt(ship.getString("badStatus"), 0));
        d.put("submitTime", ship.getString("badTime"));
        d.put("returnTime", ship.getString("returnTime"));
        return GatewayData.body(true, 0, "", d);
    }

    /**
     * The parcels still on the shelf that a typed keyword finds, for handing out by hand: each
     * keyword (pick codes, phone endings, waybills, whichever list it comes in) matches a parcel's
     * waybill, its pick code or the end of its phone number.
     */
    private static JSONObject untreated(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray keys = new JSONArray();
        for (String list : new String[]{"pickCodes", "tailNumbers", "shipIds"}) {
            if (data.getJSONArray(list) != null) {
                keys.addAll(data.getJSONArray(list));
            }
        }
        keys.removeIf(k -> k == null || k.toString().trim().isEmpty());
        if (keys.isEmpty()) {
            return GatewayData.body(false, 1006, "请输入查询条件", null);
        }
        JSONArray found = new JSONArray();
        for (JSONObject ship : gateway.ships(account)) {
            if (!onShelf(ship)) {
                continue;
            }
            for (Object k : keys) {
                String key = k.toString().trim();
                if (key.equals(ship.getString("shipId")) || key.equals(ship.getString("pickCode"))
                        || ship.getString("phone") != null && ship.getString("phone").endsWith(key)) {
                    JSONObject row = new JSONObject(true);
                    row.put("shipId", ship.getString("shipId"));
                    row.put("idx", ship.getString("shipId"));
                    row.put("company", ship.getString("company"));
                    row.put("pickCode", ship.getString("pickCode"));
                    row.put("recePhone", ship.getString("phone"));
                    row.put("receName", ship.getString("name"));
                    row.put("arriveTime", ship.getString("arriveTime"));
                    row.put("state", "2".equals(ship.getString("badStatus")) ? "shipment_bad" : ship.getString("status"));
                    found.add(row);
                    break;
                }
            }
        }
        int size = Math.max(1, GatewayData.parseInt(data.getString("pageSize"), 20));
        int num = Math.max(1, GatewayData.parseInt(data.getString("pageNum"), 1));
        JSONObject d = new JSONObject(true);
        d.put("content", GatewayData.page(found, data));
        d.put("totalCount", found.size());
        d.put("pageSize", size);
        d.put("currentPage", num);
        d.put("pageCount", (found.size() + size - 1) / size);
        d.put("hasNext", num * size < found.size());
        d.put("last", num * size >= found.size());
        return GatewayData.body(true, 0, "", d);
    }
}
