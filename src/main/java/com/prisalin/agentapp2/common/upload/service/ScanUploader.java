/*
 * Reads two sets of locally saved scan records through ScanDao and sends each non-empty set as its
 * own scan-change post request. A set's records are deleted from local storage only when its
 * response reports a successful result. The two batches are kept in fields between upload() and
 * the callbacks, so each callback deletes whatever list its field holds when the response arrives.
 * Failed or rejected uploads leave the records in place for a later upload() call.
 */
package com.prisalin.agentapp2.common.upload.service;

import android.content.Context;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.common.net.ActionConstant;
import com.prisalin.agentapp2.function.database.dao.ScanDao;
import com.prisalin.agentapp2.function.database.bean.ScanModel;
import com.prisalin.agentapp2.function.ex_warehouse.bean.SignScanInfo;
import com.prisalin.agentapp2.function.ex_warehouse.net.ScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.ScanRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描上传本地保存
 */
public class ScanUploader {
    
    private Context context;
    private ScanDao scanDao;
    private UserInfo config;
    /**
     * Replaced on each upload() call and read by the matching callback to know which records to
     * delete after a successful reply.
     */
    private List<ScanModel> firstBatch = new ArrayList<>();
    private List<ScanModel> secondBatch = new ArrayList<>();
    
    public ScanUploader(Context context) {
        // The context must be assigned before the callbacks are built, because each callback's
        // constructor receives it.
        this.context = context;
        firstRequest = newFirstRequest();
        secondRequest = newSecondRequest();
        scanDao = new ScanDao();
        // User info is captured once, at construction; scanRequest reads agentId, userId and phone
        // from it for every request.
        config = UserManager.getUser();
    }
    
    public void upload() {
        // The two batches are fetched with the arguments (0, 10) and (0, 17); a null result is
        // counted as zero records.
        this.firstBatch = scanDao.getScans(0, 10);
        int firstBatchCount = firstBatch == null ? 0 : firstBatch.size();
        this.secondBatch = scanDao.getScans(0, 17);
        int secondBatchCount = secondBatch == null ? 0 : secondBatch.size();
        // A request is sent only for a non-empty batch, which scanRequest relies on because it
        // reads element 0.
        if (firstBatchCount > 0) {
            firstRequest.sendPostStringAsyncRequest(scanRequest(firstBatch), false);
        }
        if (secondBatchCount > 0) {
            secondRequest.sendPostStringAsyncRequest(scanRequest(secondBatch), false);
        }
    }

    /** One batch as a request: its waybills, in the state of their scan type. */
    private ScanReq scanRequest(List<ScanModel> batch) {
        // Each record contributes only its ship ID and express company to the request items.
        List<SignScanInfo> items = new ArrayList<>();
        for (ScanModel scan : batch) {
            SignScanInfo item = new SignScanInfo();
            item.setShipId(scan.getShipID());
            item.setCompany(scan.getExpressCompany());
            items.add(item);
        }
        // The scan type for the whole request comes from the first record, so every record in the
        // batch is sent under that one type.
        ScanReq request = new ScanReq();
        request.setData(new ScanReq.ScanRequest(config.agentId, config.userId,
                String.valueOf(batch.get(0).getScanType()), config.phone, items));
        request.setAction(ActionConstant.SCAN_CHANGED);
        request.setVersion("V1.0");
        return request;
    }
    
    // 第一批数据上传网络回调
    private ResponseCallback2<ScanReq, ScanRes> firstRequest;

    private ResponseCallback2<ScanReq, ScanRes> newFirstRequest() {
        return new ResponseCallback2<ScanReq,
            ScanRes>(context) {
        
        @Override
        public void onFalseMsg(ScanReq scanReq, ScanRes scanRes) {
            // Only the superclass handling runs here; nothing is deleted, so the batch is uploaded
            // again on the next call.
            super.onFalseMsg(scanReq, scanRes);
            // 数据上传失败，仅不删除数据，等待下次时机再次上传
        }
        
        // A true message deletes records only when the body's result is true; a true message
        // carrying a false result keeps them.
        @Override
        public void onTrueMsg(ScanReq scanReq, ScanRes scanRes) {
            // 数据上传成功，删除本地保存
            if (scanRes.getBody().isResult()) {
                ToastUtils.showToast("\u4e0a\u4f20\u6210\u529f");
                for (int i = 0; i < firstBatch.size(); i++) {
                    scanDao.deleteScan(firstBatch.get(i));
                }
            }
        }
        };
    }
    
    // 第二批数据上传网络回调
    private ResponseCallback2<ScanReq, ScanRes> secondRequest;

    private ResponseCallback2<ScanReq, ScanRes> newSecondRequest() {
        return new ResponseCallback2<ScanReq,
            ScanRes>(context) {
        
        @Override
        public void onErrorMsg(ScanReq scanReq) {
            // Only the second callback adds a toast on error; an error for the first batch gets
            // only the superclass handling.
            super.onErrorMsg(scanReq);
            // 数据上传失败，仅不删除数据，等待下次时机再次上传
            ToastUtils.showToast("\u4e0a\u4f20\u5931\u8d25");
        }
        
        @Override
        public void onFalseMsg(ScanReq scanReq, ScanRes scanRes) {
            super.onFalseMsg(scanReq, scanRes);
            // 数据上传失败，仅不删除数据，等待下次时机再次上传
        }
        
        @Override
        public void onTrueMsg(ScanReq scanReq, ScanRes scanRes) {
            // 数据上传成功，删除本地保存
            if (scanRes.getBody().isResult()) {
                ToastUtils.showToast("\u4e0a\u4f20\u6210\u529f");
                for (int i = 0; i < secondBatch.size(); i++) {
                    scanDao.deleteScan(secondBatch.get(i));
                }
            }
        }
        };
    }
    
}
