/*
 * Stand-in for the app's server (not served here): the printing part's actions, the point's shelf
 * numbers (the pick-code shelves), what its waybill sheets print and where its waybill numbers
 * come from (an e-waybill account, source 1, or a branch salesman, source 2). Each point's settings are kept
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
            case "mailingMarket.mailingMarket.mail141.getAgentShipSource141":
                return shipSource(settings(gateway, account));
            case "appMarket.appMarket.agentUser.bindAccount":
                return bindAccount(settings(gateway, account), data);
            case "mailingMarket.mailingMarket.mailSet.CheckAgentBalanceNum":
                return balance(settings(gateway, account));
            case "mailingMarket.mailingMarket.mailSet.saveShipSource":
                return saveShipSource(gateway, settings(gateway, account), data);
            case "appMarket.appMarket.distribute.ywy.scan":
                return salesmen(gateway, data);
            case "appMarket.appMarket.agentUser.queryOperation":
                return doorSetting(account);
            default:
                return null;
        }
    }

    /** A branch's salesmen (its "salesmen" in the data) whose name holds name, or whose number starts with number. */
    private static JSONObject salesmen(GatewayData gateway, JSONObject data) {
        String branchId = data.getString("branchId");
        String name = data.getString("name");
        String number = data.getString("number");
        JSONArray found = new JSONArray();
        for (Object o : gateway.store.getJSONArray("branches")) {
            JSONObject branch = (JSONObject) o;
            if (branchId == null || !branchId.equals(branch.getString("branchId")) || branch.getJSONArray("salesmen") == null) {
                continue;
            }
            for (Object y : branch.getJSONArray("salesmen")) {
                JSONObject ywy = (JSONObject) y;
                boolean hit = number != null && !number.isEmpty() ? ywy.getString("ywyCode").startsWith(number)
                        : name != null && !name.isEmpty() && ywy.getString("ywyName").contains(name);
                if (hit) {
                    found.add(ywy);
                }
            }
        }
        return GatewayData.body(true, 0, "", found);
    }

    /** The pick-up settings' door switch as modifySetting saved it ("mailSetting"): "0" on (never set), "1" off. */
    private static JSONObject doorSetting(JSONObject account) {
        JSONObject setting = account.getJSONObject("setting");
        String value = setting == null ? null : setting.getString("mailSetting");
        return GatewayData.body(true, 0, "", value == null ? "0" : value);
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

    /** Waybill numbers left: the account's for source 1, the salesman's quota for source 2. */
    private static JSONObject balance(JSONObject settings) {
        JSONObject source = settings.getJSONObject("shipSource");
        int shipSource = source.getIntValue("shipSource");
        JSONObject d = new JSONObject(true);
        d.put("shipSource", shipSource);
        if (shipSource == 2) {
            JSONObject ywy = source.getJSONObject("mailAgentYwy");
            d.put("remainNum", ywy == null || ywy.getIntValue("status") != 1 ? "" : ywy.getString("banlance"));
        } else {
            d.put("remainNum", source.getJSONObject("vipData") == null ? "" : String.valueOf(settings.getIntValue("waybillBalance")));
        }
        return GatewayData.body(true, 0, "", d);
    }

    /** Binds the e-waybill account (source 1) or asks a salesman for his quota (source 2, waiting for him). */
    private static JSONObject saveShipSource(GatewayData gateway, JSONObject settings, JSONObject data) {
        JSONObject source = settings.getJSONObject("shipSource");
        if ("1".equals(data.getString("shipSource"))) {
            String vipAccount = data.getString("account");
            String password = data.getString("password");
            if (vipAccount == null || vipAccount.trim().isEmpty() || password == null || password.isEmpty()) {
                return GatewayData.body(false, 1101, "请输入账号和接口密码", null);
            }
            JSONObject vip = new JSONObject(true);
            vip.put("account", vipAccount.trim());
            vip.put("password", password);
            source.put("vipData", vip);
            source.put("shipSource", 1);
        } else if ("2".equals(data.getString("shipSource"))) {
            for (String key : new String[]{"branchId", "ywyId", "ywyPhone", "yzm"}) {
                String value = data.getString(key);
                if (value == null || value.trim().isEmpty()) {
                    return GatewayData.body(false, 1102, "请填写网点、业务员、手机号和验证码", null);
                }
            }
            // the code mailSet.requestValiCode sent to the salesman's phone, used up once it binds him
            if (!gateway.takeSmsCode(data.getString("ywyPhone"), "message_code01", data.getString("yzm"))) {
                return GatewayData.body(false, 1103, "验证码错误或已失效", null);
            }
            JSONObject ywy = new JSONObject(true);
            ywy.put("status", 0);
            for (String key : new String[]{"branchId", "branchName", "ywyId", "ywyName"}) {
                ywy.put(key, data.getString(key));
            }
            ywy.put("banlance", 0);
            ywy.put("realRemain", 0);
            ywy.put("authRemain", "0");
            ywy.put("authRemianUsed", "0");
            source.put("mailAgentYwy", ywy);
            source.put("shipSource", 2);
        } else {
            return GatewayData.body(false, 1006, "参数错误", null);
        }
        JSONObject d = new JSONObject(true);
        d.put("bindingState", 1);
        return GatewayData.body(true, 0, "", d);
    }

    /** The source in use; the bound account also at the top, where the binding check reads it. */
    private static JSONObject shipSource(JSONObject settings) {
        JSONObject d = JSONObject.parseObject(settings.getJSONObject("shipSource").toJSONString());
        JSONObject vip = d.getJSONObject("vipData");
        if (vip != null) {
            d.put("account", vip.getString("account"));
        }
        return GatewayData.body(true, 0, "", d);
    }

    /** Binds the customer (VIP) account: code and password, checked for being given. */
    private static JSONObject bindAccount(JSONObject settings, JSONObject data) {
        String code = data.getString("account");
        String password = data.getString("password");
        if (code == null || code.trim().isEmpty() || password == null || password.isEmpty()) {
            return GatewayData.body(false, 1101, "请输入客户编码和密码", null);
        }
        JSONObject vip = new JSONObject(true);
        vip.put("account", code.trim());
        vip.put("password", password);
        settings.getJSONObject("shipSource").put("vipData", vip);
        return GatewayData.body(true, 0, "", null);
    }
}
