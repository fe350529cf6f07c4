/*
 * Converts delivery orders between the server's OrderDetailInfo, the DeliveryModel rows kept
 * through DeliveryListDao and the DeliveryInfo shown in previews, and writes those rows for the
 * logged-in user. Rows are matched by waybill number together with the user's phone, read from
 * SPManager once when the service is built. Save and update methods first look a row up by
 * waybill, then create or update it, log the outcome and return whether the dao write succeeded.
 */
package com.prisalin.agentapp2.function.database.service;

import com.prisalin.agentapp2.function.database.bean.DeliveryModel;
import com.prisalin.agentapp2.function.database.dao.DeliveryListDao;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.DeliveryInfo;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 派件列表业务操作
 */
public class DeliveryListService {

    private DeliveryListDao mDeliveryListDao;
    private UserInfo        mUserinfo;

    /**
     * The user snapshot taken here is used by every later query, so a login change needs a new
     * service.
     */
    public DeliveryListService() {
        mDeliveryListDao = new DeliveryListDao();
        mUserinfo = SPManager.getUser();
    }

    /**
     * Static, so it needs no user. Each field passes through StringUtils.checkString, unlike the
     * static convertDBModelToInfo below, which copies the same getters raw. A null order gives an
     * empty DeliveryInfo rather than null.
     */
    public static DeliveryInfo convertNetDataToInfo(OrderDetailInfo orderDetailInfo) {
        DeliveryInfo deliveryInfo = new DeliveryInfo();
        if (null != orderDetailInfo) {
            /** 收件人*/
            deliveryInfo.receive_name = StringUtils.checkString(orderDetailInfo.getReceName());
            /** 收件电话*/
            deliveryInfo.receive_phone = StringUtils.checkString(orderDetailInfo.getRecePhone());
            /** 收件地址*/
            deliveryInfo.receive_address = StringUtils.checkString(orderDetailInfo.getReceAddress());
            /** 运单号*/
            deliveryInfo.waybill = StringUtils.checkString(orderDetailInfo.getShipId());
            /** 发件人*/
            deliveryInfo.name = StringUtils.checkString(orderDetailInfo.getSenderName());
            /** 发件电话*/
            deliveryInfo.phone = StringUtils.checkString(orderDetailInfo.getAccountPhone());
            /** 发件地址*/
            deliveryInfo.address = StringUtils.checkString(orderDetailInfo.getSenderAddress());
            /**到件单查看里面arriveTime显示为到件时间*/
            deliveryInfo.arriveTime = StringUtils.checkString(orderDetailInfo.getArriveTime());
            /** 业务时间*/
            deliveryInfo.scanTime = StringUtils.checkString(orderDetailInfo.getSignTime());
            /** 物品状态*/
            deliveryInfo.status = StringUtils.checkString(orderDetailInfo.getState());
            /** 物品种类*/
            deliveryInfo.type = StringUtils.checkString(orderDetailInfo.getFreight());
            /** 重量*/
            deliveryInfo.weight = StringUtils.checkString(orderDetailInfo.getWeight());
            /** 保价*/
            deliveryInfo.offer = StringUtils.checkString(orderDetailInfo.getInsurance());
            /** 快递费*/
            deliveryInfo.express = StringUtils.checkString(orderDetailInfo.getFee());
            /** 备注*/
            deliveryInfo.remark = StringUtils.checkString(orderDetailInfo.getMemo());
            /** 取货码*/
            deliveryInfo.pickUpCode = StringUtils.checkString(orderDetailInfo.getPickCode());
            /**公司名*/
            deliveryInfo.company = StringUtils.checkString(orderDetailInfo.getCompany());
            /**取件照片*/
            deliveryInfo.signPhoto = StringUtils.checkString(orderDetailInfo.getSignPhoto());
        }
        return deliveryInfo;
    }

    /**
     * 添加数据
     */
    public boolean addDeliveryList(DeliveryModel deliveryModel) {
        // 以运单号为标准，查询数据库中是否存在已存在的数据
        List<DeliveryModel> list = mDeliveryListDao.findDeliveryListByWaybill(deliveryModel.getShipID(),
                                                                              this.mUserinfo.phone);
        // Upserts by waybill. With no stored row for this waybill and user, the model is inserted;
        // otherwise it takes the first match's id and overwrites that row. The final false is
        // reached only when the insert fails.
        if (ListUtils.isEmpty(list)) {
            // 不存在
            if (mDeliveryListDao.create(deliveryModel)) {
                LogUtils.v("数据添加成功");
                return true;
            } else {
                LogUtils.v("数据添加失败");
            }
        } else {
            // 存在
            deliveryModel.setId(list.get(0).getId());
            deliveryModel.setUpdateTime(deliveryModel.getUpdateTime());
            if (mDeliveryListDao.update(deliveryModel)) {
                LogUtils.v("数据更新成功");
                return true;
            } else {
                LogUtils.v("数据更新失败");
                return false;
            }
        }
        return false;
    }

