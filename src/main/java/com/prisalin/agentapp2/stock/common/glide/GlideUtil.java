package com.prisalin.agentapp2.stock.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.c;
import com.bumptech.glide.j;
import com.prisalin.agentapp2.fd;
import com.prisalin.agentapp2.n6;
import com.prisalin.agentapp2.wc;

public class GlideUtil {

    /**
     * Image ids are optional: with none both images stay 0, one id is used as both the default and
     * the error image, and a second id overrides the error image. Any ids after the second are
     * ignored.
     */
    public static void load(ImageView iv, String url, int... defaultAndErrorImage) {
        // A null view or context returns at once without starting a load.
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

        c.e(iv.getContext())
                .a(url)
                .b(defaultImage)
                .a(errorImage)
                .a(n6.b)//禁止缓存
                .a(iv);
    }

    /**
     * The image ids follow the same rules as load, and cornerDp is passed unchanged to
     * GlideRoundTransform.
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

        c.e(iv.getContext())
                .a(url)
                .b(defaultImage)
                .a(errorImage)
                .a(true)  //跳过内存缓存
                .a(n6.b) //不进行硬盘缓存
                .a(new GlideRoundTransform(cornerDp))
                .a(iv);

    }

    public interface GlideTargetCallback<T> {
        void onResourceReady(T resource);
    }

    /**
     * The single defaultImage is passed for both the default and the error image. A null target
     * still runs the load, but the bitmap is dropped.
     */
    public static void load(Context context, Object o, int defaultImage, final GlideTargetCallback<Bitmap> target) {
        j<Bitmap> builder = c.e(context).a();
        builder.a(o);
        builder.b(defaultImage)
                .a(defaultImage)
                .a(n6.b)//禁止缓存
                .a(new wc<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, fd<? super Bitmap> transition) {
                        if (target != null) {
                            target.onResourceReady(resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }
}
