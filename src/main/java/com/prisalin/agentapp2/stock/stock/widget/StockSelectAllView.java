/*
 * Bottom action bar in a card with a select-all tab, a batch button and an optional second action
 * button, each passing its click to a SelectAllListener. setBatchConfig chooses the string
 * resources and whether the second button shows. setBatchSize then rebuilds all three labels from
 * those resources with the current count. startCountdown disables the batch button and replaces
 * its label with the remaining seconds each second. While countingDown is set, setBatchSize stores
 * the new count but leaves that label alone, and the normal label comes back once the time runs
 * out.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class StockSelectAllView extends CardView {
    private final Context context;
    private TabItemView allTab;
    private TextView batchText;
    private TextView outText;
    private SelectAllListener listener;
    private ConstraintLayout bottomLayout;

    /**
     * 是否是已全选状态
     */
    private boolean allSelected = false;
    private boolean batchEnabledDefault = true;
    /**
     * String resource formatted with the count for the batch button; setBatchConfig replaces it.
     */
    private int batchTextRes = R.string.smm_stock_out_batch_self_st_num;

    private int batchType;
    /**
     * String resource id for the second button, or 0 to hide it and skip its label.
     */
    private int outType;
    private int batchSize = 0;
    /**
     * Set while a countdown owns the batch label; setBatchSize checks it before writing that text.
     */
    private boolean countingDown = false;
    private CompositeDisposable rxDisposables;

    public StockSelectAllView(Context context) {
        this(context, null);
    }

    public StockSelectAllView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockSelectAllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Views must be found before applyStyleHeight resizes bottomLayout and before listeners
        // are attached to them.
        initViews();
        applyStyleHeight(context, attrs);
        bindClickListeners();
    }

    private void notifyBatchClick() {
        if (listener != null) {
            listener.onBatchClick();
        }
    }

    private void initViews() {
        View.inflate(context, R.layout.smm_stock_view_select_all, this);
        bottomLayout = findViewById(R.id.bottom_include);
        allTab = findViewById(R.id.tab_all);
        batchText = findViewById(R.id.tv_batch);
        outText = findViewById(R.id.tv_out);
        // Runs while outType is still 0, so only the batch and select-all labels are filled here.
        setBatchSize(0);
        rxDisposables = new CompositeDisposable();
    }

    private void applyStyleHeight(Context context, AttributeSet attrs) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.StockSelectAllView);
        // The extra padding is
        // added on top of a 45dp content row; for example, 20px of padding at density 2 gives a
        // height of 20 + 90 = 110px.
        int bottomMargin = styledAttrs.getDimensionPixelSize(R.styleable.StockSelectAllView_ssav_bottomPadding, 0);
        styledAttrs.recycle();
        // The padding goes inside bottomLayout and its height grows by the same amount, so the
        // content row keeps its 45dp.
        bottomLayout.setPadding(0, 0, 0, bottomMargin);
        ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
        layoutParams.height = bottomMargin + ScreenSize.dp2px(context, 45);
        bottomLayout.setLayoutParams(layoutParams);
    }

    private void bindClickListeners() {
        allTab.setOnClickListener(this::onAllClicked);
        batchText.setOnClickListener(this::onBatchClicked);
        outText.setOnClickListener(this::onOutClicked);
    }

    public StockSelectAllView getSelf() {
        return this;
    }

    public StockSelectAllView self() {
        return this;
    }

    public StockSelectAllView getSelfAlias() {
        return this;
    }

    public void enableButtons() {
        batchText.setEnabled(true);
        outText.setEnabled(true);
    }

    public void disableButtons() {
        batchText.setEnabled(false);
        outText.setEnabled(false);
    }

    public View getBatchView() {
        return batchText;
    }

    public void startCountdown(int durationMillis) {
        // The end time is fixed up front and each tick recomputes from the clock, so late ticks
        // don't stretch the countdown.
        final long endTime = System.currentTimeMillis() + durationMillis;
        batchText.setEnabled(false);
        countingDown = true;
        // Clears what the composite holds before subscribing, so a second call doesn't leave an
        // earlier interval updating the same label.
        rxDisposables.clear();
        // The first tick comes after one second, so the disabled button keeps its old label until
        // then. Ticks are moved to the main thread because they touch views.
        Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>(rxDisposables) {

                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        // Integer division truncates. With a 5000ms countdown the first tick sees
                        // about 4000ms and shows 4s, and the tick with under a second left gives 0
                        // and ends the countdown.
                        long leftSeconds = (endTime - System.currentTimeMillis()) / 1000;
                        setBatchText(leftSeconds);
                    }
                });
    }

    private void setBatchText(long leftSeconds) {
        // countingDown is reset before setBatchSize so that call rewrites the batch label with the
        // stored count instead of skipping it.
        if (leftSeconds <= 0) {
            batchText.setEnabled(true);
            countingDown = false;
            setBatchSize(batchSize);
            rxDisposables.clear();
        } else {
            batchText.setText(leftSeconds + "s后点击");
        }
    }

    public StockSelectAllView setListener(SelectAllListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * OnEventListener is a SelectAllListener, so it is stored the same way, and its old-name
     * methods are reached through its overrides below.
     */
    public StockSelectAllView setOnEventListener(OnEventListener listener) {
        return setListener(listener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    public interface SelectAllListener {
        /**
         * 全选链接点击回调
         */
        void onAllSelectChanged(boolean checked);

        /**
         * 批量出库回调
         */
        void onBatchClick();

        /**
         * 一键出库回调
         */
        void onOutClick();
    }

    /**
     * SelectAllListener under the older callback names: onSelectAll, onBatchOut and onOut.
     */
    public abstract static class OnEventListener implements SelectAllListener {

        /**
         * Empty by default, so a subclass needs to override it only if it cares about select-all
         * changes.
         */
        public void onSelectAll(boolean allSelected) {
        }

        public abstract void onOut();

        public abstract void onBatchOut();

        @Override
        public void onAllSelectChanged(boolean checked) {
            onSelectAll(checked);
        }

        @Override
        public void onBatchClick() {
            onBatchOut();
        }

        @Override
        public void onOutClick() {
            onOut();
        }
    }

    /**
     * Call before relying on setBatchSize labels so they use these resources; it also resets the
     * count to 0.
     */
    public void setBatchConfig(int batchType, int batchTextRes, int outType) {
        this.batchType = batchType;
        this.batchTextRes = batchTextRes;
        this.outType = outType;
        outText.setVisibility(outType == 0 ? GONE : VISIBLE);
        setBatchSize(0);
    }

    @SensorsDataInstrumented
    private void onBatchClicked(View v) {
        notifyBatchClick();

        //Sensors
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOutClicked(View v) {
        notifyOutClicked();

        //Sensors
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void notifyOutClicked() {
        if (listener != null) {
            listener.onOutClick();
        }
    }


    @SensorsDataInstrumented
    private void onAllClicked(View view) {
        toggleAllSelected();

        //Sensors
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Flips the local state first so the listener receives the new value.
     */
    private void toggleAllSelected() {
        allSelected = !allSelected;
        allTab.setSelected(allSelected);
        if (listener != null) {
            listener.onAllSelectChanged(allSelected);
        }
    }

    /**
     * Updates the tab and state without calling the listener, for syncing from outside.
     */
    public void setAllSelected(boolean allSelected) {
        allTab.setSelected(allSelected);
        this.allSelected = allSelected;
    }

    /**
     * Stores the count even during a countdown so the label shown afterwards is current.
     */
    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
        if (!countingDown) {
            String text = StringUtils.getString(batchTextRes, batchSize);
            // Drops the part from the first '(' to the first ')' inclusive, so "Out(3)" becomes
            // "Out"; text without both brackets is shown as formatted.
            int indexOf = text.indexOf("(");
            int indexOf2 = text.indexOf(")");
            if (indexOf < 0 || indexOf2 < 0) {
                batchText.setText(text);
            } else {
                text = text.replace(text.substring(indexOf, indexOf2 + 1), "");
                batchText.setText(text);
            }
        }

        // Skipped when the second button is hidden, since an outType of 0 is no resource to
        // format.
        if (outType != 0) {
            String text = StringUtils.getString(outType, batchSize);
            int indexOf = text.indexOf("(");
            int indexOf2 = text.indexOf(")");
            if (indexOf < 0 || indexOf2 < 0) {
                outText.setText(text);
            } else {
                text = text.replace(text.substring(indexOf, indexOf2 + 1), "");
                outText.setText(text);
            }
        }

        allTab.setText(StringUtils.getString(R.string.smm_stock_select_all2, batchSize));
        // A zero or negative count only dims both buttons; their enabled state is left as it is.
        if (batchSize <= 0) {
            batchText.setAlpha(0.5f);
            outText.setAlpha(0.5f);
        } else {
            batchText.setAlpha(1f);
            outText.setAlpha(1f);
        }
    }
}
