/*
 * Declares how an offline web package is downloaded. Gives a default unzip that writes each entry
 * of a zip under an output directory, then reports that directory to the callback as a successful
 * download.
 */
package com.prisalin.agentapp2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Fetches and unpacks offline web packages. */
public interface ResourceCallback {

    void download(String filePath, String url, DownloadCallback downloadCallback);

    /** Unpacks the zip into outputDir; entries that would land outside it are refused. */
    default void unzip(String zipPath, String outputDir, DownloadCallback callback) throws IOException {
        // The trailing separator makes the prefix test below match only paths inside outputDir,
        // not a sibling directory whose name merely starts with the same characters.
        String base = new File(outputDir).getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(outputDir, entry.getName());
                // Canonical paths resolve ".." parts, so an entry named like "../x" ends up
                // outside base and aborts the unzip; entries already written stay on disk.
                if (!target.getCanonicalPath().startsWith(base)) {
                    throw new IOException("zip entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent directories are made here because a file entry may come before its
                // directory's entry, or have none.
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        // Reached only when every entry was written; an IOException skips the callback and goes to
        // the caller.
        callback.onDownloadSuccess(outputDir);
    }
}
