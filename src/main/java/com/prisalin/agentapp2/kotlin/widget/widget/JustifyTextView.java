/*
 * Draws a text view with its last line stretched edge to edge. onDraw asks shouldSkipJustify
 * whether that is possible and falls back to normal TextView drawing if not. Otherwise it redraws
 * every line before the last with a fresh StaticLayout and hands the last line to drawJustified.
 * drawJustified measures the first character, a one- or two-character tail and the middle run,
 * then spreads the leftover width into equal gaps. For a wrap_content width, onMeasure widens a
 * single short line to the width of minLength placeholder characters.
 */
package com.prisalin.agentapp2.kotlin.widget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.prisalin.agentapp2.R;

/**
 * 文字两端对齐
 */
public final class JustifyTextView extends AppCompatTextView {
    
    /**
     * 尾字符数 1或2
     */
    private boolean useTwoCharTail; // 由XML配置决定 (@from: XML)
    /**
     * 应满足的文字数 (不足时补全字符)
     */
    private int minLength;    // 由XML配置决定 (@from: XML)
    /**
     * 文字颜色
     */
    private int textColor;    // 由XML配置决定 (@from: XML)
    /**
     * measuredWidth缓存
     */
    private int measuredWidthCache; // 测量时计算得到
    /**
     * 补全字符
     */
    private final String placeholder = "口";
    
    // region --> 构造函数
    // --------------------------------------------------------------------------------------------
    public JustifyTextView(Context context) {
        this(context, null);
    }
    
