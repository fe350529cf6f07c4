/*
 * Sends each login-module request through an HttpTask supplied by the caller: every method fills a
 * request bean's data object, sets an action and version V1.0, then calls
 * sendPostStringAsyncRequest, so results come back through the task, not as return values.
 * Passwords are changed before sending: Base64 then MD5Utils for registration, reset and the
 * regular login, or RSA with the embedded public key for the acc_hy login type. Registration runs
 * as three separate calls and password recovery as two. getDotInfoRequest is the only call that
 * passes true as the second send argument.
 */
package com.prisalin.loginmodule.net;

import com.prisalin.loginmodule.bean.GetDotInfoReq;
import com.prisalin.loginmodule.bean.GetVerifyCodeReq;
import com.prisalin.loginmodule.bean.LoginReq;
import com.prisalin.loginmodule.bean.Register1Req;
import com.prisalin.loginmodule.bean.RegisterBranch2Req;
import com.prisalin.loginmodule.bean.RegisterBranch3ReqReq;
import com.prisalin.loginmodule.bean.ResetPasswordReq;
import com.prisalin.loginmodule.bean.SearchBranchReq;
import com.prisalin.loginmodule.bean.VerifyPhoneReq;
import com.prisalin.modulemarketbase.bean.RequestBean;
import com.prisalin.modulemarketbase.config.Config;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.agentapp2.Base64Utils;
import com.prisalin.modulemarketbase.utils.MD5Utils;
import com.prisalin.modulemarketbase.utils.RSAUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

/**
 * 登录模块网络
 */

public class LoginNetManager {

    //注册获取验证码
    public static final String VERIFY_CODE_REGISTER = "message_Request01";
    //找回密码获取验证码
    public static final String VERIFY_CODE_FIND_PASSWORD = "message_Request02";
    //找回密码，验证验证码
    public static final String FIND_PASSWORD_VERIFY_PHONE = "step1";
    //找回密码，重置密码
    public static final String FIND_PASSWORD_ENSURE_RESET = "step2";

    /**
     * Public key passed to RSAUtils.getRSAString by loginRequest to encrypt the password for
     * acc_hy accounts.
     */
    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9MAlmQd/oxk8r8nNx04fjbLTvBCBkvhSw1oTdH40DJ+G0Choqa4sKQyLYBSUUq2pLY2xMM9aRVKD4+NcjbVFiVvE0lRC7ldwG2HbQjao92p/cIW7vWJYZHoNAX1VI0Ouqpz+MGmVHu7Nz7VqcZFa39E7SgBaQf07Le4t9JmyVvwIDAQAB";


