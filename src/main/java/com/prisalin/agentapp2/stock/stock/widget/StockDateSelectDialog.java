/*
 * Bottom dialog with a month wheel and a day wheel for picking the start (type 0) or end (type 1)
 * date of a StockFilterBean's custom range. onCreate reads the bean and type from the arguments
 * and starts currentDateBean from that end's stored date, or from today. onViewCreated then finds
 * the views, adds listeners and fills the wheels. The year is never picked directly: a month later
 * than the current month counts as last year. OK runs judge, then dismisses the dialog and reports
 * currentDateBean to the listener.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean.StockFilterDateBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;
import com.prisalin.modulemarketbase.widget.wheelview.OnWheelChangedListener;
import com.prisalin.modulemarketbase.widget.wheelview.WheelView;
import com.prisalin.modulemarketbase.widget.wheelview.adapters.ArrayWheelAdapter;

import java.util.Calendar;

/**
 * 日期选择对话框
 *
 */
public class StockDateSelectDialog extends BaseDialogFragment implements StockConstant {

  private TextView tv_cancel;

  private TextView tv_title;

  private TextView tv_ok;

  /**
   * 月份
   */
  private WheelView wv_month;

  /**
   * 日期
   */
  private WheelView wv_day;

  private ArrayWheelAdapter<String> monthAdapter;

  private ArrayWheelAdapter<String> dayAdapter;

  private StockFilterBean filterBean;
  /**
   * The bean's own date for this type; it is only read in onCreate to seed currentDateBean and is
   * not modified here, so the result reaches the caller only through the listener.
   */
  private StockFilterDateBean dateBean;
  /**
   * 当前选择的日期
   */
  private final StockFilterDateBean currentDateBean = new StockFilterDateBean();
  /**
   * Read from the arguments; it picks which filter date seeds the wheels and which opposite date
   * judge compares against.
   */
  private int type = 0;

  private OnDateChangedListener listener;

  private void findViewById() {
    tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    tv_title = (TextView) findViewById(R.id.tv_title);
    tv_ok = (TextView) findViewById(R.id.tv_ok);
    wv_month = (WheelView) findViewById(R.id.wv_month);
    wv_day = (WheelView) findViewById(R.id.wv_day);
  }

  /**
   * 日期选择
   */
  private void initDayAdapter() {
    Calendar calendar = Calendar.getInstance();
    // s is the 0-based month index. Example: today in March (sys_m 2) with November (10) on the
    // wheel, so s_y is last year and the days are last year's November.
    int s = wv_month.getCurrentItem();
    int sys_m = calendar.get(Calendar.MONTH);
    int sys_y = calendar.get(Calendar.YEAR);
    calendar.get(Calendar.DAY_OF_MONTH);
    //得出当前月份实际年份
    int s_y = sys_y;
    if (s > sys_m) {
      s_y = sys_y - 1;
    }
    // Setting day 1 makes getActualMaximum measure the chosen month; February of a leap year gives
    // 29 entries.
    calendar.set(s_y, s, 1);
    int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    int currentItem;
    String[] datas = new String[maxDay];
    for (int i = 0; i < maxDay; i++) {
      datas[i] = (i + 1) + "日";
    }
    // The first build takes the stored day; later rebuilds keep the wheel's day, clamped to the
    // new month. Example: index 30 (the 31st) moving to April becomes 29 (the 30th).
    if (null == dayAdapter || null == wv_day.getViewAdapter()) {
      currentItem = Math.min(maxDay - 1, currentDateBean.day);
    } else {
      currentItem = Math.min(wv_day.getCurrentItem(), maxDay - 1);
    }
    dayAdapter = new ArrayWheelAdapter<>(mContext, datas);
    wv_day.setViewAdapter(dayAdapter);
    wv_day.setCurrentItem(currentItem);
    // Writes the clamped index back, so currentDateBean.day always fits the shown month.
    refreshCustomDay(currentItem);
  }

  /**
   * 月份
   */
  private void initMonthAdapter() {
    String[] datas = new String[12];
    for (int i = 0; i < datas.length; i++) {
      datas[i] = (i + 1) + "月";
    }
    monthAdapter = new ArrayWheelAdapter<>(
      mContext, datas);
    wv_month.setViewAdapter(monthAdapter);
    // Wheel index and Calendar month are both 0-based, so January is 0.
    wv_month.setCurrentItem(currentDateBean.month);
  }

  /**
   * 初始化数据
   */
  private void initViewData() {
    //type 0 开始日期  1 截止日期
    tv_title.setText(type == 0 ? R.string.smm_stock_please_choose_from_date : R.string.smm_stock_please_choose_to_date);
    initMonthAdapter();
    initDayAdapter();
    // By now initDayAdapter may have clamped currentDateBean.day, so the day wheel is set to the
    // clamped value.
    wv_month.setCurrentItem(currentDateBean.month);
    wv_day.setCurrentItem(currentDateBean.day);
  }

