/*
 * Shows a bottom-anchored dialog where the user picks an auto-sign day count from 7 down to 1, and
 * passes the pick to a listener. The static showAutoDaysDialog puts layout flags, the current days
 * and a company key into the arguments bundle, then shows the dialog. onViewCreated binds the
 * views and title from those arguments, builds the list and wires the buttons, in that order. The
 * list and buttons need the bound views and the selectedDays value read from the arguments.
 * selectedDays is the shared state: tapping a row rewrites it and redraws the list, and confirm
 * hands its latest value to the listener.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功    能：自动签收 选择天数
 */
public class AutoSignDaysDialog extends BaseDialogFragment {

    private View rootView;
    /**
     * The default of 5 only lasts until bindViewsAndTitle reads the arguments, which also fall
     * back to 5 when no current day count was passed.
     */
    private int selectedDays = 5;
    private String companyKey;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<Integer> daysAdapter;
    private AppCompatTextView confirmText, cancelText, titleText;
    /**
     * Held only on this instance and not in the arguments bundle, so it is set by
     * showAutoDaysDialog through setDaysListener; confirm skips the callback while it is null.
     */
    private DaysSelectListener daysListener;

    public interface DaysSelectListener {

        void onDaysSelected(int days);
    }

    /**
     * For a row to start checked, curDays must be one of the listed values 1 to 7; any other value
     * leaves every row unchecked until the user taps one.
     */
    public static void showAutoDaysDialog(Context context, DaysSelectListener listener, int curDays, String companyKey) {

        AutoSignDaysDialog dialog = new AutoSignDaysDialog();

        Bundle bundle = new Bundle();

        bundle.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        bundle.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        bundle.putInt("key_cur_days", curDays);
        bundle.putString("key_company_key", companyKey);

        dialog.setArguments(bundle);

        dialog.setDaysListener(listener);

        dialog.show(context);
    }

    private void bindViewsAndTitle() {

        titleText = findViewById(R.id.tv_title);
        cancelText = findViewById(R.id.tv_cancel);
        confirmText = findViewById(R.id.tv_ok);
        recyclerView = findViewById(R.id.recycle_view);

        String mTitle = null;
        // getArguments() is used without a null check, which relies on the dialog having been
        // built through showAutoDaysDialog.
        selectedDays = getArguments().getInt("key_cur_days", 5);
        companyKey = getArguments().getString("key_company_key");
        // A String switch throws NullPointerException on a null companyKey, so callers must pass a
        // key; an unmatched key falls to default and leaves mTitle null.
        switch (companyKey) {
            case "express_shunfeng":
                mTitle = "顺丰自动签收日期";
                break;
            case "express_zhongtong":
                mTitle = "中通自动签收日期";
                break;
            case "express_prisalin":
                mTitle = "韵达自动签收日期";
                break;
            case "express_yuantong":
                mTitle = "圆通自动签收日期";
                break;
            case "express_shentong":
                mTitle = "申通自动签收日期";
                break;
            case "express_youzheng":
                mTitle = "邮政自动签收日期";
                break;
            case "express_debang":
                mTitle = "德邦自动签收日期";
                break;
            case "express_fengwang":
                mTitle = "丰网自动签收日期";
                break;
            case "express_jitu":
                mTitle = "极兔自动签收日期";
                break;
            default:
        }
        // 未知快递公司时保留布局中的标题
        if (mTitle != null) {
            titleText.setText(mTitle);
        }
    }

    private void bindClickListeners() {

        cancelText.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Reports the current selectedDays, which is the argument value unless a row was tapped,
        // then closes; dismissAllowingStateLoss avoids the exception a plain dismiss throws after
        // state was saved.
        confirmText.setOnClickListener(v -> {
            if (daysListener != null) {
                daysListener.onDaysSelected(selectedDays);
            }
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected int getThemeByGravity(int gravity) {
        // Ignores the gravity argument and always returns the bottom slide-up style.
        return R.style.fragment_dialog_bottom_up_style;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dialog_signin_auto_days, container, false);
        if (this.rootView != rootView) {
            this.rootView = rootView;
        }
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Order matters: setupDaysList reads recyclerView and selectedDays, and bindClickListeners
        // reads the two buttons, all of which bindViewsAndTitle sets first.
        bindViewsAndTitle();
        setupDaysList();
        bindClickListeners();
    }

    /**
     * 功    能：选项列表
     */
    private void setupDaysList() {

        // Rows are in descending order, so position 0 is 7 days and position 6 is 1 day.
        List<Integer> dayList = new ArrayList<>();
        dayList.add(7);
        dayList.add(6);
        dayList.add(5);
        dayList.add(4);
        dayList.add(3);
        dayList.add(2);
        dayList.add(1);

        daysAdapter = new BaseRecyclerAdapter<Integer>(getContext(), R.layout.item_signin_auto_days) {
            @Override
            public void convert(RecyclerViewHolder holder, Integer days) {

                // days is unboxed for the == against an int, so this compares values; with
                // selectedDays 5, only the third row gets the checked icon.
                if (selectedDays == days) {
                    holder.setImageResource(R.id.iv_select, R.drawable.kucun_gouxuanbutton_h);
                } else {
                    holder.setImageResource(R.id.iv_select, R.drawable.kucun_gouxuanbutton_n);
                }
                holder.setText(R.id.tv_days, days + "天").setOnClickListener(R.id.root, view -> {
                    // A tap only changes the pending choice, and nothing reaches the listener
                    // until confirm; redrawing the whole list moves the check icon from the old
                    // row to the new one.
                    selectedDays = days;
                    daysAdapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10dp gap above every row, including the first one.
                outRect.top = ScreenSize.dp2px(getContext(), 10);
            }
        };
        recyclerView.addItemDecoration(decoration);
        // Data is set before the adapter is attached, so the first layout already has all seven
        // rows.
        daysAdapter.setData(dayList);
        recyclerView.setAdapter(daysAdapter);
    }

    public void setDaysListener(DaysSelectListener daysListener) {
        this.daysListener = daysListener;
    }
}
