/*
 * Stand-in for the app's server (not served here): the send-pickup part's actions on the store's
 * send orders ("collectOrders" in data.json). An order placed at the counter waits to be
 * collected (collectState 1); a customer's order waits to be taken (0) until the store accepts
 * it. Printing the waybill collects the order (2) and gives it a waybill number; refusing cancels
 * it (3). Orders of other stores are unknown here. A customer's self-send order is placed once,
 * under its own order number, whether it is saved first or printed at once.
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

    /** Whether an order in this state is not yet collected (waiting to be taken or collected). */
    static boolean notCollected(String state) {
        return WAIT_TAKE.equals(state) || WAIT_COLLECT.equals(state);
    }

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
            case "aapp.agentAppServer.customAddressQuery":
                return addresses(gateway, account, data);
            case "aapp.agentAppServer.customAddressAdd":
                return addAddress(gateway, account, data);
            case "aapp.agentAppServer.customAddressModify":
                return changeAddress(gateway, account, data);
            case "aapp.agentAppServer.customAddressDel":
                return deleteAddresses(gateway, account, data);
            case "aapp.agentAppServer.pickOrder":
                return pickOrder(gateway, account, data);
            case "aapp.agentAppServer.pickList":
                return pickList(gateway, account, data);
            case "aapp.agentAppServer.updateDeliverState":
                return updateDeliverState(gateway, account, data);
            case "aapp.agentAppServer.rejectSms":
                return rejectSms(gateway, account, data);
            case "mailingMarket.mailingMarket.newCustomer.queryAddressByCustomerPc":
                return customerAddresses(gateway, account, data);
            case "mailingMarket.mailingMarket.mail139.saveAddress139":
                return saveCustomerAddress(gateway, account, data);
            case "mailingMarket.mailingMarket.mail139.updateAddress139":
                return updateCustomerAddress(gateway, account, data);
            case "mailingMarket.mailingMarket.mail139.deleteAddress":
                return deleteCustomerAddress(gateway, account, data);
            case "mailingMarket.mailingMarket.mail142.address.resolveAddress142":
                return resolveAddress(gateway, data);
            case "mailingMarket.mailingMarket.mailES.encryption.listTicketInfoNew":
                return bills(gateway, account, data);
            case "mailingMarket.mailingMarket.agreement.getAgreements":
                return agreements(gateway, account, data);
            case "mailingMarket.mailingMarket.agreement.sendSms":
                return agreementSms(gateway, data);
            case "mailingMarket.mailingMarket.agreement.register":
                return registerAgreement(gateway, account, data);
            case "mailingMarket.mailingMarket.agreement.updateAgreementStatus":
                return agreementStatus(gateway, account, data);
            case "mailingMarket.mailingMarket.agreement.reset":
                return resetAgreement(gateway, account, data);
            case "mailingMarket.mailingMarket.mailSet.CheckBranchAndAssign":
                return sendBranches(account);
            case "mailingMarket.mailingMarket.mailSet.CheckBindCourier":
                return courierBinding(gateway, account);
            case "mailingMarket.mailingMarket.mailSet.agentBindCourier":
                return bindCourier(gateway, account, data);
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
        String time = now();
        // a customer's self-send order (by its order number or code) is placed once, under its number, as that same record
        // (keeping the time the customer made it)
        JSONObject self = SendOrderActions.selfSend(gateway, data.getString("orderCode"));
        self = self == null ? SendOrderActions.selfSend(gateway, data.getString("id")) : self;
        String orderId = self != null ? self.getString("orderNo") : "D" + time.substring(0, 10).replace("-", "") + SEQUENCE.incrementAndGet();
        JSONObject order = find(gateway, account, orderId);
        if (order != null && !notCollected(order.getString("collectState"))) {
            return GatewayData.body(false, 2, "该订单已打印", null);
        }
        boolean known = order != null;
        order = known ? order : self != null ? self : new JSONObject(true);
        order.putAll(data);
        order.put("orderId", orderId);
        order.put("agentId", account.getJSONObject("user").getString("agentId"));
        order.put("collectState", WAIT_COLLECT);
        order.put("orderCancelType", "0");
        order.put("orderCode", "");
        order.putIfAbsent("createTime", time);
        order.put("receivedTime", time);
        // a sender who passed the real-name check (kept by phone) places real-named orders
        if (gateway.store.getJSONObject("realNames").containsKey(order.getString("senderPhone"))) {
            order.put("isRealName", "true");
        }
        if (!known) {
            gateway.store.getJSONArray("collectOrders").add(order);
        }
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
        if (!notCollected(order.getString("collectState"))) {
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
        JSONObject detail = withDefaults(order);
        // the fee charged for the order: the checked fee once set, else its cost
        detail.putIfAbsent("checkPayment", order.getString("realCost"));
        return GatewayData.body(true, 0, "", detail);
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
            order.put("shipId", order.getString("orderCode"));
            if (order.get("realCost") == null) {
                order.put("realCost", order.getString("estimateCost"));
            }
            order.put("collectState", COLLECTED);
            order.put("printState", String.valueOf(GatewayData.parseInt(order.getString("printState"), 0) + 1));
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

    // ---- the send-order form with the store's address book and its sent items ----

    private static String agentId(JSONObject account) {
        return account.getJSONObject("user").getString("agentId");
    }

    private static JSONArray list(GatewayData gateway, String key) {
        JSONArray all = gateway.store.getJSONArray(key);
        if (all == null) {
            all = new JSONArray();
            gateway.store.put(key, all);
        }
        return all;
    }

    private static JSONObject address(GatewayData gateway, JSONObject account, String id) {
        for (Object o : list(gateway, "sendAddresses")) {
            JSONObject entry = (JSONObject) o;
            if (agentId(account).equals(entry.getString("agentId")) && entry.getString("id").equals(id)) {
                return entry;
            }
        }
        return null;
    }

    /** One page of the address book; type "0" holds senders and "1" receivers. */
    private static JSONObject addresses(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray found = new JSONArray();
        for (Object o : list(gateway, "sendAddresses")) {
            JSONObject entry = (JSONObject) o;
            if (agentId(account).equals(entry.getString("agentId")) && entry.getString("type").equals(data.getString("type"))) {
                found.add(entry);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("total", found.size());
        result.put("rows", GatewayData.page(found, data));
        return GatewayData.body(true, 0, "", result);
    }

    private static String missingContact(JSONObject data) {
        if (empty(data.getString("name"))) return "请输入姓名";
        if (empty(data.getString("phone"))) return "请输入手机号";
        if (empty(data.getString("address"))) return "请输入详细地址";
        return null;
    }

    private static JSONObject addAddress(GatewayData gateway, JSONObject account, JSONObject data) {
        String missing = missingContact(data);
        if (missing != null) {
            return GatewayData.body(false, 1, missing, null);
        }
        JSONObject entry = new JSONObject(true);
        entry.put("id", String.valueOf(SEQUENCE.incrementAndGet()));
        entry.put("agentId", agentId(account));
        entry.put("type", "1".equals(data.getString("type")) ? "1" : "0");
        for (String key : new String[]{"name", "phone", "province", "city", "county", "address"}) {
            entry.put(key, data.getString(key));
        }
        list(gateway, "sendAddresses").add(entry);
        return GatewayData.body(true, 0, "", null);
    }

    private static JSONObject changeAddress(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject entry = address(gateway, account, data.getString("contactId"));
        if (entry == null) {
            return GatewayData.body(false, 1, "地址不存在", null);
        }
        String missing = missingContact(data);
        if (missing != null) {
            return GatewayData.body(false, 1, missing, null);
        }
        for (String key : new String[]{"name", "phone", "province", "city", "county", "address"}) {
            entry.put(key, data.getString(key));
        }
        return GatewayData.body(true, 0, "", null);
    }

    private static JSONObject deleteAddresses(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray ids = data.getJSONArray("id");
        boolean removed = false;
        for (Object id : ids == null ? new JSONArray() : ids) {
            JSONObject entry = address(gateway, account, String.valueOf(id));
            removed |= entry != null && list(gateway, "sendAddresses").remove(entry);
        }
        return removed ? GatewayData.body(true, 0, "", null) : GatewayData.body(false, 1, "地址不存在", null);
    }

    /** A door-pickup order from two address-book entries; it is then among the items not yet sent. */
    private static JSONObject pickOrder(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject sender = address(gateway, account, data.getString("senderId"));
        JSONObject receiver = address(gateway, account, data.getString("receiverId"));
        if (sender == null || !"0".equals(sender.getString("type"))) {
            return GatewayData.body(false, 1, "请选择寄件人地址", null);
        }
        if (receiver == null || !"1".equals(receiver.getString("type"))) {
            return GatewayData.body(false, 1, "请选择收件人地址", null);
        }
        if (empty(data.getString("express_company"))) {
            return GatewayData.body(false, 1, "请选择快递公司", null);
        }
        JSONObject order = new JSONObject(true);
        order.put("agentId", agentId(account));
        order.put("orderNo", "P" + now().substring(0, 10).replace("-", "") + SEQUENCE.incrementAndGet());
        order.put("shipmentId", "");
        order.put("expressCompany", data.getString("express_company"));
        order.put("deliverState", "ps_un_deliver");
        order.put("payState", "0");
        order.put("rejectSms", "0");
        for (String key : new String[]{"price", "weight", "goods", "insurance", "says"}) {
            order.put(key, data.getString(key));
        }
        order.put("scanTime", empty(data.getString("orderTime")) ? now() : data.getString("orderTime"));
        for (String[] side : new String[][]{{"sender", "0"}, {"receiver", "1"}}) {
            JSONObject entry = "0".equals(side[1]) ? sender : receiver;
            order.put(side[0] + "Name", entry.getString("name"));
            order.put(side[0] + "Phone", entry.getString("phone"));
            order.put(side[0] + "Province", entry.getString("province"));
            order.put(side[0] + "City", entry.getString("city"));
            order.put(side[0] + "County", entry.getString("county"));
            order.put(side[0] + "Address", entry.getString("address"));
        }
        list(gateway, "pickOrders").add(order);
        return GatewayData.body(true, 0, "", null);
    }

    private static JSONObject pickOrderOf(GatewayData gateway, JSONObject account, String orderNo) {
        for (Object o : list(gateway, "pickOrders")) {
            JSONObject order = (JSONObject) o;
            if (agentId(account).equals(order.getString("agentId")) && order.getString("orderNo").equals(orderNo)) {
                return order;
            }
        }
        return null;
    }

    /** The sent items in one state (not sent, sent, refused), newest first. */
    private static JSONObject pickList(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray found = new JSONArray();
        for (Object o : list(gateway, "pickOrders")) {
            JSONObject order = (JSONObject) o;
            if (agentId(account).equals(order.getString("agentId")) && order.getString("deliverState").equals(data.getString("deliverState"))) {
                found.add(0, order);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("total", found.size());
        result.put("rows", GatewayData.page(found, data));
        return GatewayData.body(true, 0, "", result);
    }

    /** Hands an item to the courier: it moves to the sent items with its waybill. */
    private static JSONObject updateDeliverState(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject order = pickOrderOf(gateway, account, data.getString("orderNo"));
        if (order == null) {
            return GatewayData.body(false, 1, "订单不存在", null);
        }
        order.put("deliverState", data.getString("state"));
        if (!empty(data.getString("shipmentId"))) order.put("shipmentId", data.getString("shipmentId"));
        if (!empty(data.getString("company"))) order.put("expressCompany", data.getString("company"));
        return GatewayData.body(true, 0, "", null);
    }

    /** Refuses an item and texts its receiver; it moves to the refused items. */
    private static JSONObject rejectSms(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject order = pickOrderOf(gateway, account, data.getString("orderNo"));
        if (order == null) {
            return GatewayData.body(false, 1, "订单不存在", null);
        }
        if (empty(data.getString("phone"))) {
            return GatewayData.body(false, 1, "收件人手机号为空，无法发送短信", null);
        }
        order.put("deliverState", "ps_reject");
        order.put("rejectSms", "1");
        return GatewayData.body(true, 0, "", null);
    }

    // ---- senders and receivers of the send-order screens ----

    private static final String[] AREA = {"province", "provinceName", "city", "cityName", "county", "countyName", "address"};

    private static JSONObject customerAddress(GatewayData gateway, JSONObject account, String id) {
        for (Object o : list(gateway, "customerAddresses")) {
            JSONObject entry = (JSONObject) o;
            if (agentId(account).equals(entry.getString("agentId")) && entry.getString("id").equals(id)) {
                return entry;
            }
        }
        return null;
    }

    private static String mask(String phone) {
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /** One page of the store's senders (type 0) or receivers (1) whose name, phone or address holds the text. */
    private static JSONObject customerAddresses(GatewayData gateway, JSONObject account, JSONObject data) {
        String text = data.getString("address") == null ? "" : data.getString("address").trim();
        JSONArray found = new JSONArray();
        for (Object o : list(gateway, "customerAddresses")) {
            JSONObject entry = (JSONObject) o;
            if (!agentId(account).equals(entry.getString("agentId")) || !entry.getString("type").equals(data.getString("type"))) continue;
            if (text.isEmpty() || entry.getString("name").contains(text) || entry.getString("phone").contains(text)
                    || entry.getString("address").contains(text)) {
                found.add(0, entry);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("total", found.size());
        result.put("list", GatewayData.page(found, data));
        return GatewayData.body(true, 0, "", result);
    }

    private static JSONObject saveCustomerAddress(GatewayData gateway, JSONObject account, JSONObject data) {
        String missing = missingContact(data);
        if (missing != null) {
            return GatewayData.body(false, 1, missing, null);
        }
        JSONObject entry = new JSONObject(true);
        entry.put("id", String.valueOf(SEQUENCE.incrementAndGet()));
        entry.put("agentId", agentId(account));
        entry.put("type", "1".equals(data.getString("type")) ? "1" : "0");
        entry.put("name", data.getString("name"));
        entry.put("phone", data.getString("phone"));
        entry.put("maskPhone", mask(data.getString("phone")));
        for (String key : AREA) entry.put(key, data.getString(key));
        list(gateway, "customerAddresses").add(entry);
        return GatewayData.body(true, 0, "", entry);
    }

    private static JSONObject updateCustomerAddress(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject entry = customerAddress(gateway, account, data.getString("addressId"));
        if (entry == null) {
            return GatewayData.body(false, 1, "地址不存在", null);
        }
        String missing = missingContact(data);
        if (missing != null) {
            return GatewayData.body(false, 1, missing, null);
        }
        entry.put("name", data.getString("name"));
        // an unchanged masked number keeps the phone held
        if (!data.getString("phone").equals(entry.getString("maskPhone"))) {
            entry.put("phone", data.getString("phone"));
            entry.put("maskPhone", mask(data.getString("phone")));
        }
        for (String key : AREA) entry.put(key, data.getString(key));
        return GatewayData.body(true, 0, "", entry);
    }

    private static JSONObject deleteCustomerAddress(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject entry = customerAddress(gateway, account, data.getString("addressId"));
        if (entry == null) {
            return GatewayData.body(false, 1, "地址不存在", null);
        }
        list(gateway, "customerAddresses").remove(entry);
        return GatewayData.body(true, 0, "", null);
    }

    /** Splits pasted text into a mobile number, a name (the first short word) and the address (the rest) with its area. */
    private static JSONObject resolveAddress(GatewayData gateway, JSONObject data) {
        String text = data.getString("address") == null ? "" : data.getString("address");
        java.util.regex.Matcher phone = java.util.regex.Pattern.compile("1\\d{10}").matcher(text);
        if (!phone.find()) {
            return GatewayData.body(false, 1, "未识别到手机号", null);
        }
        String rest = (text.substring(0, phone.start()) + " " + text.substring(phone.end())).trim();
        String[] words = rest.split("[\\s,，]+", 2);
        JSONObject resolved = new JSONObject(true);
        resolved.put("phone", phone.group());
        resolved.put("name", words[0]);
        return GatewayData.body(true, 0, "", SendOrderActions.withArea(gateway, resolved, words.length > 1 ? words[1].trim() : ""));
    }

    // ---- send bills: the store's collected orders with their pay state ----

    /**
     * Collected orders as bills, newest first, filtered by pay states and a yyyyMMdd creation range,
     * one page grouped by the day they were made. A collected order not yet paid is "0".
     */
    private static JSONObject bills(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray states = data.getJSONArray("payStatus");
        String from = data.getString("createDateStart"), to = data.getString("createDateEnd");
        JSONArray found = new JSONArray();
        for (Object o : list(gateway, "collectOrders")) {
            JSONObject order = (JSONObject) o;
            if (!agentId(account).equals(order.getString("agentId")) || !COLLECTED.equals(order.getString("collectState"))) {
                continue;
            }
            order.putIfAbsent("payStatus", "0");
            order.putIfAbsent("checkTime", order.getString("printTime"));
            String day = order.getString("createTime").substring(0, 10).replace("-", "");
            if ((states != null && !states.isEmpty() && !states.contains(order.getString("payStatus")))
                    || (!empty(from) && day.compareTo(from) < 0) || (!empty(to) && day.compareTo(to) > 0)) {
                continue;
            }
            found.add(0, order);
        }
        JSONArray days = new JSONArray();
        JSONObject group = null;
        for (Object o : GatewayData.page(found, data)) {
            JSONObject order = (JSONObject) o;
            String date = order.getString("createTime").substring(0, 10);
            if (group == null || !date.equals(group.getString("date"))) {
                group = new JSONObject(true);
                group.put("date", date);
                group.put("count", 0);
                group.put("orders", new JSONArray());
                days.add(group);
            }
            group.getJSONArray("orders").add(order);
            group.put("count", group.getIntValue("count") + 1);
        }
        JSONObject inner = new JSONObject(true);
        inner.put("total", found.size());
        inner.put("last", GatewayData.parseInt(data.getString("pageNum"), 1) * GatewayData.parseInt(data.getString("pageSize"), 20) >= found.size());
        inner.put("cursor", data.getString("pageNum"));
        inner.put("data", days);
        return GatewayData.body(true, 0, "", GatewayData.body(true, 0, "", inner));
    }

    // ---- agreement customers: registered under a phone checked by an SMS code ----

    private static JSONObject agreement(GatewayData gateway, JSONObject account, String id) {
        for (Object o : list(gateway, "agreements")) {
            JSONObject entry = (JSONObject) o;
            if (agentId(account).equals(entry.getString("agentId")) && entry.getString("id").equals(id)) {
                return entry;
            }
        }
        return null;
    }

    /** The store's agreement customers; isEnable "1" keeps the enabled ones (delFlag "0"). */
    private static JSONObject agreements(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray found = new JSONArray();
        for (Object o : list(gateway, "agreements")) {
            JSONObject entry = (JSONObject) o;
            if (agentId(account).equals(entry.getString("agentId"))
                    && (!"1".equals(data.getString("isEnable")) || "0".equals(entry.getString("delFlag")))) {
                JSONObject shown = new JSONObject(entry);
                shown.remove("password");
                found.add(shown);
            }
        }
        return GatewayData.body(true, 0, "", found);
    }

    /** Sends a six-digit code to the phone through the stand-in's SMS outbox. */
    private static JSONObject agreementSms(GatewayData gateway, JSONObject data) {
        JSONObject sms = new JSONObject(data);
        sms.put("type", AGREEMENT_SMS);
        return gateway.sendSmsCode(sms);
    }

    private static final String AGREEMENT_SMS = "agreement";

    /** True when code is the last one sent to phone; a matching code is used up. */
    private static boolean takeCode(GatewayData gateway, String phone, String code) {
        return gateway.takeSmsCode(phone, AGREEMENT_SMS, code);
    }

    private static JSONObject registerAgreement(GatewayData gateway, JSONObject account, JSONObject data) {
        String phone = data.getString("phone");
        if (empty(data.getString("name")) || empty(data.getString("password"))) {
            return GatewayData.body(false, 2003, "姓名和密码不能为空", null);
        }
        if (!takeCode(gateway, phone, data.getString("verificationCode"))) {
            return GatewayData.body(false, 2004, "验证码错误", null);
        }
        for (Object o : list(gateway, "agreements")) {
            JSONObject entry = (JSONObject) o;
            if (agentId(account).equals(entry.getString("agentId")) && phone.equals(entry.getString("phone"))) {
                return GatewayData.body(false, 2005, "该手机号已是协议客户", null);
            }
        }
        JSONObject entry = new JSONObject(true);
        entry.put("id", "AG" + SEQUENCE.incrementAndGet());
        entry.put("agentId", agentId(account));
        entry.put("name", data.getString("name"));
        entry.put("phone", phone);
        entry.put("maskPhone", phone.substring(0, 3) + "****" + phone.substring(7));
        entry.put("password", data.getString("password"));
        entry.put("delFlag", "0");
        entry.put("createTime", now());
        entry.put("updateTime", now());
        list(gateway, "agreements").add(entry);
        return GatewayData.body(true, 0, "注册成功", null);
    }

    /** delFlag "0" enables the customer, "2" disables it. */
    private static JSONObject agreementStatus(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject entry = agreement(gateway, account, data.getString("id"));
        String flag = data.getString("delFlag");
        if (entry == null || !("0".equals(flag) || "2".equals(flag))) {
            return GatewayData.body(false, 2006, "协议客户不存在", null);
        }
        entry.put("delFlag", flag);
        entry.put("updateTime", now());
        return GatewayData.body(true, 0, "", null);
    }

    private static JSONObject resetAgreement(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject entry = agreement(gateway, account, data.getString("id"));
        if (entry == null) {
            return GatewayData.body(false, 2006, "协议客户不存在", null);
        }
        if (empty(data.getString("password")) || !data.getString("password").equals(data.getString("againPassword"))) {
            return GatewayData.body(false, 2007, "两次密码不一致", null);
        }
        if (!takeCode(gateway, entry.getString("phone"), data.getString("verificationCode"))) {
            return GatewayData.body(false, 2004, "验证码错误", null);
        }
        entry.put("password", data.getString("password"));
        entry.put("updateTime", now());
        return GatewayData.body(true, 0, "修改成功", null);
    }

    // ---- salesman binding: the store's branch and the courier bound to it ----

    /** The branches a salesman may be bound under: the store's own branch. */
    private static JSONObject sendBranches(JSONObject account) {
        JSONObject user = account.getJSONObject("user");
        JSONObject branch = new JSONObject(true);
        branch.put("branchId", user.getString("branchId"));
        branch.put("branchName", user.getString("branchName"));
        return GatewayData.body(true, 0, "", branch);
    }

    private static JSONObject courierBinding(GatewayData gateway, JSONObject account) {
        JSONObject bound = list(gateway, "courierBindings").stream().map(o -> (JSONObject) o)
                .filter(b -> agentId(account).equals(b.getString("agentId"))).findFirst().orElse(null);
        JSONObject answer = new JSONObject(true);
        answer.put("bindingState", bound == null ? 0 : 1);
        answer.put("mailAgentCourier", bound);
        return GatewayData.body(true, 0, "", answer);
    }

    /** bindingState "1" binds the named courier (name and id required), anything else unbinds. */
    private static JSONObject bindCourier(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray all = list(gateway, "courierBindings");
        all.removeIf(o -> agentId(account).equals(((JSONObject) o).getString("agentId")));
        JSONObject answer = new JSONObject(true);
        if (!"1".equals(data.getString("bindingState"))) {
            answer.put("bindingState", 0);
            return GatewayData.body(true, 0, "", answer);
        }
        if (empty(data.getString("courierName")) || empty(data.getString("courierId"))) {
            return GatewayData.body(false, 2008, "请输入业务员姓名和工号", null);
        }
        JSONObject bound = new JSONObject(true);
        bound.put("agentId", agentId(account));
        bound.put("courierBranchName", data.getString("agentBranchName"));
        bound.put("courierName", data.getString("courierName"));
        bound.put("courierId", data.getString("courierId"));
        all.add(bound);
        answer.put("bindingState", 1);
        answer.put("agentBranchName", data.getString("agentBranchName"));
        answer.put("courierName", data.getString("courierName"));
        answer.put("courierId", data.getString("courierId"));
        return GatewayData.body(true, 0, "", answer);
    }
}
