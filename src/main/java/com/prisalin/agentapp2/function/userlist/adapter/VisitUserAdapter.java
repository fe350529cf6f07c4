/*
 * Fills each row of a customer list from a UserInfoBean and turns row taps into navigation or
 * EventBus messages instead of changing data itself. Binding reads the bean's selection flag,
 * name, phone, address, numeric state and label to set the row's background, texts and toggle
 * button. Tapping the row opens EditUserActivity with the bean, and tapping the toggle posts an
 * "update_visit_state" event carrying the row id and the opposite state. A confirm dialog posts a
 * "delete_customer" event with a customer id, leaving the actual deletion to whichever subscriber
 * handles that title.
 */
package com.prisalin.agentapp2.function.userlist.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.userlist.activity.EditUserActivity;
import com.prisalin.agentapp2.function.userlist.bean.UpdateVisitStateBean;
import com.prisalin.agentapp2.function.userlist.bean.UserInfoBean;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 回访客户
 */ 
public class VisitUserAdapter extends MyBaseAdapter<UserInfoBean> {
    private Activity activity;

    /**
     * The context is cast to Activity, so the adapter must be built with an Activity; any other
     * Context throws ClassCastException here.
     */
    public VisitUserAdapter(Context mContext) {
        super(mContext);

        activity = (Activity) mContext;
    }

    /**
     * 删除dialog
     *
     * @param id 客户id
     */
    private void showDeleteDialog(int id) {

        final Dialog dialog = new Dialog(mContext, R.style.SweetDialog);//自定义dialog
        final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_common_dialog, null);
        final TextView tv_cancel = view.findViewById(R.id.tv_cancel);//取消
        final TextView tv_sure = view.findViewById(R.id.tv_sure);//确定
        final TextView tv_msg = view.findViewById(R.id.tv_msg);
        final RelativeLayout rl_dialog = view.findViewById(R.id.rl_dialog);
        // The dialog is cancelable both by back press and by touching outside, so closing it that
        // way posts nothing.
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        tv_msg.setText(activity.getResources().getString(R.string.delete_remind));

        rl_dialog.setBackground(ContextCompat.getDrawable(activity, R.drawable.dialog_delete_pic));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Confirming only broadcasts the id under "delete_customer" and closes the dialog;
                // no list item is removed here, so the view updates only if a subscriber reloads
                // the data.
                MessageEvent event = new MessageEvent<>(
                        "delete_customer", id);
                EventBus.getDefault().post(event);

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * @param position    position
     * @param convertView convertView
     * @param parent      parent
     */
    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final UserInfoBean data = getItem(position);

        // Views are looked up on convertView on every bind rather than cached in the holder, so
        // each call re-finds all of them.
        final LinearLayout ll_group = convertView.findViewById(R.id.ll_group);
        final TextView tv_user_name = convertView.findViewById(R.id.tv_user_name);
        final TextView tv_phone = convertView.findViewById(R.id.tv_phone);
        final TextView tv_address = convertView.findViewById(R.id.tv_address);
        final TextView tv_switch_status = convertView.findViewById(R.id.tv_switch_status);
        final TextView tv_delete = convertView.findViewById(R.id.tv_delete);
        final TextView iv_customer_type = convertView.findViewById(R.id.iv_customer_type);

        int customerTypeDrawable;
        // The background reflects the bean's own selection flag, so selection survives recycling
        // as long as the flag is kept on the bean.
        if (data.isSelected()) {
            customerTypeDrawable = R.drawable.item_background_selected;
        } else {
            customerTypeDrawable = R.drawable.item_background_unselected;
        }

        ll_group.setBackground(ContextCompat.getDrawable(activity, customerTypeDrawable));
        tv_user_name.setText(data.getName());
        tv_phone.setText(StringUtils.hidePhone(data.getPhone()));
        tv_address.setText(data.getAddress());
        // State is captured at bind time and the toggle listener uses this copy, so a tap flips
        // the value the row showed, not any later change to the bean.
        final int state = data.getState();
        // Only state 0 gets the stop icon and stop text; every other value, for example 1 or 2,
        // shows the start icon and text.
        tv_switch_status.setCompoundDrawablesWithIntrinsicBounds(
                state == 0 ? R.drawable.userlist_stopbutton_1 : R.drawable.userlist_actionbutton_1, 0, 0, 0);
        tv_switch_status.setText(state == 0 ? activity.getResources().getString(R.string.text_btn_stop) : activity.getResources().getString(R.string.text_btn_start));

        String label = data.getLabel();

        // Known labels are shown as they are, any other non-empty label falls to the default
        // branch and shows "其他", and an empty one clears the text so a recycled row does not keep
        // an old label.
        if (!StringUtils.isEmpty(label)) {
            switch (label) {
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

        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EditUserActivity.class);
                intent.putExtra("info", data);
                activity.startActivity(intent);
            }
        });

        tv_switch_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request always holds a one-element id list with this row's id.
                UpdateVisitStateBean updateVisitStateBean = new UpdateVisitStateBean();
                List<Integer> ids = new ArrayList<>();
                ids.add(data.getId());

                // The new state is sent as a string: 0 becomes "1", and any other value, such as 1
                // or 2, becomes "0".
                updateVisitStateBean.setState(String.valueOf(state == 0 ? 1 : 0));
                updateVisitStateBean.setIds(ids);

                MessageEvent event = new MessageEvent<>(
                        "update_visit_state", updateVisitStateBean);
                EventBus.getDefault().post(event);
            }
        });

        return convertView;
    }

    /*
     *说明：子项布局id
     */
    @Override
    protected int setLayoutRes() {
        // Layout inflated for each row; it must contain every view id looked up in getView.
        return R.layout.item_visit_user;
    }
}
