/*
 * Declares what a module exposes to the rest of the app as an ARouter provider: string
 * identifiers, a launch Intent, an OkHttp interceptor, and ORMLite table creation and upgrade
 * hooks. Each default forwards to the static method of the same role in ActionNameHelper, passing
 * itself, so any member a module skips yields null or does nothing. As an IProvider, an
 * implementation still has to supply ARouter's init(Context).
 */
package com.prisalin.modulemarketbase;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.j256.ormlite.support.ConnectionSource;

import okhttp3.Interceptor;

/**
 * Provider interface looked up through ARouter. Each module overrides what it supplies (action
 * names, launch intent, network interceptor, database tables); the rest falls back to
 * ActionNameHelper.
 */
public interface ActionNameService extends IProvider {

    default String getAction1() {
        return ActionNameHelper.getAction1(this);
    }

    default String getAction4() {
        return ActionNameHelper.getAction4(this);
    }

    default String getActionTitle() {
        return ActionNameHelper.getActionTitle(this);
    }

    default String getActionPath() {
        return ActionNameHelper.getActionPath(this);
    }

    default String getActionName() {
        return ActionNameHelper.getActionName(this);
    }

    default String getModuleName() {
        return ActionNameHelper.getModuleName(this);
    }

    default String getGroupName() {
        return ActionNameHelper.getGroupName(this);
    }

    default String getPath() {
        return ActionNameHelper.getPath(this);
    }

    default Intent getIntent(Context context) {
        return ActionNameHelper.getIntent(this, context);
    }

    default Interceptor getInterceptor() {
        return ActionNameHelper.getInterceptor(this);
    }

    /**
     * The ConnectionSource is passed through untouched; tables are created only in an override.
     */
    default void createTables(ConnectionSource connection) {
        ActionNameHelper.createTables(this, connection);
    }

    /**
     * Forwards to ActionNameHelper.onUpgrade, not to a same-named method, with the arguments
     * unchanged and in the same order.
     */
    default void onUpgradeDatabase(SQLiteDatabase database, ConnectionSource connection, int oldVersion, int newVersion) {
        ActionNameHelper.onUpgrade(this, database, connection, oldVersion, newVersion);
    }
}
