package com.prisalin.agentapp2;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The shared storage, which on a phone holds the public folders (Downloads, Pictures, ...) and the
 * apps' external files; Robolectric's own puts those in a folder beside it. Here it is their folder,
 * so that a FileProvider's external-path root holds them, as the update package's install hands one out.
 */
@Implements(Environment.class)
public class ShadowPublicDirectories extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStorageDirectory() {
        return ShadowEnvironment.getExternalStoragePublicDirectory(null);
    }

    @Resetter
    public static void reset() {
        ShadowEnvironment.reset();
    }
}
