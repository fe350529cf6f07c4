/*
 * Lays out a vertical stack that alternates drag adapters and the plain child views inflated from
 * XML, then lets long-pressed holder views be dragged and dropped to trade places. onMeasure walks
 * the adapters and simple children in one interleaved order, storing each holder's rect and each
 * adapter's bounds, and onLayout places views from those stored values in the same order. Touches
 * go to a ViewDragHelper whose callback captures only long-pressed holders. On release, the holder
 * whose rect overlaps the dragged view most swaps rects and bindings with it, and both views
 * animate from their recorded bounds to their new rects.
 */
package com.talrator.kotlintest.module.drag

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.LinearInterpolator
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.customview.widget.ViewDragHelper
import kotlin.math.ceil

/**
 * 自定义拖动布局, 长按 holder 后可拖动交换位置
 */
class DragGroupLayout : ViewGroup {

    /**
     * Adapters in the order they were added, which is also their top-to-bottom order in onMeasure,
     * onLayout and background drawing.
     */
    private val adapterArray = ArrayList<DragAdapter<*>>()

    private val interpolator = LinearInterpolator()

    // 控件的边距
    private var horizontalPadding = 0
    /**
     * Both paddings are subtracted from the width and added above and below the content;
     * initHelper resets them to 0.
     */
    private var verticalPadding = 0

    internal var isTryViewCapture = false
    /**
     * True from a successful tryCaptureView until onViewReleased, so it tracks whether a holder is
     * being dragged right now.
     */
    internal var isViewCapture = false
    private lateinit var helper: ViewDragHelper
    private var mContext: Context

    /**
     * Every constructor ends in the three-argument one, so initHelper has run and helper is set
     * before any touch or scroll call reaches it.
     */
    constructor(context: Context): this(context, null)

    constructor(context: Context?, attrs: AttributeSet?): this(context!!, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        mContext = context!!
        // init
        initHelper()
    }

    /**
     * Walks up the ancestor chain and returns the nearest ScrollView, or null when no ancestor is
     * one.
     */
    private val scrollParent: ScrollView?
        get() {
            var parent: ViewParent? = this.parent
            while (parent != null && parent !is ScrollView) {
                parent = parent.getParent()
            }
            return if (parent is ScrollView) {
                parent
            } else {
                null
            }
        }

    /**
     * 把 adapter 的 holder 加入此控件中
     * @param adapter DragAdapter
     */
    private fun populateAdapter(adapter: DragAdapter<*>) {
        // The holder list is cleared before the holders are rebuilt, so adding the same adapter
        // twice does not keep holders from the earlier pass.
        val holderList = adapter.holderList;
        holderList.clear();
        val holderCount = adapter.holderCount;

        for (offset in 0 until holderCount) {
            val holder = adapter.createHolder(this, offset);
            val view = holder.view
            // Holder views become direct children after the inflated ones, so they are not in
            // simpleChildList and are placed only through their adapter's rects.
            addView(view)
            setTouchEvent(view)
        }

        requestLayout()
    }

    /**
     * 此控件的 helper 回调
     */
    private fun initHelper() {
        horizontalPadding = 0;
        verticalPadding = 0;
        helper = ViewDragHelper.create(
            this,
            object : ViewDragHelper.Callback() {
                // Releasing a holder always ends in an animation, either toward a swapped slot or
                // back to its own rect.
                override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                    isViewCapture = false
                    // 更换 View 的位置
                    trySwapViewPosition2(releasedChild, xvel, yvel)
                }

                // A view is captured only when its tag is an IDragGroupHolder whose mLongPressed
                // is true, so a short touch or a view without a holder tag is never dragged.
                override fun tryCaptureView(view: View, pointerId: Int): Boolean {
                    var b = false;
                    if (view.getTag() != null && view.getTag() is IDragGroupHolder) {
                        b = (view.getTag() as IDragGroupHolder).mLongPressed
                    }

                    if (b) {
                        // 只有 holder 才可把 z 设为 1
                        applyTranslationZ(view, true)
                    }

                    this@DragGroupLayout.isViewCapture = b;
                    return b;
                }

                // Returning the proposed position unchanged lets the view follow the finger
                // freely, even past the layout's edges.
                override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                    return left;
                }

                override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                    return top
                }

