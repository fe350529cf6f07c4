/*
 * Shared constants for the platform path separator and a UTF-8 charset that also serves as the
 * default.
 */
package com.prisalin.agentapp2;

import java.io.File;
import java.nio.charset.Charset;

/**
 * Common file constants.
 */
public final class FileConstants {

    public static final String fileSeparator = File.separator;

    public static final Charset utf8Charset = Charset.forName("UTF-8");
    public static final Charset defaultCharset = utf8Charset;
}
