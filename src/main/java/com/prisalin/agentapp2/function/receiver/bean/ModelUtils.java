package com.prisalin.agentapp2.function.receiver.bean;

import android.content.Context;

import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListRes;
import com.prisalin.modulemarketbase.database.AreaDatabase;

/**
 * Turns one row of the receiver list response into a ReceiverListDetailModel for the detail
 * screens.
 */
public class ModelUtils {
    /**
     * A null row gives a model with every field left null. Otherwise each string field falls back
     * to "" when StringUtils.isNotEmpty rejects the source value.
     */
    public static ReceiverListDetailModel convertModel(ReceiverListRes.ReceiverListResponse.DataBean.RowsBean resultBean, Context context) {
        ReceiverListDetailModel handedWaybillDetailModel = new ReceiverListDetailModel();
        // The database handle is fetched even when the row is null, because it is only used inside
        // the branch below.
        AreaDatabase database = AreaDatabase.getInstance(context);
        if(resultBean != null) {
            handedWaybillDetailModel.shipID = StringUtils.isNotEmpty(resultBean.getShipmentId()) ? resultBean.getShipmentId() : "";
            handedWaybillDetailModel.orderNo = StringUtils.isNotEmpty(resultBean.getOrderNo())    ? resultBean.getOrderNo()    : "";
            handedWaybillDetailModel.receiver_name = StringUtils.isNotEmpty(resultBean.getReceiverName())     ? resultBean.getReceiverName()     : "";
            String province = StringUtils.isNotEmpty(resultBean.getReceiverProvince()) ? resultBean.getReceiverProvince() : "";
            String city     = StringUtils.isNotEmpty(resultBean.getReceiverCity())     ? resultBean.getReceiverCity()     : "";
            String country  = StringUtils.isNotEmpty(resultBean.getReceiverCounty())   ? resultBean.getReceiverCounty()   : "";
            String receiverAddress = StringUtils.isNotEmpty(resultBean.getReceiverAddress())    ? resultBean.getReceiverAddress()    : "";
            // The address is joined with no separators, in province, city, county, then street
            // order. The first three parts are names looked up from the row's codes.
            handedWaybillDetailModel.receiver_address = database.getProvinceName(province) + database.getCityName(city) + database.getCountyName(country) + receiverAddress;
            handedWaybillDetailModel.receiver_phone = StringUtils.isNotEmpty(resultBean.getReceiverPhone())     ? resultBean.getReceiverPhone()     : "";
            handedWaybillDetailModel.send_name = StringUtils.isNotEmpty(resultBean.getSenderName())     ? resultBean.getSenderName()     : "";
            handedWaybillDetailModel.send_phone = StringUtils.isNotEmpty(resultBean.getSenderPhone())     ? resultBean.getSenderPhone()     : "";
            String sendProvince = StringUtils.isNotEmpty(resultBean.getSenderProvince()) ? resultBean.getSenderProvince() : "";
            String sendCity     = StringUtils.isNotEmpty(resultBean.getSenderCity())     ? resultBean.getSenderCity()     : "";
            String sendCountry  = StringUtils.isNotEmpty(resultBean.getSenderCounty())   ? resultBean.getSenderCounty()   : "";
            String sendAddress = StringUtils.isNotEmpty(resultBean.getSenderAddress())    ? resultBean.getSenderAddress()    : "";
            handedWaybillDetailModel.send_address = database.getProvinceName(sendProvince) + database.getCityName(sendCity) + database.getCountyName(sendCountry) + sendAddress;
            handedWaybillDetailModel.time = StringUtils.isNotEmpty(resultBean.getScanTime()) ? resultBean.getScanTime() : "";
            handedWaybillDetailModel.type = StringUtils.isNotEmpty(resultBean.getGoods()) ? resultBean.getGoods() : "";
            String expressMoney = StringUtils.isNotEmpty(resultBean.getPrice()) ? resultBean.getPrice() : "";
            handedWaybillDetailModel.express_money = expressMoney;
            handedWaybillDetailModel.offer_money = StringUtils.isNotEmpty(resultBean.getInsurance()) ? resultBean.getInsurance() : "";
            handedWaybillDetailModel.status = StringUtils.isNotEmpty(resultBean.getDeliverState()) ? resultBean.getDeliverState() : "";
            handedWaybillDetailModel.pay_status = StringUtils.isNotEmpty(resultBean.getPayState()) ? resultBean.getPayState() : "";
            handedWaybillDetailModel.company = StringUtils.isNotEmpty(resultBean.getExpressCompany()) ? resultBean.getExpressCompany() : "";
            handedWaybillDetailModel.weight = StringUtils.isNotEmpty(resultBean.getWeight()) ? resultBean.getWeight() : "";
            handedWaybillDetailModel.remark = StringUtils.isNotEmpty(resultBean.getSays()) ? resultBean.getSays() :"";
        }
        // This method never returns null.
        return handedWaybillDetailModel;
    }
}