    public JustifyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // XML取值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JustifyTextView);
        // Defaults to a single-character tail.
        useTwoCharTail = typedArray.getBoolean(R.styleable.JustifyTextView_jtv_twoCharTail, false);
        // With the default 0, every text length passes the length >= minLength check in
        // adjustMeasuredWidth, so no widening happens.
        minLength = typedArray.getInt(R.styleable.JustifyTextView_jtv_minLength, 0);
        // The default 0xff000000 is opaque black; the justified path in onDraw paints with this
        // color, not the TextView's own text color.
        textColor = typedArray.getInt(R.styleable.JustifyTextView_jtv_textColor, 0xff000000);
        typedArray.recycle();
    }
    // --------------------------------------------------------------------------------------------
    // endregion --> 构造函数
    
    
    /**
     * 绘制文字对齐
     *
     * @param yOffset 绘制时上部间距
     * @param start   文字开始位置
     * @param canvas  画布
     */
    private void drawJustified(int yOffset, int start, Canvas canvas) {
        // 获得要绘制的文字子串
        String subString = getText().subSequence(start, getText().length()).toString();
        
        // 准备绘制: 首字符 布局 (@读宽: FIRST)
        String firstChar = String.valueOf(subString.charAt(0));
        // Each piece gets its own single-line StaticLayout, so getLineWidth(0) gives its drawn
        // width with the view's paint.
        StaticLayout firstLayout = new StaticLayout(firstChar, 0, firstChar.length(),
                getPaint(), getWidth(), getLayout().getAlignment(),
                getLayout().getSpacingMultiplier(), getLayout().getSpacingAdd(), false);
        float firstLineWidth = firstLayout.getLineWidth(0);
        // 准备绘制: 尾字符 布局 (@读宽: TAIL)
        int tailCharCount = ((subString.length() - 1) == 1 || !useTwoCharTail) ? 1 : 2;
        // The tail has two characters only when enabled and the substring is longer than two. For
        // "AB" the tail is "B" and the middle is empty; for "ABC" with two-character tails the
        // tail is "BC" and the middle is empty.
        String tailChar = subString.substring(subString.length() - tailCharCount);
        StaticLayout tailLayout = new StaticLayout(tailChar, 0, tailChar.length(),
                getPaint(), getWidth(), getLayout().getAlignment(),
                getLayout().getSpacingMultiplier(), getLayout().getSpacingAdd(), false);
        float tailLineWidth = tailLayout.getLineWidth(0);
        // 准备绘制: 中间字符 读宽 (@读宽: MIDDLE)
        int middleCount = subString.length() - 1 - tailChar.length();   // 中间字符的数量
        // middleCount equals this string's length, and shouldSkipJustify guarantees at least two
        // characters, so it is never negative.
        String middleString = subString.substring(1, subString.length() - tailCharCount); // 中间字符
        StaticLayout middleLayout = new StaticLayout(middleString, 0, middleString.length(),
                getPaint(), getWidth(), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        float middleLineWidth = middleLayout.getLineWidth(0);
        
        // ------> 开始绘制 --------------------------------------------------
        // 每一个间隔的 x轴 间距
        float denominator = middleCount + 1; // 取间距分母
        // The leftover width is split into middleCount + 1 equal gaps. Example: width 300, first
        // and tail 20 each, three middle characters 60 in total gives (300 - 20 - 20 - 60) / 4 =
        // 50. Middle characters then start at x 70, 140 and 210, and the tail at 280.
        float aLength = (getWidth() - firstLineWidth - tailLineWidth - middleLineWidth) / denominator;
        // 绘制： 首字符
        canvas.save();
        // yOffset moves the row below the lines already drawn; x stays 0, so the first character
        // touches the left edge.
        canvas.translate(0, yOffset);
        firstLayout.draw(canvas);
        canvas.restore();
        // 绘制： 中间字符
        float x = firstLineWidth + aLength;
        // With an empty middle, the single gap just separates the first and tail characters.
        if (middleCount > 0) { // 中间需要绘制
            int index = 0;
            do {
                canvas.save();
                canvas.translate(x, yOffset);
                // index + 1 skips the first character, which is already drawn.
                String c = String.valueOf(subString.charAt(index + 1));
                StaticLayout sl = new StaticLayout(c, 0, c.length(),
                        getPaint(), getWidth(), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                // Advancing by each character's own width plus the gap keeps uneven glyph widths
                // from shifting later characters.
                x += (sl.getLineWidth(0) + aLength); // x坐标 累加
                sl.draw(canvas);
                canvas.restore();
                index += 1;
            } while (index < middleCount);
        }
        // 绘制： 尾部字符
        canvas.save();
        // The tail is placed from the right edge rather than from the running x, so it always ends
        // at getWidth().
        canvas.translate(getWidth() - tailLineWidth, yOffset);
        tailLayout.draw(canvas);
        canvas.restore();
    }
    
    // adjust measuredWidth
    private void adjustMeasuredWidth() {
        // no adjustment
        if (measuredWidthCache == getMeasuredWidth()) return;
        // 无文字布局
        if (getLayout() == null) return;
        // Only single-line text is widened; wrapped text keeps its measured width.
        if (getLayout().getLineCount() != 1) return; // 仅一行
        if (getText().length() >= minLength) return;                  // 已达到最小数
        
        // 按补全字符计算所需宽度
        StringBuilder headMake = new StringBuilder(); // 补足字符
        // Builds minLength copies of the placeholder (minLength 4 gives four) and measures them
        // unwrapped, using Integer.MAX_VALUE as the layout width.
        for (int i = 1; i <= minLength; i++) headMake.append(placeholder);
        StaticLayout latest = new StaticLayout(headMake, getPaint(), Integer.MAX_VALUE, getLayout().getAlignment(),
                getLayout().getSpacingMultiplier(), getLayout().getSpacingAdd(), false);
        // Cached before the comparison, so a later pass that already measures this width returns
        // at the first check.
        measuredWidthCache = (int) latest.getLineWidth(0); // 塞满情况下的宽度
        // set adjustment
        if (getMeasuredWidth() < measuredWidthCache) {
            // Only grows the width; a text already wider than the placeholders keeps its measured
            // width.
            setMeasuredDimension(measuredWidthCache, getMeasuredHeight());
        }
    }
    
    /**
     * 是否跳出中断文字两端对齐操作
     */
    private boolean shouldSkipJustify() {
        // 无法完成两端对齐的情况
        if (getLayout() == null) return true;                           // 无文字布局
        if (getText().length() < 2) return true;                        // 仅有单个文字
        int lc = getLayout().getLineCount();
        if (lc <= 0) return true;                                       // 无文字行
        int lcStart = getLayout().getLineStart(lc - 1);
        // Counted from the start of the last line. A one-character last line leaves nothing to
        // spread, so drawJustified is reached only with at least two characters there.
        return (getText().length() - lcStart) <= 1;                     // 文字最后仅1个字
    }
    
    // --> 核心代码 -----------------------------------------------
    @Override
    protected void onDraw(Canvas canvas) {
        // Stock TextView drawing, in the TextView's own color.
        if (shouldSkipJustify()) {
            super.onDraw(canvas);
            return;
        }
        // 设置文字颜色
        getPaint().setColor(textColor);
        // 文字绘制
        int lc = getLayout().getLineCount();
        // A single line is justified from y offset 0 and text index 0.
        if (lc == 1) { // 仅一行
            drawJustified(0, 0, canvas);
        } else { // 非仅一行
            // Text index where the last line begins, taken from the TextView's own layout.
            int lcStart = getLayout().getLineStart(lc - 1);
            // 绘制最后一行之前的文字
            String lastLineText = getText().subSequence(0, lcStart).toString();
            // Earlier lines are laid out again at the view width and drawn from the top; the
            // bottom of their last line becomes the y offset of the justified row.
            StaticLayout lastLineLayout = new StaticLayout(lastLineText, 0, lastLineText.length(),
                    getPaint(), getWidth(), getLayout().getAlignment(),
                    getLayout().getSpacingMultiplier(), getLayout().getSpacingAdd(), false);
            lastLineLayout.draw(canvas);
            // 两端对齐绘制最后一行
            int lastLineBottom = lastLineLayout.getLineBottom(lastLineLayout.getLineCount() - 1);
            drawJustified(lastLineBottom, lcStart, canvas);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super must run first, because adjustMeasuredWidth reads getLayout() and
        // getMeasuredWidth(), which the TextView measurement sets.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only wrap_content widths are widened; other widths keep what the TextView measured.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            adjustMeasuredWidth();
        }
    }

}
