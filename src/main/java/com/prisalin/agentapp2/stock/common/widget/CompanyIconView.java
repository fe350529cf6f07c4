/*
 * Draws a rounded badge for a company. The name picks a row in parallel resource arrays for fill
 * colour, text colour and a short label, and the label is shrunk until it fits on one line inside
 * the badge. setCompanyName looks up the row, recomputes sizes and redraws, and onMeasure
 * recomputes sizes when the measured size changes. updateLayout takes text and corner sizes from
 * the shorter side, rebuilds the clip path and then fits the text, so both follow the latest
 * viewWidth and viewHeight.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.prisalin.agentapp2.R;

import java.util.Arrays;
import java.util.List;

public class CompanyIconView extends View {
    private final Context context;
    private TextPaint textPaint;
    private int color;
    private int textColor;

    private String companyName;
    private String subText;

    private StaticLayout textLayout;

    private float maxTextSize;
    private float textX;
    private int textY;

    private int viewWidth;
    private int viewHeight;
    /**
     * Forces the first onMeasure to run updateLayout even if the measured size equals the starting
     * 0 by 0.
     */
    private boolean layoutPending = true;
    private final RectF bounds = new RectF();
    private final Path clipPath = new Path();
    /**
     * Corner radii as x,y pairs in the order Path.addRoundRect reads them: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private final float[] radii = new float[8];

    private int maxTextWidth;
    private int lineBottom;
    private float lineWidth;
    private float cornerRadius;

    public CompanyIconView(Context context) {
        this(context, null);
    }

    public CompanyIconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompanyIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    // 初始化画笔资源
    private void initPaint() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Runs before the view is measured, so this first fit uses zero width and height; the real
        // fit happens again in onMeasure.
        setCompanyName(getResources().getStringArray(R.array.express)[0]);
    }

    // 加载指定的配置
    private void loadCompanyInfo() {
        List<String> mList = Arrays.asList(getResources().getStringArray(R.array.express));
        int colorIndex = mList.indexOf(companyName);
        // A name not found in the list uses the last row, so each array read below needs at least
        // as many entries as the name list.
        if (colorIndex == -1) {
            colorIndex = mList.size() - 1;
        }

        color = getResources().getIntArray(R.array.company_color)[colorIndex];
        textColor = getResources().getIntArray(R.array.company_text_color)[colorIndex];
        subText = getResources().getStringArray(R.array.company_sub)[colorIndex];
    }

    // 检查文字是否满足显示要求
    private void fitText(float textSize) {
        if (TextUtils.isEmpty(subText)) {
            return;
        }
        textPaint.setTextSize(textSize);
        textLayout = new StaticLayout(subText, textPaint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);

        // 如果文字行数超过1行或者文字宽度超过文字容器，则重新适配文字大小
        if ((textLayout.getLineCount() > 1 || textLayout.getLineWidth(0) > maxTextWidth) && textSize > 2) {
            fitText(textSize - 1);
        } else {
            lineWidth = textLayout.getLineWidth(0);
            lineBottom = textLayout.getLineBottom(0);
            // Centres the first line: with a 120-wide view and a 60-wide line, textX is 30.
            textX = (viewWidth - lineWidth) / 2;
            textY = (viewHeight - lineBottom) / 2;
        }
    }

    // 宽或高变化时计算图标新的尺寸
    private void updateLayout() {
        bounds.set(0, 0, viewWidth, viewHeight);
        int len = Math.min(viewWidth, viewHeight);
        // For a 120 by 100 view, len is 100: text starts at about 66.7, may be at most 80 wide,
        // and corners get a radius of 15.
        maxTextSize = len * 2f / 3;
        maxTextWidth = len * 4 / 5;
        cornerRadius = len * .15f;
        updateCornerRadii();
        fitText(maxTextSize);
    }

    // 重新设置裁剪区域大小
    private void updateCornerRadii() {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = cornerRadius;
        }
        int[] index = null;
        // With a side gravity only the two corners on that side keep the radius and the rest
        // become square; any other value rounds all four corners.
        switch (gravity) {
            case Gravity.TOP:
                index = new int[]{0, 1, 2, 3};
                break;
            case Gravity.BOTTOM:
                index = new int[]{4, 5, 6, 7};
                break;
            case Gravity.LEFT:
                index = new int[]{0, 1, 6, 7};
                break;
            case Gravity.RIGHT:
                index = new int[]{2, 3, 4, 5};
                break;
        }
        if (index != null) {
            for (int i = 0; i < radii.length; i++) {
                radii[i] = 0;
            }
            for (int i : index) {
                radii[i] = cornerRadius;
            }
        }

        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        clipPath.close();
    }

    private int gravity = Gravity.NO_GRAVITY;

    public CompanyIconView setCompany(String companyName) {
        return setCompanyName(companyName);
    }

    // 修改图标文字，重新计算适配
    public CompanyIconView setCompanyName(String companyName) {
        this.companyName = companyName;
        loadCompanyInfo();
        updateLayout();
        invalidate();
        return this;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setColor(color);
        canvas.drawPath(clipPath, textPaint);

        // 绘制文字时, 先保存画布的状态, 然后移动画布的原点到文字的起始位置
        if (textLayout != null) {
            textPaint.setColor(textColor);
            canvas.save();
            canvas.translate(textX, textY);
            textLayout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (viewWidth != getMeasuredWidth() || viewHeight != getMeasuredHeight() || layoutPending) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            updateLayout();

            layoutPending = false;
        }
    }
}
