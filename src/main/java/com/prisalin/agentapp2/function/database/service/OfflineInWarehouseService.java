/*
 * Stores offline in-warehouse parcel records on the device. Records can be looked up by recipient
 * phone, phone tail, waybill, pickup code or keyword, and a record's phone or pickup code can be
 * changed. Queries, edits and deletes pass the agent phone from userInfo first, so each call works
 * on that agent's rows. userInfo comes from SPManager at construction and may be replaced through
 * setUserInfo. addOfflineInWarehouseItem creates records, and getWaitForCount and getWaitForList
 * count and list the unfinished ones.
 */
package com.prisalin.agentapp2.function.database.service;

import com.prisalin.agentapp2.function.database.bean.OfflineInWarehouseModel;
import com.prisalin.agentapp2.function.database.dao.OfflineInWarehouseDao;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OfflineInWarehouseService {

    private OfflineInWarehouseDao offlineInWarehouseDao;

    /**
     * Read on each scoped call. The agent fields of new records come from SPManager instead (see
     * addOfflineInWarehouseItem).
     */
    private UserInfo userInfo;

    public OfflineInWarehouseService(){
        offlineInWarehouseDao = new OfflineInWarehouseDao();

        userInfo = SPManager.getUser();
    }


    public void setUserInfo(UserInfo userInfo){
        this.userInfo = userInfo;
    }

    /**
     * 通过手机号查询集合
     */
    public List<OfflineInWarehouseModel> findListByPhone(String phone){
        // The first argument is the current agent phone and the second the recipient phone
        // searched for; each finder below keeps this agent-first order.
        return offlineInWarehouseDao.findListByPhone(userInfo.phone, phone);
    }

    /**
     * 通过手机尾号查询集合
     */
    public List<OfflineInWarehouseModel> findListByTheLastFourPhone(String lastFourPhone){
        return offlineInWarehouseDao.findListByTheLastFourPhone(userInfo.phone, lastFourPhone);
    }

    public boolean changePhoneByShipId(String shipId, String newPhone){
        // Identifies the record by agent phone plus shipment id, then sets its recipient phone to
        // newPhone. The DAO's boolean is returned unchanged.
        return offlineInWarehouseDao.changePhone(userInfo.phone, shipId, newPhone);
    }

    /**
     * 通过运单号查询集合
     */
    public List<OfflineInWarehouseModel> findListByWaybill(String waybill){
        return offlineInWarehouseDao.findListByWaybill(userInfo.phone, waybill);
    }

    /**
     * 通过取货码查询集合
     */
    public List<OfflineInWarehouseModel> findListByCode(String code){
        return offlineInWarehouseDao.findListByCode(userInfo.phone, code);
    }
    /**
     * 查找所有数据
     */
    public List<OfflineInWarehouseModel> findListAll(String keyword){
        return offlineInWarehouseDao.findListAll(userInfo.phone, keyword);
    }

    public boolean changeCodeByShipId(String shipId, String oldCode, String newCode){
        // The current code and the replacement code are both handed to the DAO, together with the
        // agent phone and shipment id.
        return offlineInWarehouseDao.changeCode(userInfo.phone, shipId, oldCode, newCode);
    }

    /**
     * 存入本地
     */
    public boolean addOfflineInWarehouseItem(String shipmentId,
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
                                      String ydUserId
    ){
        OfflineInWarehouseModel offlineInWarehouseModel = new OfflineInWarehouseModel();
        // Re-reads the user from SPManager instead of using the userInfo field, so a user set
        // through setUserInfo does not change the agent phone, agent id or user id saved here.
        UserInfo currentUserInfo = SPManager.getUser();
        offlineInWarehouseModel.setAgentPhone(currentUserInfo.phone);
        offlineInWarehouseModel.setAgentId(currentUserInfo.agentId);
        offlineInWarehouseModel.setUserId(currentUserInfo.userId);
        offlineInWarehouseModel.setShipmentId(shipmentId);
        offlineInWarehouseModel.setCompany(company);
        offlineInWarehouseModel.setPhone(phone);
        offlineInWarehouseModel.setName(name);
        offlineInWarehouseModel.setUDF3(udf3);
        offlineInWarehouseModel.setUDF4(udf4);
        offlineInWarehouseModel.setPickUpCode(pickUpCode);
        // The create time is the current time, formatted with DateFormatUtils' year-to-second
        // pattern.
        offlineInWarehouseModel.setCreateTime(DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMDHMS));
        offlineInWarehouseModel.setIsFirstUser(isFirstUser);
        offlineInWarehouseModel.setIsUpDoorUser(isUpDoorUser);
        offlineInWarehouseModel.setIsToLogisticsRecord(isToLogisticsRecord);
        offlineInWarehouseModel.setFastArrive(fastArrive);
        offlineInWarehouseModel.setAddress(address);
        offlineInWarehouseModel.setSmsTemplateId(smsTemplateId);
        offlineInWarehouseModel.setYdUserId(ydUserId);
        return offlineInWarehouseDao.create(offlineInWarehouseModel);
    }

    public boolean deleteByShipId(String shipId){
        return offlineInWarehouseDao.deleteByShipId(userInfo.phone, shipId);
    }

    public List<OfflineInWarehouseModel> getAllByPhone(String filter){
        // Only a null filter selects the current agent. Any non-null value, such as "" or "abc",
        // queries with an empty phone instead, and the filter's text is otherwise ignored.
        String currentPhone = filter == null ? userInfo.phone : "";
        return offlineInWarehouseDao.getAllByPhone(currentPhone);
    }

    public void deleteAllByPhone(){
        // Removes every record saved under the current agent phone; other agents' rows are
        // untouched.
        offlineInWarehouseDao.deleteAllByPhone(userInfo.phone);
    }

    /**
     * 获取未完成的离线扫描运单数量
     */
    public int getWaitForCount(){
        return offlineInWarehouseDao.getWaitForCount(userInfo.phone);
    }

    /**
     * 获取未完成的离线扫描运单数据
     */
    public List<OfflineInWarehouseModel> getWaitForList(long limit){
        List<OfflineInWarehouseModel> waitModelList = new ArrayList<>();
        try {
            // An SQLException is printed and an empty list is returned instead of null.
            waitModelList = offlineInWarehouseDao.getWaitForList(userInfo.phone, limit);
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
        // Scoped by the current agent's phone as well as the shipment id.
        return offlineInWarehouseDao.hasSendScan(userInfo.phone, shipId);
    }

    public void update(OfflineInWarehouseModel model){
        offlineInWarehouseDao.update(model);
    }

    /**
     * 按指定代理手机号删除运单
     */
    public boolean deleteByShipId(String shipId, String agentPhone){
        // Lets a caller remove a row saved under another agent's phone. The DAO takes agentPhone
        // before shipId, the reverse of this method's parameter order.
        return offlineInWarehouseDao.deleteByShipId(agentPhone, shipId);
    }
}
