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
            case "appMarket.appMarket.agentInfo.getCnPass":
                return GatewayData.body(true, 0, "", storeSetting(account, "cnPassMode", "000"));
            case "appMarket.appMarket.agentInfo.setCnPass":
                return setCnPass(gateway, account, data);
            case "appMarket.appMarket.agentUser.timeout.queryList350":
                return timeouts(gateway, account);
            case "appMarket.appMarket.agentUser.timeout.set":
                return setTimeout(gateway, account, data);
            case "appMarket.appMarket.agentUser.feedback":
                return feedback(gateway, account, data);
            case "appMarket.appMarket.upDoorUser.user.add270":
                return addCustomer(gateway, account, data);
            case "appMarket.appMarket.upDoorUser.queryList270":
                return customers(gateway, account, data);
            case "appMarket.appMarket.subUser.save":
                return addStaff(gateway, account, data);
            case "appMarket.appMarket.subUser.list":
                return staff(gateway, account, data);
            case "appMarket.appMarket.subUser.remove":
                return removeStaff(gateway, account, data);
            case "appMarket.appMarket.subUser.updatePassword":
                return resetStaffPassword(gateway, account, data);
            case "appMarket.appMarket.subUser.queryClearPhone":
                return staffPhone(gateway, account, data);
            case "appMarket.appMarket.agentUser.checkPassword":
                return String.valueOf(data.getString("password")).equalsIgnoreCase(account.getString("password"))
                        ? GatewayData.body(true, 0, "", null) : GatewayData.body(false, -1, "密码错误", null);
            case "appMarket.appMarket.upDoorUser.user.delete270":
                return deleteCustomers(gateway, account, data);
            case "appMarket.appMarket.distribute.ywy.info260":
                return GatewayData.body(true, 0, "", account.getJSONObject("setting"));
            case "appMarket.appMarket.distribute.ywy.unBind260":
                return unbindDistributor(gateway, account, data);
            case "appMarket.appMarket.distribute.ywy.bindOrUpdate260":
                return bindDistributor(gateway, account, data);
            case "appMarket.appMarket.upDoorUser.queryDetail360":
                return customer(gateway, account, data);
            case "appMarket.appMarket.upDoorUser.userInfo.update270":
                return editCustomer(gateway, account, data);
            case "appMarket.appMarket.upDoorUser.userState.update270":
                return setCustomerState(gateway, account, data);
            case "appMarket.appMarket.unencryptedPhone.query":
                // asked for a parcel (idx names it), StockActions answers with its recipient's phone
                return data.getString("idx") == null || data.getString("idx").isEmpty() ? customerPhone(gateway, account, data) : null;
            case "appMarket.appMarket.upDoorUser.importAddressBook270":
                return importContacts(gateway, account, data);
            case "appMarket.appMarket.agentInfo.getCompanyToSign":
                return GatewayData.body(true, 0, "", storeSetting(account, "signCompanies", ""));
            case "appMarket.appMarket.corporate.logisticsSwitch":
                return switchSignCompany(gateway, account, data.getString("companyName"), data.getIntValue("corporateSwitch") == 1);
            case "appMarket.appMarket.agentInfo.setCompanyToSignByOne":
                return signByOne(gateway, account, data);
            case "appMarket.appMarket.corporate.list":
                return corporates(gateway, account, data);
            case "appMarket.appMarket.corporate.edit":
                return data.getString("corporate") == null ? corporate(gateway, account, data) : addCorporate(gateway, account, data);
            case "appMarket.appMarket.corporate.update":
                return updateCorporate(gateway, account, data);
            case "appMarket.appMarket.corporate.del":
                return deleteCorporate(gateway, account, data);
            case "appMarket.appMarket.signShipNotOut.getSignSetting":
                return signSetting(gateway, account);
            case "appMarket.appMarket.signShipNotOut.setSignTime":
                return setSignTime(gateway, account, data);
            case "appMarket.appMarket.signShipNotOut.setCorporate":
                return setAutoSign(gateway, account, data);
            case "appMarket.appMarket.signShipNotOut.setCorporateSignTime":
                return setAutoSignDays(gateway, account, data);
            case "mailingMarket.mailingMarket.agentSalesman.operationSalesman":
                return operateCourier(gateway, account, data);
            case "mailingMarket.mailingMarket.agentSalesman.getAlipayQrCode":
                return GatewayData.body(true, 0, qrCodePicture("agentSalesman:" + agentId(account)), null);
            case "appMarket.appMarket.payfee.selectKdyByAgent":
                return billCouriers(gateway, account);
            case "appMarket.appMarket.bill.listMonthDaily":
                return billMonths(gateway, account, data);
            case "appMarket.appMarket.bill.countDayList":
                return billDays(gateway, account, data);
            case "appMarket.appMarket.bill.listDayByTime":
                return billDayCouriers(gateway, account, data);
            case "appMarket.appMarket.bill.listShipByTime":
                return billShips(gateway, account, data);
            default:
                return null;
        }
    }

    /** The store's couriers with numeric ids, as the bill's courier filter reads them. */
    private static JSONObject billCouriers(GatewayData gateway, JSONObject account) {
        JSONArray rows = new JSONArray();
        for (Object o : gateway.store.getJSONArray("couriers")) {
            JSONObject courier = (JSONObject) o;
            if (agentId(account).equals(courier.getString("agentId"))) {
                JSONObject row = new JSONObject(true);
                row.put("idx", billCourierId(courier));
                row.put("courierId", billCourierId(courier));
                row.put("courierName", courier.getString("courierName"));
                row.put("company", courier.getString("company"));
                row.put("unitPrice", courier.getString("debitPrice"));
                row.put("status", GatewayData.parseInt(courier.getString("agreeStatus"), 0));
                rows.add(row);
            }
        }
        return GatewayData.body(true, 0, "", rows);
    }

    private static int billCourierId(JSONObject courier) {
        return GatewayData.parseInt(courier.getString("courierId").replaceAll("\\D", ""), 0);
    }

    /** The store's courier of the parcel's company: he pays the store its fee for each parcel signed out. */
    private static JSONObject billCourier(GatewayData gateway, JSONObject account, JSONObject ship) {
        for (Object o : gateway.store.getJSONArray("couriers")) {
            JSONObject courier = (JSONObject) o;
            if (agentId(account).equals(courier.getString("agentId")) && courier.getString("company").equals(ship.getString("company"))) {
                return courier;
            }
        }
        return null;
    }

    private static java.math.BigDecimal billFee(JSONObject courier) {
        return courier == null ? java.math.BigDecimal.ZERO : new java.math.BigDecimal(courier.getString("debitPrice"));
    }

    private static boolean billSigned(JSONObject ship) {
        return "sign".equals(ship.getString("status")) && ship.getString("signTime") != null;
    }

    /** A parcel's fee counts as received once the parcel carries a settlement time. */
    private static boolean billPaid(JSONObject ship) {
        return ship.getString("settlementTime") != null;
    }

    /** Whether the first from.length() characters of the time lie between from and to. */
    private static boolean billWithin(String time, String from, String to) {
        if (time == null || from == null || to == null || from.isEmpty() || to.isEmpty()) {
            return false;
        }
        String key = time.substring(0, Math.min(time.length(), from.length()));
        return key.compareTo(from) >= 0 && key.compareTo(to.substring(0, Math.min(to.length(), from.length()))) <= 0;
    }

    /** Totals (arrived, signed out, fees, fees received and not) of the parcels grouped by key. */
    private static final class BillSum {
        int arrive, sign, received, unReceived;
        java.math.BigDecimal money = java.math.BigDecimal.ZERO, unpaid = java.math.BigDecimal.ZERO;

        void addSigned(JSONObject ship, java.math.BigDecimal fee) {
            sign++;
            money = money.add(fee);
            if (billPaid(ship)) {
                received++;
            } else {
                unReceived++;
                unpaid = unpaid.add(fee);
            }
        }

        JSONObject put(JSONObject row) {
            row.put("arriveCount", arrive);
            row.put("signCount", sign);
            row.put("money", money.setScale(2).toPlainString());
            row.put("received", received);
            row.put("unReceived", unReceived);
            return row;
        }
    }

    /** Months from startTime to endTime ("yyyy-MM"): parcels signed out per month and company. */
    private static JSONObject billMonths(GatewayData gateway, JSONObject account, JSONObject data) {
        String from = data.getString("startTime"), to = data.getString("endTime"), company = data.getString("company");
        BillSum all = new BillSum();
        java.util.TreeMap<String, java.util.TreeMap<String, BillSum>> months = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        for (JSONObject ship : gateway.ships(account)) {
            if (company != null && !company.isEmpty() && !company.equals(ship.getString("company"))) {
                continue;
            }
            if (billWithin(ship.getString("arriveTime"), from, to)) {
                all.arrive++;
            }
            if (billSigned(ship) && billWithin(ship.getString("signTime"), from, to)) {
                java.math.BigDecimal fee = billFee(billCourier(gateway, account, ship));
                all.addSigned(ship, fee);
                months.computeIfAbsent(ship.getString("signTime").substring(0, 7), k -> new java.util.TreeMap<>())
                        .computeIfAbsent(ship.getString("company"), k -> new BillSum()).addSigned(ship, fee);
            }
        }
        JSONArray monthItems = new JSONArray();
        months.forEach((month, companies) -> {
            JSONArray items = new JSONArray();
            companies.forEach((name, sum) -> {
                JSONObject item = new JSONObject(true);
                item.put("accountDate", month);
                item.put("company", name);
                items.add(sum.put(item));
            });
            JSONObject monthItem = new JSONObject();
            monthItem.put("companyItems", items);
            monthItems.add(monthItem);
        });
        JSONObject body = all.put(new JSONObject(true));
        body.put("monthItems", monthItems);
        return GatewayData.body(true, 0, "", body);
    }

    /** Days from startTime to endTime ("yyyy-MM-dd"): the totals of each day and of the range. */
    private static JSONObject billDays(GatewayData gateway, JSONObject account, JSONObject data) {
        String from = data.getString("startTime"), to = data.getString("endTime");
        BillSum all = new BillSum();
        java.util.TreeMap<String, BillSum> days = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        for (JSONObject ship : gateway.ships(account)) {
            String arrive = ship.getString("arriveTime");
            if (billWithin(arrive, from, to)) {
                all.arrive++;
                days.computeIfAbsent(arrive.substring(0, 10), k -> new BillSum()).arrive++;
            }
            if (billSigned(ship) && billWithin(ship.getString("signTime"), from, to)) {
                java.math.BigDecimal fee = billFee(billCourier(gateway, account, ship));
                all.addSigned(ship, fee);
                days.computeIfAbsent(ship.getString("signTime").substring(0, 10), k -> new BillSum()).addSigned(ship, fee);
            }
        }
        JSONArray counts = new JSONArray();
        days.forEach((day, sum) -> {
            JSONObject row = new JSONObject(true);
            row.put("accountDate", day);
            counts.add(sum.put(row));
        });
        JSONObject body = all.put(new JSONObject(true));
        body.put("dayTimeCounts", counts);
        return GatewayData.body(true, 0, "", body);
    }

    /** Per day, company and courier between two days (of one company or all): signed out and fees. */
    private static JSONObject billDayCouriers(GatewayData gateway, JSONObject account, JSONObject data) {
        String from = data.getString("startTime"), to = data.getString("endTime"), company = data.getString("company");
        java.util.TreeMap<String, BillSum> rows = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        for (JSONObject ship : gateway.ships(account)) {
            if (!billSigned(ship) || !billWithin(ship.getString("signTime"), from, to)
                    || company != null && !company.isEmpty() && !company.equals(ship.getString("company"))) {
                continue;
            }
            JSONObject courier = billCourier(gateway, account, ship);
            String key = ship.getString("signTime").substring(0, 10) + "\t" + ship.getString("company") + "\t"
                    + (courier == null ? "" : courier.getString("courierName"));
            rows.computeIfAbsent(key, k -> new BillSum()).addSigned(ship, billFee(courier));
        }
        JSONArray list = new JSONArray();
        rows.forEach((key, sum) -> {
            String[] parts = key.split("\t", -1);
            JSONObject row = new JSONObject(true);
            row.put("accountDate", parts[0]);
            row.put("company", parts[1]);
            row.put("kdyName", parts[2]);
            sum.put(row);
            row.put("unpaidMoney", sum.unpaid.setScale(2).toPlainString());
            list.add(row);
        });
        return GatewayData.body(true, 0, "", list);
    }

    /** One page of the parcels that arrived between two days, filtered by company, courier, pay state and waybill. */
    private static JSONObject billShips(GatewayData gateway, JSONObject account, JSONObject data) {
        String company = data.getString("company"), kdyId = data.getString("kdyId");
        String payState = data.getString("payState"), shipId = data.getString("shipId");
        JSONArray rows = new JSONArray();
        for (JSONObject ship : gateway.ships(account)) {
            JSONObject courier = billCourier(gateway, account, ship);
            String state = billPaid(ship) ? "2" : "1";
            if (!billWithin(ship.getString("arriveTime"), data.getString("startTime"), data.getString("endTime"))
                    || company != null && !company.isEmpty() && !company.equals(ship.getString("company"))
                    || kdyId != null && !kdyId.isEmpty() && (courier == null || !kdyId.equals(String.valueOf(billCourierId(courier))))
                    || payState != null && !payState.isEmpty() && !payState.equals(state)
                    || shipId != null && !shipId.isEmpty() && !ship.getString("shipId").contains(shipId)) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("agentId", agentId(account));
            row.put("shipId", ship.getString("shipId"));
            row.put("company", ship.getString("company"));
            row.put("arriveTime", ship.getString("arriveTime"));
            row.put("signTime", billSigned(ship) ? ship.getString("signTime") : null);
            row.put("settlementAmount", billSigned(ship) ? billFee(courier) : java.math.BigDecimal.ZERO);
            row.put("settlementState", Integer.parseInt(state));
            row.put("settlementTime", ship.getString("settlementTime"));
            row.put("kdyName", courier == null ? null : courier.getString("courierName"));
            rows.add(row);
        }
        int size = Math.max(1, data.getIntValue("pageSize"));
        int current = Math.max(1, data.getIntValue("curPage"));
        JSONObject paging = new JSONObject();
        paging.put("pageNum", String.valueOf(current));
        paging.put("pageSize", String.valueOf(size));
        JSONObject page = new JSONObject(true);
        page.put("currentPage", current);
        page.put("pageSize", size);
        page.put("totalCount", rows.size());
        page.put("pageCount", (rows.size() + size - 1) / size);
        page.put("content", GatewayData.page(rows, paging));
        return GatewayData.body(true, 0, "", page);
    }

    private static boolean isOwner(JSONObject account) {
        return "acctype_parent".equals(account.getJSONObject("user").getString("accType"));
    }

    private static JSONObject accountByPhone(GatewayData gateway, String phone) {
        for (Object o : gateway.store.getJSONArray("accounts")) {
            if (((JSONObject) o).getString("phone").equals(phone)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * The store owner adds a staff account: a new login (phone and password) of the same store,
     * once the phone has shown the code last sent to it.
     */
    private static JSONObject addStaff(GatewayData gateway, JSONObject account, JSONObject data) {
        String phone = data.getString("phone");
        String code = data.getString("username");
        if (!isOwner(account)) {
            return GatewayData.body(false, -1, "子账号无此权限", null);
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return GatewayData.body(false, -1, "手机号格式错误", null);
        }
        if (code == null || code.isEmpty() || data.getString("password") == null) {
            return GatewayData.body(false, -1, "账号和密码不能为空", null);
        }
        if (accountByPhone(gateway, phone) != null) {
            return GatewayData.body(false, -1, "该手机号已注册", null);
        }
        String sent = gateway.lastSmsCode(phone);
        if (sent == null || !sent.equals(data.getString("verificateCode"))) {
            return GatewayData.body(false, -1, "验证码错误或已失效", null);
        }
        JSONObject owner = account.getJSONObject("user");
        JSONObject user = new JSONObject(true);
        user.put("userId", "U" + (1000 + gateway.store.getJSONArray("accounts").size() + 1));
        user.put("phone", phone);
        user.put("username", code);
        user.put("staffCode", code);
        user.put("agentId", owner.getString("agentId"));
        user.put("agentName", owner.getString("agentName"));
        user.put("agentPhone", owner.getString("agentPhone"));
        user.put("branchId", owner.getString("branchId"));
        user.put("branchName", owner.getString("branchName"));
        user.put("accType", "acctype_child");
        user.put("state", "1");
        JSONObject staff = new JSONObject(true);
        staff.put("phone", phone);
        staff.put("password", data.getString("password"));
        staff.put("smsCountUsable", 0);
        staff.put("user", user);
        staff.put("setting", account.getJSONObject("setting") == null ? new JSONObject() : (JSONObject) account.getJSONObject("setting").clone());
        gateway.store.getJSONArray("accounts").add(staff);
        return GatewayData.body(true, 0, "添加成功", null);
    }

    /** The store's staff accounts (not its owner), by name or phone when given; phones masked. */
    private static JSONObject staff(GatewayData gateway, JSONObject account, JSONObject data) {
        String name = data.getString("name");
        String phone = data.getString("phone");
        JSONArray rows = new JSONArray();
        for (Object o : gateway.store.getJSONArray("accounts")) {
            JSONObject user = ((JSONObject) o).getJSONObject("user");
            if (!agentId(account).equals(user.getString("agentId")) || !"acctype_child".equals(user.getString("accType"))) {
                continue;
            }
            String userPhone = user.getString("phone");
            if ((name != null && !name.isEmpty() && !String.valueOf(user.getString("username")).contains(name))
                    || (phone != null && !phone.isEmpty() && !userPhone.contains(phone))) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("idx", user.getString("userId"));
            row.put("name", user.getString("username"));
            row.put("username", user.getString("staffCode"));
            row.put("phone", userPhone.substring(0, 3) + "****" + userPhone.substring(7));
            rows.add(row);
        }
        JSONObject list = new JSONObject(true);
        list.put("rows", rows);
        return GatewayData.body(true, 0, "", list);
    }

    /** The store owner removes staff accounts of the store; they can no longer log in. */
    private static JSONObject removeStaff(GatewayData gateway, JSONObject account, JSONObject data) {
        if (!isOwner(account)) {
            return GatewayData.body(false, -1, "子账号无此权限", null);
        }
        JSONArray ids = data.getJSONArray("idx");
        boolean removed = gateway.store.getJSONArray("accounts").removeIf(o -> {
            JSONObject user = ((JSONObject) o).getJSONObject("user");
            return ids != null && ids.contains(user.getString("userId")) && agentId(account).equals(user.getString("agentId"))
                    && "acctype_child".equals(user.getString("accType"));
        });
        return removed ? GatewayData.body(true, 0, "删除成功", null) : GatewayData.body(false, -1, "员工不存在", null);
    }

    /** A staff account of the logged-in owner's store by its user id, or null. */
    private static JSONObject staffAccount(GatewayData gateway, JSONObject account, String userId) {
        for (Object o : gateway.store.getJSONArray("accounts")) {
            JSONObject user = ((JSONObject) o).getJSONObject("user");
            if (user.getString("userId").equals(userId) && agentId(account).equals(user.getString("agentId"))
                    && "acctype_child".equals(user.getString("accType"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The store owner sets a new password on one of the store's staff accounts. */
    private static JSONObject resetStaffPassword(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject staff = isOwner(account) ? staffAccount(gateway, account, data.getString("idx")) : null;
        if (staff == null) {
            return GatewayData.body(false, -1, isOwner(account) ? "员工不存在" : "子账号无此权限", null);
        }
        String password = data.getString("password");
        if (password == null || password.isEmpty()) {
            return GatewayData.body(false, -1, "密码不能为空", null);
        }
        staff.put("password", password);
        return GatewayData.body(true, 0, "密码重置成功", null);
    }

    /** The full phone of a staff account, answered in the message, for the store owner only. */
    private static JSONObject staffPhone(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject staff = isOwner(account) ? staffAccount(gateway, account, data.getString("idx")) : null;
        return staff == null ? GatewayData.body(false, -1, isOwner(account) ? "员工不存在" : "子账号无此权限", null)
                : GatewayData.body(true, 0, staff.getString("phone"), null);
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
        putStoreSetting(gateway, account, type, value);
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
     * state: total0 to confirm, total1 cooperating, total2 refused, total3 ended.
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
     * its unit price and cooperation status (0 to confirm, 1 cooperating, 2 refused, 3 ended).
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

    private static String storeSetting(JSONObject account, String key, String otherwise) {
        JSONObject setting = account.getJSONObject("setting");
        String value = setting == null ? null : setting.getString(key);
        return value == null ? otherwise : value;
    }

    /** Puts one value into the settings of every account of the store. */
    private static void putStoreSetting(GatewayData gateway, JSONObject account, String key, Object value) {
        for (Object o : gateway.store.getJSONArray("accounts")) {
            JSONObject other = (JSONObject) o;
            if (agentId(account).equals(agentId(other))) {
                if (other.getJSONObject("setting") == null) {
                    other.put("setting", new JSONObject());
                }
                other.getJSONObject("setting").put(key, value);
            }
        }
    }

    /** The Cainiao passage modes: one flag (0 or 1) a company group, three in all. */
    private static JSONObject setCnPass(GatewayData gateway, JSONObject account, JSONObject data) {
        String mode = data.getString("cnPassMode");
        if (mode == null || !mode.matches("[01]{3}")) {
            return GatewayData.body(false, -1, "通道设置有误", null);
        }
        putStoreSetting(gateway, account, "cnPassMode", mode);
        return GatewayData.body(true, 0, "设置成功", null);
    }

    /** The overdue warning days set for each company. */
    /**
     * The store's companies (those of its parcels, and any set before) with their warning days; a
     * company not set yet warns after DEFAULT_TIMEOUT_DAYS.
     */
    private static JSONObject timeouts(GatewayData gateway, JSONObject account) {
        JSONObject setting = account.getJSONObject("setting");
        JSONObject days = setting == null || setting.getJSONObject("timeouts") == null ? new JSONObject() : setting.getJSONObject("timeouts");
        java.util.LinkedHashSet<String> companies = new java.util.LinkedHashSet<>(days.keySet());
        for (JSONObject ship : gateway.ships(account)) {
            companies.add(ship.getString("company"));
        }
        JSONArray list = new JSONArray();
        for (String company : companies) {
            JSONObject row = new JSONObject(true);
            row.put("agentId", agentId(account));
            row.put("corporate", company);
            row.put("overtime", days.getString(company) == null ? DEFAULT_TIMEOUT_DAYS : days.getString(company));
            list.add(row);
        }
        return GatewayData.body(true, 0, "", list);
    }

    private static final String DEFAULT_TIMEOUT_DAYS = "3";

    private static JSONObject setTimeout(GatewayData gateway, JSONObject account, JSONObject data) {
        String company = data.getString("corporate");
        int days = GatewayData.parseInt(data.getString("overtime"), -1);
        if (company == null || company.isEmpty() || days < 1) {
            return GatewayData.body(false, -1, "请选择快递公司和预警天数", null);
        }
        JSONObject setting = account.getJSONObject("setting");
        JSONObject all = setting == null || setting.getJSONObject("timeouts") == null ? new JSONObject(true)
                : (JSONObject) setting.getJSONObject("timeouts").clone();
        all.put(company, String.valueOf(days));
        putStoreSetting(gateway, account, "timeouts", all);
        return timeouts(gateway, account);
    }

    /** Keeps the store's feedback; an empty one is refused. */
    private static JSONObject feedback(GatewayData gateway, JSONObject account, JSONObject data) {
        String content = data.getString("content");
        if (content == null || content.trim().isEmpty()) {
            return GatewayData.body(false, -1, "反馈内容不能为空", null);
        }
        JSONObject entry = new JSONObject(true);
        entry.put("agentId", agentId(account));
        entry.put("phone", data.getString("phone"));
        entry.put("content", content.trim());
        entry.put("time", java.time.LocalDateTime.now().format(GatewayData.TIME));
        if (gateway.store.getJSONArray("feedbacks") == null) {
            gateway.store.put("feedbacks", new JSONArray());
        }
        gateway.store.getJSONArray("feedbacks").add(entry);
        return GatewayData.body(true, 0, "感谢您的反馈", null);
    }

    /** A customer of the store, to visit or deliver to; one record a phone. */
    private static JSONObject addCustomer(GatewayData gateway, JSONObject account, JSONObject data) {
        String phone = data.getString("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return GatewayData.body(false, -1, "请输入正确的手机号", null);
        }
        if (gateway.store.getJSONArray("customers") == null) {
            gateway.store.put("customers", new JSONArray());
        }
        JSONArray all = gateway.store.getJSONArray("customers");
        long id = 1;
        for (Object o : all) {
            JSONObject customer = (JSONObject) o;
            id = Math.max(id, customer.getLongValue("id") + 1);
            if (agentId(account).equals(customer.getString("agentId")) && phone.equals(customer.getString("phone"))) {
                return GatewayData.body(false, -1, "该客户已存在", null);
            }
        }
        JSONObject customer = new JSONObject(true);
        customer.put("id", id);
        customer.put("agentId", agentId(account));
        customer.put("name", data.getString("userName"));
        customer.put("phone", phone);
        customer.put("address", data.getString("address"));
        customer.put("type", data.getString("type"));
        customer.put("label", data.getString("label"));
        customer.put("remark", data.getString("remark"));
        customer.put("state", GatewayData.parseInt(data.getString("state"), 1));
        all.add(customer);
        return GatewayData.body(true, 0, "添加成功", null);
    }

    /** The store's customers among the given ids; rows of other stores are never touched. */
    private static java.util.List<JSONObject> customersByIds(GatewayData gateway, JSONObject account, JSONArray ids) {
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        JSONArray all = gateway.store.getJSONArray("customers");
        if (all == null || ids == null) {
            return found;
        }
        for (Object o : all) {
            JSONObject customer = (JSONObject) o;
            if (agentId(account).equals(customer.getString("agentId")) && ids.contains(customer.getLongValue("id"))) {
                found.add(customer);
            }
        }
        return found;
    }

    private static JSONArray longIds(JSONObject data) {
        JSONArray ids = new JSONArray();
        JSONArray given = data.getJSONArray("ids");
        for (int i = 0; given != null && i < given.size(); i++) {
            ids.add(given.getLongValue(i));
        }
        return ids;
    }

    private static JSONObject deleteCustomers(GatewayData gateway, JSONObject account, JSONObject data) {
        java.util.List<JSONObject> gone = customersByIds(gateway, account, longIds(data));
        if (gone.isEmpty()) {
            return GatewayData.body(false, -1, "客户不存在", null);
        }
        gateway.store.getJSONArray("customers").removeAll(gone);
        return GatewayData.body(true, 0, "删除成功", null);
    }

    /** A customer's visit state: 0 or 1. */
    private static JSONObject setCustomerState(GatewayData gateway, JSONObject account, JSONObject data) {
        String state = data.getString("state");
        if (!"0".equals(state) && !"1".equals(state)) {
            return GatewayData.body(false, -1, "状态有误", null);
        }
        java.util.List<JSONObject> changed = customersByIds(gateway, account, longIds(data));
        if (changed.isEmpty()) {
            return GatewayData.body(false, -1, "客户不存在", null);
        }
        for (JSONObject customer : changed) {
            customer.put("state", Integer.parseInt(state));
        }
        return GatewayData.body(true, 0, "修改成功", null);
    }

    /** The unmasked name and phone of one of the store's customers (ydUserId is its id) or of a parcel's receiver. */
    private static JSONObject customerPhone(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray id = new JSONArray();
        id.add((long) GatewayData.parseInt(data.getString("ydUserId"), -1));
        java.util.List<JSONObject> found = customersByIds(gateway, account, id);
        JSONObject person = new JSONObject(true);
        if (found.isEmpty()) {
            // a receiver of the store's parcels, as the many-parcel list names one: U and the phone
            for (JSONObject ship : gateway.ships(account)) {
                if (("U" + ship.getString("phone")).equals(data.getString("ydUserId"))) {
                    person.put("name", ship.getString("receName"));
                    person.put("phone", ship.getString("phone"));
                }
            }
            return person.isEmpty() ? GatewayData.body(false, -1, "客户不存在", null) : GatewayData.body(true, 0, "", person);
        }
        person.put("name", found.get(0).getString("name"));
        person.put("phone", found.get(0).getString("phone"));
        return GatewayData.body(true, 0, "", person);
    }

    /**
     * Contacts of the phone become ordinary customers; a number that is no mobile number or that
     * the store already has fails, with its reason.
     */
    private static JSONObject importContacts(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray details = data.getJSONArray("details");
        JSONArray fails = new JSONArray();
        int added = 0;
        for (int i = 0; details != null && i < details.size(); i++) {
            JSONObject contact = details.getJSONObject(i);
            JSONObject customer = new JSONObject();
            customer.put("userName", contact.getString("name"));
            customer.put("phone", contact.getString("phone"));
            customer.put("type", "shangmen");
            customer.put("state", "1");
            JSONObject answer = addCustomer(gateway, account, customer);
            if (answer.getBooleanValue("result")) {
                added++;
            } else {
                JSONObject fail = new JSONObject(true);
                fail.put("name", contact.getString("name"));
                fail.put("phone", contact.getString("phone"));
                fail.put("failReason", answer.getString("message"));
                fails.add(fail);
            }
        }
        JSONObject counts = new JSONObject(true);
        counts.put("successNum", added);
        counts.put("failNum", fails.size());
        counts.put("failList", fails);
        return GatewayData.body(true, 0, "", counts);
    }

    /** The companies whose parcels the store signs for: a comma-separated list of codes. */
    private static JSONObject switchSignCompany(GatewayData gateway, JSONObject account, String company, boolean on) {
        if (company == null || !company.startsWith("express_")) {
            return GatewayData.body(false, -1, "快递公司有误", null);
        }
        java.util.Set<String> companies = new java.util.LinkedHashSet<>();
        for (String code : storeSetting(account, "signCompanies", "").split(",")) {
            if (!code.isEmpty()) {
                companies.add(code);
            }
        }
        if (on) {
            companies.add(company);
        } else {
            companies.remove(company);
        }
        putStoreSetting(gateway, account, "signCompanies", String.join(",", companies));
        return GatewayData.body(true, 0, "设置成功", null);
    }

    /**
     * The older sign-company screen: a company is signed for only once the store has added its
     * express account (a corporate record).
     */
    private static JSONObject signByOne(GatewayData gateway, JSONObject account, JSONObject data) {
        String company = data.getString("company");
        boolean open = "open".equals(data.getString("status"));
        if (open && findCorporate(gateway, account, company) == null) {
            return GatewayData.body(false, -1, "请先添加该快递公司的账号信息", null);
        }
        return switchSignCompany(gateway, account, company, open);
    }

    private static JSONArray corporateRecords(GatewayData gateway) {
        if (gateway.store.getJSONArray("corporates") == null) {
            gateway.store.put("corporates", new JSONArray());
        }
        return gateway.store.getJSONArray("corporates");
    }

    private static JSONObject findCorporate(GatewayData gateway, JSONObject account, Object key) {
        for (Object o : corporateRecords(gateway)) {
            JSONObject record = (JSONObject) o;
            if (agentId(account).equals(record.getString("agentId"))
                    && (key.equals(record.getString("corporate")) || key.equals(record.getInteger("id")))) {
                return record;
            }
        }
        return null;
    }

    /** The store's express accounts (registerFlag 0 registered). */
    private static JSONObject corporates(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray rows = new JSONArray();
        for (Object o : corporateRecords(gateway)) {
            if (agentId(account).equals(((JSONObject) o).getString("agentId"))) {
                rows.add(o);
            }
        }
        JSONObject page = new JSONObject(true);
        page.put("total", rows.size());
        page.put("rows", rows);
        return GatewayData.body(true, 0, "", page);
    }

    private static JSONObject corporate(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject record = findCorporate(gateway, account, data.getIntValue("id"));
        return record == null ? GatewayData.body(false, -1, "快递公司不存在", null) : GatewayData.body(true, 0, "", record);
    }

    private static JSONObject addCorporate(GatewayData gateway, JSONObject account, JSONObject data) {
        String company = data.getString("corporate");
        String name = data.getString("corporateName");
        if (!company.startsWith("express_") || name == null || name.isEmpty()) {
            return GatewayData.body(false, -1, "公司机构名称不能为空", null);
        }
        if (findCorporate(gateway, account, company) != null) {
            return GatewayData.body(false, -1, "该快递公司已添加", null);
        }
        int id = 1;
        for (Object o : corporateRecords(gateway)) {
            id = Math.max(id, ((JSONObject) o).getIntValue("id") + 1);
        }
        JSONObject record = new JSONObject(true);
        record.put("id", id);
        record.put("agentId", agentId(account));
        record.put("corporate", company);
        record.put("corporateName", name);
        record.put("corporateId", data.getString("corporateId"));
        record.put("corporateWorkCode", data.getString("corporateWorkCode"));
        record.put("storeCode", data.getString("storeCode"));
        record.put("corporatePassword", data.getString("corporatePassword"));
        record.put("registerFlag", 0);
        corporateRecords(gateway).add(record);
        return GatewayData.body(true, 0, "保存成功", null);
    }

    private static JSONObject updateCorporate(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject record = findCorporate(gateway, account, data.getIntValue("id"));
        String name = data.getString("corporateName");
        if (record == null) {
            return GatewayData.body(false, -1, "快递公司不存在", null);
        }
        if (name == null || name.isEmpty()) {
            return GatewayData.body(false, -1, "公司机构名称不能为空", null);
        }
        record.put("corporateName", name);
        record.put("corporateId", data.getString("corporateId"));
        record.put("corporateWorkCode", data.getString("corporateWorkCode"));
        record.put("storeCode", data.getString("storeCode"));
        record.put("corporatePassword", data.getString("corporatePassword"));
        return GatewayData.body(true, 0, "修改成功", null);
    }

    /** Deleting an express account also stops signing for its company. */
    private static JSONObject deleteCorporate(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONObject record = findCorporate(gateway, account, data.getIntValue("id"));
        if (record == null) {
            return GatewayData.body(false, -1, "快递公司不存在", null);
        }
        corporateRecords(gateway).remove(record);
        switchSignCompany(gateway, account, record.getString("corporate"), false);
        return GatewayData.body(true, 0, "删除成功", null);
    }

    private static JSONArray autoSignRecords(GatewayData gateway) {
        if (gateway.store.getJSONArray("autoSigns") == null) {
            gateway.store.put("autoSigns", new JSONArray());
        }
        return gateway.store.getJSONArray("autoSigns");
    }

    /** Signing without taking out: the daily time, the notice switch and one row a company. */
    private static JSONObject signSetting(GatewayData gateway, JSONObject account) {
        JSONArray rows = new JSONArray();
        for (Object o : autoSignRecords(gateway)) {
            if (agentId(account).equals(((JSONObject) o).getString("agentId"))) {
                rows.add(o);
            }
        }
        JSONObject setting = new JSONObject(true);
        setting.put("agentId", agentId(account));
        setting.put("signTime", storeSetting(account, "signTime", null));
        setting.put("signNotOutNoticeSwitch", storeSetting(account, "signNotOutNoticeSwitch", null));
        setting.put("corporateSettings", rows);
        return GatewayData.body(true, 0, "", setting);
    }

    private static JSONObject setSignTime(GatewayData gateway, JSONObject account, JSONObject data) {
        String time = data.getString("signTime");
        if (time == null || !time.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
            return GatewayData.body(false, -1, "签收时间有误", null);
        }
        putStoreSetting(gateway, account, "signTime", time);
        return GatewayData.body(true, 0, "设置成功", null);
    }

    /**
     * A company's parcels are signed without taking out only while the store signs for that
     * company (code -28 otherwise); a new row starts at 5 days.
     */
    private static JSONObject setAutoSign(GatewayData gateway, JSONObject account, JSONObject data) {
        String company = data.getString("corporate");
        int open = data.getIntValue("openFlag");
        if (company == null || !company.startsWith("express_")) {
            return GatewayData.body(false, -1, "快递公司有误", null);
        }
        if (open == 1 && !java.util.Arrays.asList(storeSetting(account, "signCompanies", "").split(",")).contains(company)) {
            return GatewayData.body(false, -28, "签收快递设置未开启", null);
        }
        JSONObject row = null;
        int id = 1;
        for (Object o : autoSignRecords(gateway)) {
            JSONObject record = (JSONObject) o;
            id = Math.max(id, record.getIntValue("id") + 1);
            if (agentId(account).equals(record.getString("agentId")) && company.equals(record.getString("corporate"))) {
                row = record;
            }
        }
        if (row == null) {
            row = new JSONObject(true);
            row.put("id", id);
            row.put("agentId", agentId(account));
            row.put("corporate", company);
            autoSignRecords(gateway).add(row);
        }
        row.put("openFlag", open == 1 ? 1 : 0);
        row.put("signDays", 5);
        return GatewayData.body(true, 0, "设置成功", null);
    }

    private static JSONObject setAutoSignDays(GatewayData gateway, JSONObject account, JSONObject data) {
        int days = data.getIntValue("signDays");
        if (days < 1) {
            return GatewayData.body(false, -1, "天数有误", null);
        }
        for (Object o : autoSignRecords(gateway)) {
            JSONObject record = (JSONObject) o;
            if (agentId(account).equals(record.getString("agentId")) && record.getIntValue("id") == data.getIntValue("id")) {
                record.put("signDays", days);
                return GatewayData.body(true, 0, "设置成功", null);
            }
        }
        return GatewayData.body(false, -1, "请先开启该快递公司的签收不出库", null);
    }

    /**
     * A courier's cooperation with the store: operation 0 starts it (state 1, cooperating), 1 refuses
     * him (state 2), 2 ends it (state 3).
     */
    private static JSONObject operateCourier(GatewayData gateway, JSONObject account, JSONObject data) {
        String operation = data.getString("status");
        if (!"0".equals(operation) && !"1".equals(operation) && !"2".equals(operation)) {
            return GatewayData.body(false, -1, "操作有误", null);
        }
        String status = String.valueOf(Integer.parseInt(operation) + 1);
        for (Object o : gateway.store.getJSONArray("couriers")) {
            JSONObject courier = (JSONObject) o;
            if (agentId(account).equals(courier.getString("agentId"))
                    && String.valueOf(courier.getString("courierId")).equals(data.getString("courierId"))) {
                courier.put("agreeStatus", status);
                return GatewayData.body(true, 0, "操作成功", "");
            }
        }
        return GatewayData.body(false, -1, "小件员不存在", null);
    }

    /** The picture of a QR code holding the text, as a PNG data address (the app's qrCodeBase64). */
    private static String qrCodePicture(String text) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    picture.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(picture, "png", png);
            return "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A customer without a label is an ordinary one. */
    private static String labelOf(JSONObject customer) {
        String label = customer.getString("label");
        return label == null || label.isEmpty() ? "普通客户" : label;
    }

    /** The store's customers, newest first, by name or phone when given; phones masked. */
    private static JSONObject customers(GatewayData gateway, JSONObject account, JSONObject data) {
        String name = data.getString("userName");
        String phone = data.getString("phone");
        String label = data.getString("label");
        JSONArray labels = data.getJSONArray("labelList");
        JSONArray rows = new JSONArray();
        JSONArray all = gateway.store.getJSONArray("customers");
        for (int i = all == null ? -1 : all.size() - 1; i >= 0; i--) {
            JSONObject customer = all.getJSONObject(i);
            String customerPhone = customer.getString("phone");
            if (!agentId(account).equals(customer.getString("agentId"))
                    || (name != null && !String.valueOf(customer.getString("name")).contains(name))
                    || (phone != null && !customerPhone.contains(phone))
                    || (label != null && !label.equals(labelOf(customer)))
                    || (labels != null && !labels.contains(customer.getString("label")))) {
                continue;
            }
            rows.add(customerRow(customer));
        }
        JSONObject page = new JSONObject(true);
        page.put("total", rows.size());
        page.put("rows", GatewayData.page(rows, data));
        return GatewayData.body(true, 0, "", page);
    }

    /** A customer as the lists show it: the phone masked, the real one asked by ydUserId. */
    private static JSONObject customerRow(JSONObject customer) {
        String phone = customer.getString("phone");
        JSONObject row = (JSONObject) customer.clone();
        row.put("phone", phone.substring(0, 3) + "****" + phone.substring(7));
        row.put("ydUserId", String.valueOf(customer.getLongValue("id")));
        return row;
    }

    private static JSONObject customer(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray id = new JSONArray();
        id.add(data.getLongValue("id"));
        java.util.List<JSONObject> found = customersByIds(gateway, account, id);
        return found.isEmpty() ? GatewayData.body(false, -1, "客户不存在", null) : GatewayData.body(true, 0, "", customerRow(found.get(0)));
    }

    /** A customer's name, address, label and remark; the phone too when a whole new one is typed (a masked one stays). */
    private static JSONObject editCustomer(GatewayData gateway, JSONObject account, JSONObject data) {
        JSONArray id = new JSONArray();
        id.add(data.getLongValue("id"));
        java.util.List<JSONObject> found = customersByIds(gateway, account, id);
        if (found.isEmpty()) {
            return GatewayData.body(false, -1, "客户不存在", null);
        }
        JSONObject customer = found.get(0);
        String phone = data.getString("phone");
        if (phone != null && !phone.contains("*") && !phone.equals(customer.getString("phone"))) {
            if (!phone.matches("1\\d{10}")) {
                return GatewayData.body(false, -1, "请输入正确的手机号", null);
            }
            for (Object o : gateway.store.getJSONArray("customers")) {
                JSONObject other = (JSONObject) o;
                if (agentId(account).equals(other.getString("agentId")) && phone.equals(other.getString("phone"))) {
                    return GatewayData.body(false, -1, "该客户已存在", null);
                }
            }
            customer.put("phone", phone);
        }
        customer.put("name", data.getString("userName"));
        customer.put("address", data.getString("address"));
        customer.put("label", data.getString("label"));
        customer.put("remark", data.getString("remark"));
        return GatewayData.body(true, 0, "修改成功", null);
    }

    /** Binds one of the branch's salesmen as the store's distribution salesman, once the code sent to the phone given is right. */
    private static JSONObject bindDistributor(GatewayData gateway, JSONObject account, JSONObject data) {
        if (!gateway.takeSmsCode(data.getString("ybxPhone"), "captcha_distribute", data.getString("captcha"))) {
            return GatewayData.body(false, 2003, "验证码错误或已失效", null);
        }
        JSONObject salesman = null;
        for (Object o : gateway.store.getJSONArray("branches")) {
            JSONObject branch = (JSONObject) o;
            if (branch.getString("branchId").equals(data.getString("scanBranchCode")) && branch.getJSONArray("salesmen") != null) {
                for (Object y : branch.getJSONArray("salesmen")) {
                    if (((JSONObject) y).getString("ywyCode").equals(data.getString("scanPeopleCode"))) {
                        salesman = (JSONObject) y;
                    }
                }
            }
        }
        if (salesman == null) {
            return GatewayData.body(false, -1, "扫描人员不存在", null);
        }
        putStoreSetting(gateway, account, "scanBranchCode", data.getString("scanBranchCode"));
        putStoreSetting(gateway, account, "scanBranchName", data.getString("scanBranchName"));
        putStoreSetting(gateway, account, "scanPeopleCode", salesman.getString("ywyCode"));
        putStoreSetting(gateway, account, "scanPeopleName", salesman.getString("ywyName"));
        putStoreSetting(gateway, account, "status", 1);
        putStoreSetting(gateway, account, "idx", storeSetting(account, "idx", agentId(account)));
        return GatewayData.body(true, 0, "绑定成功", account.getJSONObject("setting"));
    }

    /** The store's distribution salesman (its setting's scanPeople*) let go; distribution then stops. */
    private static JSONObject unbindDistributor(GatewayData gateway, JSONObject account, JSONObject data) {
        if (storeSetting(account, "scanPeopleCode", null) == null || !String.valueOf(data.getString("idx")).equals(storeSetting(account, "idx", null))) {
            return GatewayData.body(false, -1, "未绑定分发业务员", null);
        }
        for (String key : new String[]{"scanPeopleCode", "scanPeopleName", "scanBranchCode", "scanBranchName"}) {
            putStoreSetting(gateway, account, key, null);
        }
        putStoreSetting(gateway, account, "status", 0);
        putStoreSetting(gateway, account, "distributeUnifySwitch", "0");
        return GatewayData.body(true, 0, "解绑成功", null);
    }
}
