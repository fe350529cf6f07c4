/*
 * Key strings that name print template, shelf number and notice template selections. Each value
 * equals its field name in lower case, so every key is distinct.
 */
package com.prisalin.agentapp2.common.config;

/**
 * Description:静态常量
 */
public class SpConstant {
    /**
     * The fields are static but not final, so an assignment anywhere changes the key that every
     * reader uses from then on.
     */
    public static String SELECT_SHELF_NUMBER_ADD_SPACE = "select_shelf_number_add_space";
    /**
     * Template type and template name are separate keys, kept once for the inware print path and
     * once for the early print path.
     */
    public static String PRINT_INWARE_SELECT_TEMPLATE_TYPE = "print_inware_select_template_type";
    public static String PRINT_INWARE_SELECT_TEMPLATE_NAME = "print_inware_select_template_name";
    public static String PRINT_EARLY_SELECT_TEMPLATE_TYPE = "print_early_select_template_type";
    public static String PRINT_EARLY_SELECT_TEMPLATE_NAME = "print_early_select_template_name";
    public static String PRINT_SHIPID = "print_shipid";
    public static String PRINT_INWARE_SELECT_TEMPLATE_3_TIP = "print_inware_select_template_3_tip";
    public static String PRINT_INWARE_SELECT_TEMPLATE_5_TIP = "print_inware_select_template_5_tip";
    public static String PRINT_EARLY_SELECT_TEMPLATE_2_TIP = "print_early_select_template_2_tip";
    public static String PRINT_EARLY_SELECT_TEMPLATE_4_TIP = "print_early_select_template_4_tip";
    public static String NOTICE_SMS_TEMPLATE_SELECT_SCOPE = "notice_sms_template_select_scope";
    public static String NOTICE_VOICE_TEMPLATE_SELECT_SCOPE = "notice_voice_template_select_scope";
}
