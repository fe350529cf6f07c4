/*
 * Opens the app's SQLite database through ORMLite as a lazily created singleton and caches one Dao
 * per entity class. Table creation and schema upgrades are passed to a service looked up through
 * ARouter. BaseDao relies on getInstance, getDatabase, getDao and getConnectionSource from here.
 */
package com.prisalin.modulemarketbase.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.prisalin.agentapp2.ContextHolder;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prisalin.modulemarketbase.ActionNameService;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：数据库ormlite，建表和升级交给数据库服务处理
 *
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{

    //数据库名称
    private static final String DATABASE_NAME = "yd_agent.db";

    //数据库的版本
    private static final int DATABASE_VERSION =  13;

    private static final String TAG = DatabaseHelper.class.getSimpleName();
    //单例实例
    private static DatabaseHelper instance;
    /**
     * Caches Dao instances under the entity's simple class name; close sets this map to null.
     */
    private Map<String, Dao> daoCache = new HashMap<String, Dao>();
    private SQLiteDatabase sqliteDatabase;
    static ActionNameService actionNameService;
    private DatabaseHelper(Context ctx)
    {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The Context comes from ContextHolder on the first call, so that holder must be set up before
     * any DAO is built. The inner check repeats under the class lock, which the synchronized
     * method already holds.
     */
    public static synchronized DatabaseHelper getInstance()
    {

        if (instance == null)
        {
            synchronized (DatabaseHelper.class)
            {
                if (instance == null)
                {
                    instance = new DatabaseHelper(ContextHolder.getContext());
                }
            }
        }
        return instance;
    }


    /**
     * 获取可写数据库，首次调用时创建并缓存
     */
    public synchronized SQLiteDatabase getDatabase()
    {
        if (sqliteDatabase == null)
        {
            // Opening the database for writing runs onCreate or onUpgrade when the stored schema
            // is missing or older than DATABASE_VERSION.
            sqliteDatabase = getWritableDatabase();
        }
        return sqliteDatabase;
    }

    @Override
    public void close()
    {
        super.close();
        daoCache = null;
    }


    @Override
    public synchronized Dao getDao(Class classObj) throws SQLException
    {
        String className = classObj.getSimpleName();
        if (daoCache.containsKey(className))
        {
            return daoCache.get(className);
        } else
        {
            Dao dao = super.getDao(classObj);
            daoCache.put(className, dao);
            return dao;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {

        // The service is resolved through ARouter on first use and kept in a static field that
        // onCreate and onUpgrade share; it builds the tables on the given connection source.
        if (actionNameService == null) {
            actionNameService = (ActionNameService) ARouter.getInstance().build("/test/data_base_service").navigation();
        }
        actionNameService.createTables(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int from, int to)
    {
        if (actionNameService == null) {
            actionNameService = (ActionNameService) ARouter.getInstance().build("/test/data_base_service").navigation();
        }
        // The stored and target versions are passed on unchanged, and the migration steps are
        // carried out by the service.
        actionNameService.onUpgradeDatabase(sqLiteDatabase, connectionSource, from, to);
    }
}
