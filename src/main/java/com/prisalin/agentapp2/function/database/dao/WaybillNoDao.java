/*
 * Looks up waybill history rows (WaybillNoModel) through BaseDao's field-equality queryByParams.
 * Both methods filter on loginAccount; one also matches shipID, and the other sorts by updateTime.
 */
package com.prisalin.agentapp2.function.database.dao;

import com.prisalin.agentapp2.function.database.bean.WaybillNoModel;
import com.prisalin.modulemarketbase.database.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaybillNoDao extends BaseDao<WaybillNoModel> {

    /**
     * 用途：根据运单号查询所有信息
     *
     * @param shipID
     * @return 数据集合
     */
    public List<WaybillNoModel> findHistoryByWaybill(String shipID, String loginAccount) {
        Map<String, Object> queryArgs = new HashMap<>();
        queryArgs.put("shipID", shipID);
        queryArgs.put("loginAccount", loginAccount);
        return queryByParams(queryArgs);
    }

    public List<WaybillNoModel> findShipIdByMobileOrderByTime(String agentID, boolean isAsc) {
        Map<String, Object> queryArgs = new HashMap<>();
        // The agentID argument is matched against the loginAccount column, and the updateTime sort
        // direction comes from isAsc.
        queryArgs.put("loginAccount", agentID);
        return queryByParams(queryArgs, "updateTime", isAsc);
    }
}
