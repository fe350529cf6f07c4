/*
 * Gives the batch-record operations names for what the direct-delivery screens do, and passes each
 * call to the AgentDirectRecordsService method it inherits. Each method returns that method's
 * result unchanged, and the class keeps no state of its own.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.database.bean.AgentDirectRecordsBeanModel;
import com.prisalin.agentapp2.function.database.service.AgentDirectRecordsService;
import com.prisalin.modulemarketbase.bean.PackageDetailRes;

import java.util.List;

/**
 * 直送交接：本机保存的批次运单（当前登录手机号的）
 */
public class BatchRecordDao extends AgentDirectRecordsService {

    /** 该批次的全部运单 */
    public List<AgentDirectRecordsBeanModel> queryByBatchNumber(String batchNumber) {
        // The batch number is passed as getAllByPhone's only argument.
        return getAllByPhone(batchNumber);
    }

    /** 该批次某一扫描状态（hasScan）的运单 */
    public List<AgentDirectRecordsBeanModel> queryByType(String batchNumber, int type) {
        return getAllByState(batchNumber, type);
    }

    /** 服务端返回的批次运单存为未扫描（scan 为 0 的不存） */
    public boolean saveRecords(List<PackageDetailRes.Response.DataBean.AgentDirectRecordsBean> records,
                               String batchNumber) {
        return addBatchData(records, batchNumber);
    }

    /**
     * Writes all the given models back through one updateBatch call, and the boolean is that
     * call's result.
     */
    public boolean saveAll(List<AgentDirectRecordsBeanModel> records) {
        return updateBatch(records);
    }

    /** 任一批次里已有该运单 */
    public boolean exists(String shipmentId) {
        return hasSendScan(shipmentId);
    }

    /**
     * Adds the record as it is, without the exists check.
     */
    public boolean insert(AgentDirectRecordsBeanModel record) {
        return addDataItem(record);
    }
}
