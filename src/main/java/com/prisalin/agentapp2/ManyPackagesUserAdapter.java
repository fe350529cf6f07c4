package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;

import com.prisalin.agentapp2.function.checkstock.net.QueryManyPackagesUserListRes;

import java.util.List;

/**
 * Customers with several parcels in the store (rows of type 1430, a QueryManyPackagesUserListRes
 * DataBean in data; 110 is the "no data" row): name, phone (masked until shown), parcel count,
 * and buttons to show the phone and to call. Tapping a row opens the customer's parcels.
 */
public class ManyPackagesUserAdapter extends BaseItemAdapter<ListItem> {

    private final OnUserActionListener listener;

    public ManyPackagesUserAdapter(Context context, List<ListItem> items, OnUserActionListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    protected int getViewType(ListItem item) {
        return item.getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == 110 ? R.layout.item_no_data_common : R.layout.item_many_packages_user;
    }

    @Override
    protected void convert(BaseViewHolder holder, ListItem item, int position) {
        if (item.getItemType() != 1430) {
            return;
        }
        QueryManyPackagesUserListRes.DataBean user = (QueryManyPackagesUserListRes.DataBean) item.data;
        String name = StringUtils.isEmpty(user.getRealName()) ? user.getReceName() : user.getRealName();
        holder.setText2(R.id.impu_name_tv, StringUtils.isEmpty(name) ? "" : name);
        String phone = user.isShowRealPhone() && !StringUtils.isEmpty(user.getRealPhone()) ? user.getRealPhone() : user.getRecePhone();
        holder.setText2(R.id.impu_phone_tv, phone);
        holder.setText2(R.id.impu_count_tv, user.getExactlySize() + "件");
        holder.findView(R.id.impu_eye_iv).setSelected(user.isShowRealPhone());
        holder.setOnClick(R.id.impu_eye_iv, v -> listener.onTogglePhone(item));
        holder.setOnClick(R.id.impu_call_iv, v -> listener.onCall(item));
        item.clickAction = () -> listener.onOpenPackages(item);
    }

    public interface OnUserActionListener {
        void onOpenPackages(ListItem item);

        void onCall(ListItem item);

        void onTogglePhone(ListItem item);
    }
}
