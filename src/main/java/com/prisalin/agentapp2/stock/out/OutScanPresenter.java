/*
 * Drives the scan-out flow. checkSignScan sends a check request, and handleSignScanCheck screens
 * its response before passing it to sendSignScan. sendSignScan's Handler branches on msg.what, and
 * a scan that succeeds with code 0 or 603 runs checkOneShips when the more-piece preference is on,
 * which it is by default. The view sits in a WeakReference set by attachView, and callbacks check
 * getView() before they touch it. recordEntry reports an analytics event and stamps lastEntryTime
 * for each check or scan outcome. Uploads are bound to a CompositeDisposable that onDestroy
 * clears.
 */
package com.prisalin.agentapp2.stock.out;

import android.content.Context;
import android.os.Handler;

import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.ImageUploader;
import com.prisalin.agentapp2.PhotoFileHelper;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.stock.bean.CheckOneShipsNewBean;
import com.prisalin.agentapp2.stock.bean.SignScanCheckResBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.bean.req.CheckOneShipsNewReq;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.mvp.Destroyable;

import java.lang.ref.WeakReference;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import java.util.List;

/**
 * 出库扫描presenter
 */
public class OutScanPresenter implements Destroyable {

    /**
     * A weak reference lets the view be collected while requests are still pending. It is null
     * until attachView runs, and after that getView() may return null at any time.
     */
    private WeakReference<OutWarehouseView> viewRef;

    /**
     * 上一次进件的时间
     */
    private long lastEntryTime;

    /**
     * Uploads bind themselves here through bind(scanHelper), so onDestroy can dispose whatever is
     * still in flight.
     */
    private final CompositeDisposable scanHelper = new CompositeDisposable();

    /**
     * 上传图片
     *
     * @param bytes byte[]
     */
    public void uploadImage(final String picNum, final byte[] bytes, final ScannerBean.Size size) {
        // The callback carries the original picNum, bytes and size into onUploadResult, so on
        // status 0 the view receives the same image data that was sent.
        ImageUploader.builder()
                .picNum(picNum)
                .width(size.getWidth())
                .height(size.getHeight())
                .data(bytes)
                .bind(scanHelper)
                .type(1)
                .callback((status, result, msg) -> onUploadResult(picNum, bytes, size, status, result, msg))
                .build()
                .upload();
    }

    /**
     * 保存图片
     */
    public void saveImage(final String image, final String picNum, final String prePhone) {
        // Only the code picks the toast: 0 shows the success text, and any other value shows the
        // failure text.
        PhotoFileHelper.save(image, picNum, prePhone, (code, ok, message) -> ToastUtils.showText(code == 0 ? "图片保存成功" : "图片保存失败"));
    }

    /**
     * 处理图片上传的返回结果
     */
    private void onUploadResult(String picNum, byte[] bytes, ScannerBean.Size size, int code, ImageUploader.UploadResult ok, String message) {
        // If the view is gone, the result is dropped with no side effects.
        if (getView() == null) return;
        if (code == 0) {
            getView().showSignImage(picNum, bytes, size, message);
        } else {
            // On a failed upload, the dialog and the loading state are both cleared. On success
            // neither is touched here.
            getView().dismissDialog();
            getView().setLoading(false);
        }
    }

    /**
     * 检测一票多件的状态
     */
    public void checkOneShips(final String orderNum, final String prePhone, final String chargePrice, final String premium) {
        // Every outcome ends in showCheckResult. The failure and error paths pass null data, after
        // dismissing the loading dialog.
        StockRequests.queryOnePersonShipList(new ResponseCallback2<CheckOneShipsNewReq, ResponseSimpleBean<CheckOneShipsNewBean>>() {
            @Override
            public void onTrueMsg(CheckOneShipsNewReq req, ResponseSimpleBean<CheckOneShipsNewBean> resp) {
                handleOneShipsResult(resp, orderNum, premium);
            }

            @Override
            public void onFalseMsg(CheckOneShipsNewReq req, ResponseSimpleBean<CheckOneShipsNewBean> resp) {
                // The base callback's own failure handling runs first, and only then is the view
                // updated.
                super.onFalseMsg(req, resp);
                dismissLoading();
                if (getView() != null) {
                    getView().showErrorMessage(orderNum);
                    getView().showCheckResult(null, premium);
                }
            }

            @Override
            public void onErrorMsg(CheckOneShipsNewReq req) {
                super.onErrorMsg(req);
                dismissLoading();
                if (getView() != null) {
                    getView().showErrorMessage(orderNum);
                    getView().showCheckResult(null, premium);
                }
            }
        }, orderNum, prePhone, chargePrice);
    }

