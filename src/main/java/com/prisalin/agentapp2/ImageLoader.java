/*
 * Static helpers over Glide. The ImageView overloads tie the request to the view and show the
 * result in it. The callback overloads decode a Bitmap with the Context's Glide and hand it to
 * BitmapCallback through a CustomTarget. That callback runs only when a bitmap is ready; a failed
 * load never calls it.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Loads pictures by address or file through Glide, into a view or handing the bitmap on.
 */
public class ImageLoader {

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    /**
     * One resource serves as both the loading and the failure picture.
     */
    public static void load(ImageView view, String url, int placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void loadImage(ImageView view, String url, int placeholder) {
        load(view, url, placeholder);
    }

    public static void loadBitmap(Context context, String url, int placeholder, BitmapCallback callback) {
        into(Glide.with(context).asBitmap().load(url), placeholder, callback);
    }

    public static void load(Context context, File file, int placeholder, BitmapCallback callback) {
        into(Glide.with(context).asBitmap().load(file), placeholder, callback);
    }

    private static void into(RequestBuilder<Bitmap> request, int placeholder, BitmapCallback callback) {
        // CustomTarget made with no size asks Glide for the picture's original size, and each call
        // gets its own target and callback.
        request.placeholder(placeholder).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
