/*
 * Sends address-book requests and routes each answer to one of two receivers: the attached
 * AddressListView for the list screen's search and delete, or a Callback passed per call for the
 * edit screen's query, check and save. Every handler reads the response body and treats a null
 * body or a false result as refused, which shows a toast through refused(). The view-based search
 * handler also drops its answer once no view is attached. Page 1 of a search replaces what is
 * shown and any later page is appended.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.takeexpress.net.DeleteAddressReq;
import com.prisalin.agentapp2.function.takeexpress.net.QueryAddressByCustomerReq;
import com.prisalin.agentapp2.function.takeexpress.net.QueryAddressByCustomerRes;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateAddressReq;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.mvp.BasePresenter;
import com.prisalin.modulemarketbase.mvp.MvpModel;

/**
 * Drives the sender/receiver address list (search with paging, delete) and, for the address edit
 * screen's presenter, answers the customer's addresses through a Callback.
 */
public class AddressListPresenter extends BasePresenter<AddressListModel, AddressListView> implements MvpModel {

    /**
     * Fixed page size of the Callback-based query; the view-based query takes its page size from
     * the caller.
     */
    private static final int PAGE_SIZE = 20;

    /** Answers of the address requests asked through this class as a model. */
    public interface Callback {
        /**
         * Called when checkAddress finds at least one entry.
         */
        void onCheckSuccess();

        void onSubmitSuccess();

        /**
         * First page of a Callback-based query; onQueryMoreResult receives pages 2 and up.
         */
        void onQueryResult(QueryAddressByCustomerRes.Response.Data data);

        void onQueryMoreResult(QueryAddressByCustomerRes.Response.Data data);
    }

    public AddressListPresenter() {
    }

    /** Made by the address edit screen, which uses it for its requests. */
    public AddressListPresenter(android.content.Context context) {
    }

    /**
     * Model held by BasePresenter; the view-based list requests go through it, while the
     * Callback-based ones call TakeExpressManager directly.
     */
    private AddressListModel requests() {
        return model;
    }

    /**
     * Shows the server's message, or a fixed fallback text when the message is null or empty.
     */
    private static void refused(String message) {
        ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
    }

    /**
     * Answers go to the view: a refused or failed request calls onRequestFailed, pageNo 1 or lower
     * calls showAddresses, and pageNo 2 or higher calls appendAddresses.
     */
    public void queryAddressList(int type, String keyword, final int pageNo, int pageSize) {
        requests().queryAddressList(new ResponseCallback2<QueryAddressByCustomerReq, QueryAddressByCustomerRes>() {
            @Override
            public void onTrueMsg(QueryAddressByCustomerReq request, QueryAddressByCustomerRes response) {
                // The view may have been detached while the request was running; its answer is
                // then dropped.
                AddressListView view = getView();
                if (view == null) {
                    return;
                }
                QueryAddressByCustomerRes.Response body = response.getBody();
                if (body == null || !body.isResult()) {
                    refused(body == null ? null : body.getMessage());
                    view.onRequestFailed();
                } else if (pageNo <= 1) {
                    view.showAddresses(body.getData());
                } else {
                    view.appendAddresses(body.getData());
                }
            }

            @Override
            public void onErrorMsg(QueryAddressByCustomerReq request) {
                // Keeps ResponseCallback2's own error handling before telling the view.
                super.onErrorMsg(request);
                if (getView() != null) {
                    getView().onRequestFailed();
                }
            }
        }, type, keyword, pageNo, pageSize);
    }

    /**
     * The position is only carried through to removeItem on success, so it must still point at the
     * same row when the answer arrives; a refusal only shows a toast.
     */
    public void deleteAddress(final int position, String addressId) {
        requests().deleteAddress(new ResponseCallback2<DeleteAddressReq, ResponseSimpleBean<Object>>() {
            @Override
            public void onTrueMsg(DeleteAddressReq request, ResponseSimpleBean<Object> response) {
                ResponseSimpleBean.Response<Object> body = response.getBody();
                if (body != null && body.result) {
                    if (getView() != null) getView().removeItem(position);
                } else {
                    refused(body == null ? null : body.message);
                }
            }
        }, addressId);
    }

    /** The customer's addresses (type: 0 senders, 1 receivers), one page; the first page apart. */
    public void queryAddressList(int type, String customer, int queryFlag, final int currentPage, final Callback callback) {
        // Here the customer text fills the keyword slot and the page size is always PAGE_SIZE; the
        // answer goes to the given callback instead of the view.
        TakeExpressManager.queryAddressByCustomer(new ResponseCallback2<QueryAddressByCustomerReq, QueryAddressByCustomerRes>() {
            @Override
            public void onTrueMsg(QueryAddressByCustomerReq request, QueryAddressByCustomerRes response) {
                QueryAddressByCustomerRes.Response body = response.getBody();
                if (body == null || !body.isResult()) {
                    refused(body == null ? null : body.getMessage());
                } else if (currentPage <= 1) {
                    callback.onQueryResult(body.getData());
                } else {
                    callback.onQueryMoreResult(body.getData());
                }
            }
        }, type, customer, currentPage, PAGE_SIZE);
    }

    /** Tells whether the customer already has an address in the book. */
    public void checkAddress(String customer, final Callback callback) {
        // Asks for one receiver-type entry (type 1, page 1, size 1) and looks only at the total: a
        // total of 3 calls onCheckSuccess, while a total of 0 or a refused answer shows a toast
        // instead.
        TakeExpressManager.queryAddressByCustomer(new ResponseCallback2<QueryAddressByCustomerReq, QueryAddressByCustomerRes>() {
            @Override
            public void onTrueMsg(QueryAddressByCustomerReq request, QueryAddressByCustomerRes response) {
                QueryAddressByCustomerRes.Response body = response.getBody();
                if (body != null && body.isResult() && body.getData() != null && body.getData().getTotal() > 0) {
                    callback.onCheckSuccess();
                } else {
                    refused(body == null ? null : body.getMessage());
                }
            }
        }, 1, customer, 1, 1);
    }

    /** Saves the changes of one address-book entry (id, name, phone, masked phone, detail, area). */
    public void submitAddress(String addressId, String name, String phone, String maskPhone, String address,
                              String province, String provinceName, String city, String cityName,
                              String county, String countyName, final Callback callback) {
        // On a true result the callback's onSubmitSuccess runs; otherwise only a toast is shown
        // and the callback hears nothing.
        TakeExpressManager.updateAddress(new ResponseCallback2<UpdateAddressReq, UpdateAddressRes>() {
            @Override
            public void onTrueMsg(UpdateAddressReq request, UpdateAddressRes response) {
                UpdateAddressRes.Response body = response.getBody();
                if (body != null && body.isResult()) {
                    callback.onSubmitSuccess();
                } else {
                    refused(body == null ? null : body.getMessage());
                }
            }
        }, addressId, name, phone, maskPhone, address, province, provinceName, city, cityName, county, countyName);
    }

    /**
     * The presenter holds nothing of its own to release.
     */
    @Override
    protected void releaseResources() {
    }
}
