/*
 * Shows the tracking entries passed in the intent as a timeline, with a header that combines a
 * status label and the ship id. init reads the extras, reverses the list and maps the first
 * entry's status code to a label. initData builds the header with the first three characters
 * colored. onCreate attaches an adapter that draws the first row blue and the rest gray.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.BaseListAdapter;
import com.prisalin.agentapp2.function.main.bean.LogisticsInfo;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

//物流详情
public class LogisticsDetailActivity extends BaseActivity {

    private TextView tvHeadDes;
    private TextView tvHeadValue;
    private ListView lvDetail;
    private LogisticsAdapter logisticsAdapter;
    private List<LogisticsInfo> logisticsList;
    private String statusText;
    private String shipId;
    /**
     * Parallel arrays: the code at index i maps to the label at index i; the extra fifth label is
     * the fallback for any unknown code.
     */
    private static final String[] statusTexts = new String[]{"已揽件", "待派送", "已签收", "已退回", "运输中"};
    private static final String[] statusCodes = new String[]{"GOT", "SENT_SCAN", "SIGNED", "FAILED"};

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("物流详情");
    }

    @Override
    protected void initData() {
        super.initData();
        tvHeadDes = (TextView) findViewById(R.id.tv_header_des);
        tvHeadValue = (TextView) findViewById(R.id.tv_header_value);
        lvDetail = (ListView) findViewById(R.id.lv_detail);

        // statusText and shipId are filled by init, so this relies on init running earlier.
        String s = getResources().getString(R.string.text_logistics_detail_head_value, statusText, StringUtils.format(shipId));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(s);
        // 设置文字颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#61A323"));
        // Colors the first three characters; every label in statusTexts is three characters long,
        // matching a format that starts with the status.
        spannableString.setSpan(colorSpan, 0, 3, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        tvHeadValue.setText(spannableString);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_logistics_detail);
        logisticsList = getIntent().getParcelableArrayListExtra("LogisticsDetail");
        shipId = getIntent().getStringExtra("ship_id");
        // Reverses in place, so the entry that came last in the extra becomes row 0; get(0) below
        // needs at least one entry.
        Collections.reverse(logisticsList);
        // Example: "SIGNED" is index 2 and gives the third label; an unlisted code yields -1 and
        // falls back to the last label.
        int index = Arrays.asList(statusCodes).indexOf(logisticsList.get(0).status);
        statusText = index < 0 ? statusTexts[statusTexts.length - 1] : statusTexts[index];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        logisticsAdapter = new LogisticsAdapter(this);
        // lvDetail is only found in initData, so this relies on super.onCreate having run it.
        lvDetail.setAdapter(logisticsAdapter);
        logisticsAdapter.setItems(logisticsList);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    public class LogisticsAdapter extends BaseListAdapter<LogisticsInfo> {
        public LogisticsAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_logistics_detail;
        }

        @Override
        protected View getView(int position, View view, ViewGroup parent, ViewHolder holder) {
            TextView vLine = (TextView) view.findViewById(R.id.tv_line);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_detail);
            ImageView ivDot = (ImageView) view.findViewById(R.id.iv_dot);
            // Row 0 gets the blue dot and blue text, and its connector line is hidden; all other
            // rows are gray with the line shown.
            boolean isTopLine = (position == 0);
            LogisticsInfo logisticsInfo = (LogisticsInfo) getItem(position);
            ivDot.setImageResource(isTopLine ? R.drawable.circle_logistics_blue : R.drawable.circle_logistics_gray);
            vLine.setVisibility(isTopLine ? View.INVISIBLE : View.VISIBLE);
            // The phone clause is appended only when the station phone is non-empty.
            String phoneText = StringUtils.isEmpty(logisticsInfo.station_phone) ? "" : ",联系电话:" + logisticsInfo.station_phone;
            String content = LogisticsDetailActivity.this.getResources().getString(R.string.text_logistics_detail_item,
                    "[" + logisticsInfo.address + "]" + logisticsInfo.remark + phoneText, logisticsInfo.time);
            SpannableString spannableString = new SpannableString(content);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ToastUtils.dp2px(13));
            // Shrinks the final 19 characters of the formatted text to 13dp; content shorter than
            // 19 characters would give a negative span start.
            spannableString.setSpan(sizeSpan, content.length() - 19, content.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
            tvContent.setText(spannableString);
            tvContent.setTextColor(LogisticsDetailActivity.this.getResources().getColor(isTopLine ? R.color.text_blue : R.color.text_gray));
            return view;
        }
    }
}
