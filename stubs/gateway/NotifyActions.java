/*
 * Stand-in for the app's server (not served here): the notice part's actions — the store's SMS and
 * voice balances, the recharge packages, recharge orders (created unpaid: no payment service
 * answers here) and the recharge records.
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

final class NotifyActions implements PartActions {

    @Override
    public JSONObject call(GatewayData gateway, String action, JSONObject account, JSONObject data) {
        switch (action) {
            case "appMarket.appMarket.settlement.userBalanceInfo": {
                JSONObject d = new JSONObject(true);
                d.put("smsCountUsable", String.valueOf(account.getIntValue("smsCountUsable")));
                return GatewayData.body(true, 0, "", d);
            }
            case "appMarket.appMarket.agentVoiceTrade.voiceCountUsable": {
                JSONObject d = new JSONObject(true);
                d.put("voiceCountUsable", account.getIntValue("voiceCountUsable"));
                return GatewayData.body(true, 0, "", d);
            }
            case "appMarket.appMarket.settlement.showSetMealNew":
                return GatewayData.body(true, 0, "", packages(gateway, "sms"));
            case "appMarket.appMarket.agentVoiceTrade.queryVoiceSetMeal270":
                return GatewayData.body(true, 0, "", packages(gateway, "voice"));
            case "appMarket.appMarket.settlement.createNewSmsPayOrder":
                return createOrder(gateway, account, data, "sms");
            case "appMarket.appMarket.agentVoiceTrade.voicePayCreateOrder270":
            case "appMarket.appMarket.agentVoiceTrade.uat.voicePayCreateOrder":
                return createOrder(gateway, account, data, "voice");
            case "appMarket.appMarket.home.noticeHomePage300":
                return noticeHome(gateway, account);
            case "appMarket.appMarket.noticeMonth.listHalfAYear":
                return halfYear(gateway, account);
            case "appMarket.appMarket.noticeMonth.getMouthDetail":
                return monthDetail(gateway, account, data);
            case "appMarket.appMarket.settlement.overview.list":
                return records(gateway, account, data);
            case "appMarket.appMarket.settlement.payCallBack":
            case "appMarket.appMarket.settlement.refreshPayStatus":
                return payStatus(gateway, account, data);
            default:
                return null;
        }
    }

    private static JSONArray packages(GatewayData gateway, String feeType) {
        return gateway.store.getJSONObject("rechargePackages").getJSONArray(feeType);
    }

    /**
     * A new order for packageNum sets of the package: it costs the package's price per message
     * times the messages, and stays unpaid until a payment comes in.
     */
    private static JSONObject createOrder(GatewayData gateway, JSONObject account, JSONObject data, String feeType) {
        String payMode = data.getString("payMode");
        if (!"alipay".equals(payMode) && !"wx".equals(payMode)) {
            return GatewayData.body(false, 1301, "请选择支付方式", null);
        }
        int sets = data.getIntValue("packageNum");
        if (sets < 1) {
            return GatewayData.body(false, 1302, "购买数量至少为1", null);
        }
        JSONObject pack = null;
        for (Object o : packages(gateway, feeType)) {
            if (((JSONObject) o).getIntValue("id") == data.getIntValue("id")) {
                pack = (JSONObject) o;
            }
        }
        if (pack == null) {
            return GatewayData.body(false, 1303, "套餐不存在", null);
        }
        JSONArray orders = gateway.store.getJSONArray("rechargeOrders");
        int count = pack.getIntValue("optionSum") * sets;
        String recordId = "R" + (10001 + orders.size());
        JSONObject order = new JSONObject(true);
        order.put("idx", recordId);
        order.put("agentId", account.getJSONObject("user").getString("agentId"));
        order.put("feeType", feeType);
        // the record's pay types: 1 WeChat, 2 Alipay
        order.put("payType", "wx".equals(payMode) ? 1 : 2);
        order.put("payMode", payMode);
        order.put("count", count);
        order.put("totalCount", count);
        order.put("freeCount", pack.getIntValue("giveCount") * sets);
        order.put("payText", ("sms".equals(feeType) ? "短信" : "语音") + count + "条");
        order.put("payMoney", new BigDecimal(pack.getString("singleMoney")).multiply(BigDecimal.valueOf(count))
                .setScale(2, RoundingMode.UP).toPlainString());
        // 11: waiting for the payment, 13: paid
        order.put("status", 11);
        order.put("payDate", LocalDateTime.now().format(GatewayData.TIME));
        order.put("createTime", order.getString("payDate"));
        orders.add(order);

        JSONObject d = new JSONObject(true);
        d.put("recordId", recordId);
        d.put("payInfo", "alipay".equals(payMode)
                ? "out_trade_no=" + recordId + "&total_amount=" + order.getString("payMoney")
                : "{\"appid\":\"wx-stand-in\",\"partnerid\":\"P1\",\"prepayid\":\"" + recordId
                + "\",\"package\":\"Sign=WXPay\",\"noncestr\":\"" + recordId + "\",\"timestamp\":\""
                + System.currentTimeMillis() / 1000 + "\",\"sign\":\"\"}");
        return GatewayData.body(true, 0, "", d);
    }

    private static JSONObject payStatus(GatewayData gateway, JSONObject account, JSONObject data) {
        String agentId = account.getJSONObject("user").getString("agentId");
        for (Object o : gateway.store.getJSONArray("rechargeOrders")) {
            JSONObject order = (JSONObject) o;
            if (order.getString("idx").equals(data.getString("recordId"))
                    && agentId.equals(order.getString("agentId"))) {
                return order.getIntValue("status") == 13
                        ? GatewayData.body(true, 0, "支付成功", order)
                        : GatewayData.body(false, 1305, "订单未支付", order);
            }
        }
        return GatewayData.body(false, 1304, "订单不存在", null);
    }

    /**
     * The store's orders, newest first, of one fee type ("sms"/"voice") and pay type ("1"/"2")
     * when given, within the dates "yyyy-MM-dd,yyyy-MM-dd".
     */
    private static JSONObject records(GatewayData gateway, JSONObject account, JSONObject data) {
        String agentId = account.getJSONObject("user").getString("agentId");
        String[] dates = data.getString("date") == null ? new String[0] : data.getString("date").split(",");
        if (dates.length == 2 && dates[0].compareTo(dates[1]) > 0) {
            return GatewayData.body(false, 1306, "开始日期不能晚于结束日期", null);
        }
        JSONArray found = new JSONArray();
        JSONArray orders = gateway.store.getJSONArray("rechargeOrders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject order = orders.getJSONObject(i);
            String day = order.getString("payDate").substring(0, 10);
            if (agentId.equals(order.getString("agentId"))
                    && matches(data.getString("feeType"), order.getString("feeType"))
                    && matches(data.getString("payType"), order.getString("payType"))
                    && (dates.length != 2 || (day.compareTo(dates[0]) >= 0 && day.compareTo(dates[1]) <= 0))) {
                found.add(order);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("rows", GatewayData.page(found, data));
        d.put("total", found.size());
        return GatewayData.body(true, 0, "", d);
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    /**
     * Notice counts of the parcels that arrived in each period (key: yyyyMM or yyyyMMdd): all,
     * sent, failed, waiting (wait or timeout).
     */
    private static Map<String, JSONObject> counts(GatewayData gateway, JSONObject account, int keyLength, String prefix) {
        Map<String, JSONObject> periods = new TreeMap<>(Collections.reverseOrder());
        String agentId = account.getJSONObject("user").getString("agentId");
        for (JSONObject ship : gateway.ships(account)) {
            String key = ship.getString("arriveTime").replace("-", "").substring(0, keyLength);
            if (!key.startsWith(prefix)) {
                continue;
            }
            JSONObject period = periods.computeIfAbsent(key, k -> {
                JSONObject p = new JSONObject(true);
                p.put("agentId", agentId);
                p.put("date", k);
                for (String n : new String[]{"totalCount", "successCount", "failCount", "waitCount", "returnCount"}) {
                    p.put(n, 0);
                }
                return p;
            });
            String state = ship.getString("noticeState");
            String field = "sent".equals(state) ? "successCount" : "fail".equals(state) ? "failCount" : "waitCount";
            period.put("totalCount", period.getIntValue("totalCount") + 1);
            period.put(field, period.getIntValue(field) + 1);
        }
        return periods;
    }

    /** The last six months, newest first. */
    private static JSONObject halfYear(GatewayData gateway, JSONObject account) {
        String since = LocalDateTime.now().minusMonths(5).format(DateTimeFormatter.ofPattern("yyyyMM"));
        JSONArray months = new JSONArray();
        for (JSONObject month : counts(gateway, account, 6, "").values()) {
            if (month.getString("date").compareTo(since) >= 0) {
                months.add(month);
            }
        }
        return GatewayData.body(true, 0, "", months);
    }

    private static JSONObject monthDetail(GatewayData gateway, JSONObject account, JSONObject data) {
        String month = data.getString("date");
        if (month == null || !month.matches("\\d{6}")) {
            return GatewayData.body(false, 1307, "月份格式错误", null);
        }
        JSONObject d = new JSONObject(true);
        d.put("agentId", account.getJSONObject("user").getString("agentId"));
        d.put("date", month);
        JSONArray days = new JSONArray(new java.util.ArrayList<>(counts(gateway, account, 8, month).values()));
        int total = 0;
        for (Object day : days) {
            total += ((JSONObject) day).getIntValue("totalCount");
        }
        d.put("totalCount", total);
        d.put("returnCount", 0);
        d.put("detailList", days);
        return GatewayData.body(true, 0, "", d);
    }

    /**
     * The notice home: today's SMS notices counted from the parcels that arrived today, the
     * parcels still waiting for a notice, and both balances. No voice or WeChat notices are sent
     * here, so those counts are 0.
     */
    private static JSONObject noticeHome(GatewayData gateway, JSONObject account) {
        String today = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        JSONObject counts = counts(gateway, account, 8, today).get(today);
        int waiting = 0;
        for (JSONObject ship : gateway.ships(account)) {
            if ("wait".equals(ship.getString("noticeState")) || "timeout".equals(ship.getString("noticeState"))) {
                waiting++;
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("waitNoticeCount", String.valueOf(waiting));
        d.put("smsTotalNumber", String.valueOf(counts == null ? 0 : counts.getIntValue("totalCount")));
        d.put("smsSuccessNumber", String.valueOf(counts == null ? 0 : counts.getIntValue("successCount")));
        d.put("smsSendingNumber", String.valueOf(counts == null ? 0 : counts.getIntValue("waitCount")));
        d.put("smsFailCount", String.valueOf(counts == null ? 0 : counts.getIntValue("failCount")));
        d.put("totalNumber", d.getString("smsTotalNumber"));
        for (String n : new String[]{"voiceTotalNumber", "voiceSuccessNumber", "voiceSendingNumber", "voiceFailNumber",
                "wxTotalNumber", "wxSuccessNumber", "wxSendingNumber", "wxFailNumber"}) {
            d.put(n, "0");
        }
        d.put("smsCountUsable", String.valueOf(account.getIntValue("smsCountUsable")));
        d.put("voiceCountUsable", String.valueOf(account.getIntValue("voiceCountUsable")));
        return GatewayData.body(true, 0, "", d);
    }
}
