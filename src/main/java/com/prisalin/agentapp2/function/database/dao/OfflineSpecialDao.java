/*
 * Holds offline special-case records per agent phone and shipment. Its operations mirror the
 * in-warehouse table: changing the pickup code or receiver phone, deleting one or all rows,
 * searching exactly or by like queries, paging pending rows for upload and checking for an
 * existing shipment. Edits and single deletes act on the first row that matches both agentPhone
 * and shipmentId.
 */
package com.prisalin.agentapp2.function.database.dao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.database.bean.OfflineSpecialModel;
import com.prisalin.modulemarketbase.database.BaseDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：离线特殊数据记录表<br>
 */
public class OfflineSpecialDao extends BaseDao<OfflineSpecialModel> {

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
        // A missing row gives false without any write, so the caller can tell a miss from a failed
        // update only through other means.
        List<OfflineSpecialModel> offlineSpecialList = queryByParams(selectParams);
        if (CollectionUtils.isEmpty(offlineSpecialList)) {
            return false;
        }
        OfflineSpecialModel offlineSpecialModel = offlineSpecialList.get(0);
        // The pickup code is the concatenation of UDF3 and UDF4. For example, "B" and "07" store
        // "B07". It is set together with the two parts so that searching by pickup code matches
        // what the parts hold.
        offlineSpecialModel.setPickUpCode(UDF3 + UDF4);
        offlineSpecialModel.setUDF3(UDF3);
        offlineSpecialModel.setUDF4(UDF4);
        return update(offlineSpecialModel);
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
        List<OfflineSpecialModel> offlineSpecialList = queryByParams(selectParams);
        if (CollectionUtils.isEmpty(offlineSpecialList)) {
            return false;
        }
        OfflineSpecialModel offlineSpecialModel = offlineSpecialList.get(0);
        // Only the receiver phone field is replaced; the row stays under the same agentPhone and
        // shipmentId.
        offlineSpecialModel.setPhone(phone);
        //修改离线信息
        return update(offlineSpecialModel);
    }

    /**
     * 删除该电话下的所有运单数据
     *
     * @param phone
     */
    public void deleteAllByPhone(String phone) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        // All rows for the agent phone are removed through deleteList. An empty result returns
        // early without calling it.
        List<OfflineSpecialModel> offlineQuickSignList = queryByParams(selectParams);
        if (CollectionUtils.isEmpty(offlineQuickSignList)) {
            return;
        }
        deleteList(offlineQuickSignList);
    }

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
        // When several rows match, only get(0) is deleted; the others remain and still count in
        // getWaitForCount.
        List<OfflineSpecialModel> offlineSpecialList = queryByParams(selectParams);
        if (CollectionUtils.isEmpty(offlineSpecialList)) {
            return false;
        }
        return delete(offlineSpecialList.get(0));

    }

    /**
     * 按条件模糊查询数据
     *
     * @param phone       电话
     * @param searchCiNum 搜索内容
     * @return
     */
    public List<OfflineSpecialModel> findListAll(String phone, String searchCiNum) {
        // Matching and sort are left to the inherited queryByLikeAllParams, here sorted on
        // createTime with the flag set to true.
        return queryByLikeAllParams(phone, searchCiNum, "createTime", true);
    }

    /**
     * 按取货码查询数据
     *
     * @param phone       电话
     * @param searchCiNum 搜索内容
     * @return
     */
    public List<OfflineSpecialModel> findListByCode(String phone, String searchCiNum) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        // This exact pickup-code search only finds codes written as the UDF3 and UDF4
        // concatenation.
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
    public List<OfflineSpecialModel> findListByPhone(String phone, String searchCiNum) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        // This is an exact receiver-phone match within one agent's rows.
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
    public List<OfflineSpecialModel> findListByTheLastFourPhone(String phone, String searchCiNum) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        selectParams.put("phone", searchCiNum);
        // The search text goes to queryByLikeParams rather than queryByParams, so partial phone
        // input is matched by the inherited like logic.
        return queryByLikeParams(selectParams, "createTime", true);
    }

    /**
     * 按运单号查询数据
     *
     * @param phone       电话
     * @param searchCiNum 搜索内容
     * @return
     */
    public List<OfflineSpecialModel> findListByWaybill(String phone, String searchCiNum) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        // This is an exact waybill match, scoped to the agent phone.
        selectParams.put("shipmentId", searchCiNum);
        return queryByParams(selectParams);
    }

    /**
     * 获取所有的数据
     *
     * @param phone 电话
     * @return
     */
    public List<OfflineSpecialModel> getAllByPhone(String phone) {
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
        // The count is the size of the full list for the phone; an empty result gives 0.
        List<OfflineSpecialModel> offlineSpecialList = queryByParams(selectParams);
        if (CollectionUtils.isEmpty(offlineSpecialList)) {
            return 0;
        } else {
            return offlineSpecialList.size();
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
    public List<OfflineSpecialModel> getWaitForList(String phone, long index) throws SQLException {
        List<OfflineSpecialModel> offlineSpecialList;
        QueryBuilder<OfflineSpecialModel, Integer> queryBuilder = mDao.queryBuilder();
        Where<OfflineSpecialModel, Integer> where = queryBuilder.where();
        where.eq("agentPhone", phone);
        // With ascending false on createTime, the newest rows come first, 15 per call, starting
        // after index rows. index 0 returns the 15 newest rows.
        queryBuilder.orderBy("createTime", false).limit(15L).offset(index);
        offlineSpecialList = queryBuilder.query();
        return offlineSpecialList;
    }

    /**
     * 运单号是否发送过
     *
     * @param phone 电话
     * @param id    运单号
     * @return
     */
    public boolean hasSendScan(String phone, String id) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        // Both agentPhone and shipmentId must match, so the check only covers the given agent's
        // rows.
        selectParams.put("shipmentId", id);
        List<OfflineSpecialModel> allMsgList = queryByParams(selectParams);
        return !CollectionUtils.isEmpty(allMsgList);
    }
}
