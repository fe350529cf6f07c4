/*
 * Holds staff out-of-warehouse scans made offline, keyed by agentPhone and shipmentId, while they
 * wait to be uploaded. getWaitForCount and getWaitForList let a caller size and page through one
 * account's pending rows. deleteByShipId removes a handled row. hasSendScan tells whether a
 * shipment is already stored under any account.
 */
package com.prisalin.agentapp2.function.database.dao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.database.bean.OfflineExWareHouseModel;
import com.prisalin.modulemarketbase.database.BaseDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 员工出库离线数据表<br>
 */
public class OfflineExWareHouseDao extends BaseDao<OfflineExWareHouseModel> {

    /**
     * 按条件删除运单数据
     *
     * @param phone
     * @param shipment_id
     */
    public boolean deleteByShipId(String phone, String shipment_id) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        selectParams.put("shipmentId", shipment_id);
        // Only the first matching row is deleted, so duplicates with the same phone and shipment
        // remain. The result is false when nothing matched, otherwise whatever delete reports.
        List<OfflineExWareHouseModel> offlineExwarehouseList = queryByParams(selectParams);
        if (CollectionUtils.isEmpty(offlineExwarehouseList)) {
            return false;
        }
        return delete(offlineExwarehouseList.get(0));
    }

    /**
     * 获取所有的数据
     *
     * @param phone 电话
     * @return
     */
    public List<OfflineExWareHouseModel> getAllByPhone(String phone) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        return queryByParams(selectParams);
    }

    /**
     * 获取待上传的离线件数量
     *
     * @param phone
     * @return
     */
    public int getWaitForCount(String phone) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        // The full list is loaded only to take its size, and a result the helper reports as empty
        // gives 0.
        List<OfflineExWareHouseModel> offlineExwarehouseList = queryByParams(selectParams);
        if (CollectionUtils.isEmpty(offlineExwarehouseList)) {
            return 0;
        } else {
            return offlineExwarehouseList.size();
        }
    }

    /**
     * 获取待上传列表,每次15条
     *
     * @param phone 电话
     * @param index 偏移量
     * @return
     * @throws SQLException
     */
    public List<OfflineExWareHouseModel> getWaitForList(String phone, long index) throws SQLException {
        List<OfflineExWareHouseModel> offlineList;
        // mDao is the inherited ORMLite Dao, and the where clause filters on agentPhone alone.
        QueryBuilder<OfflineExWareHouseModel, Integer> queryBuilder = mDao.queryBuilder();
        Where<OfflineExWareHouseModel, Integer> where = queryBuilder.where();
        where.eq("agentPhone", phone);
        // Ordering by createTime with ascending false returns the newest rows first. index is a
        // row offset, not a page number: index 30 returns the 31st to 45th newest rows. A
        // SQLException is thrown to the caller.
        queryBuilder.orderBy("createTime", false).limit(15L).offset(index);
        offlineList = queryBuilder.query();
        return offlineList;
    }

    /**
     * 运单号是否发送过
     * @param id 运单号
     * @return
     */
    public boolean hasSendScan(String id){
        Map<String, Object> selectParams = new HashMap<>();
        // There is no agentPhone filter here, so a row stored under any account counts as sent.
        selectParams.put("shipmentId", id);
        List<OfflineExWareHouseModel> allMsgList = queryByParams(selectParams);
        return !CollectionUtils.isEmpty(allMsgList);
    }
}
