/*
 * Shows a list of notice templates as cards in a RecyclerView and turns each card's actions into
 * calls on an OnItemListener. Rows arrive through setNoticeTemplateData, which replaces the
 * backing list, or addNoticeTemplateData, which appends to it. Neither refreshes the view, so the
 * caller must notify afterwards; setEmpty clears the list and refreshes. onBindViewHolder reads
 * each row's enable flag, review status and creator id to choose the status text, the background,
 * and which of the in-use, delete and edit actions show. The click lambdas are rebound on every
 * bind, so they always act on the row currently shown.
 */
package com.prisalin.agentapp2.function.sendsms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.SpanEditText;
import com.prisalin.agentapp2.function.sendsms.net.SearchTemplatesRes;
import com.prisalin.modulemarketbase.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知模版适配器
 */

public class NoticeTemplateAdapter extends RecyclerView.Adapter<NoticeTemplateAdapter.ViewHolder> {
    /**
     * Used to resolve strings and colors and to inflate item views; held for the adapter's whole
     * lifetime.
     */
    private Context mContext;
    /**
     * Backing rows. After setNoticeTemplateData this is the caller's own list object, so clearing
     * it in setEmpty also empties that list.
     */
    private List<SearchTemplatesRes.Response.DataBean.RowsBean> templateList = new ArrayList();
    private OnItemListener mOnItemListener;

    public NoticeTemplateAdapter(Context context) {
        mContext = context;
    }

    /**
     * Maps 0, 1 and 2 to the pick-up, visit and urging labels. Any other value, such as 5, keeps
     * the pick-up label that the string starts with.
     */
    private String getTemplateTypeName(int type) {
        String typeName = mContext.getString(R.string.template_type_pick_up);
        switch (type) {
            case 0:
                typeName = mContext.getString(R.string.template_type_pick_up);
                break;
            case 1:
                typeName = mContext.getString(R.string.template_type_visit);
                break;
            case 2:
                typeName = mContext.getString(R.string.template_type_urging);
                break;
            default:
                break;
        }
        return typeName;
    }

    /**
     * Appends in place without notifying RecyclerView; a null argument makes addAll throw.
     */
    public void addNoticeTemplateData(List<SearchTemplatesRes.Response.DataBean.RowsBean> list) {
        templateList.addAll(list);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(templateList) ? 0 : templateList.size();
    }

    public void setEmpty() {
        templateList.clear();
        notifyDataSetChanged();
    }

    /**
     * Stores the given reference rather than a copy and does not notify RecyclerView.
     */
    public void setNoticeTemplateData(List<SearchTemplatesRes.Response.DataBean.RowsBean> list) {
        templateList = list;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null row returns early, leaving the recycled card with whatever the previous bind set.
        final SearchTemplatesRes.Response.DataBean.RowsBean rowsBean = templateList.get(position);
        if (rowsBean == null) {
            return;
        }
        holder.tvTemplateType.setText(getTemplateTypeName(rowsBean.getTemplateType()));

        holder.tvTemplateTitle.setText(rowsBean.getTemplateTitle());
        String content = SpanEditText.subSpanString(rowsBean.getTemplateContent());
        holder.tvTemplateContent.setText(content);

        // 模版使用状态（1是  0否）
        int enable = rowsBean.getEnable();
        // 审核状态 0、3未审核 1审核失败 2审核通过
        int status = rowsBean.getStatus();
        // 创建者id -1平台创建
        int userId = rowsBean.getUserId();

        // An enabled template is the one in use. It gets the orange marker and a white background,
        // and all of its actions are hidden, whatever its status or creator.
        if (enable == 1) {
            // 当前模版
            holder.tvStatus.setText(mContext.getResources().getString(R.string.sms_current_template_inuse));
            holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange_f36));
            holder.tvTemplateEdit.setVisibility(View.GONE);
            holder.rlTemplateRoot.setBackgroundColor(mContext.getResources().getColor(R.color.white));

