/*
 * Stand-in for the app's server (not served here): the actions of the "mine" tab, answered on the
 * data that GatewayData holds: the store's settings and switches, its balance details and its
 * cooperating couriers.
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class MineActions implements PartActions {

    @Override
    public JSONObject call(GatewayData gateway, String action, JSONObject account, JSONObject data) {
        switch (action) {
            case "appMarket.appMarket.agentUser.modifySetting":
                return modifySetting(gateway, account, data);
            case "appMarket.appMarket.agentUser.querySwitch":
                return querySwitch(account, data);
            case "aapp.agentAppServer.queryDetail":
                return balanceDetail(gateway, account, data);
            case "aapp.agentAppServer.countIncome":
                return income(gateway, account);
            case "mailingMarket.mailingMarket.agentSalesman.queryMerchListWithTotal":
                return couriers(gateway, account, data);
            case "appMarket.appMarket.payfee.queryKdyList":
                return payFeeCouriers(gateway, account, data);
            default:
                return null;
        }
    }

    private static String agentId(JSONObject account) {
        return account.getJSONObject("user").getString("agentId");
    }

    /** A setting belongs to the store: every account of the store sees the new value. */
    private static JSONObject modifySetting(GatewayData gateway, JSONObject account, JSONObject data) {
        String type = data.getString("modelType");
        String value = data.getString("modelValue");
        if (type == null || type.isEmpty() || value == null) {
            return GatewayData.body(false, -1, "设置项不能为空", null);
        }
        if (!agentId(account).equals(data.getString("agentId"))) {
            return GatewayData.body(false, -1, "无权修改该门店设置", null);
        }
        for (Object o : gateway.store.getJSONArray("accounts")) {
            JSONObject other = (JSONObject) o;
            if (agentId(account).equals(agentId(other))) {
                if (other.getJSONObject("setting") == null) {
                    other.put("setting", new JSONObject());
                }
                other.getJSONObject("setting").put(type, value);
            }
        }
        return GatewayData.body(true, 0, "设置成功", null);
    }

    /** A switch never set reads "0" (off). */
    private static JSONObject querySwitch(JSONObject account, JSONObject data) {
        String type = data.getString("type");
        if (type == null || type.isEmpty()) {
            return GatewayData.body(false, -1, "开关类型不能为空", null);
        }
        JSONObject setting = account.getJSONObject("setting");
        String value = setting == null ? null : setting.getString(type);
        return GatewayData.body(true, 0, "", value == null ? "0" : value);
    }

    /** The store's balance: its income ("收入" rows) less what it has paid out. */
    private static JSONObject income(GatewayData gateway, JSONObject account) {
        java.math.BigDecimal balance = java.math.BigDecimal.ZERO;
        for (Object o : gateway.store.getJSONArray("balanceDetails")) {
            JSONObject row = (JSONObject) o;
            if (agentId(account).equals(row.getString("agentId"))) {
                java.math.BigDecimal amount = new java.math.BigDecimal(row.getString("totalAmount"));
                balance = "收入".equals(row.getString("incomeType")) ? balance.add(amount) : balance.subtract(amount);
            }
        }
        JSONObject data = new JSONObject();
        data.put("income", balance.setScale(2).toPlainString());
        return GatewayData.body(true, 0, "", data);
    }

    /** The store's income and payouts, newest first, one page. */
    private static JSONObject balanceDetail(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray rows = new JSONArray();
        for (Object o : gateway.store.getJSONArray("balanceDetails")) {
            JSONObject row = (JSONObject) o;
            if (agentId(account).equals(row.getString("agentId"))) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> ((JSONObject) b).getString("paymentTime").compareTo(((JSONObject) a).getString("paymentTime")));
        int size = Math.max(1, GatewayData.parseInt(data.getString("pageSize"), 20));
        JSONObject page = new JSONObject(true);
        page.put("total", rows.size());
        page.put("pages", (rows.size() + size - 1) / size);
        page.put("rows", GatewayData.page(rows, data));
        return GatewayData.body(true, 0, "", page);
    }

    /**
     * The store's couriers of one agreement state ("" for all), one page, with the count of each
     * state: total0 to confirm, total1 cooperating, total2 ended, total3 refused.
     */
    private static JSONObject couriers(GatewayData gateway, JSONObject account, JSONObject data) {
        String state = data.getString("agreeStatus");
        int[] counts = new int[4];
        JSONArray rows = new JSONArray();
        for (Object o : gateway.store.getJSONArray("couriers")) {
            JSONObject courier = (JSONObject) o;
            if (!agentId(account).equals(courier.getString("agentId"))) {
                continue;
            }
            int s = GatewayData.parseInt(courier.getString("agreeStatus"), -1);
            if (s >= 0 && s < counts.length) {
                counts[s]++;
            }
            if (state == null || state.isEmpty() || state.equals(courier.getString("agreeStatus"))) {
                rows.add(courier);
            }
        }
        JSONObject page = new JSONObject(true);
        page.put("merchList", GatewayData.page(rows, data));
        page.put("total", rows.size());
        for (int i = 0; i < counts.length; i++) {
            page.put("total" + i, counts[i]);
        }
        return GatewayData.body(true, 0, "", page);
    }

    /**
     * The store's couriers for the dispatch-fee screen, one page of 1-based currentPage, each with
     * its unit price and cooperation status (0 to confirm, 1 cooperating, 2 ended, 3 refused).
     */
    private static JSONObject payFeeCouriers(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray rows = new JSONArray();
        for (Object o : gateway.store.getJSONArray("couriers")) {
            JSONObject courier = (JSONObject) o;
            if (!agentId(account).equals(courier.getString("agentId"))) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("idx", courier.getString("courierId"));
            row.put("agentId", courier.getString("agentId"));
            row.put("courierId", courier.getString("courierId"));
            row.put("courierName", courier.getString("courierName"));
            row.put("courierPhone", courier.getString("courierPhone"));
            row.put("company", courier.getString("company"));
            row.put("unitPrice", courier.getString("debitPrice"));
            row.put("status", GatewayData.parseInt(courier.getString("agreeStatus"), 0));
            rows.add(row);
        }
        int current = Math.max(1, GatewayData.parseInt(data.getString("currentPage"), 1));
        JSONObject paging = new JSONObject();
        paging.put("pageNum", String.valueOf(current));
        paging.put("pageSize", data.getString("pageSize"));
        JSONObject page = new JSONObject(true);
        page.put("currentPage", current);
        page.put("data", GatewayData.page(rows, paging));
        return GatewayData.body(true, 0, "", page);
    }
}
