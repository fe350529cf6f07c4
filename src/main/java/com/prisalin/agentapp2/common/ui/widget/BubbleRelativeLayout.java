/*
 * Draws a semi-transparent rounded rectangle with a triangular arrow behind the children, then a
 * slightly shrunk white copy on top, so the tinted fill and its shadow show only as a thin rim
 * around a white bubble. The constructor sets defaults and calls initFromAttributes, which
 * overrides sizes and color from XML, configures both paints, builds the arrow triangle once and
 * pads the children inside the bubble. onDraw rebuilds the outline on each draw from the canvas
 * size and places the arrow with the matrix from createArrowMatrix.
 */
package com.prisalin.agentapp2.common.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prisalin.agentapp2.R;

/**
 * @description: 气泡RelativeLayout
 */
public class BubbleRelativeLayout extends RelativeLayout {
    /**
     * Each instance keeps its own values: the defaults below, replaced by the attributes it
     * declares.
     */
    public int bubblePadding = 30; //边距
    public int arrowHeight = 30; //箭头高

    public float strokeWidth = 2.0F;  //边线尺寸
    public float cornerRadius = 8.0F;  //弧线尺寸
    public int bubbleColor = Color.argb(100,0,0,0);
    /**
     * Initialised from the default padding and height (30 + 30 = 60); initFromAttributes
     * recomputes it after reading those attributes, because this initializer only sees the
     * defaults.
     */
    public float arrowMargin = bubblePadding + arrowHeight; // 箭头偏移量

    private Paint gradientPaint = null;

    private final Path bubblePath;
    private final Path arrowPath; //箭头path
    private final Paint fillPaint; //常规的绘笔工具
    private float arrowProportion;

    private ArrowSide arrowSide;

    public enum ArrowSide {
        TOP, LEFT, RIGHT, BOTTOM, NONE,
    }

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arrowSide = ArrowSide.LEFT;
        bubblePath = new Path();
        arrowPath = new Path();
        fillPaint = new Paint(Paint.DITHER_FLAG);
        arrowProportion = 0.75F;
        // A view group draws nothing of its own unless told: without a background onDraw would be skipped.
        setWillNotDraw(false);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if(attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.bubble);
            try {
                bubblePadding = typedArray.getDimensionPixelSize(R.styleable.bubble_bubble_padding, bubblePadding);
                bubbleColor = typedArray.getInt(R.styleable.bubble_bubble_color, bubbleColor);
                arrowHeight = typedArray.getDimensionPixelSize(R.styleable.bubble_bubble_arrowHeight, arrowHeight);
                arrowMargin = bubblePadding + arrowHeight;
                strokeWidth = typedArray.getFloat(R.styleable.bubble_bubble_strokeWidth, strokeWidth);
                cornerRadius = typedArray.getFloat(R.styleable.bubble_bubble_cornerRadius, cornerRadius);
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
        fillPaint.setColor(bubbleColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setStrokeJoin(Paint.Join.MITER);
        // The corner effect rounds every joint of the drawn path, including the arrow's tip and
        // base corners as well as the rectangle's corners.
        fillPaint.setPathEffect(new CornerPathEffect(cornerRadius));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The shadow layer set on fillPaint below is only drawn for shapes when rendering in
            // software, hence the software layer; the later call with gradientPaint replaces this
            // layer paint.
            setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint);
        }
        gradientPaint = new Paint(fillPaint);
        gradientPaint.setColor(Color.WHITE);
        // Both gradient stops are white, so the overlay paints solid white whatever the
        // coordinates.
        gradientPaint.setShader(new LinearGradient(100.0F, 0.0F, 100.0F, 200.0F, Color.WHITE, Color.WHITE, Shader.TileMode.CLAMP));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, gradientPaint);
        }
        // The shadow is added after gradientPaint was copied from fillPaint, so only the tinted
        // under-layer casts it.
        fillPaint.setShadowLayer(2.0F, 2.0F, 5.0F, bubbleColor);
        buildArrowPath();
        setPadding(bubblePadding, bubblePadding, bubblePadding, bubblePadding);
    }

    private Matrix createArrowMatrix(float width, float height) {
        // Example with defaults on a 400×200 canvas and LEFT: tempProportion = max(0.75, 60) = 60
        // and desiredProportion = min(60, 200 − 60) = 60, so the tip sits at (0, 60). The min
        // against the edge length minus arrowMargin keeps the arrow away from the far end of a
        // short edge.
        float tempProportion = Math.max(arrowProportion, arrowMargin);
        float top = 0, left = 0, desiredProportion = Math.min(tempProportion, height - arrowMargin);
        Matrix matrix = new Matrix();
        switch (arrowSide) {
            case TOP:
                left = Math.min(tempProportion, width - arrowMargin);
                // The triangle points left at rest; rotating it about its tip by 90, 270 or 180
                // degrees turns it up, down or right before it is moved onto that edge.
                matrix.postRotate(90);
                top = 0;
                break;
            case BOTTOM:
                left = Math.min(tempProportion, width - arrowMargin);
                matrix.postRotate(270);
                top = height;
                break;
            case RIGHT:
                top = Math.min(tempProportion, height - arrowMargin);
                matrix.postRotate(180);
                left = width;
                break;
            case LEFT:
            case NONE:
                left = 0;
                top = desiredProportion;
                break;
        }
        matrix.postTranslate(left, top);
        return matrix;
    }

    private void buildArrowPath() {
        arrowPath.moveTo(0, 0);
        // The tip is at the origin and the base lies 1.5 × bubblePadding to the right, spanning
        // ±bubblePadding / 1.5 vertically: with padding 30 the points are (0,0), (45,−20) and
        // (45,20), so the base overlaps the rectangle that starts at x = 30.
        arrowPath.lineTo(1.5F * bubblePadding, (-bubblePadding) / 1.5F);
        arrowPath.lineTo(1.5F * bubblePadding, bubblePadding / 1.5F);
        arrowPath.close();
    }

    public void setArrow(ArrowSide arrowSide, float arrowProportion) {
        // Only stores the values; the change shows on the next draw, because this method does not
        // invalidate the view.
        this.arrowProportion = arrowProportion;
        this.arrowSide = arrowSide;
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = canvas.getWidth();
        float height = canvas.getHeight();
        // rewind clears the previous draw's outline so the shapes are not appended again each
        // time.
        bubblePath.rewind();
        bubblePath.addRoundRect(new RectF(bubblePadding, bubblePadding, width - bubblePadding, height - bubblePadding), cornerRadius, cornerRadius, Path.Direction.CW);
        bubblePath.addPath(arrowPath, createArrowMatrix(width, height));
        canvas.drawPath(bubblePath, fillPaint);
        // Scaling about the centre by (w − stroke) / w, e.g. 398/400 for a 400px width, shrinks
        // the white copy by strokeWidth in all, which leaves about a one-pixel tinted rim on each
        // side.
        canvas.scale((width - strokeWidth) / width, (height - strokeWidth) / height, width / 2.0F, height / 2.0F);
        canvas.drawPath(bubblePath, gradientPaint);
    }
}
