/*
 * Arranges child TextViews in a four-column grid and lets the user drag one onto another to swap
 * their places. The first eleven children fill rows from the top. Later children go in rows below
 * a drawn banner, which holds a background strip, a gradient indicator bar and a label. Each
 * layout pass records every child's slot rectangle in childViewMap. The drag callback removes the
 * dragged view's slot when it captures the view, checks the remaining slots for overlap on
 * release, and swaps the two views with an animation. It then swaps the matching entries in
 * dataList and saves the list to UserManager prefs.
 */
package com.prisalin.agentapp2.common.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.customview.widget.ViewDragHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.main.bean.ChildViewRect;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PositionLayout extends ViewGroup
{
    private int defaultColumnSpan = 1; //默认占据列数
    private int defaultRowSpan = 1; //默认占据行数
    private int columnCount =4; //列数
    private int itemSpacing = 10; //行间距
    private boolean isDragging = false;
    private RectF backgroundRect;
    private RectF indicatorRect;
    private float textY;
    private float startX;
    private float rectHeight;
    private float rectWidth;
    /**
     * Running y position of the lower grid section; onLayout adds one row height plus itemSpacing
     * each time it fills a row's last column.
     */
    private float rowY ;
    /**
     * Configured starting value of rowY, kept separately so each layout pass can restart the lower
     * section from the same place.
     */
    private float styledRowY;
    private float borderWidth; // 边框宽度
    private int backgroundColor; // 背景颜色
    private float cornerRadius; // 圆角半径
    private int textColor;
    private int accentColor; // 强调色
    private boolean isRounded; // 是否圆角
    private Paint textPaint,fillPaint,gradientPaint;
    private Context context;
    private int screenWidth;
    private int screenHeight;
    private TextView labelView;
    private ViewDragHelper dragHelper;
    private ChildViewRect currentRect ;
    /**
     * Slot rectangle to child view, rebuilt on every layout; the drag callback removes and re-adds
     * entries so that each slot maps to the view that ends up there.
     */
    private Map<ChildViewRect, View> childViewMap =new HashMap<>();
    private List<String> dataList; // 存储数据源
    private Animation shakeAnimation; // 抖动动画
    /**
     * Indices into dataList of the dragged item and the drop target, found by the children's text;
     * both must be valid indices before the swap on release.
     */
    private int fromPosition;
    private int toPosition;


    public PositionLayout(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public PositionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this constructor creates the drag helper and reads the styled attributes, so drag
        // and drop needs the layout to be inflated from XML.
        dragHelper = ViewDragHelper.create(this, 1f, dragCallback);
        initScreenSize();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MeetingRoomView);
        startX = typedArray.getFloat(R.styleable.MeetingRoomView_mrv_startX,10);
        // The defaults use integer division before conversion to float, e.g. a screen height of
        // 1700 gives 1700*6/17 = 600 and 1700*5/13 = 653.
        rectHeight = typedArray.getFloat(R.styleable.MeetingRoomView_mrv_rectHeight,screenHeight*6/17);
        rectWidth = typedArray.getFloat(R.styleable.MeetingRoomView_mrv_rectWidth,screenWidth- startX);
        rowY = typedArray.getFloat(R.styleable.MeetingRoomView_mrv_rowY,screenHeight*5/13);
        styledRowY = rowY;
        textY = rowY-20f;
        borderWidth = typedArray.getFloat(R.styleable.MeetingRoomView_mrv_borderWidth, 0f);
        isRounded = typedArray.getBoolean(R.styleable.MeetingRoomView_mrv_rounded,false);
        cornerRadius = typedArray.getFloat(R.styleable.MeetingRoomView_mrv_cornerRadius, 0f);
        backgroundColor = typedArray.getColor(R.styleable.MeetingRoomView_mrv_backgroundColor, this.context.getResources().getColor(R.color.bg_main_white));
        accentColor = typedArray.getColor(R.styleable.MeetingRoomView_mrv_accentColor, this.context.getResources().getColor(R.color.purple));
        textColor = typedArray.getColor(R.styleable.MeetingRoomView_mrv_textColor, ContextCompat.getColor(this.context, R.color.text_black_2));
        typedArray.recycle();
        // Runs after the attributes are read, because the paints and rectangles copy
        // backgroundColor, textColor, rectHeight and rowY at this moment and never update later.
        initPaints();
        createShakeAnimation();

    }

    public PositionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }
    private void initPaints() {
        // 初始化填充画笔
        fillPaint = new Paint();
        fillPaint.setColor(backgroundColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // 初始化渐变画笔
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.FILL);
        // 初始化文本画笔
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(35);
        textPaint.setStyle(Paint.Style.FILL);
        // 设置矩形背景
        backgroundRect = new RectF(0, rectHeight -40,screenWidth, rowY);
        indicatorRect = new RectF(10, rectHeight-10, 20, rowY-10);
        // 设置渐变颜色
        LinearGradient gradient = new LinearGradient(10,  rectHeight-10, 10, rowY-10, ContextCompat.getColor(context, R.color.text_blue) ,ContextCompat.getColor(context, R.color.purple), Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        setWillNotDraw(false);
    }

    private void initScreenSize() {
        screenWidth = ScreenSize.getScreenWidth(context);
        screenHeight = ScreenSize.getScreenHeight(context);
    }
    public void createShakeAnimation() {
        // Moves up to 3px in each direction, 5ms per pass, repeated 10 times with reversal, giving
        // a short jitter.
        shakeAnimation = new TranslateAnimation(-3, 3, -3, 3);
        shakeAnimation.setDuration(5);
        shakeAnimation.setRepeatCount(10);
        shakeAnimation.setRepeatMode(TranslateAnimation.REVERSE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
    public List<String> getDataList() {
        return dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制背景和指示条
        if (isRounded) {
            canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, fillPaint);
            canvas.drawRoundRect(indicatorRect, 10, 10, gradientPaint);
        } else {
            canvas.drawRect(backgroundRect, fillPaint);
            canvas.drawRect(indicatorRect, gradientPaint);
        }
        // The label's baseline is 20px above the configured rowY and 20px to the right of the
        // horizontal offset startX.
        canvas.drawText("更多功能", startX + 20, textY, textPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each new gesture re-arms isDragging, which tryCaptureView needs before it accepts a
        // view; the helper then decides whether to take over the stream.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            isDragging = true;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // On every pass, rowY returns to its styled value before the lower rows advance it again,
        // and the recorded slots are rebuilt.
        rowY = styledRowY;
        // Clearing here drops any entries left by an earlier drag, so the map holds exactly the
        // slots of this pass.
        childViewMap.clear();
        int count = getChildCount();
        // Column pitch; e.g. a measured width of 1000 gives 250, so the columns start at 0, 250,
        // 500 and 750 before the startX offset is added.
        int width = getMeasuredWidth() / columnCount;
        int index = 0;
        int top = 0;
        for (int i = 0; i < count; i++) {
            index++;
            int childWidth = getChildAt(i).getMeasuredWidth();
            int childHeight = getChildAt(i).getMeasuredHeight();
            View childView = getChildAt(i);
            int startX = 0;
            int endX = 0;
            int bottom = 0;
            int nextTop = top;
            // Children 0 to 10 flow down from the top: index i+1 gives the column (e.g. i=6 gives
            // 7%4=3, startX=500), and only a fourth-column child moves the next row down.
            if (i < 11) {
                if (index % columnCount == 0) {
                    // 行末，下一个子view换行
                    startX = width * (columnCount - 1);
                    endX = startX + childView.getMeasuredWidth();
                    bottom = top + childHeight;
                    nextTop = childHeight + itemSpacing + top;
                } else {
                    startX = width * (index % columnCount - 1);
                    endX = startX + childView.getMeasuredWidth();
                    bottom = top + childHeight;
                }
            }else {
                if ((i+1) % columnCount == 0) {
                    int space = 20;
                    top = (int) (rowY+space);
                    startX = width * (columnCount - 1);
                    endX = startX + childView.getMeasuredWidth();
                    bottom = top + childHeight;
                    rowY += childHeight+itemSpacing;

                } else {
                    int space = 20;
                    top = (int) (rowY+space);
                    startX = width * ((i+1) % columnCount - 1);
                    endX = startX + childView.getMeasuredWidth();
                    bottom = top + childHeight;
                }
                nextTop = top;
            }
            // The local startX is the column offset; this.startX is the configured left inset
            // added to every child.
            getChildAt(i).layout((int)this.startX+startX, top, (int)this.startX+endX, bottom);
            // The recorded rectangle equals the laid-out bounds, which lets tryCaptureView find a
            // view's slot by comparing its current edges.
            currentRect = new ChildViewRect(startX+(int)this.startX, top, endX+(int)this.startX, bottom);
            childViewMap.put(currentRect, getChildAt(i));
            top = nextTop;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured with the parent's own specs; the parent then takes its size from
        // those specs through ViewGroup's default measuring.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event); // 处理触摸事件
        // Returning true keeps the rest of the gesture coming here so the drag helper sees every
        // move and the release.
        return true; // 返回true以接收
    }

    public void  setDataList(List<String> list) {
        this.dataList = list;
    }


    public ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        private ChildViewRect capturedRect; //当前移动view信息

        // Keeps the left edge between paddingLeft and the width minus the child's width minus the
        // same padding.
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            final int leftBound = getPaddingLeft(); // 左边界
            final int rightBound = getWidth() - child.getWidth() - leftBound;
            return Math.min(Math.max(left, leftBound), rightBound);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            final int topBound = getPaddingTop(); // 上边界
            final int bottomBound = getHeight() - child.getHeight() - topBound;
            return Math.min(Math.max(top, topBound), bottomBound);
        }

        // The helper uses these ranges when it decides whether movement past the touch slop starts
        // a drag, so a child that fills the layout gets a range of zero on that axis.
        @Override
        public int getViewHorizontalDragRange(View child) {
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
        }

        @Override
        public void onViewReleased(View releasedView, float xvel, float yvel) {
            isDragging = false;
            int top = releasedView.getTop();
            int bottom = releasedView.getBottom();
            int left = releasedView.getLeft();
            int right = releasedView.getRight();
            boolean isCanMove = false;
            ChildViewRect childViewRect = null;
            View view = null;
            // Overlap includes touching edges. The dragged view's own slot was removed at capture,
            // so it never matches itself. When several slots overlap, the first one in HashMap
            // iteration order wins.
            for (ChildViewRect rect : childViewMap.keySet()){
                if ((bottom >= rect.getTop())&&(top <= rect.getBottom()
                )&&(right >= rect.getLeft())&&(left <= rect.getRight())
                ){
                    view = childViewMap.get(rect);
                    // The target's view is moved under the dragged view's old slot; the released
                    // view is keyed by the target slot only when the animation ends.
                    childViewMap.remove(rect);
                    childViewMap.put(capturedRect, view);
                    childViewRect = rect;
                    isCanMove = true;
                    // Leaving the loop straight after changing the map keeps the key-set iterator
                    // from being advanced past a modification.
                    break;
                }else {
                    isCanMove = false;
                }
            }
            if (isCanMove){
                Rect startRect1 = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                Rect startRect2 = new Rect(releasedView.getLeft(), releasedView.getTop(), releasedView.getRight(), releasedView.getBottom());
                Rect endRect1 = capturedRect.toRect();
                Rect endRect2 = childViewRect.toRect();
                // Only the animated fraction, from 0 to 1, is read; e.g. a start left of 10 and an
                // end left of 510 give 260 at fraction 0.5.
                ValueAnimator animator = ValueAnimator.ofFloat(300f);
                animator.setDuration(300);
                View finalView1 = view;
                ChildViewRect finalChildViewRect = childViewRect;
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float currentValue = animation.getAnimatedFraction();
                        layoutAnimated(finalView1, startRect1, endRect1, currentValue);
                        layoutAnimated(releasedView, startRect2, endRect2, currentValue);
                    }

                    private void layoutAnimated(View releasedView, Rect startRect, Rect endRect, float currentValue) {
                        float l = startRect.left + (endRect.left - startRect.left) * currentValue;
                        float t = startRect.top + (endRect.top - startRect.top) * currentValue;
                        // Right and bottom come from the measured size, so each view keeps its
                        // size while its left and top move.
                        float r = l + releasedView.getMeasuredWidth();
                        float b = t + releasedView.getMeasuredHeight();
                        releasedView.layout((int) l, (int) t, (int) r, (int) b);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        childViewMap.put(finalChildViewRect,releasedView);
                    }
                });
                animator.start();
                // Both views are cast to TextView and their texts looked up in dataList. indexOf
                // returns the first match, and a text that is missing gives -1, which
                // Collections.swap rejects.
                String releasedText = ((TextView) releasedView).getText().toString();
              String targetText = ((TextView) view).getText().toString();
                toPosition =  dataList.indexOf(targetText);
                System.out.println("toPosition===" + toPosition + "===" + releasedText );
                Collections.swap(dataList, fromPosition, toPosition);
                System.out.println("dataList===" + dataList );
                // The reordered list is written to prefs after every successful swap, so the saved
                // order follows each drop.
                UserManager.getPrefs().put("newaddlist5", dataList);
            }else {
                // With no overlapping slot, the view jumps back to where it was captured and
                // regains its map entry.
                releasedView.layout(capturedRect.getLeft(), capturedRect.getTop(), capturedRect.getRight(), capturedRect.getBottom());
                childViewMap.put(capturedRect,releasedView);
            }
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only one capture is allowed per ACTION_DOWN, since isDragging is cleared below once
            // a view is taken.
            if (!isDragging) {
                return false; // 只有在拖动时才允许捕获视图
            }
            View view = child;
                // The view's current bounds must match a recorded slot exactly for fromPosition to
                // be set and the slot removed; otherwise the map is left unchanged.
                capturedRect = new ChildViewRect(view.getLeft(),view.getTop(),view.getRight(),view.getBottom());
               for (ChildViewRect rect : childViewMap.keySet()){
                   if (rect.getLeft()==capturedRect.getLeft()&&rect.getBottom()==capturedRect.getBottom()
                           &&rect.getRight()==capturedRect.getRight()&&rect.getTop()==capturedRect.getTop()){
                       rect.toString();
                       String capturedText = ((TextView) childViewMap.get(rect)).getText().toString();
                       fromPosition =  dataList.indexOf(capturedText);
                       System.out.println("fromPosition===" + fromPosition + "===" + capturedText);
                       // Removing the slot keeps the drop test in onViewReleased from matching the
                       // dragged view's own position.
                       childViewMap.remove(rect);
                       break;
                   }
               }

            isDragging = false; // 取消拖动状态
            return true;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        }
    };

}
