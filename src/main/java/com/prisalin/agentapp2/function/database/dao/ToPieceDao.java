/*
 * Finds to-piece rows by an exact name or tel value through the inherited queryByParams.
 */
package com.prisalin.agentapp2.function.database.dao;

import com.prisalin.agentapp2.function.database.bean.ToPieceModel;
import com.prisalin.modulemarketbase.database.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToPieceDao extends BaseDao<ToPieceModel> {
    public List<ToPieceModel> findByName(String name) {
        Map<String, Object> selectParams = new HashMap<>();
        // An empty list means no row has this name; a duplicate name returns several rows.
        selectParams.put("name", name);
        return queryByParams(selectParams);
    }

    public List<ToPieceModel> findByTel(String tel) {
        Map<String, Object> selectParams = new HashMap<>();
        // This is an exact match on tel; partial numbers are not matched here.
        selectParams.put("tel", tel);
        return queryByParams(selectParams);
    }
}
