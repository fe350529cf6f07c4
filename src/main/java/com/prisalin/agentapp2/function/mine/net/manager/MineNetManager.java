/*
 * Builds and sends the server requests for the agent's account, sub-user and express-company
 * settings screens. Every method follows one path: it creates a typed RequestBean subclass and
 * fills its payload with the caller's arguments plus identifiers read from UserManager.getUser()
 * at call time. It then sets an action string naming the server operation and the envelope version
 * "V1.0", and hands the bean to the supplied ResponseCallback2 through sendPostStringAsyncRequest
 * with true. The methods keep no state between calls and need no call order, and each reply comes
 * back through the callback, not as a return value. Sub-user and account passwords are hashed
 * before sending, while the express-company password goes out as given.
 */
package com.prisalin.agentapp2.function.mine.net.manager;

import com.prisalin.agentapp2.AppConfig2;
import com.prisalin.agentapp2.Base64Utils;
import com.prisalin.agentapp2.Md5Utils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.mine.net.AccountPictureReq;
import com.prisalin.agentapp2.function.mine.net.AliPayReq;
import com.prisalin.agentapp2.function.mine.net.BalanceDetailReq;
import com.prisalin.agentapp2.function.mine.net.FeedbackReq;
import com.prisalin.agentapp2.function.mine.net.GetCnPassReq;
import com.prisalin.agentapp2.function.mine.net.GetSignCompanyReq;
import com.prisalin.agentapp2.common.net.ActionConstant;
import com.prisalin.agentapp2.function.mine.net.ManageExpressReq;
import com.prisalin.agentapp2.function.mine.net.MineEarningsReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.QuerySwitchReq;
import com.prisalin.agentapp2.function.mine.net.SetCnPassReq;
import com.prisalin.agentapp2.function.mine.net.SetSignCompanyReq;
import com.prisalin.agentapp2.function.mine.net.SetSignTimeReq;
import com.prisalin.agentapp2.function.mine.net.SignCorTimeReq;
import com.prisalin.agentapp2.function.mine.net.SignSetCorporateReq;
import com.prisalin.agentapp2.function.mine.net.SignSettingReq;
import com.prisalin.agentapp2.function.mine.net.StuffListReq;
import com.prisalin.agentapp2.function.mine.net.StuffRemoveReq;
import com.prisalin.agentapp2.function.mine.net.TimeoutSetReq;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * All methods are static and take the callback as a parameter, so callers never need an instance
 * and every request is tied to the callback passed in for it.
 */
public class MineNetManager {
    private static final int BUSSINESS = 1;
    private static final int PICK_UP = 2;

    public static void regexCompany(ResponseCallback2 callback) {
        RequestBean<GetSettingReq.Request> requestBean = new GetSettingReq();
        GetSettingReq.Request request = new GetSettingReq.Request();
        request.setAppVersion(AppConfig2.getVersionName());
        // UserManager.getUser() is dereferenced directly here and in every other method, so a user
        // must be available; a null user throws NullPointerException before anything is sent.
        request.setAgentId(UserManager.getUser().agentId);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.regex.company");
        requestBean.setVersion("V1.0");
        // Every field is set before this call in each method, since the bean is handed off at this
        // point; the true flag is passed unchanged by every method in the class.
        callback.sendPostStringAsyncRequest(requestBean, true);

    }

