/*
 * Runs a background loop that handles locally saved entries one at a time. Each pass checks the
 * network and login, gives the current user's phone to saved rows that have an empty agent phone,
 * reloads the pending list and sends its first entry through a chain of asynchronous requests. The
 * chain is an optional special-shipment check, then an optional second check, then a
 * phone-and-name lookup, then a customer-type query. The final step moves the entry into either
 * the special store or the pending store, and deletes the local row when the insert succeeds. Each
 * branch of the chain, success or failure, ends by posting a delayed message that starts the next
 * pass. The callbacks share the first pending entry, company and specialFlag as mutable fields.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.prisalin.agentapp2.function.database.bean.OfflineInWarehouseModel;
import com.prisalin.agentapp2.function.database.bean.OfflineSpecialModel;
import com.prisalin.agentapp2.function.in_warehouse.net.CheckSpecialShipReq;
import com.prisalin.agentapp2.function.in_warehouse.net.CheckSpecialShipRes2;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeRes;
import com.prisalin.agentapp2.function.in_warehouse.net.GetPhoneAndNameReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetPhoneAndNameRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;

import java.util.ArrayList;
import java.util.List;
import retrofit2.Call;

/**
 * 本地入库后台自动同步：从本地数据库读取订单，按特殊件优先规则依次查询手机号码，成功入库则删除本地记录。
 */
public class OfflineWarehouseSyncer {

