/*
 * Reads agent direct records by passing a column-to-value filter map to the inherited
 * queryByParams. The filter keys are agentPhone plus batchNo, hasScan or shipmentId. hasSendScan
 * runs two queries that differ only in the hasScan value and turns their combined result into a
 * yes or no answer.
 */
package com.prisalin.agentapp2.function.database.dao;

import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.database.bean.AgentDirectRecordsBeanModel;
import com.prisalin.modulemarketbase.database.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentDirectRecordsDao extends BaseDao<AgentDirectRecordsBeanModel> {
    /**
     * 获取所有的数据
     *
     * @param phone    电话
     * @param batchNum 代理点信息-batchNum
     * @return
     */
    public List<AgentDirectRecordsBeanModel> getAllByPhone(String phone, String batchNum) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        selectParams.put("batchNo", batchNum);
        return queryByParams(selectParams);
    }

    /**
     * 通过状态获得所有的数据
     *
     * @param phone    电话
     * @param batchNum 代理点信息-batchNum
     * @param state    运单状态
     * @return
     */
    public List<AgentDirectRecordsBeanModel> getAllByState(String phone, String batchNum, int state) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        selectParams.put("batchNo", batchNum);
        // The state goes into hasScan as a boxed int, so the caller must pass the same numeric
        // code the table stores.
        selectParams.put("hasScan", state);
        return queryByParams(selectParams);
    }

    /**
     * 运单是否发送过
     * @param phone
     * @param id
     * @return true:发送过
     */
    public boolean hasSendScan(String phone, String id) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("agentPhone", phone);
        selectParams.put("shipmentId", id);
        selectParams.put("hasScan", 1);
        List<AgentDirectRecordsBeanModel> bubbleAllMsgList = queryByParams(selectParams);
        // The same map is reused, so putting 3 replaces the earlier 1 under hasScan and the second
        // query differs only in state. The method returns true when a row has either state. For
        // example, a shipment whose only row has hasScan 2 gives two empty lists and false.
        selectParams.put("hasScan", 3);
        List<AgentDirectRecordsBeanModel> sendScanList = queryByParams(selectParams);
        sendScanList.addAll(bubbleAllMsgList);
        return !CollectionUtils.isEmpty(sendScanList);
    }
}
