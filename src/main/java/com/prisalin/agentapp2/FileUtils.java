package com.prisalin.agentapp2;

import android.content.Context;
import android.net.Uri;

/** File path helper of the photo pickers. */
public final class FileUtils {

    private FileUtils() {
    }

    /** The file path that a picked content or file uri stands for. */
    public static String getFilePath(Context context, Uri uri) {
        return com.prisalin.modulemarketbase.utils.FileUtils.getRealFilePath(context, uri);
    }
}
