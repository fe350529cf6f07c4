/*
 * Shared constants as implicitly public static final interface fields: merchant application
 * states, the page size, QR-code endpoints in normal and UAT forms, and asset paths for map
 * images.
 */
package com.prisalin.modulemarketbase.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface DataConstant {

    /**
     * SOURCE retention drops the annotation after compilation, so only its String fields, read as
     * DataConstant.MerchantStatus.NONE and so on, remain usable.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MerchantStatus {
        String NONE = "NONE";                 // 未提交入驻申请
        String IN_PROGRESS = "IN_PROGRESS";   // 已提交入驻申请，等待审核
        String FINISHED = "FINISHED";         // 入驻申请已审核
        String FAILED = "FAILED";             // 入驻申请审核不通过
    }

    int PAGE_SIZE = 20; // 分页加载，每页加载的数据条数

    String KDY_QR_COOPERATION_URL = "http://qr.example:11114/pictureMarket/AgentPhoto/getCourierQrCode";//快递员二维码 合作者
    String KDY_QR_URL = "http://qr.example:11114/pictureMarket/AgentPhoto/getMiniCode"; //快递员二维码 小程序
    /**
     * The UAT variants keep the same paths as the two lines above and change only host and port.
     */
    String KDY_QR_COOPERATION_URL_UAT = "http://qr-uat.example:16234/pictureMarket/AgentPhoto/getCourierQrCode";//快递员二维码 合作者
    String KDY_QR_URL_UAT = "http://qr-uat.example:16234/pictureMarket/AgentPhoto/getMiniCode"; //快递员二维码 小程序

    //待入驻商家相关图片
    String ASSETS_MAP_LOCATION_MARKER = "map/location_marker.png";
    //待入驻商家相关图片
    String ASSETS_MAP_LOCATION_HAND = "map/location_hand.png";
}
