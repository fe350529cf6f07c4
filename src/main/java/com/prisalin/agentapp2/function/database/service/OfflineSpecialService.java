/*
 * Keeps offline records of special parcels in a local table. Each record carries recipient, pickup
 * and flag fields plus an extra code. Finders, phone and code edits, deletes, counts and the
 * pending list all pass the agent phone from userInfo as their first argument, limiting them to
 * that agent's rows. userInfo is loaded from SPManager when the service is built and can be
 * swapped with setUserInfo. New rows take their agent fields from a fresh SPManager read rather
 * than from userInfo.
 */
package com.prisalin.agentapp2.function.database.service;

import com.prisalin.agentapp2.function.database.bean.OfflineSpecialModel;
import com.prisalin.agentapp2.function.database.dao.OfflineSpecialDao;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OfflineSpecialService {

    private OfflineSpecialDao offlineSpecialDao;

    /**
     * Its phone decides which agent's rows each scoped method reads, edits or deletes.
     */
    private UserInfo userInfo;

    public OfflineSpecialService(){
        offlineSpecialDao = new OfflineSpecialDao();

        userInfo = SPManager.getUser();
    }


    public void setUserInfo(UserInfo userInfo){
        this.userInfo = userInfo;
    }

    /**
     * 通过手机号查询集合
     */
    public List<OfflineSpecialModel> findListByPhone(String phone){
        // Searches by recipient phone inside the current agent's records; the DAO receives the
        // agent phone first.
        return offlineSpecialDao.findListByPhone(userInfo.phone, phone);
    }

    public boolean changePhoneByShipId(String shipId, String newPhone){
        // The record is located by agent phone and shipment id; the DAO's success flag is passed
        // back.
        return offlineSpecialDao.changePhone(userInfo.phone, shipId, newPhone);
    }

    /**
     * 通过手机尾号查询集合
     */
    public List<OfflineSpecialModel> findListByTheLastFourPhone(String lastFourPhone){
        return offlineSpecialDao.findListByTheLastFourPhone(userInfo.phone, lastFourPhone);
    }

    /**
     * 通过运单号查询集合
     */
    public List<OfflineSpecialModel> findListByWaybill(String waybill){
        return offlineSpecialDao.findListByWaybill(userInfo.phone, waybill);
    }

    /**
     * 通过取货码查询集合
     */
    public List<OfflineSpecialModel> findListByCode(String code){
        return offlineSpecialDao.findListByCode(userInfo.phone, code);
    }
    /**
     * 查找所有数据
     */
    public List<OfflineSpecialModel> findListAll(String keyword){
        return offlineSpecialDao.findListAll(userInfo.phone, keyword);
    }

    public boolean changeCodeByShipId(String shipId, String oldCode, String newCode){
        // Passes both the existing and the new pickup code, so the DAO can see the value being
        // replaced.
        return offlineSpecialDao.changeCode(userInfo.phone, shipId, oldCode, newCode);
    }

    /**
     * 存入本地
     */
    public boolean addOfflineSpecialItem(String shipmentId,
                                             String company,
                                             String phone,
                                             String name,
                                             String pickUpCode,
                                             String udf3,
                                             String udf4,
                                             String isFirstUser,
                                             String isUpDoorUser,
                                             String isToLogisticsRecord,
                                             String fastArrive,
                                             String address,
                                             String smsTemplateId,
                                             String ydUserId,
                                             String code
    ){
        OfflineSpecialModel model = new OfflineSpecialModel();
        // A fresh SPManager read, so setUserInfo has no effect on the agent phone, agent id or
        // user id stored on new rows.
        UserInfo currentUserInfo = SPManager.getUser();
        model.setAgentPhone(currentUserInfo.phone);
        model.setAgentId(currentUserInfo.agentId);
        model.setUserId(currentUserInfo.userId);
        model.setShipmentId(shipmentId);
        model.setCompany(company);
        model.setPhone(phone);
        model.setName(name);
        model.setUDF3(udf3);
        model.setUDF4(udf4);
        model.setPickUpCode(pickUpCode);
        model.setCreateTime(DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMDHMS));
        model.setIsFirstUser(isFirstUser);
        model.setIsUpDoorUser(isUpDoorUser);
        model.setIsToLogisticsRecord(isToLogisticsRecord);
        model.setFastArrive(fastArrive);
        model.setAddress(address);
        model.setSmsTemplateId(smsTemplateId);
        model.setYdUserId(ydUserId);
        // code is stored apart from pickUpCode; the two are separate fields on the model.
        model.setCode(code);
        return offlineSpecialDao.create(model);
    }

    public boolean deleteByShipId(String shipId){
        return offlineSpecialDao.deleteByShipId(userInfo.phone, shipId);
    }

    public List<OfflineSpecialModel> getAllByPhone(String filter){
        // A null filter means the current agent; any other value, empty or not, queries with an
        // empty phone, and its content is not used further.
        String currentPhone = filter == null ? userInfo.phone : "";
        return offlineSpecialDao.getAllByPhone(currentPhone);
    }

    public void deleteAllByPhone(){
        // Removes only the current agent's rows.
        offlineSpecialDao.deleteAllByPhone(userInfo.phone);
    }

    /**
     * 获取未完成的离线扫描运单数量
     */
    public int getWaitForCount(){
        return offlineSpecialDao.getWaitForCount(userInfo.phone);
    }

    /**
     * 获取未完成的离线扫描运单数据
     */
    public List<OfflineSpecialModel> getWaitForList(long limit){
        List<OfflineSpecialModel> waitModelList = new ArrayList<>();
        try {
            // When this throws SQLException, the trace is printed and the empty list created above
            // is returned.
            waitModelList = offlineSpecialDao.getWaitForList(userInfo.phone, limit);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return waitModelList;
    }

    /**
     * 验证是否已发送过
     * @return  false - 没有发送过 ， true - 已经发送过
     */
    public boolean hasSendScan(String shipId){
        // Requires both the current agent phone and the shipment id.
        return offlineSpecialDao.hasSendScan(userInfo.phone, shipId);
    }

    public void update(OfflineSpecialModel model){
        // Writes the whole model back through the DAO; nothing in this class checks the result.
        offlineSpecialDao.update(model);
    }
}
