package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.takeexpress.net.QueryAddressByCustomerRes;
import com.prisalin.modulemarketbase.mvp.MvpView;

/**
 * A screen of the customers' address book. Each screen shows what it has a place for; the rest is
 * ignored.
 */
public interface AddressListView extends MvpView {

    /** First page of a search. */
    default void showAddresses(QueryAddressByCustomerRes.Response.Data data) {
    }

    /** A further page of the same search. */
    default void appendAddresses(QueryAddressByCustomerRes.Response.Data data) {
    }

    default void removeItem(int position) {
    }

    default void onRequestFailed() {
    }

    default void showAddressList(QueryAddressByCustomerRes.Response.Data data) {
    }

    default void showAddressInfo(QueryAddressByCustomerRes.Response.Data data) {
    }

    default void onAddressCountChanged(int addressListCount) {
    }

    default void onSaveSuccess() {
    }

    /** An entry was saved: the same as onSaveSuccess. */
    default void onSubmitSuccess() {
        onSaveSuccess();
    }

    default void onCheckSuccess(int checkType) {
    }

    default void onQueryResult(QueryAddressByCustomerRes.Response.Data data) {
    }

    default void onQueryMoreResult(QueryAddressByCustomerRes.Response.Data data) {
    }
}
