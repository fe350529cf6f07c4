// Stand-in for the missing part of the vendor ID-card recognition SDK com.pelrofen.vpusixcard (not served): copies one asset file into a folder.
package com.pelrofen.vpusixcard.sdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SDCardUtils {
    private SDCardUtils() {}

    /** Copies assets/fileName to dir/fileName unless it is there already; false when it fails. */
    public static boolean copyAssetsSingleFile(Context context, String dir, String fileName) {
        File out = new File(dir, fileName);
        if (out.exists() && out.length() > 0) {
            return true;
        }
        File parent = out.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = context.getAssets().open(fileName); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.w("SDCardUtils", "copy " + fileName + " failed: " + e.getMessage());
            return false;
        }
    }
}
