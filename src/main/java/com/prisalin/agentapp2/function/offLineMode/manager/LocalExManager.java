/*
 * Uploads locally queued out-of-warehouse sign records in the background, one record per round.
 * startExLoop runs doCheck, which takes the first stored record for the logged-in user into
 * currentModel and sends a check request. A successful check that carries a company triggers the
 * sign-scan request, and a successful sign-scan copies the record's photo and deletes the record.
 * Every other outcome, including no network, no login or an empty queue, calls doRec, which posts
 * message 13 so the handler runs doCheck again after doRecTime milliseconds; setDestroy(true)
 * stops new rounds from being posted.
 */
package com.prisalin.agentapp2.function.offLineMode.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.prisalin.agentapp2.function.database.bean.OfflineExWareHouseModel;
import com.prisalin.agentapp2.function.database.service.OfflineExWareHouseService;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp2.function.mine.activity.dialog.LoginDialog;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.FileUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.NetWorkUtil;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.utils.WeakHandler;

import java.io.File;
import java.util.List;

public class LocalExManager {
    private Context context;
    private HttpTask mSignScanTask;
    private HttpTask mSignScanCheckTask;


    /**
     * Checked only in doRec, so once true no further round is posted, but a round whose requests
     * are already sent still runs its callbacks.
     */
    private boolean isDestroy = false;
    private static WeakHandler handler;
    private OfflineExWareHouseService service = new OfflineExWareHouseService();
    /**
     * Delay between rounds in milliseconds; set to 10000 in the constructor, so an idle queue is
     * rechecked every 10 seconds.
     */
    private int doRecTime; //递归时间
    private UserInfo userInfo;
    /**
     * Record being uploaded in the current round; set in doCheck and read by both task callbacks
     * and by outWareSuccess.
     */
    private OfflineExWareHouseModel currentModel;

    public LocalExManager(Context context) {
        this.context = context;
        doRecTime = 10000;
        initTask();
        // Runs doCheck only for message 13, which is the only message doRec posts.
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 13) {
                    LogUtils.e("service  出库------开始递归");
                    doCheck();
                }

