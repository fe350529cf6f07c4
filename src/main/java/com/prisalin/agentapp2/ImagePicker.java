/*
 * Shows PictureSelectDialog as a full-width, cancelable sheet pinned to the bottom. Its selection
 * callback is routed to a PickCallback, together with the request code from the latest
 * onActivityResult. getInstance builds a new picker on every call rather than sharing one.
 */
package com.prisalin.agentapp2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;

import com.prisalin.agentapp2.common.ui.dialog.PictureSelectDialog;

/**
 * The camera-or-gallery dialog (PictureSelectDialog) with a callback that also gets the request
 * code of the source: PHOTO_CODE (camera) or PICTURE_CODE (gallery); a cancel gives a null Uri.
 */
public class ImagePicker extends PictureSelectDialog {

    private PickCallback callback;
    private int requestCode;

    public static ImagePicker newInstance() {
        final ImagePicker picker = new ImagePicker();
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_KEY_WIDTH_MATCH, true);
        args.putInt(BUNDLE_KEY_GRAVITY, Gravity.BOTTOM);
        picker.setArguments(args);
        picker.setCancelable(true);
        // The lambda reads callback and requestCode only when a selection arrives, so both may be
        // set after newInstance returns.
        picker.setOnPictureSelectCallback(uri -> {
            if (picker.callback != null) {
                picker.callback.onPicked(uri, picker.requestCode);
            }
        });
        return picker;
    }

    public static ImagePicker getInstance() {
        return newInstance();
    }

    public ImagePicker setPickCallback(PickCallback callback) {
        this.callback = callback;
        return this;
    }

    public ImagePicker setCallback(PickCallback callback) {
        return setPickCallback(callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The code is stored before super runs, so a selection the dialog reports during that call
        // already carries it. Otherwise the code is the one from the previous result, or 0 at
        // first.
        this.requestCode = requestCode;
        super.onActivityResult(requestCode, resultCode, data);
    }

    public interface PickCallback {
        void onPicked(Uri uri, int code);
    }
}
