/*
 * Popup for choosing a promised arrival day, a time slot and a reason. createView inflates
 * popupView; initViews then finds the views, sets up a three-column slot grid and binds clicks.
 * Tapping a day checkbox clears the other days, records that day from dayList and rebuilds the
 * grid with only the slots whose state is 2; tapping a slot records its time and code. Confirm
 * checks that a day, a slot and any required reason text are present, builds the reason, hands
 * everything to the listener and dismisses.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.takeexpress.adapter.GridSpacingItemDecoration;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.takeexpress.net.GetPromiseTimeRes;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class PromiseTimePopup extends BasePopupWindow implements View.OnClickListener {


    private OnPromiseSelectedListener listener;

    private View popupView;
    /**
     * 返回按钮
     */
    private TextView btn_cancel;
    /**
     * 确定按钮
     */
    private TextView btn_sure;

    /**
     * Only one day stays checked because each day click runs resetChecks before re-checking the
     * tapped box.
     */
    private CheckBox cb_today, cb_tomorrow, cb_after;

    /**
     * The two reason boxes act as a radio pair: onClick checks the tapped one and unchecks the
     * other.
     */
    private CheckBox cb_reason_user, cb_reason_other;
    private EditText et_reason;

    /**
     * Day entries in order, as given to setDayList; index 0, 1 and 2 back cb_today, cb_tomorrow and
     * cb_after. A day past the list size only changes the checkbox, not the selection.
     */
    private List<GetPromiseTimeRes.Response.DataBean> dayList = new ArrayList<>();
    private RecyclerView recyclerView;
    private TimeSlotAdapter adapter;
    /**
     * Empty until a day and slot are picked; confirm rejects an empty arriveDay or arriveTime.
     */
    private String arriveTime = "";
    private String arriveDay = "";
    /**
     * The chosen slot's code, passed to the listener as timeIndex.
     */
    private int arriveCode = -1;
    private int dayIndex = -1;

    /**
     * spanCount matches the literal 3 given to the GridLayoutManager; spacing is set in the
     * constructor.
     */
    private int spanCount = 3;
    private int spacing = 0;
    private boolean includeEdge = false;

    private Context context;

    public PromiseTimePopup(Context context) {
        super(context);
        this.context = context;
        // 10 dp converted to pixels for the gap between slot cells.
        spacing = DisplayUtil.dipToPx(context, 10.0F);
    }

    /**
     * 显示可选时间段
     *
     * @param timeBeans GetPromiseTimeRes.Response.TimeBean集合
     */
    private void showTimeSlots(List<GetPromiseTimeRes.Response.TimeBean> timeBeans) {
        // Every slot's checked flag is cleared first, so reopening a day shows no stale pick.
        // Example: states [1, 2, 2] give canSelectSlots the second and third slots at positions 0
        // and 1.
        List<GetPromiseTimeRes.Response.TimeBean> canSelectSlots = new ArrayList<>();
        for (int i = 0; i < timeBeans.size(); i++) {
            timeBeans.get(i).setChecked(false);
            if (timeBeans.get(i).getMomentState() == 2) {
                canSelectSlots.add(timeBeans.get(i));
            }
        }
        // A new adapter is built per day; click positions index canSelectSlots, not the full day
        // list.
        adapter = new TimeSlotAdapter(context, canSelectSlots);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TimeSlotAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                arriveTime = canSelectSlots.get(position).getArriveTime();
                arriveCode = canSelectSlots.get(position).getCode();
                // selectedIndex holds the previous pick. Example: previous 0, click 2 checks
                // position 2, unchecks 0, and stores 2.
                if (selectedIndex != position) {
                    /*取消上一个选中*/
                    canSelectSlots.get(position).setChecked(true);
                    canSelectSlots.get(selectedIndex).setChecked(false);
                } else {
                    /*选中*/
                    canSelectSlots.get(position).setChecked(true);
                }
                selectedIndex = position;
                // A full refresh redraws both the old and the new cell.
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Position in canSelectSlots of the last picked slot; resetChecks returns it to 0 on each day
     * change.
     */
    private int selectedIndex;

    /**
     * 取消所有日期选择狀态
     */
    private void resetChecks() {
        cb_today.setChecked(false);
        cb_tomorrow.setChecked(false);
        cb_after.setChecked(false);
        // Resetting to 0 is harmless for the next slot click, because showTimeSlots has already
        // cleared every flag.
        selectedIndex = 0;
    }


    private void bindClickListeners() {
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        cb_today.setOnClickListener(this);
        cb_tomorrow.setOnClickListener(this);
        cb_after.setOnClickListener(this);
        cb_reason_user.setOnClickListener(this);
        cb_reason_other.setOnClickListener(this);
    }

    /**
     * 初始化页面
     */
    public void initViews() {
        // Views exist only after createView has inflated popupView; before that this does nothing.
        if (popupView == null) {
            return;
        }
        btn_cancel = (TextView) popupView.findViewById(R.id.btn_cancel);
        btn_sure = (TextView) popupView.findViewById(R.id.btn_sure);
        cb_today = (CheckBox) popupView.findViewById(R.id.cb_today);
        cb_tomorrow = (CheckBox) popupView.findViewById(R.id.cb_tomorrow);
        cb_after = (CheckBox) popupView.findViewById(R.id.cb_after);

        cb_reason_user = (CheckBox) popupView.findViewById(R.id.cb_reason_user);
        cb_reason_other = (CheckBox) popupView.findViewById(R.id.cb_reason_other);

        et_reason = (EditText) popupView.findViewById(R.id.et_reason);
        recyclerView = (RecyclerView) findView(R.id.recycleView);

        //确定展示内容的方式
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        // Listeners are bound only after every lookup, so onClick never reads an unset view field.
        bindClickListeners();
    }


    public void setListener(OnPromiseSelectedListener listener) {
        this.listener = listener;
    }

    public void setDayList(List<GetPromiseTimeRes.Response.DataBean> dayList) {
        this.dayList = dayList;
    }

    @Override
    public View getPopupAnimaView() {
        // Requires createView to have run, since popupView is null before then.
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public View createView() {
        popupView = ToastUtils.inflate(R.layout.pop_pre_time);
        return popupView;
    }

    @Override
    public View getClickToDismissView() {
        // Also depends on popupView from createView.
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Paired with onClickEventEnd on every exit, which is why the early returns below repeat
        // both end calls.
        MethodInfo.onClickEventEnter(v, PromiseTimePopup.class);
        switch (v.getId()) {
            case R.id.cb_reason_user:
                cb_reason_other.setChecked(false);
                cb_reason_user.setChecked(true);
                break;
            case R.id.cb_reason_other:
                cb_reason_other.setChecked(true);
                cb_reason_user.setChecked(false);
                break;
            case R.id.btn_cancel:
                dismissPopup();
                break;
            case R.id.btn_sure:
                // Picking a new day clears arriveTime, so a slot from the previous day cannot be
                // confirmed.
                if (arriveDay.isEmpty() || arriveTime.isEmpty()) {
                    ToastUtils.showToast("日期不能为空");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Text is mandatory only for the other-reason option; with the user option it is
                // optional and appended to the fixed reason_user prefix.
                if (cb_reason_other.isChecked() && et_reason.getText().toString().isEmpty()) {
                    ToastUtils.showToast("原因不能为空");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String reason = "";
                // If neither reason box is checked, the else branch uses the raw text, which may
                // be empty.
                if (cb_reason_user.isChecked()) {
                    //客户原因，拼上客户原因
                    reason = context.getString(R.string.reason_user) + et_reason.getText().toString();
                } else {
                    //非客户原因
                    reason = et_reason.getText().toString();
                }
                // With no listener set, confirm still closes the popup.
                if (listener != null) {
                    listener.onSelected(arriveDay, arriveTime, dayIndex, arriveCode, reason);
                }

                dismissPopup();
                break;
            case R.id.cb_today:
                resetChecks();
                cb_today.setChecked(true);
                if (dayList.size() >= 1) {
                    arriveDay = dayList.get(0).getArriveDay();
                    dayIndex = 0;
                    // Clearing arriveTime forces a fresh slot pick for this day; arriveCode keeps
                    // its old value but cannot be confirmed without a new time.
                    arriveTime = "";
                    showTimeSlots(dayList.get(0).getData());
                }
                break;
            case R.id.cb_tomorrow:
                resetChecks();
                cb_tomorrow.setChecked(true);
                if (dayList.size() >= 2) {
                    arriveDay = dayList.get(1).getArriveDay();
                    dayIndex = 1;
                    arriveTime = "";
                    showTimeSlots(dayList.get(1).getData());
                }

                break;
            case R.id.cb_after:
                resetChecks();
                cb_after.setChecked(true);
                if (dayList.size() >= 3) {
                    arriveDay = dayList.get(2).getArriveDay();
                    dayIndex = 2;
                    arriveTime = "";
                    showTimeSlots(dayList.get(2).getData());
                }

                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected Animation createAnimation() {
        return buildAnimation(500, 0, 300);
    }

    /**
     * Receives the confirmed choice; timeIndex carries the slot's code rather than its list
     * position, and reason already includes the user-reason prefix when that box is checked.
     */
    public interface OnPromiseSelectedListener {
        void onSelected(String day, String time, int dayIndex, int timeIndex, String reason);
    }
}
