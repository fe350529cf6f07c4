/*
 * Gives the waiting-to-send table's service calls shorter names and adds an in-memory set of ship
 * ids for the current scan round. The set and the table are separate: isDuplicate sees only ids
 * checked since reset, while exists asks the stored table. setUser hands the account to the
 * service for the table queries.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.database.service.WaitForSendService;
import com.prisalin.agentapp2.function.mine.net.SelectKdyByAgentNewRes;
import com.prisalin.modulemarketbase.base.UserInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本机待发送（已扫描未入库）运单表的查询与修改，以及一轮扫描中的重复单号检查
 */
public class DuplicateChecker extends WaitForSendService {

    /** 本轮已扫描的运单号，reset 时清空 */
    private final Set<String> scanned = new HashSet<>();

    /** 本轮扫过该单号则为重复；否则记下它 */
    public boolean isDuplicate(String shipId) {
        // Set.add returns false when the id is already present, so one call both tests and records
        // it. A null id is recorded like any other.
        return !scanned.add(shipId);
    }

    public void reset() {
        scanned.clear();
    }

    public boolean insert(String shipId, String company, String phone, String name, String code, String udf2,
                          String wayId, String isFirstUser, String isUpDoorUser, String isToLogisticsRecord,
                          String fastArrive, String altMobile, String smsTemplateId, String ydUserId,
                          SelectKdyByAgentNewRes.Response.DataBean dataBean) {
        return addWaitForSendItem(shipId, company, phone, name, code, udf2, wayId, isFirstUser, isUpDoorUser,
                isToLogisticsRecord, fastArrive, altMobile, smsTemplateId, ydUserId, dataBean);
    }

    public boolean exists(String shipId) {
        return hasSendScan(shipId);
    }

    /** 换成该登录账号的数据 */
    public void setUser(com.prisalin.agentapp2.UserInfo user) {
        // Copies only phone, agentId and userId into the base module's UserInfo; its other fields
        // keep their defaults.
        UserInfo info = new UserInfo();
        info.phone = user.phone;
        info.agentId = user.agentId;
        info.userId = user.userId;
        setUserInfo(info);
    }

    public List<WaitForModel> getAll() {
        return getAllByPhone();
    }

    public List<WaitForModel> getWaitForList() {
        return getAllByPhone();
    }

    public int getCount() {
        return getWaitForCount();
    }

    /**
     * getCount, getScannedCount and getTotalCount all return the same stored count.
     */
    public int getScannedCount() {
        return getWaitForCount();
    }

    public int getTotalCount() {
        return getWaitForCount();
    }

    /** 已分配取件码的单数 */
    public int getUsedCount() {
        int count = 0;
        for (WaitForModel model : getAllByPhone()) {
            // Counts rows with a non-empty pick-up code, reading the whole list on each call.
            if (StringUtils.isNotEmpty(model.getPickUpCode())) {
                count++;
            }
        }
        return count;
    }

    public List<WaitForModel> findByPickCode(String pickCode) {
        return findListByPickCode(pickCode);
    }

    public boolean update(WaitForModel model) {
        return changeWaitForModel(model);
    }

    public void updateAll(List<WaitForModel> list) {
        for (WaitForModel model : list) {
            // Changes rows one at a time; no result is returned for the list.
            changeWaitForModel(model);
        }
    }

    /** 已有该单号则修改，否则新增 */
    public boolean save(WaitForModel model) {
        // The || short-circuits: the insert runs only when the change returns false, and the
        // result is true if either step succeeded.
        return changeWaitForModel(model) || addWaitForList(Collections.singletonList(model));
    }

    public boolean updatePhone(String shipId, String phone) {
        return changePhoneByShipId(shipId, phone);
    }

    /** 取件码为货架号加编号 */
    public boolean updatePickUpCode(String shipId, String shelfNumber, String code) {
        return changeCodeByShipId(shipId, shelfNumber, code);
    }

    public boolean deleteByShipmentId(String shipId) {
        return deleteByShipId(shipId);
    }

    public boolean deleteAll(List<WaitForModel> list) {
        return deleteSelectedItems(list);
    }

    public void clear() {
        // Empties the stored rows; the in-memory scan set is untouched, which only reset clears.
        deleteAllByPhone();
    }
}
