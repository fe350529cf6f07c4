/*
 * Caches the courier company list fetched from the server and hands it out through a shared
 * instance. The first onGetCourierList call with an empty cache starts a request, and the response
 * handler fills list and then rebuilds courierSpList from it. Later calls answer from the cache at
 * once. getCourierSpList gives the same couriers converted to CompanyBean. onDestroy empties both
 * lists, so the next onGetCourierList fetches again.
 */
package com.prisalin.agentapp2.function.account.filter;

import com.prisalin.agentapp2.function.account.AccountManager;
import com.prisalin.agentapp2.function.account.bean.AccountCourierBean;
import com.prisalin.agentapp2.function.account.common.CommonEmptyReq;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;

import java.util.ArrayList;
import java.util.List;

public class AccountCourierBeanCtrl {

    /**
     * Created eagerly and never replaced; onDestroy clears its lists but keeps the instance.
     */
    public static AccountCourierBeanCtrl instance = new AccountCourierBeanCtrl();
    /**
     * Couriers from the last accepted response; an empty list is how onGetCourierList decides it
     * must fetch.
     */
    private final List<AccountCourierBean> list = new ArrayList<>();
    /**
     * One CompanyBean per entry of list, in the same order, rebuilt only by resetCourierSpList.
     */
    private final List<CompanyBean> courierSpList = new ArrayList<>();

    private AccountCourierBeanCtrl() {

    }

    /**
     * 更新快递公司列表
     *
     */
    private void getCourierList(final OnGetCourierListCallback callback) {
        // Only a response whose bean, body and data are all non-null replaces the cache and
        // reaches the callback; any other response leaves the cache as it was and the callback is
        // never called.
        AccountManager.getAccountCourierList(new HttpTask<CommonEmptyReq, ResponseSimpleBean<List<AccountCourierBean>>>() {
            @Override
            public void onTrueMsg(CommonEmptyReq req, ResponseSimpleBean<List<AccountCourierBean>> bean) {
                if (bean != null && bean.getBody() != null && bean.getBody().data != null) {
                    resetList(bean.getBody().data);
                    if (callback != null) {
                        callback.onGetCourierList(list);
                    }
                }

            }
        });
    }

    public static AccountCourierBeanCtrl getInstance() {
        return instance;
    }

    /**
     * Static and acts on the shared instance.
     */
    public static void onDestroy() {
        instance.list.clear();
        instance.courierSpList.clear();
    }


    /**
     * 重置courierList
     */
    private void resetCourierSpList() {
        // Clearing first keeps repeated rebuilds from adding the same couriers twice.
        courierSpList.clear();
        for (AccountCourierBean bean : list) {
            CompanyBean companyBean = bean.toCompanyBean();
            courierSpList.add(companyBean);
        }
    }

    /**
     * Copies into the existing final list instead of swapping the reference, so lists already
     * handed to callbacks see the new contents.
     */
    private void resetList(List<AccountCourierBean> list) {
        this.list.clear();
        this.list.addAll(list);

        // 重置
        resetCourierSpList();
    }

    public List<CompanyBean> getCourierSpList() {
        // If list is also empty the rebuild leaves this empty; callers receive the internal list
        // itself.
        if (courierSpList.isEmpty()) {
            resetCourierSpList();
        }
        return courierSpList;
    }

    public void onGetCourierList(OnGetCourierListCallback callback) {
        // With a non-empty cache the callback runs before this method returns; otherwise it runs
        // later from the request's response handler.
        if (list.isEmpty()) {
            getCourierList(callback);
        } else {
            if (callback != null) {
                callback.onGetCourierList(list);
            }
        }
    }

    public interface OnGetCourierListCallback {
        /**
         * 获取快递公司列表
         *
         * @param list list
         */
        void onGetCourierList(List<AccountCourierBean> list);
    }
}
