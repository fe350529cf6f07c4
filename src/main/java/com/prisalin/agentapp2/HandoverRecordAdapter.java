/*
 * Adapts the handover-records adapter to the names the records and search screens call.
 * setOnItemListener wraps a HandoverItemListener in the parent's OnItemListener and translates its
 * callbacks. The item methods forward to the parent's record-list methods: set and add records,
 * read one record, or empty the list.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.direct_delivery.adapter.HandoverRecordsAdapter;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryHandoverRecordsRes;

import java.util.List;

/**
 * The handover-records adapter as the records and search screens call it: menu clicks (1 batch
 * info, 2 scan history) and the row's button (1 in-warehouse, 0 scan check).
 */
public class HandoverRecordAdapter extends HandoverRecordsAdapter {

    public interface HandoverItemListener {
        void onItemClick(int menuId, int pos);

        /**
         * type is 1 or 0 as mapped in setOnItemListener; state carries the record's
         * agentDirectState.
         */
        void onActionClick(int type, String batchNumber, String companyName, int state, int total);
    }

    public HandoverRecordAdapter(Context context) {
        super(context);
    }

    public void setOnItemListener(HandoverItemListener listener) {
        setOnItemListener(new OnItemListener() {
            // The parent's argument-less item click is dropped.
            @Override
            public void onItemClick() {
            }

            // A state of 2 or -1 becomes 0. The agent-direct state and the total pass through
            // unchanged.
            @Override
            public void clickOperationButton(int state, String batchNumber, String shipCompany, int agentDirectState, int total) {
                // The button reads "in warehouse" for state 1 and "scan check" otherwise.
                listener.onActionClick(state == 1 ? 1 : 0, batchNumber, shipCompany, agentDirectState, total);
            }

            @Override
            public void clickLinkedText(int state, int position) {
                // The linked-text state arrives as menuId and the position as pos, both unchanged.
                listener.onItemClick(state, position);
            }
        });
    }

    public QueryHandoverRecordsRes.Response.DataBean.ContentBean getItem(int position) {
        return getRecordItem(position);
    }

    public void setItems(List<QueryHandoverRecordsRes.Response.DataBean.ContentBean> items) {
        setRecordsList(items);
    }

    /**
     * Same as setItems: both replace the records, while addItems appends to them.
     */
    public void setData(List<QueryHandoverRecordsRes.Response.DataBean.ContentBean> items) {
        setRecordsList(items);
    }

    public void addItems(List<QueryHandoverRecordsRes.Response.DataBean.ContentBean> items) {
        addRecordsList(items);
    }

    public void clear() {
        setEmpty();
    }

    /**
     * Same as clear.
     */
    public void clearData() {
        setEmpty();
    }
}
