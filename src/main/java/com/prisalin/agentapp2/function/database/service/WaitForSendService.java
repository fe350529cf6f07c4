/*
 * Creates, finds, edits and deletes the parcels waiting to be sent, held in a local database
 * through WaitForSendDao. The add methods build a WaitForModel from their arguments and from the
 * login read from SPManager, stamp the current time, and hand the model to the DAO. The query,
 * update and delete methods pass the agentId of the userInfo field along with their own arguments.
 * findListByTheLastFourPhone runs two queries and merges them by shipment id. The paged queries
 * catch SQLException and return the list they started with.
 */
package com.prisalin.agentapp2.function.database.service;

import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.database.dao.WaitForSendDao;
import com.prisalin.agentapp2.function.mine.net.SelectKdyByAgentNewRes;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 单号数据库部分操作封装
 */
public class WaitForSendService {

    /**
     * Built with the service; every data method here delegates to it.
     */
    private WaitForSendDao waitForSendDao = new WaitForSendDao();

    /**
     * Captured once, when the service is built. Every query, update and delete below is scoped to
     * this agent's agentId, the key the add methods store. The add methods instead read
     * SPManager.getUser() on each call, so the two can disagree if the login changes after
     * construction.
     */
    private UserInfo userInfo = SPManager.getUser();

    /**
     * 批量保存数据
     *
     * @param list
     */
    public boolean addWaitForList(List<WaitForModel> list) {
        // Passes the list through as given: unlike the single adds, it fills no agent, user or
        // time fields.
        return waitForSendDao.createBatch(list);
    }

