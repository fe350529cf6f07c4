/*
 * Static helpers that each build one shop request body, wrap it in its RequestBean subclass and
 * hand it to send. send stamps the action name and version and posts the request through the
 * caller's ResponseCallback2. Every public method ends in exactly one send call, so each call
 * makes one request, and the reply comes back to that same callback. Each body reads the agent id
 * from UserManager at call time. The three goods queries share goodsRequest for paging and the
 * on-sale status, and queryGoods for the wrapping.
 */
package com.prisalin.agentapp2.function.shop.buy.net.manager;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.common.net.ActionConstant;
import com.prisalin.agentapp2.function.shop.buy.net.AddShopCarReq;
import com.prisalin.agentapp2.function.shop.buy.net.ListCategoryByPidReq;
import com.prisalin.agentapp2.function.shop.buy.net.ListQualityGoodsReq;
import com.prisalin.agentapp2.function.shop.buy.net.QueryAppGoodsListReq;
import com.prisalin.agentapp2.function.shop.buy.net.QueryGoodsInfoReq;
import com.prisalin.agentapp2.function.shop.buy.net.RemoveCarReq;
import com.prisalin.agentapp2.function.shop.buy.net.ShopCarListReq;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * Builds and sends the shop's goods, category and cart requests, as ShopManager does for orders:
 * the logged-in agent, an action, version "V1.0", posted through the callback.
 */
public class ShopNetManager {

    /** 上架 */
    private static final String GOODS_ON_SALE = "1";

