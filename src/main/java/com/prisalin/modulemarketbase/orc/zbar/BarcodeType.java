package com.prisalin.modulemarketbase.orc.zbar;

/**
 * 可识别条码类型枚举
 *
 */
public enum BarcodeType {
    ALL, //所有
    ONE_DIMENSION, // 一维码
    TWO_DIMENSION, // 二维码
    ONLY_QR_CODE, // QR Code
    ONLY_CODE_128, // CODE 128 条码
    ONLY_EAN_13, //   EAN-13条码
    HIGH_FREQUENCY, // 高频条码
    CUSTOM // 自定义(使用此项可自定义灵活扫描项)
}