                return false;
            }
        });
    }

    /**
     * 实现离线状态下的轮询上传
     */
    private void doCheck() {
        // Without network or login the round is skipped and rescheduled, so records stay queued
        // until both are available.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            doRec();
            return;
        }
        if (!LoginDialog.checkIsLogin()) {
            doRec();
            return;
        }

        // Records returned here are stamped with the current user's phone and saved before that
        // user is handed to the service and the per-phone list is read.
        List<OfflineExWareHouseModel> list = service.queryAllByEmpty();
        if (list.size() > 0) {
            userInfo = SPManager.getUser();
            for (OfflineExWareHouseModel model : list) {
                model.setAgentPhone(userInfo.phone);
                service.updateData(model);
            }
        }

        service.setUserInfo(SPManager.getUser());
        List<OfflineExWareHouseModel> allByPhone = service.getAllByPhone();
        if (allByPhone.size() > 0) {
            // Only the first record is sent; the rest wait for later rounds, each started by doRec
            // after this record finishes.
            currentModel = allByPhone.get(0);
            String shipmentId = currentModel.getShipmentId();
            // The reply arrives in mSignScanCheckTask's callbacks, which either continue to the
            // sign-scan or reschedule.
            SignNetManager.signShipCheck(mSignScanCheckTask, "", shipmentId);

        } else {
            doRec();
        }
    }

    private void doRec() {
        if (!isDestroy) {
            handler.sendEmptyMessageDelayed(13, doRecTime);
        }
    }

    /**
     * Builds the two chained tasks, the check and the sign-scan; both hide loading and toast UI,
     * and each failure path ends in doRec so the loop keeps going.
     */
    private void initTask() {
        mSignScanCheckTask = new HttpTask<SignScanCheckReq, SignScanCheckRes>(context) {
            @Override
            public boolean isShowLoading() {
                return false;
            }

            @Override
            public boolean isShowToast() {
                return false;
            }

            @Override
            public void onErrorMsg(SignScanCheckReq request) {
                super.onErrorMsg(request);
                doRec();
            }

            @Override
            public void onFalseMsg(SignScanCheckReq request, SignScanCheckRes response) {
                super.onFalseMsg(request, response);
                doRec();
            }

            @Override
            public void onTrueMsg(SignScanCheckReq request, SignScanCheckRes response) {
                SignScanCheckRes.Response body = response.getBody();
                if (body == null) {
                    doRec();
                    return;
                }
                boolean result = body.isResult();
                // A rejected check moves the record to the error store with the returned code and
                // removes it from the queue, so it is not retried.
                if (!result) {
                    // 不成功
                    service.addOfflineExWarehouseErrorItem(currentModel,body.getCode());
                    service.deleteByShipId(currentModel.getShipmentId());
                    doRec();
                } else {
                    // 成功
                    SignScanCheckRes.Response.DataBean data = body.getData();
                    if (data == null) {
                        doRec();
                        return;
                    }
                    // Code 32 only adds a toast with the special item's total payment; the upload
                    // continues as for any other success.
                    if (body.getCode() == 32) {
                        UIUtils.showToastSafe("德邦特殊件!¥" + data.getDbSpecial().getTotalPayment());
                    }
                    String shipId = request.getData().getShipId();
                    String company = data.getCompany();
                    String recePhone = data.getRecePhone();
                    String ydUserId = data.getYdUserId();
                    // Without a company the sign-scan request is not sent, so the record stays
                    // queued and is checked again next round.
                    if (TextUtils.isEmpty(company)) {
                        doRec();
                        return;
                    }
                    // Sends the company, receiver phone, shipment id and user id from the check
                    // reply; the result comes back in mSignScanTask.
                    SignNetManager.signScanRequest(mSignScanTask, company, "", recePhone, shipId, ydUserId);
                }
            }
        };


        mSignScanTask = new HttpTask<SignScanReq, SignScanRes>(context) {
            @Override
            public boolean isShowLoading() {
                return false;
            }

            @Override
            public boolean isShowToast() {
                return false;
            }

            @Override
            public void onErrorMsg(SignScanReq request) {
                super.onErrorMsg(request);
                doRec();
            }

            @Override
            public void onFalseMsg(SignScanReq request, SignScanRes response) {
                super.onFalseMsg(request, response);
                // Unlike the check task, a false sign-scan reply shows its message as a toast; the
                // record stays queued.
                UIUtils.showToastSafe(response.getMsg());
                doRec();
            }

            @Override
            public void onTrueMsg(SignScanReq request, SignScanRes response) {
                SignScanRes.Response body = response.getBody();
                if (body == null) {
                    doRec();
                    return;
                }
                boolean result = body.isResult();
                if (result) {
                    // Only codes 0 and 603 count as signed; any other code keeps the record queued
                    // for a retry next round.
                    if (body.getCode() == 0 || body.getCode() == 603) {
                        // Default company used if the request's first item cannot be read, for
                        // example when the item list is empty and get(0) throws.
                        String company = "express_prisalin";
                        try {
                            SignScanReq.Request data = request.getData();
                            SignScanReq.Request.ItemsBean itemsBean = data.getItems().get(0);
                            company = itemsBean.getCompany();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        outWareSuccess(company);
                    } else {
                        doRec();
                    }
                } else {
                    // 访问不成功
                    doRec();
                }

            }
        };
    }

    /**
     * Relies on currentModel still holding the record sent this round, since the photo path and
     * shipment id are read from it.
     */
    private void outWareSuccess(String company) {
        // Read the photo path before the record is deleted. The copy renames the file by swapping
        // "express_prisalin" for the company returned by the check.
        String imageUlr = currentModel.getImageUlr();
        if (!StringUtils.isEmpty(imageUlr)) {
            String fileName = new File(imageUlr).getName();
            FileUtils.copyFile(imageUlr, context.getExternalCacheDir()
                    + File.separator + "YD_MARKET_PHOTO"
                    + File.separator
                    + fileName.replace("express_prisalin", company), true);
        }
        service.deleteByShipId(currentModel.getShipmentId());
        doRec();
    }

    public void setDestroy(boolean destroy) {
        isDestroy = destroy;
    }

    /**
     * Starts the first round directly; every later round is posted by doRec.
     */
    public void startExLoop() {
        doCheck();
    }
}
