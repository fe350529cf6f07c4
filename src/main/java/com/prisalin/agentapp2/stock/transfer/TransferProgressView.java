/*
 * Draws a four-node progress indicator made of step labels, connecting lines and descriptions. The
 * views are collected into three parallel lists indexed 0 to 3. setStep colours each index by
 * comparing it with the given step. Colours are resolved once in the constructor.
 */
package com.prisalin.agentapp2.stock.transfer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.stock.common.widget.GradientTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TransferProgressView extends LinearLayout {

    private final Context context;

    private GradientTextView step1Text;
    private GradientTextView step2Text;
    private GradientTextView step3Text;
    private GradientTextView step4Text;

    private View line1;
    private View line2;
    private View line3;

    private TextView stepDesc1;
    private TextView stepDesc2;
    private TextView stepDesc3;
    private TextView stepDesc4;

    private int activeColor;
    private int inactiveColor;
    private int titleColor;

    /**
     * setStep walks stepTextViews and reads the other two lists at the same index, so all three
     * must keep the same length of four.
     */
    private final List<GradientTextView> stepTextViews = new ArrayList<>();
    private final List<View> lineViews = new ArrayList<>();
    private final List<TextView> stepDescViews = new ArrayList<>();

    /**
     * Holds the last value given to setStep without clamping; it is 0 until setStep is called.
     */
    private int currentStep = 0;

    public TransferProgressView(Context context) {
        this(context, null);
    }

    public TransferProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransferProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        loadColors();
        initViews();
    }

    // ===================== 初始化 =====================

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.transfer_progress_view, this);

        step1Text = findViewById(R.id.tv_step_1);
        step2Text = findViewById(R.id.tv_step_2);
        step3Text = findViewById(R.id.tv_step_3);
        step4Text = findViewById(R.id.tv_step_4);

        line1 = findViewById(R.id.line_1);
        line2 = findViewById(R.id.line_2);
        line3 = findViewById(R.id.line_3);

        stepDesc1 = findViewById(R.id.tv_step_des_1);
        stepDesc2 = findViewById(R.id.tv_step_des_2);
        stepDesc3 = findViewById(R.id.tv_step_des_3);
        stepDesc4 = findViewById(R.id.tv_step_des_4);

        Collections.addAll(stepTextViews, step1Text, step2Text, step3Text, step4Text);
        // The leading null moves the lines to indexes 1 to 3, so line i is the segment leading
        // into node i and lights up together with it.
        Collections.addAll(lineViews, null, line1, line2, line3); // index 1~3对应 line1~line3
        Collections.addAll(stepDescViews, stepDesc1, stepDesc2, stepDesc3, stepDesc4);

    }

    // ===================== 颜色加载 =====================

    private void loadColors() {
        activeColor = ColorUtils.getColor(R.color.stock_item_bt_orange);
        inactiveColor = ColorUtils.getColor(R.color.color_smm_common_grey);
        titleColor = ColorUtils.getColor(R.color.color_smm_common_black);
    }

    // ===================== 对外方法 =====================

    public TransferProgressView setStep(int step) {
        this.currentStep = step;

        int size = stepTextViews.size();
        for (int i = 0; i < size; i++) {
            GradientTextView stepText = stepTextViews.get(i);
            if (stepText != null) {
                stepText.setColor(i <= step ? activeColor : inactiveColor).apply();
            }

            View line = lineViews.get(i);
            if (line != null)
                line.setBackgroundColor(i <= step ? activeColor : inactiveColor);

            TextView stepDesc = stepDescViews.get(i);
            if (stepDesc != null) {
                // Descriptions use titleColor when reached, not activeColor, so they stay dark
                // rather than taking the highlight colour.
                stepDesc.setTextColor(i <= step ? titleColor : inactiveColor);
            }
        }
        return this;
    }

    public int getStep() {
        return currentStep;
    }
}
