/*
 * Lists companies with an overtime warning value that can be edited as a whole number of days from
 * 1 to 7. Each onResume reloads the list into companies through queryCallback, and the
 * RecyclerView adapter is built from companies and from expressList, which init fills from
 * R.array.express. Tapping a row stores its index and opens a bottom popup with a wheel. On
 * confirm, the row index and the chosen value are copied, and the company's corporate value and
 * the chosen value are sent through timeoutSet. When the reply has code 0, setCallback writes the
 * copied value into that company's bean and refreshes only that row. The window is dimmed while
 * the popup is shown and restored when it closes.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.function.mine.DelayWarnAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.mine.net.GetSignCompanyReq;
import com.prisalin.agentapp2.function.mine.net.TimeoutCompanyRes;
import com.prisalin.agentapp2.function.mine.net.TimeoutSetReq;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.wheelview.OnWheelChangedListener;
import com.prisalin.modulemarketbase.widget.wheelview.WheelView;
import com.prisalin.modulemarketbase.widget.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 逾时预警设置
 *
 */
public class DelayWarnSettingActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private DelayWarnAdapter adapter;
    private List<String> expressListTemp = new ArrayList<>();
    /**
     * This holds the wheel's current value. It is seeded from the company's stored overtime when
     * the popup opens, sent on confirm, and copied so the reply can write it into the bean.
     */
    private String selectedOvertime;
    /**
     * The popup is inflated once on first use and then reused. Its listeners and wheel setup are
     * applied again on every showDelayDialog call.
     */
    private PopupWindow delayDialog;
    /**
     * This is an index into companies, set on item click. Confirm copies it, and setCallback
     * reads that copy when the reply arrives.
     */
    private int selectedPosition;
    /**
     * These copies are taken at confirm time, so the reply updates the row that was actually sent
     * even if another row is tapped before it arrives.
     */
    private int pendingPosition;
    private String pendingOvertime;
    /**
     * Each wheel index is the value minus one, so index 2 shows and sends "3".
     */
    private String[] overTimeArr = new String[]{"1", "2", "3", "4", "5", "6", "7"};
    public String[] expressNames;
    private List<String> expressList = new ArrayList<>();
    private List<TimeoutCompanyRes.TimeoutCompanyBean> companies;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("超时预警设置");
    }

    @Override
    protected void initData() {
        super.initData();

        recyclerView = findViewById(R.id.recycle_view);

        companies = new ArrayList<>();
        // expressList must already be filled by init when the adapter is built here. companies
        // starts empty and is filled later by queryCallback.
        adapter = new DelayWarnAdapter(expressList, companies, DelayWarnSettingActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(DelayWarnSettingActivity.this));
        recyclerView.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                selectedPosition = pos;
                showDelayDialog();
            }
        });

    }

    ResponseCallback2<GetSignCompanyReq, TimeoutCompanyRes> queryCallback = new ResponseCallback2<GetSignCompanyReq, TimeoutCompanyRes>(DelayWarnSettingActivity.this) {
        @Override
        public void onTrueMsg(GetSignCompanyReq req, TimeoutCompanyRes res) {
            TimeoutCompanyRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (!body.isResult()) {
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            List<TimeoutCompanyRes.TimeoutCompanyBean> data = body.getData();
            // The list is refilled in place, not replaced, so the companies object passed to the
            // adapter stays the one the callbacks read.
            companies.clear();
            companies.addAll(data);
            adapter.notifyDataSetChanged();
        }
    };

    ResponseCallback2<TimeoutSetReq, TimeoutCompanyRes> setCallback = new ResponseCallback2<TimeoutSetReq, TimeoutCompanyRes>(DelayWarnSettingActivity.this) {
        @Override
        public void onTrueMsg(TimeoutSetReq req, TimeoutCompanyRes res) {
            TimeoutCompanyRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (!body.isResult()) {
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            int code = body.getCode();
            // Only code 0 updates the bean. A reply with a true result and any other code leaves
            // the row as it was, with no toast.
            if (code == 0) {
                TimeoutCompanyRes.TimeoutCompanyBean bean = companies.get(pendingPosition);
                bean.setOvertime(pendingOvertime);
                adapter.notifyItemChanged(pendingPosition);
            }
        }
    };

    private void showDelayDialog() {
        if (delayDialog == null) {
            View popView = getLayoutInflater().inflate(R.layout.ssm_delay_warn_dialog, null, false);
            delayDialog = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        delayDialog.setOnDismissListener(new DismissListener());
        TextView tvCancel = delayDialog.getContentView().findViewById(R.id.tv_cancel);
        TextView tvTrue = delayDialog.getContentView().findViewById(R.id.tv_true);
        WheelView wvStart = delayDialog.getContentView().findViewById(R.id.wv_start);

        // This local wheel adapter hides the list adapter field, which this method does not touch.
        ArrayWheelAdapter adapter = new ArrayWheelAdapter<>(this, overTimeArr);
        wvStart.setViewAdapter(adapter);

        // The wheel starts at the company's stored value, so confirming without scrolling sends
        // that value back unchanged.
        selectedOvertime = companies.get(selectedPosition).getOvertime();
        // 未匹配到时回到第一项
        int currentIndex = 0;
        // A linear search for the stored value in overTimeArr. For example, a stored "3" stops the
        // loop at index 2.
        while (currentIndex < overTimeArr.length && !StringUtils.isEqual(overTimeArr[currentIndex], selectedOvertime)) {
            currentIndex++;
        }
        // The search ran off the end because there was no match, for example a stored "9" or an
        // empty value. The wheel then shows "1", and selectedOvertime is set to "1" so that
        // confirming sends what is shown.
        if (currentIndex == overTimeArr.length) {
            currentIndex = 0;
            selectedOvertime = overTimeArr[0];
        }

        wvStart.setCurrentItem(currentIndex);
        wvStart.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the wheel's new index into overTimeArr, so the selection always
                // holds one of the seven values.
                selectedOvertime = overTimeArr[newValue];
            }

            @Override
            public void onStopChanged(WheelView wheel, int state) {

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DelayWarnSettingActivity.class);
                delayDialog.dismiss();
                // Full opacity is restored here directly, and the dismiss listener set above also
                // runs when the popup closes.
                setWindowAlpha2(1f);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DelayWarnSettingActivity.class);
                delayDialog.dismiss();
                setWindowAlpha2(1f);
                // The copies are taken before the request is sent, so later taps that change
                // selectedPosition do not redirect the reply.
                pendingPosition = selectedPosition;
                pendingOvertime = selectedOvertime;
                MineNetManager.timeoutSet(setCallback, companies.get(selectedPosition).getCorporate(), selectedOvertime);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The window is dimmed before the popup appears, and the popup is anchored at the bottom
        // centre of the screen.
        setWindowAlpha2(0.5f);
        delayDialog.showAtLocation(delayDialog.getContentView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * This sets the window alpha and switches the dim flag: exactly 1f clears FLAG_DIM_BEHIND, and
     * any other value adds it. The float is compared exactly, so 0.99f still dims. The attributes
     * are written back last so that both changes take effect together.
     */
    public void setWindowAlpha2(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_delay_warn_setting);

        // The names are copied into expressList here so the list is filled before initData builds
        // the adapter from it.
        expressNames = getResources().getStringArray(R.array.express);
        Collections.addAll(expressList, expressNames);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // This activity has no work to do on a click here, so only the paired enter, end and
        // tracking calls run.
        MethodInfo.onClickEventEnter(v, this);
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 获取逾期预警列表
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // The query runs on every resume, not only the first, so returning to the screen reloads
        // the list and replaces any rows already shown.
        MineNetManager.queryListTimeout(queryCallback);

        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * 弹窗关闭时恢复窗口透明度
     */
    public class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }
    }
}
