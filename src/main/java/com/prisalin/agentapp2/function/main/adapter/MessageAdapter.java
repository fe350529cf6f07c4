/*
 * Lists message records in a RecyclerView, showing each record's title, apply time and a type
 * label, and hands the record's id and content to a click listener. The list is filled through
 * addMessageRecords or replaced through setMessageRecords, and neither call notifies the
 * RecyclerView. setEmpty clears the list and refreshes at once. Binding reads straight from the
 * list, so the view needs a refresh after any other change.
 */
package com.prisalin.agentapp2.function.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.main.net.MessageRecordsRes;
import com.prisalin.modulemarketbase.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private List<MessageRecordsRes.Response.Data.ListBean> mListMessageRecords = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public MessageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends after the existing records; records already present are kept, and duplicates are
     * added as given.
     */
    public void addMessageRecords(List<MessageRecordsRes.Response.Data.ListBean> mListMessageRecords) {
        this.mListMessageRecords.addAll(mListMessageRecords);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(mListMessageRecords) ? 0 : mListMessageRecords.size();
    }

    public void setEmpty() {
        mListMessageRecords.clear();
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list itself, so later addMessageRecords or setEmpty calls also change
     * that list.
     */
    public void setMessageRecords(List<MessageRecordsRes.Response.Data.ListBean> mListMessageRecords) {
        this.mListMessageRecords = mListMessageRecords;
    }

    public void setOnItemListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MessageRecordsRes.Response.Data.ListBean msgBean = mListMessageRecords.get(position);
        holder.tvMessageTitle.setText(msgBean.getTitle());
        holder.tvMessageTime.setText(msgBean.getApplyTime());
        // Type 2 takes the message_type_tip string; every other type value falls back to
        // message_type_sys.
        holder.tvMessageType.setText(msgBean.getType() == 2 ? mContext.getString(R.string.message_type_tip) : mContext.getString(R.string.message_type_sys));
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // Whatever the listener's parameter name says, the first argument is the record
                // id, not the row position.
                mOnItemClickListener.onItemClick(msgBean.getId(), msgBean.getContent());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(itemView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMessageTitle;
        TextView tvMessageTime;
        TextView tvMessageType;

        public ViewHolder(View view) {
            super(view);
            tvMessageTitle = (TextView) view.findViewById(R.id.tv_item_message_title);
            tvMessageTime = (TextView) view.findViewById(R.id.tv_item_message_time);
            tvMessageType = (TextView) view.findViewById(R.id.tv_item_message_type);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position, String content);
    }
}
