/*
 * Holds one send order as found in SendOrderListBean.list: identifiers, state codes, weight and
 * cost, print and collect status, sender and receiver details with plain and encrypted phones,
 * insurance values and permission flags. Orders compare equal when their orderId or shipId
 * matches. The select flag is transient, so selection is not serialized with the object.
 */
package com.prisalin.agentapp2.send.bean;

import com.prisalin.agentapp2.StringUtils;

import java.io.Serializable;

public class SendOrderBean implements Serializable {
    public String orderId;           //订单号
    public String shipId;            //运单号
    public String customerId;        //客户号
    public int deleteFlag;                // 是否删除订单
    public int orderState;
    public int mailType;
    public String orderStateName;

    public String size;              //规格
    public float realWeight;       // 物品重量
    public float estimateCost;       // 预估费用
    public int itemType;
    public int orderCancelType;
    public String sendEndTime;
    public String sendStartTime;
    public int printState;           // 打印状态
    public String pwpac;             // 分拣编码
    public String position;          // 三段码
    public String errorMessage;      // 错误信息
    public String logisticState;      // 物流状态
    private String payStatus;        //付款状态
    public String printedTime;       //打印时间
    public String printTime;
    public int collectState;      // 是否已采集
    //发送方
    public String senderCountyName;
    public String senderName;
    public String senderProvinceName;
    public String senderAddress;
    public String senderCityName;
    public String senderPhone;
    public String senderEncryptionPhone;  //加密手机号
    //收件方
    public String receiverName;
    public String receiverCountyName;
    public String receiverProvinceName;
    public String receiverAddress;
    public String receiverCity;
    public String receiverCityName;
    public String receiverPhone;
    public String receiverEncryptionPhone;
    public String itemRemark;
    public String remark;            //货物备注
    public String createTime;
    public String updateTime;
    /**
     * Starts true; only an explicit false turns it off, and the same holds for isRealName.
     */
    public boolean readAuth = true;   //是否有查看权限
    // 价格类型
    public String typeZcw;
    public String typePri;
    // 保价费用
    public String priceInsured;
    // 保价值
    public String valueInsured;
    public String clerkName;
    public float realCost;
    public boolean isRealName = true; //是否有实名权限
    public int orderSource; // 订单来源

    public transient boolean select = false; // 订单是否选中，不进行序列化

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SendOrderBean bean = (SendOrderBean) obj;
        // Matching either identifier is enough, so the same orderId with a different shipId still
        // compares equal; the classes must match exactly, so a subclass instance never equals this
        // one.
        return StringUtils.isEqual(orderId, bean.orderId) ||
                StringUtils.isEqual(shipId, bean.shipId);
    }

    /**
     * Equality matches on either orderId or shipId, so no single field can feed the hash; all
     * orders share one hash value to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * Declared after its accessors; like payStatus it is private, unlike most fields here.
     */
    private String isCheck;         //是否查验的状态

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }


    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }
}
