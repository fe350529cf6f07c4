/*
 * Lists queried problem shipments and lets the user send a pending one back to its company.
 * getView fills each row from the express, company and icon arrays, matched by index. A row with
 * status 2 shows a back icon that opens a confirmation dialog. Confirming stores the row in
 * currentItem and starts backTask. A successful reply sets that row's status to 1 and redraws the
 * list, which hides the icon. Tapping a row opens ProblemDetailActivity. The hosting screen calls
 * release() when it closes, to cancel a pending request and dismiss the dialogs.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.agentapp2.function.problemexpress.net.QueryProblemRes;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 查询问题件列表 适配器
 */
public class QueryProblemAdapter extends MyBaseAdapter<QueryProblemRes.Response.DataBean.RowsBean>
{
    // 下面三个数组,顺序不能乱
    private String[] mExpress;
    /**
     * Display names in the same order as mExpress.
     */
    private String[] mCompanys;
    /**
     * Icon ids in the same order as mExpress.
     */
    private int[] express_drawable;
    /**
     * Row confirmed last for a back request; the success reply updates this row.
     */
    private QueryProblemRes.Response.DataBean.RowsBean currentItem;
    /**
     * Kept from the constructor's cast, so the context must be an Activity.
     */
    private Activity activity;
    private MaterialDialog mDialog;
    /**
     * Holds only the most recently created confirmation dialog, so release() can close it.
     */
    private Dialog mEnsureDialog;
    /**
     * A list view over mExpress, built once so each bind can call indexOf.
     */
    private final List<String> expressList;

    /**
     * 退回问题件
     */
    HttpTask backTask = new HttpTask<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes>(mContext)
    {

        // The request was answered as failed. After the base handling runs, the server message is
        // shown in a toast.
        @Override
        public void onFalseMsg(SaveOrBackProblemExpressReq req, SaveOrBackProblemExpressRes res)
        {
            super.onFalseMsg(req, res);
            UIUtils.showToastSafe(res.getMsg());
        }

        @Override
        public void onTrueMsg(SaveOrBackProblemExpressReq req, SaveOrBackProblemExpressRes res)
        {
            // A missing body or a false result only shows a toast; no row changes.
            SaveOrBackProblemExpressRes.Response body = res.getBody();
            if (body == null)
            {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (!body.isResult())
            {
                // Uses the server's message when it has one, otherwise a generic error text.
                UIUtils.showToastSafe(!StringUtils.isEmpty(body.getMessage()) ? body.getMessage() : "接口异常");
                return;
            }
            UIUtils.showToastSafe("退回成功");
            // Status 1 makes getView show 已退回 and hide the back icon on the redraw that follows.
            currentItem.setStatus(1);
            notifyDataSetChanged();
        }
    };

    /** Stops a send-back still under way and closes its dialog; the screen is going. */
    public void release() {
        backTask.cancelCall();
        // Both dialogs are created only on demand, so either may still be null here.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mEnsureDialog != null) {
            mEnsureDialog.dismiss();
        }
    }

    /**
     * backTask's initializer runs after super(cxt) returns, so it sees the mContext that the base
     * constructor leaves.
     */
    public QueryProblemAdapter(Context cxt)
    {
        super(cxt);
        activity = (Activity) cxt;
        mCompanys = activity.getResources().getStringArray(R.array.company);
        mExpress = activity.getResources().getStringArray(R.array.express);
        express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
        expressList = Arrays.asList(mExpress);
    }

    @Override
    protected int setLayoutRes()
    {
        return R.layout.item_query_problem;
    }

