/*
 * Image target with no view: its size comes from the given Size2, getView returns null and
 * isRecycled is always false, while placeholder and bitmap calls report success without drawing
 * anything. getId uses the identity-based Object hashCode, so each instance has its own id unless
 * hashes collide.
 */
package com.prisalin.agentapp2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 空目标，不持有视图
 */
public class NullImageTarget implements SizedTarget {
    protected final Size2 size;
    protected final Request2 request;

    public NullImageTarget(Size2 size, Request2 request) {
        this.size = size;
        this.request = request;
    }

    @Override
    public Request2 getRequest() {
        return request;
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public int getId() {
        return super.hashCode();
    }

    @Override
    public int getWidth() {
        return size.getWidth();
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public boolean setPlaceholderDrawable(Drawable drawable) {
        return true;
    }

    @Override
    public boolean isRecycled() {
        return false;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        return true;
    }
}
