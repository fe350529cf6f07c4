/*
 * Layout that paints a rounded patch of fillColor onto its own background under one chosen child.
 * After every layout pass it compares that child's frame with the last one seen. It then either
 * installs a CornerMaskDrawable wrapping the original background or moves the existing mask's
 * rectangle. When the target is not a child, it puts the original background back. The target
 * comes from the cdp_targetView attribute after inflation, or from setTargetView.
 */
package com.prisalin.agentapp2.stock.common.corner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.prisalin.agentapp2.R;

/**
 * 功能描述: 在目标子View所在区域给背景叠加圆角颜色
 */
public class CornerDrawableParentView extends RelativeLayout {
    private final float cornerRadius;
    private final Context context;
    private final int fillColor;
    /**
     * Mutated background captured at construction. The mask wraps it, and it is restored when no
     * target child is found.
     */
    private Drawable originalBackground;
    /**
     * Last frame applied to the mask, in this layout's coordinates. It starts empty, so the first
     * layout with a non-empty target frame always updates.
     */
    private Rect targetBounds;
    private View targetView;
    private int targetViewId;

    /**
     * If the target frame equals targetBounds, it returns without touching the background, so
     * repeated layouts do little work. A new frame either creates the mask, when the current
     * background is something else, or shifts the existing mask and invalidates it.
     */
    private final void updateBackground() {
        Drawable drawable;
        Rect rect;
        if (isChildView(this.targetView)) {
            // Child left, top, right and bottom are relative to this layout, which matches the
            // background's bounds, so the mask rectangle lines up with the child.
            rect = new Rect(this.targetView.getLeft(), this.targetView.getTop(), this.targetView.getRight(), this.targetView.getBottom());
            if (!this.targetBounds.equals(rect)) {
                this.targetBounds.set(rect);
                if (getBackground() == null || !(getBackground() instanceof CornerMaskDrawable)) {
                    drawable = new CornerMaskDrawable(rect,
                            this.cornerRadius,
                            this.originalBackground,
                            this.fillColor);
                    setBackground(drawable);
                } else {
                    Drawable background = getBackground();
                    if (!(background instanceof CornerMaskDrawable)) {
                        background = null;
                    }
                    CornerMaskDrawable maskDrawable = (CornerMaskDrawable) background;
                    if (maskDrawable != null) {
                        maskDrawable.setCornerBounds(this.targetBounds);
                        return;
                    }
                    return;
                }
            } else {
                return;
            }
        } else {
            // The target is missing or not a direct child. The original background is restored
            // only if something else is installed, avoiding a needless setBackground.
            Drawable background2 = getBackground();
            Drawable drawable2 = this.originalBackground;
            if (background2 != drawable2) {
                setBackground(drawable2);
            }
        }
    }

    /**
     * mutate keeps later changes to this background from reaching other drawables loaded from the
     * same resource. The result is reinstalled so the view draws the same object the mask will
     * wrap.
     */
    private final void initBackground() {
        Drawable mutate;
        this.targetBounds = new Rect();
        Drawable background = getBackground();
        if (background != null) {
            mutate = background.mutate();
        } else {
            mutate = null;
        }
        this.originalBackground = mutate;
        setBackground(mutate);
    }

    private final boolean isChildView(View view) {
        // indexOfChild checks direct children only; a view nested deeper counts as not a child.
        return view != null && indexOfChild(view) != -1;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Resolves the attribute id once the children exist, since before inflation finishes
        // findViewById cannot see them.
        this.targetView = findViewById(this.targetViewId);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBackground();
    }

    /**
     * requestLayout leads to onLayout, which applies the new target through updateBackground.
     */
    public final void setTargetView(View view) {
        this.targetView = view;
        requestLayout();
    }

    public CornerDrawableParentView(Context context) {
        this(context, null);
    }

    public CornerDrawableParentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerDrawableParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerDrawableParentView);
        // A missing attribute yields 0.
        this.cornerRadius = typedArray.getDimension(R.styleable.CornerDrawableParentView_cdp_cornerRadius, 0.0f);
        this.fillColor = typedArray.getColor(R.styleable.CornerDrawableParentView_cdp_fillColor, 0);
        this.targetViewId = typedArray.getResourceId(R.styleable.CornerDrawableParentView_cdp_targetView, 0);
        typedArray.recycle();
        // Runs after super so that the background already applied by the View constructor from the
        // layout attributes is what gets captured.
        initBackground();
    }
}
