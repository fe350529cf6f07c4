/*
 * Lists problem shipments and lets the user open, tick or send each one back to its company.
 * Tapping a row's return icon opens a confirm dialog. Confirming sends a save-or-back request
 * whose callback is bound to that row's object; on success it removes the row, shifts the checkbox
 * states down and posts the new count on EventBus. checkedStates maps each position to its checked
 * flag and must stay aligned with items, which setItems and the removal code maintain.
 */
package com.prisalin.agentapp2;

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

import com.prisalin.agentapp2.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.agentapp2.function.problemexpress.net.QueryProblemRes;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 待退回公司列表的适配器
 */
public class BackToCompanyAdapter extends BaseListAdapter<QueryProblemRes.Response.DataBean.RowsBean> {

    /**
     * expressNames, companyNames and companyIcons are used as parallel arrays: the index of a
     * row's company in expressNames picks both its icon and its display name.
     */
    private String[] expressNames;
    private String[] companyNames;
    private int[] companyIcons;
    private Activity activity;
    /**
     * Keys must run from 0 to size minus one, because the removal code shifts values down by index
     * and then drops the highest key.
     */
    public HashMap<Integer, Boolean> checkedStates;

    public BackToCompanyAdapter(Context context) {
        super(context);
        // Throws ClassCastException unless the context is an Activity; the shared-element
        // transition repeats the same cast.
        activity = (Activity) context;
        expressNames = this.context.getResources().getStringArray(R.array.express);
        companyNames = this.context.getResources().getStringArray(R.array.company);
        companyIcons = ResourceUtils.getIntArray(this.context, R.array.company_icon);
        checkedStates = new HashMap<>();
        // Marks every position already in items as unchecked; with no items yet, the map stays
        // empty.
        setAllChecked(false);
    }

    /**
     * This holds the row of the most recently confirmed return. Each return has its own callback,
     * which removes the item of its own confirm.
     */
    private int pendingPosition = -1;

