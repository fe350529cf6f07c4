/*
 * Stand-in for the app's server (not served here): the send-pickup part's actions around one send
 * order ("collectOrders" in data.json) and its lists: the dictionaries of the order forms
 * ("sendDictionary"), weighing and pricing an order before its waybill is printed (a customer's
 * self-send order by the code the store scanned), its pick-up
 * time, the freight of a send order (the "express_prisalin" rates of "freightRates"), the waybill
 * balance before printing, the send branch's check of the addresses, and the store's send QR code;
 * the premium of a declared value ("insurance" of "sendDictionary"), an order's changed receiver or
 * sender, its inspection photos, the receivers read from pasted addresses (their areas from the
 * area dictionary) and a courier's phone behind its encrypted form.
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Locale;

final class SendOrderActions implements PartActions {

    private static final String[] DAYS = {"今天", "明天", "后天"};

    @Override
    public JSONObject call(GatewayData gateway, String action, JSONObject account, JSONObject data) {
        switch (action) {
            case "mailingMarket.mailingMarket.dictionary.getOrderItemTypes":
                return GatewayData.body(true, 0, "", dictionary(gateway).getJSONArray("itemTypes"));
            case "mailingMarket.mailingMarket.dictionary.getHandingType":
                return GatewayData.body(true, 0, "", dictionary(gateway).getJSONArray("handingTypes"));
            case "mailingMarket.mailingMarket.dictionary.getAllPromiseTimeRanges":
                return promiseTimes(gateway);
            case "mailingMarket.mailingMarket.dictionary.getContrabandByKey":
                return contraband(gateway, data);
            case "mailingMarket.mailingMarket.newMail.order.updateOrderInfo":
                return updateOrder(gateway, account, data);
            case "mailingMarket.mailingMarket.newMail.order.updateOrderInfoCheck":
                return updateCheck(gateway, account, data);
            case "mailingMarket.mailingMarket.apptTime.updateOrderPromiseTime":
                return promiseTime(gateway, account, data);
            case "mailingMarket.mailingMarket.newMail.order.queryFreight":
                return freight(gateway, data);
            case "mailingMarket.mailingMarket.mailSet.getAgentOrYwyBanlance":
                return printBalance(gateway, account, data);
            case "mailingMarket.mailingMarket.newPrint.print.checkPrintBranch":
                return checkBranch(data);
            case "mailingMarket.mailingMarket.mail140.getDtdOrderInfoByZjm":
                return selfSendOrder(gateway, data);
            case "mailingMarket.mailingMarket.realName.saveRealNameByPhone":
                return realName(gateway, data);
            case "mailingMarket.mailingMarket.realName.RealNameAuth":
                return realNameAuth(gateway, account, data);
            case "mailingMarket.mailingMarket.newPrint.print.printOrderImmediately":
                return placeAndPrint(gateway, account, data);
            case "mailingMarket.mailingMarket.newMail.order.batchMailOrder":
                return placeBatch(gateway, account, data);
            case "mailingMarket.mailingMarket.newPrint.print.getShipId":
                return waybillNumbers(gateway, account, data);
            case "mailingMarket.mailingMarket.newMail.order.cancelOrder":
                return cancelOrder(gateway, account, data);
            case "mailingMarket.mailingMarket.payment.checkPayment":
            case "mailingMarket.mailingMarket.payment.refund":
            case "mailingMarket.mailingMarket.payment.refundRefuse":
                return GatewayData.body(false, 1, "支付服务暂不可用，订单未支付", null);
            case "mailingMarket.mailingMarket.qrcode.getQrCodeUrl":
                return qrCode(gateway, account);
            case "mailingMarket.mailingMarket.newMail.order.getInsurancePrice":
                return insurancePrice(gateway, data);
            case "mailingMarket.mailingMarket.newMail.order.updateOrderReceAddress":
                return changeAddress(gateway, account, data);
            case "mailingMarket.mailingMarket.mail142.address.batchResolveAddress142":
                return resolveAddresses(gateway, account, data);
            case "mailingMarket.mailingMarket.newMail.order.addItemsPicturesByOrderId":
                return inspectionPhotos(gateway, account, data);
            case "mailingMarket.mailingMarket.newMail.order.decode":
                return decodePhone(gateway, account, data);
            default:
                return null;
        }
    }

    private static JSONObject dictionary(GatewayData gateway) {
        return gateway.store.getJSONObject("sendDictionary");
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static JSONObject order(GatewayData gateway, JSONObject account, String orderId) {
        String agentId = account.getJSONObject("user").getString("agentId");
        for (Object o : gateway.store.getJSONArray("collectOrders")) {
            JSONObject order = (JSONObject) o;
            if (agentId.equals(order.getString("agentId")) && order.getString("orderId").equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** The pick-up slots of today, tomorrow and the day after; a slot of today already begun can't be chosen (momentState 1). */
    private static JSONObject promiseTimes(GatewayData gateway) {
        int hour = LocalTime.now().getHour();
        JSONArray days = new JSONArray();
        for (int day = 0; day < DAYS.length; day++) {
            JSONArray slots = new JSONArray();
            for (Object o : dictionary(gateway).getJSONArray("promiseMoments")) {
                JSONObject moment = (JSONObject) o;
                JSONObject slot = new JSONObject(true);
                slot.put("arriveDayCode", day);
                slot.put("arriveDayName", DAYS[day]);
                slot.put("arriveTime", LocalDate.now().plusDays(day).toString());
                slot.put("code", moment.getIntValue("code"));
                slot.put("start", moment.getIntValue("start"));
                slot.put("end", moment.getIntValue("end"));
                slot.put("startStr", String.format(Locale.ROOT, "%02d:00", moment.getIntValue("start")));
                slot.put("endStr", String.format(Locale.ROOT, "%02d:00", moment.getIntValue("end")));
                slot.put("momentName", slot.getString("startStr") + "-" + slot.getString("endStr"));
                slot.put("momentState", day == 0 && moment.getIntValue("start") <= hour ? 1 : 2);
                slots.add(slot);
            }
            JSONObject group = new JSONObject(true);
            group.put("arriveDay", DAYS[day]);
            group.put("data", slots);
            days.add(group);
        }
        JSONObject d = new JSONObject(true);
        d.put("data", days);
        return GatewayData.body(true, 0, "", d);
    }

    /** The contraband groups whose title or one of whose items holds the key, with those items. */
    private static JSONObject contraband(GatewayData gateway, JSONObject data) {
        String key = data.getString("key") == null ? "" : data.getString("key").trim();
        JSONArray found = new JSONArray();
        for (Object o : dictionary(gateway).getJSONArray("contraband")) {
            JSONObject group = (JSONObject) o;
            JSONArray items = new JSONArray();
            for (Object item : group.getJSONArray("items")) {
                if (group.getString("title").contains(key) || item.toString().contains(key)) {
                    items.add(item);
                }
            }
            if (!items.isEmpty()) {
                JSONObject hit = new JSONObject(true);
                hit.put("title", group.getString("title"));
                hit.put("items", items);
                found.add(hit);
            }
        }
        return GatewayData.body(true, 0, "", found);
    }

    /** Weighs and prices an order waiting to be collected, before its waybill is printed. */
    private static JSONObject updateOrder(GatewayData gateway, JSONObject account, JSONObject data) {
        // a customer's self-send order comes by its code (placed or not, it is one order)
        JSONObject order = selfSend(gateway, data.getString("orderId"));
        order = order == null ? order(gateway, account, data.getString("orderId")) : order;
        if (order == null) {
            return GatewayData.body(false, 1, "订单不存在", null);
        }
        if (order.get("collectState") != null && !SendPickupActions.WAIT_COLLECT.equals(order.getString("collectState"))) {
            return GatewayData.body(false, 2, "订单已揽收或已取消，不能修改", null);
        }
        double weight = number(data.getString("realWeight"));
        if (weight <= 0 || weight > 60) {
            return GatewayData.body(false, 3, "请输入0-60kg的重量", null);
        }
        if (number(data.getString("realCost")) <= 0) {
            return GatewayData.body(false, 4, "请输入正确的运费", null);
        }
        order.put("realWeight", data.getString("realWeight"));
        order.put("realCost", data.getString("realCost"));
        for (String key : new String[]{"itemType", "itemRemark", "size", "remark"}) {
            if (data.getString(key) != null) {
                order.put(key, data.getString(key));
            }
        }
        return GatewayData.body(true, 0, "修改成功", null);
    }

    /** Whether the order can still be edited ("1"): only while it waits to be collected. */
    private static JSONObject updateCheck(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject order = order(gateway, account, data.getString("orderId"));
        if (order == null) {
            return GatewayData.body(false, 1, "订单不存在", null);
        }
        JSONObject d = new JSONObject(true);
        d.put("isEdit", SendPickupActions.WAIT_COLLECT.equals(order.getString("collectState")) ? "1" : "0");
        return GatewayData.body(true, 0, "", d);
    }

    /** Moves a door pick-up to another day (0 today, 1 tomorrow, 2 the day after) and slot. */
    private static JSONObject promiseTime(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject order = order(gateway, account, data.getString("orderId"));
        if (order == null) {
            return GatewayData.body(false, 1, "订单不存在", null);
        }
        int day = GatewayData.parseInt(data.getString("promiseDate"), -1);
        int code = GatewayData.parseInt(data.getString("promiseTime"), -1);
        JSONObject moment = null;
        for (Object o : dictionary(gateway).getJSONArray("promiseMoments")) {
            if (((JSONObject) o).getIntValue("code") == code) {
                moment = (JSONObject) o;
            }
        }
        if (day < 0 || day >= DAYS.length || moment == null) {
            return GatewayData.body(false, 2, "请选择上门时间", null);
        }
        String date = LocalDate.now().plusDays(day).toString();
        order.put("promiseDate", date);
        order.put("promiseTime", String.format(Locale.ROOT, "%02d:00:00", moment.getIntValue("start")));
        order.put("sendStartTime", date + String.format(Locale.ROOT, " %02d:00", moment.getIntValue("start")));
        order.put("sendEndTime", date + String.format(Locale.ROOT, " %02d:00", moment.getIntValue("end")));
        order.put("promiseRemark", data.getString("remark"));
        return GatewayData.body(true, 0, "修改成功", null);
    }

    /** First kilogram plus each further started one, within one province (same first two digits of the city code) or between. */
    private static JSONObject freight(GatewayData gateway, JSONObject data) {
        String from = data.getString("sendCityCode");
        String to = data.getString("receiveCityCode");
        if (empty(from) || empty(to) || from.length() < 2 || to.length() < 2) {
            return GatewayData.body(false, 1302, "请选择寄件和收件地址", null);
        }
        double weight = number(data.getString("weight"));
        if (weight <= 0) {
            return GatewayData.body(false, 1303, "请输入正确的重量", null);
        }
        JSONObject rate = gateway.store.getJSONObject("freightRates").getJSONObject("express_prisalin")
                .getJSONObject(from.substring(0, 2).equals(to.substring(0, 2)) ? "sameProvince" : "otherProvince");
        double fee = rate.getDoubleValue("first") + Math.ceil(Math.max(weight - 1, 0)) * rate.getDoubleValue("extra");
        JSONObject d = new JSONObject(true);
        d.put("totalFee", fee);
        d.put("freight", String.format(Locale.ROOT, "%.2f", fee));
        return GatewayData.body(true, 0, "", d);
    }

    /** Printing needs waybill numbers left on the store's waybill source (as the printing settings show them). */
    private static JSONObject printBalance(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject balance = new PrintingActions().call(gateway, "mailingMarket.mailingMarket.mailSet.CheckAgentBalanceNum", account, data);
        String left = balance.getJSONObject("data").getString("remainNum");
        if (GatewayData.parseInt(left, 0) <= 0) {
            return GatewayData.body(false, 1, "面单余额不足，请先充值或申请面单", null);
        }
        return GatewayData.body(true, 0, "", null);
    }

    /** The send branch takes every order whose two addresses are given; one without is not reached. */
    private static JSONObject checkBranch(JSONObject data) {
        JSONArray checked = new JSONArray();
        JSONArray datas = data.getJSONArray("datas");
        for (Object o : datas == null ? new JSONArray() : datas) {
            JSONObject one = (JSONObject) o;
            boolean reached = !empty(one.getString("senderAddress")) && !empty(one.getString("receiverAddress"));
            JSONObject bean = new JSONObject(true);
            bean.put("id", one.getString("id"));
            bean.put("pwpac", "0");
            bean.put("close", "0");
            bean.put("closeReasonOne", reached ? "" : "地址不完整");
            bean.put("reach", reached ? "1" : "0");
            checked.add(bean);
        }
        return GatewayData.body(true, 0, "", checked);
    }

    /**
     * The customer's self-send order of this code (the one its phone shows) or order number; null if none.
     * Placed, it is the same record among the store's orders, whose orderCode is then its waybill number.
     */
    static JSONObject selfSend(GatewayData gateway, String code) {
        for (Object o : gateway.store.getJSONArray("selfSendOrders")) {
            JSONObject order = (JSONObject) o;
            if (order.getString("zjm").equals(code) || order.getString("orderNo").equals(code)) {
                return order;
            }
        }
        return null;
    }

    /** A customer's self-send order ("selfSendOrders") by the code on the customer's phone that the store scans. */
    private static JSONObject selfSendOrder(GatewayData gateway, JSONObject data) {
        String code = data.getString("partnerOrderCode");
        for (Object o : gateway.store.getJSONArray("selfSendOrders")) {
            JSONObject order = (JSONObject) o;
            if (order.getString("zjm").equals(code)) {
                JSONObject answer = new JSONObject(true);
                answer.putAll(order);
                answer.put("orderCode", order.getString("orderNo"));
                return GatewayData.body(true, 0, "", answer);
            }
        }
        return GatewayData.body(false, 1, "未查询到该自寄订单", null);
    }

    /** Whether a sender's phone has passed the real-name check ("realNames" in data.json), with the name and a masked ID number. */
    private static JSONObject realName(GatewayData gateway, JSONObject data) {
        JSONObject person = gateway.store.getJSONObject("realNames").getJSONObject(String.valueOf(data.getString("phone")));
        JSONObject d = new JSONObject(true);
        d.put("realAuth", person != null);
        if (person != null) {
            String id = person.getString("idCard");
            d.put("name", person.getString("name"));
            d.put("idCard", id.substring(0, 6) + "********" + id.substring(14));
        }
        return GatewayData.body(true, 0, "", d);
    }

    /** Records a sender's name and 18-character ID number for the phone; the store's orders of that phone are then real-named. */
    private static JSONObject realNameAuth(GatewayData gateway, JSONObject account, JSONObject data) {
        String phone = data.getString("phone");
        String name = data.getString("name");
        String id = data.getString("idCard");
        if (empty(phone) || empty(name) || id == null || !id.trim().matches("\\d{17}[\\dXx]")) {
            return GatewayData.body(false, 1, "请填写正确的姓名和身份证号", false);
        }
        JSONObject person = new JSONObject(true);
        person.put("name", name.trim());
        person.put("idCard", id.trim().toUpperCase(Locale.ROOT));
        gateway.store.getJSONObject("realNames").put(phone, person);
        String agentId = account.getJSONObject("user").getString("agentId");
        for (Object o : gateway.store.getJSONArray("collectOrders")) {
            JSONObject order = (JSONObject) o;
            if (agentId.equals(order.getString("agentId")) && phone.equals(order.getString("senderPhone"))) {
                order.put("isRealName", "true");
            }
        }
        return GatewayData.body(true, 0, "认证成功", true);
    }

    /** Takes a send order at the counter and prints its waybill at once (the order is collected). */
    private static JSONObject placeAndPrint(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray done = new JSONArray();
        for (Object o : data.getJSONArray("datas")) {
            JSONObject placed = new SendPickupActions().call(gateway, "mailingMarket.mailingMarket.newMail.order.mailOrder", account, (JSONObject) o);
            if (!placed.getBooleanValue("result")) {
                return placed;
            }
            JSONObject param = new JSONObject(true);
            param.put("id", placed.getJSONObject("data").getString("orderId"));
            JSONObject print = new JSONObject(true);
            print.put("printParams", new JSONArray(java.util.List.of(param)));
            JSONObject printed = new SendPickupActions().call(gateway, "mailingMarket.mailingMarket.newPrint.print.printOrderList", account, print);
            JSONObject entry = new JSONObject(true);
            entry.put("id", param.getString("id"));
            entry.put("status", 1);
            entry.put("printData", printed.getJSONArray("data").getJSONObject(0).getJSONObject("printData"));
            done.add(entry);
        }
        return GatewayData.body(true, 0, "", done);
    }

    /** Takes one send order for each receiver of a one-to-many order; those missing a field fail and are counted. */
    private static JSONObject placeBatch(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray placed = new JSONArray();
        int failed = 0;
        JSONArray datas = data.getJSONArray("datas");
        for (Object o : datas == null ? new JSONArray() : datas) {
            JSONObject one = (JSONObject) o;
            one.put("mailType", data.getString("mailType"));
            JSONObject answer = new SendPickupActions().call(gateway, "mailingMarket.mailingMarket.newMail.order.mailOrder", account, one);
            if (answer.getBooleanValue("result")) {
                placed.add(answer.getJSONObject("data"));
            } else {
                failed++;
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("datas", placed);
        d.put("successCount", placed.size());
        d.put("failCount", failed);
        return GatewayData.body(true, 0, "", d);
    }

    /** Saves orders to print later: each one waiting to be collected gets its waybill number now and is collected, unprinted. */
    private static JSONObject waybillNumbers(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray answers = new JSONArray();
        JSONArray params = data.getJSONArray("printParams");
        for (Object o : params == null ? new JSONArray() : params) {
            JSONObject order = order(gateway, account, ((JSONObject) o).getString("id"));
            JSONObject answer = new JSONObject(true);
            answers.add(answer);
            String state = order == null ? null : order.getString("collectState");
            if (!SendPickupActions.WAIT_COLLECT.equals(state) && !SendPickupActions.COLLECTED.equals(state)) {
                answer.put("msg", order == null ? "订单不存在" : "订单未接单或已取消");
                answer.put("status", 0);
                continue;
            }
            if (empty(order.getString("orderCode"))) {
                order.put("orderCode", "YT" + (9100000000L + gateway.store.getJSONArray("collectOrders").indexOf(order)));
                order.put("printState", "0");
            }
            order.put("shipId", order.getString("orderCode"));
            order.put("collectState", SendPickupActions.COLLECTED);
            order.putIfAbsent("collectedTime", java.time.LocalDateTime.now().format(GatewayData.TIME));
            answer.put("shipId", order.getString("orderCode"));
            answer.put("status", 1);
        }
        return GatewayData.body(true, 0, "", answers);
    }

    /** The store cancels a send order of its bills; one already cancelled or on its way (with a logistic state) can't be. */
    private static JSONObject cancelOrder(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject order = order(gateway, account, data.getString("orderId"));
        if (order == null) {
            return GatewayData.body(false, 1, "订单不存在", null);
        }
        if (SendPickupActions.CANCELLED.equals(order.getString("collectState")) || !empty(order.getString("logisticState"))) {
            return GatewayData.body(false, 2, "订单已取消或已发出，不能取消", null);
        }
        order.put("collectState", SendPickupActions.CANCELLED);
        order.put("orderCancelType", "1");
        order.put("canceledTime", java.time.LocalDateTime.now().format(GatewayData.TIME));
        JSONObject d = new JSONObject(true);
        d.put("orderId", order.getString("orderId"));
        return GatewayData.body(true, 0, "", d);
    }

    /** The store's QR codes: customers' send orders and pick-up, by the store's id. */
    private static JSONObject qrCode(GatewayData gateway, JSONObject account) {
        String agentId = account.getJSONObject("user").getString("agentId");
        String base = gateway.store.getString("sendQrBase");
        JSONObject d = new JSONObject(true);
        d.put("aggregationQrCodeUrl", base + "/send?agentId=" + agentId);
        d.put("gzhQrCode", base + "/pick");
        d.put("alipayMailQrCodeUrl", base + "/alipay/send?agentId=" + agentId);
        return GatewayData.body(true, 0, "", d);
    }

    /** The premium of a declared value of 1-30000 yuan: a share of it, at least the minimum; some item kinds can't be insured. */
    private static JSONObject insurancePrice(GatewayData gateway, JSONObject data) {
        JSONObject insurance = dictionary(gateway).getJSONObject("insurance");
        String item = data.getString("itemsNm");
        if (empty(item) || insurance.getJSONArray("uninsurable").contains(item)) {
            return GatewayData.body(false, 1, (empty(item) ? "该物品" : item) + "不支持保价", null);
        }
        double value = number(data.getString("priceOfProduct"));
        if (value < 1 || value > insurance.getDoubleValue("maxValue")) {
            return GatewayData.body(false, 2, "保价金额须在1-" + insurance.getIntValue("maxValue") + "元之间", null);
        }
        double premium = Math.max(insurance.getDoubleValue("minimum"), Math.ceil(value * insurance.getDoubleValue("rate") * 100) / 100);
        JSONObject d = new JSONObject(true);
        d.put("insurancePrice", String.format(Locale.ROOT, "%.2f", premium));
        return GatewayData.body(true, 0, "", d);
    }

    /** Changes the receiver (type "0": the sender) of an order not yet collected: name, mobile, area and address. */
    private static JSONObject changeAddress(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject order = order(gateway, account, data.getString("orderId"));
        if (order == null) {
            return GatewayData.body(false, 1, "订单不存在", null);
        }
        if (!SendPickupActions.notCollected(order.getString("collectState"))) {
            return GatewayData.body(false, 2, "订单已揽收或已取消，不能修改地址", null);
        }
        if (empty(data.getString("name")) || empty(data.getString("address"))) {
            return GatewayData.body(false, 3, "请填写姓名和详细地址", null);
        }
        if (data.getString("phone") == null || !data.getString("phone").matches("1\\d{10}")) {
            return GatewayData.body(false, 4, "请输入正确的手机号", null);
        }
        if (empty(data.getString("province")) || empty(data.getString("city"))) {
            return GatewayData.body(false, 5, "请选择所在地区", null);
        }
        String side = "0".equals(data.getString("type")) ? "sender" : "receiver";
        for (String key : new String[]{"Name", "Phone", "Province", "ProvinceName", "City", "CityName", "County", "CountyName", "Address"}) {
            order.put(side + key, data.getString(key.substring(0, 1).toLowerCase(Locale.ROOT) + key.substring(1)));
        }
        return GatewayData.body(true, 0, "修改成功", null);
    }

    /**
     * Each pasted address read as the single one is (mobile, name, the rest), with its area: the
     * county of the area dictionary whose name the text holds, and its city and province; an
     * address in no known county comes back without an area.
     */
    private static JSONObject resolveAddresses(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray texts = data.getJSONArray("addressList");
        if (texts == null || texts.isEmpty()) {
            return GatewayData.body(false, 1, "请输入地址", null);
        }
        JSONArray found = new JSONArray();
        for (Object text : texts) {
            JSONObject ask = new JSONObject(true);
            ask.put("address", text);
            JSONObject one = new SendPickupActions().call(gateway, "mailingMarket.mailingMarket.mail142.address.resolveAddress142", account, ask);
            JSONObject bean = one.getBooleanValue("result") ? one.getJSONObject("data") : new JSONObject(true);
            found.add(withArea(gateway, bean, bean.getString("address") == null ? String.valueOf(text).trim() : bean.getString("address")));
        }
        return GatewayData.body(true, 0, "", found);
    }

    /** Puts on a read address the county of the area dictionary whose name its text holds, with its city and province. */
    static JSONObject withArea(GatewayData gateway, JSONObject bean, String address) {
        for (Object p : LoginStandardActions.areasUnder(gateway, "0")) {
            JSONObject province = (JSONObject) p;
            for (Object c : LoginStandardActions.areasUnder(gateway, province.getString("id"))) {
                JSONObject city = (JSONObject) c;
                for (Object o : LoginStandardActions.areasUnder(gateway, city.getString("id"))) {
                    JSONObject county = (JSONObject) o;
                    if (bean.get("county") == null && address.toLowerCase(Locale.ROOT).contains(county.getString("name").toLowerCase(Locale.ROOT))) {
                        for (JSONObject area : new JSONObject[]{province, city, county}) {
                            String level = area == province ? "province" : area == city ? "city" : "county";
                            bean.put(level, area.getString("id"));
                            bean.put(level + "Name", area.getString("name"));
                            address = address.replaceFirst("(?i)" + java.util.regex.Pattern.quote(area.getString("name")), "");
                        }
                        address = address.replaceAll("^[\\s,，]+", "").trim();
                    }
                }
            }
        }
        bean.put("address", address);
        return bean;
    }

    /**
     * Keeps the inspection photos (addresses the picture service gave out) on an order not yet
     * collected: a counter order by its id, a customer's self-send order by its code.
     */
    private static JSONObject inspectionPhotos(GatewayData gateway, JSONObject account, JSONObject data) {
        String id = data.getString("orderId");
        JSONObject order = selfSend(gateway, id);
        order = order == null ? order(gateway, account, id) : order;
        if (order == null) {
            return GatewayData.body(false, 1, "订单不存在", null);
        }
        String state = order.getString("collectState");
        if (state != null && !SendPickupActions.notCollected(state)) {
            return GatewayData.body(false, 2, "订单已揽收或已取消", null);
        }
        JSONArray uploaded = gateway.store.getJSONArray("uploadedPhotos");
        for (String key : new String[]{"picture1", "picture2"}) {
            String picture = data.getString(key);
            boolean known = uploaded != null && uploaded.stream().anyMatch(p -> ((JSONObject) p).getString("url").equals(picture));
            if ((key.equals("picture1") || !empty(picture)) && !known) {
                return GatewayData.body(false, 3, "请先上传验视照片", null);
            }
        }
        order.put("picture1", data.getString("picture1"));
        order.put("picture2", empty(data.getString("picture2")) ? null : data.getString("picture2"));
        return GatewayData.body(true, 0, "上传成功", null);
    }

    /** The full phone of one of the store's couriers, from the encrypted form the courier list hands out. */
    private static JSONObject decodePhone(GatewayData gateway, JSONObject account, JSONObject data) {
        String encrypted = data.getString("encryptionPhone");
        String agentId = account.getJSONObject("user").getString("agentId");
        for (Object o : gateway.store.getJSONArray("couriers")) {
            JSONObject courier = (JSONObject) o;
            if (agentId.equals(courier.getString("agentId")) && !empty(encrypted) && encrypted.equals(courier.getString("courierEncryptPhone"))) {
                String phone = new String(java.util.Base64.getDecoder().decode(encrypted), java.nio.charset.StandardCharsets.UTF_8);
                return GatewayData.body(true, 0, "", phone);
            }
        }
        return GatewayData.body(false, 1, "手机号解密失败", null);
    }
}
