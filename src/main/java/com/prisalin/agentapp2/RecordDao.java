/*
 * A singleton DAO for UploadRecord rows, with static helpers that query or delete through BaseDao.
 * Every query helper, and queryAll, adds the current user's agentId from UserManager to its
 * filter, so results cover only that agent. The map-based helpers go through queryByParams with
 * exact-value matches. queryActive and queryActiveByType use the mDao query builder to match
 * status 1, 0 or -1, and return an empty list on SQLException.
 */
package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.database.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功        能：数据库操作类
 */
public class RecordDao extends BaseDao<UploadRecord> {

    /**
     * Declaring the field volatile makes an instance created inside the synchronized block visible
     * to other threads that take the unlocked first check.
     */
    public static volatile RecordDao instance;

    /**
     * The outer check avoids locking once the instance exists, and the inner check stops two
     * threads from each building one.
     */
    public static RecordDao getInstance() {
        if (instance == null) {
            synchronized (RecordDao.class) {
                if (instance == null) {
                    instance = new RecordDao();
                }
            }
        }
        return instance;
    }

    public static boolean deleteRecord(UploadRecord record) {
        return getInstance().delete(record);
    }

    /**
     * Only the current agent's records of this type are deleted, because queryByType adds the
     * agentId filter; the whole list is fetched before deleteBatch.
     */
    public static boolean deleteByType(int type) {
        List<UploadRecord> list = queryByType(type);
        LogUtils.log("入库底单  list.size() =" + list.size());
        return getInstance().deleteBatch(list);
    }


    /**
     * field becomes one more exact-match key next to agentId; if field is "agentId", its value is
     * overwritten by the current user's id.
     */
    public static List<UploadRecord> queryByField(String field, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(field, value);
        map.put("agentId", UserManager.getUser().agentId); //同时按代理商过滤，否则会取到不同代理商同一单号的底单
        return getInstance().queryByParams(map);
    }

    public static List<UploadRecord> queryByType(int type) {
        return queryByField("type", type);
    }

    public static List<UploadRecord> queryByTypeAndInvalid(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("status", "-1");
        map.put("agentId", UserManager.getUser().agentId);
        return getInstance().queryByParams(map);
    }



    public static List<UploadRecord> queryActive() {
        try {
            // The query matches status 1, 0 or -1 for the current agent. A query failure is
            // printed and yields an empty list instead of an exception.
            return getInstance().mDao.queryBuilder().where().eq("agentId", UserManager.getUser().agentId).and().in("status", 1, 0, -1).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    public static List<UploadRecord> queryActiveByType(int type) {
        try {
            return getInstance().mDao.queryBuilder().where()
                    .eq("type", type).and()
                    .eq("agentId", UserManager.getUser().agentId).and()
                    .in("status", 1, 0, -1).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    public static List<UploadRecord> queryByShipAndType(String shipId, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("shipId", shipId);
        map.put("type", type);
        map.put("agentId", UserManager.getUser().agentId);
        return getInstance().queryByParams(map);
    }

    public static List<UploadRecord> queryCompletedByType(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("status", "1");
        map.put("agentId", UserManager.getUser().agentId);
        return getInstance().queryByParams(map);
    }

    public static List<UploadRecord> queryPendingByType(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("status", "0");
        map.put("agentId", UserManager.getUser().agentId);
        return getInstance().queryByParams(map);
    }



    @Override
    public List<UploadRecord> queryAll() {
        Map<String, Object> map = new HashMap<>();
        map.put("agentId", UserManager.getUser().agentId);
        return getInstance().queryByParams(map);
    }
}
