/*
 * Checks for cached current-delivery rows by filtering on the agent's phone and a company code.
 */
package com.prisalin.agentapp2.function.database.dao;

import com.prisalin.agentapp2.function.database.bean.CurrentDeliverModel;
import com.prisalin.modulemarketbase.database.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrentDeliverDao extends BaseDao<CurrentDeliverModel> {
    /**
     * 数据是否有缓存过
     * @param code
     * @param phone
     * @return
     */
    public List<CurrentDeliverModel> hasSaveData(String code, String phone) {
        // The code argument is stored under company, and an empty list means nothing is cached for
        // that phone and company pair.
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        selectParams.put("company", code);
        return queryByParams(selectParams);
    }
}
