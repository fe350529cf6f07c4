/*
 * Builds and sends the account requests of the app: login, verification codes, password recovery
 * and change, two-step registration, branch lookup and binding, account cancellation and scan
 * binding. Each static method creates a typed RequestBean and fills its nested Request payload
 * from its arguments or from the user held by UserManager. It then sets an action string naming
 * the server operation and the version V1.0, and hands the bean to
 * ResponseCallback2.sendPostStringAsyncRequest. No state is kept between calls; the only shared
 * data are the constants and the UserManager user. Passwords are never put into a payload as
 * typed: they are either RSA-encrypted or sent as an MD5 digest of their Base64 form.
 */
package com.prisalin.agentapp2.function.user.net.manager;

import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.function.user.bean.DistributeBindReq;
import com.prisalin.agentapp2.function.user.bean.SearchPersonReq;
import com.prisalin.agentapp2.function.user.net.ModifyPwdReq;
import com.prisalin.agentapp2.Base64Utils;
import com.prisalin.agentapp2.Md5Utils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.dp.newydedcrption.Utils.NewRSAUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.loginmodule.bean.GetDotInfoReq;
import com.prisalin.loginmodule.bean.GetVerifyCodeReq;
import com.prisalin.loginmodule.bean.GetZhuxiaoAccountStateDetailReq;
import com.prisalin.loginmodule.bean.LoginReq;
import com.prisalin.loginmodule.bean.Register1Req;
import com.prisalin.loginmodule.bean.RegisterBranch2Req;
import com.prisalin.loginmodule.bean.ResetPasswordReq;
import com.prisalin.loginmodule.bean.SearchBranchReq;
import com.prisalin.loginmodule.bean.VerifyPhoneReq;
import com.prisalin.loginmodule.bean.ZhuxiaoAccountFailConfirmReq;
import com.prisalin.loginmodule.bean.ZhuxiaoAccountReq;
import com.prisalin.modulemarketbase.bean.RequestBean;

public class UserNetManager {

    /**
     * Type values for verification-code requests; nothing inside this class reads them, because
     * the fetchVerifyCode methods take their type as a parameter instead.
     */
    public static final String VERIFY_CODE_REGISTER = "message_Request01";
    public static final String VERIFY_CODE_FIND_PASSWORD = "message_Request02";
    /**
     * REGISTER_INTERFACE_STEP_TWO and FIND_PASSWORD_ENSURE_RESET share the value step2 but are
     * separate constants, so changing one leaves the other as it is.
     */
    public static final String REGISTER_INTERFACE_STEP_TWO = "step2";
    /**
     * Password-recovery stage markers: verifyPhoneInFindPwdRequest sends step1 and
     * ensureResetPwdRequest sends step2, both to the same findPassword action, so the type field
     * is what tells the two stages apart.
     */
    public static final String FIND_PASSWORD_VERIFY_PHONE = "step1";
    public static final String FIND_PASSWORD_ENSURE_RESET = "step2";
    /**
     * Base64 form of the public key, used only by loginRequest on the acc_hy path, where
     * NewRSAUtil.encryptData receives it together with the plain password.
     */
    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9MAlmQd/oxk8r8nNx04fjbLTvBCBkvhSw1oTdH40DJ+G0Choqa4sKQyLYBSUUq2pLY2xMM9aRVKD4+NcjbVFiVvE0lRC7ldwG2HbQjao92p/cIW7vWJYZHoNAX1VI0Ouqpz+MGmVHu7Nz7VqcZFa39E7SgBaQf07Le4t9JmyVvwIDAQAB";


