/*
 * Holds the folder and file names from which the H5 cache builds its storage paths;
 * DeleteH5Modules, for one, joins H5_INTERAL_STORAGE_DIR, the package name, H5_EXTERAL_DIR,
 * H5_DOWNLOAD_DIR and H5_APPS_DIR with File.separator.
 */
package com.prisalin.h5zcache.file;

/**
 * 方法描述：文件操作相关常量
 */
public class FileConstants {

    /**
     * h5下载存储的区域
     */
    public static final String H5_DOWNLOAD_DIR = "yd_h5_download";

    /**
     * 内存卡主目录
     */
    public static final String H5_EXTERAL_DIR = "files";

    /**
     * 内存主目录
     */
    public static final String H5_INTERAL_STORAGE_DIR = "/data/data";

    public static final String H5_PRE_DIR = "h5_pre";
    public static final String H5_PRE_ZIP = "h5_pre.zip";

    public static final String H5_TEMP_ZIPS = "temp_zips";
    public static final String H5_ZIPS_DIR = "zips";
    public static final String H5_APPS_DIR = "apps";
    public static final String H5_PATH_DIVIDER = "_";
    public static final String H5_DEFAULT_TARGET_FILE = "index.html";
}