    /**
     * 预览中，数据转换对应
     */
    public DeliveryInfo convertDBModelToInfo(DeliveryModel deliveryModel) {
        // pickUpCode comes from UDF2, where convertNetDataToDBModel stores the pick code.
        // arriveTime, scanTime, company and signPhoto are left unset here.
        DeliveryInfo deliveryInfo = new DeliveryInfo();
        if (null != deliveryModel) {
            /** 收件人*/
            deliveryInfo.receive_name = deliveryModel.getReceiverName();
            /** 收件电话*/
            deliveryInfo.receive_phone = deliveryModel.getReceiverPhone();
            /** 收件地址*/
            deliveryInfo.receive_address = deliveryModel.getReceiverAddress();
            /** 运单号*/
            deliveryInfo.waybill = deliveryModel.getShipID();
            /** 发件人*/
            deliveryInfo.name = deliveryModel.getSenderName();
            /** 发件电话*/
            deliveryInfo.phone = deliveryModel.getSenderPhone();
            /** 发件地址*/
            deliveryInfo.address = deliveryModel.getSenderAddress();
            /** 物品状态*/
            deliveryInfo.status = deliveryModel.getOrderState();
            /** 物品种类*/
            deliveryInfo.type = deliveryModel.getGoodsType();
            /** 重量*/
            deliveryInfo.weight = deliveryModel.getWeight();
            /** 保价*/
            deliveryInfo.offer = deliveryModel.getOfferMoney();
            /** 快递费*/
            deliveryInfo.express = deliveryModel.getExpressMoney();
            /** 备注*/
            deliveryInfo.remark = deliveryModel.getRemark();
            /** 取货码*/
            deliveryInfo.pickUpCode = deliveryModel.getUDF2();
        }
        return deliveryInfo;
    }

    /**
     * 数据转换对应
     */
    public List<DeliveryModel> convertNetDataListToModelList(List<OrderDetailInfo> orderDetailList) {
        // A null list throws. Each entry is converted on its own, so a null entry yields an empty
        // model in the result.
        List<DeliveryModel> list = new ArrayList<>();
        for (OrderDetailInfo info : orderDetailList) {
            list.add(convertNetDataToDBModel(info));
        }
        return list;
    }

    /**
     * 数据转换对应
     */
    public DeliveryModel convertNetDataToDBModel(OrderDetailInfo orderDetailInfo) {
        // The order's create time fills three fields: create, to and upload time. Fee and
        // insurance become strings by appending "", so a getter that returns null is stored as the
        // text "null". The sign time goes into UDF1 and the pick code into UDF2. The login account
        // is the current user's phone, which ties the row to that user's waybill lookups.
        DeliveryModel deliveryModel = new DeliveryModel();
        if (null != orderDetailInfo) {
            /** 下单时间*/
            deliveryModel.setCreateTime(orderDetailInfo.getCreateTime());
            /** 快递公司*/
            deliveryModel.setExpressCompany(orderDetailInfo.getCompany());
            /** 运费*/
            deliveryModel.setExpressMoney(orderDetailInfo.getFee() + "");
            /** 物品种类*/
            deliveryModel.setGoodsType(orderDetailInfo.getFreight());
            /** 登录账号*/
            deliveryModel.setLoginAccount(mUserinfo.phone);
            /** 保价*/
            deliveryModel.setOfferMoney(orderDetailInfo.getInsurance() + "");
            /** 物品状态*/
            deliveryModel.setOrderState(orderDetailInfo.getState());
            /** 揽件时间*/
            deliveryModel.setToTime(orderDetailInfo.getCreateTime());
            /** 收件地址*/
            deliveryModel.setReceiverAddress(orderDetailInfo.getReceAddress());
            /** 收件姓名*/
            deliveryModel.setReceiverName(orderDetailInfo.getReceName());
            /** 收件电话*/
            deliveryModel.setReceiverPhone(orderDetailInfo.getRecePhone());
            /** 发件地址*/
            deliveryModel.setSenderAddress(orderDetailInfo.getSenderAddress());
            /** 发件姓名*/
            deliveryModel.setSenderName(orderDetailInfo.getSenderName());
            /** 发件电话*/
            deliveryModel.setSenderPhone(orderDetailInfo.getAccountPhone());
            /** 备注*/
            deliveryModel.setRemark(orderDetailInfo.getMemo());
            /** 重量*/
            deliveryModel.setWeight(orderDetailInfo.getWeight());
            /** 更新时间*/
            deliveryModel.setUpdateTime(orderDetailInfo.getUpdateTime());
            /** 上传时间*/
            deliveryModel.setUoloadTime(orderDetailInfo.getCreateTime());
            // The order id is always the empty string for rows built from server data.
            deliveryModel.setOrderID("");
            /** 运单号*/
            deliveryModel.setShipID(orderDetailInfo.getShipId());
            /** 业务时间*/
            deliveryModel.setUDF1(orderDetailInfo.getSignTime());
            /** 取货码*/
            deliveryModel.setUDF2(orderDetailInfo.getPickCode());
        }
        return deliveryModel;
    }

