package com.prisalin.dp.newydedcrption;

import java.util.HashMap;
import java.util.Map;

/**
 * 加解密库的运行参数：服务器地址、本地随机数和按AppID缓存的3DES密钥
 */
public class NewYDDPConstant {
    public static String mServerIP = "";
    public static int mServerPort;
    public static String mAppID = "";
    public static String mURL = "";
    public static String mRandom = "";
    public static String mPublicKey = "";
    public static Map<String, String> keyMap = new HashMap<String, String>();
}
