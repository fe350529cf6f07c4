package com.prisalin.modulemarketbase;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

import okhttp3.Interceptor;

/**
 * Every method ignores service. The strings are empty, the intent and interceptor are null, and
 * the table methods do nothing, so callers must handle empty strings and null.
 */
public final class ActionNameHelper {

    public static String getActionCode(ActionNameService service) {
        return "";
    }

    public static String getActionKey(ActionNameService service) {
        return "";
    }

    public static String getActionDesc(ActionNameService service) {
        return "";
    }

    public static String getActionLabel(ActionNameService service) {
        return "";
    }

    public static Intent createActionIntent(ActionNameService service, Context context) {
        return null;
    }

    public static Interceptor getActionInterceptor(ActionNameService service) {
        return null;
    }

    public static void createTables(ActionNameService service, ConnectionSource connection) {
    }

    public static void upgradeTables(ActionNameService service, SQLiteDatabase database, ConnectionSource connection, int oldVersion, int newVersion) {
    }
}
