/*
 * Lists SMS templates in swipe rows where a template's enable flag, review status and userId
 * decide which actions are shown, and handles those actions itself. "Set current" goes to
 * OnCurrentTemplateListener. Delete asks for confirmation and sends the request through
 * SendSmsNewNetManager with deleteTemplateTask, whose success is reported through
 * DeleteSuccessListener. Edit opens AddMsgTemplateActivity with the row's bean unless
 * setCloseSwipe has left editing off. Rows are replaced as a whole with setTemplateData or cleared
 * with setEmpty, and both listeners are called without a null check, so they need to be set before
 * rows are used.
 */
package com.prisalin.agentapp2.function.sendsms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daimajia.swipe.SwipeLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.SpanEditText;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.prisalin.agentapp2.function.sendsms.activity.AddMsgTemplateActivity;
import com.prisalin.agentapp2.function.sendsms.callback.DeleteSuccessListener;
import com.prisalin.agentapp2.function.sendsms.callback.OnCurrentTemplateListener;
import com.prisalin.agentapp2.function.sendsms.net.DeleteTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.DeleteTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.SearchTemplatesRes;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

//短信模板adapter
public class MsgTemplateAdapter extends BaseSwipeAdapter {

    /**
     * One list instance for the adapter's whole life; setTemplateData and setEmpty change its
     * contents in place.
     */
    private List<SearchTemplatesRes.Response.DataBean.RowsBean> templateList = new ArrayList<>();

    private LayoutInflater mInflater;
    private Context mContext;
    private DeleteSuccessListener deleteSuccessListener;

