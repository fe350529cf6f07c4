/*
 * RecyclerView adapter for a list of message strings, drawn with the message_item_layout row. The
 * first three rows get a lighter text colour than the rest. A string that contains "express" is
 * treated as a company code: it is shown as the mapped company name plus a suffix, together with
 * an icon. Any other string is shown as it is, with the icon hidden. The constructor loads the
 * express and company arrays once, and onBindViewHolder uses them for every row.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.CollectionUtils;

import java.util.Arrays;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    /**
     * Held by reference. The adapter does not copy it, so size and contents come from the caller's
     * list as it stands at bind time.
     */
    private List<String> items; // 数据列表
    /**
     * Parallel to companyNames: a code at index i in this list maps to companyNames[i].
     */
    List<String> expressNameList;
    String[] companyNames;
    // 自定义ViewHolder
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        ImageView iconView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            iconView = itemView.findViewById(R.id.icon);
        }
    }

    // 构造函数，传入数据列表
    public MessageAdapter(List<String> items, Context context) {
        this.items = items;
        expressNameList = Arrays.asList(context.getResources().getStringArray(R.array.express));
        companyNames = context.getResources().getStringArray(R.array.company);

    }

    // 创建ViewHolder
    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_item_layout, parent, false);
        return new MessageViewHolder(v);
    }

    // 绑定数据到ViewHolder
    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {

        // Rows 0, 1 and 2 use #656565 and every later row uses #252525. Both branches set a colour
        // because rows are recycled.
        if (position < 3) {
            holder.contentView.setTextColor(Color.parseColor("#656565"));
        } else {
            holder.contentView.setTextColor(Color.parseColor("#252525"));
        }

        // This is a substring test, but the lookup below needs an exact match. A string that
        // contains "express" but is not in the list still takes this branch and is shown with an
        // empty company name, that is, only the suffix.
        if (items.get(position).contains("express")) {
            String company = "";
            if (!CollectionUtils.isEmpty(expressNameList)) {
                // Same code-to-name mapping by position as in the other adapters: -1 or an index
                // outside companyNames leaves the company empty.
                int i = expressNameList.indexOf(items.get(position));
                if (i < 0 || i >= companyNames.length) {
                    company = "";
                } else {
                    company = companyNames[i];
                }
            }
            holder.iconView.setVisibility(View.VISIBLE);
            holder.contentView.setText(company + "快递");

            // The icon is looked up from the raw item string against the company_icon array
            // through ResourceUtils.
            holder.iconView.setImageResource(ResourceUtils.getIconId(items.get(position), R.array.company_icon));

        }else {
            // The icon is hidden explicitly so that a recycled row that earlier showed an express
            // icon does not keep it.
            holder.iconView.setVisibility(View.GONE);
            holder.contentView.setText(items.get(position));
        }
    }

    // 返回数据列表大小
    @Override
    public int getItemCount() {
        return items.size();
    }


}
