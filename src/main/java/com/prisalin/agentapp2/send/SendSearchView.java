/*
 * Search bar for send management, built by inflating a layout into this horizontal LinearLayout.
 * Tapping the search text always opens SendSearchActivity, with the click also reported to the
 * Sensors Data tracker. The filter icon has no behaviour of its own: the caller sets whether it is
 * visible, what a click does and which of two drawables it shows.
 */
package com.prisalin.agentapp2.send;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;

/**
 * 寄件管理搜索栏
 */
public class SendSearchView extends LinearLayout {

    /**
     * Kept to start SendSearchActivity, so it must be a Context that can start activities.
     */
    private final Context context;

    private TextView searchText;
    private ImageView filterIcon;

    public SendSearchView(Context context) {
        this(context, null);
    }

    public SendSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Inflates straight into this view, so the orientation and gravity set above apply to the
        // inflated children.
        LinearLayout.inflate(context, R.layout.smm_view_send_search, this);
        searchText = findViewById(R.id.tv_search);
        filterIcon = findViewById(R.id.iv_filter);
    }

    private void bindListeners() {
        // Only the search text gets a listener here; the filter icon's listener comes from
        // setFilterClickListener.
        searchText.setOnClickListener(this::onSearchClick);
    }

    @SensorsDataInstrumented
    private void onSearchClick(View view) {
        openSearch();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openSearch() {
        Intent intent = new Intent(context, SendSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns this so the visibility and click setters can be chained.
     */
    public SendSearchView setFilterVisible(boolean visible) {
        filterIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public SendSearchView setFilterClickListener(OnClickListener listener) {
        filterIcon.setOnClickListener(listener);
        return this;
    }

    /**
     * Chooses between the smm_filter_s and smm_stock_filter drawables based on active.
     */
    public void setFilterStatus(boolean active) {
        filterIcon.setImageResource(active ? R.drawable.smm_filter_s : R.drawable.smm_stock_filter);
    }

}
