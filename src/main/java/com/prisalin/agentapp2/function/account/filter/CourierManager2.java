/*
 * Process-wide cache of couriers bound to the account, with a derived CompanyBean list for
 * pickers. fetchCouriers serves the cache or fills it through AccountRequests.queryBindCourier,
 * setCouriers replaces both lists together, and clearCache empties both. Callers receive the
 * internal lists themselves, not copies, so they must not modify them.
 */
package com.prisalin.agentapp2.function.account.filter;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.CourierRequest;
import com.prisalin.agentapp2.function.account.AccountRequests;
import com.prisalin.agentapp2.function.account.bean.AccountCourierBean;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.ArrayList;
import java.util.List;

public class CourierManager2 {
    /**
     * The single shared instance; the constructor is private, and getInstance and clearCache both
     * work on this object.
     */
    public static CourierManager2 INSTANCE = new CourierManager2();
    private final List<AccountCourierBean> courierBeans = new ArrayList<>();
    private final List<CompanyBean> companyBeans = new ArrayList<>();

    public interface CourierCallback {
        void onCouriersLoaded(List<AccountCourierBean> couriers);
    }

    private CourierManager2() {}

    /**
     * A null response, body or data is dropped silently and the callback never runs; otherwise the
     * cache is replaced first, then the callback gets it.
     */
    private void loadCouriers(CourierCallback callback) {
        AccountRequests.queryBindCourier(new ResponseCallback2<CourierRequest, ResponseSimpleBean<List<AccountCourierBean>>>() {
            @Override
            public void onTrueMsg(CourierRequest request, ResponseSimpleBean<List<AccountCourierBean>> resp) {
                if (resp == null || resp.getBody() == null || resp.getBody().data == null) {
                    return;
                }
                setCouriers(resp.getBody().data);
                if (callback != null) {
                    callback.onCouriersLoaded(courierBeans);
                }
            }
        });
    }

    public static CourierManager2 getInstance() {
        return INSTANCE;
    }

    public static void clearCache() {
        INSTANCE.courierBeans.clear();
        INSTANCE.companyBeans.clear();
    }

    /**
     * Builds one CompanyBean per courier in the same order, so the two lists stay index-aligned.
     */
    private void rebuildCompanies() {
        companyBeans.clear();
        for (AccountCourierBean courierBean : courierBeans) {
            companyBeans.add(courierBean.toCompanyBean());
        }
    }

    private void setCouriers(List<AccountCourierBean> couriers) {
        this.courierBeans.clear();
        this.courierBeans.addAll(couriers);
        rebuildCompanies();
    }

    /**
     * Rebuilds from the couriers when empty; with no couriers cached, it stays empty.
     */
    public List<CompanyBean> getCompanies() {
        if (companyBeans.isEmpty()) {
            rebuildCompanies();
        }
        return companyBeans;
    }

    /**
     * An empty cache triggers a load, so a reply with an empty list is requested again on every
     * call; that reply still invokes the callback with the empty list.
     */
    public void fetchCouriers(CourierCallback callback) {
        if (courierBeans.isEmpty()) {
            loadCouriers(callback);
        } else if (callback != null) {
            callback.onCouriersLoaded(courierBeans);
        }
    }
}
