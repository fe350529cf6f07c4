/*
 * Binds CourierBean rows showing name, phone, agent name and unit price. The status label's text
 * and background colour both come from the item's status, and the company icon is found by
 * resolving the company value against company_icon.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResourceUtils;

import java.util.List;

class CourierStatusAdapter extends BaseLoadMoreAdapter<CourierBean> {

    public CourierStatusAdapter(List<CourierBean> data) {
        super(R.layout.adapter_courier_list, data);
    }

    /**
     * Indexed by status in the same way as statusTextArr, so statuses 1, 3 and 4 share the
     * courier_status_2 colour; the values are resolved once per adapter.
     */
    private final int[] statusColors = {
            ColorUtils.getColor(R.color.courier_status_1),
            ColorUtils.getColor(R.color.courier_status_2),
            ColorUtils.getColor(R.color.courier_status_3),
            ColorUtils.getColor(R.color.courier_status_2),
            ColorUtils.getColor(R.color.courier_status_2)
    };

    @Override
    protected void convert(BaseViewHolder helper, CourierBean item) {
        helper.setText2(R.id.txt_name, item.courierName);
        helper.setText2(R.id.txt_phone, item.courierPhone);
        helper.setText2(R.id.txt_company, item.agentName);
        helper.setText2(R.id.txt_price, item.unitPrice);

        // Same fallback as getStatusStr: an out-of-range status uses the first colour.
        int color = statusColors[item.status >= statusColors.length || item.status < 0 ? 0 : item.status];
        // mutate() keeps this row's colour from changing the drawable state that other rows loaded
        // from the same resource share.
        Drawable background = helper.findView(R.id.txt_status).getBackground().mutate();
        if (background instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) background;
            drawable.setColor(color);
        }
        helper.findView(R.id.txt_status).setBackground(background);

        helper.setTextRes(R.id.txt_status, item.getStatusStr());
        helper.setImageRes(R.id.img, ResourceUtils.getResId(item.company, R.array.company_icon));
    }
}