    /**
     * A new dialog is built on each tap. The position is turned into an item only when the user
     * confirms, so the request is sent for whatever item is at that position at that moment.
     */
    private void showBackDialog(final int position) {

        final Dialog dialog = new Dialog(context, R.style.SweetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_dialog, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        RelativeLayout rl_dialog = view.findViewById(R.id.rl_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        rl_dialog.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_common_pic));

        tvMsg.setText(context.getResources().getString(R.string.sure_back_title));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pendingPosition = position;

                // The callback holds the item object rather than the position, so a later removal
                // still finds the right row if the list has shifted before the reply. badTypeId is
                // sent twice, once turned into a string by concatenation.
                ProblemExpressManager.saveOrBackProblemExpress(newSaveCallback(getItem(position)),
                        getItem(position).getCompany(),
                        getItem(position).getShipId(),
                        getItem(position).getBadTypeId() + "",
                        getItem(position).getBadTypeId(),
                        "", "",
                        getItem(position).getRemark(),
                        "back_to_company",
                        getItem(position).getDesc());

                // The dialog closes right after sending, without waiting for the reply; the
                // outcome is shown as toasts from the callback.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected View getView(final int position, View view, ViewGroup container, ViewHolder holder) {

        final QueryProblemRes.Response.DataBean.RowsBean item = getItem(position);
        // A null item yields a null row view.
        if( item == null ) return null;

        LinearLayout llGroup = view.findViewById(R.id.ll_group);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        final ImageView ivCompany = view.findViewById(R.id.iv_common);
        final TextView tvNo = view.findViewById(R.id.tv_no);
        TextView tvTime = view.findViewById(R.id.tv_time);
        TextView tvCompany = view.findViewById(R.id.tv_company);
        TextView tvType = view.findViewById(R.id.tv_type);
        CheckBox checkBox = view.findViewById(R.id.ck_wait);

        List<String> list = Arrays.asList(expressNames);
        // An empty express array stops binding and returns a null view.
        if( CollectionUtils.isEmpty(list) ) return null;

        // Example: a company found at index 2 shows companyIcons[2] and companyNames[2]. A company
        // missing from expressNames gives -1 and falls back to the last icon and name. Only
        // companyIcons' length is checked, so companyNames must be at least as long.
        int index = list.indexOf(item.getCompany());
        if (index >= 0 && index < companyIcons.length) {
            ivCompany.setImageResource(companyIcons[index]);
            tvCompany.setText(context.getResources().getString(R.string.company_ID, companyNames[index]));
        } else {
            ivCompany.setImageResource(companyIcons[companyIcons.length - 1]);
            tvCompany.setText(context.getResources().getString(R.string.company_ID, companyNames[companyNames.length - 1]));
        }

        tvNo.setText(context.getResources().getString(R.string.ship_ID, item.getShipId()));

        tvType.setText(context.getResources().getString(R.string.problemType_ID,item.getDesc()));

        // Keeps only the first 10 characters of the submit time; an empty value, or one shorter
        // than 10, shows blank.
        if( !StringUtils.isEmpty(item.getSubmitTime()) && item.getSubmitTime().length() >= 10 ){
            tvTime.setText(item.getSubmitTime().substring(0,10));
        }else{
            tvTime.setText("");
        }

        // ====== 撤回公司 ======
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog(position);
            }
        });

        llGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( item==null ){
                    return;
                }

                Intent intent = new Intent(context, ProblemDetailActivity.class);
                intent.putExtra("idx", item.getIdx());
                intent.putExtra("company", item.getCompany());
                intent.putExtra("shipId", item.getShipId());
                // On API 21 and up, the company icon becomes the shared element of a scene
                // transition, matched by the transition name string.
                if (Build.VERSION.SDK_INT >= 21) {
                    String transitionName = context.getResources().getString(R.string.transition_delivery_item);
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, ivCompany, transitionName);
                    context.startActivity(intent, options.toBundle());
                } else {
                    context.startActivity(intent);
                }
            }
        });

        // The listener is replaced before the stored state is restored, so a recycled view reports
        // under this row's position. A restore that changes the box also fires it.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                checkListener.onItemChecked(compoundButton, checked, position);
            }
        });
        // Restores this position's stored state; nothing is restored while the map is empty.
        if( checkedStates.size() != 0 ){
            checkBox.setChecked(checkedStates.get(position));
        }

        return view;
    }

    /**
     * The callback of one confirmed return, made at the confirm, so context is already set here.
     */
    ResponseCallback2<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes> newSaveCallback(final QueryProblemRes.Response.DataBean.RowsBean backItem) {
        return new ResponseCallback2<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes>(context) {
        @Override
        public void onFalseMsg(SaveOrBackProblemExpressReq req, SaveOrBackProblemExpressRes base) {
            // Shows the response's msg after the base handling.
            super.onFalseMsg(req, base);
            ToastUtils.show(base.getMsg());
        }

        @Override
        public void onTrueMsg(SaveOrBackProblemExpressReq req, SaveOrBackProblemExpressRes base) {
            // A null body or a false result ends with a toast and leaves the list unchanged.
            SaveOrBackProblemExpressRes.Response res = base.getBody();

            if (res == null) {
                ToastUtils.show("接口异常");
                return;
            }

            if (!res.isResult()) {
                // Falls back to a fixed error text when the message is empty.
                String msg = StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage();

                ToastUtils.show(msg);
                return;
            }

            ToastUtils.show("退回成功");

            // The row removed is the one of this callback's confirm, wherever it stands by now. The
            // remaining count is then posted under "problem_list_wait".
            int removed = items.indexOf(backItem);
            // indexOf matches by equals. If the row is gone, nothing is removed, but the list is
            // still refreshed and the count still posted.
            if (removed >= 0) {
                items.remove(removed);
                // Shifts each later state down one position, then drops the highest key. Example:
                // {0:a, 1:b, 2:c} with row 1 removed becomes {0:a, 1:c}.
                for (int i = removed; i < checkedStates.size() - 1; i++) {
                    checkedStates.put(i, checkedStates.get(i + 1));
                }
                checkedStates.remove(checkedStates.size() - 1);
            }
            notifyDataSetChanged();

            MessageEvent<Integer> messageEvent = new MessageEvent<>("problem_list_wait", items.size());
            org.greenrobot.eventbus.EventBus.getDefault().post(messageEvent);
        }
    };
    }

    @Override
    protected int getLayoutId() {
        // Row layout that supplies the ids looked up in getView.
        return R.layout.item_wait_back;
    }

    @Override
    public void setItems(List<QueryProblemRes.Response.DataBean.RowsBean> items) {
        super.setItems(items);
        // Existing entries keep their values; only positions from the current map size up to the
        // new item count are set to false.
        if (checkedStates.size() < items.size()) {
            // 在checkedStates中根据position增加状态值。
            for (int i = checkedStates.size(); i < items.size(); i++) {
                checkedStates.put(i, false);
            }
        }
    }

    /**
     * Sets the flag for every current position but does not refresh the views; the caller must
     * notify the adapter to redraw the boxes.
     */
    public void setAllChecked(boolean isChecked) {
        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, isChecked);
        }
    }


}
