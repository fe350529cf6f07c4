/*
 * Stand-in for the app's server (not served here): the store's payment merchant and its dispatch-fee
 * bill (派费账单), answered on the data that GatewayData holds. The store's merchant is open (status 4)
 * while the store is under transfer.merchants; its Alipay receiving account is bound once the user
 * has an alipayAccount. Each parcel that arrives at the store owes the store the price of its
 * company's cooperating courier (agreeStatus 1), withheld from the courier: received once the parcel
 * has a settlementTime, failed while the courier has not signed password-free withholding
 * (debitAlipayStatus 0), in progress otherwise. Opening a merchant (Alipay, or WeChat Pay as a person
 * or a company), adding its Alipay receiver and withholding by hand go through the payment service,
 * which does not answer here: all are refused.
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Answers the store's merchant and dispatch-fee actions from GatewayData's store data instead of a
 * payment service. call picks a handler by action name. couriers and records turn the store's
 * parcels into withholding rows, and every listing and total filters and sums those rows. The day
 * view groups rows by arrival day, company and courier, and the withholding view filters by
 * arrival time, state and waybill. Every reply is wrapped by GatewayData.body, and the opening,
 * receiver and manual-debit actions always get a refusal with their own error code.
 */
final class AccountActions implements PartActions {

    @Override
    public JSONObject call(GatewayData gateway, String action, JSONObject account, JSONObject data) {
        // An action this class does not know returns null rather than an error body.
        switch (action) {
            case "mailingMarket.mailingMarket.agentMerch.refreshStatus":
                return merchantStatus(gateway, account);
            case "mailingMarket.mailingMarket.agentMerch.bindCreate":
            case "mailingMarket.mailingMarket.newAgentMerch.addReceiver":
                return GatewayData.body(false, 1802, "支付宝商户服务暂不可用，请稍后再试", null);
            case "appMarket.appMarket.payfee.updateUserType":
                return GatewayData.body(false, 1804, "微信支付商户服务暂不可用，请稍后再试", null);
            case "mailingMarket.mailingMarket.detail.manualDebit":
                return GatewayData.body(false, 1803, "代扣服务暂不可用，请稍后再试", null);
            case "mailingMarket.mailingMarket.agentMerch.queryBindCourier":
                return boundCouriers(gateway, account);
            case "mailingMarket.mailingMarket.dayFee.queryDayFee":
                return dayFees(gateway, account, data);
            case "mailingMarket.mailingMarket.dayFee.getherDay":
                return dayFeeTotal(gateway, account, data);
            case "mailingMarket.mailingMarket.detail.listShipByTime":
                return withholds(gateway, account, data);
            case "mailingMarket.mailingMarket.detail.countShipByTime":
                return withholdTotal(gateway, account, data);
            default:
                return null;
        }
    }

    private static String agentId(JSONObject account) {
        return account.getJSONObject("user").getString("agentId");
    }

    private static JSONObject merchantStatus(GatewayData gateway, JSONObject account) {
        JSONObject user = account.getJSONObject("user");
        JSONObject transfer = gateway.store.getJSONObject("transfer");
        // The merchant counts as open only when transfer exists, has a merchants array and that
        // array holds this agent's id; any missing piece gives status 0.
        boolean open = transfer != null && transfer.getJSONArray("merchants") != null
                && transfer.getJSONArray("merchants").contains(agentId(account));
        String alipay = user.getString("alipayAccount");
        JSONObject status = new JSONObject(true);
        status.put("merchStatus", open ? 4 : 0);
        // financeUserId is reported only for an open merchant, null otherwise.
        status.put("merchUserId", open ? user.getString("financeUserId") : null);
        // A null or empty alipayAccount gives receiverStatus "0", any other value "1"; both are
        // strings, unlike the numeric merchStatus.
        status.put("receiverStatus", alipay == null || alipay.isEmpty() ? "0" : "1");
        status.put("alipayAccount", alipay);
        return GatewayData.body(true, 0, "", status);
    }

    /** The store's cooperating couriers, with their numeric ids. */
    private static List<JSONObject> couriers(GatewayData gateway, JSONObject account) {
        List<JSONObject> bound = new ArrayList<>();
        for (Object o : gateway.store.getJSONArray("couriers")) {
            JSONObject courier = (JSONObject) o;
            // A courier must belong to the logged-in agent and have agreeStatus "1"; both are
            // compared as strings, so a missing field excludes the courier.
            if (agentId(account).equals(courier.getString("agentId")) && "1".equals(courier.getString("agreeStatus"))) {
                bound.add(courier);
            }
        }
        return bound;
    }

