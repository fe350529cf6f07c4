/*
 * Builds and sends the server requests for the parcel-arrival (入库) flow, and shows two recharge
 * prompts. Each request method gets the current user from UserManager.getUser() where it needs one
 * and fills a Request bean. It wraps the bean in its Req envelope with an action name and version
 * "V1.0", then posts it with sendPostStringAsyncRequest(..., true) on the ResponseCallback2 the
 * caller supplies. Results come back only through that callback; nothing is returned. getList,
 * sendAllWaitShipRequest and sendAllSpecialShipRequest turn stored parcel records into ItemsBean
 * lists, which toPieceScanByHttp wraps into one arrival batch. The only shared state is the static
 * mModifySettingTask, used when the voice prompt turns the first-reminder setting off.
 */
package com.prisalin.agentapp2.function.in_warehouse.net.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.dianping.logan.Logan;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.database.bean.OfflineSpecialModel;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.in_warehouse.net.CheckSpecialShipReq;
import com.prisalin.agentapp2.function.in_warehouse.net.CreateAgentAccountReq;
import com.prisalin.agentapp2.function.in_warehouse.net.DeleteShipItemReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetArrivePhoneByOcrReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetPhoneAndNameReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ListCustomerByPhoneReq;
import com.prisalin.agentapp2.function.in_warehouse.net.QueryBatchSwitchReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ToPieceScanReq;
import com.prisalin.agentapp2.function.in_warehouse.net.WhetherUploadLogisticsReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.function.pickcode.net.PickCodeCheckReq;
import com.prisalin.agentapp2.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp2.common.enumeration.SmsOptMode;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.DuplicateChecker;
import com.prisalin.agentapp2.function.database.service.WaitForSendService;
import com.prisalin.agentapp2.LogConfig2;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class ToPieceNetNewManager {
    /**
     * 修改设置回调
     */
    public static ResponseCallback2<ModifySettingReq, ModifySettingRes> mModifySettingTask = new ResponseCallback2<ModifySettingReq, ModifySettingRes>() {
        @Override
        public void onFalseMsg(ModifySettingReq request, ModifySettingRes response) {
            // Failure handling is left entirely to the base ResponseCallback2 behaviour; the local
            // user copy changed before the request is not rolled back here.
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(ModifySettingReq request, ModifySettingRes response) {
            // The success result is read but not acted on; the local setting was already saved
            // before the request went out.
            response.getBody().isResult();
        }
    };

    /**
     * 上报到件是否同步物流记录
     */
    public static void whetherUploadLogistics(ResponseCallback2 requestTask, ToPieceScanReq req, String ydUserId) {
        // The scan request is only checked for having data; none of its fields are copied into the
        // outgoing request.
        if (req.getData() == null) {
            return;
        }
        UserInfo managerInstance = UserManager.getUser();
        WhetherUploadLogisticsReq.Request request = new WhetherUploadLogisticsReq.Request();
        request.setAgentId(managerInstance.agentId);
        request.setUserId(managerInstance.userId);
        // The ydUserId argument is what gets sent in the isToLogisticsRecord field, so callers
        // pass the flag value through this parameter.
        request.setIsToLogisticsRecord(ydUserId);
        WhetherUploadLogisticsReq whetherUploadLogisticsReq = new WhetherUploadLogisticsReq();
        whetherUploadLogisticsReq.setData(request);
        whetherUploadLogisticsReq.setAction("aapp.agentAppServer.arriveShipToLogisticsRecord");
        whetherUploadLogisticsReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(whetherUploadLogisticsReq, true);
    }

    /**
     * 到件扫描
     */
    public static void toPieceScanByHttp(ResponseCallback2 requstTask, List<ToPieceScanReq.Request.ItemsBean> items) {
        // Reads the user once; every agent field and every switch below comes from this snapshot,
        // so a settings change saved after this call does not affect the batch.
        UserInfo manager = UserManager.getUser();
        ToPieceScanReq.Request request = new ToPieceScanReq.Request();
        ToPieceScanReq.Request.MyAgentInfoBean myAgentInfoBean = new ToPieceScanReq.Request.MyAgentInfoBean();
        myAgentInfoBean.setKdyId("");
        myAgentInfoBean.setAccountPhone(manager.mobile);
        myAgentInfoBean.setAgentId(manager.agentId);
        myAgentInfoBean.setUserId(manager.userId);
        // Source code tells the server which device sent the batch: "1" for phones, otherwise "8"
        // or "9" depending on the locally stored old_machine_in_ware preference (default false,
        // giving "9").
        if (DeviceType.getType() == DeviceType.Mobile) {
            myAgentInfoBean.setSource("1");
        } else {
            boolean isOldMachine = UserManager.getPreferences().getBoolean("old_machine_in_ware", false);
            int source = isOldMachine ? 8 : 9;
            myAgentInfoBean.setSource(String.valueOf(source));
        }
        request.setMyAgentInfo(myAgentInfoBean);
        // payFeeFlag 1 turns the pay-fee label off; any other value, including 0 or an unset
        // default, turns it on.
        if (manager.payFeeFlag == 1) {
            request.setPayFeeLabel(false);
        } else {
            request.setPayFeeLabel(true);
        }
        // The batch number combines agentId, userId and the current time in milliseconds, so
        // successive batches from the same user get different numbers.
        request.setBatchNum(manager.agentId + manager.userId + System.currentTimeMillis());
        request.setItems(items);
        // The app version string is fixed here rather than read from the package, so it must be
        // edited by hand when the server needs a different value.
        request.setAppVersion("3.6.1.2");
        // 语音开启类型为 1 或 3 时开启首次用户语音
        if (StringUtils.isEqual("1", manager.voiceOpenType) || StringUtils.isEqual("3", manager.voiceOpenType)) {
            request.setFirstUserOpenVoice(true);
        } else {
            request.setFirstUserOpenVoice(false);
        }
        // 是否开启微信推送开关
        if (manager.wxFlag == 0) {
            request.setWxSwitch(true);
        } else {
            request.setWxSwitch(false);
        }
        // 是否开启特约开关
        if (manager.ztSpecialFlag == 0) {
            request.setZtSpecialSwitch(true);
        } else {
            request.setZtSpecialSwitch(false);
        }
        // 短信操作方式类型
        request.setSmsOptMode(SmsOptMode.GOTO_WAREHOUSE.getCode());
        ToPieceScanReq toPieceScanReq = new ToPieceScanReq();
        toPieceScanReq.setData(request);
        // Every item in the list goes into this one arrival request, so the server gets the whole
        // batch in a single call.
        toPieceScanReq.setAction("appMarket.appMarket.ship.arriveShip340");
        toPieceScanReq.setVersion("V1.0");
        requstTask.sendPostStringAsyncRequest(toPieceScanReq, true);
    }

    /**
     * 组装请求数据
     */
    public static List<ToPieceScanReq.Request.ItemsBean> getList(List<WaitForModel> list) {
        // Converts stored waiting records into scan items in list order; an empty list gives an
        // empty result and a log line holding only the label.
        List<ToPieceScanReq.Request.ItemsBean> beanList = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        for (WaitForModel model : list) {
            ToPieceScanReq.Request.ItemsBean bean = new ToPieceScanReq.Request.ItemsBean();
            bean.setCompany(model.getCompany());
            bean.setFastArrive(model.getFastArrive());
            bean.setIsFirstUser(model.getIsFirstUser());
            // Builds shelfNumber and pickCode so the shelf part always ends with "-". With UDF2
            // "A1" and UDF3 "0005" the result is shelf "A1-" and pick code "A1-0005". With UDF2
            // "A1-" it is the same, because the dash is not doubled. When StringUtils.isEmpty
            // reports UDF2 empty, the pick code is just UDF3 and the shelf keeps UDF2's empty
            // value.
            if (StringUtils.isEmpty(model.getUDF2())) {
                bean.setPickCode(model.getUDF3());
                bean.setShelfNumber(model.getUDF2());
            } else {
                if (model.getUDF2().endsWith("-")) {
                    bean.setShelfNumber(model.getUDF2());
                    bean.setPickCode(model.getUDF2() + model.getUDF3());
                } else {
                    bean.setShelfNumber(model.getUDF2() + "-");
                    bean.setPickCode(model.getUDF2() + "-" + model.getUDF3());
                }
            }
            // The serial number is always the raw UDF3, without the shelf prefix added to pickCode
            // above.
            bean.setSerialNumber(model.getUDF3());
            bean.setSerialType(model.getUDF11());
            bean.setReceAddress(model.getAddress());
            bean.setPickCodeType(model.getUDF14());
            bean.setTikTokTag(model.getUDF16());
            bean.setReceName(model.getName());
            bean.setArriveRemark(model.getUDF4());
            bean.setDeliverType(model.getUDF5());
            bean.setTransPhoneFlag(model.getUDF15());
            bean.setWebScanTime(model.getCreateTime());
            bean.setPhoneSource(model.getUDF13());
            bean.setShipTag(model.getUDF6());
            bean.setFilePath(model.getUDF9());
            bean.setUserTag(model.getUDF7());
            bean.setZsScanFlag(model.getZsScanFlag());
            bean.setZsScanTime(model.getZsScanTime());
            bean.setSettlementAmount(model.getSettlementAmount());
            bean.setKdyId(model.getKdyId());
            bean.setKdyName(model.getKdyName());
            bean.setBatchNumber(model.getBatchNumber());
            bean.setRecePhone(model.getPhone());
            bean.setShipId(model.getShipmentId());
            bean.setIsUpLogistics(model.getIsToLogisticsRecord());
            bean.setYdUserId(model.getYdUserId());
            // Collects shipment ids for logging only, each followed by a comma, so ids "S1" and
            // "S2" log as "S1,S2,".
            stringBuilder.append(model.getShipmentId());
            stringBuilder.append(",");
            beanList.add(bean);
        }
        // The same id list goes both to Logan (type 3) and to LogConfig2, which gives a record of
        // exactly which parcels were sent for storage.
        Logan.w(stringBuilder + "入库列表的数据", 3);
        LogConfig2.log("all_send:" + stringBuilder);
        return beanList;
    }

    /**
     * 获取手机信息和用户信息
     */
    public static void getPhoneAndNameByHttp(ResponseCallback2 requstTask, UserInfo manager, String shipId, boolean isSms, String topOrBottom) {
        GetPhoneAndNameReq.Request request = new GetPhoneAndNameReq.Request();
        request.setAgentId(manager.agentId);
        request.setShipId(shipId);
        // The isSms argument is sent as playVoice, and topOrBottom is sent as the company.
        request.setPlayVoice(isSms);
        request.setCompany(topOrBottom);
        GetPhoneAndNameReq getPhoneAndNameReq = new GetPhoneAndNameReq();
        getPhoneAndNameReq.setData(request);
        getPhoneAndNameReq.setAction("appMarket.appMarket.ship.getReciverInfo197");
        getPhoneAndNameReq.setVersion("V1.0");
        requstTask.sendPostStringAsyncRequest(getPhoneAndNameReq, true);
    }

    /** The same query for screens that keep the stored user as the base module's UserInfo. */
    public static void getPhoneAndNameByHttp(ResponseCallback2 requstTask, com.prisalin.modulemarketbase.base.UserInfo manager, String shipId, boolean isSms, String topOrBottom) {
        // Only agentId is copied into the temporary UserInfo, because the overload it delegates to
        // reads no other user field.
        UserInfo user = new UserInfo();
        user.agentId = manager.agentId;
        getPhoneAndNameByHttp(requstTask, user, shipId, isSms, topOrBottom);
    }

    /**
     * OCR识别后，按手机号列表查询到件手机号
     */
    public static void getArrivePhoneByOcr(ResponseCallback2 requestTask, String shipId, String company, List<String> phoneList) {
        GetArrivePhoneByOcrReq.Request request = new GetArrivePhoneByOcrReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setCompany(company);
        request.setPhoneList(phoneList);
        request.setShipId(shipId);
        GetArrivePhoneByOcrReq getArrivePhoneByOcrReq = new GetArrivePhoneByOcrReq();
        getArrivePhoneByOcrReq.setData(request);
        getArrivePhoneByOcrReq.setAction("appMarket.appMarket.ship.getArrivePhoneOcr360");
        getArrivePhoneByOcrReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(getArrivePhoneByOcrReq, true);
    }

    /**
     * 查询到件手机号，不带手机号列表
     */
    public static void getArrivePhoneByOcr2(ResponseCallback2 requestTask, String shipId, String company, List<String> ydUserId) {
        // Same request type as getArrivePhoneByOcr but with no phone list and a different action;
        // the ydUserId argument is not put into the request.
        GetArrivePhoneByOcrReq.Request request = new GetArrivePhoneByOcrReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setCompany(company);
        request.setShipId(shipId);
        GetArrivePhoneByOcrReq getArrivePhoneByOcrReq = new GetArrivePhoneByOcrReq();
        getArrivePhoneByOcrReq.setData(request);
        getArrivePhoneByOcrReq.setAction("appMarket.appMarket.ship.getArrivePhone360");
        getArrivePhoneByOcrReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(getArrivePhoneByOcrReq, true);
    }

    /**
     * 查询客户类型
     */
    public static void getCustomerType(ResponseCallback2 requestTask, String pickCode, String pickCodeType, String serialNumber, String
            serialType, String isFirstUser) {
        // Arguments are mapped by position, not by name: the 2nd goes to phone, the 3rd to
        // ydUserId, the 4th to pickCode, the 5th to pickCode2 and the 6th to isFirstUser. Callers
        // must order values to match those request fields.
        GetCustomerTypeReq.Request request = new GetCustomerTypeReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setPhone(pickCode);
        request.setYdUserId(pickCodeType);
        request.setPickCode(serialNumber);
        request.setPickCode2(serialType);
        request.setIsFirstUser(isFirstUser);
        GetCustomerTypeReq getCustomerTypeReq = new GetCustomerTypeReq();
        getCustomerTypeReq.setData(request);
        getCustomerTypeReq.setAction("appMarket.appMarket.ship.getCustomerType270");
        getCustomerTypeReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(getCustomerTypeReq, true);
    }

    //查询客户类型，只带手机号和用户id
    public static void getCustomerType(ResponseCallback2 requestTask, String isFirstUser, String shelFNumber) {
        // Again positional: the 2nd argument is sent as phone and the 3rd as ydUserId; no pick
        // code fields are set.
        GetCustomerTypeReq.Request request = new GetCustomerTypeReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setPhone(isFirstUser);
        request.setYdUserId(shelFNumber);
        GetCustomerTypeReq getCustomerTypeReq = new GetCustomerTypeReq();
        getCustomerTypeReq.setData(request);
        getCustomerTypeReq.setAction("appMarket.appMarket.ship.getCustomerType270");
        getCustomerTypeReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(getCustomerTypeReq, true);
    }

    //查询客户类型，带手机号、用户id和取件码 (the unset fields are left out of the request)
    public static void getCustomerType(ResponseCallback2 requestTask, String phone, String ydUserId, String pickCode) {
        // Delegates to the five-argument form with phone, ydUserId and pickCode in the positions
        // it maps to those fields, passing null for pickCode2 and isFirstUser.
        getCustomerType(requestTask, phone, ydUserId, pickCode, null, null);
    }

    /**
     * 根据手机号查询上门客户
     */
    public static void listCustomerByPhone(ResponseCallback2 requestTask, String accountPhone) {
        // The phone to search is sent together with the current agentId, so the lookup is made for
        // the logged-in agent.
        ListCustomerByPhoneReq.Request request = new ListCustomerByPhoneReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setPhone(accountPhone);
        ListCustomerByPhoneReq listCustomerByPhoneReq = new ListCustomerByPhoneReq();
        listCustomerByPhoneReq.setData(request);
        listCustomerByPhoneReq.setAction("appMarket.appMarket.upDoorUser.listCustomerByPhone270");
        listCustomerByPhoneReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(listCustomerByPhoneReq, true);
    }

    //删除运单
    public static void deleteShipItem(ResponseCallback2 requestTask, WaitForModel waitForModel, List<WaitForModel> list) {
        // A null waitForModel means "undo all": every record in list becomes a delete item.
        // Otherwise only waitForModel is used and list is ignored. An empty list with a null model
        // sends an empty delete list.
        UserInfo manager = UserManager.getUser();
        DeleteShipItemReq.Request request = new DeleteShipItemReq.Request();
        List<DeleteShipItemReq.DeleteItem> deleteItems = new ArrayList<>();
        if (waitForModel == null) {
            //说明是撤销全部
            for (WaitForModel model : list) {
                DeleteShipItemReq.DeleteItem item = new DeleteShipItemReq.DeleteItem();
                item.setAccountPhone(manager.mobile);
                item.setAgentId(manager.agentId);
                item.setCompany(model.getCompany());
                // The pick code is UDF2 and UDF3 joined directly, so "A1-" and "0005" give
                // "A1-0005", but "A1" gives "A10005". Unlike getList, no dash is added here, and
                // String.format writes a null part as the text "null".
                item.setPickCode(String.format("%s%s", model.getUDF2(), model.getUDF3()));
                item.setRecePhone(model.getPhone());
                item.setShipId(model.getShipmentId());
                deleteItems.add(item);
            }
        } else {
            DeleteShipItemReq.DeleteItem item = new DeleteShipItemReq.DeleteItem();
            item.setAccountPhone(manager.mobile);
            item.setAgentId(manager.agentId);
            item.setCompany(waitForModel.getCompany());
            item.setPickCode(String.format("%s%s", waitForModel.getUDF2(), waitForModel.getUDF3()));
            item.setRecePhone(waitForModel.getPhone());
            item.setShipId(waitForModel.getShipmentId());
            deleteItems.add(item);
        }
        request.setList(deleteItems);
        DeleteShipItemReq deleteShipItemReq = new DeleteShipItemReq();
        deleteShipItemReq.setData(request);
        deleteShipItemReq.setAction("appMarket.appMarket.ship.deleteShipItem");
        deleteShipItemReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(deleteShipItemReq, true);
    }

    /**
     * 取件码校验：只带整个取件码（货架号+编号）
     */
    public static void pickCodeCheck(ResponseCallback2 requestTask, String pickCode) {
        // The whole pick code (shelf plus serial, such as "A1-0005") goes in the pickCode field;
        // no shelf or serial fields are set.
        PickCodeCheckReq.Request request = new PickCodeCheckReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setPickCode(pickCode);
        PickCodeCheckReq pickCodeCheckReq = new PickCodeCheckReq();
        pickCodeCheckReq.setData(request);
        pickCodeCheckReq.setAction("appMarket.appMarket.ship.pickCodeCheck320");
        pickCodeCheckReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(pickCodeCheckReq, true);
    }

    /**
     * 取件码校验
     */
    public static void pickCodeCheck(ResponseCallback2 requestTask, String receiverPhone, String pickCode,
                                     String pickCode2, String shelfNumber, String serialNumber) {
        // Fields are filled by position: the 2nd argument goes to pickCode, the 3rd becomes
        // shelfNumber, the 4th shelfType, the 5th serialNumber and the 6th serialType. For
        // example, 3rd "A1" and 5th "0005" give pickCode2 "A1-0005".
        PickCodeCheckReq.Request request = new PickCodeCheckReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setPickCode(receiverPhone);
        request.setPickCode2(pickCode + "-" + shelfNumber);
        request.setShelfNumber(pickCode);
        request.setShelfType(pickCode2);
        request.setSerialNumber(shelfNumber);
        request.setSerialType(serialNumber);
        PickCodeCheckReq pickCodeCheckReq = new PickCodeCheckReq();
        pickCodeCheckReq.setData(request);
        pickCodeCheckReq.setAction("appMarket.appMarket.ship.pickCodeCheck320");
        pickCodeCheckReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(pickCodeCheckReq, true);
    }

    /**
     * 到件扫描，派送校验
     */
    public static void checkSpecialShip(ResponseCallback2 requestTask, String shipId, String company) {
        // Sends the distribute check. The three switches turn the user's 0-means-on flags into the
        // strings "true" or "false", so distributeFlag 0 sends "true".
        UserInfo managerInstance = UserManager.getUser();
        CheckSpecialShipReq.Request request = new CheckSpecialShipReq.Request();
        request.setAgentId(managerInstance.agentId);
        request.setShipId(shipId);
        request.setCompany(company);
        request.setDistribute(managerInstance.distributeFlag == 0 ? "true" : "false");
        request.setSpecialCheck(managerInstance.specialCheckFlag == 0 ? "true" : "false");
        request.setZtSpecialSwitch(managerInstance.ztSpecialFlag == 0 ? "true" : "false");
        CheckSpecialShipReq checkSpecialShipReq = new CheckSpecialShipReq();
        checkSpecialShipReq.setData(request);
        checkSpecialShipReq.setAction("appMarket.appMarket.ship.distributeCheck");
        checkSpecialShipReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(checkSpecialShipReq, true);
    }

    /**
     * 到件扫描，特殊件校验
     */
    public static void checkSpecialShipSecond(ResponseCallback2 requestTask, String shipId, String company) {
        // Same body as checkSpecialShip but posted to the special-parcel check action instead of
        // the distribute check.
        UserInfo managerInstance = UserManager.getUser();
        CheckSpecialShipReq.Request request = new CheckSpecialShipReq.Request();
        request.setAgentId(managerInstance.agentId);
        request.setShipId(shipId);
        request.setCompany(company);
        request.setDistribute(managerInstance.distributeFlag == 0 ? "true" : "false");
        request.setSpecialCheck(managerInstance.specialCheckFlag == 0 ? "true" : "false");
        request.setZtSpecialSwitch(managerInstance.ztSpecialFlag == 0 ? "true" : "false");
        CheckSpecialShipReq checkSpecialShipReq = new CheckSpecialShipReq();
        checkSpecialShipReq.setData(request);
        checkSpecialShipReq.setAction("appMarket.appMarket.ship.specialShipCheck321");
        checkSpecialShipReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(checkSpecialShipReq, true);
    }

    /**
     * 到件扫描，特殊件校验，带 chopper 标识
     */
    public static void checkSpecialShipSecond2(ResponseCallback2 requestTask, String shipId, String company, boolean isMultipleSolutions) {
        // Same as checkSpecialShipSecond, with the isMultipleSolutions argument added as the
        // chopper field.
        UserInfo managerInstance = UserManager.getUser();
        CheckSpecialShipReq.Request request = new CheckSpecialShipReq.Request();
        request.setAgentId(managerInstance.agentId);
        request.setShipId(shipId);
        request.setCompany(company);
        request.setChopper(isMultipleSolutions);
        request.setDistribute(managerInstance.distributeFlag == 0 ? "true" : "false");
        request.setSpecialCheck(managerInstance.specialCheckFlag == 0 ? "true" : "false");
        request.setZtSpecialSwitch(managerInstance.ztSpecialFlag == 0 ? "true" : "false");
        CheckSpecialShipReq checkSpecialShipReq = new CheckSpecialShipReq();
        checkSpecialShipReq.setData(request);
        checkSpecialShipReq.setAction("appMarket.appMarket.ship.specialShipCheck321");
        checkSpecialShipReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(checkSpecialShipReq, true);
    }

    //查询延迟通知列表
    public static void delayNociteList(ResponseCallback2 requestTask) {
        // Reuses the CheckSpecialShipReq envelope with only agentId set, because the
        // delayed-notice list needs nothing else from the client.
        UserInfo managerInstance = UserManager.getUser();
        CheckSpecialShipReq.Request request = new CheckSpecialShipReq.Request();
        request.setAgentId(managerInstance.agentId);
        CheckSpecialShipReq checkSpecialShipReq = new CheckSpecialShipReq();
        checkSpecialShipReq.setData(request);
        checkSpecialShipReq.setAction("appMarket.appMarket.ship.delayNociteList280");
        checkSpecialShipReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(checkSpecialShipReq, true);
    }

    /**
     * 立即推送延迟消息
     */
    public static void pushDelayMsgImmediate(List<CheckSpecialShipReq.Bean> list, ResponseCallback2 requestTask) {
        // The list of delayed-message entries is sent as given, together with agentId, and asks
        // the server to push those messages now.
        UserInfo manager = UserManager.getUser();
        CheckSpecialShipReq.Request request = new CheckSpecialShipReq.Request();
        request.setAgentId(manager.agentId);
        request.setList(list);
        CheckSpecialShipReq checkSpecialShipReq = new CheckSpecialShipReq();
        checkSpecialShipReq.setData(request);
        checkSpecialShipReq.setAction("appMarket.appMarket.ship.pushDelayMsgImmediate");
        checkSpecialShipReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(checkSpecialShipReq, true);
    }


    //创建代理点账户
    public static void createAgentAccount(ResponseCallback2 requestTask) {
        // The agentId also fills the idNo field, and the address sent is addressPrefix joined
        // directly to address with no separator.
        CreateAgentAccountReq.Request request = new CreateAgentAccountReq.Request();
        UserInfo manager = UserManager.getUser();
        request.setAgentId(manager.agentId);
        request.setIdNo(manager.agentId);
        request.setName(manager.userName);
        request.setAddress(manager.addressPrefix + manager.address);
        request.setMobile(manager.mobile);
        CreateAgentAccountReq createAgentAccountReq = new CreateAgentAccountReq();
        createAgentAccountReq.setData(request);
        createAgentAccountReq.setAction("appMarket.appMarket.payfee.createAgentAccount");
        createAgentAccountReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(createAgentAccountReq, true);
    }

    // 查询商户校验
    public static void queryMerchantCheck(ResponseCallback2 requestTask) {
        // Uses the account and finance ids stored on the user, so createAgentAccount (or another
        // step that fills them) must already have run. merchantType is fixed at 1.
        CreateAgentAccountReq.Request request = new CreateAgentAccountReq.Request();
        UserInfo manager = UserManager.getUser();
        request.setAgentAccountId(manager.agentAccountId);
        request.setFinanceUserId(manager.financeUserId);
        request.setMerchantType(1);
        CreateAgentAccountReq createAgentAccountReq = new CreateAgentAccountReq();
        createAgentAccountReq.setData(request);
        createAgentAccountReq.setAction("appMarket.appMarket.payfee.queryMerchantCheck");
        createAgentAccountReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(createAgentAccountReq, true);
    }

    //更新用户类型
    public static void updateUserType(ResponseCallback2 requestTask, int type) {
        // Only the stored agentAccountId and the given type are sent.
        CreateAgentAccountReq.Request request = new CreateAgentAccountReq.Request();
        UserInfo manager = UserManager.getUser();
        request.setAgentAccountId(manager.agentAccountId);
        request.setUserType(type);
        CreateAgentAccountReq createAgentAccountReq = new CreateAgentAccountReq();
        createAgentAccountReq.setData(request);
        createAgentAccountReq.setAction("appMarket.appMarket.payfee.updateUserType");
        createAgentAccountReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(createAgentAccountReq, true);
    }


    //绑定并创建商户
    public static void createAgentAccountAli(ResponseCallback2 requestTask) {
        // Posts to a different service namespace (mailingMarket) from the payfee account calls
        // above; it sends agentId, userName and mobile.
        CreateAgentAccountReq.Request request = new CreateAgentAccountReq.Request();
        UserInfo manager = UserManager.getUser();
        request.setAgentId(manager.agentId);
        request.setUserName(manager.userName);
        request.setMobile(manager.mobile);
        CreateAgentAccountReq createAgentAccountReq = new CreateAgentAccountReq();
        createAgentAccountReq.setData(request);
        createAgentAccountReq.setAction("mailingMarket.mailingMarket.agentMerch.bindCreate");
        createAgentAccountReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(createAgentAccountReq, true);
    }

    /**
     * 刷新状态
     */
    public static void refreshStatus(ResponseCallback2 requestTask) {
        // Sends a request with no fields set, so only the action tells the server what to do.
        CreateAgentAccountReq.Request request = new CreateAgentAccountReq.Request();
        CreateAgentAccountReq createAgentAccountReq = new CreateAgentAccountReq();
        createAgentAccountReq.setData(request);
        createAgentAccountReq.setAction("mailingMarket.mailingMarket.agentMerch.refreshStatus");
        createAgentAccountReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(createAgentAccountReq, true);
    }

    /**
     * 解绑商户
     */
    public static void agentMerchUnbind(ResponseCallback2 requestTask) {
        // Like refreshStatus, it sends an empty request to the unbind action.
        CreateAgentAccountReq.Request request = new CreateAgentAccountReq.Request();
        CreateAgentAccountReq createAgentAccountReq = new CreateAgentAccountReq();
        createAgentAccountReq.setData(request);
        createAgentAccountReq.setAction("mailingMarket.mailingMarket.agentMerch.unbind");
        createAgentAccountReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(createAgentAccountReq, true);
    }


    /**
     * 查询批量开关
     */
    public static void queryBatchSwitch(ResponseCallback2 requestTask, String type) {
        // The type string picks which batch switch the server reports for this agent.
        QueryBatchSwitchReq.Request request = new QueryBatchSwitchReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setType(type);
        QueryBatchSwitchReq queryBatchReq = new QueryBatchSwitchReq();
        queryBatchReq.setData(request);
        queryBatchReq.setAction("appMarket.appMarket.agentUser.queryBatchSwitch");
        queryBatchReq.setVersion("V1.0");
        requestTask.sendPostStringAsyncRequest(queryBatchReq, true);
    }

    //发送全部待入库运单
    public static void sendAllWaitShipRequest(ResponseCallback2 requestTask, WaitForSendService duplicateChecker) {
        // Despite the parameter name, the source is a WaitForSendService, and getAllByPhone
        // supplies the records. pickCode comes from getPickUpCode as stored and shelfNumber is the
        // raw UDF2, with none of the dash handling or extra fields that getList adds, and no
        // logging.
        List<WaitForModel> modelList = duplicateChecker.getAllByPhone();
        List<ToPieceScanReq.Request.ItemsBean> request = new ArrayList<>();
        for (WaitForModel model : modelList) {
            ToPieceScanReq.Request.ItemsBean bean = new ToPieceScanReq.Request.ItemsBean();
            bean.setCompany(model.getCompany());
            bean.setFastArrive(model.getFastArrive());
            bean.setIsFirstUser(model.getIsFirstUser());
            bean.setPickCode(model.getPickUpCode());
            bean.setShelfNumber(model.getUDF2());
            bean.setReceAddress(model.getAddress());
            bean.setReceName(model.getName());
            bean.setZsScanFlag(model.getZsScanFlag());
            bean.setZsScanTime(model.getZsScanTime());
            bean.setSettlementAmount(model.getSettlementAmount());
            bean.setKdyId(model.getKdyId());
            bean.setKdyName(model.getKdyName());
            bean.setBatchNumber(model.getBatchNumber());
            bean.setRecePhone(model.getPhone());
            bean.setShipId(model.getShipmentId());
            bean.setIsUpLogistics(model.getIsToLogisticsRecord());
            bean.setYdUserId(model.getYdUserId());
            request.add(bean);
        }
        // All records go out as one batch through toPieceScanByHttp, which adds the user, switches
        // and batch number.
        toPieceScanByHttp(requestTask, request);
    }


    //发送全部特殊件
    public static void sendAllSpecialShipRequest(ResponseCallback2 requestTask, List<OfflineSpecialModel> dbData) {
        // Special-parcel records keep the shelf number in UDF3, not UDF2 as in the waiting
        // records, so the mapping differs from sendAllWaitShipRequest.
        List<ToPieceScanReq.Request.ItemsBean> result = new ArrayList<>();
        for (OfflineSpecialModel model : dbData) {
            ToPieceScanReq.Request.ItemsBean bean = new ToPieceScanReq.Request.ItemsBean();
            bean.setCompany(model.getCompany());
            bean.setFastArrive(model.getFastArrive());
            bean.setPickCode(model.getPickUpCode());
            bean.setShelfNumber(model.getUDF3());
            bean.setReceAddress(model.getAddress());
            bean.setReceName(model.getName());
            bean.setRecePhone(model.getPhone());
            bean.setShipId(model.getShipmentId());
            bean.setIsFirstUser(model.getIsFirstUser());
            bean.setIsUpLogistics(model.getIsToLogisticsRecord());
            bean.setYdUserId(model.getYdUserId());
            result.add(bean);
        }
        ToPieceNetNewManager.toPieceScanByHttp(requestTask, result);
    }

    /**
     * 购买短信提醒
     */
    public static void showMsgRechargeDialog(final int sms_count, final Context context) {
        // The dialog cannot be closed by back or an outside tap, so the user must choose one of
        // the two buttons.
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setCancelable(false);
        mMaterialDialog.setCanceledOnTouchOutside(false);
        mMaterialDialog.setMessage(context.getResources().getString(R.string.sms_count_not_enough));
        mMaterialDialog.setPositiveButton("去购买", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each click handler wraps its work between MethodInfo.onClickEventEnter and
                // onClickEventEnd, and reports the click to SensorsDataAutoTrackHelper last; new
                // handlers should keep this order.
                MethodInfo.onClickEventEnter(v, ToPieceNetNewManager.class);
                // Opens the recharge screen with no extra, which is the default entry; the voice
                // dialog passes sms_or_voice 1 instead.
                Intent intent = new Intent(context, SmsRechargeActivity.class);
                context.startActivity(intent);
                mMaterialDialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mMaterialDialog.setNegativeButton("否", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ToPieceNetNewManager.class);
                mMaterialDialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mMaterialDialog.show();
    }

    /**
     * 购买语音电话
     */
    public static void showVoiceRechargeDialog(final Context context) {
        // Same non-dismissable prompt as showMsgRechargeDialog, for an empty voice balance; it
        // offers either a voice recharge or turning first-arrival voice calls off.
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setCancelable(false);
        mMaterialDialog.setCanceledOnTouchOutside(false);
        mMaterialDialog.setMessage("语音余额不足，请购买语音包或关闭首次到件语音电话功能！");
        mMaterialDialog.setPositiveButton("语音充值", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ToPieceNetNewManager.class);
                Intent intent = new Intent(context, SmsRechargeActivity.class);
                // The extra sms_or_voice 1 tells SmsRechargeActivity to open in voice mode rather
                // than SMS mode.
                intent.putExtra("sms_or_voice", 1);
                context.startActivity(intent);
                mMaterialDialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mMaterialDialog.setNegativeButton("关闭语音", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ToPieceNetNewManager.class);
                mMaterialDialog.dismiss();
                UserInfo managerInstance = UserManager.getUser();
                // Turns the first-arrival reminder off locally and saves it before telling the
                // server. Nothing here reverts the local value if the server request fails, so the
                // two copies can then differ.
                managerInstance.firstReminder = "1";
                UserManager.getInstance().saveUser(managerInstance);
                // The server update is sent through the shared static mModifySettingTask, whose
                // success handler does nothing further.
                MineNetManager.setModifySetting(mModifySettingTask, "firstReminderSetting", "1");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mMaterialDialog.show();
    }

}
