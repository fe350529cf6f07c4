/*
 * Binds visit-list users to rows with a name, phone, address, an enable or pause switch, a delete
 * control, a customer-type label and two phone icons. Selection changes what is shown: a selected
 * row shows the real name and the phone icon, and its check icon is unselected. Four controls per
 * row forward their clicks to the single mOnViewClickListener with the row position, so the screen
 * tells actions apart by view id. The last row hides its divider.
 */
package com.prisalin.agentapp2.function.userlist.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.adapter.BaseViewHolder;
import com.prisalin.agentapp2.common.ui.adapter.CommonRecycleViewAdapter;
import com.prisalin.agentapp2.function.userlist.bean.UserInfoBean;
import com.prisalin.modulemarketbase.utils.StringUtils;

/**
 * 短信联寄拜访用户列表适配器
 */

public class SSMVisitUserAdapter extends CommonRecycleViewAdapter<UserInfoBean> {


    private Activity activity;

    /**
     * 构造函数
     *
     * @param mContext
     */
    public SSMVisitUserAdapter(Context mContext) {
        super(mContext);
        // Requires an Activity context; any other context throws ClassCastException.
        activity = (Activity) mContext;
    }

    @Override
    public BaseViewHolder getViewHolder(Context context, View itemView) {
        return new SSMVisitUserHolder(context, itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_visit_user;
    }

    public class SSMVisitUserHolder extends BaseViewHolder<UserInfoBean> {
        /**
         * iv_customer_type is a TextView here and shows the label text.
         */
        TextView tv_user_name, tv_phone, tv_address, tv_switch, tv_switch_status, tv_delete, iv_customer_type;
        ImageView iv_check_phone, iv_phone;
        View view_div;
        LinearLayout ll_group;

        public SSMVisitUserHolder(Context context, View itemView) {
            super(context, itemView);
            ll_group = (LinearLayout) itemView.findViewById(R.id.ll_group);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_switch = (TextView) itemView.findViewById(R.id.tv_switch);
            tv_switch_status = (TextView) itemView.findViewById(R.id.tv_switch_status);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            iv_customer_type = (TextView) itemView.findViewById(R.id.iv_customer_type);
            view_div = itemView.findViewById(R.id.view_div);
            iv_check_phone = (ImageView) itemView.findViewById(R.id.iv_check_phone);
            iv_phone = (ImageView) itemView.findViewById(R.id.iv_phone);

        }

        @Override
        public void bindData(UserInfoBean bean, int position) {
            // The phone, address, state and selection are read from getItem(position), while the
            // name is read from the bean argument.
            UserInfoBean item = getItem(position);
            tv_phone.setText(item.getPhone());
            // An empty name gets a placeholder; otherwise it goes through subStringEndDot with a
            // limit of 6.
            String name = StringUtils.isEmpty(bean.getName()) ? "未知姓名" : StringUtils.subStringEndDot(bean.getName(), 6);

            // Selected rows replace the shortened name with getRealName, with no length limit.
            if (bean.isSelected()) {
                name = bean.getRealName();
            }
            tv_user_name.setText(name);
            tv_address.setText(item.getAddress());
            // State 1 hides the status tag and shows "启用" on the switch. Every other state,
            // including 0 or any unknown value, shows the tag and "暂停".
            if (item.getState() == 1) {
                tv_switch_status.setVisibility(View.GONE);
                tv_switch.setText("启用");
            } else {
                tv_switch_status.setVisibility(View.VISIBLE);
                tv_switch.setText("暂停");
            }
            // The check icon's selected flag is the inverse of the item's, and iv_phone appears
            // only on selected rows.
            iv_check_phone.setSelected(!item.isSelected());

            iv_phone.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

            // Any unrecognised label displays as 其他. An empty or null label clears the text.
            String label = item.getLabel();
            if (!StringUtils.isEmpty(label)) {
                switch (label) {
                    case "普通客户":
                        iv_customer_type.setText("普通客户");
                        break;
                    case "需派送":
                        iv_customer_type.setText("需派送");
                        break;
                    case "出差":
                        iv_customer_type.setText("出差");
                        break;
                    case "有投诉":
                        iv_customer_type.setText("有投诉");
                        break;
                    case "其他":
                    default:
                        iv_customer_type.setText("其他");
                        break;

                }
            } else {
                iv_customer_type.setText("");
            }

            // Only the last row hides its divider. Every other row shows it.
            if (getData().size() == position + 1) {
                view_div.setVisibility(View.GONE);
            } else {
                view_div.setVisibility(View.VISIBLE);
            }
            // The switch, delete, check and phone controls all pass (view, position) to the same
            // mOnViewClickListener, so the receiver must branch on the view id. Each bind replaces
            // the listeners with the current position, and because no null check is made, the
            // listener must be set before any click.
            tv_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMVisitUserAdapter.class);
                    mOnViewClickListener.onViewClick(v, position);
                    MethodInfo.onClickEventEnd();
                }
            });
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMVisitUserAdapter.class);
                    mOnViewClickListener.onViewClick(v, position);
                    MethodInfo.onClickEventEnd();
                }
            });

            iv_check_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMVisitUserAdapter.class);
                    mOnViewClickListener.onViewClick(v, position);
                    MethodInfo.onClickEventEnd();
                }
            });
            iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMVisitUserAdapter.class);
                    mOnViewClickListener.onViewClick(v, position);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }
}