    private Context context;
    /**
     * Reloaded on every pass. Only index 0 is processed, and the callbacks read and update that
     * entry in place.
     */
    private List<OfflineInWarehouseModel> pendingModels = new ArrayList<>();
    private OfflineInWarehouseDao offlineDao;
    private OfflineSpecialDao offlineSpecialDao;
    /**
     * Store for entries that get through the chain without a code. Together with offlineSpecialDao
     * it decides, in isSpecialShipment, whether a shipment is already held.
     */
    private DuplicateChecker specialShipDao;
    private UserInfo agentInfo;
    private String company;
    /**
     * Passed to both inserts. It becomes "true" only when the customer-type query returns code
     * 401, and it is reset to "false" before each customer-type query, so it describes the current
     * entry only.
     */
    private String specialFlag = "false";
    /**
     * Once true, scheduleRetry posts nothing and any message already queued skips its pass, which
     * ends the loop.
     */
    private boolean stopped;
    /**
     * 10000 ms, so a new pass starts about ten seconds after the previous one finishes.
     */
    private int retryDelayMs = 10000;
    /**
     * Bound to the Looper of the thread that creates the syncer, so each pass runs on that thread.
     * Only message 0 triggers a pass.
     */
    private Handler retryHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                LogUtils.log("service  ------开始递归");
                if (!stopped) syncOfflineRecords();
            }
            return false;
        }
    });

    /**
     * First special-shipment check. Errors, false responses and empty bodies all wait for the next
     * pass. Code 24 records the code and goes straight to the phone lookup. Any other code goes to
     * the second check when secondCheckFlag is 0, and otherwise to the lookup.
     */
    private ResponseCallback2<CheckSpecialShipReq, CheckSpecialShipRes2> checkSpecialShipCallback
            = new ResponseCallback2<CheckSpecialShipReq, CheckSpecialShipRes2>(context) {
        @Override
        public void onErrorMsg(CheckSpecialShipReq request) {
            super.onErrorMsg(request);
            scheduleRetry();
        }

        @Override
        public void onFalseMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response) {
            super.onFalseMsg(request, response);
            scheduleRetry();
        }

        @Override
        public void onTrueMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response) {
            CheckSpecialShipRes2.Response body = response.getBody();
            if (body == null) {
                scheduleRetry();
                return;
            }
            int code = body.getCode();
            if (code == 24) {
                pendingModels.get(0).setCode(String.valueOf(code));
                ToPieceNetNewManager.getPhoneAndNameByHttp(phoneAndNameCallback, agentInfo,
                        request.getData().getShipId(), false, request.getData().getCompany());
            } else {
                if (agentInfo.secondCheckFlag == 0) {
                    ToPieceNetNewManager.checkSpecialShipSecond(checkSpecialShipSecondCallback,
                            request.getData().getShipId(), company);
                } else {
                    ToPieceNetNewManager.getPhoneAndNameByHttp(phoneAndNameCallback, agentInfo,
                            request.getData().getShipId(), false, company);
                }
            }
        }

        @Override public boolean isShowToast() { return false; }
    };

    /**
     * Second check, reached from the first check or directly from syncOfflineRecords. Every
     * non-empty successful response ends in the phone lookup.
     */
    private ResponseCallback2<CheckSpecialShipReq, CheckSpecialShipRes2> checkSpecialShipSecondCallback
            = new ResponseCallback2<CheckSpecialShipReq, CheckSpecialShipRes2>(context) {
        @Override
        public void onErrorMsg(CheckSpecialShipReq request) {
            super.onErrorMsg(request);
            scheduleRetry();
        }

        @Override
        public void onFalseMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response) {
            super.onFalseMsg(request, response);
            scheduleRetry();
        }

        @Override
        public void onTrueMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response) {
            CheckSpecialShipRes2.Response body = response.getBody();
            if (body == null) {
                scheduleRetry();
                return;
            }
            int code = body.getCode();
            if (code == 0) {
                ToPieceNetNewManager.getPhoneAndNameByHttp(phoneAndNameCallback, agentInfo,
                        request.getData().getShipId(), false, company);
                return;
            }
            // Codes 22 to 29 are stored unchanged, while 30 to 32 and 40 to 46 are stored as "24".
            // For example, 31 stores "24", and 50 matches no case, so the entry's code is left as
            // it was.
            switch (code) {
                case 22: case 23: case 24: case 25: case 26: case 27: case 28: case 29:
                    pendingModels.get(0).setCode(String.valueOf(code));
                    break;
                case 32:
                    pendingModels.get(0).setCode("24");
                    break;
                case 31:
                case 30:
                    pendingModels.get(0).setCode("24");
                    break;
                case 40: case 41: case 42: case 43: case 44: case 45: case 46:
                    pendingModels.get(0).setCode("24");
                    break;
            }
            ToPieceNetNewManager.getPhoneAndNameByHttp(phoneAndNameCallback, agentInfo,
                    request.getData().getShipId(), false, company);
        }

        @Override public boolean isShowToast() { return false; }
    };

    /**
     * Phone-and-name lookup. An unsuccessful result with code 101 finishes the entry here. Any
     * other response, including other failure codes, goes on to the customer-type query.
     */
    private ResponseCallback2<GetPhoneAndNameReq, GetPhoneAndNameRes> phoneAndNameCallback
            = new ResponseCallback2<GetPhoneAndNameReq, GetPhoneAndNameRes>(context) {
        @Override
        public void onErrorMsg(GetPhoneAndNameReq request) {
            scheduleRetry();
        }

        @Override
        public void onFalseMsg(GetPhoneAndNameReq request, GetPhoneAndNameRes response) {
            super.onFalseMsg(request, response);
            scheduleRetry();
        }

        @Override
        public void onTrueMsg(GetPhoneAndNameReq request, GetPhoneAndNameRes response) {
            GetPhoneAndNameRes.Response body = response.getBody();
            if (body == null) {
                scheduleRetry();
                return;
            }

            if (!body.isResult()) {
                int code = body.getCode();
                if (code == 101) {
                    specialFlag = "false";
                    pendingModels.get(0).setCode(String.valueOf(code));
                    // If either store already holds the shipment, only the local row is removed.
                    // Otherwise the entry is saved as special, which also deletes the local row
                    // when the insert succeeds.
                    if (isSpecialShipment(pendingModels.get(0).getShipmentId())) {
                        offlineDao.deleteByShipmentId(pendingModels.get(0).getShipmentId());
                    } else {
                        saveAsSpecial(pendingModels.get(0));
                    }
                    scheduleRetry();
                    return;
                }
            }

            GetPhoneAndNameRes.Response.DataBean dataBean = body.getData();
            // A missing user id becomes empty, and the phone is trimmed before the checks below.
            String userId = StringUtils.isEmpty(dataBean.getYdUserId()) ? "" : dataBean.getYdUserId();
            String telephone = StringUtils.isEmpty(dataBean.getPhone()) ? "" : dataBean.getPhone().trim();
            // Name and fast-arrive overwrite the local values only when the response supplies
            // them.
            if (!StringUtils.isEmpty(dataBean.getName())) {
                pendingModels.get(0).setName(dataBean.getName());
            }
            if (!StringUtils.isEmpty(dataBean.getFastArrive())) {
                pendingModels.get(0).setFastArrive(dataBean.getFastArrive());
            }
            // An empty phone, a phone ending in six zeros, or a string of eleven asterisks counts
            // as unusable. In any of these cases the locally stored phone is sent instead, so a
            // returned value ending in 000000 is replaced by the entry's own phone.
            if (StringUtils.isEmpty(telephone) || telephone.endsWith("000000")
                    || StringUtils.isEqual("***********", telephone)) {
                telephone = pendingModels.get(0).getPhone();
            }

            // Cleared so that only a 401 from the coming customer-type query can set it.
            specialFlag = "false";
            ToPieceNetNewManager.getCustomerType(customerTypeCallback, telephone, userId);
        }

        @Override public boolean isShowToast() { return false; }
    };

    /**
     * Last step of the chain, which decides which store the entry ends up in.
     */
    private ResponseCallback2<GetCustomerTypeReq, GetCustomerTypeRes> customerTypeCallback
            = new ResponseCallback2<GetCustomerTypeReq, GetCustomerTypeRes>(context) {
        @Override
        public void onErrorMsg(GetCustomerTypeReq request) {
            super.onErrorMsg(request);
            scheduleRetry();
        }

        @Override
        public void onFalseMsg(GetCustomerTypeReq request, GetCustomerTypeRes response) {
            super.onFalseMsg(request, response);
            scheduleRetry();
        }

        @Override
        public void onTrueMsg(GetCustomerTypeReq request, GetCustomerTypeRes response) {
            GetCustomerTypeRes.Response body = response.getBody();
            if (body == null) {
                scheduleRetry();
                return;
            }

            if (!body.isResult()) {
                int code = body.getCode();
                // Both codes put a code on the entry, which sends it to the special store below,
                // and 401 also sets specialFlag to "true". Any other failure code changes nothing,
                // and the entry continues as if the query had succeeded.
                if (code == 400) {
                    pendingModels.get(0).setCode(String.valueOf(code));
                } else if (code == 401) {
                    specialFlag = "true";
                    pendingModels.get(0).setCode(String.valueOf(code));
                }
            }

            // An entry already held in either store is not inserted again; only its local row is
            // deleted.
            if (isSpecialShipment(pendingModels.get(0).getShipmentId())) {
                offlineDao.deleteByShipmentId(pendingModels.get(0).getShipmentId());
                scheduleRetry();
                return;
            }

            // A non-empty code sends the entry to the special store. That code may have been set
            // during this chain (24, a second-check code, 400 or 401) or may already be on the
            // loaded entry. An entry with no code goes to the pending store.
            if (!StringUtils.isEmpty(pendingModels.get(0).getCode())) {
                LogUtils.log("------本地入库：加入特殊件" + pendingModels.get(0).getCode()
                        + "----" + pendingModels.get(0).getShipmentId());
                saveAsSpecial(pendingModels.get(0));
            } else {
                LogUtils.log("------本地入库：加入待发送" + pendingModels.get(0).getCode()
                        + "----" + pendingModels.get(0).getShipmentId());
                saveAsPending(pendingModels.get(0));
            }
        }

        @Override public boolean isShowToast() { return false; }
    };

    /**
     * Only stores the context; nothing runs until start is called.
     */
    public OfflineWarehouseSyncer(Context context) {
        this.context = context;
    }

    /**
     * The DAOs are created here, before the first pass, because every pass and callback uses them.
     * Calling start again replaces them and begins a second independent loop.
     */
    public void start() {
        offlineDao = new OfflineInWarehouseDao();
        offlineSpecialDao = new OfflineSpecialDao();
        specialShipDao = new DuplicateChecker();
        syncOfflineRecords();
    }

    /**
     * Setting this back to false resumes the loop only if a queued message is still pending;
     * otherwise start must be called again.
     */
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * One pass: it either starts the request chain for the first pending entry or schedules the
     * next pass.
     */
    private void syncOfflineRecords() {
        // 仅在网络可用且已登录时同步
        if (!NetworkUtil.isNetworkAvailable(context)) {
            scheduleRetry();
            return;
        }
        if (!LoginManager.isLoggedIn()) {
            scheduleRetry();
            return;
        }

        // The user is read on every pass, and rows saved with an empty agent phone are then
        // assigned this user's phone in both stores.
        agentInfo = UserManager.getUser();
        offlineDao.setUser(agentInfo);
        List<OfflineInWarehouseModel> listVersion = offlineDao.findByAgentPhone("");
        if (listVersion.size() > 0) {
            for (OfflineInWarehouseModel model : listVersion) {
                model.setAgentPhone(agentInfo.phone);
                offlineDao.update(model);
            }
        }

        List<OfflineSpecialModel> listVersionSpecial = offlineSpecialDao.findByAgentPhone("");
        if (listVersionSpecial.size() > 0) {
            for (OfflineSpecialModel modelSpecial : listVersionSpecial) {
                modelSpecial.setAgentPhone(agentInfo.phone);
                offlineSpecialDao.update(modelSpecial);
            }
        }

        // Rebuilt from the database on every pass. Entries deleted by the previous pass are gone,
        // and an entry whose insert failed is still present, so it will be handled again.
        pendingModels = offlineDao.findByAgentPhone(null);
        LogUtils.log("------本地入库开始同步：size " + pendingModels.size());

        // The network is checked again after the database work. An empty list just waits for the
        // next pass.
        if (pendingModels.size() < 1 || !NetworkUtil.isNetworkAvailable(context)) {
            scheduleRetry();
            return;
        }

        String ShipmentId = pendingModels.get(0).getShipmentId();
        company = pendingModels.get(0).getCompany();
        LogUtils.log("------本地入库：" + ShipmentId);

        // Routing by company. The first value can use up to two checks, each enabled when
        // specialCheckFlag or secondCheckFlag is 0. For example, with specialCheckFlag 1 and
        // secondCheckFlag 0 it goes straight to the second check. One value needs
        // zhongtongCheckFlag 0, two others follow the is_db_check preference (default true), and
        // every other company goes directly to the phone lookup.
        if (company.equals("express_prisalin")) {
            if (agentInfo.specialCheckFlag == 0) {
                ToPieceNetNewManager.checkSpecialShip(checkSpecialShipCallback, ShipmentId, company);
            } else if (agentInfo.secondCheckFlag == 0) {
                ToPieceNetNewManager.checkSpecialShipSecond(checkSpecialShipSecondCallback, ShipmentId, company);
            } else {
                ToPieceNetNewManager.getPhoneAndNameByHttp(phoneAndNameCallback, agentInfo, ShipmentId, false, company);
            }
        } else if (company.equals("express_zhongtong") && agentInfo.zhongtongCheckFlag == 0) {
            ToPieceNetNewManager.checkSpecialShipSecond(checkSpecialShipSecondCallback, ShipmentId, company);
        } else if (company.equals("express_debang") && PreferenceHelper.getInstance().getBoolean("is_db_check", true)) {
            ToPieceNetNewManager.checkSpecialShipSecond(checkSpecialShipSecondCallback, ShipmentId, company);
        } else if (company.equals("express_shentong") && PreferenceHelper.getInstance().getBoolean("is_db_check", true)) {
            ToPieceNetNewManager.checkSpecialShipSecond(checkSpecialShipSecondCallback, ShipmentId, company);
        } else {
            ToPieceNetNewManager.getPhoneAndNameByHttp(phoneAndNameCallback, agentInfo, ShipmentId, false, company);
        }
    }

    /**
     * Posts message 0 after retryDelayMs unless stopped; the handler then runs the next pass.
     */
    private void scheduleRetry() {
        if (stopped) return;
        LogUtils.log("------执行递归");
        retryHandler.sendEmptyMessageDelayed(0, retryDelayMs);
    }

    /**
     * Copies the entry, with its code and the current specialFlag, into the special store. The
     * local row is deleted only when the insert reports success, and the next pass is scheduled
     * either way.
     */
    private void saveAsSpecial(OfflineInWarehouseModel model) {
        if (offlineSpecialDao.insert(model.getShipmentId(), model.getCompany(), model.getPhone(),
                model.getName(), model.getPickUpCode(), model.getUDF3(), model.getUDF4(),
                specialFlag, "", "true", model.getFastArrive(), model.getAddress(),
                "", model.getYdUserId(), model.getCode())) {
            offlineDao.deleteByShipmentId(model.getShipmentId());
        }
        scheduleRetry();
    }

    /**
     * Same as saveAsSpecial, except that the entry goes into the pending store and is saved with a
     * null code.
     */
    private void saveAsPending(OfflineInWarehouseModel model) {
        if (specialShipDao.insert(model.getShipmentId(), model.getCompany(), model.getPhone(),
                model.getName(), model.getPickUpCode(), model.getUDF3(), model.getUDF4(),
                specialFlag, "", "true", model.getFastArrive(), model.getAddress(),
                "", model.getYdUserId(), null)) {
            offlineDao.deleteByShipmentId(model.getShipmentId());
        }
        scheduleRetry();
    }

    private boolean isSpecialShipment(String shipmentId) {
        return specialShipDao.exists(shipmentId) || offlineSpecialDao.exists(shipmentId);
    }
}
