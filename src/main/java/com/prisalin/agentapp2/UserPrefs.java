package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.utils.SpUtils;

/**
 * The app's settings store (SpUtils) under the name the scan screens use; getInstance() is
 * SpUtils's shared instance.
 */
public class UserPrefs extends SpUtils {

    public static final class BluetoothKeys {
        public static final String PRINT_PICK_CODE_ON_INWARE = "print_pick_code_on_inware";
    }
}
