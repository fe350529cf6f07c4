/*
 * Builds and sends each network request of the transfer flow, one static method per server action,
 * all of them asynchronous. Each method creates the typed request bean, fills its Request payload
 * through chained setters, sets the action name and the version "V1.0", and passes the bean to the
 * caller's ResponseCallback2, which sends the POST and receives the reply. Methods that identify
 * the current account read phone and agentId from UserManager.getUser() at the moment of the call.
 * No state is kept here, and the step views that call these methods decide the order of the calls.
 */
package com.prisalin.agentapp2.stock.transfer;

import com.prisalin.agentapp2.Base64Utils;
import com.prisalin.agentapp2.Md5Utils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.stock.transfer.bean.TransferApplyBean;
import com.prisalin.agentapp2.stock.transfer.net.TransferApplyReq;
import com.prisalin.agentapp2.stock.transfer.net.TransferCheckCodeReq;
import com.prisalin.agentapp2.stock.transfer.net.TransferCheckPasswordReq;
import com.prisalin.agentapp2.stock.transfer.net.TransferGetCodeReq;
import com.prisalin.agentapp2.stock.transfer.net.TransferMerchantStatusReq;
import com.prisalin.agentapp2.stock.transfer.net.TransferMerchantUnbindReq;
import com.prisalin.agentapp2.stock.transfer.net.TransferStatusReq;
import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 转网请求
 */
public class TransferRequests {

    /**
     * 查询是否在转网申请中
     *
     * @param callback 请求回调
     */
    public static void queryTransferStatus(ResponseCallback2 callback) {

        // Asks whether an application is already under review. The payload holds only the
        // signed-in account's phone, as the "before" account, and its agent id.
        RequestBean<TransferStatusReq.Request> requestBean = new TransferStatusReq();
        requestBean.setData(new TransferStatusReq.Request().setAccountBefore(UserManager.getUser().phone)
                .setAgentId(UserManager.getUser().agentId));
        requestBean.setAction("appMarket.appMarket.transferUser.isInReview");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 转网申请
     *
     * @param callback  请求回调
     * @param applyBean 转网申请
     */
    public static void submitApply(ResponseCallback2 callback, TransferApplyBean applyBean) {

        RequestBean requestBean = new TransferApplyReq();

        // Maps the collected application onto the payload. The new phone becomes the
        // after-account, while the before-account and the agent id come from the current user, not
        // from applyBean.
        requestBean.setData(new TransferApplyReq.Request().setAccountAfter(applyBean.newPhone)
                .setAccountBefore(UserManager.getUser().phone)
                .setAgentId(UserManager.getUser().agentId)
                .setBackImageUrl(applyBean.backImageUrl)
                .setFrontImageUrl(applyBean.fontImageUrl)
                .setIdentityNo(applyBean.IdNumber)
                .setName(applyBean.name)
                .setNameAfter(applyBean.newName)
                .setReason(applyBean.reason)
                .setRemark(applyBean.remark));
        requestBean.setAction("appMarket.appMarket.transferUser.apply");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 查询是否已经有商户
     *
     * @param callback 请求回调
     */
    public static void queryMerchantStatus(ResponseCallback2 callback) {

        // Only the agent id is sent. The step-2 view reads the Boolean reply as whether a merchant
        // is still bound.
        RequestBean<TransferMerchantStatusReq.Request> requestBean = new TransferMerchantStatusReq();
        requestBean.setData(new TransferMerchantStatusReq.Request().setAgentId(UserManager.getUser().agentId));
        requestBean.setAction("mailingMarket.mailingMarket.agentMerch.isHavingMerchant");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 发送验证码
     *
     * @param callback 请求回调
     * @param phone    手机号
     */
    public static void sendCaptcha(ResponseCallback2 callback, String phone) {

        RequestBean<TransferGetCodeReq.Request> requestBean = new TransferGetCodeReq();
        // The phone is the number passed in, not the current user's, so the captcha goes to the
        // new number.
        requestBean.setData(new TransferGetCodeReq.Request().setPhone(phone));
        requestBean.setAction("appMarket.appMarket.transferUser.sendCaptcha");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 解绑商户
     *
     * @param callback 请求回调
     */
    public static void unbindMerchant(ResponseCallback2 callback) {

        RequestBean<TransferMerchantUnbindReq.Request> requestBean = new TransferMerchantUnbindReq();
        // Unbinding sends the agent id with a merchant type fixed at 2 on every call.
        requestBean.setData(new TransferMerchantUnbindReq.Request()
                .setAgentId(UserManager.getUser().agentId)
                .setMerchantType(2));
        requestBean.setAction("mailingMarket.mailingMarket.agentMerch.unbind");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 校验手机号
     *
     * @param callback 请求回调
     * @param phone    校验手机号
     */
    public static void checkUserExists(ResponseCallback2 callback, String phone) {
        // Reuses the captcha request type because the payload is the same single phone field. Only
        // the action name differs, and the reply tells whether that number already belongs to a
        // user.
        RequestBean<TransferGetCodeReq.Request> requestBean = new TransferGetCodeReq();
        requestBean.setData(new TransferGetCodeReq.Request().setPhone(phone));
        requestBean.setAction("appMarket.appMarket.transferUser.isExistUser");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 校验密码
     *
     * @param callback 请求回调
     * @param password 校验密码
     */
    public static void checkPassword(ResponseCallback2 callback, String password) {

        // The password is not sent as typed. Its bytes (platform default charset) are
        // Base64-encoded, and the resulting text goes through Md5Utils.md5. A null password fails
        // here before any request is built.
        final String encodePwd = Md5Utils.md5(Base64Utils.encode(password.getBytes()));
        final RequestBean<TransferCheckPasswordReq.Request> requestBean = new TransferCheckPasswordReq();
        // The phone checked against is the current user's, because this verifies the old account's
        // password.
        requestBean.setData(new TransferCheckPasswordReq.Request().setPhone(UserManager.getUser().phone).setPassword(encodePwd));
        requestBean.setAction("appMarket.appMarket.agentUser.isPassWordExist");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 校验验证码
     *
     * @param callback 请求回调
     * @param phone    校验手机号
     * @param code     校验码
     */
    public static void checkCaptcha(ResponseCallback2 callback, String phone, String code) {

        final RequestBean<TransferCheckCodeReq.Request> requestBean = new TransferCheckCodeReq();
        // Phone and code are sent together, so the server checks the code against the number that
        // sendCaptcha used.
        requestBean.setData(new TransferCheckCodeReq.Request().setPhone(phone).setCaptcha(code));
        requestBean.setAction("appMarket.appMarket.transferUser.checkCaptcha");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }
}
