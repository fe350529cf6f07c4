/*
 * Supplies the fallback behaviour that ActionNameService's default methods forward to, so a module
 * implementation overrides only the members it has. Every getter here returns null and both
 * database hooks do nothing, whatever service, context or connection is passed.
 */
package com.prisalin.modulemarketbase;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

import okhttp3.Interceptor;

/**
 * The default bodies of ActionNameService: a service that does not supply a member has no action
 * name, intent or interceptor (null) and no tables.
 */
public final class ActionNameHelper {

    public static String getAction1(ActionNameService service) {
        return null;
    }

    public static String getAction4(ActionNameService service) {
        return null;
    }

    public static String getActionTitle(ActionNameService service) {
        return null;
    }

    public static String getActionPath(ActionNameService service) {
        return null;
    }

    public static String getActionName(ActionNameService service) {
        return null;
    }

    public static String getModuleName(ActionNameService service) {
        return null;
    }

    public static String getGroupName(ActionNameService service) {
        return null;
    }

    public static String getPath(ActionNameService service) {
        return null;
    }

    /**
     * Returns null for any context, so a caller gets no Intent unless the service overrides
     * getIntent.
     */
    public static Intent getIntent(ActionNameService service, Context context) {
        return null;
    }

    public static Interceptor getInterceptor(ActionNameService service) {
        return null;
    }

    public static void createTables(ActionNameService service, ConnectionSource connection) {
    }

    /**
     * Leaves the schema alone for every oldVersion/newVersion pair, e.g. an upgrade from 1 to 2
     * changes no table.
     */
    public static void onUpgrade(ActionNameService service, SQLiteDatabase database, ConnectionSource connection, int oldVersion, int newVersion) {
    }
}
