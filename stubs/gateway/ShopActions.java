/*
 * Stand-in for the app's server (not served here): the store's supplies shop. Goods, categories
 * and delivery addresses come from the "shop" key of data.json; carts and orders are kept per
 * agent. Payment stands in for the pay provider: it answers unpaid, unless a test switches
 * PAYMENTS_SUCCEED on from test code.
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Routes each action whose name starts with the shop prefix to a static handler and answers null
 * for any other action. Each handler reads and changes the shop object inside gateway.store in
 * place, so carts, stock and orders carry over between calls for as long as that store lives.
 * Placing orders checks every line of every supplier order before any stock is taken. It then
 * lowers the stock, appends the orders and drops their skus from the cart. Cancelling a to-pay
 * order puts its stock back. Replies are built with GatewayData.body, and list replies are paged
 * through GatewayData.page.
 */
final class ShopActions implements PartActions {

    /** Order states: 1 to pay, 2 to ship, 3 to receive, 4 done, 5 cancelled. */
    static final int TO_PAY = 1, TO_SHIP = 2, TO_RECEIVE = 3, DONE = 4, CANCELLED = 5;

    /** Only test code sets this: the pay provider then takes every payment. */
    static volatile boolean PAYMENTS_SUCCEED = false;

    /** The agent's cart, sku idx -> count, kept in the shop data. */
    private static JSONObject cartOf(JSONObject shop, String agentId) {
        JSONObject carts = shop.getJSONObject("carts");
        if (carts == null) {
            shop.put("carts", carts = new JSONObject());
        }
        JSONObject cart = carts.getJSONObject(agentId);
        if (cart == null) {
            carts.put(agentId, cart = new JSONObject(true));
        }
        return cart;
    }

    /** The agent's orders, oldest first, kept in the shop data. */
    private static JSONArray ordersOf(JSONObject shop, String agentId) {
        JSONObject all = shop.getJSONObject("orders");
        if (all == null) {
            shop.put("orders", all = new JSONObject());
        }
        JSONArray orders = all.getJSONArray(agentId);
        if (orders == null) {
            all.put(agentId, orders = new JSONArray());
        }
        return orders;
    }

    @Override
    public JSONObject call(GatewayData gateway, String action, JSONObject account, JSONObject data) {
        if (!action.startsWith("shopMarket.shopMarket.")) {
            return null;
        }
        JSONObject shop = gateway.store.getJSONObject("shop");
        String agentId = account == null ? null : account.getJSONObject("user").getString("agentId");
        switch (action.substring("shopMarket.shopMarket.".length())) {
            case "category.listCategoryByPid":
                return categories(shop, data);
            case "home.listQualityGoods":
                return goodsPage(shop, data, true);
            case "commodities.QueryAppGoodsList":
                return goodsPage(shop, data, false);
            case "goods.queryGoodsInfo":
                return goodsInfo(shop, data.getString("goodsId"));
            case "ShopCart.AddShopCart":
                return addToCart(shop, agentId, data);
            case "ShopCart.CheckShopCart":
                return cart(shop, agentId);
            case "ShopCart.removeCart":
                return removeFromCart(shop, agentId, data);
            case "addressController.getUserAddress":
                return GatewayData.body(true, 0, "", shop.getJSONObject("addresses").getJSONObject(agentId));
            case "addressController.updateUserAddress":
                return saveAddress(shop, agentId, data);
            case "sku.checkSkuAmount":
                return checkStock(shop, data);
            case "order.placeOrder":
                return placeOrder(shop, agentId, data);
            case "buy.paymentOrder":
                return pay(shop, agentId, data);
            case "order.queryAllAppOrder":
                return orderPage(shop, agentId, data, GatewayData.parseInt(data.getString("status"), -1));
            case "order.queryCancelOrder":
                return orderPage(shop, agentId, data, CANCELLED);
            case "order.cancelOrder":
                return cancel(shop, agentId, data);
            case "order.confirmReceipt":
                return confirmReceipt(shop, agentId, data.getString("idx"));
            case "order.queryOneOrder":
                JSONObject order = order(shop, agentId, data.getString("idx"));
                return order == null ? GatewayData.body(false, 3001, "订单不存在", null) : GatewayData.body(true, 0, "", order);
            case "logistic.queryLogistics":
                return logistics(shop, agentId, data.getString("trackNum"));
            default:
                return null;
        }
    }

