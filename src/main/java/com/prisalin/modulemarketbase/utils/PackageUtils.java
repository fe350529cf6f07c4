package com.prisalin.modulemarketbase.utils;

import com.prisalin.agentapp2.AppConfig2;

/**
 * The app's version and the name of its preferences file, as set in AppConfig2, so that the base
 * module's SPManager and the app's UserManager read one store.
 */
public class PackageUtils {

    public static String packageName = AppConfig2.PACKAGE_NAME;

    public static String getVersionName() {
        return AppConfig2.getVersionName();
    }
}
