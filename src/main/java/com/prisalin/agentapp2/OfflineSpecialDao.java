/*
 * Wraps OfflineSpecialService for special parcels saved offline during warehouse entry. Each
 * method forwards straight to one service call. Some are the same call under two names: queryList
 * and findByAgentPhone, and delete and deleteByShipmentId.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.database.bean.OfflineSpecialModel;
import com.prisalin.agentapp2.function.database.service.OfflineSpecialService;

import java.util.List;

/**
 * 离线入库的特殊件：本机保存、待同步的运单
 */
public class OfflineSpecialDao extends OfflineSpecialService {

    /** 换成该登录账号的数据 */
    public void setUser(UserInfo user) {
        // Only phone, agentId and userId are copied into the service's own UserInfo type. No other
        // field reaches the service.
        com.prisalin.modulemarketbase.base.UserInfo info = new com.prisalin.modulemarketbase.base.UserInfo();
        info.phone = user.phone;
        info.agentId = user.agentId;
        info.userId = user.userId;
        setUserInfo(info);
    }

    public boolean insert(String shipmentId, String company, String phone, String name, String pickUpCode,
                          String udf3, String udf4, String isFirstUser, String isUpDoorUser,
                          String isToLogisticsRecord, String fastArrive, String address,
                          String smsTemplateId, String ydUserId, String code) {
        // Same argument order as the service method, with code as the fifteenth string.
        return addOfflineSpecialItem(shipmentId, company, phone, name, pickUpCode, udf3, udf4, isFirstUser,
                isUpDoorUser, isToLogisticsRecord, fastArrive, address, smsTemplateId, ydUserId, code);
    }

    public boolean exists(String shipmentId) {
        return hasSendScan(shipmentId);
    }

    public int getCount() {
        return getWaitForCount();
    }

    /** null：本账号的全部；否则不限账号 */
    public List<OfflineSpecialModel> queryList(String filter) {
        return getAllByPhone(filter);
    }

    public List<OfflineSpecialModel> findByAgentPhone(String filter) {
        return getAllByPhone(filter);
    }

    public List<OfflineSpecialModel> queryPage(int start) {
        // start goes to the service unchanged.
        return getWaitForList(start);
    }

    public List<OfflineSpecialModel> queryByCode(String code) {
        return findListByCode(code);
    }

    public boolean delete(String shipmentId) {
        return deleteByShipId(shipmentId);
    }

    public boolean deleteByShipmentId(String shipmentId) {
        return deleteByShipId(shipmentId);
    }
}
