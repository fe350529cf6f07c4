package com.prisalin.agentapp2;

/**
 * 派件扫描（一单一件）提示音的键
 */
public class PiecesKey {
    /** 运单未入库 */
    public static final String MISSION_CODE_UNIFIED = "mission_code_unified";
    /** 运单已出库 */
    public static final String MISSION_CODE_NOT_EXIST = "mission_code_not_exist";
    /** 无此货架 */
    public static final String MISSION_CODE_SHELF_ERROR = "mission_code_shelf_error";
}