    /** Categories under pid (-1: the top ones); hotTopic "1" keeps the hot ones. */
    private static JSONObject categories(JSONObject shop, JSONObject data) {
        int pid = data.getIntValue("pid");
        boolean hotOnly = "1".equals(data.getString("hotTopic"));
        JSONArray found = new JSONArray();
        for (Object o : shop.getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("pid") == pid && (!hotOnly || c.getBooleanValue("hot"))) {
                found.add(c);
            }
        }
        return GatewayData.body(true, 0, "", found);
    }

    /** Goods on sale as list rows (the first sku's price), filtered and paged. */
    private static JSONObject goodsPage(JSONObject shop, JSONObject data, boolean qualityOnly) {
        String category = data.getString("categoryIdx");
        String parent = data.getString("parentCategoryIdx");
        String name = data.getString("goodsName");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : shop.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            if ((qualityOnly && !g.getBooleanValue("quality"))
                    || (category != null && !category.equals(g.getString("categoryIdx")))
                    || (parent != null && !parent.equals(g.getString("parentCategoryIdx")))
                    || (name != null && !name.isEmpty() && !g.getString("intro").contains(name))) {
                continue;
            }
            JSONObject sku = g.getJSONArray("shopGoodsSkus").getJSONObject(0);
            JSONObject row = new JSONObject(true);
            row.put("goodsIdx", g.getIntValue("idx"));
            row.put("idx", g.getIntValue("idx"));
            row.put("intro", g.getString("intro"));
            row.put("goodsName", g.getString("name"));
            row.put("goodsImageUrl", g.getString("imageUrl"));
            row.put("categoryIdx", g.getIntValue("categoryIdx"));
            row.put("parentCategoryIdx", g.getIntValue("parentCategoryIdx"));
            row.put("price", sku.getString("price"));
            row.put("stock", sku.getIntValue("stock"));
            row.put("status", 1);
            rows.add(row);
        }
        String sort = data.getString("priceSort");
        if ("1".equals(sort) || "2".equals(sort)) {
            rows.sort((a, b) -> ("1".equals(sort) ? 1 : -1) * new BigDecimal(a.getString("price")).compareTo(new BigDecimal(b.getString("price"))));
        }
        JSONArray all = new JSONArray(new ArrayList<>(rows));
        JSONArray content = GatewayData.page(all, data);
        int pageNum = Math.max(1, GatewayData.parseInt(data.getString("pageNum"), 1));
        int pageSize = Math.max(1, GatewayData.parseInt(data.getString("pageSize"), 20));
        JSONObject page = new JSONObject(true);
        page.put("content", content);
        page.put("currentPage", pageNum);
        page.put("pageSize", pageSize);
        page.put("totalCount", all.size());
        page.put("hasNext", pageNum * pageSize < all.size());
        return GatewayData.body(true, 0, "", page);
    }

    private static JSONObject goods(JSONObject shop, int idx) {
        for (Object o : shop.getJSONArray("goods")) {
            if (((JSONObject) o).getIntValue("idx") == idx) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The goods and the sku with this sku idx, or null. */
    private static JSONObject[] sku(JSONObject shop, int skuIdx) {
        for (Object o : shop.getJSONArray("goods")) {
            for (Object s : ((JSONObject) o).getJSONArray("shopGoodsSkus")) {
                if (((JSONObject) s).getIntValue("idx") == skuIdx) {
                    return new JSONObject[]{(JSONObject) o, (JSONObject) s};
                }
            }
        }
        return null;
    }

    private static JSONObject goodsInfo(JSONObject shop, String goodsId) {
        JSONObject g = goods(shop, GatewayData.parseInt(goodsId, -1));
        return g == null ? GatewayData.body(false, 3101, "商品不存在或已下架", null) : GatewayData.body(true, 0, "", g);
    }

    /** From the goods screen counts add up; from the cart (type 1 more, 2 fewer) a line takes the count. */
    private static JSONObject addToCart(JSONObject shop, String agentId, JSONObject data) {
        JSONArray skus = data.getJSONArray("goodSkus");
        if (skus == null || skus.isEmpty()) {
            return GatewayData.body(false, 3201, "请选择商品规格", null);
        }
        JSONObject cart = cartOf(shop, agentId);
        boolean fromCart = data.getIntValue("type") != 0;
        for (Object o : skus) {
            JSONObject line = (JSONObject) o;
            int skuIdx = GatewayData.parseInt(line.getString("goodsSkuIdx"), -1);
            JSONObject[] found = sku(shop, skuIdx);
            if (found == null) {
                return GatewayData.body(false, 3202, "商品规格不存在", null);
            }
            int count = line.getIntValue("goodsCount") + (fromCart ? 0 : cart.getIntValue(String.valueOf(skuIdx)));
            if (count > found[1].getIntValue("stock")) {
                return GatewayData.body(false, 3203, "库存不足", null);
            }
            if (count <= 0) {
                cart.remove(String.valueOf(skuIdx));
            } else {
                cart.put(String.valueOf(skuIdx), count);
            }
        }
        return GatewayData.body(true, 0, "加入购物车成功", null);
    }

    /** The cart grouped by supplier. */
    private static JSONObject cart(JSONObject shop, String agentId) {
        Map<String, JSONObject> bySupplier = new java.util.LinkedHashMap<>();
        int counts = 0;
        for (Map.Entry<String, Object> e : cartOf(shop, agentId).entrySet()) {
            JSONObject[] found = sku(shop, GatewayData.parseInt(e.getKey(), -1));
            if (found == null) {
                continue;
            }
            JSONObject group = bySupplier.computeIfAbsent(found[0].getString("supplierIdx"), k -> {
                JSONObject g = new JSONObject(true);
                g.put("idx", k);
                g.put("supplierName", found[0].getString("supplierName"));
                g.put("shopGoodsSkus", new JSONArray());
                return g;
            });
            JSONObject line = new JSONObject(true);
            line.putAll(found[1]);
            line.put("goodsIdx", found[0].getIntValue("idx"));
            line.put("intro", found[0].getString("intro"));
            line.put("freeShip", found[0].getIntValue("freeShip"));
            line.put("buyCounts", e.getValue());
            group.getJSONArray("shopGoodsSkus").add(line);
            counts += (Integer) e.getValue();
        }
        JSONObject d = new JSONObject(true);
        d.put("goodCounts", counts);
        d.put("goodData", new JSONArray(new ArrayList<>(bySupplier.values())));
        return GatewayData.body(true, 0, "", d);
    }

    private static JSONObject removeFromCart(JSONObject shop, String agentId, JSONObject data) {
        JSONObject cart = cartOf(shop, agentId);
        for (Object o : data.getJSONArray("goodSkus")) {
            cart.remove(((JSONObject) o).getString("goodsSkuIdx"));
        }
        return GatewayData.body(true, 0, "删除成功", null);
    }

    private static JSONObject saveAddress(JSONObject shop, String agentId, JSONObject data) {
        String name = data.getString("receiveName"), phone = data.getString("receivePhone"), detail = data.getString("address");
        if (name == null || name.trim().isEmpty() || phone == null || !phone.matches("1\\d{10}") || detail == null || detail.trim().isEmpty()) {
            return GatewayData.body(false, 3301, "请填写正确的收货人、手机号和详细地址", null);
        }
        JSONObject address = shop.getJSONObject("addresses").getJSONObject(agentId);
        address.put("agentName", name.trim());
        address.put("phone", phone);
        address.put("address", detail.trim());
        for (String key : new String[]{"province", "city", "county"}) {
            if (data.getString(key) != null && !data.getString(key).isEmpty()) {
                address.put(key, data.getString(key));
            }
        }
        return GatewayData.body(true, 0, "保存成功", address);
    }

    /** Refuses when one sku has fewer in stock than asked. */
    private static JSONObject checkStock(JSONObject shop, JSONObject data) {
        for (Object o : data.getJSONArray("skuAmount")) {
            JSONObject line = (JSONObject) o;
            JSONObject[] found = sku(shop, line.getIntValue("goodsSkuIdx"));
            if (found == null || found[1].getIntValue("stock") < line.getIntValue("goodsCount")) {
                return GatewayData.body(false, 3401, (found == null ? "" : found[0].getString("intro")) + "库存不足", null);
            }
        }
        return GatewayData.body(true, 0, "", null);
    }

    /** One order a supplier, at the shop's prices; the stock is held until the order is cancelled. */
    private static JSONObject placeOrder(JSONObject shop, String agentId, JSONObject data) {
        JSONArray wanted = data.getJSONArray("orders");
        if (wanted == null || wanted.isEmpty()) {
            return GatewayData.body(false, 3501, "请选择商品", null);
        }
        if (data.getString("receivePhone") == null || data.getString("receivePhone").isEmpty()) {
            return GatewayData.body(false, 3502, "请填写收货地址", null);
        }
        String now = LocalDateTime.now().format(GatewayData.TIME);
        JSONArray info = new JSONArray();
        List<JSONObject> placed = new ArrayList<>();
        for (Object o : wanted) {
            JSONObject w = (JSONObject) o;
            JSONObject order = new JSONObject(true);
            int number = orderCount(shop) + placed.size() + 1;
            order.put("idx", String.valueOf(number));
            order.put("orderNum", "SO" + now.substring(0, 10).replace("-", "") + String.format("%04d", number));
            order.put("status", TO_PAY);
            order.put("createTime", now);
            order.put("supplierIdx", w.getIntValue("supplierIdx"));
            order.put("supplierName", w.getString("supplierName"));
            order.put("buySay", w.getString("buySay"));
            order.put("receiveName", data.getString("receiveName"));
            order.put("receivePhone", data.getString("receivePhone"));
            order.put("receiveProvince", data.getString("province"));
            order.put("receiveCity", data.getString("city"));
            order.put("receiveCounty", data.getString("county"));
            order.put("receiveAddress", data.getString("address"));
            BigDecimal total = BigDecimal.ZERO;
            int count = 0;
            JSONArray items = new JSONArray();
            for (Object line : w.getJSONArray("goods")) {
                JSONObject l = (JSONObject) line;
                JSONObject[] found = sku(shop, l.getIntValue("goodsSkuIdx"));
                int n = l.getIntValue("goodsCount");
                if (found == null || n <= 0 || found[1].getIntValue("stock") < n) {
                    return GatewayData.body(false, 3401, "库存不足", null);
                }
                BigDecimal price = new BigDecimal(found[1].getString("price"));
                JSONObject item = new JSONObject(true);
                item.put("orderIdx", number);
                item.put("goodsSkuIdx", found[1].getIntValue("idx"));
                item.put("goodsName", found[0].getString("name"));
                item.put("intro", found[0].getString("intro"));
                item.put("goodsImage", found[1].getString("imageUrl"));
                item.put("attribute", found[1].getString("attribute"));
                item.put("goodsPrice", price);
                item.put("goodsCount", n);
                items.add(item);
                total = total.add(price.multiply(BigDecimal.valueOf(n)));
                count += n;
            }
            JSONObject first = goods(shop, sku(shop, items.getJSONObject(0).getIntValue("goodsSkuIdx"))[0].getIntValue("idx"));
            int freight = first.getIntValue("freeShip") == 1 ? 0 : first.getIntValue("freight");
            order.put("freight", freight);
            order.put("totalPrice", total);
            order.put("realPrice", total.add(BigDecimal.valueOf(freight)));
            order.put("totalCount", count);
            order.put("goodsName", items.getJSONObject(0).getString("goodsName"));
            order.put("shopOrderItems", items);
            placed.add(order);
            JSONObject i = new JSONObject(true);
            i.put("idx", order.getString("idx"));
            i.put("orderNum", order.getString("orderNum"));
            i.put("realPrice", order.get("realPrice"));
            i.put("supplierIdx", order.getString("supplierIdx"));
            info.add(i);
        }
        for (JSONObject order : placed) {
            for (Object item : order.getJSONArray("shopOrderItems")) {
                JSONObject sku = sku(shop, ((JSONObject) item).getIntValue("goodsSkuIdx"))[1];
                sku.put("stock", sku.getIntValue("stock") - ((JSONObject) item).getIntValue("goodsCount"));
            }
            ordersOf(shop, agentId).add(order);
            for (Object item : order.getJSONArray("shopOrderItems")) {
                cartOf(shop, agentId).remove(((JSONObject) item).getString("goodsSkuIdx"));
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("ordersInfo", info);
        return GatewayData.body(true, 0, "下单成功", d);
    }

    /** Pays orders waiting for payment: unpaid unless the provider stand-in takes payments. */
    private static JSONObject pay(JSONObject shop, String agentId, JSONObject data) {
        JSONArray ids = data.getJSONArray("orderIds");
        List<JSONObject> toPay = new ArrayList<>();
        BigDecimal due = BigDecimal.ZERO;
        for (Object id : ids == null ? new JSONArray() : ids) {
            JSONObject order = order(shop, agentId, String.valueOf(id));
            if (order == null || order.getIntValue("status") != TO_PAY) {
                return GatewayData.body(false, 3601, "订单不存在或不是待付款状态", null);
            }
            toPay.add(order);
            due = due.add(order.getBigDecimal("realPrice"));
        }
        if (toPay.isEmpty()) {
            return GatewayData.body(false, 3601, "订单不存在或不是待付款状态", null);
        }
        if (due.compareTo(data.getBigDecimal("payMoney")) != 0) {
            return GatewayData.body(false, 3602, "支付金额与订单金额不符", null);
        }
        if (!PAYMENTS_SUCCEED) {
            return GatewayData.body(false, 3603, "订单未支付", null);
        }
        String now = LocalDateTime.now().format(GatewayData.TIME);
        for (JSONObject order : toPay) {
            order.put("status", TO_SHIP);
            order.put("payMode", data.getString("payMode"));
            order.put("auditTime", now);
        }
        return GatewayData.body(true, 0, "支付成功", null);
    }

    private static JSONObject order(JSONObject shop, String agentId, String idx) {
        for (Object order : ordersOf(shop, agentId)) {
            if (((JSONObject) order).getString("idx").equals(idx)) {
                return (JSONObject) order;
            }
        }
        return null;
    }

    private static int orderCount(JSONObject shop) {
        JSONObject all = shop.getJSONObject("orders");
        int count = 0;
        for (Object orders : all == null ? List.of() : all.values()) {
            count += ((JSONArray) orders).size();
        }
        return count;
    }

    /** Orders in one state (-1: all), newest first, paged. */
    private static JSONObject orderPage(JSONObject shop, String agentId, JSONObject data, int status) {
        List<JSONObject> found = new ArrayList<>();
        for (Object order : ordersOf(shop, agentId)) {
            if (status == -1 || ((JSONObject) order).getIntValue("status") == status) {
                found.add(0, (JSONObject) order);
            }
        }
        JSONObject page = new JSONObject(true);
        page.put("content", GatewayData.page(new JSONArray(new ArrayList<>(found)), data));
        page.put("totalCount", found.size());
        return GatewayData.body(true, 0, "", page);
    }

    /** Only orders not yet paid can be cancelled; their stock comes back. */
    private static JSONObject cancel(JSONObject shop, String agentId, JSONObject data) {
        JSONArray ids = data.getJSONArray("orderIds");
        List<JSONObject> toCancel = new ArrayList<>();
        for (Object id : ids == null ? new JSONArray() : ids) {
            JSONObject order = order(shop, agentId, String.valueOf(id));
            if (order == null || order.getIntValue("status") != TO_PAY) {
                return GatewayData.body(false, 3701, "只能取消待付款的订单", null);
            }
            toCancel.add(order);
        }
        if (toCancel.isEmpty()) {
            return GatewayData.body(false, 3701, "只能取消待付款的订单", null);
        }
        String now = LocalDateTime.now().format(GatewayData.TIME);
        for (JSONObject order : toCancel) {
            order.put("status", CANCELLED);
            order.put("cancelTime", now);
            for (Object item : order.getJSONArray("shopOrderItems")) {
                JSONObject sku = sku(shop, ((JSONObject) item).getIntValue("goodsSkuIdx"))[1];
                sku.put("stock", sku.getIntValue("stock") + ((JSONObject) item).getIntValue("goodsCount"));
            }
        }
        return GatewayData.body(true, 0, "取消成功", null);
    }

    private static JSONObject confirmReceipt(JSONObject shop, String agentId, String idx) {
        JSONObject order = order(shop, agentId, idx);
        if (order == null || order.getIntValue("status") != TO_RECEIVE) {
            return GatewayData.body(false, 3801, "订单不是待收货状态", null);
        }
        order.put("status", DONE);
        order.put("shTime", LocalDateTime.now().format(GatewayData.TIME));
        return GatewayData.body(true, 0, "确认收货成功", null);
    }

    private static JSONObject logistics(JSONObject shop, String agentId, String trackNum) {
        for (Object o : ordersOf(shop, agentId)) {
            JSONObject order = (JSONObject) o;
            if (trackNum != null && trackNum.equals(order.getString("trackNum"))) {
                JSONObject d = new JSONObject(true);
                d.put("mailno", trackNum);
                d.put("status", order.getIntValue("status") == DONE ? "SIGNED" : "TRANSIT");
                d.put("list", order.getJSONArray("routes") == null ? new JSONArray() : order.getJSONArray("routes"));
                return GatewayData.body(true, 0, "", d);
            }
        }
        return GatewayData.body(false, 3901, "暂无物流信息", null);
    }
}
