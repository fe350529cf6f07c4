/*
 * Stand-in for the app's server (not served here): store certification and standardisation
 * and the store address change, answered on the data that GatewayData holds: the towns and
 * villages under "standard"."areas", the applications and replay records of each store, and the
 * real-name state of its keeper.
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class LoginStandardActions implements PartActions {

    @Override
    public JSONObject call(GatewayData gateway, String action, JSONObject account, JSONObject data) {
        switch (action) {
            case "appMarket.appMarket.standard.queryAgentStatus":
                return agentStatus(gateway, account, data);
            case "appMarket.appMarket.standard.agentApplyNew":
                return apply(gateway, account, data);
            case "appMarket.appMarket.standard.getAreas":
                return areas(gateway, data);
            case "appMarket.appMarket.agentUser.getAreas":
                return areasByLevel(gateway, data);
            case "mailingMarket.mailingMarket.mailSet.requestValiCode":
                return gateway.sendSmsCode(data);
            case "appMarket.appMarket.standard.submitReplay":
                return submitReplay(gateway, account, data);
            case "appMarket.appMarket.agentInfo.distanceByMap":
                return distanceByMap(account, data);
            default:
                return null;
        }
    }

    private static JSONObject standard(GatewayData gateway) {
        return gateway.store.getJSONObject("standard");
    }

    private static String agentId(JSONObject account) {
        return account.getJSONObject("user").getString("agentId");
    }

    /** The store's applications, oldest first. */
    private static JSONArray applications(GatewayData gateway, String agentId) {
        JSONArray found = new JSONArray();
        for (Object o : standard(gateway).getJSONArray("applications")) {
            if (agentId.equals(((JSONObject) o).getString("agentId"))) {
                found.add(o);
            }
        }
        return found;
    }

    /** The store's newest application (normType, status, auditResult), or null. */
    static JSONObject latest(GatewayData gateway, String agentId) {
        JSONArray all = applications(gateway, agentId);
        return all.isEmpty() ? null : all.getJSONObject(all.size() - 1);
    }

    /** The store's newest replay record, or null. */
    static JSONObject replay(GatewayData gateway, String agentId) {
        JSONObject found = null;
        for (Object o : standard(gateway).getJSONArray("replays")) {
            if (agentId.equals(((JSONObject) o).getString("agentId"))) {
                found = (JSONObject) o;
            }
        }
        return found;
    }

    /** The audit state of the store's newest application of one type: status -1 when none. */
    private static JSONObject agentStatus(GatewayData gateway, JSONObject account, JSONObject data) {
        int normType = data.getIntValue("normType");
        JSONObject found = null;
        for (Object o : applications(gateway, agentId(account))) {
            if (((JSONObject) o).getIntValue("normType") == normType) {
                found = (JSONObject) o;
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("agentId", agentId(account));
        d.put("normType", normType);
        d.put("status", found == null ? -1 : found.getIntValue("status"));
        d.put("auditResult", found == null ? "" : found.getString("auditResult"));
        if (found != null) {
            d.put("idx", found.getLongValue("idx"));
            d.put("agentArea", found.getIntValue("agentArea"));
            d.put("storageArea", found.getIntValue("storageArea"));
        }
        return GatewayData.body(true, 0, "", d);
    }

    /**
     * A new application waits for audit (status 0). The keeper must have passed the real-name
     * check, one application at a time, and each photo needs its picture and where it was taken.
     */
    private static JSONObject apply(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject user = account.getJSONObject("user");
        int normType = data.getIntValue("normType");
        if (normType < 0 || normType > 3) {
            return GatewayData.body(false, 3001, "门店类型不正确", null);
        }
        if (user.containsKey("realNameStatus") && user.getIntValue("realNameStatus") != 1) {
            return GatewayData.body(false, 3002, "请先完成实名认证", null);
        }
        JSONObject last = latest(gateway, agentId(account));
        if (last != null && last.getIntValue("status") == 0) {
            return GatewayData.body(false, 3003, "已有申请正在审核中", null);
        }
        JSONArray images = data.getJSONArray("images");
        if (images == null || images.isEmpty()) {
            return GatewayData.body(false, 3004, "请上传门店照片", null);
        }
        for (Object o : images) {
            JSONObject image = (JSONObject) o;
            String stream = image.getString("imgStream");
            if (stream == null || stream.isEmpty()
                    || parseDouble(image.getString("latitude")) == 0 || parseDouble(image.getString("longitude")) == 0) {
                return GatewayData.body(false, 3005, "照片缺少图片或定位", null);
            }
        }
        JSONObject record = new JSONObject(true);
        record.put("idx", standard(gateway).getJSONArray("applications").size() + 1);
        record.put("agentId", agentId(account));
        record.put("normType", normType);
        record.put("status", 0);
        record.put("auditResult", "");
        record.put("agentArea", data.getIntValue("agentArea"));
        record.put("storageArea", data.getIntValue("storageArea"));
        record.put("siteTown", data.getString("siteTown"));
        record.put("siteVillage", data.getString("siteVillage"));
        record.put("images", images.size());
        record.put("time", java.time.LocalDateTime.now().format(GatewayData.TIME));
        standard(gateway).getJSONArray("applications").add(record);
        return GatewayData.body(true, 0, "提交成功", null);
    }

    private static double parseDouble(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The towns of a county or the villages of a town; isSubsidize 2 keeps the subsidised ones only. */
    private static JSONObject areas(GatewayData gateway, JSONObject data) {
        JSONArray under = standard(gateway).getJSONObject("areas").getJSONArray(data.getString("pid"));
        JSONArray found = new JSONArray();
        if (under != null) {
            for (Object o : under) {
                JSONObject area = (JSONObject) o;
                if (data.getIntValue("isSubsidize") != 2 || "2".equals(area.getString("isSubsidize"))) {
                    found.add(area);
                }
            }
        }
        return GatewayData.body(true, 0, "", found);
    }

    /** The areas directly under a parent id ("0": the provinces), each its id and name; none for an unknown one. */
    static JSONArray areasUnder(GatewayData gateway, String parentId) {
        JSONArray under = standard(gateway).getJSONObject("areas").getJSONArray(parentId == null ? "" : parentId);
        JSONArray found = new JSONArray();
        for (Object o : under == null ? new JSONArray() : under) {
            JSONObject area = new JSONObject(true);
            area.put("id", ((JSONObject) o).getString("id"));
            area.put("name", ((JSONObject) o).getString("name"));
            found.add(area);
        }
        return found;
    }

    /**
     * The address picker's areas by level: the provinces (pro), a province's cities (city, pid),
     * a city's counties (county, cid) or a county's towns (town, coid).
     */
    private static JSONObject areasByLevel(GatewayData gateway, JSONObject data) {
        String level = String.valueOf(data.getString("level"));
        String parent = "pro".equals(level) ? "0" : "city".equals(level) ? data.getString("pid")
                : "county".equals(level) ? data.getString("cid") : "town".equals(level) ? data.getString("coid") : null;
        if (parent == null) {
            return GatewayData.body(false, 1006, "地址级别错误", null);
        }
        return GatewayData.body(true, 0, "", areasUnder(gateway, parent));
    }

    /** The photo of a replay the store was asked for; it then waits for audit. */
    private static JSONObject submitReplay(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject replay = replay(gateway, agentId(account));
        if (replay == null || !String.valueOf(replay.getIntValue("replayId")).equals(data.getString("replayId"))) {
            return GatewayData.body(false, 3101, "复核记录不存在", null);
        }
        String stream = data.getString("imgStream");
        if (stream == null || stream.isEmpty()
                || parseDouble(data.getString("latitude")) == 0 || parseDouble(data.getString("longitude")) == 0) {
            return GatewayData.body(false, 3102, "照片缺少图片或定位", null);
        }
        replay.put("status", 1);
        replay.put("auditStatus", "0");
        replay.put("submitTime", java.time.LocalDateTime.now().format(GatewayData.TIME));
        return GatewayData.body(true, 0, "提交成功", null);
    }

    /**
     * Where a typed store address lies and how far the phone is from it. No map service answers
     * here: an address in the store's own county lies at the store's recorded point; one elsewhere
     * can't be placed (-28). Farther than targetDistance metres is refused (-30).
     */
    private static JSONObject distanceByMap(JSONObject account, JSONObject data) {
        JSONObject user = account.getJSONObject("user");
        String address = data.getString("agentAddress");
        String county = user.getString("countyName");
        if (address == null || county == null || !address.contains(county)) {
            return GatewayData.body(false, -28, "无法解析该地址，请核对所在地区", null);
        }
        double lat = parseDouble(user.getString("latitude"));
        double lng = parseDouble(user.getString("longitude"));
        double metres = metres(lat, lng, parseDouble(data.getString("agentLatitude")),
                parseDouble(data.getString("agentLongitude")));
        if (metres > GatewayData.parseInt(data.getString("targetDistance"), 1000)) {
            return GatewayData.body(false, -30, "当前位置距门店地址" + Math.round(metres) + "米，超出范围", null);
        }
        JSONObject d = new JSONObject(true);
        d.put("latitude", String.valueOf(lat));
        d.put("longitude", String.valueOf(lng));
        d.put("distance", String.valueOf(Math.round(metres)));
        return GatewayData.body(true, 0, "", d);
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    /**
     * The real-name check of the picture service (a plain JSON post, not the gateway envelope):
     * a name and an 18-character ID number pass, and the keeper of that store counts as verified.
     */
    static JSONObject realName(GatewayData gateway, JSONObject request) {
        JSONObject answer = new JSONObject(true);
        String name = request.getString("name");
        String number = request.getString("identityNo");
        JSONObject user = null;
        for (Object o : gateway.store.getJSONArray("accounts")) {
            JSONObject u = ((JSONObject) o).getJSONObject("user");
            if (u.getString("agentId").equals(request.getString("agentId"))) {
                user = u;
            }
        }
        String fault = user == null ? "门店不存在"
                : name == null || name.trim().isEmpty() ? "姓名不能为空"
                : number == null || !number.matches("\\d{17}[\\dXx]") ? "身份证号格式错误" : null;
        if (fault == null) {
            for (Object o : gateway.store.getJSONArray("accounts")) {
                JSONObject u = ((JSONObject) o).getJSONObject("user");
                if (u.getString("agentId").equals(request.getString("agentId"))) {
                    u.put("realNameStatus", 1);
                }
            }
        }
        answer.put("result", fault == null);
        answer.put("message", fault == null ? "认证成功" : fault);
        String front = request.getString("frontImage");
        String back = request.getString("backImage");
        if (fault == null && front != null && !front.isEmpty() && back != null && !back.isEmpty()) {
            // the card's two pictures are kept with the picture service; their addresses come back
            JSONObject pictures = new JSONObject(true);
            pictures.put("frontImageUrl", gateway.keepPicture("/idCard/", request.getString("agentId"), front));
            pictures.put("backImageUrl", gateway.keepPicture("/idCard/", request.getString("agentId"), back));
            answer.put("data", pictures);
        }
        return answer;
    }
}
