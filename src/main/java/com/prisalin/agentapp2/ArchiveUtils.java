package com.prisalin.agentapp2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

public class ArchiveUtils {
  /**
   * Applies the item's modified time and permissions to the given file, falling back to the
   * java.io variant when the java.nio call is not available.
   */
  public static void applyFileAttributes(AddressItem item, File file) {
    // NoSuchMethodError selects the java.io path. That path sets permissions only, so the modified
    // time is not applied.
    try {
      Path outputPath = file.toPath();

      FileSuffixUtil.setTimestamps(outputPath, item.getModifiedTime());
      FileSuffixUtil.setPermissions(outputPath, item.getPermissions());
    } catch (NoSuchMethodError error) {
      FileSuffixUtil.setPermissions(file, item.getPermissions());
    }
  }

  /**
   * Opens the archive; a file named *.zip.001 is treated as the first part of a split archive.
   */
  public static FileRollerBase openArchive(DownloadConfig config) throws IOException {
    // Case-sensitive match on ".zip.001" only. Any other name opens as a single-volume archive.
    if ((config.getCacheDir().getName().endsWith(".zip.001"))) {
      return new RolledLogFile(config.getCacheDir(), true, config.getCacheConfig().getPassword());
    } else {

      return new SingleVolumeArchive(config.getCacheDir(), config.isCacheEnabled(), config.getCacheConfig().getPassword());
    }
  }
}
