/*
 * List adapter for scan records that have not been uploaded yet. For each record it shows the ship
 * ID and a company icon, and sets fixed placeholder text for name, phone and address. The
 * constructor loads the express code array and the resource ids of the company_icon array. The two
 * are treated as parallel, so a record's company code finds its icon by its position in the code
 * array.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.BaseListAdapter;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.function.database.bean.ScanModel;
import com.prisalin.agentapp2.StringUtils;

import java.util.Arrays;
import java.util.List;

public class NotUploadAdapter extends BaseListAdapter<ScanModel> {
    private String[] expressNames;
    private int[] iconIds;

    public NotUploadAdapter(Context context) {
        super(context);
        expressNames = context.getResources().getStringArray(R.array.express);
        // Icon resource ids in company_icon order; position i is the icon for expressNames[i].
        iconIds = ResourceUtils.getResIds(context, R.array.company_icon);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ScanModel record = getItem(position);

        ImageView imageView = convertView.findViewById(R.id.iv_common);
        TextView shipID = convertView.findViewById(R.id.tv_no);
        TextView name = convertView.findViewById(R.id.tv_name);
        TextView phone = convertView.findViewById(R.id.tv_phone);
        TextView address = convertView.findViewById(R.id.tv_address);

        List<String> expressNameList = Arrays.asList(expressNames);
        // The company code passes through StringUtils.safeString before the lookup.
        String type = StringUtils.safeString(record.getExpressCompany());
        int i = expressNameList.indexOf(type);
        // An unknown company code falls back to index 0, so an unmatched record shows the first
        // icon instead of none. This needs iconIds to have at least one entry.
        if (i < 0) {
            i = 0;
        }
        imageView.setImageResource(iconIds[i]);
        String shipIDStr = record.getShipID();
        shipID.setText(shipIDStr);
        // Address, name and phone always get these fixed placeholder strings; none of them is read
        // from the record.
        String addressStr = "未知地址";
        address.setText(addressStr);
        String nameStr = "未知";
        name.setText(nameStr);
        String phoneStr = "未知手机号";
        phone.setText(phoneStr);

        return convertView;
    }





    @Override
    protected int getLayoutId() {
        return R.layout.item_not_upload;
    }
}
