/*
 * Builds and sends the agent app's server calls for login, captcha and SMS checks, password reset,
 * registration, store info edits and branch lookups. Each static method fills a typed Request
 * payload, wraps it in its RequestBean subclass, sets an action name and the version "V1.0", and
 * hands it to callback.sendPostStringAsyncRequest. Nothing is returned, so results arrive only
 * through the callback. Methods that read UserManager.getUser() take agentId and userId from the
 * current user rather than from parameters. Most store edit helpers funnel into postStoreAddress,
 * which fills every field of one StoreAgentAddressReq.Request.
 */
package com.prisalin.agentapp2;

import com.prisalin.dp.newydedcrption.Utils.NewRSAUtil;
import com.prisalin.loginmodule.bean.AddressToLocReq;
import com.prisalin.loginmodule.bean.CaptchaCheckReq;
import com.prisalin.loginmodule.bean.CaptchaReq;
import com.prisalin.loginmodule.bean.GetDotInfoReq;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.loginmodule.bean.GetVerifyCodeReq;
import com.prisalin.loginmodule.bean.LoginReq;
import com.prisalin.loginmodule.bean.QueryTypeReq;
import com.prisalin.loginmodule.bean.RegisterBranch3ReqReq;
import com.prisalin.loginmodule.bean.ResetPasswordReq;
import com.prisalin.loginmodule.bean.SearchBranchReq;
import com.prisalin.loginmodule.bean.StoreAgentAddressReq;
import com.prisalin.loginmodule.bean.StoreAgentApplyReq;
import com.prisalin.loginmodule.bean.UpdateTemplateReq;
import com.prisalin.loginmodule.bean.VerifyLoginReq;
import com.prisalin.loginmodule.bean.VerifyPhoneReq;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * Holds no state: every method builds a fresh request bean per call, so calls share nothing but
 * the current user from UserManager and values read from PreferenceHelper.
 */
public class AgentRequests {

    /**
     * 验证手机号
     */
    public static void verifyPhoneForReset(ResponseCallback2 callback, String phone, String verifyCode) {
        RequestBean<VerifyPhoneReq.Request> requestBean = new VerifyPhoneReq();
        VerifyPhoneReq.Request request = new VerifyPhoneReq.Request();
        // First half of the reset flow, sending phone and the SMS code with type "step1";
        // resetPassword sends "step2" to the same findPasswordNew action.
        request.setType("step1");
        request.setPhone(phone);
        request.setVerifyCode(verifyCode);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentUser.findPasswordNew");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, false);
    }

    public static void checkCaptcha(ResponseCallback2 callback, String captchaType, String token, String pointJson) {
        // Forwards captchaType, token and pointJson unchanged to captchaCheck; nothing is
        // validated locally.
        RequestBean<CaptchaCheckReq.Request> requestBean = new CaptchaCheckReq();
        CaptchaCheckReq.Request request = new CaptchaCheckReq.Request();
        request.setCaptchaType(captchaType);
        request.setToken(token);
        request.setPointJson(pointJson);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.captchaCheck");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    public static void requestCaptcha(ResponseCallback2 callback, String captchaType) {
        // Only captchaType is set; the server side of captchaGet decides what comes back.
        RequestBean<CaptchaReq.Request> requestBean = new CaptchaReq();
        CaptchaReq.Request request = new CaptchaReq.Request();
        request.setCaptchaType(captchaType);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.captchaGet");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    public static void checkSmsCaptcha(ResponseCallback2 callback, String captcha, String phone) {
        // Phone and the entered code go to checkSmsCaptcha with the fixed type
        // "message_Request01", whereas requestValidationCode and requestRegisterCode take their
        // type from the caller.
        RequestBean<GetVerifyCodeReq.Request> requestBean = new GetVerifyCodeReq();
        GetVerifyCodeReq.Request request = new GetVerifyCodeReq.Request();
        request.setPhone(phone);
        request.setCaptcha(captcha);
        request.setType("message_Request01");
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentUser.checkSmsCaptcha");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, false);
    }

