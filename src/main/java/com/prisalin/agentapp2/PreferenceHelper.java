/*
 * One process-wide instance wraps one SharedPreferences, and every getter and setter goes through
 * prefs(), which opens the package-named file lazily unless init supplied another. Writes use
 * apply, so the in-memory value changes at once and the disk write follows in the background. Some
 * BluetoothKeys names share a key: PICK_CODE_MODE equals SHELF_TYPE and PICK_CODE_STYLE equals
 * NUMBER_TYPE.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.prisalin.agentapp2.function.pickcode.utils.PickCodeConstant;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.List;

/**
 * The app's settings store. UserManager.getPrefs() points it at the preferences file named after
 * the package; until then it opens that same file itself.
 */
public class PreferenceHelper {

    /**
     * Holds the print-switch key that BluetoothKeys and PrefKeys both reuse.
     */
    public static final class Keys {
        public static final String PRINT_SWITCH = "print_switch";
    }

    /** Printer, pick-code and shelf settings. */
    public static final class BluetoothKeys {
        public static final String AUTO_PRINT = "auto_print";
        public static final String BLUETOOTH_PRINT = "bluetooth_print";
        public static final String COMPANY_CODE = "company_code";
        public static final String FILE_PATH = "file_path";
        public static final String KEY_OPEN_IDC = "key_open_idc";
        public static final String MOVE_SHELF_PRINT_ENABLED = "move_shelf_print_enabled";
        public static final String NUMBER_TYPE = "number_type";
        public static final String ONE_SHEET_PRINT = "one_sheet_print";
        public static final String OPEN_BLUETOOTH = "open_bluetooth";
        public static final String OPERATOR_CODE = "operator_code";
        public static final String PASSWORD = "password";
        public static final String PHONE = "phone";
        /**
         * Taken from PickCodeConstant, as is SHELF_NUMBER_TAG below, so both keys follow whatever
         * that class defines.
         */
        public static final String PICKCODE_NUMBER_TAG = PickCodeConstant.PICKCODE_NUMBER_TAG;
        public static final String PICKUP_CODE = "pickup_code";
        /** The pick-code mode is the shelf mode ("0" date, "1" no shelf, "2" shelf) that intake keeps. */
        public static final String PICK_CODE_MODE = "shelf_type";
        /** The pick-code style is the number rule that intake keeps. */
        public static final String PICK_CODE_STYLE = "number_type";
        public static final String PRINTER_ADDRESS = "printer_address";
        public static final String PRINTER_INFO = "printer_info";
        public static final String PRINTER_NAME = "printer_name";
        public static final String PRINT_OPTION_KEY = "print_option_key";
        public static final String PRINT_SWITCH = Keys.PRINT_SWITCH;
        public static final String QR_CODE_CONTENT = "qr_code_content";
        public static final String SHELF_NUMBER = "shelf_number";
        public static final String SHELF_NUMBER_TAG = PickCodeConstant.PICKCODE_SHELF_NUMBER_TAG;
        public static final String SHELF_TYPE = "shelf_type";
        public static final String SHOW_SENDER = "show_sender";
        public static final String WAYBILL_NO = "waybill_no";
    }

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static PreferenceHelper instance;
    private SharedPreferences prefs;

    /**
     * synchronized so threads racing on first use cannot create two instances, one of which would
     * miss a later init.
     */
    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    /**
     * Another name for getInstance; both return the same object.
     */
    public static PreferenceHelper getDefault() {
        return getInstance();
    }

    /**
     * Replaces the store for every later call; nothing is copied over from the file used before.
     */
    public void init(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Falls back to the app context's private file only while init has not run, so
     * UIUtils.getContext() must already be set at first use.
     */
    private SharedPreferences prefs() {
        if (prefs == null) {
            prefs = UIUtils.getContext().getSharedPreferences(AppConfig2.PACKAGE_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply returns before the disk write, yet a getString right after already sees the new
        // value.
        prefs().edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a non-int, for example a
     * value written with putString.
     */
    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** Stores the list as a JSON array string, read back with getString. */
    public void putList(String key, List<?> list) {
        // Gson writes each element by its fields, and a null list becomes the text "null".
        putString(key, new Gson().toJson(list));
    }

    public void put(String key, List<?> list) {
        putList(key, list);
    }

    /**
     * After removal, each getter returns the default value its caller passes.
     */
    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
