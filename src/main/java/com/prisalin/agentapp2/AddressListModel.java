package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.modulemarketbase.mvp.MvpModel;

/**
 * The requests of the sender/receiver address list: search the book, delete an entry.
 */
public class AddressListModel implements MvpModel {

    private final Context context;

    public AddressListModel(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** type 0 senders, 1 receivers; an empty keyword lists all. */
    public void queryAddressList(ResponseCallback2 callback, int type, String keyword, int pageNo, int pageSize) {
        TakeExpressManager.queryAddressByCustomer(callback, type, keyword, pageNo, pageSize);
    }

    public void deleteAddress(ResponseCallback2 callback, String addressId) {
        TakeExpressManager.deleteAddress(callback, addressId);
    }
}
