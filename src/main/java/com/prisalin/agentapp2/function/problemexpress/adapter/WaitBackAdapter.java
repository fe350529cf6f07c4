/*
 * Binds problem-shipment rows, each showing the express company's icon and name, the shipment
 * number, the problem description and the date part of the submit time. Tapping a row opens
 * ProblemDetailActivity with a shared-element transition on the company icon. Tapping the back
 * icon opens a confirm dialog whose confirm button sends a back_to_company request through
 * ProblemExpressManager. On success the task from newBackTask removes that row from mList, shifts
 * the isSelected checkbox map down to match, refreshes the list and posts the remaining row count
 * on EventBus. isSelected is keyed by row position, so setData and the removal path both keep its
 * keys in step with mList.
 */
package com.prisalin.agentapp2.function.problemexpress.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.agentapp2.function.problemexpress.net.QueryProblemRes;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WaitBackAdapter extends MyBaseAdapter<QueryProblemRes.Response.DataBean.RowsBean> {
    /** 快递公司名称数组 */
    private String[] companyList;

    /** 快递公司图片id */
    private int[] express_drawable;

    /** 快递公司编号数组 */
    private String[] expressList;

    private Activity activity;

    /**
     * Builds a cancelable confirm dialog for the row bound at position; getItem(position) is read
     * only when confirm is tapped, so it returns whatever row occupies that position at that
     * moment.
     */
    private void showEnsureDialog(final int position) {
        final Dialog dialog = new Dialog(mContext, R.style.SweetDialog);
        View root = LayoutInflater.from(mContext).inflate(R.layout.layout_common_dialog, null);
        TextView tvCancel = root.findViewById(R.id.tv_cancel);
        TextView tvSure = root.findViewById(R.id.tv_sure);
        TextView tvMsg = root.findViewById(R.id.tv_msg);
        RelativeLayout rlDialog = root.findViewById(R.id.rl_dialog);

        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        rlDialog.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_common_pic));
        tvMsg.setText(mContext.getResources().getString(R.string.sure_back_title));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, WaitBackAdapter.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, WaitBackAdapter.class);
                // The request's own task keeps this row; on success it is removed from mList,
                // wherever it stands by then.
                ProblemExpressManager.saveOrBackProblemExpress(newBackTask(getItem(position)), getItem(position).getCompany(),
                        getItem(position).getShipId(), getItem(position).getBadTypeId()+"", getItem(position).getBadTypeId(), "",
                        "", getItem(position).getRemark(), "back_to_company", getItem(position).getDesc());

                // The dialog closes as soon as the request is sent; the outcome is handled later
                // in the task from newBackTask.
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_wait_back;
    }

    /**
     * Result of the return request of one row. A null body or a false result only shows a toast
     * and leaves the list unchanged.
     */
    HttpTask newBackTask(final QueryProblemRes.Response.DataBean.RowsBean backItem) {
        // The task is built on mContext, so the response callbacks below run against the adapter's
        // own mList and isSelected.
        return new HttpTask<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes>(mContext) {
        @Override
        public void onTrueMsg(SaveOrBackProblemExpressReq backExpressReq, SaveOrBackProblemExpressRes backExpressRes) {
            SaveOrBackProblemExpressRes.Response response = backExpressRes.getBody();
           if(response == null) {
               UIUtils.showToastSafe("接口异常");
               return;
           }
           if(!response.isResult()) {
               UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage())?"接口异常":response.getMessage());
               return;
           }
            UIUtils.showToastSafe("退回成功");
            // A row that is no longer in mList, for example one already removed by an earlier
            // response, leaves the list and the map untouched.
            int index = mList.indexOf(backItem);
            if (index < 0) return;
            mList.remove(index);
            int i = index;
            // Shifts each checkbox state down one key after the removed position, then drops the
            // last key; with keys 0 to 4 and index 1 removed, keys 1, 2 and 3 take the values of
            // 2, 3 and 4, and key 4 is removed.
            for (; isSelected.containsKey(i + 1); i++) {
                isSelected.put(i, isSelected.get(i + 1));
            }
            isSelected.remove(i);
            notifyDataSetChanged();
            // Posts the number of rows left after the removal, not a server total, under the
            // problem_list_wait key.
            MessageEvent<Integer> messageEvent = new MessageEvent<>("problem_list_wait", mList.size());
            EventBus.getDefault().post(messageEvent);
        }

        @Override
        public void onFalseMsg(SaveOrBackProblemExpressReq backExpressReq, SaveOrBackProblemExpressRes backExpressRes) {
            super.onFalseMsg(backExpressReq, backExpressRes);
            // A failed response only shows the message returned by getMsg; the list is not
            // changed.
            UIUtils.showToastSafe(backExpressRes.getMsg());
        }
    };
    }

    /** checkbox 选中状态 */
    public HashMap<Integer, Boolean> isSelected;

    /**
     * Sets positions 0 to mList.size() - 1 to the given value; keys at or above mList.size() keep
     * their old values.
     */
    public void configCheckMap(boolean bool)
    {
        for (int i = 0; i < mList.size(); i++)
        {
            isSelected.put(i, bool);
        }
    }

    @Override
    public void setData(List<QueryProblemRes.Response.DataBean.RowsBean> data) {
        super.setData(data);
        // The map only grows: with 3 entries and 5 new rows, keys 3 and 4 are added as unchecked
        // and the existing keys keep their states; a shorter list leaves the extra keys in place.
        if(isSelected.size()<data.size()){
            for (int i=isSelected.size();i<data.size();i++){
                isSelected.put(i,false);
            }
        }

    }

    public WaitBackAdapter(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws a ClassCastException.
        this.activity = (Activity) context;
        this.expressList = mContext.getResources().getStringArray(R.array.express);
        this.companyList = mContext.getResources().getStringArray(R.array.company);
        // The icon array is read by the same index as expressList and companyList, so all three
        // arrays must list the companies in the same order.
        express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
        isSelected = new HashMap<Integer, Boolean>();
        configCheckMap(false);

    }
    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final QueryProblemRes.Response.DataBean.RowsBean data = getItem(position);
        // A missing row makes this method return null instead of a view.
        if(data == null) return null;

        LinearLayout llGroup = convertView.findViewById(R.id.ll_group);
        ImageView ivBack = convertView.findViewById(R.id.iv_back);
        final ImageView ivComp = convertView.findViewById(R.id.iv_common);
        TextView tvShipId = convertView.findViewById(R.id.tv_no);
        TextView tvTime = convertView.findViewById(R.id.tv_time);
        TextView tvCompany = convertView.findViewById(R.id.tv_company);
        TextView tvType = convertView.findViewById(R.id.tv_type);
        final CheckBox ck_wait = convertView.findViewById(R.id.ck_wait);

        List<String> list = Arrays.asList(this.expressList);

        if(ListUtils.isEmpty(list)) return null;
        // The row's company code is matched against the expressList codes, and its position
        // selects both the icon and the display name.
        int index = list.indexOf(data.getCompany());
        // An unknown code (index -1) or one past the end of the icon array falls back to the last
        // icon and the last company name.
        if (index < 0 || index >= express_drawable.length) {
            ivComp.setImageResource(express_drawable[express_drawable.length - 1]);
            tvCompany.setText(mContext.getResources().getString(R.string.company_ID, companyList[companyList.length - 1]));
        } else {
            ivComp.setImageResource(express_drawable[index]);
            tvCompany.setText(mContext.getResources().getString(R.string.company_ID, companyList[index]));
        }

        tvShipId.setText(mContext.getResources().getString(R.string.ship_ID, data.getShipId()));
        tvType.setText(mContext.getResources().getString(R.string.problemType_ID, data.getDesc()));
        // Only the first ten characters of the submit time are shown; an empty or shorter value
        // shows a blank.
        if(!StringUtils.isEmpty(data.getSubmitTime()) && data.getSubmitTime().length()>=10){
            tvTime.setText(data.getSubmitTime().substring(0,10));
        }else {
            tvTime.setText("");
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WaitBackAdapter.class);
                showEnsureDialog(position);
                MethodInfo.onClickEventEnd();
            }
        });
        llGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, WaitBackAdapter.class);
                if(data == null) {
                    MethodInfo.onClickEventEnd();
                    return ;
                }
                Intent intent = new Intent(mContext, ProblemDetailActivity.class);
                intent.putExtra("idx",data.getIdx());
                intent.putExtra("company",data.getCompany());
                intent.putExtra("shipId",data.getShipId());
                // The shared-element transition needs API 21 or later and an Activity context;
                // older devices start the detail screen without the animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String transitionName = mContext.getResources().getString(R.string.transition_delivery_item);
                    ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, ivComp, transitionName);
                    mContext.startActivity(intent, transitionActivityOptions.toBundle());
                } else {
                    mContext.startActivity(intent);
                }
                MethodInfo.onClickEventEnd();
            }
        });

        ck_wait.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Forwards each change together with the position captured when this row was
                // bound.
                mOnCheckedChangedListener.onCheckedChanged(buttonView, isChecked, position);
            }
        });

        // The listener is attached before this restore, so setChecked reaches
        // mOnCheckedChangedListener whenever the saved state differs from the recycled box's
        // state; an empty map skips the restore.
        if(isSelected.size()!=0){
            ck_wait.setChecked(isSelected.get(position));
        }

        return convertView;
    }
}
