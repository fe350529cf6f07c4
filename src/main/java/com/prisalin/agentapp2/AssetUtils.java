/*
 * Tells whether an asset exists by trying to open it: the stream is closed at once, and an
 * IOException means false.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Asks whether the app ships an asset. */
public final class AssetUtils {

    private AssetUtils() {
    }

    public static boolean isAssetExists(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }
}
