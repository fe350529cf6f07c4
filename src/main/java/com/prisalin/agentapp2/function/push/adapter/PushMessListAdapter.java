/*
 * Binds stored push messages to swipeable list rows, showing title and content in black while
 * unread and gray once read. Tapping the front layout calls c on the ef instance with the message
 * id, then opens NotificationDetailsActivity with the message fields as extras. Tapping the back
 * layout calls a with the id, and the row is dropped only when that returns true.
 */
package com.prisalin.agentapp2.function.push.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fanrunqi.swipelayoutlibrary.SwipeLayout;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ef;
import com.prisalin.agentapp2.PushModel;
import com.prisalin.agentapp2.function.push.activity.NotificationDetailsActivity;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * @Description 推送信息列表适配器
 */
public class PushMessListAdapter extends MyBaseAdapter<PushModel> {
    private ef pushInformationService;
    private Activity activity;

    public PushMessListAdapter(Context context) {
        super(context);
        // The cast means the adapter must be built with an Activity; any other Context throws
        // ClassCastException here.
        this.activity = (Activity) context;
        pushInformationService = new ef();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_message_list;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        //滑动父布局
        final SwipeLayout swipeLayout = convertView.findViewById(R.id.swipelayout);
        //前布局布局
        LinearLayout mFront = convertView.findViewById(R.id.ll_front);
        //后布局布局
        LinearLayout mBack = convertView.findViewById(R.id.ll_delete);

        TextView tvType = convertView.findViewById(R.id.tv_title);
        TextView tvContent = convertView.findViewById(R.id.tv_content);

        tvType.setText(mList.get(position).getTitle());
        tvContent.setText(mList.get(position).getContent());

        // Only an isread of 0 counts as unread; any other value, such as 1 or 2, picks the gray
        // color.
        tvType.setTextColor(mContext.getResources().getColor(mList.get(position).getIsread()==0?R.color.text_black:R.color.text_gray));
        tvContent.setTextColor(mContext.getResources().getColor(mList.get(position).getIsread()==0?R.color.text_black:R.color.text_gray));

        //默认关闭
        SwipeLayout.a(swipeLayout);

        mFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v,PushMessListAdapter.class);
                // This call runs before the Intent is built, so it has already happened even if
                // starting the activity afterwards throws.
                pushInformationService.c(mList.get(position).getMsgID());
                Intent intent = new Intent();
                intent.setClass(mContext, NotificationDetailsActivity.class);
                // The extras are read at click time through the captured position, so they reflect
                // whatever item sits there when the row is tapped.
                intent.putExtra("MsgID",mList.get(position).getMsgID());
                intent.putExtra("messType",mList.get(position).getType());
                intent.putExtra("title",mList.get(position).getTitle());
                intent.putExtra("content",mList.get(position).getContent());
                intent.putExtra("url",mList.get(position).getUrl());
                activity.startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v,PushMessListAdapter.class);
                if (pushInformationService.a(getItem(position).getMsgID())){
                    // After the removal, notifyDataSetChanged rebinds the visible rows, which
                    // gives every listener a fresh position. Without it, rows below would keep
                    // positions one too high.
                    mList.remove(position);
                    notifyDataSetChanged();
                    SwipeLayout.b(swipeLayout);
                }else {
                    UIUtils.showToastSafe("删除失败,请重试!");
                }
                MethodInfo.onClickEventEnd();
            }
        });
        return convertView;
    }

}
