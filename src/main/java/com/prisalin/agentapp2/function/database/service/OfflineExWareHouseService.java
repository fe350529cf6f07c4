/*
 * Keeps two local queues of offline scan records: a main table and an error table. Each row holds
 * a shipment id, an image url, the agent phone and a create time. addOfflineExWarehouseItem stamps
 * and saves new scans through the main DAO. addOfflineExWarehouseErrorItem copies a failed scan,
 * with an error code, into the error DAO. Most reads and deletes are scoped to the phone in
 * userInfo, which is taken from SPManager in the constructor and can be replaced by setUserInfo
 * before later calls.
 */
package com.prisalin.agentapp2.function.database.service;

import android.text.TextUtils;

import com.prisalin.agentapp2.function.database.bean.OfflineExWareHouseErrorModel;
import com.prisalin.agentapp2.function.database.bean.OfflineExWareHouseModel;
import com.prisalin.agentapp2.function.database.dao.OfflineExWareHouseDao;
import com.prisalin.agentapp2.function.database.dao.OfflineExWareHouseErrorDao;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.manager.SPManager;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OfflineExWareHouseService {

    private OfflineExWareHouseDao offlineExWareHouseDao;
    private OfflineExWareHouseErrorDao errorDao;

    /**
     * Shared by every phone-scoped method below. Its phone is read at each call, so calling
     * setUserInfo changes which agent's rows later queries and deletes touch.
     */
    private UserInfo userInfo;

    public OfflineExWareHouseService(){
        offlineExWareHouseDao = new OfflineExWareHouseDao();
        errorDao = new OfflineExWareHouseErrorDao();

        userInfo = SPManager.getUser();
    }

    public void setUserInfo(UserInfo userInfo){
        this.userInfo = userInfo;
    }

    public boolean addOfflineExWarehouseItem(String shipId, String url){
        OfflineExWareHouseModel model = new OfflineExWareHouseModel();
        model.setShipmentId(shipId);
        // Null and empty urls are both stored as an empty string, so the image field this method
        // saves is never null.
        if (TextUtils.isEmpty(url)){
            model.setImageUlr("");
        } else {
            model.setImageUlr(url);
        }
        model.setAgentPhone(userInfo.phone);
        // A new formatter is built on each call. The time has second precision and uses the
        // device's default time zone and locale.
        model.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        return offlineExWareHouseDao.create(model);
    }

    public void updateData(OfflineExWareHouseModel model){
        offlineExWareHouseDao.update(model);
    }

    public boolean deleteByShipId(String shipId){
        return offlineExWareHouseDao.deleteByShipId(userInfo.phone, shipId);
    }

    public boolean deleteByShipIdError(String shipId){
        return errorDao.deleteByShipId(userInfo.phone, shipId);
    }

    public List<OfflineExWareHouseModel> getAllByPhone(){
        return offlineExWareHouseDao.getAllByPhone(userInfo.phone);
    }

    /**
     * 获取未完成的离线扫描运单数量
     */
    public int getWaitForCount(){
        return offlineExWareHouseDao.getWaitForCount(userInfo.phone);
    }

    /**
     * 获取未完成的离线扫描运单数据
     */
    public List<OfflineExWareHouseModel> getWaitForList(long limit){
        // Starts empty so that an SQLException yields an empty list rather than null; a caller
        // cannot tell a failed query from no pending rows.
        List<OfflineExWareHouseModel> waitModelList = new ArrayList<>();
        try {
            waitModelList = offlineExWareHouseDao.getWaitForList(userInfo.phone, limit);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return waitModelList;
    }
    public List<OfflineExWareHouseErrorModel> getErrorExList(long limit){
        List<OfflineExWareHouseErrorModel> waitErrorModelList = new ArrayList<>();
        try {
            waitErrorModelList = errorDao.getWaitForList(userInfo.phone, limit);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return waitErrorModelList;
    }

    public int getErrorWaitForCount(){
        return errorDao.getWaitForCount(userInfo.phone);
    }

    /**
     * 验证是否已发送过
     * @return  false - 没有发送过 ， true - 已经发送过
     */
    public boolean hasSendScan(String shipId){
        // Only the shipment id is passed, so this check is not limited to the current agent's
        // phone.
        return offlineExWareHouseDao.hasSendScan(shipId);
    }


    public List<OfflineExWareHouseModel> queryAllByEmpty(){
        // Passes an empty phone instead of the current agent's, so the result does not depend on
        // userInfo.
        return offlineExWareHouseDao.getAllByPhone("");
    }

    public boolean deleteAll(){
        // Clears only the error table; rows in the main table stay.
        return errorDao.deleteAll();
    }

    /**
     * The error row keeps the original row's create time, not the time of failure. The original
     * row is not removed here, so callers must delete it separately, and the create result is
     * discarded.
     */
    public void addOfflineExWarehouseErrorItem(OfflineExWareHouseModel exModel, int usm6020ErrorCode) {
        OfflineExWareHouseErrorModel model = new OfflineExWareHouseErrorModel();
        model.setAgentPhone(exModel.getAgentPhone());
        model.setCreateTime(exModel.getCreateTime());
        model.setErrorCode(usm6020ErrorCode);
        model.setImageUlr(exModel.getImageUlr());
        model.setShipmentId(exModel.getShipmentId());

        errorDao.create(model);
    }
}
