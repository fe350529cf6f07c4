/*
 * Shows the title bar of one filter column: a text label and an arrow icon whose colour and
 * direction show the state. The default title comes from the view's StockFilterType attributes and
 * falls back to "无". setState maps the three states to black/orange text and up/down arrows. The
 * default state turns orange when the shown title is a real choice and not the default title or
 * "全部".
 */
package com.prisalin.agentapp2.stock.stock.widget.remark;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;

/**
 * 仓储系统-筛选bar-title
 */
public class StockListFilterTitleView extends LinearLayout {

    /**
     * Public, so outside code can set the text directly; setState compares against whatever text
     * is shown.
     */
    public TextView titleText;
    private ImageView iconView;
    private final Context context;
    /**
     * Restored by reset and compared in setState; it is never null after initView because of the
     * fallback.
     */
    private String defaultTitle = "无";
    private int state = STATUS_DEFAULT;

    /**
     * STATUS_DEFAULT means black with a down arrow unless a choice is shown, STATUS_OPEN_DROPDOWN
     * means orange with an up arrow, and STATUS_CLOSE_DROPDOWN means orange with a down arrow.
     */
    public static final int STATUS_DEFAULT = 0; // 默认状态
    public static final int STATUS_OPEN_DROPDOWN = 1; // 橙色，箭头向上
    public static final int STATUS_CLOSE_DROPDOWN = 2; // 橙色，箭头向下

    public StockListFilterTitleView(Context context) {
        this(context, null);
    }


    public StockListFilterTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockListFilterTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        inflate(context, R.layout.stock_list_filter_title_view, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StockFilterType);
        // The attribute at index 1 of StockFilterType supplies the default title; an empty or
        // missing value becomes "无".
        defaultTitle = typedArray.getString(1);
        if (StringUtils.isEmpty(defaultTitle)) {
            defaultTitle = "无";
        }
        // The TypedArray is recycled right after use, before any other work.
        typedArray.recycle();
        titleText = (TextView) findViewById(R.id.slftv_title_tv);
        titleText.setText(defaultTitle);
        iconView = (ImageView) findViewById(R.id.slftv_icon_iv);
        afterInit();
    }

    private void afterInit() {

    }

    public void reset() {
        titleText.setText(defaultTitle);
        setState(STATUS_DEFAULT);
    }

    public String getDefaultTitleName() {
        return defaultTitle;
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATUS_DEFAULT:
                // A title that is a real choice keeps the orange style. E.g. setTitle("客户自提") then
                // setState(STATUS_DEFAULT) goes on to STATUS_CLOSE_DROPDOWN, so state ends as 2.
                // The default title or "全部" gives black with a down arrow.
                if (!defaultTitle.equals(titleText.getText().toString())
                        && !"全部".equals(titleText.getText().toString())) {
                    setState(STATUS_CLOSE_DROPDOWN);
                } else {
                    titleText.setTextColor(ColorUtils.getColor(R.color.color_smm_common_black));
                    iconView.setImageResource(R.drawable.stock_arrow_down);
                }
                break;
            case STATUS_OPEN_DROPDOWN:
                titleText.setTextColor(ColorUtils.getColor(R.color.stock_item_orange));
                iconView.setImageResource(R.drawable.stock_arrow_up);
                break;
            case STATUS_CLOSE_DROPDOWN:
                //有选择了，改为橙色箭头向下
                titleText.setTextColor(ColorUtils.getColor(R.color.stock_item_orange));
                iconView.setImageResource(R.drawable.stock_arrow_down);
                break;
        }
    }

    public void setTitle(String title) {
        // "全部" is shown as the default title, so choosing "all" looks like no filter and setState
        // keeps it black.
        if ("全部".equals(title)) {
            titleText.setText(defaultTitle);
        } else {
            titleText.setText(title);
        }
    }

    public void setTitle(int titleId) {
        titleText.setText(getContext().getString(titleId));
    }
}
