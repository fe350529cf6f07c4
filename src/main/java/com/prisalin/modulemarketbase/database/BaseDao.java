/*
 * Gives a generic ORMLite data-access layer for one entity type, resolved from the subclass's type
 * argument and bound to the shared DatabaseHelper singleton. Most methods catch database errors
 * themselves, print or log them, and report failure as false, zero, null or an empty list rather
 * than throwing. Single-row writes first switch the shared Android connection to auto-commit, and
 * batch methods wrap their loop in callBatchTasks. The query methods turn a column-to-value map
 * into equality or LIKE conditions joined by AND.
 */
package com.prisalin.modulemarketbase.database;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.prisalin.agentapp2.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Callable;

/**
 * 数据库ormlite，创建dao进行存储
 *
 * @param <T>
 */
public class BaseDao<T>
{
    /**
     * This is the entity class, taken from the first type argument of the runtime class's direct
     * superclass, and the Dao is looked up with it.
     */
    private Class mClass;

    /**
     * Public so that callers can issue ORMLite calls the helpers below do not cover; it stays null
     * if the helper's getDao threw during construction.
     */
    public Dao<T, Integer> mDao;

    /**
     * Wraps the helper's writable database, and the single-row writers set auto-commit on it
     * before each call.
     */
    private AndroidDatabaseConnection mDatabaseConnection;

    public final String TAG = getClass().getSimpleName();

    /**
     * Works only when created through a subclass that fixes T, such as one declared as extends
     * BaseDao<FooEntity>, because then getGenericSuperclass returns a ParameterizedType. A direct
     * new BaseDao<X>() sees Object as its superclass, and the cast throws ClassCastException.
     */
    public BaseDao()
    {
        // 通过范型获取对应Class
        Type type = super.getClass().getGenericSuperclass();
        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
        mClass = (Class) types[0];
        mDao = getDao();
        // The two-argument constructor opens the connection as read-write over the helper's cached
        // database.
        mDatabaseConnection = new AndroidDatabaseConnection(DatabaseHelper.getInstance().getDatabase(), true);
    }

