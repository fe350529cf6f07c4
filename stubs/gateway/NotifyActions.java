/*
 * Stand-in for the app's server (not served here): the notice part's actions — the store's SMS and
 * voice balances, the recharge packages, recharge orders (created unpaid: no payment service
 * answers here) and the recharge records.
 * Notice templates (data.json notify.templates): the system's (userId -1, usable at once) and the
 * store's own (owner = agentId), which wait for review (status 0) until passed (2) or failed (1);
 * the template in use is kept per kind and pick-up type on the account (templatesInUse); type 3 is
 * the SMS that signing a parcel at once (just sign) sends.
 * Notice records (a failed one with the carrier's reply kept on the parcel, noticeReturnDesc): a
 * notice's SMS text (the pick-up template in use, filled in), the parcels one notice
 * told of, deleting records, calling a receiver again (one voice call); a parcel's receiver phone; a
 * month's parcels and notices.
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Answers the notice part's gateway actions by matching the action name in call and handing the
 * account and request data to one private handler, giving null for any name it does not know. The
 * handlers read and change shared JSON in place: the recharge packages, orders and template list
 * on gateway.store, the balances and the in-use template map on the account, and the notice fields
 * on the parcels that gateway.ships(account) returns. Notice records, month counts and template
 * rows are worked out again from those parcels and templates at each call, so a resend, deletion
 * or template change shows up in the next query. Replies are built with GatewayData.body, and long
 * lists are cut to one page with GatewayData.page.
 */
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
            case "appMarket.appMarket.sms.agentSmsQuery":
                return noticeRecords(gateway, account, data);
            case "appMarket.appMarket.sms.smsListSmsResend":
                return resendNotice(gateway, account, data);
            case "appMarket.appMarket.voice.list.resend":
                return resendVoice(gateway, account, data);
            case "appMarket.appMarket.sms.queryContentInfo300":
                return noticeContent(gateway, account, data);
            case "appMarket.appMarket.sms.queryNoticeDetail":
                return noticeDetail(gateway, account, data);
            case "appMarket.appMarket.sms.messageDel":
                return deleteNotices(gateway, account, data);
            case "appMarket.appMarket.ship.updateRecePhone280":
                return changePhone(gateway, account, data);
            case "appMarket.appMarket.agentShipMonth.monthQuery":
                return monthParcels(gateway, account, data);
            case "appMarket.appMarket.smsTemplate.searchTemplates300":
                return templates(gateway, account, data, "sms");
            case "appMarket.appMarket.voice.template.queryNew":
                return templates(gateway, account, data, "voice");
            case "appMarket.appMarket.smsTemplate.setCurrentTemplate206":
                return useTemplate(gateway, account, data, "sms");
            case "appMarket.appMarket.voice.template.enable":
                return useTemplate(gateway, account, data, "voice");
            case "appMarket.appMarket.smsTemplate.addTemplate206":
                return addTemplate(gateway, account, data, "sms");
            case "appMarket.appMarket.voice.template.add":
                return addTemplate(gateway, account, data, "voice");
            case "appMarket.appMarket.smsTemplate.updateTemplate206":
            case "appMarket.appMarket.voice.template.update":
                return updateTemplate(gateway, account, data);
            case "appMarket.appMarket.smsTemplate.deleteTemplate206":
            case "appMarket.appMarket.voice.template.delete":
                return deleteTemplate(gateway, account, data);
            case "appMarket.appMarket.smsTemplate.getUsingTemplate": {
                JSONObject t = usedTemplate(gateway, account, data.getIntValue("templateType"));
                return t == null ? GatewayData.body(false, 1, "暂无可用的短信模板", null) : GatewayData.body(true, 0, "", row(t, account));
            }
            case "appMarket.appMarket.smsTemplate.checkNormalAgent":
                return ownTemplates(gateway, account).size() < OWN_TEMPLATE_LIMIT
                        ? GatewayData.body(true, 0, "", null)
                        : GatewayData.body(false, 1, "自定义模板已达上限", null);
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

    // ---------- notice templates ----------

    static final int OWN_TEMPLATE_LIMIT = 10;

    private static JSONArray allTemplates(GatewayData gateway) {
        JSONObject part = gateway.store.getJSONObject("notify");
        if (part == null) {
            part = new JSONObject(true);
            gateway.store.put("notify", part);
        }
        if (part.getJSONArray("templates") == null) {
            part.put("templates", new JSONArray());
        }
        return part.getJSONArray("templates");
    }

    private static List<JSONObject> ownTemplates(GatewayData gateway, JSONObject account) {
        String agentId = account.getJSONObject("user").getString("agentId");
        List<JSONObject> own = new ArrayList<>();
        for (Object o : allTemplates(gateway)) {
            if (agentId.equals(((JSONObject) o).getString("owner"))) {
                own.add((JSONObject) o);
            }
        }
        return own;
    }

    /** A template the account may see: the system's and its own. */
    private static JSONObject template(GatewayData gateway, JSONObject account, int id) {
        String agentId = account.getJSONObject("user").getString("agentId");
        for (Object o : allTemplates(gateway)) {
            JSONObject t = (JSONObject) o;
            if (t.getIntValue("id") == id && (t.getString("owner") == null || agentId.equals(t.getString("owner")))) {
                return t;
            }
        }
        return null;
    }

    private static JSONObject inUse(JSONObject account) {
        if (account.getJSONObject("templatesInUse") == null) {
            account.put("templatesInUse", new JSONObject(true));
        }
        return account.getJSONObject("templatesInUse");
    }

    private static JSONObject row(JSONObject t, JSONObject account) {
        JSONObject r = new JSONObject(true);
        r.put("id", t.getIntValue("id"));
        r.put("userId", t.getString("owner") == null ? -1 : 1);
        r.put("templateTitle", t.getString("templateTitle"));
        r.put("templateContent", t.getString("templateContent"));
        r.put("templateType", t.getIntValue("templateType"));
        r.put("status", t.getIntValue("status"));
        r.put("enable", t.getIntValue("id") == inUse(account).getIntValue(t.getString("kind") + t.getIntValue("templateType")) ? 1 : 0);
        r.put("createTime", t.getString("createTime"));
        return r;
    }

    /** One page of the kind's templates of one pick-up type, system templates first. */
    private static JSONObject templates(GatewayData gateway, JSONObject account, JSONObject data, String kind) {
        int type = data.getIntValue("templateType");
        String agentId = account.getJSONObject("user").getString("agentId");
        JSONArray found = new JSONArray();
        JSONObject using = null;
        for (int pass = 0; pass < 2; pass++) {
            for (Object o : allTemplates(gateway)) {
                JSONObject t = (JSONObject) o;
                boolean system = t.getString("owner") == null;
                if (kind.equals(t.getString("kind")) && t.getIntValue("templateType") == type
                        && (pass == 0 ? system : agentId.equals(t.getString("owner")))) {
                    JSONObject r = row(t, account);
                    found.add(r);
                    if (r.getIntValue("enable") == 1) {
                        // a copy: fastjson would write the row's second place as a {"$ref"} to its first
                        using = row(t, account);
                    }
                }
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("signName", account.getJSONObject("user").getString("agentName"));
        d.put("usingRow", using);
        d.put("total", found.size());
        d.put("rows", GatewayData.page(found, data));
        return GatewayData.body(true, 0, "", d);
    }

    /** Puts a system template or a passed one of the store's in use for its kind and pick-up type. */
    private static JSONObject useTemplate(GatewayData gateway, JSONObject account, JSONObject data, String kind) {
        JSONObject t = template(gateway, account, data.getIntValue("id"));
        if (t == null || !kind.equals(t.getString("kind"))) {
            return GatewayData.body(false, 1, "模板不存在", null);
        }
        if (t.getString("owner") != null && t.getIntValue("status") != 2) {
            return GatewayData.body(false, 2, "模板未通过审核", null);
        }
        inUse(account).put(kind + t.getIntValue("templateType"), t.getIntValue("id"));
        return GatewayData.body(true, 0, "启用成功", null);
    }

    private static JSONObject addTemplate(GatewayData gateway, JSONObject account, JSONObject data, String kind) {
        String title = data.getString("templateTitle"), content = data.getString("templateContent");
        if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
            return GatewayData.body(false, 1, "模板名称和内容不能为空", null);
        }
        if (ownTemplates(gateway, account).size() >= OWN_TEMPLATE_LIMIT) {
            return GatewayData.body(false, 2, "自定义模板已达上限", null);
        }
        int id = 1;
        for (Object o : allTemplates(gateway)) {
            id = Math.max(id, ((JSONObject) o).getIntValue("id") + 1);
        }
        JSONObject t = new JSONObject(true);
        t.put("id", id);
        t.put("owner", account.getJSONObject("user").getString("agentId"));
        t.put("kind", kind);
        t.put("templateType", data.getIntValue("templateType"));
        t.put("templateTitle", title.trim());
        t.put("templateContent", content.trim());
        t.put("status", 0);
        t.put("createTime", LocalDateTime.now().format(GatewayData.TIME));
        allTemplates(gateway).add(t);
        return GatewayData.body(true, 0, "提交成功，等待审核", null);
    }

    /** Changes one of the store's templates, which then waits for review again. */
    private static JSONObject updateTemplate(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject t = template(gateway, account, data.getIntValue("id"));
        if (t == null || t.getString("owner") == null) {
            return GatewayData.body(false, 1, "只能修改自定义模板", null);
        }
        t.put("templateTitle", data.getString("templateTitle"));
        t.put("templateContent", data.getString("templateContent"));
        t.put("status", 0);
        return GatewayData.body(true, 0, "修改成功，等待审核", null);
    }

    private static JSONObject deleteTemplate(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject t = template(gateway, account, GatewayData.parseInt(data.getString("id"), -1));
        if (t == null || t.getString("owner") == null) {
            return GatewayData.body(false, 1, "系统模板不能删除", null);
        }
        allTemplates(gateway).remove(t);
        String key = t.getString("kind") + t.getIntValue("templateType");
        if (inUse(account).getIntValue(key) == t.getIntValue("id")) {
            inUse(account).remove(key);
        }
        return GatewayData.body(true, 0, "删除成功", null);
    }

    // ---------- notice records ----------

    /** A parcel's pick-up notice state as the records show it: 200 delivered, 500 failed; none before it is sent. */
    private static String sendStatus(JSONObject ship) {
        switch (String.valueOf(ship.getString("noticeState"))) {
            case "sent":
            case "timeout":
                return "200";
            case "fail":
                return "500";
            default:
                return null;
        }
    }

    /**
     * The store's SMS pick-up notices by day, newest first: within "begin,end" when a day range is
     * given, in one send state, for a waybill, pick code or phone; a page counts notices.
     */
    private static JSONObject noticeRecords(GatewayData gateway, JSONObject account, JSONObject data) {
        String noticeType = data.getString("noticeType"), state = data.getString("sendStatus"), range = data.getString("date");
        String[] days = range == null || !range.contains(",") ? null : range.split(",");
        List<JSONObject> notices = new ArrayList<>();
        // SMS notices, and voice calls (noticeType 2) once one is made; no WeChat notices here.
        boolean voice = "2".equals(noticeType);
        if (noticeType == null || noticeType.isEmpty() || "1".equals(noticeType) || voice) {
            for (JSONObject ship : gateway.ships(account)) {
                String status = voice ? (ship.getString("voiceNoticeTime") == null ? null : "200") : sendStatus(ship);
                String time = voice ? ship.getString("voiceNoticeTime") : noticeTime(ship);
                String day = time == null ? "" : time.substring(0, 10);
                if (status == null || ship.getBooleanValue("noticeDeleted") || (state != null && !state.isEmpty() && !state.equals(status))
                        || (days != null && (day.compareTo(days[0].trim()) < 0 || day.compareTo(days[1].trim()) > 0))
                        || !(matches(data.getString("phone"), ship) && matches(data.getString("shipId"), ship))) {
                    continue;
                }
                JSONObject n = new JSONObject(true);
                n.put("id", ship.getString("shipId"));
                n.put("shipId", ship.getString("shipId"));
                n.put("company", ship.getString("company"));
                n.put("pickCode", ship.getString("pickCode"));
                n.put("recePhone", ship.getString("phone"));
                n.put("idx", ship.getString("shipId"));
                n.put("serialNum", serialNum(ship, time));
                n.put("sendStatus", status);
                n.put("returnDesc", "500".equals(status) ? ship.getString("noticeReturnDesc") : null);
                n.put(voice ? "voiceType" : "smsType", "1");
                n.put("sendRealCount", "1");
                n.put("mergeTotalSize", 1);
                n.put("createTime", time);
                notices.add(n);
            }
        }
        notices.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        JSONArray page = GatewayData.page(new JSONArray(new ArrayList<>(notices)), data);
        Map<String, JSONArray> byDay = new TreeMap<>(Collections.reverseOrder());
        for (Object o : page) {
            byDay.computeIfAbsent(((JSONObject) o).getString("createTime").substring(0, 10), k -> new JSONArray()).add(o);
        }
        JSONArray result = new JSONArray();
        for (Map.Entry<String, JSONArray> day : byDay.entrySet()) {
            JSONObject d = new JSONObject(true);
            d.put("date", day.getKey());
            d.put("content", day.getValue());
            result.add(d);
        }
        return GatewayData.body(true, 0, "", result);
    }

    private static boolean matches(String wanted, JSONObject ship) {
        return wanted == null || wanted.trim().isEmpty() || wanted.trim().equals(ship.getString("shipId"))
                || wanted.trim().equals(ship.getString("pickCode")) || wanted.trim().equals(ship.getString("phone"));
    }

    /** Sends a listed notice again: the parcel must still be in the store, and one SMS is used. */
    private static JSONObject resendNotice(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject parcel = null;
        for (JSONObject ship : gateway.ships(account)) {
            if (ship.getString("shipId").equals(data.getString("shipId"))) {
                parcel = ship;
            }
        }
        if (parcel == null || !"arrive".equals(parcel.getString("status"))) {
            return GatewayData.body(false, 104, "运单不在库中", null);
        }
        int left = account.getIntValue("smsCountUsable");
        if (left < 1) {
            return GatewayData.body(false, -5, "短信余额不足", null);
        }
        account.put("smsCountUsable", left - 1);
        parcel.put("noticeState", "sent");
        parcel.put("noticeTime", LocalDateTime.now().format(GatewayData.TIME));
        return GatewayData.body(true, 0, "重发成功", null);
    }

    private static String noticeTime(JSONObject ship) {
        return ship.getString("noticeTime") != null ? ship.getString("noticeTime") : ship.getString("arriveTime");
    }

    /** One notice: to one phone at one time (the parcels notified together share it). */
    private static String serialNum(JSONObject ship, String time) {
        return ship.getString("phone") + "-" + time.replaceAll("\\D", "");
    }

    private static JSONObject parcel(GatewayData gateway, JSONObject account, String shipId) {
        for (JSONObject ship : gateway.ships(account)) {
            if (ship.getString("shipId").equals(shipId)) {
                return ship;
            }
        }
        return null;
    }

    /** Calls the receiver of a listed parcel again: still in the store, one voice call used. */
    private static JSONObject resendVoice(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject ship = parcel(gateway, account, data.getString("shipId"));
        if (ship == null || !"arrive".equals(ship.getString("status"))) {
            return GatewayData.body(false, 104, "运单不在库中", null);
        }
        int left = account.getIntValue("voiceCountUsable");
        if (left < 1) {
            return GatewayData.body(false, -6, "语音余额不足", null);
        }
        account.put("voiceCountUsable", left - 1);
        ship.put("voiceNoticeTime", LocalDateTime.now().format(GatewayData.TIME));
        return GatewayData.body(true, 0, "重发成功", null);
    }

    /** The store's SMS template in use of this type, else the system's first of it; null when there is none. */
    private static JSONObject usedTemplate(GatewayData gateway, JSONObject account, int type) {
        JSONObject template = template(gateway, account, inUse(account).getIntValue("sms" + type));
        for (Object o : allTemplates(gateway)) {
            JSONObject t = (JSONObject) o;
            if (template == null && t.getString("owner") == null && "sms".equals(t.getString("kind")) && t.getIntValue("templateType") == type) {
                template = t;
            }
        }
        return template;
    }

    /** The SMS a parcel's notice sent: the store's pick-up template in use, filled in for the parcel. */
    private static JSONObject noticeContent(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject ship = parcel(gateway, account, data.getString("shipId"));
        if (ship == null || sendStatus(ship) == null) {
            return GatewayData.body(false, 1, "通知记录不存在", null);
        }
        JSONObject template = usedTemplate(gateway, account, 0);
        JSONObject user = account.getJSONObject("user");
        String company = ship.getString("company");
        String text = template == null ? "" : template.getString("templateContent")
                .replace("[快递公司]", COMPANIES.getOrDefault(company, company.replace("express_", "")))
                .replace("[门店名称]", user.getString("agentName")).replace("[取件码]", ship.getString("pickCode"))
                .replace("[运单号]", ship.getString("shipId")).replace("[取件地址]", user.getString("address"))
                .replace("[联系电话]", user.getString("contactPhone")).replace("[营业时间]", user.getString("businessTime"))
                .replace("[打烊时间]", user.getString("pickTimeEnd"));
        return GatewayData.body(true, 0, "", text);
    }

    private static final Map<String, String> COMPANIES = Map.of("express_shunfeng", "顺丰", "express_yuantong", "圆通",
            "express_zhongtong", "中通", "express_shentong", "申通", "express_jitu", "极兔", "express_yunda", "韵达");

    /** The parcels one notice told their receiver of. */
    private static JSONObject noticeDetail(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray parcels = new JSONArray();
        for (JSONObject ship : gateway.ships(account)) {
            if (sendStatus(ship) != null && serialNum(ship, noticeTime(ship)).equals(data.getString("serialNum"))) {
                JSONObject p = new JSONObject(true);
                p.put("company", ship.getString("company"));
                p.put("shipId", ship.getString("shipId"));
                p.put("pickCode", ship.getString("pickCode"));
                parcels.add(p);
            }
        }
        if (parcels.isEmpty()) {
            return GatewayData.body(false, 1, "通知记录不存在", null);
        }
        JSONObject d = new JSONObject(true);
        d.put("mergeShipList", parcels);
        return GatewayData.body(true, 0, "", d);
    }

    /** Takes the listed notices (by id) off the records. */
    private static JSONObject deleteNotices(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray ids = data.getJSONArray("ids");
        if (ids == null || ids.isEmpty()) {
            return GatewayData.body(false, 1, "请选择要删除的通知记录", null);
        }
        for (JSONObject ship : gateway.ships(account)) {
            if (ids.contains(ship.getString("shipId"))) {
                ship.put("noticeDeleted", true);
            }
        }
        return GatewayData.body(true, 0, "删除成功", null);
    }

    /** Puts the receiver's phone on a parcel in the store. */
    private static JSONObject changePhone(GatewayData gateway, JSONObject account, JSONObject data) {
        String phone = data.getString("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return GatewayData.body(false, 1, "手机号格式错误", null);
        }
        JSONObject ship = parcel(gateway, account, data.getString("shipId"));
        if (ship == null || !"arrive".equals(ship.getString("status"))) {
            return GatewayData.body(false, 104, "运单不在库中", null);
        }
        ship.put("phone", phone);
        return GatewayData.body(true, 0, "修改成功", null);
    }

    /**
     * The parcels that arrived in one month (year, month as "2026", "12"): all, those for pick-up at
     * the store and those handed to door delivery, the signed ones, and their SMS notices sent and delivered.
     */
    private static JSONObject monthParcels(GatewayData gateway, JSONObject account, JSONObject data) {
        int year = GatewayData.parseInt(data.getString("year"), 0), month = GatewayData.parseInt(data.getString("month"), 0);
        if (year < 2000 || month < 1 || month > 12) {
            return GatewayData.body(false, 1307, "月份格式错误", null);
        }
        String prefix = String.format("%04d-%02d", year, month);
        int total = 0, self = 0, send = 0, signed = 0, smsTotal = 0, smsSuccess = 0;
        for (JSONObject ship : gateway.ships(account)) {
            if (!ship.getString("arriveTime").startsWith(prefix)) {
                continue;
            }
            total++;
            boolean door = "sending".equals(ship.getString("deliverType")) || "2".equals(ship.getString("deliverType"));
            send += door ? 1 : 0;
            self += door ? 0 : 1;
            signed += "sign".equals(ship.getString("status")) ? 1 : 0;
            smsTotal += sendStatus(ship) != null ? 1 : 0;
            smsSuccess += "200".equals(sendStatus(ship)) ? 1 : 0;
        }
        JSONObject d = new JSONObject(true);
        d.put("agentId", account.getJSONObject("user").getString("agentId"));
        d.put("year", year);
        d.put("month", month);
        d.put("total", total);
        d.put("self", self);
        d.put("send", send);
        d.put("signed", signed);
        d.put("smsTotal", smsTotal);
        d.put("smsSuccess", smsSuccess);
        return GatewayData.body(true, 0, "", d);
    }
}