    /**
     * Passes the avatar string as given, with no encoding or check, and keys it by the user id
     * rather than the agent id that most other requests use.
     */
    public static void changeAccountPictureRequest(ResponseCallback2 callback, String avatarImage){
        RequestBean<AccountPictureReq.AccountPictureRequest> requestBean = new AccountPictureReq();
        requestBean.setData(new AccountPictureReq.AccountPictureRequest(avatarImage, UserManager.getUser().userId));
        requestBean.setAction("appMarket.appMarket.editHeadIcon");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean,true);
    }

    /**
     * Reads the companies configured for signing; the agent id, supplied through the request
     * constructor, is the only payload value.
     */
    public static void getSignCompany (ResponseCallback2 callback) {
        RequestBean<GetSignCompanyReq.Request> requestBean = new GetSignCompanyReq();
        requestBean.setData(new GetSignCompanyReq.Request(UserManager.getUser().agentId));
        requestBean.setAction("appMarket.appMarket.agentInfo.getCompanyToSign");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * Sets one company's sign status under setCompanyToSignByOne, with status and company sent as
     * the caller gave them. A second setSignCompany overload further down takes an int switch and
     * a site code and targets a different action, so the argument types decide which server
     * operation runs.
     */
    public static void setSignCompany (ResponseCallback2 callback, String status, String company) {
        RequestBean<SetSignCompanyReq.Request> requestBean = new SetSignCompanyReq();
        SetSignCompanyReq.Request request = new SetSignCompanyReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setStatus(status);
        request.setCompany(company);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentInfo.setCompanyToSignByOne");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * Asks the agentAppServer countIncome action for the agent's earnings; its action prefix
     * differs from the appMarket prefix used by most other methods, so the two groups cannot be
     * told apart by the payload alone.
     */
    public static void fetchMineEarningRequest(ResponseCallback2 callback){
        RequestBean<MineEarningsReq.MineEarningsRequest> requestBean = new MineEarningsReq();
        requestBean.setData(new MineEarningsReq.MineEarningsRequest(UserManager.getUser().agentId));
        requestBean.setAction("aapp.agentAppServer.countIncome");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean,true);
    }

    /**
     * Page values go out as strings: pageNum 2 and pageSize 20 become "2" and "20" through
     * String.valueOf. No range check is made, so zero or negative values reach the server
     * unchanged.
     */
    public static void fetchBalanceDetailRequest(ResponseCallback2 callback, int pageNum, int pageSize){
        RequestBean<BalanceDetailReq.BalanceDetailRequest> requestBean = new BalanceDetailReq();
        requestBean.setData(new BalanceDetailReq.BalanceDetailRequest(UserManager.getUser().agentId, String.valueOf(pageNum), String.valueOf(pageSize)));
        requestBean.setAction("aapp.agentAppServer.queryDetail");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean,true);
    }

    /** 绑定支付宝 */
    public static void bindAliPayRequest(ResponseCallback2 callback, String alipayAccount){
        // The account string is paired with the user id rather than the agent id and sent as given
        // to bindAlipay.
        RequestBean<AliPayReq.AliPayRequest> requestBean = new AliPayReq();
        requestBean.setData(new AliPayReq.AliPayRequest(UserManager.getUser().userId, alipayAccount));
        requestBean.setAction("aapp.agentAppServer.bindAlipay");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean,true);
    }

    /****
     * 意见反馈
     ********/
    //提交意见反馈
    public static void feedBackRequest(ResponseCallback2 callback, String content) {
        // The user is read once into a local, so the agent id and phone come from the same
        // snapshot; the feedback content is sent unaltered.
        UserInfo info = UserManager.getUser();

        RequestBean<FeedbackReq.Request> requestBean = new FeedbackReq();

        FeedbackReq.Request request = new FeedbackReq.Request();
        request.setAgentId(info.agentId);
        request.setPhone(info.phone);
        request.setContent(content);

        requestBean.setAction("appMarket.appMarket.agentUser.feedback");
        requestBean.setVersion("V1.0");
        requestBean.setData(request);

        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * Uses the same GetSettingReq payload as regexCompany, but only the agent id is filled and the
     * app version stays unset.
     */
    public static void distributeInfo(ResponseCallback2 callback) {
        RequestBean<GetSettingReq.Request> requestBean = new GetSettingReq();
        GetSettingReq.Request request = new GetSettingReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.distribute.ywy.info260");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);

    }

    /**
     * The temperature goes to its own field, and the next four strings fill picture1 to picture4
     * in argument order, so swapping arguments changes which slot a value lands in. Here the
     * callback is the last parameter, unlike the settings methods that take it first.
     */
    public static void addEpidemic(String temperature,String shijian,String beizhu,String beizhu2,String beizhu4,ResponseCallback2 callback){
        RequestBean<StuffListReq.Request> requestBean = new StuffListReq();
        StuffListReq.Request request = new StuffListReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setTemperature(temperature);
        request.setPicture1(shijian);
        request.setPicture2(beizhu);
        request.setPicture3(beizhu2);
        request.setPicture4(beizhu4);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.home.addEpidemic");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }
    //子用户 管理 数据
    public static void subUserList(String name, String phone, ResponseCallback2 callback) {
        // Only page 1 with a page size of 50 is ever requested. Name and phone are passed through
        // unchanged as filters, together with the current user's account type.
        RequestBean<StuffListReq.Request> requestBean = new StuffListReq();
        StuffListReq.Request request = new StuffListReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setPageNum(1);
        request.setName(name);
        request.setPhone(phone);
        request.setAccType(UserManager.getUser().accountType);
        request.setPageSize(50);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.subUser.list");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    //删除信息
    public static void stuffRemove(String id, ResponseCallback2 callback) {
        RequestBean<StuffRemoveReq.Request> requestBean = new StuffRemoveReq();
        StuffRemoveReq.Request request = new StuffRemoveReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAccType(UserManager.getUser().accountType);
        // The remove payload carries a list of ids, so the single id is wrapped in a one-element
        // list; removing several users through this method takes one call per id.
        List<String> idList = new ArrayList<>();
        idList.add(id);
        request.setIdx(idList);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.subUser.remove");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    //修改员工密码
    public static void updatePassword(String id, String ecPassword, ResponseCallback2 callback) {
        // Here the StuffListReq payload takes idx as a single string, while the remove request's
        // idx takes a list.
        RequestBean<StuffListReq.Request> requestBean = new StuffListReq();
        StuffListReq.Request request = new StuffListReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setIdx(id);
        // The new password is turned into bytes with the platform default charset, run through
        // Base64Utils.digest, and the result is hashed with Md5Utils.md5. The same chain appears
        // in every sub-user and account password method here, so changing it in one place would
        // make the hashes differ between these requests. A null password throws
        // NullPointerException at getBytes before anything is sent.
        request.setPassword(Md5Utils.md5(Base64Utils.digest(ecPassword.getBytes())));
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.subUser.updatePassword");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    //获得安全等级 函数
    public static void stuffGetSecure(String ecPassword, ResponseCallback2 callback) {
        // Uses the StuffRemoveReq payload rather than StuffListReq, and sends the agent id, the
        // account type and the hashed password to getSecure.
        RequestBean<StuffRemoveReq.Request> requestBean = new StuffRemoveReq();
        StuffRemoveReq.Request request = new StuffRemoveReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAccType(UserManager.getUser().accountType);
        request.setPassword(Md5Utils.md5(Base64Utils.digest(ecPassword.getBytes())));
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.subUser.getSecure");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }
    //查看清运手机号函数
    public static void queryClearPhone(String id, ResponseCallback2 callback) {
        // Looks up one sub-user by id, sent as a single string in idx, along with the current
        // agent id and account type.
        RequestBean<StuffListReq.Request> requestBean = new StuffListReq();
        StuffListReq.Request request = new StuffListReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAccType(UserManager.getUser().accountType);
        request.setIdx(id);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.subUser.queryClearPhone");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }
    //删除后添加员工函数
    public static void deleteAndAddSubUser(String odEc, String password, String phone, ResponseCallback2 callback) {
        RequestBean<StuffListReq.Request> requestBean = new StuffListReq();
        StuffListReq.Request request = new StuffListReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAccType(UserManager.getUser().accountType);
        request.setUserId(UserManager.getUser().userId);
        // The odEc argument is sent as the username.
        request.setUsername(odEc);
        // The state is always sent as 0 for this action, while subUserSave leaves it unset.
        request.setState(0);
        request.setPassword(Md5Utils.md5(Base64Utils.digest(password.getBytes())));
        request.setPhone(phone);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.subUser.deleteAndAddSubUser");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }
    //保存函数
    public static void subUserSave(String subCode, String subPassword, String subPhone, String subSms, ResponseCallback2 callback) {
        // Carries the same identity and password fields as deleteAndAddSubUser, but the
        // verification code takes the place of the fixed state, and the action is save.
        RequestBean<StuffListReq.Request> requestBean = new StuffListReq();
        StuffListReq.Request request = new StuffListReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAccType(UserManager.getUser().accountType);
        request.setUserId(UserManager.getUser().userId);
        request.setUsername(subCode);
        request.setPassword(Md5Utils.md5(Base64Utils.digest(subPassword.getBytes())));
        // The SMS code is sent as verificateCode without hashing; only the password goes through
        // the digest-then-md5 chain.
        request.setVerificateCode(subSms);
        request.setPhone(subPhone);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.subUser.save");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }


    /**
     * Hashes the entered password with the same Base64Utils.digest then Md5Utils.md5 chain and
     * sends it with both the agent id and the user id to checkPassword.
     */
    public static void checkPassword(String shijian1, ResponseCallback2 callback) {
        RequestBean<StuffListReq.Request> requestBean = new StuffListReq();
        StuffListReq.Request request = new StuffListReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setUserId(UserManager.getUser().userId);
        request.setPassword(Md5Utils.md5(Base64Utils.digest(shijian1.getBytes())));
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentUser.checkPassword");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);

    }


    /**
     * type and way are forwarded in that order to the ModifySettingRequest constructor, after the
     * agent id.
     */
    public static void setModifySetting(ResponseCallback2 callback,String type, String way){
        RequestBean<ModifySettingReq.ModifySettingRequest> requestBean = new ModifySettingReq();
        requestBean.setData(new ModifySettingReq.ModifySettingRequest(UserManager.getUser().agentId, type, way));
        requestBean.setAction("appMarket.appMarket.agentUser.modifySetting");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean,true);
    }

    /******************************************************************************/
    /*********************************  设置  **************************************/
    /******************************************************************************/
    /** 获取取未出签收时间 */
    public static void getSignSetting(ResponseCallback2 callback) {
        // Sends both the agent id and the user id, unlike setSignTime, which sends only the agent
        // id.
        RequestBean<SignSettingReq.Request> requestBean = new SignSettingReq();
        SignSettingReq.Request request = new SignSettingReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setUserId(UserManager.getUser().userId);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.signShipNotOut.getSignSetting");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /** 设置 未出签收时间 */
    public static void setSignTime(ResponseCallback2 callback, String signTime) {
        // signTime is a string passed as given; no format is checked here.
        RequestBean<SetSignTimeReq.Request> requestBean = new SetSignTimeReq();
        SetSignTimeReq.Request request = new SetSignTimeReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setSignTime(signTime);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.signShipNotOut.setSignTime");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /** 设置 未出签收之快递公司 */
    public static void setCorporate(ResponseCallback2 callback, String type, int corporateId) {
        // The setters, not the parameter names, decide the payload: the type string is sent as
        // corporate and the int corporateId is sent as the open flag.
        RequestBean<SignSetCorporateReq.Request> requestBean = new SignSetCorporateReq();
        SignSetCorporateReq.Request request = new SignSetCorporateReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setCorporate(type);
        request.setOpenFlag(corporateId);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.signShipNotOut.setCorporate");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /** 未出签收之快递 设置天数 */
    public static void setCorporateSignTime(ResponseCallback2 callback, int corporateId, int signDay) {
        // corporateId fills the record id and signDay the number of sign days; neither int is
        // range-checked, so 0 or negative values reach the server.
        RequestBean<SignCorTimeReq.Request> requestBean = new SignCorTimeReq();
        SignCorTimeReq.Request request = new SignCorTimeReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setId(corporateId);
        request.setSignDays(signDay);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.signShipNotOut.setCorporateSignTime");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * The company name travels in the payload's type field.
     */
    public static void querySwitch(ResponseCallback2 callback, String companyName) {
        RequestBean<QuerySwitchReq.Request> requestBean = new QuerySwitchReq();
        QuerySwitchReq.Request request = new QuerySwitchReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setType(companyName);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentUser.querySwitch");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /** 揽件 未出签收之快递 获取超时设置*/
    public static void queryListTimeout(ResponseCallback2 callback) {
        // Reuses the GetSignCompanyReq payload and also sets a payload version of 220, which is
        // separate from the envelope version "V1.0" set below.
        RequestBean<GetSignCompanyReq.Request> requestBean = new GetSignCompanyReq();
        GetSignCompanyReq.Request request = new GetSignCompanyReq.Request(UserManager.getUser().agentId);
        request.setVersion(220);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentUser.timeout.queryList350");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /** 揽件 未出签收之快递 超时设置 */
    public static void timeoutSet(ResponseCallback2 callback, String name, String day) {
        // The agent id goes in through the request constructor, and name and day are strings sent
        // as corporate and overtime.
        RequestBean<TimeoutSetReq.Request> requestBean = new TimeoutSetReq();
        TimeoutSetReq.Request request = new TimeoutSetReq.Request(UserManager.getUser().agentId);
        request.setCorporate(name);
        request.setOvertime(day);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentUser.timeout.set");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /** 设置 取件通道号 */
    public static void setCnPass(ResponseCallback2 callback, String type) {
        // The mode string is sent as cnPassMode exactly as given.
        RequestBean<SetCnPassReq.Request> requestBean = new SetCnPassReq();
        SetCnPassReq.Request request = new SetCnPassReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setCnPassMode(type);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentInfo.setCnPass");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /** 获取 取件通道号 公司 */
    public static void getCnPassageWayCompany(ResponseCallback2 callback) {
        // The only payload value is the agent id, set through the request constructor.
        RequestBean<GetCnPassReq.Request> requestBean = new GetCnPassReq();
        requestBean.setData(new GetCnPassReq.Request(UserManager.getUser().agentId));
        requestBean.setAction("appMarket.appMarket.agentInfo.getCnPass");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /** 揽件 设置快递列表*/
    public static void getCompanyList(ResponseCallback2 callback) {
        // Reuses the balance-detail payload for paging with fixed values: page 1 and size 20
        // become "1" and "20", so only that one page is ever requested.
        RequestBean<BalanceDetailReq.BalanceDetailRequest> requestBean = new BalanceDetailReq();
        requestBean.setData(new BalanceDetailReq.BalanceDetailRequest(UserManager.getUser().agentId, String.valueOf(1), String.valueOf(20)));
        requestBean.setAction("appMarket.appMarket.corporate.list");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean,true);
    }
    /** 揽件 设置快递删除*/
    public static void manageExpressCompanyDel(ResponseCallback2 callback, String offind, int accountId) {
        // offind goes into the company field and accountId into the record id that names the
        // entry.
        RequestBean<ManageExpressReq.Request> requestBean = new ManageExpressReq();
        ManageExpressReq.Request request = new ManageExpressReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setCompany(offind);
        request.setId(accountId);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.corporate.del");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /** 揽件 设置快递更新 */
    public static void manageExpressCompanyUpdate(ResponseCallback2 callback, String company, String cid, String accountId, String workCode, String storeCode, String password, int compId) {
        // Argument order matters: company goes to corporate, cid to the corporate name, then the
        // work code, store code and password, and compId to the record id. The password is passed
        // as given, not through the hash chain used for sub-user passwords.
        RequestBean<ManageExpressReq.Request> requestBean = new ManageExpressReq();
        ManageExpressReq.Request request = new ManageExpressReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setCorporate(company);
        // When StringUtils.isEmpty reports accountId empty, setCorporateId is skipped and that
        // field keeps the request object's default.
        if (!StringUtils.isEmpty(accountId)) {
            request.setCorporateId(accountId);
        }
        request.setCorporateName(cid);
        request.setCorporateWorkCode(workCode);
        request.setStoreCode(storeCode);
        request.setCorporatePassword(password);
        request.setId(compId);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.corporate.update");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /** 揽件 设置快递添加: the fields of an update without a record id */
    public static void manageExpressCompany(ResponseCallback2 callback, String company, String cid, String accountId, String workCode, String storeCode, String password) {
        // Differs from manageExpressCompanyUpdate only in its action, which is taken from
        // ActionConstant.MANAGE_EXPRESS_EDIT instead of a literal string; keeping the setter
        // sequence identical to the update keeps both payloads aligned.
        RequestBean<ManageExpressReq.Request> requestBean = new ManageExpressReq();
        ManageExpressReq.Request request = new ManageExpressReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setCorporate(company);
        // Follows the same empty-accountId rule as the update.
        if (!StringUtils.isEmpty(accountId)) {
            request.setCorporateId(accountId);
        }
        request.setCorporateName(cid);
        request.setCorporateWorkCode(workCode);
        request.setStoreCode(storeCode);
        request.setCorporatePassword(password);
        requestBean.setData(request);
        requestBean.setAction(ActionConstant.MANAGE_EXPRESS_EDIT);
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /** 揽件 设置快递编辑 */
    public static void manageExpressEdit(ResponseCallback2 callback, int infoId) {
        // Sends only the agent id and record id to corporate.edit, with no company fields set.
        RequestBean<ManageExpressReq.Request> requestBean = new ManageExpressReq();
        ManageExpressReq.Request request = new ManageExpressReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setId(infoId);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.corporate.edit");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /** 设置 物流通道开启*/
    public static void setSignCompany(ResponseCallback2 callback, final int logisticsSwitch, String coName, String siteCode) {
        // logisticsSwitch is an int sent as corporateSwitch, together with coName and siteCode.
        // This overload shares the SetSignCompanyReq payload with the status and company overload,
        // but it targets corporate.logisticsSwitch.
        RequestBean<SetSignCompanyReq.Request> requestBean = new SetSignCompanyReq();
        SetSignCompanyReq.Request request = new SetSignCompanyReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setCorporateSwitch(logisticsSwitch);
        request.setCompanyName(coName);
        request.setSiteCode(siteCode);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.corporate.logisticsSwitch");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }
}
