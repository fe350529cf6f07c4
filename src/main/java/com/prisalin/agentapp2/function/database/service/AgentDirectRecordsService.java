/*
 * Stores and queries direct-record rows for the logged-in user. Server package details become
 * AgentDirectRecordsBeanModel rows, and every read and write is delegated to
 * AgentDirectRecordsDao. The user is read from SPManager once, when the service is built, and its
 * phone is stamped on new rows and scopes the queries.
 */
package com.prisalin.agentapp2.function.database.service;

import com.prisalin.agentapp2.function.database.bean.AgentDirectRecordsBeanModel;
import com.prisalin.agentapp2.function.database.dao.AgentDirectRecordsDao;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.PackageDetailRes;
import com.prisalin.modulemarketbase.manager.SPManager;

import java.util.ArrayList;
import java.util.List;

public class AgentDirectRecordsService {

    private UserInfo userInfo;
    private AgentDirectRecordsDao agentDirectRecordsDao;

    /**
     * A service built before a login change keeps the old user's phone for all later calls.
     */
    public AgentDirectRecordsService() {
        this.userInfo = SPManager.getUser();
        this.agentDirectRecordsDao = new AgentDirectRecordsDao();
    }

    /**
     * Returns the dao's createBatch result. When no entry was scanned, the list passed on is
     * empty.
     */
    public boolean addBatchData(List<PackageDetailRes.Response.DataBean.AgentDirectRecordsBean> agentDirectRecordsBeans,String batchNo) {
        List<AgentDirectRecordsBeanModel> agentDirectRecordsBeanModels = new ArrayList<>();
        for (PackageDetailRes.Response.DataBean.AgentDirectRecordsBean agentDirectRecordsBean: agentDirectRecordsBeans) {
            // Entries whose scan value is 0 are skipped and never stored.
            if(agentDirectRecordsBean.getScan() == 0) continue;
            AgentDirectRecordsBeanModel bean = new AgentDirectRecordsBeanModel();
            bean.setAgentPhone(userInfo.phone);
            bean.setBatchNo(batchNo);
            // New rows always start with hasScan set to 2; only the ship id is taken from the
            // server entry.
            bean.setHasScan(2);
            bean.setShipmentId(agentDirectRecordsBean.getShipId());;
            agentDirectRecordsBeanModels.add(bean);
        }
        return agentDirectRecordsDao.createBatch(agentDirectRecordsBeanModels);
    }

    public boolean addDataItem(AgentDirectRecordsBeanModel agentDirectRecordsBeanModel) {
        return agentDirectRecordsDao.create(agentDirectRecordsBeanModel);
    }

    public boolean delete(AgentDirectRecordsBeanModel agentDirectRecordsBeanModel) {
        return agentDirectRecordsDao.delete(agentDirectRecordsBeanModel);
    }

    /**
     * The parameter is a batch number; the phone filter comes from the stored user.
     */
    public List<AgentDirectRecordsBeanModel> getAllByPhone(String  BatchNo) {
        return agentDirectRecordsDao.getAllByPhone(userInfo.phone,BatchNo);
    }

    public List<AgentDirectRecordsBeanModel> getAllByState(String batchNo,int state) {
        return agentDirectRecordsDao.getAllByState(userInfo.phone,batchNo,state);
    }

    public boolean hasSendScan(String shipID) {
        return agentDirectRecordsDao.hasSendScan(userInfo.phone,shipID);
    }

    public boolean update(AgentDirectRecordsBeanModel agentDirectRecordsBeanModel) {
        return agentDirectRecordsDao.update(agentDirectRecordsBeanModel);
    }

    public boolean updateBatch(List<AgentDirectRecordsBeanModel> agentDirectRecordsBeanModels) {
        return agentDirectRecordsDao.updateBatch(agentDirectRecordsBeanModels);
    }

}
