/*
 * Shows voice templates as read-only rows: the title, the content passed through
 * SpanEditText.subSpanVoiceString, and an in-use marker for the enabled template. The inflated
 * item layout also contains swipe, action and type views, and every bind hides or disables them,
 * so the rows offer no actions. Data comes only from setTemplateData, which stores the list
 * reference without refreshing the view.
 */
package com.prisalin.agentapp2.function.sendsms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.SpanEditText;
import com.prisalin.agentapp2.function.sendsms.net.SearchTemplatesRes;
import com.prisalin.modulemarketbase.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.ContentHolder> {

    private Context mContext;
    private List<SearchTemplatesRes.Response.DataBean.RowsBean> templateList = new ArrayList();


    public VoiceAdapter(Context context) {
        mContext = context;
    }

    private int flagCloseSwipe = 0;

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(templateList) ? 0 : templateList.size();
    }


    public void setCloseSwipe(int closeSwipe) {
        flagCloseSwipe = closeSwipe;
    }

    /**
     * Keeps the caller's reference and does not notify RecyclerView, so the caller must trigger a
     * refresh. onBindViewHolder dereferences each row, so the list must not contain null entries.
     */
    public void setTemplateData(List<SearchTemplatesRes.Response.DataBean.RowsBean> list) {
        templateList = list;
    }

    @Override
    public void onBindViewHolder(ContentHolder holder, int position) {
        final SearchTemplatesRes.Response.DataBean.RowsBean rowsBean = templateList.get(position);
        String temTitle = rowsBean.getTemplateTitle();
        String temContent = rowsBean.getTemplateContent();

        // Clearing the marker for rows that are not enabled is needed because a recycled holder
        // may still show it from an enabled row.
        if (rowsBean.getEnable() == 1) {
            // 当前模版
            holder.tv_status.setText(mContext.getResources().getString(R.string.sms_current_template_inuse));
            holder.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange_f36));
        } else {
            holder.tv_status.setText("");
        }

        holder.tv_template_title.setText(temTitle);


        holder.tv_template_content.setText(SpanEditText.subSpanVoiceString(temContent));

        //此处需要重置
        holder.swipelayout.setClickToClose(true);
        // Swipe is switched off on every bind, so a recycled row can never be opened to reveal its
        // actions.
        holder.swipelayout.setSwipeEnabled(false);

        // The action views are reset to GONE on each bind rather than only once when the holder is
        // created.
        holder.viewDivide.setVisibility(View.GONE);
        holder.tvSmsInuse.setVisibility(View.GONE);
        holder.tvSmsDelete.setVisibility(View.GONE);

        holder.tvTemplateType.setVisibility(View.GONE);
    }

    @Override
    public ContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent but not attached to it; RecyclerView adds it
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_send_msg_template, parent, false);
        return new ContentHolder(view);
    }

    /**
     * Caches the child views of the item layout, including the ones this adapter only ever hides.
     */
    class ContentHolder extends RecyclerView.ViewHolder {
        private TextView tv_template_title;
        private TextView tv_template_content;
        private TextView tv_status;
        private TextView tvTemplateType;
        private SwipeLayout swipelayout;

        private View viewDivide;
        private TextView tvSmsInuse;
        private TextView tvSmsDelete;

        public ContentHolder(View view) {
            super(view);
            tv_template_title = view.findViewById(R.id.tv_template_title);
            tv_template_content = view.findViewById(R.id.tv_template_content);
            tv_status = view.findViewById(R.id.tv_status);
            tvTemplateType = view.findViewById(R.id.tv_msg_template_type);
            swipelayout = view.findViewById(R.id.swipelayout);

            viewDivide = view.findViewById(R.id.view_divide_bottom);
            tvSmsInuse = view.findViewById(R.id.tv_msg_template_action_inuse);
            tvSmsDelete = view.findViewById(R.id.tv_msg_template_action_delete);
        }
    }
}
