/*
 * A card-style bar with a select-all tab and two text buttons, batch and out. A tap on the tab
 * flips the local select-all flag and reports it, and a tap on either button is forwarded as-is to
 * the registered SelectListener. Each tap is also reported to SensorsData auto-tracking after the
 * local handling. setBatchSize keeps the latest count and redraws the button texts from it. The
 * counting flag lets a countdown text (setBatchText) hold the batch button until the countdown
 * reaches zero, at which point the count text is restored.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class SendListSelectAllView extends CardView {

    private final Context context;
    private TabItemView tabAll;
    private TextView batchView;
    private TextView outView;
    // 是否已全选
    private boolean allSelected = false;
    private SelectListener listener;
    /**
     * Holds countdown subscriptions; setBatchText clears it once the remaining value reaches zero.
     */
    private CompositeDisposable countdownHelper;
    private boolean countdownEnabled = true;
    /**
     * Format resource that takes the current count as its argument, e.g. a count of 3 is formatted
     * into it by setBatchSize.
     */
    private int batchTextResId = R.string.smm_stock_out_batch_self_st_num;
    private int outResId;
    private int batchSize = 0;
    /**
     * While true, setBatchSize still stores the new size but leaves the batch text alone, so the
     * countdown text is not overwritten.
     */
    private boolean counting = false;

    public SendListSelectAllView(Context context) {
        this(context, null, 0);
    }

    public SendListSelectAllView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here with null attrs and style 0; views must be found in
     * initViews before bindListeners attaches handlers to them.
     */
    public SendListSelectAllView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void initViews() {
        inflate(context, R.layout.send_list_view_select_all, this);
        tabAll = findViewById(R.id.tab_all);
        batchView = findViewById(R.id.tv_batch);
        outView = findViewById(R.id.tv_out);
        // setBatchSize does not touch countdownHelper, so it can run before the disposable
        // container is created.
        setBatchSize(0);
        countdownHelper = new CompositeDisposable();
    }

    private void bindListeners() {
        tabAll.setOnClickListener(this::onAllClick);
        batchView.setOnClickListener(this::onBatchClick);
        outView.setOnClickListener(this::onOutClick);
    }

    @SensorsDataInstrumented
    private void onAllClick(View v) {
        toggleAllSelected();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Flips the stored flag, mirrors it on the tab, then reports the new value; e.g. false becomes
     * true and onAllSelectedChanged(true) is sent.
     */
    private void toggleAllSelected() {
        allSelected = !allSelected;
        tabAll.setSelected(allSelected);
        if (listener != null) {
            listener.onAllSelectedChanged(allSelected);
        }
    }

    @SensorsDataInstrumented
    private void onBatchClick(View v) {
        notifyBatchClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * With no listener set, the click only reaches the analytics call in onBatchClick.
     */
    private void notifyBatchClick() {
        if (listener != null) {
            listener.onBatchClick();
        }
    }

    @SensorsDataInstrumented
    private void onOutClick(View v) {
        notifyOutClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void notifyOutClick() {
        if (listener != null) {
            listener.onOutClick();
        }
    }

    /**
     * value is shown as seconds, for example 5 gives "5s后点击". At 0 or below the button is enabled
     * again and counting is cleared before setBatchSize, so the count text comes back. Only after
     * that is countdownHelper.clear() called.
     */
    private void setBatchText(long value) {
        if (value <= 0) {
            batchView.setEnabled(true);
            counting = false;
            setBatchSize(batchSize);
            countdownHelper.clear();
        } else {
            batchView.setText(value + "s后点击");
        }
    }

    public View getBatchView() {
        return batchView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Unlike a tab tap, this updates state without calling the listener, so syncing from outside
     * does not echo a callback back.
     */
    public void setAllSelected(boolean selected) {
        tabAll.setSelected(selected);
        allSelected = selected;
    }

    /**
     * The out text is written only when outResId is nonzero; with 0 it keeps whatever the layout
     * inflated.
     */
    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
        if (!counting) {
            batchView.setText(StringUtils.getString(batchTextResId, batchSize));
        }
        if (outResId != 0) {
            outView.setText(StringUtils.getString(outResId, batchSize));
        }
    }

    /**
     * Replaces any earlier listener; a null listener silences the callbacks because every notify
     * method checks for null.
     */
    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        // 当全选按钮状态发生变化时
        void onAllSelectedChanged(boolean selected);

        void onBatchClick();

        void onOutClick();
    }
}
