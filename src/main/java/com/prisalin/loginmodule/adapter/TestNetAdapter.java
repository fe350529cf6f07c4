/*
 * Lists network lines in a RecyclerView, each row showing the line's IP, a numbered label, and a
 * DelayTextview that starts a test for that IP on every bind. A check image marks the row at
 * selectPosition unless auto-ping mode is on, in which case no row is marked. setData,
 * setSelectPosition and showIp rebind all rows. A row tap reports the holder's current adapter
 * position to the listener set through setLitener.
 */
package com.prisalin.loginmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.loginmodule.bean.TestNetBean;
import com.prisalin.loginmodule.ui.R;
import com.prisalin.loginmodule.widget.DelayTextview;

import java.util.ArrayList;
import java.util.List;

public class TestNetAdapter extends RecyclerView.Adapter {

    private Context mcontext;
    private List<TestNetBean> mData;
    private boolean mAutoPingIp;
    private boolean isShowIp = false;
    /**
     * Index of the row that gets the check image; an int defaults to 0, so the first row is marked
     * until setSelectPosition is called.
     */
    int selectPosition;

    public TestNetAdapter(Context mcontext) {
        this.mcontext = mcontext;
        mData = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final TestNetBean bean = mData.get(position);

        MyHolder myHolder = (MyHolder) holder;
        myHolder.tv_ip.setText(bean.getIp());


        // With auto-ping off, only the selected row shows the check image; with it on, every row
        // hides it. INVISIBLE keeps the image's space, so row layouts don't shift between states.
        if (!mAutoPingIp) {
            if (selectPosition == position) {
                myHolder.select.setVisibility(View.VISIBLE);

            } else {
                myHolder.select.setVisibility(View.INVISIBLE);
            }
        } else {
            myHolder.select.setVisibility(View.INVISIBLE);
        }
        // Runs on every bind, so scrolling and each notifyDataSetChanged call startTestNet again
        // for the visible rows.
        myHolder.tv_delay.startTestNet(bean.getIp());
        // The label number is position + 1, so row 0 shows 线路1.
        myHolder.tv_name.setText(String.format("线路%s", position + 1));
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, TestNetAdapter.class);
                if (mListener != null) {
                    // Reads the position at click time, not the bound one, so it stays right if
                    // rows moved after binding; RecyclerView gives NO_POSITION (-1) while a
                    // refresh is pending.
                    mListener.clickIndex(holder.getAdapterPosition());
                }
                MethodInfo.onClickEventEnd();
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.login_item_test_net2, viewGroup, false);
        MyHolder recvViewHolder = new MyHolder(view);


        return recvViewHolder;
    }


    /**
     * Copies the given items into the adapter's own list, replacing all earlier rows; the caller's
     * list object is not kept, and a null argument throws NullPointerException from addAll.
     */
    public void setData(List<TestNetBean> mData) {
        if (this.mData != null) {
            this.mData.clear();
            this.mData.addAll(mData);
            notifyDataSetChanged();
        }
    }

    /**
     * Doesn't rebind rows; the new mode appears on the next bind, for example after setData or
     * setSelectPosition.
     */
    public void setmAutoPingIp(boolean autoPingIp) {

        mAutoPingIp = autoPingIp;
    }


    public void showIp() {
        isShowIp = true;
        notifyDataSetChanged();
    }

    /**
     * Triggers a full rebind, which also restarts the delay test in every visible row.
     */
    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    //重写ViewHolder


    public class MyHolder extends RecyclerView.ViewHolder {

        public TextView tv_name, tv_ip;
        public DelayTextview tv_delay;
        private ImageView select;
        public RelativeLayout rl_item_net;

        public MyHolder(View itemView) {
            super(itemView);
            //绑定布局文件的组件
            tv_ip = (TextView) itemView.findViewById(R.id.tv_ip);
            tv_delay = (DelayTextview) itemView.findViewById(R.id.speed);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            select = itemView.findViewById(R.id.select_image);
            rl_item_net = itemView.findViewById(R.id.rl_item_net);

        }

    }

    OnClickLineListener mListener;

    public interface OnClickLineListener {
        void clickIndex(int position);
    }

    public void setLitener(OnClickLineListener litener) {
        this.mListener = litener;
    }

}
