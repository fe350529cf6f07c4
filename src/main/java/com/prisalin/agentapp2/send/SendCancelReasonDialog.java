/*
 * Bottom sheet that lists cancel reasons as a single-choice list and hands the chosen one to a
 * listener on OK. onCreate builds the reason beans from a string array, then onViewCreated builds
 * the adapter over that same list, preselects index 0 and wires the clicks, so the list is filled
 * before the view exists. currentPosition tracks the one selected row; choosing another clears the
 * old flag and redraws both rows with a partial payload. Cancel only dismisses, without calling
 * the listener.
 */
package com.prisalin.agentapp2.send;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.modulemarketbase.base.BaseViewHolder;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * describe：取消原因选择弹窗
 */

public class SendCancelReasonDialog extends BaseDialogFragment {

    /**
     * Receives the chosen reason on OK; while unset, OK only dismisses.
     */
    private OnEventListener listener;

    //数据
    private final List<CompanyBean> list = new ArrayList<CompanyBean>();

    /**
     * -1 means nothing is selected yet; findViewById moves it to 0 when reasons exist.
     */
    private int currentPosition = -1;

    private LinearLayoutManager manager;
    private CancelAdapter adapter;

    private TextView tv_cancel;
    private TextView tv_ok;
    private RecyclerView recycler_view;

    private void findViewById() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        manager = new LinearLayoutManager(mContext);
        adapter = new CancelAdapter(list);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(adapter);

        //默认选中第1个下标为0的
        if (list.size() > 0) {
            onItemChoice(0);
        }

    }

    private void initData() {
        list.clear();
        String[] typeList = getResources().getStringArray(R.array.send_cancel_reason_list);
        for (int index = 0; index < typeList.length; index++) {
            // Each bean takes its array index and the reason text; tryCancel later sends only the
            // name.
            CompanyBean cancelBean = new CompanyBean(index, typeList[index], 0);
            list.add(cancelBean);
        }
    }

    /**
     * 构造取消原因对话框
     *
     * @return 取消原因对话框对象
     */
    public static SendCancelReasonDialog newBuilder() {
        // Passes no extra arguments; newInstance still applies the full-width bottom layout.
        return newInstance(null);
    }

    public static SendCancelReasonDialog newInstance(Bundle args) {
        SendCancelReasonDialog fragment = new SendCancelReasonDialog();
        Bundle bundle = new Bundle();
        if (args != null) {
            // Caller arguments are copied first, so the width and gravity keys set next always
            // override them.
            bundle.putAll(args);
        }
        bundle.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        bundle.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        fragment.setArguments(bundle);
        fragment.setCancelable(true);
        return fragment;
    }

    private void onItemChoice(int position) {
        // Tapping the already selected row does nothing.
        if (currentPosition == position) {
            return;
        }

        // The old row is cleared only when its index is valid, which skips the -1 start state.
        if (currentPosition != position && currentPosition >= 0 && currentPosition < list.size()) {
            list.get(currentPosition).select = false;
            // Payload 1 reaches CancelAdapter's partial convert, which redraws just the check
            // image.
            adapter.notifyItemChanged(currentPosition, 1);
        }

        list.get(position).select = true;
        adapter.notifyItemChanged(position, 1);
        currentPosition = position;
    }

    private void onOk() {
        // The dialog is dismissed before the callback; the listener gets the bean at
        // currentPosition, which findViewById sets to 0 whenever reasons exist.
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onOk(list.get(currentPosition));
        }
    }

    private void setListener() {
        adapter.setOnRecyclerViewItemClickListener((view, position) -> onItemChoice(position));
        tv_cancel.setOnClickListener(v -> dismissAllowingStateLoss());
        tv_ok.setOnClickListener(v -> onOk());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container supplies layout params for the root view.
        return inflater.inflate(R.layout.smm_send_dialog_cancel_reason, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        setListener();
    }


    public SendCancelReasonDialog setOnEventListener(OnEventListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    protected int getThemeByGravity(int gravity) {
        // The gravity argument is ignored; every instance uses the bottom slide-up style.
        return R.style.fragment_dialog_bottom_up_style;
    }

    public static class CancelAdapter extends BaseRecyclerViewAdapter<CompanyBean> {

        public CancelAdapter(List<CompanyBean> data) {
            super(R.layout.smm_common_check_adapter, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CompanyBean item) {
            helper.setText(R.id.tv, item.name);
            helper.setImageResource(R.id.img, item.select ? R.drawable.smm_stock_check_oval_s : R.drawable.smm_stock_check_oval_n);
        }

        @Override
        protected void convert(BaseViewHolder helper, CompanyBean item, List<Object> payloads) {
            // The partial bind touches only the check image and leaves the text as first bound.
            helper.setImageResource(R.id.img, item.select ? R.drawable.smm_stock_check_oval_s : R.drawable.smm_stock_check_oval_n);
        }
    }

    public interface OnEventListener {
        void onOk(CompanyBean checked);
    }
}