                override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {}

                // A nonzero drag range is needed for ViewDragHelper to capture a child when the
                // parent intercepts the gesture; the touch slop is used as that range on both
                // axes.
                override fun getViewHorizontalDragRange(child: View): Int {
                    return ViewConfiguration.getTouchSlop()
                }

                override fun getViewVerticalDragRange(child: View): Int {
                    return ViewConfiguration.getTouchSlop()
                }
            })
    }

    /**
     * 处理触摸释放效果
     * @param draggedView 触摸释放的 View
     * @param xvel 释放 x 的速度
     * @param yvel 释放 y 的速度
     */
    private fun trySwapViewPosition2(
        draggedView: View,
        xvel: Float,
        yvel: Float
    ) {
        // The left and top here are wherever the drag left the view, not its stored rect, so the
        // drop target is judged by the final drag position.
        val startX = draggedView.getLeft()
        val startY = draggedView.getTop()
        val targetView = this.findDropTarget(draggedView, startX, startY)
        if (targetView != null && targetView != draggedView) {
            swapHolders(draggedView, targetView)
        } else {
            // The cast holds because tryCaptureView only captures views tagged with an
            // IDragGroupHolder.
            val holder = draggedView.getTag() as IDragGroupHolder
            this.animateHolders(holder)
        }
    }

    private fun swapHolders(
        draggedView: View,
        targetView: View
    ) {
        val targetTag = targetView.getTag() as IDragGroupHolder
        val viewTag = draggedView.getTag() as IDragGroupHolder
        // 交换位置
        val tempRect: Rect = Rect(targetTag.rect)
        targetTag.rect.set(viewTag.rect);
        viewTag.rect.set(tempRect)
        val tempAdapter: DragAdapter<*> = viewTag.adapter!!
        val tempIndex: Int = tempAdapter.holderList.indexOf(viewTag);
        val targetAdapter: DragAdapter<*> = targetTag.adapter!!
        // Both indexes are read before either bindData call runs, so each holder takes the other's
        // original adapter and position. Holders may sit in different adapters, which moves an
        // item between lists.
        viewTag.bindData(targetAdapter, targetAdapter.holderList.indexOf(targetTag))
        targetTag.bindData(tempAdapter, tempIndex)
        // 更改位置
        this.animateHolders(viewTag, targetTag)
    }

    /**
     * 动画
     * @param holders 需要移动到新位置的 holders
     */
    private fun animateHolders(vararg holders: IDragGroupHolder) {
        if (holders.isNotEmpty()) {
            // The start positions are copied before animating, so changes to a holder's bounds
            // during the animation do not move its starting point.
            val rectList: List<Rect> = holders.map {
                return@map Rect(it.bounds)
            }

            holders.forEach {
                applyTranslationZ(it.view, true)
            }

            // The fraction goes from 0 to 1 over 300 ms, linearly; each update moves every holder
            // a step closer to its rect.
            val animator = ValueAnimator.ofFloat(1.0f)
            animator.duration = 300L
            animator.interpolator = interpolator
            animator.addUpdateListener {
                this@DragGroupLayout.updateAnimatedPositions(holders, this@DragGroupLayout, rectList, it)
            }

            animator.addListener(object : AnimatorListenerAdapter(){
                // Lowering the elevation again and requesting layout lets onLayout place the views
                // exactly on their rects once the animation ends.
                override fun onAnimationEnd(animation: Animator) {
                    for (holder in holders) {
                        val view = holder.view
                        this@DragGroupLayout.applyTranslationZ(view, false)
                    }

                    this@DragGroupLayout.requestLayout()
                    this@DragGroupLayout.invalidate()
                }
            })
            animator.start()
        }
    }

    /**
     * 动画改变 Holder 的位置
     * @param holder 要移动的 holder
     * @param bounds 动画开始时的位置
     * @param fraction 动画进度
     */
    private fun layoutHolderAnimated(holder: IDragGroupHolder, bounds: Rect, fraction: Float) {
        val left = bounds.left.toFloat()
        val holderRect: Rect = holder.rect
        // Linear step from the start edge to the rect edge: with a start left of 100, a rect left
        // of 300 and a fraction of 0.25, the view is placed at 150.
        val dLeft = left + (holderRect.left.toFloat() - left) * fraction
        val top = bounds.top.toFloat()
        val dTop = top + (holderRect.top.toFloat() - top) * fraction
        layoutChildAt(holder.view, (dLeft).toInt(), dTop.toInt())
    }

    private fun applyTranslationZ(view: View, elevate: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevating the moving views draws them above their neighbours while they overlap;
            // below Lollipop the call has no effect.
            view.translationZ = if (elevate) 1.0f else 0.0f;
        }
    }

    /**
     * 找与拖动视图重叠面积最大的 holder 视图
     * @param draggedView 被拖动的视图
     * @param targetLeft 目标 left
     * @param targetTop 目标 top
     * @return 重叠面积最大的 holder 视图, 没有重叠时为 null
     */
    private fun findDropTarget(
        draggedView: View,
        targetLeft: Int,
        targetTop: Int
    ): View? {
        // The dragged view's area at its drop position, sized by its measured width and height.
        val rect = Rect(targetLeft,
            targetTop,
            targetLeft + draggedView.getMeasuredWidth(),
            targetTop + draggedView.getMeasuredHeight())

        val iterator = this.children.filter {
            it.getTag() is IDragGroupHolder
        }.map {
            return@map it.getTag() as IDragGroupHolder
        }.filter {
            // Only holders whose intersectsRect accepts the area are compared; when none do, null
            // is returned and the caller sends the view back.
            return@filter it.intersectsRect(rect)
        }.iterator()

        var bestMatch: IDragGroupHolder
        if (iterator.hasNext()) {
            bestMatch = iterator.next()

            var largestOverlapArea = bestMatch.getOverlapArea(rect)
            while (iterator.hasNext()) {
                val next = iterator.next()
                val nextOverlapArea = next.getOverlapArea(rect)
                // The comparison is strict, so on equal overlap the holder found first in child
                // order wins.
                if (largestOverlapArea < nextOverlapArea) {
                    bestMatch = next
                    largestOverlapArea = nextOverlapArea
                }
            }
        } else {
            return null
        }
        return bestMatch.view
    }

    /**
     * 设置触摸事件
     */
    private fun setTouchEvent(view: View) {
    }

    // 绘制 adapter 的背景
    private fun drawAdapterBackground(canvas: Canvas, adapter: DragAdapter<*>) {
        // An adapter's own drawable is used first; otherwise a positive backgroundRes is loaded
        // and mutated, so setting its bounds does not change other users of the same resource.
        var drawable: Drawable? = adapter.backgroud
        if (drawable == null && adapter.backgroundRes > 0) {
            val m = ContextCompat.getDrawable(mContext, adapter.backgroundRes);
            drawable = m?.mutate()
        }
        if (drawable != null) {
            // The drawable fills the adapter's drawBounds, which setBounds in measureAdapter
            // filled in.
            drawable.bounds = adapter.drawBounds
            drawable.draw(canvas);
        }
    }

    /**
     * 设置 [adapter] 参数, 列表界限
     * 见 [dispatchDraw]
     *
     * @param adapter 拖动的布局
     * @param top 拖动布局在 控件中的位置
     * @param width 控件的宽度
     */
    private fun measureAdapter(adapter: DragAdapter<*>, width: Int, top: Int): Int {
        // A zero or negative span count would divide by zero in the cell-width step below, so it
        // is rejected up front.
        val spanCount = adapter.spanCount;
        if (spanCount <= 0) {
            throw IllegalArgumentException("spanCount 必须大于0")
        }
        // 一个 cell 的宽度
        val cellWidth = ((width - horizontalPadding * 2 - adapter.leftPadding * 2 - adapter.rightPadding * 2) - (spanCount - 1) * adapter.spacing) / spanCount
        val preWidthMS = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY)
        // Holders are measured with unlimited height so each reports its natural height before
        // rows are evened out.
        val heightMS = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 1, MeasureSpec.UNSPECIFIED)
        val holderCount = adapter.holderCount
        // x 每行第一个 holder 的 left
        val x = horizontalPadding + adapter.leftPadding + adapter.rightPadding
        // y 按行的顺序累加高度
        var y = adapter.topPadding + top
        // 列表内容的累计高度
        var rowSpacing: Int
        // An adapter with no holders still takes up height: twice its bottom padding plus its top
        // padding.
        if (holderCount == 0) {
            rowSpacing = adapter.bottomPadding * 2
            adapter.setBounds(
                horizontalPadding,
                top,
                width - horizontalPadding,
                y + rowSpacing + adapter.topPadding)
        } else {
            y += adapter.bottomPadding
            rowSpacing = adapter.bottomPadding + 0
            // Row count rounds up, so 10 holders in 4 spans give 3 rows, the last holding 2.
            val countX = ceil(holderCount * 1.0 / spanCount).toInt()
            for (offsetX in 0 until countX) {
                if (offsetX > 0) {
                    y += adapter.rowSpacing;
                    rowSpacing += adapter.rowSpacing;
                }
                // 当前行的最大高度
                var part = 0
                // 当前行的 holder 高度是否不一致
                var uneven = false
                for (a in 0 until spanCount) {
                    // Holders fill the grid row by row: row 1, column 2 of a 4-span grid is holder
                    // 6.
                    val offsetY: Int = offsetX * spanCount + a;
                    if (offsetY >= holderCount) {
                        break
                    }
                    val holder = adapter.holderList[offsetY]
                    val view = holder.view
                    applyTranslationZ(view, false);
                    view.measure(preWidthMS, heightMS);
                    val measuredHeight = view.getMeasuredHeight()
                    // A height that differs from the running row maximum marks the row as uneven;
                    // cells set before the tallest one got shorter rects.
                    if (a != 0 && part != measuredHeight) {
                        uneven = true
                    }

                    // part is the row's running maximum height and becomes the row height added to
                    // y afterwards.
                    part = part.coerceAtLeast(measuredHeight)
                    val zb = x + a * (adapter.spacing + cellWidth)
                    holder.setRect(
                        zb,
                        y,
                        zb + cellWidth,
                        y + part
                    )
                }

                if (uneven) {
                    // 行内高度不一致时, 按行高重新测量这一行
                    layoutAdapterRow(adapter, offsetX, x, y, cellWidth, part)
                }

                y += part
                rowSpacing += part
            }
            rowSpacing += adapter.bottomPadding
            adapter.setBounds(
                horizontalPadding,
                top,
                width - horizontalPadding,
                top + rowSpacing + adapter.topPadding * 2
            )
        }

        return rowSpacing
    }

    private fun updateAnimatedPositions(
        holders: Array<out IDragGroupHolder>,
        borderLayout: DragGroupLayout,
        rectList: List<Rect>,
        valueAnimator: ValueAnimator
    ) {
        val fraction = valueAnimator.animatedFraction
        var index = 0
        for (holder in holders) {
            // rectList was built from holders in the same order, so each index pairs a holder with
            // its own start position.
            val bounds = rectList[index++]
            borderLayout.layoutHolderAnimated(holder, bounds, fraction)
        }
    }

    /**
     * 初始化布局参数
     * @param width 布局宽度
     * @param top 当前 simpleChild 在控件上到顶部距离
     */
    private fun measureSimpleChild(child: SimpleChild, width: Int, top: Int): Int {
        var tempHeight = 0
        val view: View = child.view
        val layoutParams = view.layoutParams
        // The child gets the full width minus padding and horizontal margins as an upper limit, so
        // it may be narrower.
        var rectWidth = width - horizontalPadding * 2
        if (layoutParams is MarginLayoutParams) {
            rectWidth -= (layoutParams.leftMargin + layoutParams.rightMargin)
            tempHeight = tempHeight + layoutParams.topMargin + layoutParams.bottomMargin
        }

        view.measure(
            MeasureSpec.makeMeasureSpec(rectWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 1, MeasureSpec.UNSPECIFIED)
        )

        val left = horizontalPadding
        val right = width - horizontalPadding
        // The stored bounds include the vertical margins, so the next item starts below the bottom
        // margin.
        val bottom = top + view.measuredHeight + tempHeight
        child.setBounds(left, top, right, bottom)
        return tempHeight
    }

    private fun layoutSimpleChild(child: SimpleChild) {
        val view: View = child.view
        val bounds = child.bounds
        val lp = view.layoutParams as? MarginLayoutParams
        // The view is placed at its margin offset inside the bounds, matching how
        // measureSimpleChild reserved space.
        layoutChildAt(view, bounds.left + (lp?.leftMargin ?: 0), bounds.top + (lp?.topMargin ?: 0))
    }

    private fun layoutAdapterRow(
        adapter: DragAdapter<*>,
        offsetX: Int,
        startX: Int,
        startY: Int,
        cellWidth: Int,
        cellHeight: Int
    ) {
        val spanCount = adapter.spanCount;
        // Both dimensions are exact, so every cell in this row takes the tallest cell's height.
        val widthMS = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY)
        val heightMS = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
        if (adapter.spanCount > 0) {
            var a = 0
            while (true) {
                val offsetY = a + 1
                val holderY = offsetX * spanCount + a
                // The loop stops at the last holder in a short final row or after spanCount cells,
                // whichever comes first.
                if (holderY >= adapter.holderCount) {
                    break
                }

                val holder = adapter.holderList[holderY]
                holder.view.measure(widthMS, heightMS)
                val x = a * (adapter.spacing + cellWidth) + startX
                holder.setRect(x, startY, x + cellWidth, startY + cellHeight);
                if (offsetY < spanCount) {
                    a = offsetY;
                } else {
                    return
                }
            }
        }
    }

    // 设置 holder 位置
    private fun layoutAdapterChildren(adapter: DragAdapter<*>) {
        val holderCount = adapter.holderCount
        if (holderCount > 0) {
            var index = 0;
            while (true) {
                val next = index + 1
                val holder = adapter.holderList[index]
                val view = holder.view
                // Views are placed at their stored rect corner with their measured size; the
                // rect's right and bottom are not used here.
                layoutChildAt(
                    view,
                    holder.rect.left,
                    holder.rect.top)
                if (next >= holderCount) {
                    break
                }
                index = next
            }
        }
    }

    private fun layoutChildAt(view: View, left: Int, top: Int) {
        view.layout(
            left,
            top,
            left + view.measuredWidth,
            top + view.getMeasuredHeight())
    }

    /**
     * 引入控件
     * @param adapter DragAdapter
     */
    fun addAdapter(adapter: DragAdapter<*>) {
        // The adapter is listed before its holders are created, so the layout pass that
        // populateAdapter requests includes it.
        adapterArray.add(adapter)
        adapter.attachTo(this)
        populateAdapter(adapter)
    }

    override fun computeScroll() {
        super.computeScroll()
        // Keeps redrawing while the drag helper reports that a settle is still moving a view.
        if (helper.continueSettling(true)) {
            invalidate()
        }
    }

    /**
     * 绘制 adapter 背景
     */
    override fun dispatchDraw(canvas: Canvas) {
        // Backgrounds are drawn before the children, so holder views appear on top of their
        // adapter's background.
        if (adapterArray.isNotEmpty()) {
            for (element in adapterArray) {
                drawAdapterBackground(canvas, element)
            }
        }

        super.dispatchDraw(canvas)
    }

    /**
     * Returning MarginLayoutParams lets measureSimpleChild and layoutSimpleChild read margins from
     * XML attributes.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): MarginLayoutParams {
        // 生成一种新的布局参数
        return MarginLayoutParams(context, attrs)
    }

    private var simpleChildList = ArrayList<SimpleChild>()

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only the children present when inflation ends are recorded as simple children; holder
        // views added later by addAdapter are not.
        simpleChildList.clear()
        for (view in children) {
            simpleChildList.add(SimpleChild(view));
        }
    }

    /**
     * The drag helper decides when a gesture is taken from the children, which happens once it
     * captures a long-pressed holder.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?) = helper.shouldInterceptTouchEvent(ev!!)

    /**
     * 1.根据 adapter 中的 holder 位置属性设置 holder 真正的位置属性
     * 2.根据 simpleChildList 中的位置属性设置 simpleChild 真正的位置
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The order follows onMeasure: adapter and simple child alternate up to the shorter list's
        // length, then the rest of the longer list follows.
        val border = adapterArray.size.coerceAtMost(simpleChildList.size)

        if (border > 0) {
            var pos = 0;
            while (true) {
                val nextPos = pos + 1
                val adapter = adapterArray[pos]
                // 设置 holder 的位置属性
                layoutAdapterChildren(adapter)
                val simpleChild = simpleChildList[pos]
                // 设置 simpleChild 的位置
                layoutSimpleChild(simpleChild)
                if (nextPos >= border) {
                    break
                }
                pos = nextPos
            }
        }

        // With 3 adapters and 1 simple child, adapter 0 and child 0 are laid out first, then
        // adapters 1 and 2.
        if (border < adapterArray.size) {
            // border 可能为 0, 或者从 0 开始
            for (i in border until adapterArray.size) {
                val adapter = adapterArray[i]
                layoutAdapterChildren(adapter)
            }
        }

        if (border < simpleChildList.size) {
            for (i in border until simpleChildList.size) {
                val simpleChild = simpleChildList[i]
                layoutSimpleChild(simpleChild)
            }
        }
    }

    /**
     * 1.初始化 adapter 布局的高度和位置属性
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width follows the parent's spec; the height is the sum of the stacked items,
        // whatever the height spec says.
        val wantedWidth = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val adapterSize = adapterArray.size
        val limits = adapterSize.coerceAtMost(simpleChildList.size)
        var top = verticalPadding

        if (limits > 0) {
            // 支持既有 Adapter 又有简单的 view
            for (i in 0 until limits) {
                val adapter = adapterArray[i]
                measureAdapter(adapter, wantedWidth, top)
                // Each item's top is the running total of the heights measured before it, which
                // stacks adapters and children without overlap.
                top += adapter.bounds.height()
                val simpleChild = simpleChildList[i]
                measureSimpleChild(simpleChild, wantedWidth, top)
                top += simpleChild.rect.height()
            }
        }

        if (limits < adapterSize) {
            for (i in limits until adapterSize) {
                val adapter = adapterArray[i]
                // 初始化 adapter 参数
                measureAdapter(adapter, wantedWidth, top)
                top += adapter.bounds.height()
            }
        }

        val simpleChildSize = simpleChildList.size
        if (limits < simpleChildSize) {
            for (i in limits until simpleChildSize) {
                val simpleChild = simpleChildList[i]
                measureSimpleChild(simpleChild, wantedWidth, top)
                top += simpleChild.rect.height()
            }
        }

        // 底部再加上 verticalPadding
        setMeasuredDimension(wantedWidth, top + verticalPadding)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true keeps this view receiving the rest of the gesture so the helper sees
        // moves and the final release.
        helper.processTouchEvent(event);
        return true;
    }

}
