package com.prisalin.agentapp2.send.net;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.send.agreement.net.AgreementListReq;
import com.prisalin.agentapp2.send.agreement.net.AgreementRegisterReq;
import com.prisalin.agentapp2.send.agreement.net.AgreementSendSmsReq;
import com.prisalin.agentapp2.send.agreement.net.AgreementUpdateReq;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * <p>Title: SendExpressManager</p>
 * <p>Description: 寄件 网络请求</p>
 */

public class SendExpressManager {

    /**
     * 校验支付状态
     *
     * @param id
     * @param customerId
     */
    public static void checkPayment(ResponseCallback2 callback, String id, String realCost, String realWeight, String customerId) {
        //封装DATA数据包中的数据信息
        CheckPaymentReq.Request request = new CheckPaymentReq.Request();
        // agentId is read from the UserManager singleton on every call, so it reflects the agent
        // current at request time.
        request.setAgentId(UserManager.getUser().agentId); //	代理点id
        request.setId(id);//订单id
        request.setRealCost(realCost);// 真实价格
        request.setRealWeight(realWeight);// 真实重量
        // Always sent as "0". No parameter lets a caller send an insured amount here.
        request.setPriceInsured("0");//保险金额
        request.setCustomerId(customerId);//客户id
        //封装请求体
        RequestBean<CheckPaymentReq.Request> sb = new CheckPaymentReq();
        sb.setData(request);//将数据封装到请求体中
        sb.setAction("mailingMarket.mailingMarket.payment.checkPayment");
        // Every method sends version "V1.0" and builds a fresh bean per call, so no request state
        // is shared between calls.
        sb.setVersion("V1.0");//版本号
        //异步请求
        callback.sendPostStringAsyncRequest(sb, true);
    }

    /**
     * 拒绝退件
     *
     * @param callback
     * @param id
     */
    public static void refuseRefund(ResponseCallback2 callback, String id) {
        //封装DATA数据包中的数据信息
        RefundReq.Request request = new RefundReq.Request();
        request.setAgentId(UserManager.getUser().agentId); //	代理点id
        request.setId(id);//订单id
        //封装请求体
        RequestBean<RefundReq.Request> sb = new RefundReq();
        sb.setData(request);//将数据封装到请求体中
        // refund and refuseRefund send identical RefundReq fields. Only this action string tells
        // the two operations apart.
        sb.setAction("mailingMarket.mailingMarket.payment.refundRefuse");
        sb.setVersion("V1.0");//版本号
        //异步请求
        callback.sendPostStringAsyncRequest(sb, true);
    }

    /**
     * 退件
     *
     * @param callback
     * @param orderId
     */
    public static void refund(ResponseCallback2 callback, String orderId) {
        //封装DATA数据包中的数据信息
        RefundReq.Request request = new RefundReq.Request();
        request.setAgentId(UserManager.getUser().agentId); //	代理点id
        request.setId(orderId);//订单id
        //封装请求体
        RequestBean<RefundReq.Request> sb = new RefundReq();
        sb.setData(request);//将数据封装到请求体中
        sb.setAction("mailingMarket.mailingMarket.payment.refund");
        sb.setVersion("V1.0");//版本号
        //异步请求
        callback.sendPostStringAsyncRequest(sb, true);
    }

    /**
     * 获取保价费用
     *
     * @param callback
     * @param itemsNm
     * @param priceOfProduct
     */
    public static void getInsurancePrice(ResponseCallback2 callback, String itemsNm, String priceOfProduct) {
        //封装DATA数据包中的数据信息
        InsurancePriceReq.Request request = new InsurancePriceReq.Request();
        request.setAgentId(UserManager.getUser().agentId);//代理点id
        request.setItemsNm(itemsNm);//寄件物品名称
        // priceOfProduct is passed through without parsing, so blank or non-numeric text reaches
        // the server unchanged.
        request.setPriceOfProduct(priceOfProduct);//物品保价金额

        //封装请求体
        RequestBean<InsurancePriceReq.Request> sb = new InsurancePriceReq();
        sb.setData(request);//将数据封装到请求体中
        sb.setAction("mailingMarket.mailingMarket.newMail.order.getInsurancePrice");
        sb.setVersion("V1.0");//版本号
        //异步请求
        callback.sendPostStringAsyncRequest(sb, true);
    }

