/*
 * Looks up area rows by code, name or parent_id through the inherited queryByParams.
 * findByChildCode climbs one level of the hierarchy by chaining two code lookups.
 */
package com.prisalin.agentapp2.function.database.dao;

import com.prisalin.agentapp2.function.database.bean.AreaModel;
import com.prisalin.modulemarketbase.database.BaseDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaModelDao extends BaseDao<AreaModel> {

    /**
     * 根据子级编码查询其上级区域
     * @param parentCode
     * @return
     */
    public List<AreaModel> findByChildCode(String parentCode) {
        // Despite its name, the parameter is matched against code as the child, and the first
        // match's parentId is then looked up as a code. For example, a row with code X and
        // parentId Y yields the rows whose code is Y. With no child match, an empty list is
        // returned before get(0) is reached.
        List<AreaModel> areaModelList = findByCode(parentCode);
        if (areaModelList.isEmpty()) {
            return new ArrayList<>();
        }
        return findByCode(areaModelList.get(0).getParentId());
    }

    public List<AreaModel> findByCode(String code) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("code", code);
        return queryByParams(selectParams);
    }

    public List<AreaModel> findByName(String name) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("name", name);
        return queryByParams(selectParams);
    }

    public List<AreaModel> findByParentIdOrderByLetter(String parentId, String column, boolean isAsc) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("parent_id", parentId);
        // Only parent_id filters the rows; column and isAsc are handed on unchanged as the sort
        // order.
        return queryByParams(selectParams, column, isAsc);
    }
}