    private static String courierId(JSONObject courier) {
        // Every non-digit is stripped and the remaining digits go to GatewayData.parseInt with
        // fallback 0, so "C0012" is parsed from "0012".
        return String.valueOf(GatewayData.parseInt(courier.getString("courierId").replaceAll("\\D", ""), 0));
    }

    private static JSONObject boundCouriers(GatewayData gateway, JSONObject account) {
        JSONArray rows = new JSONArray();
        for (JSONObject courier : couriers(gateway, account)) {
            JSONObject row = new JSONObject(true);
            // The string id is parsed back to an int so this listing carries a number, while the
            // withholding rows keep the string form.
            row.put("courierId", Integer.parseInt(courierId(courier)));
            row.put("courierName", courier.getString("courierName"));
            rows.add(row);
        }
        return GatewayData.body(true, 0, "", rows);
    }

    /** The withholding of each parcel of the store whose company has a cooperating courier, newest first. */
    static List<JSONObject> records(GatewayData gateway, JSONObject account, String company, String courierId) {
        List<JSONObject> records = new ArrayList<>();
        List<JSONObject> couriers = couriers(gateway, account);
        for (JSONObject ship : gateway.ships(account)) {
            // Each parcel is checked against every cooperating courier, so a company with two such
            // couriers yields two rows for one parcel, one per courier.
            for (JSONObject courier : couriers) {
                // A courier applies only to parcels of its own company; the company and courierId
                // filters apply only when given, and courierId is matched against the digit-only
                // form.
                if (!courier.getString("company").equals(ship.getString("company"))
                        || !empty(company) && !company.equals(ship.getString("company"))
                        || !empty(courierId) && !courierId.equals(courierId(courier))) {
                    continue;
                }
                String settled = ship.getString("settlementTime");
                // The state is 2 (received) once the parcel has a settlementTime, else 1 (in
                // progress) when the courier's debitAlipayStatus is 1, else 3 (failed).
                int status = settled != null ? 2 : courier.getIntValue("debitAlipayStatus") == 1 ? 1 : 3;
                JSONObject row = new JSONObject(true);
                row.put("idx", ship.getString("shipId"));
                row.put("agentId", agentId(account));
                row.put("shipId", ship.getString("shipId"));
                row.put("company", ship.getString("company"));
                row.put("arriveTime", ship.getString("arriveTime"));
                // createTime repeats arriveTime.
                row.put("createTime", ship.getString("arriveTime"));
                row.put("courierId", courierId(courier));
                row.put("courierName", courier.getString("courierName"));
                row.put("courierPhone", courier.getString("courierPhone"));
                row.put("payMoney", courier.getString("debitPrice"));
                row.put("payDate", settled);
                row.put("status", status);
                // Only failed rows get a failure text.
                row.put("failDesc", status == 3 ? "快递员未开通免密代扣" : null);
                records.add(row);
            }
        }
        // Sorting by string comparison gives newest first only because arriveTime is fixed-width
        // "yyyy-MM-dd HH:mm:ss".
        records.sort((a, b) -> b.getString("arriveTime").compareTo(a.getString("arriveTime")));
        return records;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    /** The records of parcels that arrived between the days dateInStart and dateInEnd ("yyyyMMdd"). */
    private static List<JSONObject> recordsOfDays(GatewayData gateway, JSONObject account, JSONObject data) {
        List<JSONObject> within = new ArrayList<>();
        String from = data.getString("dateInStart"), to = data.getString("dateInEnd");
        for (JSONObject record : records(gateway, account, data.getString("company"), data.getString("courierId"))) {
            // The first ten characters without hyphens turn "yyyy-MM-dd HH:mm:ss" into "yyyyMMdd",
            // so days compare as strings with the request bounds.
            String day = record.getString("arriveTime").substring(0, 10).replace("-", "");
            // Both bounds must be present, otherwise nothing is returned; both ends are inclusive.
            if (!empty(from) && !empty(to) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                within.add(record);
            }
        }
        return within;
    }

    /** Per day, company and courier: parcels arrived and their fees; pageTotal counts the pages. */
    private static JSONObject dayFees(GatewayData gateway, JSONObject account, JSONObject data) {
        // Keys are day, company and courierId joined by tabs, and the reverse order puts the
        // newest day first, then company and courier in descending order.
        TreeMap<String, JSONObject> days = new TreeMap<>(java.util.Comparator.reverseOrder());
        for (JSONObject record : recordsOfDays(gateway, account, data)) {
            String day = record.getString("arriveTime").substring(0, 10).replace("-", "");
            JSONObject row = days.computeIfAbsent(day + "\t" + record.getString("company") + "\t" + record.getString("courierId"), k -> {
                JSONObject sum = new JSONObject(true);
                // The group id is the key with hyphens for tabs, so it is stable across calls for
                // the same day, company and courier.
                sum.put("id", k.replace("\t", "-"));
                sum.put("agentId", agentId(account));
                sum.put("dateIn", day);
                sum.put("company", record.getString("company"));
                // The record's string courierId is read back as an int here.
                sum.put("courierId", record.getIntValue("courierId"));
                sum.put("courierName", record.getString("courierName"));
                sum.put("courierPhone", record.getString("courierPhone"));
                sum.put("cntIn", 0);
                sum.put("cntAmount", "0.00");
                return sum;
            });
            row.put("cntIn", row.getIntValue("cntIn") + 1);
            // setScale(2) has no rounding mode, so a debitPrice with more than two decimals throws
            // ArithmeticException; a missing one fails in the BigDecimal constructor.
            row.put("cntAmount", new BigDecimal(row.getString("cntAmount")).add(new BigDecimal(record.getString("payMoney"))).setScale(2).toPlainString());
        }
        JSONArray all = new JSONArray(new ArrayList<>(days.values()));
        // A missing, unparsable or non-positive pageSize becomes 20 or at least 1, so the page
        // count below never divides by zero.
        int size = Math.max(1, GatewayData.parseInt(data.getString("pageSize"), 20));
        JSONObject page = new JSONObject(true);
        page.put("pageNum", Math.max(1, GatewayData.parseInt(data.getString("pageNum"), 1)));
        // This is a rounded-up division: 45 groups at 20 per page give (45 + 19) / 20 = 3.
        page.put("pageTotal", (all.size() + size - 1) / size);
        // Only the count is worked out here; which groups fall on the page is left to
        // GatewayData.page with the raw request.
        page.put("list", GatewayData.page(all, data));
        return GatewayData.body(true, 0, "", page);
    }

    private static JSONObject dayFeeTotal(GatewayData gateway, JSONObject account, JSONObject data) {
        int count = 0;
        BigDecimal money = BigDecimal.ZERO;
        for (JSONObject record : recordsOfDays(gateway, account, data)) {
            count++;
            money = money.add(new BigDecimal(record.getString("payMoney")));
        }
        JSONObject total = new JSONObject(true);
        total.put("agentId", agentId(account));
        total.put("cntIn", count);
        total.put("cntAmount", money.setScale(2).toPlainString());
        return GatewayData.body(true, 0, "", total);
    }

    /**
     * The records of parcels that arrived from startArriveTime to endArriveTime ("yyyy-MM-dd
     * HH:mm:ss"), of one state ("" for all) and with the waybill typed, if any.
     */
    private static List<JSONObject> recordsOfTimes(GatewayData gateway, JSONObject account, JSONObject data) {
        List<JSONObject> within = new ArrayList<>();
        String from = data.getString("startArriveTime"), to = data.getString("endArriveTime");
        String status = data.getString("status"), shipId = data.getString("shipId");
        for (JSONObject record : records(gateway, account, data.getString("company"), data.getString("courierId"))) {
            String time = record.getString("arriveTime");
            // Arrival times are compared as strings within inclusive bounds, and both bounds are
            // required.
            if (!empty(from) && !empty(to) && time.compareTo(from) >= 0 && time.compareTo(to) <= 0
                    && (empty(status) || status.equals(record.getString("status")))
                    && (empty(shipId) || record.getString("shipId").contains(shipId.trim()))) {
                within.add(record);
            }
        }
        return within;
    }

    private static JSONObject withholds(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray all = new JSONArray(new ArrayList<>(recordsOfTimes(gateway, account, data)));
        int size = Math.max(1, GatewayData.parseInt(data.getString("pageSize"), 20));
        int current = Math.max(1, GatewayData.parseInt(data.getString("pageNum"), 1));
        int pages = (all.size() + size - 1) / size;
        JSONObject page = new JSONObject(true);
        page.put("currentPage", current);
        page.put("pageSize", size);
        page.put("totalCount", all.size());
        page.put("pageCount", pages);
        // hasNext compares the requested page with the page count: 45 rows at 20 per page on page
        // 3 give 3 pages and false.
        page.put("hasNext", current < pages);
        page.put("content", GatewayData.page(all, data));
        return GatewayData.body(true, 0, "", page);
    }

    private static JSONObject withholdTotal(GatewayData gateway, JSONObject account, JSONObject data) {
        BigDecimal money = BigDecimal.ZERO;
        for (JSONObject record : recordsOfTimes(gateway, account, data)) {
            money = money.add(new BigDecimal(record.getString("payMoney")));
        }
        JSONObject total = new JSONObject(true);
        // Unlike the day total, this sum goes out as a two-decimal BigDecimal, not a string.
        total.put("totalPayMoney", money.setScale(2));
        return GatewayData.body(true, 0, "", total);
    }
}
