/*
 * String keys for the pick-code search and the shelf search. Each search has one key for the
 * stored order number and one for its tag.
 */
package com.prisalin.agentapp2.function.pickcode.utils;

public class PickCodeConstant {



    /**
     * 取件码搜索 存储单号的tag
     */
    public static final String PICKCODE_NUMBER_TAG = "pickcodeNumberTag";

    /**
     * 取件码搜索 存储单号
     */
    public static final String PICKCODE_NUMBER = "pickcodeNumber";


    /**
     * 货架搜索 存储单号的tag
     */
    public static final String PICKCODE_SHELF_NUMBER_TAG = "shelfNumberTag";

    /**
     * 货架搜索 存储单号
     */
    public static final String PICKCODE_SHELF_NUMBER = "shelfNumber";
}
