/*
 * Reads current-delivery rows for one login account, filtered either by order state or by waybill
 * number.
 */
package com.prisalin.agentapp2.function.database.dao;

import com.prisalin.agentapp2.function.database.bean.DeliveryModel;
import com.prisalin.modulemarketbase.database.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 说明：当前投递数据表<br>
 */
public class DeliveryListDao extends BaseDao<DeliveryModel> {


    public List<DeliveryModel> findDeliveryListByOrderState(String code, String phone) {
        // The code argument is the order state value, and results come back sorted on the Id
        // column with the flag set to true.
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("orderState", code);
        selectParams.put("loginAccount", phone);
        return queryByParams(selectParams, "Id", true);
    }

    public List<DeliveryModel> findDeliveryListByWaybill(String shipId, String phone) {
        Map<String, Object> selectParams = new HashMap<>();
        // Unlike the order-state query, this one passes no sort column, so the order is whatever
        // the base query returns.
        selectParams.put("shipID", shipId);
        selectParams.put("loginAccount", phone);
        return queryByParams(selectParams);
    }

}
