/*
 * Binds users to rows that show a name, a masked phone and an address. A tap on the change control
 * is passed to the shared mOnViewClickListener together with the row position, so the screen
 * decides what happens next. Empty names and addresses get placeholder text.
 */
package com.prisalin.agentapp2.function.userlist.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.adapter.BaseViewHolder;
import com.prisalin.agentapp2.common.ui.adapter.CommonRecycleViewAdapter;
import com.prisalin.agentapp2.function.userlist.bean.UserInfoBean;
import com.prisalin.modulemarketbase.utils.StringUtils;

/**描述：联寄通知首次呼叫适配器
 */

public class SSMFirstUserAdapter extends CommonRecycleViewAdapter<UserInfoBean> {


    private Activity activity;

    /**
     * 构造函数
     *
     * @param mContext
     */
    public SSMFirstUserAdapter(Context mContext) {
        super(mContext);
        // Requires an Activity context; any other context throws ClassCastException.
        activity = (Activity) mContext;
    }

    @Override
    public BaseViewHolder getViewHolder(Context context, View itemView) {
        return new SSMFirstUserHolder(context, itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_visit_user;
    }

    public class SSMFirstUserHolder extends BaseViewHolder<UserInfoBean> {
        /**
         * iv_change_user is typed and cast as a TextView, so the layout's view with that id must
         * be a TextView.
         */
        TextView tv_user_name, tv_phone, tv_address,iv_change_user;

        public SSMFirstUserHolder(Context context, View itemView) {
            super(context, itemView);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            iv_change_user=(TextView)itemView.findViewById(R.id.iv_change_user);

        }

        @Override
        public void bindData(UserInfoBean bean, int position) {
            // Reads the row through getItem(position) instead of the bean argument.
            UserInfoBean item = getItem(position);
            tv_user_name.setText(StringUtils.isEmpty(item.getName()) ? "未知姓名" : item.getName());
            tv_phone.setText(StringUtils.hidePhone(item.getPhone()));
            tv_address.setText(StringUtils.isEmpty(item.getAddress()) ? "未知地址" : item.getAddress());
            // A listener is set on each bind with the bind-time position, so recycled rows report
            // their current index. mOnViewClickListener is called without a null check, so it must
            // be set before any click.
            iv_change_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMFirstUserAdapter.class);
                    mOnViewClickListener.onViewClick(v, position);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }
}
