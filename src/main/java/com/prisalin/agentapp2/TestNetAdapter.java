/*
 * RecyclerView adapter listing network lines: each row shows a bean's IP, a one-based "线路N" label,
 * a delay view measuring that IP, and a selection mark. The mark depends on three fields, the
 * selected position, a hidden flag and a cleared flag, which onBindViewHolder reads on every bind.
 * The setters that change the position or clear the selection call notifyDataSetChanged so rows
 * redraw. Row clicks go to an optional listener with the holder's current adapter position.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.loginmodule.bean.TestNetBean;
import com.prisalin.loginmodule.ui.R;
import com.prisalin.loginmodule.widget.DelayTextview;

import java.util.ArrayList;
import java.util.List;

public class TestNetAdapter extends RecyclerView.Adapter {

    private List<TestNetBean> beans;
    /**
     * Defaults to 0, so the first row shows as selected until another position is set or the
     * selection is cleared.
     */
    int selectedPosition;
    private boolean selectionHidden;
    private Context context;
    OnItemClickListener itemClickListener;
    private boolean selectionCleared = false;

    public TestNetAdapter(Context context) {
        this.context = context;
        this.beans = new ArrayList<>();
    }

    /**
     * Replaces the contents of the adapter's own list rather than keeping the caller's reference;
     * a null argument makes addAll throw.
     */
    public void setTestNetBeans(List<TestNetBean> netBeans) {
        if (beans != null) {
            beans.clear();
            beans.addAll(netBeans);
            notifyDataSetChanged();
        }
    }

    /**
     * Also resets the cleared flag, so a selection made after clearSelection becomes visible
     * again.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        selectionCleared = false;
        notifyDataSetChanged();
    }

    /**
     * Does not notify; visible rows change only when they are next bound.
     */
    public void setSelectionHidden(boolean hidden) {
        selectionHidden = hidden;
    }

    public void clearSelection() {
        selectionCleared = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        TestNetBean testNetBean = beans.get(position);
        ((TestNetViewHolder) holder).ipText.setText(testNetBean.getIp());
        // Example: with selectedPosition 2, not cleared and not hidden, only row 2 shows the mark;
        // hidden or cleared hides it on every row.
        if (!selectionHidden) {
            if (selectionCleared || selectedPosition != position) {
                ((TestNetViewHolder) holder).selectImage.setVisibility(View.INVISIBLE);
            } else {
                ((TestNetViewHolder) holder).selectImage.setVisibility(View.VISIBLE);
            }
        } else ((TestNetViewHolder) holder).selectImage.setVisibility(View.INVISIBLE);

        ((TestNetViewHolder) holder).speedView.measureDelay(testNetBean.getIp());
        ((TestNetViewHolder) holder).nameText.setText(String.format("线路%s", (position + 1)));
        ((TestNetViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, TestNetAdapter.class);
                if (itemClickListener != null) {
                    // getAdapterPosition reflects the row's current place after inserts or moves,
                    // unlike the captured position, and can be RecyclerView.NO_POSITION.
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.login_item_test_net2, parent, false);
        return new TestNetViewHolder(view);
    }

    public class TestNetViewHolder extends RecyclerView.ViewHolder {

        public TextView ipText;

        public DelayTextview speedView;

        public TextView nameText;

        private ImageView selectImage;

        public RelativeLayout itemLayout;


        public TestNetViewHolder(View itemView) {
            super(itemView);
            ipText = itemView.findViewById(R.id.tv_ip);
            speedView = itemView.findViewById(R.id.speed);
            nameText = itemView.findViewById(R.id.tv_name);
            selectImage = itemView.findViewById(R.id.select_image);
            itemLayout = itemView.findViewById(R.id.rl_item_net);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setLitener(OnItemClickListener litener) {
        itemClickListener = litener;
    }
}
