/*
 * Shows a popup where the user picks one of up to three arrival days, a time slot within that day
 * and a reason, then reports the choice through ChooseTimeListener. setData stores the per-day
 * list, checks the first day and fills a three-column grid with that day's slots whose momentState
 * is 2. The day checkboxes do the same for index 0, 1 or 2. The chosen date, time and their codes
 * are held in fields shared by onClick, bindAdapter and setData. Picking a day clears the time, so
 * confirming is refused until a slot is tapped. init must run before setData or any click, because
 * it looks up the views and wires their listeners.
 */
package com.prisalin.agentapp2.function.takeexpress.pop;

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
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.popwindow.BasePopupWindow;
import com.prisalin.agentapp2.function.takeexpress.adapter.GridSpacingItemDecoration;
import com.prisalin.agentapp2.function.takeexpress.adapter.PreTimeAdapter;
import com.prisalin.agentapp2.function.takeexpress.net.GetPromiseTimeRes;
import com.prisalin.modulemarketbase.utils.ScreenUtil;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class PopPreTime extends BasePopupWindow implements View.OnClickListener{
    private View popupView;
    private Context context;
    private TextView btn_cancel,btn_sure;
    private CheckBox cb_today,cb_tomorrow,cb_after,cb_reason_user,cb_reason_other;
    private EditText et_reason;
    private RecyclerView recycleView;
    private PreTimeAdapter adapter;
    /**
     * Per-day entries; indexes 0, 1 and 2 map to the today, tomorrow and after checkboxes.
     */
    private List<GetPromiseTimeRes.Response.DataBean> mTimeData=new ArrayList<>();
    /**
     * An empty time or date means nothing is chosen yet, and confirm is rejected while either is
     * empty.
     */
    private String time="";
    private String date="";
    /**
     * Both codes stay -1 until chosen; dateCode is the day index 0 to 2, and timeCode is copied
     * from the tapped slot's getCode.
     */
    private int timeCode=-1;
    private int dateCode=-1;
    private ChooseTimeListener mChooseTimeListener;
    /**
     * Grid layout settings: 3 columns, spacing in pixels, and no gap on the outer edges.
     */
    private int spanCount = 3;
    private int spacing=0;
    private boolean includeEdge = false;
    public PopPreTime(Context context, int width, int heigth) {
        super(context, width, heigth);
    }
    public PopPreTime(Context context) {
        super(context);
        this.context = context;
        // Converts 10dp to pixels for the grid spacing decoration; the two-argument constructor
        // does not set this.
        spacing= ScreenUtil.dp2px(context,10.0F);
    }

    public void setmChooseTimeListener(ChooseTimeListener mChooseTimeListener) {
        this.mChooseTimeListener = mChooseTimeListener;
    }

    @Override
    public View onCreatePopupView() {
        popupView = UIUtils.inflate(R.layout.pop_pre_time);
        return popupView;
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }



    /**
     * 获取控件
     */
    public void init() {

        // Does nothing until onCreatePopupView has inflated popupView.
        if (popupView!=null) {
            btn_cancel=(TextView)popupView.findViewById(R.id.btn_cancel);
            btn_sure=(TextView)popupView.findViewById(R.id.btn_sure);

            cb_today=(CheckBox)popupView.findViewById(R.id.cb_today);
            cb_tomorrow=(CheckBox)popupView.findViewById(R.id.cb_tomorrow);
            cb_after=(CheckBox)popupView.findViewById(R.id.cb_after);

            cb_reason_user=(CheckBox)popupView.findViewById(R.id.cb_reason_user);
            cb_reason_other=(CheckBox)popupView.findViewById(R.id.cb_reason_other);
            et_reason=(EditText)popupView.findViewById(R.id.et_reason);

            recycleView=(RecyclerView)findViewById(R.id.recycleView);
            recycleView.setLayoutManager(new GridLayoutManager(context,spanCount));
            recycleView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
            initListener();
        }
    }
    /**
     * Index, within the current day's filtered slot list, of the slot tapped last; clearDayState
     * resets it to 0 whenever the day changes.
     */
    private int lastPosition;
    /**
     * Clears the checked flag on every slot of the day, copies only slots with momentState 2 into
     * a new list, and attaches a fresh adapter to that list. For example, states 2,1,2,2,0 give a
     * grid of three slots, at filtered indexes 0 to 2.
     */
    private void bindAdapter(final List<GetPromiseTimeRes.Response.TimeBean> useFulEntity) {
        final List<GetPromiseTimeRes.Response.TimeBean> timeData=new ArrayList<>();
        for (int i=0;i<useFulEntity.size();i++){
            // Resetting here keeps a slot checked on an earlier visit to this day from appearing
            // selected while time has been cleared.
            useFulEntity.get(i).setChecked(false);
            if (useFulEntity.get(i).getMomentState()==2){
                timeData.add(useFulEntity.get(i));
            }
        }
        adapter=new PreTimeAdapter(context,timeData);
        recycleView.setAdapter(adapter);
        adapter.setItemClickListener(new PreTimeAdapter.ItemClickListener(){

            @Override
            public void OnItemClickCallBack(int position) {
                // Stores the tapped slot's time and code, checks it, unchecks the slot at
                // lastPosition, and then redraws the whole grid. Tapping the same slot again
                // leaves it checked; there is no toggle off.
                time=timeData.get(position).getArriveTime();
                timeCode=timeData.get(position).getCode();
                if (lastPosition!=position){
                    timeData.get(position).setChecked(true);
                    timeData.get(lastPosition).setChecked(false);
                }else {
                    timeData.get(position).setChecked(true);
                }
                lastPosition=position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 清除日期选中状态
     */
    private void clearDayState() {
        // Unchecks all three day boxes so that each caller can then check exactly one, which makes
        // them behave like a radio group.
        cb_today.setChecked(false);
        cb_tomorrow.setChecked(false);
        cb_after.setChecked(false);
        lastPosition=0;
    }

    private void initListener() {
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        cb_today.setOnClickListener(this);
        cb_tomorrow.setOnClickListener(this);
        cb_after.setOnClickListener(this);
        cb_reason_user.setOnClickListener(this);
        cb_reason_other.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every path, including each early return, calls onClickEventEnd, so the enter and end
        // hooks stay paired.
        MethodInfo.onClickEventEnter(v,PopPreTime.class);
        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                // Rejects confirm unless both a day and a slot are set. Because a day click resets
                // time to empty, a newly picked day needs a slot tap first.
                if (date.isEmpty()||time.isEmpty()){
                    UIUtils.showToastSafe("日期不能为空");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                // When the other-reason box is checked, the typed text must not be empty; the
                // user-reason choice accepts empty text.
                if (cb_reason_other.isChecked()&&et_reason.getText().toString().isEmpty()){
                    UIUtils.showToastSafe("原因不能为空");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                String reason;
                // A user reason becomes the reason_user string followed by the typed text.
                // Otherwise the reason is the typed text alone, which can be empty if neither box
                // is checked.
                if (cb_reason_user.isChecked()){
                    reason=context.getString(R.string.reason_user)+et_reason.getText().toString();
                }else {
                    reason=et_reason.getText().toString();
                }
                // The listener is optional; the popup dismisses whether or not one is set.
                if (mChooseTimeListener!=null){
                    mChooseTimeListener.onChooseTime(date,time,dateCode,timeCode,reason);
                }
                dismiss();
                break;

            case R.id.cb_today:
                clearDayState();
                cb_today.setChecked(true);
                // If the list has no entry for this day, only the checkbox changes, and date, time
                // and the grid keep their earlier values.
                if (mTimeData.size()>=1){
                    date=mTimeData.get(0).getArriveDay();
                    dateCode=0;
                    time="";
                    bindAdapter(mTimeData.get(0).getData());
                }
                break;
            case R.id.cb_tomorrow:
                clearDayState();
                cb_tomorrow.setChecked(true);
                if (mTimeData.size()>=2){
                    date=mTimeData.get(1).getArriveDay();
                    dateCode=1;
                    time="";
                    bindAdapter(mTimeData.get(1).getData());
                }
                break;
            case R.id.cb_after:
                clearDayState();
                cb_after.setChecked(true);
                if (mTimeData.size()>=3){
                    date=mTimeData.get(2).getArriveDay();
                    dateCode=2;
                    time="";
                    bindAdapter(mTimeData.get(2).getData());
                }
                break;

            // The two reason boxes act as a radio pair; clicking the box that is already checked
            // keeps it checked.
            case R.id.cb_reason_other:
                cb_reason_other.setChecked(true);
                cb_reason_user.setChecked(false);
                break;
            case R.id.cb_reason_user:
                cb_reason_other.setChecked(false);
                cb_reason_user.setChecked(true);
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * Replaces the day list and selects the first day, like a tap on today. With an empty list,
     * the today box is checked but no grid is bound. Requires init to have run first.
     */
    public void setData(List<GetPromiseTimeRes.Response.DataBean> mTimeData) {
        this.mTimeData = mTimeData;
        clearDayState();
        cb_today.setChecked(true);
        if (mTimeData.size()>=1){
            date=mTimeData.get(0).getArriveDay();
            dateCode=0;
            time="";
            bindAdapter(mTimeData.get(0).getData());
        }
    }

    /**
     * day is the entry's arrive-day text, dateCode its index 0 to 2, and timeCode the chosen
     * slot's code.
     */
    public interface ChooseTimeListener{
        void onChooseTime(String day, String time, int dateCode,int timeCode,String reason);
    }
}
