/*
 * Moves shipments saved offline in the local in-warehouse table into either the offline
 * special-piece table or the waiting-to-send table, handling one record per cycle.
 * checkInWarehourse creates the three database services and runs the first doCheck, so it must be
 * called before anything else. Each cycle takes the first stored record and passes it through a
 * chain of asynchronous HttpTask callbacks: special-piece checks, a phone and name lookup, then a
 * customer type lookup. These callbacks annotate that record in memory and end by filing or
 * deleting it. Every path, including failures and an empty table, ends in doRec, which schedules
 * the next doCheck through the handler ten seconds later until setDestroy(true) is called.
 */
package com.prisalin.agentapp2.function.offLineMode.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.prisalin.agentapp2.function.database.bean.OfflineInWarehouseModel;
import com.prisalin.agentapp2.function.database.bean.OfflineSpecialModel;
import com.prisalin.agentapp2.function.database.service.OfflineInWarehouseService;
import com.prisalin.agentapp2.function.database.service.OfflineSpecialService;
import com.prisalin.agentapp2.function.database.service.WaitForSendService;
import com.prisalin.agentapp2.function.in_warehouse.net.CheckSpecialShipReq;
import com.prisalin.agentapp2.function.in_warehouse.net.CheckSpecialShipRes2;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeRes;
import com.prisalin.agentapp2.function.in_warehouse.net.GetPhoneAndNameReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetPhoneAndNameRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.mine.activity.dialog.LoginDialog;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.NetWorkUtil;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalInManager {

    private Context mContext;
    private UserInfo userInfo;
    private Handler handler;
    // 本地入库
    private OfflineInWarehouseService offlineInWarehouseService;
    // 离线特殊件
    private OfflineSpecialService offlineSpecialService;
    // 快件待发送
    private WaitForSendService waitForSendService;

    /**
     * Reloaded by every doCheck, and only element 0 is worked on. The callbacks change that
     * element's code, name and fast-arrive values in memory only, and these values then reach the
     * target table through the add methods.
     */
    private List<OfflineInWarehouseModel> offlineInWarehouseModels = new ArrayList<>();
    // 判断运单是否为新用户
    private String isFirstUser = "false";

    /**
     * Company of the record under check. doCheck sets it, and most later requests reuse it. The
     * first-check path that sees code 24 takes the company from the request instead.
     */
    private String mCompany;
    /**
     * Delay between cycles in milliseconds: 10 * 1000 = 10 seconds.
     */
    private int doRecTime = 10 * 1000;

    public LocalInManager(Context context) {
        this.mContext = context;

        // The handler uses the looper of the thread that constructs this manager. A what value of
        // 0, which only doRec posts, starts the next cycle. Returning false lets the Handler's own
        // handleMessage run as well.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 0) {
                    LogUtils.e("service  ------开始递归");
                    doCheck();
                }
                return false;
            }
        });
    }

    /**
     * 判断是否需要本地入库  首先校验网络    然后登陆    接下来寻找本地入库表的数据
     * 1、如果没有数据或者 数据出现异常   间隔十秒进入递归
     * 2、根据快递公司及设置去查询特殊件
     * 3、无论特殊件校验出异常或者没出现异常、都需要查询一下该运单是都是新用户。然后删除、if、else 入库
     */
    private void doCheck() {
        // With no network or no login nothing is sent, and the cycle only reschedules itself.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            doRec();
            return;
        }
        if (!LoginDialog.checkIsLogin()) {
            doRec();
            return;
        }

        // The user is re-read each cycle because the settings tested below and the phone used for
        // the backfill come from it.
        userInfo = SPManager.getUser();
        offlineInWarehouseService.setUserInfo(userInfo);

        // 代理员号码为空的记录补上当前登录用户的号码
        List<OfflineInWarehouseModel> list = offlineInWarehouseService.getAllByPhone("");
        if (list.size() > 0) {
            for (OfflineInWarehouseModel item : list) {
                item.setAgentPhone(userInfo.phone);
                offlineInWarehouseService.update(item);
            }
        }
        // Same backfill for the special-piece table, so records stored with an empty agent phone
        // take the current user's phone.
        List<OfflineSpecialModel> specialList = offlineSpecialService.getAllByPhone("");
        if (specialList.size() > 0) {
            for (OfflineSpecialModel model : specialList) {
                model.setAgentPhone(userInfo.phone);
                offlineSpecialService.update((model));
            }
        }
        // Only the first record returned is handled in this cycle. The others wait for later
        // cycles, one per cycle.
        offlineInWarehouseModels = offlineInWarehouseService.getAllByPhone(null);
        LogUtils.e("------本地入库开始同步：size " + offlineInWarehouseModels.size());
        // An empty table also ends in doRec, so polling continues while there is nothing to sync.
        if (offlineInWarehouseModels.size() >= 1 && NetWorkUtil.isNetworkConnected(mContext)) {
            String shipmentId = offlineInWarehouseModels.get(0).getShipmentId();
            mCompany = offlineInWarehouseModels.get(0).getCompany();
            LogUtils.e("------本地入库：" + shipmentId);
            // For express_prisalin, distributeSetting 0 runs the first special check, which may
            // continue to the second one. Otherwise specialSetting 0 runs the second check
            // directly, and any other value goes straight to the phone lookup. Example:
            // distributeSetting 1 with specialSetting 0 calls checkSpecialShipSecond.
            if (mCompany.equals("express_prisalin")) {
                if (userInfo.distributeSetting == 0) {
                    ToPieceNetNewManager.checkSpecialShip(mCheckSpecialShipTask, shipmentId, mCompany);
                } else {
                    if (userInfo.specialSetting == 0) {
                        ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, shipmentId, mCompany);
                    } else {
                        ToPieceNetNewManager.getPhoneAndNameByHttp(mGetPhoneAndNameByShipIdTask, userInfo, shipmentId, false, mCompany);
                    }
                }
            } else if (mCompany.equals("express_zhongtong") && userInfo.ztSpecialSwitch == 0) {
                ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, shipmentId, mCompany);
            } else if (mCompany.equals("express_debang") && SpUtils.getInstance().getBoolean("is_db_check", true)) {
                ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, shipmentId, mCompany);
            } else if (mCompany.equals("express_shentong") && SpUtils.getInstance().getBoolean("is_db_check", true)) {//申通接口
                ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, shipmentId, mCompany);
            } else {
                ToPieceNetNewManager.getPhoneAndNameByHttp(mGetPhoneAndNameByShipIdTask, userInfo, shipmentId, false, mCompany);
            }
        } else {
            doRec();
        }

    }

    /**
     * Read only by doRec. Once it is true no further cycle is scheduled, but a message already
     * queued is not removed and can still run one more doCheck.
     */
    private boolean isDestroy;
    /**
     * 校验是否存在特殊件
     */
    private HttpTask mCheckSpecialShipTask = new HttpTask<CheckSpecialShipReq, CheckSpecialShipRes2>(mContext) {
        @Override
        public void onTrueMsg(CheckSpecialShipReq requestBean, CheckSpecialShipRes2 responseBean) {
            CheckSpecialShipRes2.Response response = responseBean.getBody();
            if (response == null) {
                doRec();
                return;
            }

            int code = response.getCode();
            if (code == 24) {
                offlineInWarehouseModels.get(0).setCode(String.valueOf(code));
                ToPieceNetNewManager.getPhoneAndNameByHttp(mGetPhoneAndNameByShipIdTask, userInfo, requestBean.getData().getShipId(), false, requestBean.getData().getCompany());
            } else {
                if (userInfo.specialSetting == 0) {
                    ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, requestBean.getData().getShipId(), mCompany);
                } else {
                    ToPieceNetNewManager.getPhoneAndNameByHttp(mGetPhoneAndNameByShipIdTask, userInfo, requestBean.getData().getShipId(), false, mCompany);
                }

            }

        }

        @Override
        public void onErrorMsg(CheckSpecialShipReq requestBean) {
            super.onErrorMsg(requestBean);
            doRec();
        }

        @Override
        public boolean isShowToast() {
            return false;
        }

        @Override
        public void onFalseMsg(CheckSpecialShipReq requestBean, CheckSpecialShipRes2 response) {
            super.onFalseMsg(requestBean, response);
            doRec();
        }
    };
    /**
     * 校验是否存在特殊件
     */
    private HttpTask mCheckSpecialShipTaskSecond = new HttpTask<CheckSpecialShipReq, CheckSpecialShipRes2>(mContext) {
        @Override
        public void onTrueMsg(CheckSpecialShipReq requestBean, CheckSpecialShipRes2 responseBean) {
            CheckSpecialShipRes2.Response response = responseBean.getBody();
            if (response == null) {
                doRec();
                return;
            }

            int code = response.getCode();
            if (code == 0) {
                ToPieceNetNewManager.getPhoneAndNameByHttp(mGetPhoneAndNameByShipIdTask, userInfo, requestBean.getData().getShipId(), false, mCompany);
            } else if (code == 22 || code == 23 || code == 25 || code == 26
                    || code == 27 || code == 28 || code == 29) {
                offlineInWarehouseModels.get(0).setCode(String.valueOf(code));
                ToPieceNetNewManager.getPhoneAndNameByHttp(mGetPhoneAndNameByShipIdTask, userInfo, requestBean.getData().getShipId(), false, mCompany);
            } else if (code == 32) {
                offlineInWarehouseModels.get(0).setCode("24");
                ToPieceNetNewManager.getPhoneAndNameByHttp(mGetPhoneAndNameByShipIdTask, userInfo, requestBean.getData().getShipId(), false, mCompany);
            } else if (code == 31 || code == 30) {
                offlineInWarehouseModels.get(0).setCode("24");
                ToPieceNetNewManager.getPhoneAndNameByHttp(mGetPhoneAndNameByShipIdTask, userInfo, requestBean.getData().getShipId(), false, mCompany);
            } else if (code == 40 || code == 41 || code == 42 || code == 43 || code == 44
                    || code == 45 || code == 46) {
                offlineInWarehouseModels.get(0).setCode("24");
                ToPieceNetNewManager.getPhoneAndNameByHttp(mGetPhoneAndNameByShipIdTask, userInfo, requestBean.getData().getShipId(), false, mCompany);
            } else {
                ToPieceNetNewManager.getPhoneAndNameByHttp(mGetPhoneAndNameByShipIdTask, userInfo, requestBean.getData().getShipId(), false, mCompany);
            }

        }

        @Override
        public void onErrorMsg(CheckSpecialShipReq requestBean) {
            super.onErrorMsg(requestBean);
            doRec();
        }

        @Override
        public boolean isShowToast() {
            return false;
        }

        @Override
        public void onFalseMsg(CheckSpecialShipReq requestBean, CheckSpecialShipRes2 response) {
            super.onFalseMsg(requestBean, response);
            doRec();
        }
    };
    /**
     * 获取手机号
     */
    private HttpTask mGetPhoneAndNameByShipIdTask = new HttpTask<GetPhoneAndNameReq, GetPhoneAndNameRes>(mContext) {

        @Override
        public boolean isShowToast() {
            return false;
        }

        @Override
        public void onErrorMsg(GetPhoneAndNameReq requestBean) {
            doRec();
        }

        @Override
        public void onFalseMsg(GetPhoneAndNameReq requestBean, GetPhoneAndNameRes responseBean) {
            super.onFalseMsg(requestBean, responseBean);
            doRec();
        }

        @Override
        public void onTrueMsg(GetPhoneAndNameReq requestBean, GetPhoneAndNameRes responseBean) {
            GetPhoneAndNameRes.Response response = responseBean.getBody();
            if (response == null) {
                doRec();
                return;
            }
            // A failed result with code 101 stores 101 and files the record at once, skipping the
            // customer lookup. The record is deleted if it is already in a target table and added
            // as special otherwise. Any other failed code falls through and reads data as if the
            // lookup had succeeded.
            if (!response.isResult()) {
                int code = response.getCode();
                if (code == 101) {
                    offlineInWarehouseModels.get(0).setCode(String.valueOf(code));
                    isFirstUser = "false";
                    if (judgeUnifyHasScanOffline(offlineInWarehouseModels.get(0).getShipmentId())) {
                        offlineInWarehouseService.deleteByShipId(offlineInWarehouseModels.get(0).getShipmentId());
                        doRec();
                    } else {
                        inToSpecial(offlineInWarehouseModels.get(0));
                    }
                    return;
                }
            }
            GetPhoneAndNameRes.Response.DataBean data = response.getData();
            // Missing values become empty strings. The phone is trimmed so that the suffix test
            // below sees only the digits.
            String userId = StringUtils.isEmpty(data.getYdUserId()) ? "" : data.getYdUserId();
            String phone = StringUtils.isEmpty(data.getPhone()) ? "" : data.getPhone().trim();
            if (!StringUtils.isEmpty(data.getName())) {
                offlineInWarehouseModels.get(0).setName(data.getName());
            }
            if (!StringUtils.isEmpty(data.getFastArrive())) {
                offlineInWarehouseModels.get(0).setFastArrive(data.getFastArrive());
            }
            // The phone saved with the offline record is used instead when the returned phone is
            // empty, ends in six zeros or equals the literal compared here. Example: a returned
            // "12345000000" ends in 000000, so the stored phone is used.
            if (StringUtils.isEmpty(phone) || phone.endsWith("000000") || StringUtils.equals("***********", phone)) {
                // 使用整单数据的手机号
                phone = offlineInWarehouseModels.get(0).getPhone();
            }
            // Reset before each customer lookup so that a true value left from a previous record
            // is not carried over.
            isFirstUser = "false";
            ToPieceNetNewManager.getCustomerType(mGetCustomerTask, phone, userId);
        }
    };

    /**
     * Code 400 stores 400, and code 401 stores 401 and marks the receiver as a first user. Other
     * codes keep what the earlier steps stored. Errors, false replies and a null body reschedule
     * without touching the record.
     */
    private HttpTask mGetCustomerTask = new HttpTask<GetCustomerTypeReq, GetCustomerTypeRes>(mContext) {
        @Override
        public void onFalseMsg(GetCustomerTypeReq requestBean, GetCustomerTypeRes responseBean) {
            super.onFalseMsg(requestBean, responseBean);
            doRec();
        }

        @Override
        public void onErrorMsg(GetCustomerTypeReq requestBean) {
            super.onErrorMsg(requestBean);
            doRec();
        }

        @Override
        public void onTrueMsg(GetCustomerTypeReq requestBean, GetCustomerTypeRes responseBean) {
            GetCustomerTypeRes.Response response = responseBean.getBody();
            if (response == null) {
                doRec();
                return;
            }
            if (!response.isResult()) {
                int code = response.getCode();
                if (code == 400) {
                    offlineInWarehouseModels.get(0).setCode(String.valueOf(code));
                } else if (code == 401) {
                    isFirstUser = "true";
                    offlineInWarehouseModels.get(0).setCode(String.valueOf(code));
                }
            }
            // The record is deleted when its shipment id is already in either target table, so no
            // duplicate is added. It is not moved in that case.
            if (judgeUnifyHasScanOffline(offlineInWarehouseModels.get(0).getShipmentId())) {

                // 已在待发送或特殊件中的运单直接删除本地入库
                offlineInWarehouseService.deleteByShipId(offlineInWarehouseModels.get(0).getShipmentId());
                doRec();
            } else {
                // Any stored code means special, whether it came from the special checks, from 101
                // or from 400/401. The code stays empty only when the checks returned 0 or
                // unlisted codes and the customer lookup set nothing.
                if (!StringUtils.isEmpty(offlineInWarehouseModels.get(0).getCode())) {
                    LogUtils.e("------本地入库：加入特殊件" + offlineInWarehouseModels.get(0).getCode() + "----" + offlineInWarehouseModels.get(0).getShipmentId());
                    inToSpecial(offlineInWarehouseModels.get(0));
                } else {
                    LogUtils.e("------本地入库：加入待发送" + offlineInWarehouseModels.get(0).getCode() + "----" + offlineInWarehouseModels.get(0).getShipmentId());
                    inToWaitFor(offlineInWarehouseModels.get(0));
                }


            }
        }

        @Override
        public boolean isShowToast() {
            return false;
        }
    };

    /**
     * Schedules the next cycle. Every terminal path of a cycle reaches this method, which posts
     * message 0 with the ten-second delay unless isDestroy is set.
     */
    private void doRec() {
        if (!isDestroy) {
            LogUtils.e("------执行递归");
            handler.sendEmptyMessageDelayed(0, doRecTime);
        }
    }

    /**
     * 加入特殊件
     */
    private void inToSpecial(OfflineInWarehouseModel offlineInWarehouseModel) {
        if (offlineSpecialService.addOfflineSpecialItem(offlineInWarehouseModel.getShipmentId(), offlineInWarehouseModel.getCompany(), offlineInWarehouseModel.getPhone(),
                offlineInWarehouseModel.getName(), offlineInWarehouseModel.getPickUpCode(), offlineInWarehouseModel.getUDF3(), offlineInWarehouseModel.getUDF4(), isFirstUser, "", "true",
                offlineInWarehouseModel.getFastArrive(), offlineInWarehouseModel.getAddress(), "", offlineInWarehouseModel.getYdUserId(),
                offlineInWarehouseModel.getCode())) {
            // 删除本地入库
            offlineInWarehouseService.deleteByShipId(offlineInWarehouseModel.getShipmentId());
        }
        doRec();
    }

    /**
     * 加入待发送
     */
    private void inToWaitFor(OfflineInWarehouseModel offlineInWarehouseModel) {
        if (waitForSendService.addWaitForSendItem(offlineInWarehouseModel.getShipmentId(), offlineInWarehouseModel.getCompany(), offlineInWarehouseModel.getPhone(),
                offlineInWarehouseModel.getName(), offlineInWarehouseModel.getPickUpCode(), offlineInWarehouseModel.getUDF3(),
                offlineInWarehouseModel.getUDF4(), isFirstUser, "", "true",
                offlineInWarehouseModel.getFastArrive(), offlineInWarehouseModel.getAddress(), "", offlineInWarehouseModel.getYdUserId(), null)) {
            // 删除本地入库
            offlineInWarehouseService.deleteByShipId(offlineInWarehouseModel.getShipmentId());
        }
        doRec();
    }

    /**
     * True when the shipment id already exists in the waiting-to-send table or the special table.
     */
    private boolean judgeUnifyHasScanOffline(String shipid) {
        return waitForSendService.hasSendScan(shipid) ||
                offlineSpecialService.hasSendScan(shipid);
    }

    /**
     * Entry point. The services are created before doCheck uses them, so this call must come
     * first. Each call creates new services and starts its own chain of cycles.
     */
    public void checkInWarehourse() {
        offlineInWarehouseService = new OfflineInWarehouseService();
        offlineSpecialService = new OfflineSpecialService();
        waitForSendService = new WaitForSendService();
        doCheck();
    }

    /**
     * Pass true when the owner is finished. Requests already in flight still complete, and their
     * callbacks stop at doRec.
     */
    public void setDestroy(boolean destroy) {
        isDestroy = destroy;
    }
}
