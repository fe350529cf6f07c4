/*
 * Image view that draws its drawable clipped to a rounded rectangle of civ_cornerRadius. On draw
 * it renders the drawable through the image matrix into an offscreen bitmap. It then composites
 * that bitmap into a rounded mask bitmap, which is cached and drawn instead of the normal image.
 * The cache is rebuilt when the view size changes, and dropped when the drawable is replaced, the
 * size is zero or the view is detached.
 */
package com.prisalin.agentapp2.stock.common.corner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisalin.agentapp2.R;

/**
 * 功能描述: 圆角图片
 */
public class CornerImageView extends AppCompatImageView {
    private final Context context;
    private final float cornerRadius;
    private Bitmap maskBitmap;
    private Paint paint;

    /**
     * 把圆角图转换成bitmap
     */
    private void updateRoundedBitmap() {
        Drawable mDrawable = getDrawable();
        if (mDrawable == null) {
            recycleBitmap();
            return;
        }
        // 取得视图的大小
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            recycleBitmap();
            return;
        }
        // 位图大小未变时直接复用
        if (maskBitmap != null && !maskBitmap.isRecycled() &&
                maskBitmap.getWidth() == width && maskBitmap.getHeight() == height) {
            return;
        }

        // 回收之前的位图资源
        recycleBitmap();
        // 获取原始图片，把drawable转换成bitmap
        Bitmap originalBitmap;
        originalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(originalBitmap);
        int saveCount = canvas.save();

        // 如果的imageView有裁剪
        if (getImageMatrix() != null)
            canvas.concat(getImageMatrix());

        mDrawable.draw(canvas);

        canvas.restoreToCount(saveCount);


        // 创建圆角矩形位图
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);
        RectF rect = new RectF(0, 0, width, height);
        paint.setXfermode(null);
        // The white rounded rectangle only supplies alpha. SRC_IN then keeps the image's pixels
        // where that alpha exists, cutting off the corners.
        maskCanvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskCanvas.drawBitmap(originalBitmap, 0, 0, paint);
        // Reset because the same paint draws the plain rounded rectangle on the next rebuild.
        paint.setXfermode(null);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    /**
     * 回收现有的位图资源
     */
    private void recycleBitmap() {
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }

    /**
     * 脱离窗口时回收位图
     */
    @Override
    protected void onDetachedFromWindow() {
        // After reattaching, the next onDraw rebuilds because maskBitmap is null.
        recycleBitmap();
        super.onDetachedFromWindow();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so padding and the normal image drawing are skipped. The
        // view shows only the cached rounded bitmap, or nothing when there is no drawable or no
        // size.
        updateRoundedBitmap();
        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Dropping the cache forces the next draw to rebuild from the new drawable, because the
        // size check alone would keep the old picture. This may also run from the superclass
        // constructor when a src attribute is inflated, while maskBitmap is still null.
        recycleBitmap();
        super.setImageDrawable(drawable);
    }


    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView);
        this.cornerRadius = typedArray.getDimension(R.styleable.CornerImageView_civ_cornerRadius, 0.0f);
        typedArray.recycle();
        initPaint();
    }
}
