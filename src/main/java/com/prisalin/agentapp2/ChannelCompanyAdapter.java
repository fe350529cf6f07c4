/*
 * Shows a list of company icons with checkboxes in which a single row is selected at a time. The
 * selection is held twice, in selectedIndex and in the selected flag of the matching
 * ChannelCompanyBean, and the click handlers keep the two in step. Tapping a row's icon or
 * checkbox moves the selection and redraws every row through notifyDataSetChanged. While disabled
 * is true, unselected icons are dimmed, checkboxes are disabled and touches on the row are
 * consumed.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.common.bean.ChannelCompanyBean;

import java.util.ArrayList;
import java.util.List;

public class ChannelCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Its length sets the item count, and the company names and channelBeans are indexed by the
     * same position.
     */
    private int[] iconResIds;
    private String[] companyNames;
    private String[] expressNames;
    private List<ChannelCompanyBean> channelBeans;
    /**
     * Starts at 0, so the first company is selected when the adapter is created.
     */
    private int selectedIndex = 0;
    private boolean disabled = false;

    public ChannelCompanyAdapter(Context context) {
        this.context = context;
        iconResIds = ResourceUtils.getResourceIds(context, R.array.company_icon);
        companyNames = context.getResources().getStringArray(R.array.company);
        expressNames = context.getResources().getStringArray(R.array.express);
        if (channelBeans == null) {
            channelBeans = new ArrayList<>();
        }
        channelBeans.clear();
        // One bean per icon, marked selected only at selectedIndex, so the beans and selectedIndex
        // agree from the start.
        for (int index = 0; index < iconResIds.length; index++) {
            ChannelCompanyBean channelBean = new ChannelCompanyBean();
            channelBean.setDrawable(iconResIds[index]);
            if (index == selectedIndex) {
                channelBean.setSelected(true);
            } else {
                channelBean.setSelected(false);
            }
            channelBeans.add(channelBean);
        }
    }

    @Override
    public int getItemCount() {
        return iconResIds.length;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChannelViewHolder) {
            ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
            viewHolder.bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recyclerview, parent, false);
        return new ChannelViewHolder(itemView);
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout moreScanLayout;
        private ImageView scanIcon;
        private CheckBox scanCheckBox;
        private TextView expressNameText;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            moreScanLayout = (RelativeLayout) itemView.findViewById(R.id.rl_moreScan);
            scanIcon = (ImageView) itemView.findViewById(R.id.iv_scan);
            scanCheckBox = (CheckBox) itemView.findViewById(R.id.ck_scan);
            expressNameText = (TextView) itemView.findViewById(R.id.tv_express_name);
        }

        /**
         * Each bound position gets its own listener that captures that position. Example: with row
         * 0 selected, tapping row 3 clears bean 0, sets selectedIndex to 3 and marks bean 3;
         * notifyDataSetChanged then redraws row 0 with its checkbox unchecked.
         */
        private View.OnClickListener createClickListener(int position) {
            return new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The enter and end calls bracket the handler body for the instrumentation
                    // library, and the click is reported to analytics last.
                    MethodInfo.onClickEventEnter(v, ChannelCompanyAdapter.class);
                    channelBeans.get(selectedIndex).setSelected(false);
                    selectedIndex = position;
                    channelBeans.get(selectedIndex).setSelected(true);
                    notifyDataSetChanged();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
        }

        public void bind(int position) {
            // Rows past the end of the icon, bean or company-name arrays return early and keep
            // whatever their recycled views last showed, so arrays of unequal length do not throw.
            if (position >= iconResIds.length || position >= channelBeans.size() || position >= companyNames.length) {
                return;
            }
            scanIcon.setImageResource(iconResIds[position]);
            scanCheckBox.setChecked(channelBeans.get(position).isSelected());
            expressNameText.setText(companyNames[position]);
            scanCheckBox.setOnClickListener(createClickListener(position));
            // The checkbox is set again from selectedIndex, overriding the bean-based value above;
            // the two agree as long as clicks update them together.
            if (position == selectedIndex) {
                scanCheckBox.setChecked(true);
                scanIcon.setAlpha(1.0f);
            } else {
                scanCheckBox.setChecked(false);
                scanIcon.setAlpha(disabled ? 0.5f : 1.0f);
            }
            scanCheckBox.setEnabled(!disabled);
            scanIcon.setOnClickListener(createClickListener(position));
            scanIcon.setClickable(!disabled);
            // Swallow touches on the whole row while disabled
            moreScanLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return disabled;
                }
            });
        }
    }
}
