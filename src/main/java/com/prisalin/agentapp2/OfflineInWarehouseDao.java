/*
 * Wraps OfflineInWarehouseService under shorter names for parcels saved offline during warehouse
 * entry. Each method forwards straight to one service call with no checks of its own, and getCount
 * and countPendingSync are the same call.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.database.bean.OfflineInWarehouseModel;
import com.prisalin.agentapp2.function.database.service.OfflineInWarehouseService;

import java.util.List;

/**
 * 离线入库：本机保存、待同步的运单
 */
public class OfflineInWarehouseDao extends OfflineInWarehouseService {

    /** 换成该登录账号的数据 */
    public void setUser(UserInfo user) {
        // Only phone, agentId and userId are copied into the service's own UserInfo type. No other
        // field of the app's UserInfo reaches the service.
        com.prisalin.modulemarketbase.base.UserInfo info = new com.prisalin.modulemarketbase.base.UserInfo();
        info.phone = user.phone;
        info.agentId = user.agentId;
        info.userId = user.userId;
        setUserInfo(info);
    }

    public boolean insert(String shipmentId, String company, String phone, String name, String pickUpCode,
                          String udf3, String udf4, String isFirstUser, String isUpDoorUser,
                          String isToLogisticsRecord, String fastArrive, String address,
                          String smsTemplateId, String ydUserId) {
        // Arguments pass through in the same order, so callers must keep the fourteen string
        // positions of the service method.
        return addOfflineInWarehouseItem(shipmentId, company, phone, name, pickUpCode, udf3, udf4, isFirstUser,
                isUpDoorUser, isToLogisticsRecord, fastArrive, address, smsTemplateId, ydUserId);
    }

    public boolean exists(String shipmentId) {
        return hasSendScan(shipmentId);
    }

    public int getCount() {
        return getWaitForCount();
    }

    public int countPendingSync() {
        return getWaitForCount();
    }

    /** null：本账号的全部；否则不限账号 */
    public List<OfflineInWarehouseModel> findByAgentPhone(String filter) {
        return getAllByPhone(filter);
    }

    public List<OfflineInWarehouseModel> getWaitList(int start) {
        // start is handed to the service unchanged, and the service decides how it pages.
        return getWaitForList(start);
    }

    public List<OfflineInWarehouseModel> search(String keyword) {
        return findListAll(keyword);
    }

    public boolean updatePhone(String shipmentId, String phone) {
        return changePhoneByShipId(shipmentId, phone);
    }

    /** 取件码为货架号加编号 */
    public boolean updatePickUpCode(String shipmentId, String shelfNumber, String code) {
        // The shelf number and the code go to the service as separate parts of the pick-up code.
        return changeCodeByShipId(shipmentId, shelfNumber, code);
    }

    public boolean deleteByShipmentId(String shipmentId) {
        return deleteByShipId(shipmentId);
    }
}