    /**
     * 注册协议用户
     *
     * @param callback
     * @param name
     * @param phone
     * @param password
     * @param verificationCode
     */
    public static void registerAgreement(ResponseCallback2 callback, String name, String phone, String password, String verificationCode) {
        //封装DATA数据包中的数据信息
        AgreementRegisterReq.Request request = new AgreementRegisterReq.Request();
        // Registration leaves id and againPassword unset, unlike resetAgreement, which uses the
        // same request class.
        request.setAgentId(UserManager.getUser().agentId);//代理点id
        request.setName(name);//姓名：
        request.setPhone(phone);//手机号：
        request.setPassword(password);//密码：
        request.setVerificationCode(verificationCode);//验证码：
        //封装请求体
        RequestBean<AgreementRegisterReq.Request> sb = new AgreementRegisterReq();
        sb.setData(request);//将数据封装到请求体中
        sb.setAction("mailingMarket.mailingMarket.agreement.register");
        sb.setVersion("V1.0");//版本号
        //异步请求
        callback.sendPostStringAsyncRequest(sb, true);
    }


    /**
     * 重置密码
     *
     * @param callback
     * @param id
     * @param verificationCode
     * @param phone
     * @param name
     */
    public static void resetAgreement(ResponseCallback2 callback, String id, String password, String verificationCode, String phone, String name) {
        //封装DATA数据包中的数据信息
        AgreementRegisterReq.Request request = new AgreementRegisterReq.Request();
        // Reset reuses AgreementRegisterReq. It differs from registration only in setting id and
        // againPassword and in its action.
        request.setAgentId(UserManager.getUser().agentId);//代理点id
        request.setId(id);//id：
        request.setPassword(password);//密码：
        // The method takes one password and copies it into againPassword, so the two always match
        // in the request.
        request.setAgainPassword(password);//再此输入密码：
        request.setPhone(phone);//手机号：
        request.setName(name);//姓名：
        request.setVerificationCode(verificationCode);//验证码：
        //封装请求体
        RequestBean<AgreementRegisterReq.Request> sb = new AgreementRegisterReq();
        sb.setData(request);//将数据封装到请求体中
        sb.setAction("mailingMarket.mailingMarket.agreement.reset");
        sb.setVersion("V1.0");//版本号
        //异步请求
        callback.sendPostStringAsyncRequest(sb, true);
    }

    /**
     * 获取短信
     *
     * @param callback
     * @param phone
     */
    public static void sendAgreementSms(ResponseCallback2 callback, String phone) {
        //封装DATA数据包中的数据信息
        AgreementSendSmsReq.Request request = new AgreementSendSmsReq.Request();
        request.setAgentId(UserManager.getUser().agentId);//代理点id
        request.setPhone(phone);//手机号
        //封装请求体
        RequestBean<AgreementSendSmsReq.Request> sb = new AgreementSendSmsReq();
        sb.setData(request);//将数据封装到请求体中
        sb.setAction("mailingMarket.mailingMarket.agreement.sendSms");
        sb.setVersion("V1.0");//版本号
        //异步请求
        callback.sendPostStringAsyncRequest(sb, true);
    }

    /**
     * 更新协议状态
     *
     * @param callback
     * @param id
     * @param delFlag
     */
    public static void updateAgreementStatus(ResponseCallback2 callback, String id, String delFlag) {
        //封装DATA数据包中的数据信息
        AgreementUpdateReq.Request request = new AgreementUpdateReq.Request();
        request.setAgentId(UserManager.getUser().agentId);//代理点id
        request.setId(id);//协议id
        // delFlag is forwarded as a string without checking which values are allowed.
        request.setDelFlag(delFlag);//状态
        //封装请求体
        RequestBean<AgreementUpdateReq.Request> sb = new AgreementUpdateReq();
        sb.setData(request);//将数据封装到请求体中
        sb.setAction("mailingMarket.mailingMarket.agreement.updateAgreementStatus");
        sb.setVersion("V1.0");//版本号
        //异步请求
        callback.sendPostStringAsyncRequest(sb, true);

    }

    /**
     * 请求协议列表
     *
     * @param callback
     * @param isEnable
     */
    public static void getAgreementUserList(ResponseCallback2 callback, String isEnable) {
        //封装DATA数据包中的数据信息
        AgreementListReq.Request request = new AgreementListReq.Request();
        request.setAgentId(UserManager.getUser().agentId);//代理点id
        // isEnable is forwarded as given. An empty or null value is not filtered out here.
        request.setIsEnable(isEnable);//状态
        //封装请求体
        RequestBean<AgreementListReq.Request> sb = new AgreementListReq();
        sb.setData(request);//将数据封装到请求体中
        sb.setAction("mailingMarket.mailingMarket.agreement.getAgreements");
        sb.setVersion("V1.0");//版本号
        //异步请求
        callback.sendPostStringAsyncRequest(sb, true);
    }
}
