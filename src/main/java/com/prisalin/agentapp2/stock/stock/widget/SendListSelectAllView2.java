/*
 * A second variant of the select-all bar, inflating its own layout. Here the count is written into
 * the select-all tab's text, and both buttons are dimmed while the count is zero. setResources
 * chooses the static button texts and hides the out button when it has no resource. Taps behave as
 * in the first bar: the tab flips and reports the select-all flag, and the batch and out taps are
 * forwarded to a SelectListener, which setListener returns this for chaining. Each tap is also
 * sent to SensorsData auto-tracking.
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

public class SendListSelectAllView2 extends CardView {
    private final Context context;
    private TabItemView tabAll;
    private TextView batchView;
    private TextView outView;
    // 是否已全选
    private boolean allSelected = false;
    private SelectListener listener;
    private CompositeDisposable countdownHelper;
    private boolean countdownEnabled = true;
    /**
     * Default batch text resource; setResources replaces it.
     */
    private int batchResId = R.string.smm_stock_out_batch_self_st_num;
    private int allResId;
    private int outResId;
    private int batchSize = 0;
    /**
     * Cleared by setBatchText when a countdown ends; setBatchSize in this variant does not read
     * it.
     */
    private boolean counting = false;

    public SendListSelectAllView2(Context context) {
        this(context, null, 0);
    }

    public SendListSelectAllView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendListSelectAllView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void initViews() {
        inflate(context, R.layout.send_list_view_select_all2, this);
        tabAll = findViewById(R.id.tab_all);
        batchView = findViewById(R.id.tv_batch);
        outView = findViewById(R.id.tv_out);
        // Starts at a count of zero, so the tab shows 0 and both buttons are half transparent
        // until a real count arrives.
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
     * Flips the flag, mirrors it on the tab and reports the new value to the listener if one is
     * set.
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
     * At zero or below the batch button is re-enabled and setBatchSize re-applies the stored
     * count, refreshing the tab text and alpha. Above zero the remaining seconds are shown, e.g. 5
     * gives "5s后点击".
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

    /**
     * The static texts are set with the plain resource ids after setBatchSize(0), so the count is
     * reset to zero and the buttons dimmed first. A resource id of 0 leaves that button's current
     * text unchanged.
     */
    public void setResources(int tabAllResId, int batchResId, int outResId) {
        this.allResId = tabAllResId;
        this.batchResId = batchResId;
        this.outResId = outResId;
        // GONE rather than INVISIBLE, so a bar without an out action gives that space back to the
        // layout.
        outView.setVisibility(this.outResId == 0 ? GONE : VISIBLE);
        setBatchSize(0);
        if (batchResId != 0) {
            batchView.setText(batchResId);
        }
        if (outResId != 0) {
            outView.setText(outResId);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Updates state without notifying the listener, unlike a tap on the tab.
     */
    public void setAllSelected(boolean selected) {
        tabAll.setSelected(selected);
        allSelected = selected;
    }

    /**
     * Negative counts are stored as 0, e.g. -2 shows "0" in the tab via send_batch_select_d.
     */
    public void setBatchSize(int batchSize) {
        this.batchSize = Math.max(batchSize, 0);
        tabAll.setText(StringUtils.getString(R.string.send_batch_select_d, this.batchSize));
        // A zero count dims both buttons to alpha 0.5, and any other value restores full opacity.
        if (batchSize == 0) {
            outView.setAlpha(0.5f);
            batchView.setAlpha(0.5f);
        } else {
            outView.setAlpha(1f);
            batchView.setAlpha(1f);
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public SendListSelectAllView2 setListener(SelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SelectListener {
        // 当全选按钮状态发生变化时
        void onAllSelectedChanged(boolean selected);

        void onBatchClick();

        void onOutClick();
    }
}