    /**
     * 二次确认框
     */
    private void showEnsureDialog(final int position)
    {
        // A new dialog is built on every tap of a back icon.
        final Dialog dialog = new Dialog(mContext, R.style.SweetDialog);
        mEnsureDialog = dialog;
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.layout_common_dialog, null);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tv_sure = dialogView.findViewById(R.id.tv_sure);
        TextView tv_msg = dialogView.findViewById(R.id.tv_msg);
        RelativeLayout rl_dialog = dialogView.findViewById(R.id.rl_dialog);
        dialog.setContentView(dialogView);
        // The back key or a tap outside closes the dialog without sending anything.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        rl_dialog.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_common_pic));
        tv_msg.setText(mContext.getResources().getString(R.string.sure_back_title));
        tv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The row must be stored before the request starts, because the success handler
                // updates currentItem and not the position.
                currentItem = getItem(position);
                // Sends the row's company, ship id, bad-type id as a string, bad-type code, two
                // empty values, remark, the action back_to_company and the description.
                ProblemExpressManager.saveOrBackProblemExpress(backTask,
                        getItem(position).getCompany(),
                        getItem(position).getShipId(),
                        "" + getItem(position).getBadTypeId(),
                        getItem(position).getBadTypeCode(),
                        "",
                        "",
                        getItem(position).getRemark(),
                        "back_to_company",
                        getItem(position).getDesc());
                // The dialog closes at once; the outcome is reported only by backTask's toasts.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder)
    {
        // A missing item gives back null instead of a row view.
        final QueryProblemRes.Response.DataBean.RowsBean item = getItem(position);
        if (item == null)
        {
            return null;
        }
        LinearLayout ll_group = convertView.findViewById(R.id.ll_group);
        TextView tv_no = convertView.findViewById(R.id.tv_no);
        TextView tv_time = convertView.findViewById(R.id.tv_time);
        TextView tv_company = convertView.findViewById(R.id.tv_company);
        TextView tv_status = convertView.findViewById(R.id.tv_status);
        TextView tv_type = convertView.findViewById(R.id.tv_type);
        ImageView iv_common = convertView.findViewById(R.id.iv_common);
        ImageView iv_back = convertView.findViewById(R.id.iv_back);
        tv_no.setText(mContext.getResources().getString(R.string.ship_ID, item.getShipId()));
        tv_type.setText(mContext.getResources().getString(R.string.problemType_ID, item.getDesc()));
        // Keeps only the first 10 characters of the creation time. Shorter or empty values clear
        // the field for a reused view.
        if (!StringUtils.isEmpty(item.getCreateTime()) && item.getCreateTime().length() >= 10)
        {
            tv_time.setText(item.getCreateTime().substring(0, 10));
        }
        else
        {
            tv_time.setText("");
        }
        // An unknown company clears the name and icon. The check is against expressList's size,
        // so mCompanys and express_drawable must be at least that long.
        int irdex = expressList.indexOf(item.getCompany());
        // Example: with 5 express codes, a company at index 3 shows company name 3 and icon 3.
        if (irdex >= 0 && irdex <= expressList.size() - 1)
        {
            tv_company.setText(mContext.getResources().getString(R.string.company_ID, mCompanys[irdex]));
            iv_common.setImageResource(express_drawable[irdex]);
        }
        else
        {
            // Clearing both the name and the icon stops a reused view from showing another row's
            // company.
            tv_company.setText("");
            iv_common.setImageDrawable(null);
        }


        // Status 1 means already returned. INVISIBLE hides the back icon but keeps its space in
        // the layout.
        if (item.getStatus() == 1)
        {
            tv_status.setText("已退回");
            iv_back.setVisibility(View.INVISIBLE);
        }
        // Status 2 means pending, and only these rows get a visible back icon with a click
        // handler.
        if (item.getStatus() == 2)
        {
            tv_status.setText("");
            iv_back.setVisibility(View.VISIBLE);
            iv_back.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Only the position is passed. The item is read again from the adapter when
                    // the user confirms.
                    showEnsureDialog(position);
                }
            });
        }

        // The detail screen gets the company and shipId of the item captured at bind time.
        ll_group.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (item == null)
                    return;
                Intent intent = new Intent(mContext, ProblemDetailActivity.class);
                intent.putExtra("company", item.getCompany());
                intent.putExtra("shipId", item.getShipId());
                // Scene transitions need API 21 or later. Older devices start the activity without
                // them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    String transitionDeliveryItemName = mContext.getResources().getString(R.string.transition_delivery_item);
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, iv_common, transitionDeliveryItemName);
                    mContext.startActivity(intent, options.toBundle());
                }
                else
                {
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
