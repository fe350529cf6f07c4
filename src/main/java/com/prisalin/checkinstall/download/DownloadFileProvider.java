/*
 * Empty FileProvider subclass; all behavior comes from the AndroidX FileProvider.
 */
package com.prisalin.checkinstall.download;

import androidx.core.content.FileProvider;

public class DownloadFileProvider extends FileProvider {
}
