/*
 * Holds string constants for the picture-market service: two action paths for ID-card picture
 * analysis and real-name checks, and base URLs for test and production hosts. The action paths
 * begin with a slash, so they can be appended to a base URL that has none.
 */
package com.prisalin.agentapp2.function.standardization.net.manager;

/**
 * 标准化相关接口
 */

public interface StandardizationServerUrl {

    /**
     * 上传身份证图片action
     */
    String ID_PICTURE_ACTION = "/pictureMarket/support/analysisIdCard";

    /**
     * 实名认证
     */
    String AUTHENTICATION_ACTION = "/pictureMarket/support/idCardRealName";

    /**
     * 测试环境地址
     */
    String PICTUREMARKET_UAT_URL = "http://uat-pictures.example:16234";

    String PICTUREMARKET_UAT_URL_NEW = "http://10.172.49.185:36659";
    /**
     * 生产/正式环境地址
     */
    String PICTUREMARKET_URL = "http://pictures.example:11114";
}
