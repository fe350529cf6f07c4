/*
 * Registers a service under the route /login_module/splash_intent that gives callers an Intent for
 * SplashActivity. It forwards every other ActionNameService call to ActionNameHelper, passing
 * itself.
 */
package com.prisalin.loginmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.j256.ormlite.support.ConnectionSource;
import com.prisalin.modulemarketbase.ActionNameHelper;
import com.prisalin.modulemarketbase.ActionNameService;

import okhttp3.Interceptor;

@Route(path = "/login_module/splash_intent")
public class SplashIntentService implements ActionNameService {

    /**
     * init does nothing, so no setup is needed before getIntent or the helper-backed calls.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public Intent getIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    @Override
    public void onUpgradeDatabase(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Database upgrade and table creation are both left to ActionNameHelper; this class keeps
        // no state of its own.
        ActionNameHelper.onUpgrade(this, sqLiteDatabase, connectionSource, oldVersion, newVersion);
    }

    @Override
    public void createTables(ConnectionSource connectionSource) {
        ActionNameHelper.createTables(this, connectionSource);
    }

    @Override
    public String getActionName() {
        return ActionNameHelper.getActionName(this);
    }

    @Override
    public Interceptor getInterceptor() {
        return ActionNameHelper.getInterceptor(this);
    }

    @Override
    public String getModuleName() {
        return ActionNameHelper.getModuleName(this);
    }

    @Override
    public String getGroupName() {
        return ActionNameHelper.getGroupName(this);
    }

    @Override
    public String getPath() {
        return ActionNameHelper.getPath(this);
    }
}