    public static void checkSensitiveWord(ResponseCallback2 callback, String word) {
        // Dereferences the current user for agentId and userId, so a user must be loaded before
        // calling; the word travels in an UpdateTemplateReq payload with response set to true.
        UserInfo userInfo = UserManager.getUser();
        RequestBean<UpdateTemplateReq.Request> requestBeanData = new UpdateTemplateReq();
        UpdateTemplateReq.Request request = new UpdateTemplateReq.Request();
        request.setAgentId(userInfo.agentId);
        request.setUserId(userInfo.userId);
        request.setWord(word);
        request.setResponse(true);
        requestBeanData.setData(request);
        requestBeanData.setAction("appMarket.appMarket.sensitiveCheckResp");
        requestBeanData.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBeanData, true);
    }

    public static void queryDistanceByMap(ResponseCallback2 callback, String address, String lat, String lon, String target) {
        // The address, lat, lon and target strings are sent as given, target as targetDistance; no
        // parsing or range check happens here, so their format is up to the caller.
        UserInfo userInfo = UserManager.getUser();
        RequestBean<AddressToLocReq.Request> requestBean = new AddressToLocReq();
        AddressToLocReq.Request request = new AddressToLocReq.Request();
        request.setAgentId(userInfo.agentId);
        request.setAgentAddress(address);
        request.setAgentLatitude(lat);
        request.setAgentLongitude(lon);
        request.setTargetDistance(target);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentInfo.distanceByMap");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    public static void resetPassword(ResponseCallback2 callback, String phone, String password) {
        // Second half of the reset flow: only the phone and the new password are sent, under type
        // "step2".
        RequestBean<ResetPasswordReq.Request> requestBean = new ResetPasswordReq();
        ResetPasswordReq.Request request = new ResetPasswordReq.Request();
        request.setType("step2");
        request.setPhone(phone);
        // The password's default-charset bytes are Base64 encoded and the result is MD5 hashed,
        // the same transform as login's non-RSA branch.
        request.setPassword(Md5Utils.md5(Base64Utils.encode(password.getBytes())));
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentUser.findPasswordNew");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, false);
    }

    public static void requestValidationCode(ResponseCallback2 callback, String type, String phone) {
        // Same payload as requestRegisterCode (phone plus caller-chosen type), but sent to
        // sms.requestValiCode.
        RequestBean<GetVerifyCodeReq.Request> requestBean = new GetVerifyCodeReq();
        GetVerifyCodeReq.Request request = new GetVerifyCodeReq.Request();
        request.setPhone(phone);
        request.setType(type);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.sms.requestValiCode");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, false);
    }

    public static void requestRegisterCode(ResponseCallback2 callback, String type, String phone) {
        // Identical to requestValidationCode except for the action agentUser.registerCode.
        RequestBean<GetVerifyCodeReq.Request> requestBean = new GetVerifyCodeReq();
        GetVerifyCodeReq.Request request = new GetVerifyCodeReq.Request();
        request.setPhone(phone);
        request.setType(type);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentUser.registerCode");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, false);
    }

    public static void queryBranchInfo(ResponseCallback2 callback, String userId, String agentId) {
        // Unlike getShopInfo, the userId and agentId come from the caller, not from UserManager.
        RequestBean<GetDotInfoReq.Request> requestBean = new GetDotInfoReq();
        GetDotInfoReq.Request request = new GetDotInfoReq.Request();
        request.setUserId(userId);
        request.setAgentId(agentId);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentInfo.queryBranchInfo");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    public static void getShopInfo(ResponseCallback2 callback, String type) {
        // Calls UserManager.getUser() once per id, so both ids come from whichever user is current
        // at each call; type is forwarded as given.
        RequestBean<GetSettingReq.Request> request = new GetSettingReq();
        GetSettingReq.Request data = new GetSettingReq.Request();
        data.setAgentId(UserManager.getUser().agentId);
        data.setUserId(UserManager.getUser().userId);
        data.setType(type);
        request.setData(data);
        request.setAction("appMarket.appMarket.agentUser.getShopInfo");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    public static void login(ResponseCallback2 callback, String phone, String password, boolean isRSA) {
        RequestBean<LoginReq.Request> requestBean = new LoginReq();
        LoginReq.Request request = new LoginReq.Request();
        // The phone is sent twice, as phone and as mobile; verifyLogin does the same.
        request.setPhone(phone);
        request.setMobile(phone);
        // With isRSA the type is "acc_hy" and the password goes through NewRSAUtil.encryptData
        // with the fixed string argument; without it no type is set and the password is the MD5 of
        // its Base64 form, as in resetPassword.
        if (isRSA) {
            request.setType("acc_hy");
            try {
                request.setPassword(NewRSAUtil.encryptData(
                        "MIGfMA0GCScPTRq4AMCYIOTCQ1PNHDREmQTNuNF7ICofBo/ryq0c9gRv93cgiGAtZUImbeMl9tJsM91SH+E1Oyxkb0gROlJYTEKCo3cDN2pHQ4oAYIB6+SdipPYlEaD9kFT1jswJ5YdOopp92v/dVM5xLPONWqVTB6JM4Iwnde+QEeDPj8Mj4OccABk88I6PiCkVa29Cu0a3GhqJeiWVQRPS", password));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            request.setPassword(Md5Utils.md5(Base64Utils.encode(password.getBytes())));
        }
        requestBean.setData(request);
        // EnvironmentConfig.hostName picks the action: "API_TEST_HOST" gives the uat login action,
        // any other value the normal one.
        if (StringUtils.isEquals(EnvironmentConfig.hostName, "API_TEST_HOST")) {
            requestBean.setAction("appMarket.appMarket.uat.appLogin");
        } else {
            requestBean.setAction("appMarket.appMarket.appLogin");
        }
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, false);
    }


    /**
     * 获取所有状态转变的集合
     */
    public static void queryStatusTypes(ResponseCallback2 callback, boolean changeFlag) {
        // Uses the current user's agentId; for example changeFlag true sends cancleStatusFlag 1
        // and false sends 0, while addrEditStatusFlag is sent as 1 in every case.
        RequestBean<QueryTypeReq.Request> requestBean = new QueryTypeReq();
        QueryTypeReq.Request request = new QueryTypeReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        //是否查询cancleStatus(0:否；1:是)
        request.setCancleStatusFlag(changeFlag ? 1 : 0);
        //代理点是否修改过信息(0:否；1:是)
        request.setAddrEditStatusFlag(1);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.standard.selectAllStatus");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    public static void registerAgent(ResponseCallback2 callback, String ucId, String agentname,
                                     String provinceId, String province,
                                     String cityId, String city, String countryId, String country,
                                     String town, String default_address, String address,
                                     String latitude, String longitude,
                                     String contact_phone, String contacts,
                                     String businessHoursFrom, String businessHoursTo, String addrLatitude, String addrLongitude) {
        RequestBean<RegisterBranch3ReqReq.Request> requestBean = new RegisterBranch3ReqReq();
        // The payload comes from RegisterBranch3ReqReq.Request.getInstance() instead of a
        // constructor, and setTown's setters return the request so they chain.
        RegisterBranch3ReqReq.Request request = com.prisalin.loginmodule.bean.RegisterBranch3ReqReq.Request.getInstance();
        // ucId is sent as userId.
        request.setUserId(ucId);
        // default_address is sent as settledAddr and address as address, whereas postStoreAddress
        // sends address as remarkAddr.
        request.setTown(town)
                .setSettledAddr(default_address)
                .setAddress(address)
                .setLatitude(latitude)
                .setLongitude(longitude);
        request.setProvince(province);
        request.setCity(city);
        // country is sent as county.
        request.setCounty(country);
        request.setAddrLatitude(addrLatitude);
        request.setAddrLongitude(addrLongitude);

        request.setAgentName(agentname);
        request.setBusinessTimeStart(businessHoursFrom);
        request.setBusinessTimeEnd(businessHoursTo);
        request.setContactName(contacts);
        request.setContactPhone(contact_phone);
        // Password and phone are not parameters: they are read from PreferenceHelper under
        // BluetoothKeys.PASSWORD and PHONE, so they must be stored before this call or the
        // defaults given here are sent.
        request.setPassword(PreferenceHelper.getInstance().getString(PreferenceHelper.BluetoothKeys.PASSWORD, ""));
        request.setPhone(PreferenceHelper.getInstance().getString(PreferenceHelper.BluetoothKeys.PHONE, ""));
        requestBean.setData(request);

        requestBean.setAction("appMarket.appMarket.agentUser.registerNew");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, false);
    }

    /**
     * 保存商铺地址
     */
    public static void saveStoreAddress(ResponseCallback2 callback, int normType, int agentAreaId, int agentType
            , List<StoreAgentApplyReq.Request.ImagesBean> images, String town_town, String town_townName
            , String town_villageId, String town_villageName
            , String province, String city, String country, String town, String default_address
            , String address, String latitude, String longitude
            , String addrLatitude, String addrLongitude) {

        // Fills the address arguments of postStoreAddress in order and passes null for the ten
        // slots from agentname to assignName and for captcha; the int areas box to Integer.
        postStoreAddress(callback, normType, agentAreaId, agentType, images,
                town_town, town_townName, town_villageId
                , town_villageName, province, city, country,
                town, default_address, address, latitude, longitude,
                null, null, null, null, null,
                null, null, null, null, null, addrLatitude, addrLongitude, null);
    }

    /**
     * 保存商铺地址
     */
    public static void saveStoreBranch(ResponseCallback2 callback, int type, String dotId) {
        // Sends only type and dotId; the other 27 slots are null.
        postStoreAddress(callback, type, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, dotId, null, null, null, null, null,
                null, null, null, null, null, null, null);
    }

    /**
     * 保存商铺地址
     */
    public static void saveStoreAssign(ResponseCallback2 callback, int normType, String assignId) {
        // Sends only normType and assignId, with every other slot null.
        postStoreAddress(callback, normType, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, assignId, null, null,
                null, null, null, null, null, null, null);
    }

    public static void saveStoreCaptcha(ResponseCallback2 callback, int normType, String ucId, String captcha) {
        // Sends normType, ucId and captcha; captcha takes the last slot, which every other wrapper
        // here leaves null.
        postStoreAddress(callback, normType, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, ucId, null,
                null, null, null, null, null, null, captcha);
    }

    /**
     * @param agentAreaId         营业面积
     * @param agentType           仓储面积
     */
    public static void postStoreAddress(ResponseCallback2 callback, int normType,
                                         Integer agentAreaId, Integer agentType,
                                         List<StoreAgentApplyReq.Request.ImagesBean> images,
                                         String town_town, String town_townName, String town_villageId, String town_village,
                                         String province, String city, String country, String town,
                                         String default_address, String address,
                                         String latitude, String longitude,
                                         String agentname, String businessHoursFrom, String businessHoursTo,
                                         String contacts, String contact_phone,
                                         Integer damagedCourierNoLogistFlag,
                                         String customerDotId, String assignId,
                                         String customerDotName, String assignName, String addrLatitude, String addrLongitude, String captcha) {
        // Callers pass all thirty arguments by position, many as null, so a value put in the wrong
        // slot silently lands in another field; count slots when adding or changing a caller.
        // Integer parameters are boxed so callers can leave areas and the flag null. Every field
        // is set unconditionally, nulls included, and the request always goes to editAgentInfo361.
        UserInfo user = UserManager.getUser();
        RequestBean<StoreAgentAddressReq.Request> requestBean =
                new StoreAgentAddressReq();
        StoreAgentAddressReq.Request request =
                new StoreAgentAddressReq.Request();
        request.setAgentId(user.agentId);
        request.setUserId(user.userId);
        request.setNormType(normType);
        request.setAgentArea(agentAreaId);
        request.setStorageArea(agentType);
        request.setImages(images);

        request.setSiteTown(town_town);//区域id
        request.setSiteTownName(town_townName);//区域名称
        request.setSiteVillage(town_villageId);//网点id
        request.setSiteVillageName(town_village);//网点名称
        request.setAddrLatitude(addrLatitude);
        request.setAddrLongitude(addrLongitude);

        request.setProvince(province);
        request.setCity(city);
        request.setCounty(country);
        request.setTown(town);

        request.setSettledAddr(default_address);
        // address is sent as remarkAddr here, not as address.
        request.setRemarkAddr(address);
        request.setLongitude(longitude);
        request.setLatitude(latitude);

        request.setAgentName(agentname);
        request.setBusinessTimeStart(businessHoursFrom);
        request.setBusinessTimeEnd(businessHoursTo);
        request.setAgentPerson(contacts);
        request.setContactPhone(contact_phone);
        request.setBadShipTag(damagedCourierNoLogistFlag);
        request.setBranchId(customerDotId);
        request.setBranchName(customerDotName);
        request.setAssignId(assignId);
        request.setAssignName(assignName);
        // captcha is the one field editAgentInfo341 below does not set.
        request.setCaptcha(captcha);

        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentInfo.editAgentInfo361");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /** The store's address change alone: its type's photos and areas, the new address and where it lies. */
    public static void submitAddressChange(ResponseCallback2 callback, int normType, int agentArea, int storageArea,
                                           List<StoreAgentApplyReq.Request.ImagesBean> images,
                                           String siteTown, String siteTownName, String siteVillage, String siteVillageName,
                                           String province, String city, String county, String town,
                                           String settledAddr, String address, String latitude, String longitude,
                                           String addrLatitude, String addrLongitude) {
        // Same slot layout as saveStoreAddress: address slots filled, the ten from agentname to
        // assignName null, and captcha null.
        postStoreAddress(callback, normType, agentArea, storageArea, images, siteTown, siteTownName, siteVillage,
                siteVillageName, province, city, county, town, settledAddr, address, latitude, longitude,
                null, null, null, null, null, null, null, null, null, null, addrLatitude, addrLongitude, null);
    }

    public static void saveStoreBranchName(ResponseCallback2 callback, int type, String ucId, String branchName) {
        // ucId fills the branch id slot and branchName the branch name slot; everything else is
        // null.
        postStoreAddress(callback, type, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, ucId, null, branchName, null, null, null, null);
    }

    public static void saveStoreBadShipTag(ResponseCallback2 callback, int normType, Integer damagedCourierNoLogistFlag, String ucId
            , String branchName
            , String assignId, String assignName) {
        // Sends the flag in the badShipTag slot plus ucId, branchName, assignId and assignName in
        // slots 24 to 27 in that order; the address and contact slots stay null.
        postStoreAddress(callback, normType, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                damagedCourierNoLogistFlag, ucId, branchName, assignId, assignName, null, null, null);
    }

    public static void editAgentInfo341(ResponseCallback2 callback, int normType, int agentAreaId, int agentType, List<StoreAgentApplyReq.Request.ImagesBean> images, String town_town
            , String town_townName, String town_villageId, String town_villageName,
                                        String province, String city, String country, String town, String default_address, String address,
                                        String latitude, String longitude,
                                        String agentname, String businessHoursFrom, String businessHoursTo,
                                        String contacts, String contact_phone,
                                        int damagedCourierNoLogistFlag, String customerDotId, String assignId,
                                        String customerDotName, String assignName, String addrLatitude, String addrLongitude) {
        // Fills the same fields as postStoreAddress but takes int areas and an int flag, so none
        // can be null, sets no captcha, and posts to editAgentInfo341.
        UserInfo user = UserManager.getUser();
        RequestBean<StoreAgentAddressReq.Request> requestBean =
                new StoreAgentAddressReq();
        StoreAgentAddressReq.Request request =
                new StoreAgentAddressReq.Request();
        request.setAgentId(user.agentId);
        request.setUserId(user.userId);
        request.setNormType(normType);
        request.setAgentArea(agentAreaId);
        request.setStorageArea(agentType);
        request.setImages(images);

        request.setSiteTown(town_town);//区域id
        request.setSiteTownName(town_townName);//区域名称
        request.setSiteVillage(town_villageId);//网点id
        request.setSiteVillageName(town_villageName);//网点名称
        request.setAddrLatitude(addrLatitude);
        request.setAddrLongitude(addrLongitude);

        request.setProvince(province);
        request.setCity(city);
        request.setCounty(country);
        request.setTown(town);

        request.setSettledAddr(default_address);
        request.setRemarkAddr(address);
        request.setLongitude(longitude);
        request.setLatitude(latitude);

        request.setAgentName(agentname);
        request.setBusinessTimeStart(businessHoursFrom);
        request.setBusinessTimeEnd(businessHoursTo);
        request.setAgentPerson(contacts);
        request.setContactPhone(contact_phone);
        request.setBadShipTag(damagedCourierNoLogistFlag);
        request.setBranchId(customerDotId);
        request.setBranchName(customerDotName);
        request.setAssignId(assignId);
        request.setAssignName(assignName);

        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentInfo.editAgentInfo341");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    public static void queryAddrEditDetail(ResponseCallback2 callback) {
        // Same request as sendAddrEditDetail with source left null.
        sendAddrEditDetail(callback, null);
    }

    public static void sendAddrEditDetail(ResponseCallback2 callback, String source) {
        UserInfo user = UserManager.getUser();
        RequestBean<StoreAgentAddressReq.Request> requestBean =
                new StoreAgentAddressReq();
        StoreAgentAddressReq.Request request =
                new StoreAgentAddressReq.Request();
        request.setAgentId(user.agentId);
        // Only agentId and source are set; source may be null, as queryAddrEditDetail passes.
        request.setSource(source);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentInfo.addrEditDetail");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    public static void queryAssign(ResponseCallback2 callback, String ucId, String branchId, String assignName) {
        RequestBean<SearchBranchReq.Request> requestBean = new SearchBranchReq();
        SearchBranchReq.Request request = new SearchBranchReq.Request();
        // ucId is sent as branchId.
        request.setBranchId(ucId);
        // A non-empty branchId is sent as assignId and assignName is then dropped; only when
        // branchId is empty is assignName sent, so the two are never sent together.
        if (!StringUtils.isEmpty(branchId)) {
            request.setAssignId(branchId);
        } else {
            request.setAssignName(assignName);
        }
        requestBean.setData(request);

        requestBean.setAction("appMarket.appMarket.agentInfo.queryAssign");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, false);
    }

    public static void queryBranch(ResponseCallback2 callback, String id, String name) {
        RequestBean<SearchBranchReq.Request> requestBean = new SearchBranchReq();
        SearchBranchReq.Request request = new SearchBranchReq.Request();
        // Searches by id when it is non-empty and by name otherwise, never both.
        if (!StringUtils.isEmpty(id)) {
            request.setBranchId(id);
        } else {
            request.setBranchName(name);
        }
        requestBean.setData(request);

        requestBean.setAction("appMarket.appMarket.agentInfo.queryBranch");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, false);
    }

    public static void verifyLogin(ResponseCallback2 callback, String phone, String captcha) {
        RequestBean<VerifyLoginReq.Request> requestBean = new VerifyLoginReq();
        VerifyLoginReq.Request request = new VerifyLoginReq.Request();
        request.setPhone(phone);
        request.setMobile(phone);
        request.setCaptcha(captcha);
        requestBean.setData(request);

        requestBean.setAction("appMarket.appMarket.captchaLogin");
        requestBean.setVersion("V1.0");
        // Besides the captcha and phone, this request sets option "true", which no other method in
        // this class does.
        requestBean.setOption("true");
        callback.sendPostStringAsyncRequest(requestBean, false);
    }
}
