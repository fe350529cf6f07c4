/*
 * Runs one notice-record request for a SmsNoticeFragment when its Handler message arrives. It
 * updates the fragment's paging fields and builds the filter values from the fragment's tabs and
 * the static query fields of InformationRecordActivity. It then sends the request with an
 * InformationQueryCallback that fills the fragment's list.
 */
package com.prisalin.agentapp2;

import android.os.Handler;
import android.os.Message;

import com.prisalin.agentapp2.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;

class RecordQueryCallback implements Handler.Callback {

    final boolean refresh;
    final SmsNoticeFragment fragment;

    RecordQueryCallback(SmsNoticeFragment smsNoticeFragment, boolean refresh) {
        this.fragment = smsNoticeFragment;
        this.refresh = refresh;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A refresh restarts at page 1 and sets state 1. A load-more stops with a toast once
        // hasMore is false; otherwise it asks for the next page.
        if (refresh) {
            fragment.pageIndex = 1;
            fragment.hasMore = true;
            fragment.stateLayout.setState(1);
        } else {
            if (!fragment.hasMore) {
                ToastUtils.show("无更多通知记录");
                return false;
            }
            fragment.pageIndex += 1;
        }
        InformationQueryCallback queryCallback = new InformationQueryCallback(RecordQueryCallback.this, fragment.getContext());

        // smallTab 1, 2 and 3 select status 500, 1 and 200, and any other smallTab sends an empty
        // status. Likewise, bigTab 1 and 2 map to type 2 and 0, and anything else maps to 1.
        String selectedStatus = "";
        switch (fragment.smallTab) {
            case 1:
                selectedStatus = 500 + "";
                break;
            case 2:
                selectedStatus = 1 + "";
                break;
            case 3:
                selectedStatus = 200 + "";
                break;
        }

        String selectedType = "1";
        switch (fragment.bigTab) {
            case 1:
                selectedType = 2 + "";
                break;
            case 2:
                selectedType = 0 + "";
                break;
        }

        // smsType is written back into the shared static field: "day" when a date range is set,
        // empty otherwise.
        if (StringUtils.isEmpty(InformationRecordActivity.dateRange)) {
            InformationRecordActivity.smsType = "";
        } else {
            InformationRecordActivity.smsType = "day";
        }

        DeliveryNetManager.queryInformRecordRequest(queryCallback, fragment.pageIndex + "", "10", InformationRecordActivity.smsType,
                InformationRecordActivity.dateRange, selectedStatus, InformationRecordActivity.queryCode, InformationRecordActivity.phoneNumber, selectedType);
        return false;
    }

}
