/*
 * Turns an ImageView into a text watermark layer. While the text is empty, the view draws like a
 * plain ImageView. Once setText supplies a value, onDraw instead tiles that text in
 * semi-transparent white along a 45-degree-rotated grid. The grid is sized from the device screen,
 * not the view's own bounds. setText only stores the value and schedules a redraw.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;

@SuppressLint("AppCompatCustomView")
public class DidanShuiyinView extends ImageView {

    /**
     * Kept only so onDraw can query the screen size through ScreenSize.
     */
    private Context context;

    public DidanShuiyinView(Context context) {
        super(context);
        this.context = context;

    }


    public DidanShuiyinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DidanShuiyinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    /**
     * Watermark text. The empty default makes onDraw fall through to the normal ImageView drawing.
     */
    private String text = "";

    @Override
    protected void onDraw(Canvas canvas) {
        if (StringUtils.isEmpty(text)) {
            super.onDraw(canvas);
            return;
        }
        int width = ScreenSize.getScreenWidth(context);
        int height = ScreenSize.getScreenHeight(context);
        // Taking the longer side keeps text size and row spacing the same in both orientations.
        // For example, 1080x2340 gives screen 2340, text size 2340/50 = 46 (integer division) and
        // row spacing 2340/6 = 390.
        int screen = Math.max(width, height);
        // The canvas rotates about its top-left origin, so the row and column ranges below reach
        // past the view's own width and height.
        canvas.rotate(45);//画笔绘制的文本旋转45度
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(99, 255, 255, 255));//设置文本颜色, 为半透明的白色, 调整透明度可以改变文本颜色的透明度
        paint.setTextSize(screen / 50);
        paint.setDither(true);                       //获取跟清晰的图像采样
        paint.setFilterBitmap(true);                 //过滤一些
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);//获得文本显示区域
        // The horizontal step is 1.5 text widths, which leaves half a text width blank between
        // copies.
        float inteval = rect.width() * 1.5f;         //间隔
        float space = screen / 6;                    //间距
        float rowOffset = (int) (-width / 1.4f);     //距离画布边界的距离
        int row = 0;                                 //行
        while (rowOffset < height / 1.4f) {          //绘制行
            // row++ is a post-increment, so the first row (row 0) starts at 25% of the text width
            // and the next at 75%.
            int columnOffset = (int) (rect.width() * ((row++ % 2 == 0) ? 0.25f : 0.75f));  //列起点, 偶数行偏移文本宽度的25%, 奇数行偏移75%, 交错排列
            while (columnOffset < (width + height) / 1.4f) {//绘制列
                canvas.drawText(text, columnOffset, rowOffset, paint);  // 绘制文本
                columnOffset = (int) (columnOffset + inteval);
            }
            rowOffset = (int) (rowOffset + space);
        }
    }

    public void setText(String textString) {
        text = textString;
        // The invalidate is posted to the view's message queue, so the redraw runs on the UI
        // thread even when setText is called from elsewhere.
        this.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }


}