            holder.viewDivide.setVisibility(View.GONE);
            holder.tvInuse.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
        } else {
            // Clearing the marker is needed because a recycled holder may still carry the text
            // from an enabled row.
            holder.tvStatus.setText("");

            // For user-created cards, status 0 or 3 (not reviewed) and 1 (review failed) show the
            // divider, delete and edit but not in-use. Status 2 (approved) shows in-use and hides
            // edit. Other status values change nothing in this switch.
            switch (status) {
                case 0:
                case 3:
                    // 未审核
                    if (userId != -1) {
                        holder.viewDivide.setVisibility(View.VISIBLE);
                        holder.tvInuse.setVisibility(View.GONE);
                        holder.tvDelete.setVisibility(View.VISIBLE);
                        holder.rlTemplateRoot.setBackgroundResource(R.drawable.bg_msg_template_unaudited);
                        holder.tvTemplateEdit.setVisibility(View.VISIBLE);


                    } else {
                        holder.tvTemplateEdit.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // 审核通过
                    if (userId != -1) {
                        holder.viewDivide.setVisibility(View.VISIBLE);
                        holder.tvInuse.setVisibility(View.VISIBLE);
                        holder.tvDelete.setVisibility(View.VISIBLE);
                        holder.rlTemplateRoot.setBackgroundResource(R.drawable.bg_msg_template_audit_pass);
                    }
                    holder.tvTemplateEdit.setVisibility(View.GONE);
                    break;
                case 1:
                    // 审核失败，显示编辑按钮
                    if (userId != -1) {
                        holder.viewDivide.setVisibility(View.VISIBLE);
                        holder.tvInuse.setVisibility(View.GONE);
                        holder.tvDelete.setVisibility(View.VISIBLE);
                        holder.rlTemplateRoot.setBackgroundResource(R.drawable.bg_msg_template_audit_failure);
                        holder.tvTemplateEdit.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvTemplateEdit.setVisibility(View.GONE);
                    }


                    break;
                default:
                    break;
            }

            // Platform templates (creator id -1) are handled after the switch and override it. For
            // example, status 2 with userId -1 first only hides edit; then this block shows the
            // divider and in-use, hides delete and sets a white background. Platform templates can
            // therefore be put in use but never show delete.
            if (userId == -1) {
                holder.viewDivide.setVisibility(View.VISIBLE);
                holder.tvInuse.setVisibility(View.VISIBLE);
                holder.tvDelete.setVisibility(View.GONE);
                holder.rlTemplateRoot.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

        }
        // Each click is dropped if no listener has been set. In-use passes both the row id and its
        // template type.
        holder.tvInuse.setOnClickListener(v -> {
            if (null != mOnItemListener) {
                mOnItemListener.onInuse(rowsBean.getId(), rowsBean.getTemplateType());
            }
        });

        holder.tvDelete.setOnClickListener(v -> {
            if (null != mOnItemListener) {
                mOnItemListener.onDelete(rowsBean.getId());
            }
        });

        holder.tvTemplateEdit.setOnClickListener(v -> {
            if (null != mOnItemListener) {
                // Edit hands over the whole row object rather than only its id.
                mOnItemListener.onEdit(rowsBean);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent but not attached to it, because RecyclerView
        // adds item views itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notice_template, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemListener {

        void onInuse(int id, int tempType);

        void onDelete(int id);

        void onEdit(SearchTemplatesRes.Response.DataBean.RowsBean rowsBean);
    }

    /**
     * Looks up every child view once per inflated card, so binds do not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTemplateTitle;
        public TextView tvTemplateContent;
        public TextView tvTemplateType;
        public TextView tvStatus;
        public TextView tvTemplateEdit;
        public RelativeLayout rlTemplateRoot;

        public View viewDivide;
        public TextView tvInuse;
        public TextView tvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTemplateTitle = itemView.findViewById(R.id.tv_template_title);
            tvTemplateContent = itemView.findViewById(R.id.tv_template_content);
            tvTemplateEdit = itemView.findViewById(R.id.tv_msg_template_action_edit);
            tvStatus = itemView.findViewById(R.id.tv_status);
            rlTemplateRoot = itemView.findViewById(R.id.rl_template_content);
            tvTemplateType = itemView.findViewById(R.id.tv_msg_template_type);
            viewDivide = itemView.findViewById(R.id.view_divide_bottom);
            tvInuse = itemView.findViewById(R.id.tv_msg_template_action_inuse);
            tvDelete = itemView.findViewById(R.id.tv_msg_template_action_delete);
        }
    }
}
