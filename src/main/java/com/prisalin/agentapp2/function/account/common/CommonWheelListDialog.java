/*
 * Bottom-sheet wheel picker that lets the user choose one ISpinnerPopBean from a list. Callers
 * chain newBuilder, the setters and build. onViewCreated then finds the views, wires the buttons
 * and fills the wheel from the list, title and current value. Confirming reads the wheel position
 * back into currentData and reports it to the listener, while cancelling only dismisses.
 */
package com.prisalin.agentapp2.function.account.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.ui.ISpinnerPopBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;
import com.prisalin.modulemarketbase.widget.wheelview.WheelView;
import com.prisalin.modulemarketbase.widget.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>description：业务选择哪一笔数据的弹窗<p>
 */
public class CommonWheelListDialog extends BaseDialogFragment {

    private TextView tv_cancel;
    private TextView tv_ok;
    private TextView tv_title;
    private WheelView wheel;

    private ISpinnerPopBean currentData;// 当前值
    /**
     * Both setDataList overloads clear this list and copy the given items in, so later changes to
     * the caller's list or array are not seen.
     */
    private final List<ISpinnerPopBean> list = new ArrayList<>();

    private OnItemSelectListener listener;
    private ArrayWheelAdapter<String> adapter;

    private CharSequence title;

    public interface OnItemSelectListener {
        void onDataSelected(ISpinnerPopBean data);
    }

    public static CommonWheelListDialog newBuilder() {
        return newInstance(null);
    }

    private static CommonWheelListDialog newInstance(Bundle args) {
        CommonWheelListDialog fragment = new CommonWheelListDialog();
        Bundle bundle = new Bundle();
        // Caller arguments are copied first, then the width and gravity keys are always set,
        // overriding any keys of the same name in args.
        if (args != null) {
            bundle.putAll(args);
        }
        bundle.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        bundle.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        fragment.setArguments(bundle);
        return fragment;
    }

    public <T extends ISpinnerPopBean> CommonWheelListDialog setCurrentData(T currentData) {
        this.currentData = currentData;
        return this;
    }

    public <T extends ISpinnerPopBean> CommonWheelListDialog setDataList(List<T> list) {
        this.list.clear();
        this.list.addAll(list);
        return this;
    }

    public <T extends ISpinnerPopBean> CommonWheelListDialog setDataList(T[] list) {
        this.list.clear();
        this.list.addAll(Arrays.asList(list));
        return this;
    }

    public CommonWheelListDialog setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonWheelListDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    protected int getThemeByGravity(int gravity) {
        // The gravity argument is ignored, and the bottom-up style is returned for every gravity.
        return R.style.fragment_dialog_bottom_up_style;
    }

    private void findViewById() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        wheel = (WheelView) findViewById(R.id.wheel);
    }

    private void setListener() {
        tv_cancel.setOnClickListener(v -> dismissAllowingStateLoss());
        tv_ok.setOnClickListener(v -> onOk());
    }

    private void onOk() {
        dismissAllowingStateLoss();
        // With an empty list the wheel is not read, so the listener gets whatever currentData was
        // set before, possibly null.
        if (list.size() > 0) {
            currentData = list.get(wheel.getCurrentItem());
        }
        if (listener != null) {
            listener.onDataSelected(currentData);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dialog_wheel_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        setListener();
        initViewData();
    }

    public CommonWheelListDialog build() {
        // Before the dialog is shown the setters only store values, which onViewCreated applies;
        // once it is resumed, build refills the wheel at once.
        if (isResumed()) {
            initViewData();
        }
        return this;
    }

    private void initViewData() {
        tv_title.setText(title);
        String[] data = new String[list.size()];
        // Each wheel row shows getDesc of the item at the same index, so wheel positions map
        // one-to-one to list indexes.
        for (int i = 0; i < data.length; i++) {
            data[i] = list.get(i).getDesc();
        }
        adapter = new ArrayWheelAdapter<>(mContext, data);
        wheel.setViewAdapter(adapter);
        if (currentData != null) {
            // indexOf uses equals. With three items and currentData equal to the second, index is
            // 1 and the wheel starts there. A value not in the list gives -1, and setCurrentItem
            // is skipped.
            int index = list.indexOf(currentData);
            if (index >= 0) {
                wheel.setCurrentItem(index);
            }
        }
    }
}
