/*
 * A lazily created singleton around one SharedPreferences. The store is fixed on first use: setSP
 * installs one, and if setSP has not run yet, sp() opens the private file named
 * AppConfig2.PACKAGE_NAME through UIUtils' application context. Every write goes through
 * edit().apply(). The new value is therefore visible to the next read at once, while saving to
 * disk happens in the background. Keys for the stored values are collected as constants in the
 * nested id class.
 */
package com.prisalin.modulemarketbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.prisalin.agentapp2.AppConfig2;

import java.util.List;

/**
 * Shared SharedPreferences access. SPManager points it at its file with setSP; until then it
 * uses the same file, named after the app package.
 */
public class SpUtils {

    /** Keys of values kept in this store. */
    public static final class id {
        public static final String APK_DOWNLOAD_ID = "apk_download_id";
        public static final String AUTO_PRINT_PICK_CODE = "auto_print_pick_code";
        public static final String PICK_CODE_NUMBER_TEMPLATE_TYPE = "pick_code_number_template_type";
        public static final String PICK_CODE_SHELF_NUMBER_CONTENT = "pick_code_shelf_number_content";
        public static final String PICK_CODE_SHELF_NUMBER_TYPE = "pick_code_shelf_number_type";
        public static final String PIECE_CODE = "piece_code";
        public static final String PRINT_PICK_CODE_STANDARDS = "print_pick_code_standards";
        public static final String PRINT_QR = "print_qr";
        public static final String PRINT_QR_CONTENT = "print_qr_content";
        public static final String PRINT_TEMPLATE_SHEET_ONE = "print_template_sheet_one";
        public static final String PRINT_TIME = "print_time";
    }

    /**
     * Created under the class lock in getInstance, so concurrent first calls can't make two
     * instances.
     */
    private static SpUtils instance;
    /**
     * Null until setSP or the first read or write. A later setSP replaces the store for all calls
     * that follow.
     */
    private SharedPreferences sp;

    public static synchronized SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils();
        }
        return instance;
    }

    public void setSP(SharedPreferences sp) {
        this.sp = sp;
    }

    private SharedPreferences sp() {
        if (sp == null) {
            // UIUtils.getContext() must not be null here, or this line throws
            // NullPointerException.
            sp = UIUtils.getContext().getSharedPreferences(AppConfig2.PACKAGE_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /** Stores the list as a JSON array string. */
    public void putList(String key, List<?> list) {
        // A new Gson for each call; an empty list is stored as "[]" and a null list as "null".
        putString(key, new Gson().toJson(list));
    }

    public void removeByKey(String key) {
        sp().edit().remove(key).apply();
    }
}
