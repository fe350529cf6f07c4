/*
 * Binds failed-upload scan records into list rows and lets the user ask for each one to be sent
 * again. getView fills the row from a record: it turns the record's company code into a display
 * name and its scan type into one of two labels. It also gives the row's button a fresh click
 * listener that captures that record's id and type. A click posts a "reupload_success"
 * MessageEvent on the default EventBus, carrying a FailReloadBean; whichever subscriber handles
 * that event does the actual re-send.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.BaseListAdapter;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.delivery.bean.FailReloadBean;
import com.prisalin.agentapp2.function.main.net.GetFailListRes;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FailListAdapter extends BaseListAdapter<GetFailListRes.Response.DataBean.RowsBean> {
    /**
     * Company codes. Index i here pairs with index i in companyNames, so the two string arrays
     * work as a lookup table from code to display name.
     */
    private final String[] expressNames;

    private Activity activity;
    private final String[] companyNames;

    public FailListAdapter(Context context) {
        super(context);
        activity = (Activity) context;
        expressNames = context.getResources().getStringArray(R.array.express);
        companyNames = context.getResources().getStringArray(R.array.company);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        GetFailListRes.Response.DataBean.RowsBean record = getItem(position);
        TextView tvNO = convertView.findViewById(R.id.tv_no);
        Button btnReSend = convertView.findViewById(R.id.btn_reSend);
        TextView tvCompany = convertView.findViewById(R.id.tv_company);
        TextView tvDate = convertView.findViewById(R.id.tv_date);
        TextView tvStatus = convertView.findViewById(R.id.tv_upload_result);
        TextView tvScanType = convertView.findViewById(R.id.tv_scan_type);
        // The sid and scan type are captured by the listener made below, so each button reports
        // the record it was bound with.
        final int id = record.getSid();
        String shipID = record.getShipmentId();
        String type = record.getCompany();
        String date = record.getArriveTime();
        String scanType = record.getType();
        tvNO.setText(shipID);
        List<String> expressNameList = Arrays.asList(expressNames);
        if (CollectionUtils.isEmpty(expressNameList)) {
            tvCompany.setText("");
        } else {
            // Code-to-name lookup by matching position: a code found at index 2 of expressNames
            // shows companyNames[2]. An unknown code gives -1, and an index past the end of
            // companyNames leaves the label blank.
            int i = expressNameList.indexOf(type);
            if (i < 0 || i >= companyNames.length) {
                tvCompany.setText("");
            } else {
                tvCompany.setText(companyNames[i]);
            }
        }
        tvDate.setText(date);
        // Only the exact scan type "arrive" gets the first label; any other value, null included,
        // gets the second.
        if (StringUtils.equals("arrive", scanType)) {
            tvScanType.setText("入库");
        } else {
            tvScanType.setText("出库");
        }
        // A new listener is set on every bind, so a recycled row never keeps the previous record's
        // id.
        btnReSend.setOnClickListener(createReuploadListener(scanType, id));
        return convertView;
    }

    /**
     * Returns a click handler that packs sId and type into a FailReloadBean and posts it, keyed
     * "reupload_success", to EventBus.getDefault(). It does not remove the row or change the
     * adapter's data.
     */
    public View.OnClickListener createReuploadListener(final String type, final int sId) {

        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Enter and end instrumentation calls bracket the event post. The view-click
                // tracking call runs after both.
                MethodInfo.onClickEventEnter(v, FailListAdapter.class);
                FailReloadBean bean = new FailReloadBean();
                bean.setsId(sId);
                bean.setType(type);
                EventBus.getDefault().post(new MessageEvent<>("reupload_success", bean));
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_fail_list;
    }
}
