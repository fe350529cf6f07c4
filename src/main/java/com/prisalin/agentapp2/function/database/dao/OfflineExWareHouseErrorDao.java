/*
 * Holds offline out-of-warehouse records that failed, keyed by agentPhone and shipmentId. It
 * offers the same operations as the pending out-of-warehouse table: a count and 15-row pages per
 * account for retrying uploads, removal of one row per shipment, and a shipment lookup across all
 * accounts.
 */
package com.prisalin.agentapp2.function.database.dao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.database.bean.OfflineExWareHouseErrorModel;
import com.prisalin.modulemarketbase.database.BaseDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线数据出库失败表<br>
 */
public class OfflineExWareHouseErrorDao extends BaseDao<OfflineExWareHouseErrorModel> {

    /**
     * 按条件删除运单数据,只删除第一条
     *
     * @param phone
     * @param shipment_id
     * @return 判断
     */
    public boolean deleteByShipId(String phone, String shipment_id) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        selectParams.put("shipmentId", shipment_id);
        // With duplicate rows for the same phone and shipment, only get(0) is removed, and a later
        // call removes the next one. false means no row matched.
        List<OfflineExWareHouseErrorModel> offlineExWareHouseErrorList = queryByParams(selectParams);
        if (CollectionUtils.isEmpty(offlineExWareHouseErrorList)) {
            return false;
        }
        //删除离线信息
        return delete(offlineExWareHouseErrorList.get(0));

    }

    /**
     * 获取所有的数据
     *
     * @param phone 电话
     * @return
     */
    public List<OfflineExWareHouseErrorModel> getAllByPhone(String phone) {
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
        // The count comes from loading every failed row for the phone, so it costs a full query
        // rather than a SQL count.
        List<OfflineExWareHouseErrorModel> offlineExWareHouseErrorList = queryByParams(selectParams);
        if (CollectionUtils.isEmpty(offlineExWareHouseErrorList)) {
            return 0;
        } else {
            return offlineExWareHouseErrorList.size();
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
    public List<OfflineExWareHouseErrorModel> getWaitForList(String phone, long index) throws SQLException {
        List<OfflineExWareHouseErrorModel> offlineList;
        QueryBuilder<OfflineExWareHouseErrorModel, Integer> queryBuilder = mDao.queryBuilder();
        // The ORMLite builder is used here instead of queryByParams because paging needs limit and
        // offset.
        Where<OfflineExWareHouseErrorModel, Integer> where = queryBuilder.where();
        where.eq("agentPhone", phone);
        // The newest failures come first. The offset counts rows, so a caller stepping through
        // pages adds 15 each time: 0, 15, 30.
        queryBuilder.orderBy("createTime", false).limit(15L).offset(index);
        offlineList = queryBuilder.query();
        return offlineList;
    }

    /**
     * 运单号是否发送过
     *
     * @param id 运单号
     * @return
     */
    public boolean hasSendScan(String id) {
        Map<String, Object> selectParams = new HashMap<>();
        // Only shipmentId is matched, so a failure recorded under any agent phone makes this true.
        selectParams.put("shipmentId", id);
        List<OfflineExWareHouseErrorModel> allMsgList = queryByParams(selectParams);
        return !CollectionUtils.isEmpty(allMsgList);
    }
}
