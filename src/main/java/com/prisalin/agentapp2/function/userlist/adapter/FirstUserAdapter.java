/*
 * Fills list rows with a user's name, masked phone and address, and opens EditUserActivity for
 * that user when the row's change icon is tapped. The constructor requires an Activity context,
 * because that Activity is what starts the editor.
 */
package com.prisalin.agentapp2.function.userlist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.userlist.activity.EditUserActivity;
import com.prisalin.agentapp2.function.userlist.bean.UserInfoBean;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.utils.StringUtils;

/**
 * 用户列表适配器
 *
 */
public class FirstUserAdapter extends MyBaseAdapter<UserInfoBean> {

    private Activity activity;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public FirstUserAdapter(Context context) {
        super(context);
        // Throws ClassCastException if the context is not an Activity.
        activity = (Activity) context;
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_first_user;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        UserInfoBean data = getItem(position);

        // The views are looked up on every bind rather than cached in the holder.
        TextView tvUserName = convertView.findViewById(R.id.tv_user_name);
        TextView tvPhone = convertView.findViewById(R.id.tv_phone);
        TextView tvAddress = convertView.findViewById(R.id.tv_address);
        ImageView ivChangeUser = convertView.findViewById(R.id.iv_change_user);

        // Empty names and addresses get placeholder text; the phone goes through
        // StringUtils.hidePhone before display.
        tvUserName.setText(StringUtils.isEmpty(data.getName()) ? "未知姓名":data.getName());
        tvPhone.setText(StringUtils.hidePhone(data.getPhone()));
        tvAddress.setText(StringUtils.isEmpty(data.getAddress()) ? "未知地址":data.getAddress());
        // A new listener is set on each bind, so a recycled row opens the editor for the item it
        // currently shows. That item travels under the "info" extra, which requires UserInfoBean
        // to be Serializable or Parcelable.
        ivChangeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, FirstUserAdapter.class);
                Intent intent = new Intent(activity, EditUserActivity.class);
                intent.putExtra("info",data);
                activity.startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        return convertView;
    }
}
