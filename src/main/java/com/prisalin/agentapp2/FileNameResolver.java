package com.prisalin.agentapp2;

import android.text.TextUtils;

/**
 * The class implements the {@link NameResolver} interface reading and parsing the file name.
 */
public class FileNameResolver implements NameResolver {

    private String getFileExtension(String filePath) {
        // A dot before the last slash belongs to a directory and gives no extension. For
        // "a/b.jpeg" (length 8, dot at 3), 9 > 8 yields "jpeg", while "a/b.html5" yields none.
        int pos = filePath.lastIndexOf('.');
        int pos_sl = filePath.lastIndexOf('/');

        String fileExtension;
        // only extensions of at most four characters count
        if (pos != -1 && pos > pos_sl && pos + 2 + 4 > filePath.length()) {
            fileExtension = filePath.substring(pos + 1);
        } else {
            fileExtension = "";
        }

        return fileExtension;
    }

    @Override
    public String getFileName(String filePath) {
        String fileExtension = getFileExtension(filePath);
        String fileName = PathUtils.generateName(filePath);

        if (!TextUtils.isEmpty(fileExtension)) {
            fileName += "." + fileExtension;
        }

        return fileName;
    }
}
