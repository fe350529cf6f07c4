/*
 * List adapter for send-list title rows, built on BaseSimpleAdapter. It supplies the row layout
 * and a view holder. setData copies the incoming items into the adapter's own list before handing
 * that list to the base adapter. The holder looks up the number and status text views once, when
 * it is created.
 */
package com.prisalin.agentapp2.send;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prisalin.agentapp2.BaseItemViewHolder;
import com.prisalin.agentapp2.BaseSimpleAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.send.net.SendListNewRes;

import java.util.ArrayList;
import java.util.List;

public class SendNewsAdapter extends BaseSimpleAdapter<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> {
    private Context context;

    private List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> dataItems = new ArrayList<>();
    private List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders> orders = new ArrayList<>();

    public SendNewsAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public BaseItemViewHolder createViewHolder(Context context, View itemView) {
        // Each row view is wrapped in a NewsItemViewHolder.
        return new NewsItemViewHolder(context, itemView);
    }

    class NewsItemViewHolder extends BaseItemViewHolder<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> {

        private TextView numView;
        private TextView statusView;

        public NewsItemViewHolder(Context context, View view) {
            super(context, view);
            // The views are found once per holder rather than on every bind.
            numView = (TextView) view.findViewById(R.id.tv_num);
            statusView = (TextView) view.findViewById(R.id.tv_status);

        }

        @Override
        public void bind(SendListNewRes.Response.DataBean.InnelData.DataBeanObject showSections, int position) {
        }
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.send_list_news_title_items_item;
    }

    public void setData(List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> tobeCollectOrder, String mNextCyModuleFlag) {
        // Null input returns early and leaves the previously shown items in place, while an empty
        // list clears them.
        if (tobeCollectOrder == null) {
            return;
        }
        // dataItems is reused on every call, so it is cleared before the new items are copied in.
        dataItems.clear();
        for (SendListNewRes.Response.DataBean.InnelData.DataBeanObject dataBeanObject : tobeCollectOrder) {
            dataItems.add(dataBeanObject);
        }
        // Resolves to the base class's single-argument setData and passes it the copied list.
        setData(dataItems);
    }
}
