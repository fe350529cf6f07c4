/*
 * Fetches one level of the area hierarchy remotely and pushes the rows to a view held through a
 * weak reference. Only one request runs at a time: isGettingData refuses new ones until a response
 * arrives or a 15-second timer frees it. requestSeq discards answers to superseded requests.
 * onDestroy cuts the view off, so late rows are dropped.
 */
package com.prisalin.modulemarketbase.widget.addressmvp;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.agentapp2.ResponseCallback2;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.bean.AddressReq;
import com.prisalin.modulemarketbase.bean.RequestBean;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddressPresenter implements AddressMvpContact.IAddressPresenter<AddressMvpContact.IAddressView> {

    private WeakReference<AddressMvpContact.IAddressView> view;
    private boolean isGettingData = false;
    private int requestSeq = 0;
    private final CompositeDisposable dispose;

    public AddressPresenter() {
        dispose = new CompositeDisposable();
    }

    /**
     * Builds the body from the level and three ids and sets the fixed action and version before
     * sending asynchronously. provinceId and cityId pass through toSafeString, while countyId is
     * used as is.
     */
    public static void getAddressList(ResponseCallback2 callback, String level, String provinceId, String cityId, String countyId) {
        RequestBean<AddressReq.AddressRequest> request = new AddressReq();
        AddressReq.AddressRequest addressRequest = new AddressReq.AddressRequest();
        addressRequest.setLevel(level)
                .setPid(StringUtils.toSafeString(provinceId))
                .setCid(StringUtils.toSafeString(cityId))
                .setCoid(countyId)
        ;
        request.setData(addressRequest);
        request.setAction("appMarket.appMarket.agentUser.getAreas");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    /**
     * Returns false without sending when a request is still marked in flight. Each accepted call
     * takes a new sequence number. If request 1 is freed by the timer and the user taps again,
     * request 2 gets seq 2, so a late answer to request 1 sees 1 != 2 and is ignored.
     */
    private boolean getData(String level, String provinceId, String cityId, String countyId) {
        if (isGettingData) {
            return false;
        }
        //设置计时器十五秒强制撤销。这个时候(若是还没获取到地址)但是再点击又可以正常执行获取流程
        isGettingData = true;
        final int currentSeq = ++requestSeq;
        // The timer's observer is built with the composite, which the response handlers and
        // onDestroy clear.
        Observable.timer(15, TimeUnit.SECONDS).subscribe(new BaseObserver<Long>(dispose) {
            @Override
            public void onNext(Long aLong) {
                isGettingData = false;
            }
        });
        getAddressList(new ResponseCallback2<AddressReq, ResponseSimpleBean<List<AddressBean>>>() {
            @Override
            public void onFalseMsg(AddressReq mRequest, ResponseSimpleBean<List<AddressBean>> tResponseSimpleBean) {
                super.onFalseMsg(mRequest, tResponseSimpleBean);
                // A stale failure returns before touching the flag, because a newer request now
                // owns it.
                if (currentSeq != requestSeq) {
                    return;
                }
                dispose.clear();
                isGettingData = false;
            }

            @Override
            public void onTrueMsg(AddressReq mRequest, ResponseSimpleBean<List<AddressBean>> tResponseSimpleBean) {
                if (currentSeq != requestSeq) {
                    return;
                }
                String response = "response=" + tResponseSimpleBean.toString();
                refreshData(level, tResponseSimpleBean);
                dispose.clear();
                isGettingData = false;
            }
        }, level, provinceId, cityId, countyId);
        return true;
    }

    /**
     * Does nothing after onDestroy or once the view is collected. A null body or data shows
     * nothing, but the caller still resets the flag so a later tap can retry.
     */
    private void refreshData(String level, ResponseSimpleBean<List<AddressBean>> tResponseSimpleBean) {
        if (view == null) {
            return;
        }
        if (view.get() != null && tResponseSimpleBean.getBody() != null && tResponseSimpleBean.getBody().data != null) {
            switch (level) {
                case ADDRESS_LEVEL.PRO:
                    view.get().refreshProvinceData(tResponseSimpleBean.getBody().data);
                    break;
                case ADDRESS_LEVEL.CITY:
                    view.get().refreshCityData(tResponseSimpleBean.getBody().data);
                    break;
                case ADDRESS_LEVEL.COUNTY:
                    view.get().refreshCountyData(tResponseSimpleBean.getBody().data);
                    break;
                case ADDRESS_LEVEL.STREET:
                    view.get().refreshStreetData(tResponseSimpleBean.getBody().data);
                    break;
            }
        }
    }

    @Override
    public boolean getProvinceData() {
        // Each level sends only its parent id: getCountyData("x") sends level "county" with pid
        // "", cid "x" and coid "".
        return getData(ADDRESS_LEVEL.PRO, "", "", "");
    }

    @Override
    public boolean getCityData(String provinceId) {
        return getData(ADDRESS_LEVEL.CITY, provinceId, "", "");
    }

    @Override
    public boolean getCountyData(String cityId) {
        return getData(ADDRESS_LEVEL.COUNTY, "", cityId, "");
    }

    @Override
    public boolean getStreetData(String countId) {
        return getData(ADDRESS_LEVEL.STREET, "", "", countId);
    }

    /**
     * Clearing and nulling the reference makes refreshData return early for any response still on
     * its way. clear() disposes the composite's contents and leaves the composite usable.
     */
    @Override
    public void onDestroy() {
        if (view != null) {
            view.clear();
        }
        dispose.clear();
        view = null;
    }

    @Override
    public AddressMvpContact.IAddressView getView() {
        return view == null ? null : view.get();
    }

    /**
     * An earlier, different view is released first. The method returns this, narrowing the
     * Destroyable return type.
     */
    @Override
    public AddressPresenter registerView(AddressMvpContact.IAddressView view) {
        if (this.view != null && this.view.get() != view) {
            this.view.clear();
        }
        this.view = new WeakReference<>(view);
        return this;
    }

    /**
     * This source-only annotation holds the level strings, which are both sent as the request
     * level and matched in the switches. STREET is sent as "town".
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ADDRESS_LEVEL {
        String PRO = "pro";
        String CITY = "city";
        String COUNTY = "county";
        String STREET = "town";
    }
}
