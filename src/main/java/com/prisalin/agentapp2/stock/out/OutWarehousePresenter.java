/*
 * Drives the ship-out scan flow for a warehouse screen. A sign-check request leads to a sign-scan
 * request for the shipment, which can lead to a query for the recipient's other pending parcels,
 * and each result is reported to a view held through a weak reference. Failure branches end by
 * calling requestFinish so the view can leave its busy state. A separate path turns a camera frame
 * into a bitmap and caches it to file before the view shows the out-warehouse dialog. Another
 * saves a photo on a background thread, and Rx subscriptions from both are handed to one
 * CompositeDisposable that onDestroy clears.
 */
package com.prisalin.agentapp2.stock.out;

import android.content.Context;
import android.graphics.Bitmap;

import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.common.app.AgentAPP;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.stock.bean.CheckOneShipsNewBean;
import com.prisalin.agentapp2.stock.bean.SignScanCheckResBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.bean.req.CheckOneShipsNewReq;
import com.prisalin.agentapp2.stock.common.throwable.RxThrowable;
import com.prisalin.agentapp2.stock.common.util.SoundHelper;
import com.prisalin.agentapp2.stock.stock.StockManager;
import io.reactivex.rxjava3.core.Observer;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.BitmapUtils;
import com.prisalin.modulemarketbase.utils.FileUtils;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OutWarehousePresenter implements OutWarehouseContact.IOutWarehousePresenter<OutWarehouseContact.IOutWarehouseView> {
    /**
     * Wall-clock milliseconds of the latest playSound call, read through getLastPlaySoundTime;
     * stays 0 until the first sound plays.
     */
    private long lastPlaySoundTime;

    /**
     * Passed to each BaseObserver in saveBitmap and tryCheckDrawable, and cleared in onDestroy.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Held weakly so the presenter does not keep the view alive; it is null before registerView
     * and after onDestroy, so every access goes through getView.
     */
    private WeakReference<OutWarehouseContact.IOutWarehouseView> view;

    // 多件查询
    private void checkMultiPiece(final String shipId, String recePhone, String ydUserId, final String remark) {
        // Runs after a successful ship-out. On a network error or a false result the view still
        // gets refreshMoreData(null, remark) and onOutSuccess(shipId), because the shipment itself
        // already went out; only a true result reaches checkOneShipsNew.
        StockManager.checkMultiPieceNew(new HttpTask<CheckOneShipsNewReq, ResponseSimpleBean<CheckOneShipsNewBean>>() {
            @Override
            public void onErrorMsg(CheckOneShipsNewReq requestBean) {
                super.onErrorMsg(requestBean);
                requestFinish();
                if (getView() != null) {
                    getView().refreshMoreData(null, remark);
                    getView().onOutSuccess(shipId);
                }
            }

            @Override
            public void onFalseMsg(CheckOneShipsNewReq requestBean, ResponseSimpleBean<CheckOneShipsNewBean> responseSimpleBean) {
                super.onFalseMsg(requestBean, responseSimpleBean);
                requestFinish();
                if (getView() != null) {
                    getView().refreshMoreData(null, remark);
                    getView().onOutSuccess(shipId);
                }
            }

            @Override
            public void onTrueMsg(CheckOneShipsNewReq requestBean, ResponseSimpleBean<CheckOneShipsNewBean> response) {
                checkOneShipsNew(response, shipId, remark);
            }
        }, shipId, recePhone, ydUserId);
    }

    /**
     * 多件查询结果
     */
    private void checkMultiPieceResult(ResponseSimpleBean<SignScanResponseBean> responseBean, String shipId) {
        // Collects extra ships only when result is true and code is 603; with 3 ships the toast
        // reports a count of 3 and the view gets a three-item list.
        if (getView() == null) return;
        ResponseSimpleBean.Response response = responseBean.getBody();
        if (response == null) {
            UIUtils.showToastSafe("暂无数据");
            playSound("entry_fail");
            requestFinish();
            getView().onOutSuccess(shipId);
            return;
        }
        List moreShips = new ArrayList<>();
        if (response.result) {
            switch (response.code) {
                case 603:   //有多件
                    List ships = ((SignScanResponseBean) response.data).ships;
                    if (ships != null && !ships.isEmpty()) {
                        UIUtils.showToastSafe("该用户还有" + ships.size() + "件包裹未取");
                        moreShips.addAll(ships);
                    }
                    break;
            }
        }
        // requestFinish is skipped while extra ships are listed, so the view decides when that
        // busy state ends.
        if (moreShips.isEmpty()) {
            requestFinish();
        }
        getView().refreshData(moreShips);
        getView().onOutSuccess(shipId);
    }

    /**
     * 查询用户待取件 new
     *
     * @param remark 标注
     */
    private void checkOneShipsNew(ResponseSimpleBean<CheckOneShipsNewBean> responseBean, String shipId, String remark) {
        if (getView() == null) return;
        ResponseSimpleBean.Response response = responseBean.getBody();
        // A missing body or data is treated as no other pending parcels: finish and report the
        // shipment as done.
        if (response == null || response.data == null) {
            requestFinish();
            getView().refreshMoreData(null, remark);
            getView().onOutSuccess(shipId);
            return;
        }
        CheckOneShipsNewBean data = (CheckOneShipsNewBean) response.data;
        // requestFinish runs only for code 0 or when both totals are zero; for example, a non-zero
        // code with shipTotal 2 skips it, and the view gets the data either way.
        if (response.code == 0 || (data.shipTotal == 0 && data.ysTotal == 0)) {
            requestFinish();
        }
        getView().refreshMoreData(data, remark);
        getView().onOutSuccess(shipId);
    }

    /**
     * Dereferences getView() directly, so it needs a registered view; the HTTP tasks built in
     * outWarehouse and signShipCheck call it when they are created.
     */
    private Context getContext() {
        return getView().getContext();
    }

    /**
     * Only RxThrowable types 1 and 2 show a toast. Any other throwable or type shows nothing here.
     */
    private void onCheckDrawable(Throwable throwable) {
        if (!(throwable instanceof RxThrowable)) return;
        switch (((RxThrowable) throwable).type) {
            case 1:
                UIUtils.showToastSafe("图片解析失败，请手动拍摄");
                break;
            case 2:
                UIUtils.showToastSafe("图片缓存失败，请手动拍摄");
                break;
        }
    }

    /**
     * Sends the sign-scan request with the company, recipient phone and user id taken from the
     * check result, and an empty string in the second argument. Errors and false results play the
     * fail sound and finish; a true result goes on to outWarehouseResult with the same fields.
     */
    private void outWarehouse(final String shipId, final SignScanCheckResBean data, final String remark) {
        StockManager.signScanRequest(new HttpTask<SignScanReq, ResponseSimpleBean<SignScanResponseBean>>(getContext()) {
            @Override
            public void onErrorMsg(SignScanReq requestBean) {
                super.onErrorMsg(requestBean);
                playSound("entry_fail");
                requestFinish();
            }

            @Override
            public void onFalseMsg(SignScanReq requestBean, ResponseSimpleBean<SignScanResponseBean> responseSimpleBean) {
                super.onFalseMsg(requestBean, responseSimpleBean);
                UIUtils.showToastSafe(responseSimpleBean.getMsg());
                playSound("entry_fail");
                requestFinish();
            }

            @Override
            public void onTrueMsg(SignScanReq requestBean, ResponseSimpleBean<SignScanResponseBean> response) {
                outWarehouseResult(shipId, data.company, data.recePhone, data.ydUserId, response, remark);
            }
        }, data.company, "", data.recePhone, shipId, data.ydUserId, remark);
    }

    /**
     * Codes 0 and 603 both count as a successful ship-out. Any other code with result true plays
     * the fail sound and finishes without a toast.
     */
    private void outWarehouseResult(final String shipId, final String shipValue, String recePhone, String ydUserId, final ResponseSimpleBean<SignScanResponseBean> responseBean, String remark) {
        ResponseSimpleBean.Response response = responseBean.getBody();
        if (getView() == null) return;
        if (response == null) {
            UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_failed);
            playSound("entry_fail");
            requestFinish();
            return;
        }
        if (response.result) {
            switch (response.code) {
                case 0:
                case 603:
                    playSound("ex_warehouse_success");
                    // SP_KEY_MORE_PIECE_STATUS, true when unset, decides whether to query the
                    // recipient's other parcels; when it is off the view is refreshed with null
                    // and finished at once.
                    if (SpUtils.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true)) {
                        checkMultiPiece(shipId, recePhone, ydUserId, remark);
                    } else {
                        getView().refreshMoreData(null, remark);
                        getView().onOutSuccess(shipId);
                        requestFinish();
                    }
                    // Runs in both branches; when the multi-piece query was started, this call
                    // comes before that asynchronous query answers.
                    getView().onSimpleOutSuccess(shipId, shipValue);
                    break;
                default:
                    playSound("entry_fail");
                    requestFinish();
                    break;
            }
        } else {
            // A false result shows the server message, or a fixed fallback when it is empty, and
            // plays no sound.
            UIUtils.showToastSafe(StringUtils.isEmpty(response.message) ? "接口异常" : response.message);
            requestFinish();
        }
    }

    /**
     * Records the time right after starting the sound so the view can read when the last one
     * played.
     */
    private void playSound(String soundName) {
        SoundHelper.playSound(soundName);
        lastPlaySoundTime = System.currentTimeMillis();
    }

    private void requestFinish() {
        if (getView() != null) getView().requestFinish();
    }

    /**
     * First step of handling the check. A true result with data always goes on to outWarehouse. A
     * true result without data shows the message or the default failure string and stops. A false
     * result picks a sound by code before showing the message.
     */
    private void signShipCheckResult(String shipId, ResponseSimpleBean<SignScanCheckResBean> responseBean, String remark) {
        if (getView() == null) return;
        ResponseSimpleBean.Response response = responseBean.getBody();
        if (response == null) {
            UIUtils.showToastSafe("暂无数据");
            playSound("entry_fail");
            requestFinish();
            return;
        }
        if (response.result) {
            SignScanCheckResBean checkResBean = (SignScanCheckResBean) response.data;
            if (checkResBean == null) {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.message) ? StringUtils.getString(R.string.smm_stock_result_false) : response.message);
                requestFinish();
                return;
            }
            switch (response.code) {
                // The special-item code only adds a toast with the total payment; the switch falls
                // through and the ship-out still proceeds.
                case 32:    // 德邦特殊件
                    UIUtils.showToastSafe("德邦特殊件!¥" + checkResBean.dbSpecial.totalPayment);
            }
            outWarehouse(shipId, checkResBean, remark);
        } else {
            switch (response.code) {
                // Codes 104, -7 and -8 each get their own sound; every other code uses the generic
                // fail sound.
                case 104:
                    playSound("not_go_to");
                    break;
                case -7:
                    playSound("back_package");
                    break;
                case -8:
                    playSound("has_out_of");
                    break;
                default:
                    playSound("entry_fail");
                    break;
            }
            UIUtils.showToastSafe(StringUtils.isEmpty(response.message) ? StringUtils.getString(R.string.smm_stock_result_false) : response.message);
            requestFinish();
        }
    }

    @Override
    public long getLastPlaySoundTime() {
        return lastPlaySoundTime;
    }

    @Override
    public void onDestroy() {
        compositeDisposable.clear();
        if (getView() != null) {
            view.clear();
            view = null;
        }
    }

    @Override
    public void saveBitmap(final String path, final String value) {
        // Wraps the listener-based FileUtils save in an Observable, running it on the io scheduler
        // and mapping success and error callbacks to true and false. The toast is shown on the
        // main thread.
        new Observable<Boolean>() {
            @Override
            protected void subscribeActual(Observer<? super Boolean> e) {
                FileUtils.savePhoneExWarehouseBitmap(path, value, AgentAPP.getInstance(), new FileUtils.SaveFileListener() {
                    @Override
                    public void error() {
                        e.onNext(false);
                    }

                    @Override
                    public void success(String path) {
                        e.onNext(true);
                    }
                });
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Boolean>(compositeDisposable) {
                    @Override
                    public void onNext(Boolean value) {
                        if (!value) {
                            UIUtils.showToastSafe("图片保存失败");
                        } else {
                            UIUtils.showToastSafe("保存成功");
                        }
                    }
                });
    }

    @Override
    public void signShipCheck(String shipId, String recePhone) {
        signShipCheck(shipId, recePhone, null);
    }

    @Override
    public void tryCheckDrawable(final String result, final byte[] data, final ScannerBean.Size size) {
        // The NV21 frame is converted with height passed before width. A failed conversion,
        // whether thrown or returned as null, signals RxThrowable type 1. The map step then caches
        // the bitmap to file and throws type 2 on failure, and both types are turned into toasts
        // by onCheckDrawable.
        Observable.<Bitmap>create(emitter -> {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapUtils.nv21ToBitmap(data, size.getHeight(), size.getWidth(), getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                emitter.onError(new RxThrowable(1));
            }
            emitter.onNext(bitmap);
        })
                // 缓存图片到文件，失败时抛出类型 2
                .map(bitmap -> {
                    if (!FileUtils.saveBitmapToFile(bitmap)) {
                        throw new RxThrowable(2);
                    }
                    return bitmap;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Bitmap>(compositeDisposable) {
                    @Override
                    public void onError(Throwable throwable) {
                        // Any error, decoding, caching or other, finishes the request and tells
                        // the view the check failed.
                        super.onError(throwable);
                        onCheckDrawable(throwable);
                        getView().requestFinish();
                        getView().onCheckDrawable(false);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        super.onNext(bitmap);
                        // The bitmap is recycled at once because the dialog gets the raw frame
                        // data and size, not this bitmap.
                        bitmap.recycle();
                        getView().showOutWarehouseDialog(result, data, size);
                    }
                });
    }

    @Override
    public OutWarehouseContact.IOutWarehouseView getView() {
        return view == null ? null : view.get();
    }

    /**
     * 签收码查询
     *
     * @param shipId    运单号
     */
    @Override
    public void signShipCheck(final String shipId, final String recePhone, final String remark) {
        StockManager.signShipCheck(new HttpTask<SignScanCheckReq, ResponseSimpleBean<SignScanCheckResBean>>(getContext()) {
            @Override
            public void onErrorMsg(SignScanCheckReq requestBean) {
                super.onErrorMsg(requestBean);
                playSound("entry_fail");
                requestFinish();
            }

            @Override
            public void onFalseMsg(SignScanCheckReq requestBean, ResponseSimpleBean<SignScanCheckResBean> responseSimpleBean) {
                super.onFalseMsg(requestBean, responseSimpleBean);
                UIUtils.showToastSafe(responseSimpleBean.getMsg());
                playSound("entry_fail");
                requestFinish();
            }

            @Override
            public void onTrueMsg(SignScanCheckReq requestBean, ResponseSimpleBean<SignScanCheckResBean> response) {
                signShipCheckResult(shipId, response, remark);
            }
        }, StringUtils.emptyIfNull(recePhone), shipId);
    }

    @Override
    public OutWarehousePresenter registerView(OutWarehouseContact.IOutWarehouseView view) {
        if (this.view != null) {
            this.view.clear();
        }
        this.view = new WeakReference<>(view);
        return this;
    }
}
