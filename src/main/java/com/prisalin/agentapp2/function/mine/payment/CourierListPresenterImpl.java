/*
 * Presenter for the courier list screen. It sends three kinds of request: toggling the pay-fee
 * setting through MineNetManager, and loading courier pages and querying merchant status through
 * CourierManager. Results go to a CourierListView held by weak reference, and each callback
 * re-reads the view and skips its work once the view is gone. Paging follows the server's
 * currentPage: page 1 replaces the list, later pages append, and only failures on pages after the
 * first call onLoadFailed.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.content.Context;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.common.net.SimpleListBean;
import com.prisalin.agentapp2.function.mine.net.KdyListReq;
import com.prisalin.agentapp2.function.mine.net.MerchantCheckReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.CourierManager;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.lang.ref.WeakReference;

public class CourierListPresenterImpl implements CourierListPresenter<CourierListView> {

    private WeakReference<CourierListView> viewRef;

    /**
     * Null when no view is attached, in which case ResponseCallback2 receives a null context.
     */
    private Context getViewContext() {
        return getView() != null ? getView().getContext() : null;
    }

    @Override
    public boolean setPayFeeSwitch(final int fee) {
        // Sent under the setting key payFeeSwitch with the fee turned into a string, so fee 1
        // becomes "1". No context is passed, and on success the view gets the requested fee back.
        MineNetManager.setModifySetting(new ResponseCallback2<ModifySettingReq, ModifySettingRes>() {
            @Override
            public void onTrueMsg(ModifySettingReq request, ModifySettingRes res) {
                if (getView() != null) {
                    getView().onSwitchUpdated(fee);
                }
            }
        }, "payFeeSwitch", "" + fee);

        return true;
    }

    @Override
    public boolean loadKdyList(final int pageNumber) {
        // The callback's context is taken from the view at the moment of the call.
        CourierManager.getKdyList(new ResponseCallback2<KdyListReq, ResponseSimpleBean<SimpleListBean<CourierBean>>>(getViewContext()) {
            @Override
            public void onFalseMsg(KdyListReq request, ResponseSimpleBean<SimpleListBean<CourierBean>> response) {
                super.onFalseMsg(request, response);
                if (getView() != null) {
                    getView().hideLoading();
                    // A failed first page only hides the loading indicator; a failed later page,
                    // for example page 3, also calls onLoadFailed.
                    if (pageNumber > 1) {
                        getView().onLoadFailed();
                    }
                }
            }

            @Override
            public void onErrorMsg(KdyListReq request) {
                super.onErrorMsg(request);
                if (getView() != null) {
                    getView().hideLoading();
                    if (pageNumber > 1) {
                        getView().onLoadFailed();
                    }
                }
            }

            @Override
            public void onTrueMsg(KdyListReq request, ResponseSimpleBean<SimpleListBean<CourierBean>> response) {
                if (getView() != null) {
                    if (response.getBody() != null && response.getBody().data != null) {
                        SimpleListBean<CourierBean> list = response.getBody().data;
                        // The choice follows the page number in the response, not pageNumber, so a
                        // response that reports page 1 always replaces the list.
                        if (list.currentPage == 1) {
                            viewRef.get().showFirstPage(list.data, list.currentPage);
                        } else {
                            viewRef.get().showMoreData(list.data, list.currentPage);
                        }
                    }
                    getView().hideLoading();
                }
            }
        }, pageNumber, 20, null);

        return true;
    }

    @Override
    public boolean checkMerchantStatus(boolean progress) {
        Context context = null;
        // A context is passed only when progress is true, otherwise ResponseCallback2 gets null.
        // progress is also handed to onMerchantStatus so the view knows which kind of call asked.
        if (progress) {
            context = getView() != null ? getView().getContext() : null;
        }
        CourierManager.getMerchantStatus(new ResponseCallback2<MerchantCheckReq, ResponseSimpleBean<MerchantInfo>>(context) {
            @Override
            public void onFalseMsg(MerchantCheckReq request, ResponseSimpleBean<MerchantInfo> response) {
                super.onFalseMsg(request, response);
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onErrorMsg(MerchantCheckReq request) {
                super.onErrorMsg(request);
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onTrueMsg(MerchantCheckReq request, ResponseSimpleBean<MerchantInfo> response) {
                if (getView() != null) {
                    // A success with no data still hides loading but does not call
                    // onMerchantStatus.
                    if (response.getBody() != null && response.getBody().data != null) {
                        MerchantInfo info = response.getBody().data;
                        getView().onMerchantStatus(info.merchantStatus, progress);
                    }
                    getView().hideLoading();
                }
            }
        });
        return true;
    }

    public CourierListView getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public CourierListPresenterImpl attachView(CourierListView view) {
        if (viewRef != null && viewRef.get() != view) {
            viewRef.clear();
        }
        viewRef = new WeakReference<>(view);
        return this;
    }

    @Override
    public void onDestroy() {
        if (viewRef != null) {
            viewRef.clear();
        }
        viewRef = null;
    }
}
