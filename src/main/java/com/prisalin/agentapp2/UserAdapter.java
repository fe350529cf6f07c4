/*
 * Supplies BaseSimpleAdapter with the row layout and a holder that binds one UserInfoBean per row.
 * bind sets every view from the bean on each call, so a recycled row keeps nothing from its last
 * user. Button taps go through onChildClick with the tapped view and the row's position at tap
 * time.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalin.agentapp2.function.userlist.bean.UserInfoBean;
import com.prisalin.modulemarketbase.utils.StringUtils;

/**
 * The store's customers, one row each: name (in full once its phone is shown), phone, address,
 * label and visit state; the row's switch, delete, phone and show-phone buttons go to the child
 * click listener.
 */
public class UserAdapter extends BaseSimpleAdapter<UserInfoBean> {

    public UserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_visit_user;
    }

    @Override
    public BaseItemViewHolder<UserInfoBean> createViewHolder(Context context, View itemView) {
        return new UserHolder(context, itemView);
    }

    private class UserHolder extends BaseItemViewHolder<UserInfoBean> {
        private final TextView name, phone, address, visitSwitch, switchStatus, delete, label;
        private final ImageView checkPhone, dial;
        private final View divider;

        UserHolder(Context context, View itemView) {
            super(context, itemView);
            name = itemView.findViewById(R.id.tv_user_name);
            phone = itemView.findViewById(R.id.tv_phone);
            address = itemView.findViewById(R.id.tv_address);
            visitSwitch = itemView.findViewById(R.id.tv_switch);
            switchStatus = itemView.findViewById(R.id.tv_switch_status);
            delete = itemView.findViewById(R.id.tv_delete);
            label = itemView.findViewById(R.id.iv_customer_type);
            checkPhone = itemView.findViewById(R.id.iv_check_phone);
            dial = itemView.findViewById(R.id.iv_phone);
            divider = itemView.findViewById(R.id.view_div);
        }

        @Override
        public void bind(UserInfoBean user, int position) {
            // While the phone is masked, an empty name shows the fixed placeholder and any other
            // name goes through subStringEndDot with a limit of 6.
            String shown = StringUtils.isEmpty(user.getName()) ? "未知姓名" : StringUtils.subStringEndDot(user.getName(), 6);
            name.setText(user.isSelected() ? user.getRealName() : shown);
            phone.setText(user.isSelected() ? user.getRealPhone() : user.getPhone());
            address.setText(user.getAddress());
            // State 1 hides the status marker and labels the switch with the first text; any other
            // state shows the marker and the second text.
            switchStatus.setVisibility(user.getState() == 1 ? View.GONE : View.VISIBLE);
            visitSwitch.setText(user.getState() == 1 ? "启用" : "暂停");
            label.setText(StringUtils.isEmpty(user.getLabel()) ? "" : user.getLabel());
            // Selected is the inverse of the bean's flag, so the icon's selected state is on while
            // the phone is masked and off once it is shown.
            checkPhone.setSelected(!user.isSelected());
            dial.setVisibility(user.isSelected() ? View.VISIBLE : View.GONE);
            // The last row has no divider; the count comes from the enclosing adapter.
            divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            // All four buttons share one handler, so the click listener tells them apart by the
            // view it receives.
            for (View button : new View[]{visitSwitch, delete, checkPhone, dial}) {
                button.setOnClickListener(v -> onChildClick(v, getAdapterPosition()));
            }
        }
    }
}
