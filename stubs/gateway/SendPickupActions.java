/*
 * Stand-in for the app's server (not served here): the send-pickup part's actions on the store's
 * send orders ("collectOrders" in data.json). An order placed at the counter waits to be
 * collected (collectState 1); a customer's order waits to be taken (0) until the store accepts
 * it. Printing the waybill collects the order (2) and gives it a waybill number; refusing cancels
 * it (3). Orders of other stores are unknown here.
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class SendPickupActions implements PartActions {

    static final String WAIT_TAKE = "0", WAIT_COLLECT = "1", COLLECTED = "2", CANCELLED = "3";

    private static final AtomicInteger SEQUENCE = new AtomicInteger(100);

    @Override
    public JSONObject call(GatewayData gateway, String action, JSONObject account, JSONObject data) {
        switch (action) {
            case "mailingMarket.mailingMarket.newMail.order.mailOrder":
                return placeOrder(gateway, account, data);
            case "mailingMarket.mailingMarket.mailOrder.queryCollectListByDay134":
                return listByDay(gateway, account, data);
            case "mailingMarket.mailingMarket.tookOrder.acceptOrder":
                return accept(gateway, account, data);
            case "mailingMarket.mailingMarket.tookOrder.refuseWillTakeOrder":
                return refuse(gateway, account, data);
            case "mailingMarket.mailingMarket.newMail.order.getOrderInfoById":
                return detail(gateway, account, data);
            case "mailingMarket.mailingMarket.newPrint.print.printOrderList":
                return print(gateway, account, data);
            default:
                return null;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(GatewayData.TIME);
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static JSONObject find(GatewayData gateway, JSONObject account, String orderId) {
        String agentId = account.getJSONObject("user").getString("agentId");
        for (Object o : gateway.store.getJSONArray("collectOrders")) {
            JSONObject order = (JSONObject) o;
            if (agentId.equals(order.getString("agentId")) && order.getString("orderId").equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** Takes a send order at the counter: it is then in the list of orders to collect. */
    private static JSONObject placeOrder(GatewayData gateway, JSONObject account, JSONObject data) {
        String[][] required = {{"senderName", "寄件人姓名不能为空"}, {"senderPhone", "寄件人手机号不能为空"},
                {"receiverName", "收件人姓名不能为空"}, {"receiverPhone", "收件人手机号不能为空"},
                {"receiverAddress", "收件人地址不能为空"}};
        for (String[] field : required) {
            if (empty(data.getString(field[0]))) {
                return GatewayData.body(false, 1, field[1], null);
            }
        }
        JSONObject order = new JSONObject(true);
        order.putAll(data);
        String time = now();
        String orderId = "D" + time.substring(0, 10).replace("-", "") + SEQUENCE.incrementAndGet();
        order.put("orderId", orderId);
        order.put("agentId", account.getJSONObject("user").getString("agentId"));
        order.put("collectState", WAIT_COLLECT);
        order.put("orderCancelType", "0");
        order.put("orderCode", "");
        order.put("createTime", time);
        order.put("receivedTime", time);
        gateway.store.getJSONArray("collectOrders").add(order);
        JSONObject placed = new JSONObject(true);
        placed.put("result", true);
        placed.put("orderId", orderId);
        placed.put("msg", "下单成功");
        return GatewayData.body(true, 0, "", placed);
    }

    /** The store takes a customer's order; only an order waiting to be taken can be taken. */
    private static JSONObject accept(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject order = find(gateway, account, data.getString("orderId"));
        if (order == null) {
            return GatewayData.body(false, 1, "订单不存在", null);
        }
        if (!WAIT_TAKE.equals(order.getString("collectState"))) {
            return GatewayData.body(false, 2, "订单状态已变更，请刷新", null);
        }
        order.put("collectState", WAIT_COLLECT);
        order.put("receivedTime", now());
        JSONObject accepted = new JSONObject(true);
        accepted.put("orderId", order.getString("orderId"));
        return GatewayData.body(true, 0, "接单成功", accepted);
    }

    /** Refuses (cancels) an order not yet collected, with the store's reason. */
    private static JSONObject refuse(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject order = find(gateway, account, data.getString("orderId"));
        if (order == null) {
            return GatewayData.body(false, 1, "订单不存在", null);
        }
        String state = order.getString("collectState");
        if (!WAIT_TAKE.equals(state) && !WAIT_COLLECT.equals(state)) {
            return GatewayData.body(false, 2, "订单已揽收或已取消", null);
        }
        order.put("collectState", CANCELLED);
        order.put("orderCancelType", "2");
        order.put("canceledTime", now());
        order.put("refusedTime", order.getString("canceledTime"));
        order.put("remark", data.getString("remark"));
        JSONObject refused = new JSONObject(true);
        refused.put("orderId", order.getString("orderId"));
        return GatewayData.body(true, 0, "", refused);
    }

    private static JSONObject withDefaults(JSONObject order) {
        JSONObject copy = new JSONObject(true);
        copy.put("orderCancelType", "0");
        copy.putAll(order);
        return copy;
    }

    private static JSONObject detail(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject order = find(gateway, account, data.getString("orderId"));
        if (order == null) {
            return GatewayData.body(false, 1, "订单不存在", null);
        }
        return GatewayData.body(true, 0, "", withDefaults(order));
    }

    /**
     * Prints the waybills of the orders asked for: each order waiting to be collected gets a
     * waybill number and is collected; a collected one is printed again with its number.
     */
    private static JSONObject print(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray params = data.getJSONArray("printParams");
        JSONArray printed = new JSONArray();
        for (Object o : params == null ? new JSONArray() : params) {
            JSONObject param = (JSONObject) o;
            JSONObject order = find(gateway, account, param.getString("id"));
            JSONObject entry = new JSONObject(true);
            printed.add(entry);
            if (order == null) {
                entry.put("msg", "订单不存在");
                continue;
            }
            String state = order.getString("collectState");
            if (!WAIT_COLLECT.equals(state) && !COLLECTED.equals(state)) {
                entry.put("msg", "订单未接单或已取消，不能打印");
                continue;
            }
            if (empty(order.getString("orderCode"))) {
                order.put("orderCode", "YT" + (9000000000L + SEQUENCE.incrementAndGet()));
            }
            order.put("collectState", COLLECTED);
            order.put("printState", "1");
            order.put("printTime", now());
            order.putIfAbsent("collectedTime", order.getString("printTime"));
            JSONObject label = new JSONObject(true);
            for (String key : new String[]{"orderId", "createTime", "printTime", "itemRemark", "itemType", "realCost",
                    "realWeight", "remark", "senderName", "senderPhone", "senderProvinceName", "senderCityName",
                    "senderCountyName", "senderAddress", "receiverName", "receiverPhone", "receiverProvinceName",
                    "receiverCityName", "receiverCountyName", "receiverAddress", "size"}) {
                label.put(key, order.get(key));
            }
            label.put("shipId", order.getString("orderCode"));
            label.put("result", true);
            entry.put("msg", "");
            entry.put("printData", label);
        }
        return GatewayData.body(true, 0, "", printed);
    }

    /** Collected or cancelled orders, newest first, one page grouped by the day they were made. */
    private static JSONObject listByDay(GatewayData gateway, JSONObject account, JSONObject data) {
        String agentId = account.getJSONObject("user").getString("agentId");
        String state = data.getString("collectState");
        JSONArray found = new JSONArray();
        for (Object o : gateway.store.getJSONArray("collectOrders")) {
            JSONObject order = (JSONObject) o;
            if (agentId.equals(order.getString("agentId")) && (empty(state) || state.equals(order.getString("collectState")))) {
                found.add(withDefaults(order));
            }
        }
        found.sort((a, b) -> ((JSONObject) b).getString("createTime").compareTo(((JSONObject) a).getString("createTime")));
        Map<String, JSONArray> days = new LinkedHashMap<>();
        for (Object o : GatewayData.page(found, data)) {
            JSONObject order = (JSONObject) o;
            days.computeIfAbsent(order.getString("createTime").substring(0, 10), d -> new JSONArray()).add(order);
        }
        JSONArray orderList = new JSONArray();
        days.forEach((day, orders) -> {
            JSONObject group = new JSONObject(true);
            group.put("day", day);
            group.put("orderSize", orders.size());
            group.put("orders", orders);
            orderList.add(group);
        });
        JSONObject result = new JSONObject(true);
        result.put("total", found.size());
        result.put("orderList", orderList);
        return GatewayData.body(true, 0, "", result);
    }
}