    /**
     * 处理一票多件查询结果
     */
    private void handleOneShipsResult(ResponseSimpleBean<CheckOneShipsNewBean> resp, final String orderNum, final String premium) {
        if (getView() == null) return;

        // A response with no body or no data is handled the same way as a failed query.
        ResponseSimpleBean.Response body = resp.getBody();
        if (body == null || body.data == null) {
            dismissLoading();
            getView().showErrorMessage(orderNum);
            getView().showCheckResult(null, premium);
            return;
        }

        // Since && binds tighter than ||, the dialog is dismissed when code is 0, or when both
        // shipTotal and ysTotal are 0. For example, code 5 with shipTotal 2 leaves it open here,
        // but the result is still shown.
        if (body.code == 0 || ((CheckOneShipsNewBean) body.data).shipTotal == 0 && ((CheckOneShipsNewBean) body.data).ysTotal == 0) {
            dismissLoading();
        }

        getView().showErrorMessage(orderNum);
        getView().showCheckResult((CheckOneShipsNewBean) body.data, premium);
    }

    /**
     * 请求签收扫描
     */
    public void checkSignScan(final String orderNum, final String prePhone, final String premium) {
        // The phone is passed through StringUtils.normalize before it is sent.
        // ScanHelper.resetLastCode runs after each of the three outcomes.
        StockRequests.signScanCheck(new ResponseCallback2<SignScanCheckReq, ResponseSimpleBean<SignScanCheckResBean>>(getContext()) {
            @Override
            public void onTrueMsg(SignScanCheckReq req, ResponseSimpleBean<SignScanCheckResBean> resp) {
                handleSignScanCheck(orderNum, resp, premium);
                ScanHelper.resetLastCode();
            }

            @Override
            public void onFalseMsg(SignScanCheckReq req, ResponseSimpleBean<SignScanCheckResBean> resp) {
                super.onFalseMsg(req, resp);
                dismissLoading();
                ToastUtils.showText(resp.getMsg());
                recordEntry("entry_fail");
                ScanHelper.resetLastCode();
            }

            @Override
            public void onErrorMsg(SignScanCheckReq req) {
                super.onErrorMsg(req);
                dismissLoading();
                recordEntry("entry_fail");
                ScanHelper.resetLastCode();
            }
        }, StringUtils.normalize(prePhone), orderNum);
    }

    /**
     * 签收扫描
     */
    private void sendSignScan(final String orderNum, final SignScanCheckResBean data, final String premium) {
        // companyCode is always empty, and serviceCode comes from the receiving phone in the check
        // result.
        String company = data.company;
        String companyCode = "";
        String serviceCode = data.recePhone;

        // The Handler callback sorts results by msg.what. A value of 1 carries a
        // ResponseSimpleBean to handle, 3 carries a failure response, and 4 carries the failed
        // SignScanReq. Any other value, or a null obj, is ignored. Returning false lets the
        // Handler's own handleMessage run as well.
        StockRequests.signScan(getContext(), data.retryArriveFlag, company, companyCode, serviceCode, orderNum, data.ydUserId, premium, data.idx, data.arriveTime, data.serialNum, true, new Handler(msg -> {
            if (msg != null && msg.obj != null) {
                switch (msg.what) {
                    case 1:
                        ResponseSimpleBean resp = (ResponseSimpleBean) msg.obj;
                        // data.recePhone fills the prePhone parameter and data.ydUserId fills the
                        // chargePrice parameter, so these are the values that later reach
                        // checkOneShips.
                        handleSignScanResponse(orderNum, data.company, data.recePhone, data.ydUserId, resp, premium);
                        ScanHelper.resetLastCode();
                        break;

                    case 3:
                        resp = (ResponseSimpleBean) msg.obj;
                        // If the server message is empty, a fixed fallback text is shown instead.
                        ToastUtils.showText(StringUtils.isEmpty(resp.getMsg()) ? "数据错误" : resp.getMsg());
                        recordEntry("entry_fail");
                        dismissLoading();
                        ScanHelper.resetLastCode();
                        break;

                    case 4:
                        SignScanReq req = (SignScanReq) msg.obj;
                        recordEntry("entry_fail");
                        dismissLoading();
                        ScanHelper.resetLastCode();
                        break;
                }
            }
            return false;
        }));
    }