    /**
     * 添加新数据
     *
     * @param shipId 运单号
     * @param company 快递公司名
     * @param code 取件码
     * @param phone 收件人电话
     * @param name 收货人姓名
     * @return 保存成 功 返回 true 否则 返回false
     */
    public boolean addWaitForSendItem(String shipId, String company, String phone,
                                      String name, String code, String udf2, String wayId, String isFirstUser,
                                      String isUpDoorUser, String isToLogisticsRecord, String fastArrive,
                                      String altMobile, String smsTemplateId,String ydUserId,
                                      SelectKdyByAgentNewRes.Response.DataBean dataBean) {
        WaitForModel waitForSend = new WaitForModel();
        // The login must be non-null; its phone, agentId and userId become the owner fields of the
        // new row.
        UserInfo user = SPManager.getUser();
        waitForSend.setAgentPhone(user.phone);
        waitForSend.setAgentId(user.agentId);
        waitForSend.setUserId(user.userId);
        waitForSend.setShipmentId(shipId);
        waitForSend.setCompany(company);
        waitForSend.setPhone(phone);
        // Price, courier name and courier id are set only when a courier record is given; with
        // null they keep the model's defaults.
        if (null!=dataBean) {
            waitForSend.setSettlementAmount(dataBean.getUnitPrice());//结算金额
            waitForSend.setKdyName(dataBean.getCourierName());//快递员名称
            waitForSend.setKdyId(dataBean.getCourierId());//快递员id
        }
        waitForSend.setName(name);
        waitForSend.setPickUpCode(code);
        waitForSend.setUDF2(udf2);
        waitForSend.setUDF3(wayId);
        // Creation time is stored as text formatted with the dateFormatYMDHMS pattern.
        String now = DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMDHMS);
        waitForSend.setCreateTime(now);
        waitForSend.setIsFirstUser(isFirstUser);
        waitForSend.setIsUpDoorUser(isUpDoorUser);
        waitForSend.setIsToLogisticsRecord(isToLogisticsRecord);
        waitForSend.setFastArrive(fastArrive);
        // The altMobile argument goes into the model's address field.
        waitForSend.setAddress(altMobile);
        waitForSend.setSmsTemplateId(smsTemplateId);
        waitForSend.setYdUserId(ydUserId);
        return waitForSendDao.create(waitForSend);
    }

    /**
     * 添加新数据
     *
     * @param shipId 运单号
     * @param company 快递公司名
     * @param code 取件码
     * @param phone 收件人电话
     * @param name 收货人姓名
     * @return 保存结果及保存的运单
     */
    public AddLibResultBean addWaitForSendItem2(String shipId, String company, String phone,
                                                String name, String code, String udf2, String wayId, String isFirstUser,
                                                String isUpDoorUser, String isToLogisticsRecord, String fastArrive,
                                                String altMobile, String smsTemplateId,String ydUserId
            ,SelectKdyByAgentNewRes.Response.DataBean dataBean, boolean isMustSign, String mustSignRemore, int packmun, String warn, String limitedTime) {
        // Fills the same fields as addWaitForSendItem, plus the must-sign mark, package count,
        // remark and time limit, and returns the model with the save result.
        WaitForModel waitForSend = new WaitForModel();
        UserInfo user = SPManager.getUser();
        waitForSend.setAgentPhone(user.phone);
        waitForSend.setAgentId(user.agentId);
        waitForSend.setUserId(user.userId);
        waitForSend.setShipmentId(shipId);
        waitForSend.setCompany(company);
        waitForSend.setPhone(phone);
        if (null!=dataBean) {
            waitForSend.setSettlementAmount(dataBean.getUnitPrice());//结算金额
            waitForSend.setKdyName(dataBean.getCourierName());//快递员名称
            waitForSend.setKdyId(dataBean.getCourierId());//快递员id
        }
        // The must-sign state is recorded as the literal "special" in UDF10; when false, UDF10 is
        // left unset.
        if (isMustSign){//必签件状态
            waitForSend.setUDF10("special");
        }
        // The count is turned into text by concatenation, so 3 becomes "3" and 0 is stored as "0",
        // not left empty.
        waitForSend.setUDF5(packmun+"");//打包数量，UDF5
        waitForSend.setUDF6(warn);//备注,UDF6
        waitForSend.setUDF7(limitedTime);//时限件,UDF7

        waitForSend.setName(name);
        waitForSend.setPickUpCode(code);
        waitForSend.setUDF2(udf2);
        waitForSend.setUDF3(wayId);
        // The must-sign remark is stored even when isMustSign is false.
        waitForSend.setUDF4(mustSignRemore);//必签件备注
        String now = DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMDHMS);
        waitForSend.setCreateTime(now);
        waitForSend.setIsFirstUser(isFirstUser);
        waitForSend.setIsUpDoorUser(isUpDoorUser);
        waitForSend.setIsToLogisticsRecord(isToLogisticsRecord);
        waitForSend.setFastArrive(fastArrive);
        waitForSend.setAddress(altMobile);
        waitForSend.setSmsTemplateId(smsTemplateId);
        waitForSend.setYdUserId(ydUserId);

        // The model is returned even when create fails, so callers must check isSuccess before
        // relying on the saved item.
        AddLibResultBean bean = new AddLibResultBean();
        bean.setSuccess(waitForSendDao.create(waitForSend));
        bean.setWaitForModel(waitForSend);
        return bean;
    }

    /**
     * 添加新数据 转寄件
     *
     * @param shipId 运单号
     * @param company 快递公司名
     * @param code 取件码
     * @param phone 收件人电话
     * @param name 收货人姓名
     * @return 保存成 功 返回 true 否则 返回false
     */
    public boolean addWaitForSendItemInBatch(String shipId, String company, String phone,
                                             String name, String code, String udf2, String wayId, String isFirstUser,
                                             String isUpDoorUser, String isToLogisticsRecord, String fastArrive,
                                             String altMobile, String smsTemplateId,String ydUserId
            ,String batchNumber, int zsScanFlag) {
        // Forwarding variant: it adds the batch number, scan flag and scan time but takes no
        // courier data.
        WaitForModel waitForSend = new WaitForModel();
        UserInfo user = SPManager.getUser();
        waitForSend.setAgentPhone(user.phone);
        waitForSend.setAgentId(user.agentId);
        waitForSend.setUserId(user.userId);
        waitForSend.setBatchNumber(batchNumber);
        waitForSend.setZsScanFlag(zsScanFlag);
        String nowTime = DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMDHMS);
        waitForSend.setZsScanTime(nowTime);
        waitForSend.setShipmentId(shipId);
        waitForSend.setCompany(company);
        waitForSend.setPhone(phone);
        waitForSend.setName(name);
        waitForSend.setPickUpCode(code);
        waitForSend.setUDF2(udf2);
        waitForSend.setUDF3(wayId);
        // A second clock read: scan time and creation time can differ by a second if the clock
        // ticks between them, e.g. 12:00:00 and 12:00:01.
        String now = DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMDHMS);
        waitForSend.setCreateTime(now);
        waitForSend.setIsFirstUser(isFirstUser);
        waitForSend.setIsUpDoorUser(isUpDoorUser);
        waitForSend.setIsToLogisticsRecord(isToLogisticsRecord);
        waitForSend.setFastArrive(fastArrive);
        waitForSend.setAddress(altMobile);
        waitForSend.setSmsTemplateId(smsTemplateId);
        waitForSend.setYdUserId(ydUserId);
        return waitForSendDao.create(waitForSend);
    }

    /**
     * 通过运单号改变某件的快递代理点取件码
     *
     * @param shipId 运单号
     * @return
     */
    public boolean changeCodeByShipId(String shipId, String oldCode, String code) {
        // Rows are matched under the agent captured at construction, together with the shipment id
        // and the old code.
        return waitForSendDao.changeCode(userInfo.agentId, shipId, oldCode,
                code);
    }

    /**
     * 通过面单号改变订单中的收件人电话
     *
     * @param shipId
     * @param phone
     * @return
     */
    public boolean changePhoneByShipId(String shipId, String phone) {
        return waitForSendDao.changePhone(userInfo.agentId, shipId, phone);
    }

    /**
     * 修改运单
     *
     * @param item
     */
    public boolean changeWaitForModel(WaitForModel item) {
        // The agent scope is passed apart from the model, so the model's own agentId is not what
        // selects the row here.
        return waitForSendDao.changeWaitForModel(userInfo.agentId, item);
    }

    /**
     * 删除某个手机号下所有数据
     *
     */
    public void deleteAllByPhone() {
        // Only the agentId is passed; no phone is given despite the name.
        waitForSendDao.deleteAllByPhone(userInfo.agentId);
    }

    /**
     * 通过运单号删除某一件
     *
     * @param shipId 运单号
     * @return
     */
    public boolean deleteByShipId(String shipId) {
        return waitForSendDao.deleteByShipId(userInfo.agentId, shipId);
    }

    /**
     * 在WaitForSend中删除InWareHouse 中的运单号
     */
    public boolean deleteInWareShipId(Object[] shipId) {
        return waitForSendDao.deleteInWareShipId(userInfo.agentId, shipId);
    }

    /**
     * 删除选中的数据
     *
     * @param list
     */
    public boolean deleteSelectedItems(List<WaitForModel> list) {
        // Unlike the other deletes, no agentId is passed; the rows are chosen by the models alone.
        return waitForSendDao.deleteSelectedItems(list);
    }

    /**
     * 查找所有运单（当前代理点当前手机）
     *
     * @return List<WaitForModel> 运单列表
     */
    public List<WaitForModel> findListAll(String nowTime) {
        return waitForSendDao.findListAll(userInfo.agentId, nowTime);
    }

    /**
     * 通过取件码查找同一个手机下所有单号
     *
     * @param code
     * @return
     */
    public List<WaitForModel> findListByCode(String code, boolean isHead) {
        return waitForSendDao.findListByCode(userInfo.agentId, code, isHead);
    }

    /**
     * 通过电话查找同一个手机下所有单号
     *
     * @param phone
     * @return
     */
    public List<WaitForModel> findListByPhone(String phone) {
        return waitForSendDao.findListByPhone(userInfo.agentId, phone);
    }

    /**
     * 通过取件吗查找同一个手机下所有单号
     *
     * @param pickCode
     * @return
     */
    public List<WaitForModel> findListByPickCode(String pickCode) {
        return waitForSendDao.findListByPickCode(userInfo.agentId, pickCode);
    }

    /**
     * 电话和取件码后四位查询相同的运单
     *
     * @param lastFourDigits 手机号或取件码后四位
     */
    public List<WaitForModel> findListByTheLastFourPhone(String lastFourDigits,
                                                         boolean isHead) {
        // The same four digits are first matched as a phone tail, then as a pickup code, both
        // under the current agent.
        List<WaitForModel> checkList = waitForSendDao.findListByTheLastFourPhone(
                userInfo.agentId, lastFourDigits, isHead);
        List<WaitForModel> checkCodeList = waitForSendDao.findListByCode(
                userInfo.agentId, lastFourDigits, isHead);
        // A new list is used so the phone matches come first and the list the DAO returned is not
        // changed.
        List<WaitForModel> resultList = new ArrayList<>(checkList);
        if (ListUtils.isEmpty(checkList)) {
            // With no phone matches, the code matches are added as they are.
            resultList.addAll(checkCodeList);
        } else {
            // 合并取件码查询结果，跳过运单号已存在的
            for (WaitForModel model : checkCodeList) {
                // Code matches are checked only against the phone matches, by shipment id. Phone
                // hits A,B and code hits B,C give A,B,C. Repeats within the code matches
                // themselves are kept.
                boolean isHas = false;
                for (WaitForModel checkModel : checkList) {
                    if (StringUtils.equals(checkModel.getShipmentId(), model.getShipmentId())) {
                        isHas = true;
                        break;
                    }
                }
                if (!isHas) {
                    resultList.add(model);
                }
            }
        }
        return resultList;
    }

    /**
     * 通过运单号查找同一个手机下所有单号
     *
     * @param waybillNo
     * @return
     */
    public List<WaitForModel> findListByWaybill(String waybillNo, boolean isHead) {
        return waitForSendDao.findListByWaybill(userInfo.agentId, waybillNo, isHead);
    }

    /**
     * 查找全部运单
     *
     */
    public List<WaitForModel> getAllByPhone() {
        return waitForSendDao.getAllByPhone(userInfo.agentId);
    }

    /**
     * 获取待寄件数量
     *
     * @return
     */
    public int getWaitForCount() {
        return this.waitForSendDao.getWaitForCount(userInfo.agentId);
    }

    /**
     * 分页查询代寄件列表
     *
     * @return
     */
    public List<WaitForModel> getWaitForList(long pageNo) {
        // Starts as an empty list so a SQLException gives an empty page rather than null; the
        // error is only printed.
        List<WaitForModel> pageData = new ArrayList<>();
        try {
            pageData = this.waitForSendDao.getWaitForList(userInfo.agentId, pageNo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return pageData;
    }

    /**
     * 分页查询代寄件列表
     *
     * @return
     */
    public List<WaitForModel> getWaitForNoSpecialList(long pageNo) {
        // Uses the same empty-list fallback as getWaitForList, calling the DAO's no-special page
        // query.
        List<WaitForModel> pageData = new ArrayList<>();
        try {
            pageData = this.waitForSendDao.getWaitForNoSpecialList(userInfo.agentId, pageNo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return pageData;
    }


    /**
     * 获取待寄件中必签件数量
     *
     * @return
     */
    public int getWaitForSpecialCount() {
        return this.waitForSendDao.getWaitForSpecialCount(userInfo.agentId);
    }

    /**
     * 查询必签件列表
     *
     * @return
     */
    public List<WaitForModel> getWaitForSpecialList(long pageNo) {
        // Uses the same empty-list fallback for the must-sign page query.
        List<WaitForModel> pageData = new ArrayList<>();
        try {
            pageData = this.waitForSendDao.getWaitForSpecialList(userInfo.agentId, pageNo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return pageData;
    }

    /**
     * 根据运单号查询是否扫描过
     *
     * @param curWaybill
     */
    public boolean hasSendScan(String curWaybill) {
        return this.waitForSendDao.hasSendScan(userInfo.agentId, curWaybill);
    }

    /**
     * Replaces the scope of the agent-keyed queries only. The add methods keep reading the stored
     * login.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 添加运单返回
     */
    public static class AddLibResultBean {
        /**
         * Filled only by addWaitForSendItem2; pairs the create result with the model that was
         * passed to the DAO.
         */
        private boolean isSuccess;
        private WaitForModel waitForModel;

        public WaitForModel getWaitForModel() {
            return waitForModel;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }

        public void setWaitForModel(WaitForModel waitForModel) {
            this.waitForModel = waitForModel;
        }
    }
}
