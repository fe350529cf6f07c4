/*
 * Hooks that map a MediaFormat to an adapted one, for input and output.
 */
package com.prisalin.agentapp2;

import android.media.MediaFormat;

public interface FormatAdapter {
    MediaFormat adaptInputFormat(MediaFormat format);

    MediaFormat adaptOutputFormat(MediaFormat format);
}