    private Context getContext() {
        return getView().getContext();
    }

    /**
     * 签收扫描结果
     *
     * @param resp2 ResponseSimpleBean
     */
    private void handleSignScanResponse(final String orderNum, final String company, final String prePhone, final String chargePrice, final ResponseSimpleBean<List<SignScanResponseBean2>> resp2, String premium) {
        ResponseSimpleBean.Response body = resp2.getBody();
        if (getView() == null) return;
        if (body == null) {
            ToastUtils.showRes(R.string.smm_stock_out_warehouse_failed);
            recordEntry("entry_fail");
            dismissLoading();
        } else {
            // A result of false shows the message or a fallback and dismisses the dialog, but
            // records no entry.
            if (!body.result) {
                ToastUtils.showText(StringUtils.isEmpty(body.message) ? "接口异常" : body.message);
                dismissLoading();
            } else if (body.code == 0 || body.code == 603) {
                recordEntry("ex_warehouse_success");
                // 默认为开启一票多件
                if (PreferenceHelper.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true)) {
                    checkOneShips(orderNum, prePhone, chargePrice, premium);
                } else {
                    getView().showErrorMessage(orderNum);
                    getView().showCheckResult(null, premium);
                    dismissLoading();
                }

                // showOutError runs after either more-piece branch, so every successful scan
                // reaches it.
                getView().showOutError(orderNum, company);

            } else {
                recordEntry("entry_fail");
                dismissLoading();
            }
        }
    }

    /**
     * Screens the check response before the actual scan. A missing body, result false, or null
     * data each show a toast and dismiss the dialog. Only a body with result true and non-null
     * data goes on to sendSignScan, and the loading dialog stays open in that case.
     */
    private void handleSignScanCheck(final String orderNum, final ResponseSimpleBean<SignScanCheckResBean> resp2, final String premium) {
        if (getView() == null) {
            return;
        }

        ResponseSimpleBean.Response body = resp2.getBody();
        if (body == null) {
            ToastUtils.showText("暂无数据");
            recordEntry("entry_fail");
            dismissLoading();
            return;
        }

        if (!body.result) {
            int code = body.code;
            // Failure codes are reported as follows: 104 as not_go_to, -7 and -8 both as
            // has_out_of, and any other code as entry_fail.
            if (code == 104) {
                recordEntry("not_go_to");
            } else if (code == -7) {
                recordEntry("has_out_of");
            } else if (code == -8) {
                recordEntry("has_out_of");
            } else {
                recordEntry("entry_fail");
            }
            ToastUtils.showText(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);

            dismissLoading();
            return;
        }

        SignScanCheckResBean data = (SignScanCheckResBean) body.data;
        if (data == null) {
            ToastUtils.showText(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);
            dismissLoading();
            return;
        }

        // Code 32 adds a toast that includes dbSpecial.totalPayment and then continues to the
        // scan. dbSpecial must therefore be present whenever the code is 32.
        if (body.code == 32) {
            ToastUtils.showText("德邦特殊件!¥" + data.dbSpecial.totalPayment);
        }

        sendSignScan(orderNum, data, premium);
    }

    /**
     * 记录进件情况
     */
    private void recordEntry(String tdEntryFail) {
        // Each reported outcome, success or failure, also refreshes the timestamp that
        // getLastEntryTime returns.
        EventReporter.onEvent(tdEntryFail);
        lastEntryTime = System.currentTimeMillis();
    }

    private void dismissLoading() {
        if (getView() != null) {
            getView().dismissDialog();
        }
    }

    /**
     * The value is in milliseconds since the epoch, and it is 0 until recordEntry first runs.
     */
    public long getLastEntryTime() {
        return lastEntryTime;
    }

    @Override
    public void onDestroy() {
        // clear() disposes pending uploads but leaves the composite usable.
        scanHelper.clear();
        // The reference is cleared only while the view is still reachable. If it was already
        // collected, viewRef is kept, but its get() returns null.
        if (getView() != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public OutWarehouseView getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * Any earlier reference is cleared before being replaced, and the method returns this so calls
     * can be chained.
     */
    public OutScanPresenter attachView(OutWarehouseView view) {
        if (viewRef != null) {
            viewRef.clear();
        }

        viewRef = new WeakReference<>(view);
        return this;
    }
}
