package com.prisalin.agentapp2.function.camera;

import android.app.Activity;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Opens the crop screen on a taken or picked picture; the cropped copy goes to the given uri and
 * comes back to the activity under UCrop.REQUEST_CROP.
 */
public final class CameraCropLauncher {

    private CameraCropLauncher() {
    }

    public static void startCrop(Activity activity, String sourcePath, Uri cropUri) {
        if (sourcePath == null) {
            return;
        }
        UCrop.of(Uri.fromFile(new File(sourcePath)), cropUri).start(activity);
    }
}