    /**
     * Sends the login request; isAccHy decides both the account type that is sent and how the
     * password is protected.
     */
    public static void loginRequest(ResponseCallback2 callback, String phone, String password, boolean isAccHy) {
        RequestBean<LoginReq.Request> loginReq = new LoginReq();
        LoginReq.Request data = new LoginReq.Request();
        data.setPhone(phone);
        // The same number fills both the phone and the mobile fields of the payload.
        data.setMobile(phone);
        if (isAccHy) {
            data.setType("acc_hy");
            try {
                // RSA-encrypts the password with the class public key; an exception here is caught
                // and printed, and building and sending the request continues below.
                data.setPassword(NewRSAUtil.encryptData(RSA_PUBLIC_KEY, password));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Non-acc_hy path: the password bytes are Base64-encoded and the result is MD5-hashed.
            // ensureResetPwdRequest, verifyRegister1Request and updatePasswordRequest use the same
            // chain, so a password set through any of them yields the digest this login sends;
            // change all of them together.
            data.setPassword(Md5Utils.md5(Base64Utils.encode(password.getBytes())));
        }
        loginReq.setData(data);

        // EnvironmentConfig.isTestMode switches only the action name to its uat variant; the
        // payload and the version stay the same.
        if (EnvironmentConfig.isTestMode) {
            loginReq.setAction("appMarket.appMarket.uat.appLogin");
        } else {
            loginReq.setAction("appMarket.appMarket.appLogin");
        }

        loginReq.setVersion("V1.0");
        // The second argument is false here; its meaning is defined by ResponseCallback2, and it
        // differs across this class, being true for password change, cancellation and branch-info
        // calls.
        callback.sendPostStringAsyncRequest(loginReq, false);
    }


    /**
     * First stage of password recovery: carries only the phone and the SMS code with type step1,
     * so no password is sent in this stage.
     */
    public static void verifyPhoneInFindPwdRequest(ResponseCallback2 callback, String phone, String verifyCode) {
        RequestBean<VerifyPhoneReq.Request> verifyPhoneReq = new VerifyPhoneReq();
        VerifyPhoneReq.Request request = new VerifyPhoneReq.Request();
        request.setType(FIND_PASSWORD_VERIFY_PHONE);
        request.setPhone(phone);
        request.setVerifyCode(verifyCode);
        verifyPhoneReq.setData(request);
        verifyPhoneReq.setAction("appMarket.appMarket.agentUser.findPassword");
        verifyPhoneReq.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(verifyPhoneReq, false);
    }

    /**
     * fetchVerifyCodeRequest, fetchVerifyCodeRequest2 and fetchVerifyCodeRequest3 build the same
     * payload of type and phone and differ only in the action string, so the method chosen picks
     * the server operation that issues the code.
     */
    public static void fetchVerifyCodeRequest(ResponseCallback2 callback, String type, String phone) {
        RequestBean<GetVerifyCodeReq.Request> verifyPhoneReq = new GetVerifyCodeReq();
        GetVerifyCodeReq.Request request = new GetVerifyCodeReq.Request();
        request.setType(type);
        request.setPhone(phone);
        verifyPhoneReq.setData(request);
        verifyPhoneReq.setAction("appMarket.appMarket.agentUser.registerCode");
        verifyPhoneReq.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(verifyPhoneReq, false);
    }
    public static void fetchVerifyCodeRequest2(ResponseCallback2 callback, String type, String phone) {
        RequestBean<GetVerifyCodeReq.Request> verifyPhoneReq = new GetVerifyCodeReq();
        GetVerifyCodeReq.Request request = new GetVerifyCodeReq.Request();
        request.setType(type);
        request.setPhone(phone);
        verifyPhoneReq.setData(request);
        verifyPhoneReq.setAction("appMarket.appMarket.sms.requestValiCode");
        verifyPhoneReq.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(verifyPhoneReq, false);
    }
    public static void fetchVerifyCodeRequest3(ResponseCallback2 callback, String type, String phone) {
        RequestBean<GetVerifyCodeReq.Request> verifyPhoneReq = new GetVerifyCodeReq();
        GetVerifyCodeReq.Request request = new GetVerifyCodeReq.Request();
        request.setType(type);
        request.setPhone(phone);
        verifyPhoneReq.setData(request);
        // Only this variant targets a mailingMarket action rather than an appMarket one.
        verifyPhoneReq.setAction("mailingMarket.mailingMarket.mailSet.requestValiCode");
        verifyPhoneReq.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(verifyPhoneReq, false);
    }

    /**
     * Second stage of password recovery: sends the phone and the new password digest with type
     * step2 to the same findPassword action the first stage used.
     */
    public static void ensureResetPwdRequest(ResponseCallback2 callback, String phone, String password) {
        RequestBean<ResetPasswordReq.Request> resetPasswordReq = new ResetPasswordReq();
        ResetPasswordReq.Request request = new ResetPasswordReq.Request();
        request.setType(FIND_PASSWORD_ENSURE_RESET);
        request.setPhone(phone);
        request.setPassword(Md5Utils.md5(Base64Utils.encode(password.getBytes())));
        resetPasswordReq.setData(request);
        resetPasswordReq.setAction("appMarket.appMarket.agentUser.findPassword");
        resetPasswordReq.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(resetPasswordReq, false);
    }

    /**
     * Registration step one: the password is digested first, then sent with the phone and the SMS
     * code to registerStep1; registerBranch2 sends step two to registerStep2.
     */
    public static void verifyRegister1Request(ResponseCallback2 callback,  String phone, String password, String verifyCode) {
        String pwdECode = Md5Utils.md5(Base64Utils.encode(password.getBytes()));
        RequestBean<Register1Req.Request> register1Req = new Register1Req();
        Register1Req.Request request = new Register1Req.Request();
        request.setPassword(pwdECode);
        request.setPhone(phone);
        request.setVerifyCode(verifyCode);
        register1Req.setData(request);
        register1Req.setAction("appMarket.appMarket.agentUser.registerStep1");
        register1Req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(register1Req, false);
    }

    public static void searchDotByNameOrID(ResponseCallback2 callback, String id, String name) {
        RequestBean<SearchBranchReq.Request> searchDotReq = new SearchBranchReq();
        SearchBranchReq.Request request = new SearchBranchReq.Request();
        // A non-empty id wins and name is ignored. For example, id "" with name "X" sends only
        // branchName X, while id "12" sends only branchId 12 whatever name holds;
        // StringUtils.isEmpty decides what counts as empty.
        if (!StringUtils.isEmpty(id)) {
            //  如果网点ID不为空,用网点ID查网点和单位信息
            request.setBranchId(id);
        } else {
            //  如果网点ID为空,用网点名称查网点和单位信息
            request.setBranchName(name);
        }
        searchDotReq.setData(request);
        searchDotReq.setAction("appMarket.appMarket.agentInfo.queryBranchAssign");
        searchDotReq.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(searchDotReq, false);
    }

    public static void searchBranchByNameOrID(ResponseCallback2 callback, String id, String type, String name) {
        RequestBean<SearchBranchReq.Request> searchDotReq = new SearchBranchReq();
        SearchBranchReq.Request request = new SearchBranchReq.Request();
        // branchId is always sent, even when empty; the choice below concerns only the assign
        // fields.
        request.setBranchId(id);
        // A non-empty type goes into assignId and name is dropped; otherwise name goes into
        // assignName.
        if (!StringUtils.isEmpty(type)) {
            //  按网点类型查
            request.setAssignId(type);
        } else {
            //  按网点类型名称查
            request.setAssignName(name);
        }
        searchDotReq.setData(request);
        searchDotReq.setAction("appMarket.appMarket.agentInfo.queryAssign");
        searchDotReq.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(searchDotReq, false);
    }

    /**
     * All six values are copied into the payload unchanged; nothing here checks them.
     */
    public static void registerBranch2(ResponseCallback2 callback, String userId, String branchId, String branchName, String assignId, String branchPerson, String branchPhone) {
        RequestBean<RegisterBranch2Req.Request> registerBranch2Req = new RegisterBranch2Req();
        RegisterBranch2Req.Request request = new RegisterBranch2Req.Request();
        request.setUserId(userId);
        request.setBranchId(branchId);
        request.setBranchName(branchName);
        request.setAssignId(assignId);
        request.setBranchPerson(branchPerson);
        request.setBranchPhone(branchPhone);
        registerBranch2Req.setData(request);
        registerBranch2Req.setAction("appMarket.appMarket.agentUser.registerStep2");
        registerBranch2Req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(registerBranch2Req, false);
    }


    public static void updatePasswordRequest(ResponseCallback2 callback, String curPwd, String newPwd) {
        RequestBean<ModifyPwdReq.ModifyPwdRequest> modifyPwdReq = new ModifyPwdReq();
        String curPwdEn = Md5Utils.md5(Base64Utils.encode(curPwd.getBytes()));
        String newPwdEn = Md5Utils.md5(Base64Utils.encode(newPwd.getBytes()));
        // The phone comes from UserManager.getUser() and its field is read without a check, so a
        // user must be held there when this runs. Both passwords use the same Base64-then-MD5
        // digest as login.
        ModifyPwdReq.ModifyPwdRequest modifyPwdRequest = new ModifyPwdReq.ModifyPwdRequest(UserManager.getUser().phone, curPwdEn, newPwdEn);
        modifyPwdReq.setData(modifyPwdRequest);
        modifyPwdReq.setAction("appMarket.appMarket.agentUser.modifyPasswordNew");
        modifyPwdReq.setVersion("V1.0");
        // Passes true, unlike the login, code, recovery and registration requests above.
        callback.sendPostStringAsyncRequest(modifyPwdReq, true);
    }


    /* 派位注销账户 */
    /**
     * 获取派位注销账户详情
     */
    public static void getZhuxiaoAccountStateDetail(ResponseCallback2 callback) {
        RequestBean<GetZhuxiaoAccountStateDetailReq.Request> bean = new GetZhuxiaoAccountStateDetailReq();
        GetZhuxiaoAccountStateDetailReq.Request data = new GetZhuxiaoAccountStateDetailReq.Request();
        // The agent id is read from the current user, so the caller supplies only the callback.
        data.setAgentId(UserManager.getUser().agentId);
        bean.setData(data);
        bean.setAction("appMarket.appMarket.agentInfo.cancelDetail");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 派位注销账户
     */
    public static void zhuxiaoAccount(ResponseCallback2 callback, String captcha, String reason, String question) {
        RequestBean<ZhuxiaoAccountReq.Request> bean = new ZhuxiaoAccountReq();
        ZhuxiaoAccountReq.Request data = new ZhuxiaoAccountReq.Request();
        // userId, agentId and phone are read from the current user, which must be present. Only
        // captcha, reason and question come from the caller, and question is stored in the
        // feedback field.
        data.setUserId(UserManager.getUser().userId);
        data.setAgentId(UserManager.getUser().agentId);
        data.setReason(reason);
        data.setFeedback(question);
        data.setPhone(UserManager.getUser().phone);
        data.setCaptcha(captcha);
        bean.setData(data);
        bean.setAction("appMarket.appMarket.agentInfo.agentCancel");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 确认注销账户失败
     */
    public static void zhuxiaoAccountFailConfirm(ResponseCallback2 callback, String idx) {
        RequestBean<ZhuxiaoAccountFailConfirmReq.Request> bean = new ZhuxiaoAccountFailConfirmReq();
        ZhuxiaoAccountFailConfirmReq.Request data = new ZhuxiaoAccountFailConfirmReq.Request();
        // Identifies the record to confirm by idx alone; no user fields are added.
        data.setIdx(idx);
        bean.setData(data);
        bean.setAction("appMarket.appMarket.agentInfo.agentCancelConfirm");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 获取服务所属拓展网点
     */
    public static void getDotInfoRequest(ResponseCallback2 callback, String userId, String agentId) {
        RequestBean<GetDotInfoReq.Request> bean = new GetDotInfoReq();
        GetDotInfoReq.Request data = new GetDotInfoReq.Request();
        // Unlike the other calls that send agent data, userId and agentId come from the caller
        // rather than from UserManager, so this method does not depend on a held user.
        data.setUserId(userId);
        data.setAgentId(agentId);
        bean.setData(data);
        bean.setAction("appMarket.appMarket.agentInfo.queryBranchInfo");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }
    /**
     * 派位 & 扫描件绑定拓展网点
     */
    public static void distributeBindOrUpdate(ResponseCallback2 callback, String scanBranchCode, String scanBranchName, String scanPeopleCode, String scanPeopleName, String ybxPhone, String captcha) {
        RequestBean<DistributeBindReq.Request> bean = new DistributeBindReq();
        DistributeBindReq.Request data = new DistributeBindReq.Request();
        // The agent id is taken from the current user; the scan branch, scan person, ybxPhone and
        // captcha come straight from the arguments.
        data.setAgentId(UserManager.getUser().agentId);
        data.setScanBranchCode(scanBranchCode);
        data.setScanBranchName(scanBranchName);
        data.setScanPeopleCode(scanPeopleCode);
        data.setScanPeopleName(scanPeopleName);
        data.setYbxPhone(ybxPhone);
        data.setCaptcha(captcha);
        bean.setData(data);
        // One action covers both binding and updating; the method itself does not distinguish the
        // two cases.
        bean.setAction("appMarket.appMarket.distribute.ywy.bindOrUpdate260");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, false);
    }

    /**
     * 派位 & 扫描件关联解除
     */
    public static void distributeUnbind(ResponseCallback2 callback, String idx) {
        // Reuses the bind payload type but sets only agentId and idx, so the scan fields stay
        // unset.
        RequestBean<DistributeBindReq.Request> bean = new DistributeBindReq();
        DistributeBindReq.Request data = new DistributeBindReq.Request();
        data.setAgentId(UserManager.getUser().agentId);
        data.setIdx(idx);
        bean.setData(data);
        bean.setAction("appMarket.appMarket.distribute.ywy.unBind260");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, false);
    }


    /**
     * 派位 根据网点id和人员登录名查找
     */
    public static void searchPersonByBranchID(ResponseCallback2 callback, String branchID, String loginName, String code) {
        RequestBean<SearchPersonReq.Request> bean = new SearchPersonReq();
        SearchPersonReq.Request data = new SearchPersonReq.Request();
        // Branch, name and number are set only when branchID is non-empty; with an empty branchID
        // all three arguments are dropped and an empty payload goes to the scan action.
        if (!StringUtils.isEmpty(branchID)) {
            data.setBranchId(branchID);
            data.setName(loginName);
            data.setNumber(code);
        }
        bean.setData(data);
        bean.setAction("appMarket.appMarket.distribute.ywy.scan");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, false);
    }

}