    /**
     * 发送验证码
     *
     * @param task
     * @param type 验证码类型
     */
    public static void fetchVerifyCodeRequest(HttpTask task, String type, String mobile) {
        // type picks the kind of code, for example VERIFY_CODE_REGISTER or
        // VERIFY_CODE_FIND_PASSWORD; the mobile number is sent as given.
        RequestBean<GetVerifyCodeReq.Request> requestRequestContent = new GetVerifyCodeReq();
        GetVerifyCodeReq.Request request = new GetVerifyCodeReq.Request();
        request.setType(type);
        request.setPhone(mobile);
        requestRequestContent.setData(request);
        requestRequestContent.setAction(LoginActionConstant.GET_VERIFY_CODE);
        requestRequestContent.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestRequestContent, false);
    }

    /**
     * 注册 第一步：验证手机号，验证密码，进行验证码有效性
     *
     * @param task
     * @param mobile
     * @param password
     * @param verifyCode
     */
    public static void verifyRegister1Request(HttpTask task, String mobile, String password, String verifyCode) {
        // The plain password is not sent: its bytes in the platform default charset are
        // Base64-encoded, then passed to MD5Utils.encodeMD5. ensureResetPwdRequest and the regular
        // login path use the same chain, so all three give the same value for the same password. A
        // null password throws here.
        password = MD5Utils.encodeMD5(Base64Utils.encode(password.getBytes()));
        RequestBean<Register1Req.Request> requestRequestBean = new Register1Req();
        Register1Req.Request request = new Register1Req.Request();
        request.setPhone(mobile);
        request.setPassword(password);
        request.setVerifyCode(verifyCode);
        requestRequestBean.setData(request);
        requestRequestBean.setAction(LoginActionConstant.REGISTER1);
        requestRequestBean.setVersion("V1.0");

        task.sendPostStringAsyncRequest(requestRequestBean, false);
    }


    /**
     * 注册 第二步：提交网点信息
     *
     * @param task
     */
    public static void registerBranch2(HttpTask task,
                                       String phone, String employeeNum, String employeeName, String dotNum, String dotName, String dotPhone) {
        RequestBean<RegisterBranch2Req.Request> dotInfo = new RegisterBranch2Req();
        RegisterBranch2Req.Request request = new RegisterBranch2Req.Request();
        // Fields are filled by argument position, not by matching names: phone goes to userId,
        // employeeNum to branchId, employeeName to branchName, dotNum to assignId, dotName to
        // branchPerson and dotPhone to branchPhone, so callers must keep this order.
        request.setUserId(phone);
        request.setBranchId(employeeNum);
        request.setBranchName(employeeName);
        request.setAssignId(dotNum);
        request.setBranchPerson(dotName);
        request.setBranchPhone(dotPhone);
        dotInfo.setData(request);
        dotInfo.setAction(LoginActionConstant.REGISTER_BRANCH2);
        dotInfo.setVersion("V1.0");
        task.sendPostStringAsyncRequest(dotInfo, false);

    }

    /**
     * 最后一步提交
     */
    public static void registerNewBranch3(HttpTask task,
                                          String phone, String branchName, String provinceCode, String province, String cityCode, String city, String countyCode, String county, String town,
                                          String settledAddress, String detailAddress, String latitude, String longitude,
                                          String phoneNum, String contactName, String openTime, String closeTime, String startTime, String endTime
    ) {
        RequestBean<RegisterBranch3ReqReq.Request> RegisterBranch3ReqRequestBean = new RegisterBranch3ReqReq();
        RegisterBranch3ReqReq.Request request = new RegisterBranch3ReqReq.Request();

        // branchName goes to agentName, settledAddress to settledAddr, detailAddress to
        // remarkAddr, openTime and closeTime to the business-time pair, and startTime and endTime
        // to the pick-time pair; latitude and longitude are sent as strings.
        request.setUserId(phone);
        request.setAgentName(branchName);
        request.setProvince(province);
        request.setCity(city);
        request.setCounty(county);
        request.setTown(town);
        request.setSettledAddr(settledAddress);
        request.setRemarkAddr(detailAddress);
        request.setLatitude(latitude);
        request.setLongitude(longitude);
        request.setContactPhone(phoneNum);
        request.setContactName(contactName);
        request.setBusinessTimeStart(openTime);
        request.setBusinessTimeEnd(closeTime);
        request.setPickTimeStart(startTime);
        request.setPickTimeEnd(endTime);
        RegisterBranch3ReqRequestBean.setData(request);
        RegisterBranch3ReqRequestBean.setAction(LoginActionConstant.REGISTER_BRANCH3);
        RegisterBranch3ReqRequestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(RegisterBranch3ReqRequestBean, false);
    }

    //登录
    public static void loginRequest(HttpTask task, String mobile, String password, boolean isDbAccount) {
        RequestBean<LoginReq.Request> loginInfo = new LoginReq();
        LoginReq.Request request = new LoginReq.Request();
        // The same number fills both the phone and the mobile fields.
        request.setPhone(mobile);
        request.setMobile(mobile);
        // isDbAccount picks the password form: true sets type acc_hy and RSA-encrypts the plain
        // password; false sends the Base64-then-MD5 value used at registration.
        if (isDbAccount) {
            request.setType("acc_hy");
            try {
                request.setPassword(RSAUtils.getRSAString(password,RSA_PUBLIC_KEY));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            password = MD5Utils.encodeMD5(Base64Utils.encode(password.getBytes()));
            request.setPassword(password);
        }
        loginInfo.setData(request);

        // The action depends on Config.API_HOST: when it equals the string API_TEST_HOST the uat
        // login action is used, otherwise the regular one. Every other request here uses a fixed
        // constant.
        loginInfo.setAction(StringUtils.equals(Config.API_HOST, "API_TEST_HOST") ? "appMarket.appMarket.uat.appLogin" : "appMarket.appMarket.appLogin");
        loginInfo.setVersion("V1.0");

        task.sendPostStringAsyncRequest(loginInfo, false);
    }

    /**
     * 重置密码   找回密码
     * 第二步 验证验证码
     *
     * @param task
     */

    public static void verifyPhoneInFindPwdRequest(HttpTask task, String mobile, String verifyCode) {
        RequestBean<VerifyPhoneReq.Request> verifyPhoneRequestContent = new VerifyPhoneReq();
        VerifyPhoneReq.Request request = new VerifyPhoneReq.Request();
        request.setPhone(mobile);
        // Type step1 marks the code-check step; ensureResetPwdRequest sends step2 under the same
        // FIND_PASSWORD_BACK action.
        request.setType(FIND_PASSWORD_VERIFY_PHONE);
        request.setVerifyCode(verifyCode);
        verifyPhoneRequestContent.setData(request);
        verifyPhoneRequestContent.setAction(LoginActionConstant.FIND_PASSWORD_BACK);
        verifyPhoneRequestContent.setVersion("V1.0");
        task.sendPostStringAsyncRequest(verifyPhoneRequestContent, false);
    }

    /**
     * 找回密码  重置密码
     *
     * @param task
     * @param mobile
     * @param password
     */
    public static void ensureResetPwdRequest(HttpTask task, String mobile, String password) {
        RequestBean<ResetPasswordReq.Request> requestRequestBean = new ResetPasswordReq();
        ResetPasswordReq.Request request = new ResetPasswordReq.Request();
        request.setPhone(mobile);
        request.setType(FIND_PASSWORD_ENSURE_RESET);
        // The new password goes through the same Base64-then-MD5 chain as registration, and no
        // verify code is sent with it.
        password = MD5Utils.encodeMD5(Base64Utils.encode(password.getBytes()));
        request.setPassword(password);
        requestRequestBean.setData(request);
        requestRequestBean.setAction(LoginActionConstant.FIND_PASSWORD_BACK);
        requestRequestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestRequestBean, false);

    }


    /**
     * Parameter names and fields cross: agentId fills userId, and id fills agentId.
     */
    public static void getDotInfoRequest(HttpTask task, String agentId, String id) {
        RequestBean<GetDotInfoReq.Request> dotInfo = new GetDotInfoReq();
        GetDotInfoReq.Request request = new GetDotInfoReq.Request();
        request.setUserId(agentId);
        request.setAgentId(id);
        dotInfo.setData(request);
        dotInfo.setAction(LoginActionConstant.GET_DOT_INFO);
        dotInfo.setVersion("V1.0");
        task.sendPostStringAsyncRequest(dotInfo, true);
    }

    public static void searchBranchByNameOrID(HttpTask task, String userId, String branchId, String branchName) {
        RequestBean<SearchBranchReq.Request> request = new SearchBranchReq();
        SearchBranchReq.Request requestData = new SearchBranchReq.Request();
        // userId fills branchId. The search key is the id when StringUtils.isEmpty(branchId) is
        // false, otherwise the name, never both; for example, an empty branchId with name X
        // searches by assignName X.
        requestData.setBranchId(userId);
        if (!StringUtils.isEmpty(branchId)) {
            requestData.setAssignId(branchId);
        } else {
            requestData.setAssignName(branchName);
        }

        request.setData(requestData);
        request.setAction(LoginActionConstant.SEARCH_BRANCH_BY_BRANCH);
        request.setVersion("V1.0");
        task.sendPostStringAsyncRequest(request, false);
    }

    public static void searchDotByNameOrID(HttpTask task, String branchId, String branchName) {
        RequestBean<SearchBranchReq.Request> request = new SearchBranchReq();
        SearchBranchReq.Request requestData = new SearchBranchReq.Request();
        // The id takes precedence over the name: branchId 88 with name X sends only branchId 88.
        if (!StringUtils.isEmpty(branchId)) {
            requestData.setBranchId(branchId);
        } else {
            requestData.setBranchName(branchName);
        }

        request.setData(requestData);
        request.setAction(LoginActionConstant.SEARCH_DOT_BY_BRANCH);
        request.setVersion("V1.0");
        task.sendPostStringAsyncRequest(request, false);
    }

}
