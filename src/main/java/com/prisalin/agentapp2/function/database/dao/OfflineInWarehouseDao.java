/*
 * Holds offline in-warehouse records per agent phone and shipment until they are uploaded. Edits
 * such as a new pickup code or receiver phone, and deletes, act on the first row that matches
 * agentPhone and shipmentId. The search methods filter one agent's rows by pickup code, receiver
 * phone or waybill, exactly or through the inherited like queries. getWaitForCount and
 * getWaitForList size and page the pending rows for upload, and hasSendScan checks for an existing
 * row before a shipment is saved again.
 */
package com.prisalin.agentapp2.function.database.dao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.database.bean.OfflineInWarehouseModel;
import com.prisalin.modulemarketbase.database.BaseDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：离线入库数据表dao<br>
 */
public class OfflineInWarehouseDao extends BaseDao<OfflineInWarehouseModel> {

    /**
     * 按条件修改取货码的数据
     *
     * @param agentPhone
     * @param shipmentId
     * @param UDF3
     * @param UDF4
     */
    public boolean changeCode(String agentPhone, String shipmentId, String UDF3, String UDF4) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", agentPhone);
        selectParams.put("shipmentId", shipmentId);
        // The lookup requires both the agent phone and the shipment id, so a row stored under
        // another agent is never changed.
        List<OfflineInWarehouseModel> offlineInWarehouseList = queryByParams(selectParams);
        if (CollectionUtils.isEmpty(offlineInWarehouseList)) {
            return false;
        }
        OfflineInWarehouseModel offlineInWarehouseModel = offlineInWarehouseList.get(0);
        offlineInWarehouseModel.setUDF3(UDF3);
        offlineInWarehouseModel.setUDF4(UDF4);
        // The pickup code is rebuilt as the plain concatenation of the two parts, so it stays
        // consistent with UDF3 and UDF4. For example, UDF3 "A" and UDF4 "12" store "A12". A null
        // part is written as the text "null" by Java string concatenation.
        offlineInWarehouseModel.setPickUpCode(UDF3 + UDF4);
        // Only the first matching row is updated, and the return value is whatever the inherited
        // update reports.
        return update(offlineInWarehouseModel);
    }

    /**
     * 按条件修改电话的数据
     *
     * @param agentPhone
     * @param shipmentId
     * @param phone
     */
    public boolean changePhone(String agentPhone, String shipmentId, String phone) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", agentPhone);
        selectParams.put("shipmentId", shipmentId);
        List<OfflineInWarehouseModel> offlineInWarehouseList = queryByParams(selectParams);
        if (CollectionUtils.isEmpty(offlineInWarehouseList)) {
            return false;
        }
        OfflineInWarehouseModel offlineInWarehouseModel = offlineInWarehouseList.get(0);
        // Only the receiver phone changes; agentPhone, which scopes the row, is left as it was.
        offlineInWarehouseModel.setPhone(phone);
        //修改离线信息
        return update(offlineInWarehouseModel);
    }

    /**
     * 删除该电话下的所有运单数据
     *
     * @param phone
     */
    public void deleteAllByPhone(String phone) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        // Every row for the agent phone is loaded and handed to deleteList in one call. With no
        // rows, deleteList is not called at all.
        List<OfflineInWarehouseModel> offlineInWarehouseList = queryByParams(selectParams);
        if (CollectionUtils.isEmpty(offlineInWarehouseList)) {
            return;
        }
        deleteList(offlineInWarehouseList);
    }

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
        // Only the first match is deleted, unlike deleteAllByPhone, which removes every row for
        // the phone.
        List<OfflineInWarehouseModel> offlineInWarehouseList = queryByParams(selectParams);
        if (CollectionUtils.isEmpty(offlineInWarehouseList)) {
            return false;
        }
        //删除离线信息
        return delete(offlineInWarehouseList.get(0));

    }

    /**
     * 按条件模糊查询数据
     *
     * @param phone       电话
     * @param searchCiNum 搜索内容
     * @return
     */
    public List<OfflineInWarehouseModel> findListAll(String phone, String searchCiNum) {
        // The phone and search text are passed straight to the inherited queryByLikeAllParams,
        // with createTime as the sort column and the flag set to true.
        return queryByLikeAllParams(phone, searchCiNum, "createTime", true);
    }

    /**
     * 按取货码查询数据
     *
     * @param phone       电话
     * @param searchCiNum 搜索内容
     * @return
     */
    public List<OfflineInWarehouseModel> findListByCode(String phone, String searchCiNum) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        // This is an exact match on the stored pickup code, that is, UDF3 and UDF4 joined as
        // changeCode writes them.
        selectParams.put("pickUpCode", searchCiNum);
        return queryByParams(selectParams);
    }

    /**
     * 按收件电话查询数据
     *
     * @param phone       电话
     * @param searchCiNum 搜索内容
     * @return
     */
    public List<OfflineInWarehouseModel> findListByPhone(String phone, String searchCiNum) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        // This is an exact match on the full receiver phone; findListByTheLastFourPhone runs the
        // same filter through the like query instead.
        selectParams.put("phone", searchCiNum);
        return queryByParams(selectParams);
    }

    /**
     * 按收件电话模糊查询数据
     *
     * @param phone       电话
     * @param searchCiNum 搜索内容
     * @return
     */
    public List<OfflineInWarehouseModel> findListByTheLastFourPhone(String phone, String searchCiNum) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        selectParams.put("phone", searchCiNum);
        // The same two-key map as the exact phone search goes to queryByLikeParams, sorted on
        // createTime with the flag set to true.
        return queryByLikeParams(selectParams, "createTime", true);
    }

    /**
     * 按运单号查询数据
     *
     * @param phone       电话
     * @param searchCiNum 搜索内容
     * @return
     */
    public List<OfflineInWarehouseModel> findListByWaybill(String phone, String searchCiNum) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        // This is an exact match on shipmentId, scoped to the agent phone.
        selectParams.put("shipmentId", searchCiNum);
        return queryByParams(selectParams);
    }

    /**
     * 获取所有的数据
     *
     * @param phone 电话
     * @return
     */
    public List<OfflineInWarehouseModel> getAllByPhone(String phone) {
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
        // The full list is loaded only to take its size; an empty result reports 0.
        List<OfflineInWarehouseModel> offlineInWarehouseList = queryByParams(selectParams);
        if (CollectionUtils.isEmpty(offlineInWarehouseList)) {
            return 0;
        } else {
            return offlineInWarehouseList.size();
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
    public List<OfflineInWarehouseModel> getWaitForList(String phone, long index) throws SQLException {
        List<OfflineInWarehouseModel> offlineList;
        QueryBuilder<OfflineInWarehouseModel, Integer> queryBuilder = mDao.queryBuilder();
        Where<OfflineInWarehouseModel, Integer> where = queryBuilder.where();
        where.eq("agentPhone", phone);
        // The newest pending rows come first, 15 at a time. index is a row offset, so index 15
        // returns the 16th to 30th newest rows. SQLException is passed on to the caller.
        queryBuilder.orderBy("createTime", false).limit(15L).offset(index);
        offlineList = queryBuilder.query();
        return offlineList;
    }

    /**
     * 运单是否发送过
     *
     * @param phone 电话
     * @param id    运单号
     * @return
     */
    public boolean hasSendScan(String phone, String id) {
        Map<String, Object> selectParams = new HashMap<>();
        // Unlike the out-of-warehouse tables, this check is scoped to the agent phone, so the same
        // shipment stored under another agent is not counted.
        selectParams.put("agentPhone", phone);
        selectParams.put("shipmentId", id);
        List<OfflineInWarehouseModel> allMsgList = queryByParams(selectParams);
        return !CollectionUtils.isEmpty(allMsgList);
    }
}