    /**
     * 获得Dao实例化对象
     *
     * @return
     */
    private Dao<T, Integer> getDao()
    {

        Dao dao = null;
        try
        {
            // The helper caches Dao instances by the entity's simple class name, so every BaseDao
            // for the same entity shares one Dao.
            dao = DatabaseHelper.getInstance().getDao(mClass);

        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return dao;
    }

    /**
     * 获得dao中数据个数
     *
     * @return
     */
    public long countOf()
    {
        long count = 0;
        try
        {
            // Counts all rows with a COUNT query. A failure also yields 0, so callers cannot tell
            // an error from an empty table.
            count = mDao.queryBuilder().countOf();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * 对数据库添加实体类
     *
     * @param entity
     * @return
     */
    public boolean create(T entity)
    {
        boolean result = false;
        try
        {
            // Auto-commit makes the insert take effect at once instead of waiting on an open
            // transaction.
            mDao.setAutoCommit(mDatabaseConnection, true);
            if (entity != null)
            {
                // ORMLite returns the number of rows inserted, and only a positive count counts as
                // success; a null entity skips the insert and returns false.
                int count = mDao.create(entity);
                LogUtils.log("true_in_data:" + count);
                if (count > 0)
                {
                    result = true;
                }
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public boolean createBatch(final List<T> entitys)
    {
        try
        {
            // callBatchTasks lets ORMLite group all inserts into one batch. Per-row counts are
            // ignored, so true means only that no exception escaped, and a null list throws inside
            // the callable, which gives false.
            mDao.callBatchTasks(new Callable<Void>()
            {
                @Override
                public Void call() throws Exception
                {
                    for (T entity : entitys)
                    {
                        mDao.create(entity);
                    }
                    return null;
                }
            });
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 添加实体列表
     *
     * @param entityList
     * @return
     */
    public boolean createList(List<T> entityList)
    {
        boolean result = true;
        try
        {
            mDao.setAutoCommit(mDatabaseConnection, true);
            if (entityList != null)
            {

                // Rows are inserted one by one with auto-commit, stopping at the first row that
                // reports zero inserted. Earlier rows stay stored, so false can mean a partial
                // insert. An empty list returns true.
                for (T entity : entityList)
                {
                    if (!(mDao.create(entity) > 0))
                    {
                        result = false;
                        break;
                    }
                }
            } else
            {
                result = false;
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * 添加/更新实体列表
     *
     * @param entity
     * @return
     */
    public boolean createOrUpdate(T entity)
    {
        boolean result = false;
        try
        {
            mDao.setAutoCommit(mDatabaseConnection, true);
            if (entity != null)
            {
                // The status tells whether ORMLite inserted a new row or updated the row with the
                // same id, and either one counts as success.
                Dao.CreateOrUpdateStatus status = mDao.createOrUpdate(entity);
                if (status == null)
                {
                    result = false;
                } else
                {
                    if (status.isUpdated() || status.isCreated())
                    {
                        result = true;
                    }
                }
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 删除实体
     *
     * @param entity
     * @return
     */
    public boolean delete(T entity)
    {
        boolean result = false;
        try
        {
            mDao.setAutoCommit(mDatabaseConnection, true);
            // The entity is matched by its id, so a row that is already gone gives 0 and therefore
            // false.
            if (entity != null && mDao.delete(entity) > 0)
            {
                result = true;
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 删除全部
     *
     * @return
     */
    public boolean deleteAll()
    {
        boolean result = false;
        try
        {
            // Deletes every row in the table, and gives true only when at least one row
            // was removed.
            if (mDao.deleteBuilder().delete() > 0)
            {
                result = true;
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public boolean deleteBatch(final List<T> entitys)
    {
        boolean result = false;
        try
        {
            // A delete that matches no row is not detected, and only an exception, including one
            // from a null list, makes the result false.
            mDao.callBatchTasks(new Callable<Void>()
            {
                @Override
                public Void call() throws Exception
                {
                    for (T entity : entitys)
                    {
                        mDao.delete(entity);
                    }
                    return null;
                }
            });
            result = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除实体列表
     *
     * @param entityList
     * @return
     */
    public boolean deleteList(final List<T> entityList)
    {
        boolean result = false;
        try
        {
            mDao.callBatchTasks(new Callable<Void>()
            {
                @Override
                public Void call() throws Exception
                {
                    for (T entity : entityList)
                    {
                        mDao.delete(entity);
                    }
                    return null;
                }
            });
            result = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 在一个事务中执行callable中的数据库操作，出错时返回null
     */
    public <V> V doBatchInTransaction(Callable<V> callable)
    {
        // Uses the helper's connection source rather than the auto-commit connection above.
        // TransactionManager commits when the callable returns and rolls back when it throws.
        ConnectionSource conn = DatabaseHelper.getInstance().getConnectionSource();
        TransactionManager manager = new TransactionManager(conn);
        V result = null;
        try
        {
            // A null result means either that an SQLException was logged or that the callable
            // itself returned null, and the two cannot be told apart here.
            result = manager.callInTransaction(callable);
        } catch (SQLException e)
        {
            LogUtils.e(TAG, "", e);
        }
        return result;
    }

    /**
     * 执行一个sql的原始语句
     *
     * @param sql
     * @return
     */
    public boolean executeRaw(String sql)
    {
        boolean result = false;
        try
        {
            if (sql != null)
            {
                // executeRaw returns the number of affected rows, so a valid statement that
                // changes nothing, such as an UPDATE matching no row, still returns false.
                result = (mDao.executeRaw(sql) > 0);
            }
        } catch (SQLException e)
        {
            LogUtils.e(TAG, "executeRaw error", e);
        }
        return result;
    }

    /**
     * 按参数构建等值条件的QueryBuilder，参数中有空键或空值时返回null
     *
     * @param columns
     * @return
     */
    public QueryBuilder getQueryBuilderByParams(Map<String, Object> columns)
    {
        QueryBuilder queryBuilder = null;
        if (columns != null)
        {
            try
            {
                queryBuilder = mDao.queryBuilder();
                Where where = queryBuilder.where();
                int i = 0;
                for (Entry<String, Object> entry : columns.entrySet()) {
                    // A null key or value makes the whole builder null instead of dropping the
                    // entry, because dropping it would quietly widen the query.
                    if (entry.getKey() == null || entry.getValue() == null) {
                        LogUtils.w(TAG, entry.getValue() + "is null");
                        return null;
                    }
                    // and() is chained after every entry except the last, which is found by
                    // counting with i, so {status=1, type=2} builds status = 1 AND type = 2; the
                    // map's iteration order sets the clause order.
                    if (columns.size() == ++i) {
                        where.eq(entry.getKey(), entry.getValue());
                    } else {
                        where.eq(entry.getKey(), entry.getValue()).and();
                    }
                }

            } catch (Exception e)
            {
                LogUtils.e(TAG, "getQueryBuilderByParams error", e);
                // Any exception, not only SQLException, discards the partly built query and
                // returns null.
                queryBuilder = null;
            }
        }
        return queryBuilder;
    }

    /**
     * 获取全部
     *
     * @return
     */
    public List<T> queryAll()
    {
        List<T> list = new ArrayList<T>();
        try
        {
            // On failure the empty list created above is returned, so the error path never yields
            // null.
            list = mDao.queryForAll();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 按全字段查找数据库
     *
     * @param columns
     * @param columnName
     * @param ascending
     * @return
     */
    public List<T> queryByLikeAllParams(String agentPhone, String columns, String columnName, boolean ascending)
    {
        ArrayList<T> mlList = new ArrayList<>();
        try
        {
            QueryBuilder<T, Integer> queryBuilder;

            queryBuilder = mDao.queryBuilder();
            // Builds agentPhone = ? AND (shipmentId LIKE s OR pickUpCode LIKE %s OR phone LIKE p).
            // shipmentId must match s as written, and pickUpCode matches when it ends with s.
            // phone is suffix-matched only when s has 4 characters, so "1234" matches phones
            // ending in 1234, while a longer input must match the whole phone.
            Where<T, Integer> where = queryBuilder.where();
            where.and(where.eq("agentPhone", agentPhone),
                    where.or(where.like("shipmentId", columns),
                            where.like("pickUpCode", "%" + columns),
                            where.like("phone", columns.length() == 4 ? "%" + columns : columns)));
            // Results are sorted by the single column the caller names.
            queryBuilder.orderBy(columnName, ascending);

            return queryBuilder.query();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }

        return mlList;
    }

    /**
     * 模糊查询
     *
     * @param columns    map参数
     * @param columnName 排序条件
     * @param ascending  升序还是降序
     * @return
     */

    public List<T> queryByLikeParams(Map<String, Object> columns, String columnName, boolean ascending)
    {
        ArrayList<T> mlist = new ArrayList<T>();
        if (columns != null)
        {
            try
            {
                QueryBuilder<T, Integer> queryBuilder = mDao.queryBuilder();
                Where<T, Integer> where = queryBuilder.where();
                int i = 0;
                // Each value becomes a suffix pattern, "%" followed by the value, and the patterns
                // are joined by AND, so {phone=1234} keeps rows whose phone ends in 1234; a null
                // key or value returns an empty list.
                for (Entry<String, Object> entry : columns.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        LogUtils.w(TAG, entry.getValue() + "is null");
                        return mlist;
                    }
                    if (columns.size() == ++i) {
                        where.like(entry.getKey(), "%" + entry.getValue()).query();
                    } else {
                        where.like(entry.getKey(), "%" + entry.getValue()).and();
                    }
                }
                queryBuilder.orderBy(columnName, ascending);
                return queryBuilder.query();
            } catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        return mlist;
    }

    /**
     * 查找数据
     *
     * @param columns
     * @return
     */
    public List<T> queryByParams(Map<String, Object> columns)
    {
        ArrayList<T> mlist = new ArrayList<T>();
        if (columns != null)
        {
            try
            {
                // Reuses the equality builder. A null builder, caused by a null key or value or by
                // a build error, gives an empty list.
                QueryBuilder queryBuilder = getQueryBuilderByParams(columns);
                if (queryBuilder != null)
                {
                    return queryBuilder.query();
                }
            } catch (SQLException e)
            {
                LogUtils.e(TAG, "queryByParams sql error", e);
            }
        }

        return mlist;
    }

    /**
     * 按条件查询并排序
     * 参数orders 为排序规则: key=排序字段,value=是否升序（false 设置降序）
     */
    public List<T> queryByParamsOrderBy(Map<String, Object> columns, Map<String, Boolean> orders)
    {

        ArrayList<T> mlist = new ArrayList<T>();
        if (columns != null)
        {

            try
            {
                QueryBuilder queryBuilder = mDao.queryBuilder();
                Where where = queryBuilder.where();
                int i = 0;
                // Builds the same AND-joined equality conditions as getQueryBuilderByParams,
                // except that a null key or value returns an empty list instead of null.
                for (Entry<String, Object> entry : columns.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        LogUtils.w(TAG, entry.getValue() + "is null");
                        return mlist;
                    }
                    if (columns.size() == ++i) {
                        where.eq(entry.getKey(), entry.getValue());
                    } else {
                        where.eq(entry.getKey(), entry.getValue()).and();
                    }
                }

                // Each order entry adds an ORDER BY column in map iteration order, so the first
                // entry is the primary sort; true sorts ascending and false descending.
                for (Entry<String, Boolean> entry : orders.entrySet())
                {
                    queryBuilder = queryBuilder.orderBy(entry.getKey(), entry.getValue());
                }

                return queryBuilder.query();
            } catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        return mlist;
    }

    /**
     * 查找推送数据
     *
     * @param columns
     * @param columnName
     * @param ascending
     * @return
     */
    public List<T> queryByPushTypeParams(Map<String, Object> columns, String columnName, boolean ascending)
    {
        ArrayList<T> mlist = new ArrayList<T>();
        if (columns != null)
        {
            try
            {
                QueryBuilder<T, Integer> queryBuilder = mDao.queryBuilder();
                Where<T, Integer> where = queryBuilder.where();
                int i = 0;
                // Builds the caller's equality conditions joined by AND and then appends AND
                // pushtype IN the five listed string values, so rows with any other pushtype are
                // left out.
                for (Entry<String, Object> entry : columns.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        LogUtils.w(TAG, entry.getValue() + "is null");
                        return mlist;
                    }
                    if (columns.size() == ++i) {
                        where.eq(entry.getKey(), entry.getValue());
                    } else {
                        where.eq(entry.getKey(), entry.getValue()).and();
                    }
                }
                where.and()
                        .in("pushtype", "1", "2", "3", "4", "5");
                queryBuilder.orderBy(columnName, ascending);

                return queryBuilder.query();
            } catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        return mlist;
    }

    /**
     * 修改一条数据
     *
     * @param entity
     * @return
     */
    public boolean update(T entity)
    {
        boolean result = false;
        try
        {
            mDao.setAutoCommit(mDatabaseConnection, true);
            // Updates the row that has the entity's id, and an id matching no row gives 0 and
            // false.
            if (entity != null && mDao.update(entity) > 0)
            {
                result = true;
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 批量修改数据
     *
     * @param entitys
     * @return
     */
    public boolean updateBatch(final List<T> entitys)
    {
        boolean result = false;
        try
        {
            // An update that matches no row is not detected, and the result is false only when an
            // exception escapes the batch.
            mDao.callBatchTasks(new Callable<Void>()
            {
                @Override
                public Void call() throws Exception
                {
                    for (T entity : entitys)
                    {
                        mDao.update(entity);
                    }
                    return null;
                }
            });
            result = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 修改数据的sql语句
     *
     * @param sql
     * @return
     */
    public boolean update(String sql)
    {
        boolean result = false;
        try
        {
            mDao.setAutoCommit(mDatabaseConnection, true);
            // Null and empty SQL are rejected before running, and the update succeeds only when
            // the statement reports at least one changed row.
            if (sql != null && !"".equalsIgnoreCase(sql) && mDao.executeRaw(sql) > 0)
            {
                result = true;
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查找数据
     *
     * @param columns
     * @param columnName
     * @param ascending
     * @return
     */
    public List<T> queryByParams(Map<String, Object> columns, String columnName, boolean ascending)
    {
        ArrayList<T> mlist = new ArrayList<T>();
        if (columns != null)
        {
            try
            {
                QueryBuilder<T, Integer> queryBuilder = mDao.queryBuilder();
                Where<T, Integer> where = queryBuilder.where();
                int i = 0;
                // Builds the same equality chain as queryByParams(Map) and adds one ORDER BY on
                // columnName; a null key or value returns an empty list.
                for (Entry<String, Object> entry : columns.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        LogUtils.w(TAG, entry.getValue() + "is null");
                        return mlist;
                    }
                    if (columns.size() == ++i) {
                        where.eq(entry.getKey(), entry.getValue());
                    } else {
                        where.eq(entry.getKey(), entry.getValue()).and();
                    }
                }
                queryBuilder.orderBy(columnName, ascending);

                return queryBuilder.query();
            } catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        return mlist;
    }
}
