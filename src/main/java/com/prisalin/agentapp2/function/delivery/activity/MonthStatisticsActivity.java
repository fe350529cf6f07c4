/*
 * Shows monthly delivery and SMS counts for one year and month. init sets year and month to the
 * current month, onCreate sends the first query, and statisticsCallback writes the counts and both
 * headers when the response arrives. Tapping the icon on the right of the date label opens a
 * month-only picker limited to the past year. Picking a month replaces year and month and queries
 * again.
 */
package com.prisalin.agentapp2.function.delivery.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.delivery.net.MonthStatisticsReq;
import com.prisalin.agentapp2.function.delivery.net.MonthStatisticsRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 月统计
 */
public class MonthStatisticsActivity extends BaseActivity {
	private TextView totalCountView, takeCountView, sendCountView, signedCountView, smsSendCountView, smsSuccessCountView;
	private TextView dateView, monthView;
	/**
	 * Both hold decimal text: year has four digits, and month runs 1 to 12 with no leading zero.
	 */
	private String month, year;
	/**
	 * Loading is not shown for this request. A missing body, a failed result or missing data each
	 * end in a toast and leave the screen as it was.
	 */
	private ResponseCallback2<MonthStatisticsReq, MonthStatisticsRes> statisticsCallback = new ResponseCallback2<MonthStatisticsReq, MonthStatisticsRes>(this) {
		@Override
		public boolean isShowLoading() {
			return false;
		}

		@Override
		public void onTrueMsg(MonthStatisticsReq req, MonthStatisticsRes res) {
			MonthStatisticsRes.Response response = res.getBody();
			if (response == null) {
				ToastUtils.showToast("暂无数据");
			} else if (!response.isResult()) {
				String msg = response.getMessage();
				// The server message is used when present; otherwise the generic "接口异常" text is
				// shown.
				msg = StringUtils.isEmpty(msg) ? "接口异常" : msg;
				ToastUtils.showToast(msg);
			} else {
				MonthStatisticsRes.Response.DataBean data = response.getData();
				if (data == null) {
					ToastUtils.showToast("暂无数据");
				} else {
					// The headers are refreshed here because dateSetListener changes year and
					// month without touching the labels. They use the fields at response time, not
					// the values sent.
					dateView.setText(getString(R.string.text_month_data, year, month));
					monthView.setText(getString(R.string.text_statistics_month_num, month));
					totalCountView.setText(String.valueOf(data.getTotal()));
					takeCountView.setText(String.valueOf(data.getSelf()));
					sendCountView.setText(String.valueOf(data.getSend()));
					signedCountView.setText(String.valueOf(data.getSigned()));
					smsSendCountView.setText(String.valueOf(data.getSmsTotal()));
					smsSuccessCountView.setText(String.valueOf(data.getSmsSuccess()));
				}
			}
		}
	};

	/**
	 * 查询
	 */
	private void queryStatistics() {
		// This sends whatever year and month the fields hold when it is called.
		DeliveryNetManager.queryMonthStatisticsRequest(statisticsCallback, year, month);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setImmersiveActionBar(R.layout.common_top_bar);
		setLeftBack(getResources().getString(R.string.text_pop_month));
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void initData() {
		super.initData();
		dateView = findViewById(R.id.tv_date);
		monthView = findViewById(R.id.tv_month);
		totalCountView = findViewById(R.id.tv_order_total);
		takeCountView = findViewById(R.id.tv_order_take);
		sendCountView = findViewById(R.id.tv_order_send);
		signedCountView = findViewById(R.id.tv_order_over);
		smsSendCountView = findViewById(R.id.tv_sms_send_count);
		smsSuccessCountView = findViewById(R.id.tv_sms_success_count);
		// The headers show the current month straight away, before any data arrives.
		dateView.setText(getString(R.string.text_month_data, year, month));
		monthView.setText(getString(R.string.text_statistics_month_num, month));
		dateView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of the compound drawables is the right-hand one. Without it, or for any
				// action other than ACTION_UP, the touch is ignored.
				Drawable drawable = dateView.getCompoundDrawables()[2];
				if (drawable == null || event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				// 抬起位置落在右侧图标区域内时弹出月份选择
				if (event.getX() > dateView.getWidth() - dateView.getPaddingRight() - drawable.getIntrinsicWidth()) {
					Calendar ca  =  Calendar.getInstance(Locale.CHINA);
					DatePickerDialog dialog=new MonPickerDialog(MonthStatisticsActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, dateSetListener,
							ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
					//获取时间戳
					long currentTime = new Date().getTime();
					//获取上一年的时间戳
					ca.add(Calendar.YEAR, -1);
					// The picker opens on today. ca is then moved back one year, so the selectable
					// range is one year ago through now.
					long lastYearTime = ca.getTimeInMillis();
					DatePicker datePicker=dialog.getDatePicker();
					datePicker.setMaxDate(currentTime);
					datePicker.setMinDate(lastYearTime);
					// The day column is hidden by reaching the third child of the picker's inner
					// layout, which depends on the spinner layout that the holo theme gives.
					DatePicker dp = findDatePicker((ViewGroup)dialog.getWindow().getDecorView());
					if (dp != null) {
						((ViewGroup)((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);//隐藏天数选择框
					}
					dialog.show();
				}
				return false;
			}
		});
	}

	@Override
	protected void init() {
		// Example: a formatted "yyyy-MM" value with month "03" gives year from characters 0 to 3
		// and month "3" after the leading zero is stripped; month "11" is kept unchanged.
		super.init();
		setContentView(R.layout.activity_month_statistics);
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", java.util.Locale.getDefault());
		String yearMonth = formatter.format(date);
		year = yearMonth.substring(0, 4);
		month = yearMonth.substring(5);
		if (StringUtils.isEqual(month.substring(0, 1), "0")) {
			month = month.substring(1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		// The query is sent after super.onCreate, and it relies on year and month already having
		// been set by init.
		queryStatistics();
		ActivityInfo.endTraceActivity(getClass().getName());
	}
	
	/**
	 * Searches depth-first and returns the first DatePicker found, or null if there is none or
	 * group is null.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	/**
	 * Shows only the year and month in the title; 1 is added because the picker's months are
	 * 0-based. The title is rewritten on every change.
	 */
	public class MonPickerDialog extends DatePickerDialog {
		@SuppressLint("NewApi")
		public MonPickerDialog(Context context, int theme,
							   DatePickerDialog.OnDateSetListener listener, int year,
							   int monthOfYear, int dayOfMonth) {
			super(context, theme, listener, year, monthOfYear, dayOfMonth);
			setTitle(year + "年" + (monthOfYear + 1) + "月");
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			super.onDateChanged(view, year, month, day);
			setTitle(year + "年" + (month + 1) + "月");
		}
	}
	
	/**
	 * Converts the 0-based month to 1 to 12, ignores the day and queries the newly chosen month.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			MonthStatisticsActivity.this.year = String.valueOf(year);
			MonthStatisticsActivity.this.month = String.valueOf(month+1);
			queryStatistics();
		}
	};
}
