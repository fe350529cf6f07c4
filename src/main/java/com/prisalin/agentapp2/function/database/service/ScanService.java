/*
 * Saves scan records with an upsert: a record is keyed by shipment id, agent phone and scan type.
 * Reads filter by upload state and, optionally, by scan type or shipment id.
 * updateScanListByShipIdOfUploadState marks a record as uploaded. The user is loaded from
 * SPManager once, when the instance is created, and has no setter. So each instance works for the
 * agent who was current at construction.
 */
package com.prisalin.agentapp2.function.database.service;

import com.prisalin.agentapp2.function.database.bean.ScanModel;
import com.prisalin.agentapp2.function.database.dao.ScanDao;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;

import java.util.List;

/**
 * 扫描数据存取的服务类
 */
public class ScanService {
    private ScanDao dao = new ScanDao();
    /**
     * Captured at field initialisation; a later change of user in SPManager is not seen by this
     * instance.
     */
    private UserInfo userInfo = SPManager.getUser();

    /***
     * 功能描述:扫描数据录入
     */
    public boolean addScanList(ScanModel scanModel) {
        // Matches on shipment id, current agent phone and scan type, so the same shipment can have
        // one row per scan type.
        List<ScanModel> queryScanListByShipID = dao.findScanListByShipID(scanModel.getShipID(), userInfo.phone, scanModel.getScanType());
        if (ListUtils.isEmpty(queryScanListByShipID)) {
            if (dao.create(scanModel)) {
                LogUtils.v("扫描数据添加成功");
            } else {
                LogUtils.v("扫描数据添加失败");
                return false;
            }
        } else {
            //如果存在,设置id后更新
            scanModel.setId(queryScanListByShipID.get(0).getId());
            // Only the update path sets an update time; newly created rows keep whatever the
            // caller put in the model.
            scanModel.setUpdateTime(DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMDHMS));
            if (dao.update(scanModel)) {
                LogUtils.v("扫描数据更新成功");
            } else {
                LogUtils.v("扫描数据更新失败");
                return false;
            }
        }
        // Returns true only when the create or update worked.
        return true;
    }


    /***
     * 根据上传状态及员工手机号查询
     */
    public List<ScanModel> queryScanListByUploadState(int uploadState) {
        return dao.queryScanUploadStatus(uploadState, userInfo.phone);
    }


    /***
     * 根据上传状态及员工手机号查询
     * 根据扫描类型
     */
    public List<ScanModel> queryScanListByUploadStateAndScanType(int uploadState, int scanType) {
        return dao.queryScanUploadStatusAndScanType(uploadState, userInfo.phone, scanType);
    }


    public List<ScanModel> queryScanListByshipIDAndScanType(String shipID, int scanType) {
        return dao.queryScanByShipIDAndScanType(shipID, userInfo.phone, scanType);
    }

    /***
     * 根据运单号更新为已上传状态
     */
    public boolean updateScanListByShipIdOfUploadState(ScanModel scanModel) {
        String currentDate = DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMDHMS);
        // This lookup only checks that a row exists. Unlike addScanList, the found id is not
        // copied, so the update relies on the id the caller's model already holds.
        List<ScanModel> queryScanListByShipID = dao.findScanListByShipID(scanModel.getShipID(), userInfo.phone, scanModel.getScanType());

        if (ListUtils.isEmpty(queryScanListByShipID)) {
            LogUtils.v("查找不到");
            return false;
        } else {
            scanModel.setUpdateTime(currentDate);
            scanModel.setUploadTime(currentDate);
            // Upload time and update time share the same timestamp taken at the start of the
            // method; 1 marks the row as uploaded.
            scanModel.setIsUpload(1);
            if (dao.update(scanModel)) {
                LogUtils.v("扫描数据更新成功");
                return true;
            } else {
                LogUtils.v("扫描数据更新失败");
                return false;
            }
        }


    }
}
