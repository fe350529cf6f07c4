package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.direct_delivery.adapter.PackageShipItemAdapter;
import com.prisalin.modulemarketbase.bean.PackageDetailRes;

import java.util.List;

/**
 * The package list of a handover batch, one ship id a row.
 */
public class PackageListAdapter extends PackageShipItemAdapter {

    public PackageListAdapter(Context context) {
        super(context);
    }

    public void setItems(List<PackageDetailRes.Response.DataBean.AgentDirectRecordsBean> items) {
        setPackageDetailShipList(items);
    }
}
