/*
 * Runs the photo stock-out flow. tryCheckDrawable turns the camera frame into a bitmap off the
 * main thread and saves it, then asks the view for the confirm dialog; if either step fails, the
 * camera restarts. signShipCheck sends a check request, and a good check leads to outWarehouse. A
 * successful stock-out saves the photo for that shipId, then calls onWarehouseResult. Each outcome
 * plays its own sound. The view is held weakly, and the Rx subscriptions share one
 * CompositeDisposable that onDestroy clears.
 */
package com.prisalin.agentapp2.stock.stock.takephoto;

import android.content.Context;
import android.graphics.Bitmap;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignScanCheckResBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.common.throwable.RxThrowable;
import com.prisalin.agentapp2.stock.common.util.SoundHelper;
import com.prisalin.agentapp2.stock.stock.StockManager;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.BitmapUtils;
import com.prisalin.modulemarketbase.utils.FileUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.lang.ref.WeakReference;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class StockPhotoOutPresenter implements StockPhotoOutContact.IStockPhotoOutPresenter<StockPhotoOutContact.IStockPhotoOutView> {

    /**
     * Both Rx chains pass this to BaseObserver; onDestroy clears it so pending work stops
     * delivering results.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Null until registerView; the weak reference lets the view be collected while requests are
     * still running.
     */
    private WeakReference<StockPhotoOutContact.IStockPhotoOutView> view;

    public StockPhotoOutPresenter() {

    }

    /**
     * Returns null when no view is registered or the view was collected; the HttpTask instances
     * take this value.
     */
    private Context getContext() {
        return getView() == null ? null : getView().getContext();
    }

    /**
     * 图片解析失败（无法拍照）
     */
    private void onCheckDrawable(Throwable e) {
        // Only the two RxThrowable types raised in tryCheckDrawable get a toast: 1 means the
        // bitmap could not be built, 2 means the file save failed. Any other error gets no toast,
        // but the caller still restarts the camera.
        if (!(e instanceof RxThrowable)) return;
        RxThrowable exception = (RxThrowable) e;
        switch (exception.type) {
            case 1:
                // 创建bitmap失败
                UIUtils.showToastSafe("图片解析失败，请手动拍摄");
                break;
            case 2:
                // 序列化失败
                UIUtils.showToastSafe("图片缓存失败，请手动拍摄");
                break;
        }
    }

    @Override
    public void signShipCheck(OrderDetailInfoExp bean, String result, String result0) {
        // Delegates with a null remark.
        signShipCheck(bean, result, result0, null);
    }

    @Override
    public void signShipCheck(OrderDetailInfoExp bean, String result, String result0, String remark) {
        // Failure paths play a failure sound, and a false response also shows the server message.
        // A true response goes to signShipCheckResult with the original bean and remark.
        StockManager.signShipCheck(new HttpTask<SignScanCheckReq, ResponseSimpleBean<SignScanCheckResBean>>(getContext()) {
            @Override
            public void onErrorMsg(SignScanCheckReq requestBean) {
                super.onErrorMsg(requestBean);
                SoundHelper.playSound("entry_fail");
            }

            @Override
            public void onFalseMsg(SignScanCheckReq requestBean, ResponseSimpleBean<SignScanCheckResBean> responseBean) {
                super.onFalseMsg(requestBean, responseBean);
                UIUtils.showToastSafe(responseBean.getMsg());
                SoundHelper.playSound("entry_fail");
            }

            @Override
            public void onTrueMsg(SignScanCheckReq requestBean, ResponseSimpleBean<SignScanCheckResBean> responseBean) {
                signShipCheckResult(bean, responseBean, remark);
            }
        }, result, result0);
    }

    /**
     * 解析预览帧并缓存图片，成功后弹出出库确认框
     */
    @Override
    public void tryCheckDrawable(String result, byte[] data, ScannerBean.Size preSize) {
        Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                    Bitmap src = null;
                    try {
                        // A conversion exception is swallowed, leaving src null, which becomes
                        // RxThrowable type 1 below.
                        src = BitmapUtils.nv21ToBitmap(data, preSize.getHeight(), preSize.getWidth(), getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (src == null) {
                        emitter.onError(new RxThrowable(1));
                        // Returning after onError stops this emission, so onNext is not called for
                        // the failed frame.
                        return;
                    }
                    emitter.onNext(src);
                }).map(bitmap -> {
                    // A save failure throws RxThrowable type 2; RxJava routes it to onError, which
                    // restarts the camera.
                    if (!FileUtils.saveBitmapToFile(bitmap)) {
                        throw new RxThrowable(2);
                    }
                    return bitmap;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Bitmap>(compositeDisposable) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onCheckDrawable(e);
                        if (getView() != null) {
                            getView().startCamera();
                        }
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        super.onNext(bitmap);
                        // 解析成功 开始出库
                        bitmap.recycle();
                        if (getView() != null) {
                            getView().showOutWarehouseDialog(result, data, preSize);
                        }
                    }

                });

    }

    private void signShipCheckResult(OrderDetailInfoExp bean, ResponseSimpleBean<SignScanCheckResBean> responseBean, String remark) {
        ResponseSimpleBean.Response body = responseBean.getBody();
        // A missing body or a false result stops the flow, so no stock-out request is sent.
        if (body == null) {
            UIUtils.showToastSafe("暂无数据");
            SoundHelper.playSound("entry_fail");
            return;
        }

        if (!body.result) {
            // On a failed check, -7, -8 and 104 each play their own sound, and any other code
            // plays the failure sound. The server message is shown, or a default text if it is
            // empty.
            switch (body.code) {
                case -7:
                    // 返回包裹
                    SoundHelper.playSound("back_package");
                    break;
                case -8:
                    // 已出库
                    SoundHelper.playSound("has_out_of");
                    break;
                case 104:
                    // 未到仓
                    SoundHelper.playSound("not_go_to");
                    break;
                default:
                    SoundHelper.playSound("entry_fail");
                    break;
            }
            UIUtils.showToastSafe(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);
            return;
        }
        // A successful check must carry data, because the stock-out request is built from its
        // fields.
        SignScanCheckResBean data = (SignScanCheckResBean) body.data;
        if (data == null) {
            UIUtils.showToastSafe(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);
            return;
        }

        // When the code is 32, an extra toast shows data.dbSpecial.totalPayment before stock-out
        // goes ahead.
        if (body.code == 32) {
            UIUtils.showToastSafe("德邦特殊件!¥" + data.dbSpecial.totalPayment);
        }

        outWarehouse(bean, data, remark);
    }


    private void outWarehouse(OrderDetailInfoExp bean, SignScanCheckResBean data, String remark) {

        // The request takes company, recipient phone and ydUserId from the check data, plus the
        // bean's shipId and the remark; the second argument is an empty string.
        StockManager.signScanRequest(new HttpTask<SignScanReq, ResponseSimpleBean<SignScanResponseBean>>(getContext()) {

            @Override
            public void onErrorMsg(SignScanReq requestBean) {
                super.onErrorMsg(requestBean);
                SoundHelper.playSound("entry_fail");
            }

            @Override
            public void onFalseMsg(SignScanReq requestBean, ResponseSimpleBean<SignScanResponseBean> responseBean) {
                super.onFalseMsg(requestBean, responseBean);
                UIUtils.showToastSafe(responseBean.getMsg());
                SoundHelper.playSound("entry_fail");
            }

            @Override
            public void onTrueMsg(SignScanReq requestBean, ResponseSimpleBean<SignScanResponseBean> responseBean) {
                outWarehouseResult(bean, responseBean);
            }
        }, data.company, "", data.recePhone, bean.getShipId(), data.ydUserId, remark);
    }


    /**
     * 出库结果，code 为 603 时也按出库成功处理
     *
     * @param successBean
     */
    private void outWarehouseResult(OrderDetailInfoExp bean, ResponseSimpleBean<SignScanResponseBean> successBean) {

        ResponseSimpleBean.Response body = successBean.getBody();
        if (body == null) {
            UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_failed);
            SoundHelper.playSound("entry_fail");
            return;
        }

        // A false result counts as failure unless the code is 603. Example: result false with code
        // 603 shows the server message, plays the success sound and saves the photo; result false
        // with code 500 only shows a toast.
        if (!body.result && body.code != 603) {
            UIUtils.showToastSafe(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);
            return;
        }

        if (!body.result) {
            UIUtils.showToastSafe(successBean.getBody().message);
        } else {
            UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_success);
        }
        SoundHelper.playSound("ex_warehouse_success");

        // The photo is saved under the scanned bean's shipId and company.
        saveBitmap(bean.getShipId(), bean.getCompany());
    }

    private void saveBitmap(String shipId, String company) {

        // Wraps the callback-based save in an Observable that emits one Boolean per callback.
        new Observable<Boolean>() {
            @Override
            protected void subscribeActual(Observer<? super Boolean> observer) {
                FileUtils.savePhoneExWarehouseBitmap(shipId, company, AgentAPP.getInstance(), new FileUtils.SaveFileListener() {
                    @Override
                    public void error() {
                        observer.onNext(false);
                    }

                    @Override
                    public void success(String url) {
                        observer.onNext(true);
                    }
                });
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Boolean>(compositeDisposable) {
            @Override
            public void onNext(Boolean value) {
                // The view gets onWarehouseResult after either outcome, so a failed photo save
                // does not block the flow.
                if (!value) {
                    UIUtils.showToastSafe("图片保存失败");
                } else {
                    UIUtils.showToastSafe("保存成功");
                }
                if (getView() != null) {
                    getView().onWarehouseResult();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Pending subscriptions are disposed first; the view reference is dropped only while its
        // referent is still alive.
        compositeDisposable.clear();
        if (getView() != null) {
            view.clear();
            view = null;
        }
    }

    @Override
    public StockPhotoOutContact.IStockPhotoOutView getView() {
        return view != null ? view.get() : null;
    }

    @Override
    public StockPhotoOutPresenter registerView(StockPhotoOutContact.IStockPhotoOutView view) {
        // A new weak reference is made only when a different view is passed; returns this so calls
        // can be chained.
        if (getView() != view) {
            this.view = new WeakReference<>(view);
        }
        return this;
    }
}
