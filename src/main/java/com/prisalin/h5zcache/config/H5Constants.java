/*
 * Holds the config keys, module state codes, folder names and preference keys used to store and
 * locate cached H5 modules; the private constructor blocks instantiation from outside.
 */
package com.prisalin.h5zcache.config;

/**
 * 常量
 */
public class H5Constants {

    public static final String H5_SECTION = "h5Config";
    public static final String H5_SECTION_APPS = "apps";

    public static final String H5_APP_NAME = "name";
    public static final String H5_APP_ZIP_URL = "url";
    public static final String H5_APP_ZIP_VERSION = "version";
    //在线地址
    public static final String H5_APP_MODULE_ONLINEPATH = "onlineUrl";
    //md5
    public static final String H5_APP_MODULE_MD5 = "md5";
    //模块状态
    public static final String H5_APP_MODULE_STATE = "state";
    /**
     * Module states in order of progress: 0 means not downloaded, 1 means zip saved but not
     * unpacked, 2 means unpacked and ready. They are strings, so checks compare text.
     */
    public static final String H5_APP_UNDOWNLOAD = "0";
    public static final String H5_APP_DOWNLOADED = "1";
    public static final String H5_APP_ZIPED = "2";

    public static final String H5_APP_MODULE_ZIPPATH = "zipPath";


    public static final String H5_APP_MODULE_PATH = "path";
    public static final String H5_APP_MODULE_PRIORITY = "sequenceNum";
    public static final String H5_APP_MODULE_TYPE = "type";

    //用户控制是否切换到在线
    public static final String ONLINE = "online";
    public static final String H5_APP_COMMON = "h5_common_module";
    /**
     * Key under h5Config holding one status object per module name.
     */
    public static final String H5_APP_DOWNLOAD_STATE = "h5_app_download_state";

    //内部进程存储目录
    public static final String DATA_DATA_STR = "data/data";
    //文件目录
    public static final String LOCAL_RES_FILES_DIR = "files";
    /**
     * Combined as /data/data/<package>/files/yd_h5_download, with apps/<name>/<version> below it
     * for unpacked modules.
     */
    public static final String LOCAL_RES_DOWNLOAD_DIR = "yd_h5_download";
    public static final String LOCAL_RES_APPS_DIR = "apps";
    public static final String LOCAL_RES_OTHER_DIR = "other-res";

    public static final String SUFFIX_JS = ".js";
    public static final String SUFFIX_CSS = ".css";
    public static final int LENGTH = 1024;

    //共享存储的key
    public static final String APP_VERSION_CODE = "appVersionCode";
    public static final String APP_VERSION_NAME = "appVersionName";

    public static final String DELETE_MODULES = "deleteModules";

    private H5Constants() {
    }
}
