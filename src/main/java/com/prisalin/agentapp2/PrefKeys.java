/*
 * Only constants, and the class cannot be instantiated. Several names resolve to one key:
 * ENTRY_TYPE and SERIAL_RULE are both "number_type", PICK_CODE_MODE and SHELF_TYPE are both
 * "shelf_type", so writing under one name changes what the other reads.
 */
package com.prisalin.agentapp2;

/**
 * Preference keys of the in-warehouse, pick-code, template and print settings. Keys that
 * PreferenceHelper also names share its values, so both read the same setting.
 */
public final class PrefKeys {

    /**
     * No instances; the class serves only as a namespace for keys.
     */
    private PrefKeys() {
    }

    public static final String AUTO_TAKE_PIC = "auto_take_pic";
    public static final String AUTO_TAKE_PIC_SWITCH = "auto_take_pic_switch";
    public static final String CHECK_PICK_CODE_REPEAT = "check_pick_code_repeat";
    /**
     * Resolves to "number_type", the same key as SERIAL_RULE below and PreferenceHelper's
     * PICK_CODE_STYLE.
     */
    public static final String ENTRY_TYPE = PreferenceHelper.BluetoothKeys.NUMBER_TYPE;
    public static final String INWARE_TEMPLATE_3_TIP = "inware_template_3_tip";
    public static final String INWARE_TEMPLATE_5_TIP = "inware_template_5_tip";
    public static final String INWARE_TEMPLATE_NAME = "inware_template_name";
    public static final String INWARE_TEMPLATE_TYPE = "inware_template_type";
    public static final String KEY_SETTING_LOADED = "key_setting_loaded";
    /**
     * Resolves to "shelf_type", which is also SHELF_TYPE, so the pick-code mode and the shelf type
     * are one stored value.
     */
    public static final String PICK_CODE_MODE = PreferenceHelper.BluetoothKeys.PICK_CODE_MODE;
    /**
     * A different key from CHECK_PICK_CODE_REPEAT above, so the two names store separate values.
     */
    public static final String PICK_CODE_REPEAT_CHECK = "pick_code_repeat_check";
    public static final String PICK_CODE_SYNC_SWITCH = "pick_code_sync_switch";
    public static final String PICK_CODE_TEMPLATE = "pick_code_template";
    public static final String PRINTER_TYPE = "printer_type";
    public static final String PRINT_CONTENT_TYPE_2 = "print_content_type_2";
    public static final String PRINT_CONTENT_TYPE_4 = "print_content_type_4";
    public static final String PRINT_INWARE_TEMPLATE_NAME = "print_inware_template_name";
    public static final String PRINT_INWARE_TEMPLATE_TYPE = "print_inware_template_type";
    /**
     * Through BluetoothKeys.PRINT_SWITCH this is Keys.PRINT_SWITCH, "print_switch".
     */
    public static final String PRINT_SWITCH = PreferenceHelper.BluetoothKeys.PRINT_SWITCH;
    public static final String PRINT_TEMPLATE = "print_template";
    public static final String PRINT_TYPE = "print_type";
    public static final String REAL_NAME_STATUS = "real_name_status";
    public static final String SELECTED_TEMPLATE_NAME = "selected_template_name";
    public static final String SELECTED_TEMPLATE_TYPE = "selected_template_type";
    /**
     * Same key as ENTRY_TYPE.
     */
    public static final String SERIAL_RULE = PreferenceHelper.BluetoothKeys.NUMBER_TYPE;
    /**
     * "shelf_number", the key PreferenceHelper's BluetoothKeys.SHELF_NUMBER names too.
     */
    public static final String SHELF_NUMBER = PreferenceHelper.BluetoothKeys.SHELF_NUMBER;
    public static final String SHELF_NUMBER_SELECT = "shelf_number_select";
    public static final String SHELF_TYPE = PreferenceHelper.BluetoothKeys.SHELF_TYPE;
    public static final String STORE_CHECK_STATUS = "store_check_status";
    public static final String TEMPLATE_2_TIP = "template_2_tip";
    public static final String TEMPLATE_4_TIP = "template_4_tip";
    public static final String TEMP_CACHE = "temp_cache";
}
