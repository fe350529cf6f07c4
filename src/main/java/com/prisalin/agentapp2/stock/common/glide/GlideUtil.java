/*
 * Wraps Glide requests for three cases: a URL into an ImageView, a URL into an ImageView with
 * rounded corners, and any model decoded to a Bitmap and handed to a callback. The two ImageView
 * methods read their varargs the same way, where the first value is the placeholder and also the
 * error image unless a second value is given. None of the three requests writes to the disk cache,
 * and the rounded-corner request also bypasses the memory cache.
 */
package com.prisalin.agentapp2.stock.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;

public class GlideUtil {

    /**
     * Returns without loading when the view or its context is null, so callers may pass views that
     * are not yet ready.
     */
    public static void load(ImageView iv, String url, int... defaultAndErrorImage) {
        if (iv == null || iv.getContext() == null) {
            return;
        }

        int defaultImage = 0, errorImage = 0;

        // Examples: (a) gives placeholder a and error a; (a, b) gives a and b; no values leaves
        // both at 0; any value after the second is ignored.
        if (defaultAndErrorImage != null && defaultAndErrorImage.length > 0) {
            defaultImage = defaultAndErrorImage[0];
            errorImage = defaultAndErrorImage[0];
            if (defaultAndErrorImage.length > 1) {
                errorImage = defaultAndErrorImage[1];
            }
        }

        Glide.with(iv.getContext())
                .load(url)
                .placeholder(defaultImage)
                .error(errorImage)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//禁止缓存
                .into(iv);
    }

    /**
     * Same as load, but cornerDp goes to GlideRoundTransform, and the image is never cached in
     * memory or on disk, so every call fetches the image again.
     */
    public static void loadCornerNoCache(ImageView iv, String url, float cornerDp, int... defaultAndErrorImage) {
        if (iv == null || iv.getContext() == null) {
            return;
        }

        int defaultImage = 0, errorImage = 0;

        if (defaultAndErrorImage != null && defaultAndErrorImage.length > 0) {
            defaultImage = defaultAndErrorImage[0];
            errorImage = defaultAndErrorImage[0];
            if (defaultAndErrorImage.length > 1) {
                errorImage = defaultAndErrorImage[1];
            }
        }

        Glide.with(iv.getContext())
                .load(url)
                .placeholder(defaultImage)
                .error(errorImage)
                .skipMemoryCache(true)  //跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE) //不进行硬盘缓存
                .transform(new GlideRoundTransform(cornerDp))
                .into(iv);

    }

    /**
     * Receives the decoded resource from the Bitmap form of load once it is ready.
     */
    public interface GlideTargetCallback<T> {
        void onResourceReady(T resource);
    }

    /**
     * The single defaultImage serves as both placeholder and error image, and the context is not
     * null-checked here, unlike the ImageView methods.
     */
    public static void load(Context context, Object o, int defaultImage, final GlideTargetCallback<Bitmap> target) {
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(o);
        builder.placeholder(defaultImage)
                .error(defaultImage)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//禁止缓存
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A null callback is allowed; the bitmap is then simply dropped.
                        if (target != null) {
                            target.onResourceReady(resource);
                        }
                    }

                    // Left empty, so nothing is done when Glide clears the target.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }
}