  /**
   * 判断是否可以提交更改
   */
  private boolean judge() {
    // Dates up to and including today pass, because after compares strictly.
    if (currentDateBean.after(Calendar.getInstance())) {
      ToastUtils.show(R.string.smm_stock_choose_date_after_today);
      return false;
    }
    // If the other end is unset, any date up to today is accepted.
    StockFilterBean.StockFilterDateBean oppositeDateBean = type == 0 ? filterBean.toDateBean : filterBean.fromDateBean;
    if (oppositeDateBean.isClear()) {
      return true;
    }
    // Equal start and end dates pass both checks.
    if (type == 0 && currentDateBean.after(oppositeDateBean)) {
      ToastUtils.show(R.string.smm_stock_date_from_after_to);
      return false;
    } else if (type == 1 && oppositeDateBean.after(currentDateBean)) {
      ToastUtils.show(R.string.smm_stock_date_to_earlier_from);
      return false;
    }
    return true;
  }

  public static StockDateSelectDialog newInstance(Bundle params) {
    StockDateSelectDialog instance = new StockDateSelectDialog();
    Bundle args = new Bundle();
    args.putAll(params);
    // The caller's entries are copied first, so these two layout keys always override the same
    // keys in params.
    args.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
    args.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
    instance.setArguments(args);
    return instance;
  }

  private void onOk() {
    if (!judge()) {
      return;
    }
    // When judge fails, it has already shown a toast and the dialog stays open.
    dismissAllowingStateLoss();
    if (null != listener) {
      // The listener receives the dialog's own currentDateBean instance, not a copy.
      listener.onDateChanged(currentDateBean, type);
    }
  }

  private void refreshDateText(StockFilterDateBean stockFilterDateBean) {
  }

  /**
   * 刷新选中的日
   *
   * @param day
   */
  private void refreshCustomDay(int day) {
    // Stored as the 0-based wheel index, so the 1st of the month is 0.
    currentDateBean.day = day;
    refreshDateText(currentDateBean);
  }

  /**
   * 根据月份 刷新日期和年份
   *
   * @param month
   */
  private void refreshCustomMonth(int month) {
    //选择月份后 重新获取下 要选的日期
    initDayAdapter();
    // The year uses the same rule as initDayAdapter, so the stored year matches the day count just
    // built.
    currentDateBean.month = month;

    Calendar calendar = Calendar.getInstance();
    int sys_m = calendar.get(Calendar.MONTH);
    int sys_y = calendar.get(Calendar.YEAR);
    int s_y = sys_y;
    if (month > sys_m) {
      s_y = sys_y - 1;
    }
    currentDateBean.year = s_y;
    refreshDateText(currentDateBean);
  }

  private void setListener() {
    tv_cancel.setOnClickListener(v -> dismissAllowingStateLoss());

    tv_ok.setOnClickListener(v -> {
      onOk();
    });
    wv_month.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {

      }

      @Override
      public void onStopChanged(WheelView wheel, int currentItem) {
        // Only the stop event updates state, so scrolling through months does not rebuild the day
        // list each step.
        refreshCustomMonth(currentItem);
      }
    });
    wv_day.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {

      }

      @Override
      public void onStopChanged(WheelView wheel, int currentItem) {
        refreshCustomDay(currentItem);
      }
    });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();

    filterBean = (StockFilterBean) args.getSerializable("BUNDLE_KEY_STOCK_FILTER_DATE_BEAN");
    type = args.getInt("BUNDLE_KEY_DATE_SELECT_TYPE", 0);
    dateBean = type == 0 ? filterBean.fromDateBean : filterBean.toDateBean;
    // A stored date counts only when its year is non-zero; otherwise today is used, with a 0-based
    // day.
    if (null != dateBean && !dateBean.isClear()) {
      currentDateBean.set(dateBean);
    } else {
      currentDateBean.setCalendar(Calendar.getInstance());
    }
  }

  @Override
  protected int getThemeByGravity(int gravity) {
    // Gravity is ignored; this dialog always uses the bottom-up style.
    return R.style.fragment_dialog_bottom_up_style;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.smm_stock_dialog_date_select, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    findViewById();
    setListener();
    initViewData();
  }

  /**
   * type 0 开始日期  1 截止日期
   *
   * @param stockFilterBean
   * @param type
   */
  public static StockDateSelectDialog newInstance(StockFilterBean stockFilterBean, int type) {
    Bundle args = new Bundle();
    args.putSerializable("BUNDLE_KEY_STOCK_FILTER_DATE_BEAN", stockFilterBean);
    args.putInt("BUNDLE_KEY_DATE_SELECT_TYPE", type);
    return newInstance(args);
  }

  public StockDateSelectDialog setOnDateChangedListener(OnDateChangedListener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * type echoes the dialog's own type, so one listener can serve both the start and end dialogs.
   */
  public interface OnDateChangedListener {
    void onDateChanged(StockFilterDateBean stockFilterDateBean, int type);
  }
}