    //1代表不可以编辑，其它代表可以编辑
    private int flagCloseSwipe = 1;
    /**
     * Receives the template id and template type when "set current" is tapped on an eligible row.
     */
    private OnCurrentTemplateListener templateListener;

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // BaseSwipeAdapter uses this id to find the SwipeLayout inside each row, so it must match
        // the id in item_send_msg_template.
        return R.id.swipelayout;
    }

    public void setEmpty() {
        templateList.clear();
        notifyDataSetChanged();
    }

    public MsgTemplateAdapter(Context mContext, LayoutInflater mInflater) {
        this.mContext = mContext;
        this.mInflater = mInflater;
    }

    //重置方式
    public void setTemplateData(List<SearchTemplatesRes.Response.DataBean.RowsBean> list) {
        // Clear before addAll makes this a full replacement: an empty list empties the adapter,
        // and a null list makes ArrayList.addAll throw NullPointerException.
        templateList.clear();
        templateList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Inflates the row without attaching it to the parent; fillValues binds the data
        // afterwards.
        return mInflater.inflate(R.layout.item_send_msg_template, parent, false);
    }

    @Override
    public void fillValues(int position, View convertView) {
        RelativeLayout rl_template_content = (RelativeLayout) convertView.findViewById(R.id.rl_template_content);
        TextView tv_template_title = (TextView) convertView.findViewById(R.id.tv_template_title);
        TextView tv_template_content = (TextView) convertView.findViewById(R.id.tv_template_content);
        TextView tv_msg_template_action_edit = (TextView) convertView.findViewById(R.id.tv_msg_template_action_edit);
        TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
        final SwipeLayout swipeLayout = (SwipeLayout) convertView
                .findViewById(R.id.swipelayout);
        TextView mTvTemplateDelete = (TextView) convertView.findViewById(R.id.tv_template_delete);
        RelativeLayout mRlTemplateContent = (RelativeLayout) convertView.findViewById(R.id.rl_template_content);
        TextView mTvMsgTemplateType = (TextView) convertView.findViewById(R.id.tv_msg_template_type);
        View mViewDivideBottom = (View) convertView.findViewById(R.id.view_divide_bottom);
        TextView mTvMsgTemplateActionInuse = (TextView) convertView.findViewById(R.id.tv_msg_template_action_inuse);
        TextView mTvMsgTemplateActionDelete = (TextView) convertView.findViewById(R.id.tv_msg_template_action_delete);

        // Returns before any view is bound when there are no rows.
        if (ListUtils.isEmpty(templateList)) {
            return;
        }
        SearchTemplatesRes.Response.DataBean.RowsBean templateBean = templateList.get(position);
        if (templateBean == null) return;
        // Type 0, 1 and 2 map to the pick-up, visit and urging labels; any other value falls back
        // to the pick-up label in getTemplateTypeName.
        mTvMsgTemplateType.setText(getTemplateTypeName(templateBean.getTemplateType()));

        String title = templateBean.getTemplateTitle();
        String content = templateBean.getTemplateContent();

        tv_template_title.setText(title);

        tv_template_content.setText(SpanEditText.subSpanString(content));

        // Swiping is turned off for every row, so only the action buttons set up below act on a
        // template.
        swipeLayout.setClickToClose(true);
        //取消侧滑功能
        swipeLayout.setSwipeEnabled(false);
        //取值
        int enable = templateBean.getEnable();
        // Read into locals once per bind, so the click lambdas below judge the row by the values
        // it had when bound.
        int status = templateBean.getStatus();
        int userId = templateBean.getUserId();
        // An enable value of 1 marks the current template: it shows the in-use label, hides every
        // action and uses a plain white background.
        if (enable == 1) {   //当前
            tv_status.setText(mContext.getResources().getString(R.string.sms_current_template_inuse));
            tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange_f36));
            tv_msg_template_action_edit.setVisibility(View.GONE);
            mRlTemplateContent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            mViewDivideBottom.setVisibility(View.GONE);
            mTvMsgTemplateActionInuse.setVisibility(View.GONE);
            mTvMsgTemplateActionDelete.setVisibility(View.GONE);
        } else {  //启用，弃用
            tv_status.setText("");
            // Status 1 (review failed) gets edit and delete, status 2 (approved) gets set-current
            // and delete, and statuses 0 and 3 get edit and delete, each with its own background.
            // Any other status falls through with no change to the action views.
            switch (status) {
                case 1:
                    if (userId != -1) {
                        mViewDivideBottom.setVisibility(View.VISIBLE);
                        mTvMsgTemplateActionInuse.setVisibility(View.GONE);
                        mTvMsgTemplateActionDelete.setVisibility(View.VISIBLE);
                        mRlTemplateContent.setBackgroundResource(R.drawable.bg_msg_template_audit_failure);
                        tv_msg_template_action_edit.setVisibility(View.VISIBLE);
                    } else {
                        tv_msg_template_action_edit.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (userId != -1) {
                        mViewDivideBottom.setVisibility(View.VISIBLE);
                        mTvMsgTemplateActionInuse.setVisibility(View.VISIBLE);
                        mTvMsgTemplateActionDelete.setVisibility(View.VISIBLE);
                        mRlTemplateContent.setBackgroundResource(R.drawable.bg_msg_template_audit_pass);
                    }
                    tv_msg_template_action_edit.setVisibility(View.GONE);
                    break;
                case 0:
                case 3:
                    if (userId != -1) {
                        mViewDivideBottom.setVisibility(View.VISIBLE);
                        mTvMsgTemplateActionInuse.setVisibility(View.GONE);
                        mTvMsgTemplateActionDelete.setVisibility(View.VISIBLE);
                        mRlTemplateContent.setBackgroundResource(R.drawable.bg_msg_template_unaudited);
                        tv_msg_template_action_edit.setVisibility(View.VISIBLE);
                    } else {
                        tv_msg_template_action_edit.setVisibility(View.GONE);
                    }
                    break;
            }
            // A userId of -1 overrides the switch: set-current is shown, delete is hidden and the
            // background is white. The switch has already hidden edit for these rows.
            if (userId == -1) {
                mViewDivideBottom.setVisibility(View.VISIBLE);
                mTvMsgTemplateActionInuse.setVisibility(View.VISIBLE);
                mTvMsgTemplateActionDelete.setVisibility(View.GONE);
                mRlTemplateContent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }

        // Checks agentId rather than userId against -1. It then refuses status 0 and status 1 with
        // a toast, and refuses a template that is already current. Otherwise it passes the id and
        // the template type to templateListener.
        mTvMsgTemplateActionInuse.setOnClickListener(view -> {
            int id = templateBean.getId();
            int userId1 = templateBean.getAgentId();
            if (userId1 == -1) {
                return;
            }
            if (status == 0 || status == 1) {
                //未审核或者审核不通过的
                UIUtils.showToastSafe(status == 0 ? "未审核" : "审核不通过");
                return;
            }
            if (enable == 1) {
                UIUtils.showToastSafe("当前模版已启用");
            } else {
                templateListener.setTemplate(id, templateBean.getTemplateType());
            }
        });

        // The template in use cannot be deleted; any other row asks for confirmation first.
        mTvMsgTemplateActionDelete.setOnClickListener(view -> {
            if (enable == 1) {
                UIUtils.showToastSafe("使用中的模版不可以删除");
                return;
            }
            confirmDeleteSmsDialog(templateBean.getId());
        });

        // The template in use cannot be edited. With flagCloseSwipe at its default of 1, the tap
        // only shows a toast. Any other value opens the editor with the row bean under
        // "template_content", started without a result, so the adapter does not reload afterwards.
        tv_msg_template_action_edit.setOnClickListener(view -> {
            if (enable == 1) {
                UIUtils.showToastSafe("使用中的模版不可以修改");
                return;
            }
            if (flagCloseSwipe == 1) {
                UIUtils.showToastSafe(mContext.getString(R.string.no_edit_voice_template));
            } else {
                Intent intent = new Intent(mContext, AddMsgTemplateActivity.class);
                intent.putExtra("template_content", templateBean);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * 设置模版是否可以编辑
     *
     * @param isClose 1不可以编辑，其它可以编辑
     */
    public void setCloseSwipe(int isClose) {
        // Only the edit button reads this flag; swiping stays disabled in fillValues whatever
        // value is set.
        flagCloseSwipe = isClose;
    }

    /**
     * 获取模版类型
     *
     * @param type
     * @return 模版类型
     */
    private String getTemplateTypeName(int type) {
        String name = mContext.getString(R.string.template_type_pick_up);
        if (type == 0) {
            name = mContext.getString(R.string.template_type_pick_up);
        } else if (type == 1) {
            name = mContext.getString(R.string.template_type_visit);
        } else if (type == 2) {
            name = mContext.getString(R.string.template_type_urging);
        }
        return name;
    }

    /**
     * ##确认删除短信模版
     */
    private void confirmDeleteSmsDialog(int id) {
        // The positive button dismisses the dialog and then sends the delete request for the id.
        // The adapter removes no row itself and reports success only through
        // deleteSuccessListener.
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setMessage("是否确认删除此模板");
        dialog.setPositiveButton("确认删除", view -> {
            dialog.dismiss();
            SendSmsNewNetManager.deleteTemplate(deleteTemplateTask, id);
        });
        dialog.setNegativeButton("取消", view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * ##删除服务器上的短信模版
     */
    private HttpTask deleteTemplateTask = new HttpTask<DeleteTemplateReq, DeleteTemplateRes>(mContext) {
        // A null body toasts "暂无数据" and a false result toasts the server message, or "接口异常" when
        // that message is empty. Only a true result shows "删除成功" and calls
        // deleteSuccessListener.onSuccess.
        @Override
        public void onTrueMsg(DeleteTemplateReq req, DeleteTemplateRes res) {

            DeleteTemplateRes.Response body = res.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            boolean result = body.isResult();
            if (!result) {
                String message = body.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }
            UIUtils.showToastSafe("删除成功");
            deleteSuccessListener.onSuccess();

        }
    };


    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public int getCount() {
        // Reports 0 rows whenever ListUtils.isEmpty judges the list empty, otherwise its size.
        return ListUtils.isEmpty(templateList) ? 0 : templateList.size();
    }

    @Override
    public SearchTemplatesRes.Response.DataBean.RowsBean getItem(int position) {
        return templateList.get(position);
    }

    //设置当前模版，通知外界更新列表
    public void setCurrentTemplateListener(OnCurrentTemplateListener templateListener) {
        // The lambda set up in fillValues calls this listener when set-current passes its checks,
        // for example on an approved row that is not already current.
        this.templateListener = templateListener;
    }

    public void setDeleteListener(DeleteSuccessListener deleteSuccessListener) {
        this.deleteSuccessListener = deleteSuccessListener;
    }
}