    /**
     * 删除数据
     */
    public boolean deleteDeliveryModel(DeliveryModel deliveryModel) {
        if (mDeliveryListDao.delete(deliveryModel)) {
            LogUtils.v("数据删除成功");
            return true;
        } else {
            LogUtils.v("数据删除失败");
            return false;
        }
    }

    /**
     * 根据订单状态查询数据库
     */
    public List<DeliveryModel> queryDeliveryListByOrderState(String state) {
        // Only rows saved under the current user's phone are returned.
        return mDeliveryListDao.findDeliveryListByOrderState(state, this.mUserinfo.phone);
    }

    /**
     * 以运单号为标准，更新数据库中已存在数据的订单状态
     */
    public boolean updateDeliveryModelByOrderStateAndWaybill(String waybill, String orderState) {
        // Changes only the first row matching the waybill for this user and keeps its other
        // fields. Returns false when no row exists or the update fails.
        List<DeliveryModel> list = mDeliveryListDao.findDeliveryListByWaybill(waybill, this.mUserinfo.phone);
        if (!ListUtils.isEmpty(list)) {
            // 存在
            DeliveryModel deliveryModel = list.get(0);
            deliveryModel.setOrderState(orderState);
            if (mDeliveryListDao.update(deliveryModel)) {
                LogUtils.v("数据更新成功");
                return true;
            } else {
                LogUtils.v("数据更新失败");
                return false;
            }
        } else {
            LogUtils.v("查找不到");
            return false;
        }
    }

    /**
     * 以运单号为标准，更新数据库中已存在数据的收件电话
     */
    public boolean updateDeliveryModelPhoneAndWaybill(String waybill, String phone) {
        // The phone argument replaces the receiver's phone. The lookup still uses the logged-in
        // user's phone, so waybills saved for another user are not found.
        List<DeliveryModel> list = mDeliveryListDao.findDeliveryListByWaybill(waybill, this.mUserinfo.phone);
        if (!ListUtils.isEmpty(list)) {
            // 存在
            DeliveryModel deliveryModel = list.get(0);
            deliveryModel.setReceiverPhone(phone);
            if (mDeliveryListDao.update(deliveryModel)) {
                LogUtils.v("数据更新成功");
                return true;
            } else {
                LogUtils.v("数据更新失败");
                return false;
            }
        } else {
            LogUtils.v("查找不到");
            return false;
        }
    }

    /**
     * 预览中，数据转换对应
     */
    public static DeliveryInfo convertDBModelToInfo(OrderDetailInfo orderDetailInfo) {
        // Same mapping as convertNetDataToInfo but without checkString, so null getter values stay
        // null in the DeliveryInfo. This static overload takes an OrderDetailInfo, while the
        // instance method of the same name takes a DeliveryModel.
        DeliveryInfo deliveryInfo = new DeliveryInfo();
        if (null != orderDetailInfo) {
            /** 收件人*/
            deliveryInfo.receive_name = orderDetailInfo.getReceName();
            /** 收件电话*/
            deliveryInfo.receive_phone = orderDetailInfo.getRecePhone();
            /** 收件地址*/
            deliveryInfo.receive_address = orderDetailInfo.getReceAddress();
            /** 运单号*/
            deliveryInfo.waybill = orderDetailInfo.getShipId();
            /** 发件人*/
            deliveryInfo.name = orderDetailInfo.getSenderName();
            /** 发件电话*/
            deliveryInfo.phone = orderDetailInfo.getAccountPhone();
            /** 发件地址*/
            deliveryInfo.address = orderDetailInfo.getSenderAddress();
            /** 到件时间*/
            deliveryInfo.arriveTime = orderDetailInfo.getArriveTime();
            /** 业务时间*/
            deliveryInfo.scanTime = orderDetailInfo.getSignTime();
            /** 物品状态*/
            deliveryInfo.status = orderDetailInfo.getState();
            /** 物品种类*/
            deliveryInfo.type = orderDetailInfo.getFreight();
            /** 重量*/
            deliveryInfo.weight = orderDetailInfo.getWeight();
            /** 保价*/
            deliveryInfo.offer = orderDetailInfo.getInsurance();
            /** 快递费*/
            deliveryInfo.express = orderDetailInfo.getFee();
            /** 备注*/
            deliveryInfo.remark = orderDetailInfo.getMemo();
            /** 取货码*/
            deliveryInfo.pickUpCode = orderDetailInfo.getPickCode();
            // Company and sign photo are copied here, which the DeliveryModel overload above
            // leaves unset.
            deliveryInfo.company = orderDetailInfo.getCompany();
            deliveryInfo.signPhoto = orderDetailInfo.getSignPhoto();
        }
        return deliveryInfo;
    }
}
