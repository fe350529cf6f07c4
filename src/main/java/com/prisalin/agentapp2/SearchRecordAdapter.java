/*
 * Drives a RecyclerView of search-history chips that starts collapsed: with more than four
 * records, only the first four show, followed by a "moreRecord" sentinel row drawn as a more
 * button. Tapping the sentinel sets expanded and refills displayRecords with every record.
 * expanded stays set for later updateRecords calls. Tapping any other chip hands its text to the
 * listener registered through setOnCurrentListener.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：搜索记录列表
 */
public class SearchRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Full history from the last updateRecords; displayRecords is the collapsed or expanded view
     * of it that the list actually binds.
     */
    private List<String> allRecords = new ArrayList<>();

    private List<String> displayRecords = new ArrayList<>();

    private LayoutInflater inflater;

    private int itemLimit = 0;

    private OnRecordClickListener recordListener = null;

    /**
     * Once true, updateRecords copies all records instead of collapsing; no method here sets it
     * back to false.
     */
    private boolean expanded = false;

    public SearchRecordAdapter(Context context,LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot rather than the record when rows shift.
        return position;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(displayRecords) ? 0 : displayRecords.size();
    }

    public void updateRecords(List<String> list) {
        if (!CollectionUtils.isEmpty(allRecords)){
            allRecords.clear();
            displayRecords.clear();
        }
        allRecords.addAll(list);
        if (expanded) {
            // 已展开时显示全部记录
            displayRecords.addAll(allRecords);
        }else {
            // 默认折叠
            if (allRecords.size() > 4) {
                // Example: six records give rows 0 to 3 plus the sentinel, five rows in all;
                // exactly four records show as four rows with no sentinel.
                displayRecords.addAll(allRecords.subList(0, 4));
                displayRecords.add("moreRecord");
            }else {
                displayRecords.addAll(allRecords);
            }
        }
        // Full refresh because the row count can change by any amount.
        notifyDataSetChanged();
    }

    /**
     * 清除记录
     */
    public void clearRecords(){
        allRecords.clear();
        displayRecords.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecordViewHolder)holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_record, parent, false);
        return new RecordViewHolder(view);
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {

        private TextView categoryView;

        public RecordViewHolder(View view) {
            super(view);
            categoryView = view.findViewById(R.id.tv_category);
        }

        public void bind(int position) {
            final String record = displayRecords.get(position);
            // A blank entry keeps its row slot, but its chip is hidden.
            if (StringUtils.isBlank(record)){
                categoryView.setVisibility(View.GONE);
            }else {
                categoryView.setVisibility(View.VISIBLE);
                if (!StringUtils.equals("moreRecord",record)) {
                    categoryView.setText(record);

                    categoryView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_category_un_selected));
                }else {
                    // The sentinel row only gets the more-button background; its text is cleared.
                    categoryView.setText("");
                    categoryView.setBackground(ContextCompat.getDrawable(context, R.drawable.sousuo_morebutton));
                }
            }
            // A new listener is attached on every bind and captures this row's record, so a
            // recycled holder acts on the text it currently shows.
            categoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SearchRecordAdapter.class);
                    if (!StringUtils.equals("moreRecord",record)) {
                        // recordListener starts null, so setOnCurrentListener must be called
                        // before a normal chip can be tapped.
                        recordListener.onRecordSelected(record);
                    }else {
                        // Expanding replaces the sentinel row with the remaining records; every
                        // row is rebound by the refresh below.
                        expanded = true;
                        displayRecords.clear();
                        displayRecords.addAll(allRecords);
                        notifyDataSetChanged();
                    }
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Registers the receiver of chip taps; taps on the sentinel chip never reach it.
     */
    public void setOnCurrentListener(OnRecordClickListener listener) {
        this.recordListener = listener;
    }

    public interface OnRecordClickListener {
        void onRecordSelected(String record);
    }
}