    /**
     * The shared last step for every request: action and version are set on the bean before it is
     * posted, so each caller only chooses the action constant.
     */
    private static void send(ResponseCallback2 callback, RequestBean req, String action) {
        req.setAction(action);
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 分类列表; pid -1 gives the top categories.
     */
    public static void listCategoryByPid(ResponseCallback2 callback, int pid) {
        listCategory(callback, pid, null);
    }

    /**
     * 热门分类 (the shop home's tabs).
     */
    public static void listHotCategoryByPid(ResponseCallback2 callback, int pid) {
        listCategory(callback, pid, "1");
    }

    private static void listCategory(ResponseCallback2 callback, int pid, String hotTopic) {
        ListCategoryByPidReq.Request request = new ListCategoryByPidReq.Request();
        // Read on each call, so a change of logged-in agent applies from the next request on.
        request.setAgentId(UserManager.getUser().agentId);
        request.setPid(pid);
        // Null for the plain list and "1" for the hot list, so listHotCategoryByPid(cb, -1) sends
        // pid -1 with hotTopic "1", while listCategoryByPid(cb, -1) sends pid -1 with no hotTopic
        // value.
        request.setHotTopic(hotTopic);
        RequestBean<ListCategoryByPidReq.Request> req = new ListCategoryByPidReq();
        req.setData(request);
        send(callback, req, ActionConstant.LIST_CATEGORY_BY_PID);
    }

    /**
     * 精品爆款
     */
    public static void listQualityGoods(ResponseCallback2 callback, String pageNum, String pageSize) {
        ListQualityGoodsReq.Request request = new ListQualityGoodsReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        RequestBean<ListQualityGoodsReq.Request> req = new ListQualityGoodsReq();
        req.setData(request);
        // Quality goods carry no on-sale status and no category filter, only the agent and the
        // paging.
        send(callback, req, ActionConstant.LIST_QUALITY_GOODS);
    }

    /**
     * Goods of a top category and all its sub-categories.
     */
    public static void queryParentAppGoodsList(ResponseCallback2 callback, String pageNum, String pageSize, int parentCategoryIdx) {
        QueryAppGoodsListReq.Request request = goodsRequest(pageNum, pageSize);
        // The int index goes out as text; for example, 12 becomes "12".
        request.setParentCategoryIdx(String.valueOf(parentCategoryIdx));
        queryGoods(callback, request);
    }

    /**
     * Goods whose name holds goodsName; priceSort "1" ascending, "2" descending, empty unsorted.
     */
    public static void queryParentAppGoodsList(ResponseCallback2 callback, String pageNum, String pageSize, String goodsName, String priceSort) {
        // This overload sets no category index, only goodsName and priceSort on top of the paging
        // and status fields from goodsRequest.
        QueryAppGoodsListReq.Request request = goodsRequest(pageNum, pageSize);
        request.setGoodsName(goodsName);
        request.setPriceSort(priceSort);
        queryGoods(callback, request);
    }

    /**
     * Goods of one sub-category.
     */
    public static void queryCategoryGoodsList(ResponseCallback2 callback, String pageNum, String pageSize, int categoryIdx) {
        QueryAppGoodsListReq.Request request = goodsRequest(pageNum, pageSize);
        request.setCategoryIdx(String.valueOf(categoryIdx));
        queryGoods(callback, request);
    }

    /**
     * Shared start for the three goods queries: agent, paging and status are the same for each,
     * and each caller then adds its own filter fields.
     */
    private static QueryAppGoodsListReq.Request goodsRequest(String pageNum, String pageSize) {
        QueryAppGoodsListReq.Request request = new QueryAppGoodsListReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        // Every goods query asks for GOODS_ON_SALE; a caller cannot request another status through
        // these methods.
        request.setStatus(GOODS_ON_SALE);
        return request;
    }

    private static void queryGoods(ResponseCallback2 callback, QueryAppGoodsListReq.Request request) {
        RequestBean<QueryAppGoodsListReq.Request> req = new QueryAppGoodsListReq();
        req.setData(request);
        send(callback, req, ActionConstant.QUERY_APP_GOODS_LIST);
    }

    /**
     * 商品详情
     */
    public static void queryGoodsInfo(ResponseCallback2 callback, String goodsId) {
        QueryGoodsInfoReq.Request request = new QueryGoodsInfoReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setGoodsId(goodsId);
        RequestBean<QueryGoodsInfoReq.Request> req = new QueryGoodsInfoReq();
        req.setData(request);
        send(callback, req, ActionConstant.QUERY_GOODS_INFO);
    }

    /**
     * Adds the SKUs to the cart (from goods detail).
     */
    public static void addShopCart(ResponseCallback2 callback, List<AddShopCarReq.Request.GoodSkusBean> goodSkus) {
        // Position and type go out as 0; they come back in the reply's request like any other
        // values, so the handler sees row 0 and type 0.
        addShopCart(callback, goodSkus, 0, 0);
    }

    /**
     * Changes a cart line's count; position is the row in the cart and type the change the
     * cart adapter made, both handed back in the reply's request.
     */
    public static void addShopCart(ResponseCallback2 callback, List<AddShopCarReq.Request.GoodSkusBean> goodSkus, int position, int type) {
        AddShopCarReq.Request request = new AddShopCarReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setGoodSkus(goodSkus);
        request.setPosition(position);
        request.setType(type);
        RequestBean<AddShopCarReq.Request> req = new AddShopCarReq();
        req.setData(request);
        send(callback, req, ActionConstant.ADD_SHOP_CART);
    }

    /**
     * 购物车列表
     */
    public static void getShopCarList(ResponseCallback2 callback) {
        ShopCarListReq.Request request = new ShopCarListReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        RequestBean<ShopCarListReq.Request> req = new ShopCarListReq();
        req.setData(request);
        // The body carries only the agent id, so the cart listed is the logged-in agent's.
        send(callback, req, ActionConstant.SHOP_CAR_LIST);
    }

    /**
     * Removes the SKUs from the cart.
     */
    public static void removeShopCart(ResponseCallback2 callback, List<RemoveCarReq.Request.GoodSkusBean> goodSkus) {
        RemoveCarReq.Request request = new RemoveCarReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        // Takes RemoveCarReq's own GoodSkusBean type, not the one addShopCart uses, so a list
        // built for adding cannot be passed here as it is.
        request.setGoodSkus(goodSkus);
        RequestBean<RemoveCarReq.Request> req = new RemoveCarReq();
        req.setData(request);
        send(callback, req, ActionConstant.REMOVE_CART);
    }
}
