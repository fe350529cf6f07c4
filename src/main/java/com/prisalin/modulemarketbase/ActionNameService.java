package com.prisalin.modulemarketbase;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.j256.ormlite.support.ConnectionSource;

import okhttp3.Interceptor;

/**
 * Provider interface looked up through ARouter. Each module supplies its own action name, code,
 * launch intent, network interceptor, and database table setup and upgrade.
 */
public interface ActionNameService extends IProvider {

    void createTables(ConnectionSource connection);

    String getActionName();

    String getActionDesc();

    String getActionTitle();

    String getActionPath();

    String getActionCode();

    Intent createActionIntent(Context context);

    Interceptor getInterceptor();

    void onUpgradeDatabase(SQLiteDatabase database, ConnectionSource connection, int oldVersion, int newVersion);
}
