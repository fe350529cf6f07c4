/*
 * Reads, edits and deletes stored waiting-for-pickup parcel rows (WaitForModel) for one account,
 * keyed by agentId. Simple equality lookups go through BaseDao's queryByParams, and single-row
 * edits are written back with update. Filtered, ordered or paged lookups build ORMLite queries on
 * mDao instead. Each change method follows one path: match on agentId plus shipmentId, take the
 * first row, set fields, then save. An empty match returns false without writing anything.
 */
package com.prisalin.agentapp2.function.database.dao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.LogConfig2;
import com.prisalin.modulemarketbase.database.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitForSendDao extends BaseDao<WaitForModel> {

    /**
     * 用途：更改取件码
     *
     * @param ward3
     * @param code2
     * @return 操作是否成功
     */
    public boolean changeCode(String agentId, String waybill, String code2, String ward3) {
        Map<String, Object> queryArgs = new HashMap<>();
        queryArgs.put("agentId", agentId);
        queryArgs.put("shipmentId", waybill);
        List<WaitForModel> tableList = queryByParams(queryArgs);
        if (CollectionUtils.isEmpty(tableList)) {
            return false;
        }
        // Only the first match is changed; any other rows with the same agentId and shipmentId
        // keep their old values.
        WaitForModel table = tableList.get(0);
        table.setUDF2(code2);
        table.setUDF3(ward3);
        // The pick-up code is the plain concatenation of the two parts, e.g. code2 "A1" and ward3
        // "203" give "A1203". UDF2 and UDF3 keep the parts as given, and a null part is
        // concatenated as the text "null".
        table.setPickUpCode(code2 + ward3);
        return update(table);
    }

    /**
     * 用途：更改手机号
     *
     * @param waybillNo
     * @param phone
     * @return 操作是否成功
     */
    public boolean changePhone(String agentId, String waybillNo, String phone) {
        Map<String, Object> queryArgs = new HashMap<>();
        queryArgs.put("agentId", agentId);
        queryArgs.put("shipmentId", waybillNo);
        List<WaitForModel> tableList = queryByParams(queryArgs);
        if (CollectionUtils.isEmpty(tableList)) {
            return false;
        }
        WaitForModel table = tableList.get(0);
        table.setPhone(phone);
        // ydUserId is reset to an empty string every time the phone is replaced.
        table.setYdUserId("");
        return update(table);
    }

    /**
     * 用途：更改失败信息
     *
     * @param updateFailInfo
     * @param waybillNo
     * @return 操作是否成功
     */
    public boolean changeSendFailInfo(String agentId, String waybillNo, String updateFailInfo, String failCodeInfo) {
        Map<String, Object> queryArgs = new HashMap<>();
        queryArgs.put("agentId", agentId);
        queryArgs.put("shipmentId", waybillNo);
        List<WaitForModel> tableList = queryByParams(queryArgs);
        if (CollectionUtils.isEmpty(tableList)) {
            return false;
        }
        WaitForModel table = tableList.get(0);
        // UDF8 receives the failure text and UDF12 the failure code.
        table.setUDF8(updateFailInfo);
        table.setUDF12(failCodeInfo);
        return update(table);
    }

    /**
     * 用途：更改已录入的内容
     *
     * @param table
     * @return 操作是否成功
     */
    public boolean changeWaitForModel(String agentId, WaitForModel table) {
        Map<String, Object> queryArgs = new HashMap<>();
        queryArgs.put("agentId", agentId);
        // The incoming model is only used as a source of values; its fields are copied onto the
        // stored row, which is what gets saved.
        queryArgs.put("shipmentId", table.getShipmentId());
        List<WaitForModel> tableList = queryByParams(queryArgs);
        if (CollectionUtils.isEmpty(tableList)) {
            return false;
        }
        WaitForModel sqliteTable = tableList.get(0);
        sqliteTable.setPhone(table.getPhone());
        sqliteTable.setUDF13(table.getUDF13());
        sqliteTable.setUDF2(table.getUDF2());
        sqliteTable.setUDF3(table.getUDF3());
        sqliteTable.setUDF4(table.getUDF4());
        sqliteTable.setUDF5(table.getUDF5());
        sqliteTable.setName(table.getName());
        sqliteTable.setUDF9(table.getUDF9());
        sqliteTable.setIsFirstUser(table.getIsFirstUser());
        // Company is the only field kept when the new value is empty. Every other copied field
        // overwrites the stored one, even with null or empty values.
        if (StringUtils.isNotEmpty(table.getCompany())) {
            sqliteTable.setCompany(table.getCompany());
        }
        LogUtils.info("文件路径  3333" + sqliteTable.getUDF9());
        sqliteTable.setPickUpCode(table.getPickUpCode());
        LogConfig2.log("update:" + table.getShipmentId());
        return update(sqliteTable);
    }

    /**
     * 用途：删除该账号下的全部数据
     */
    public void deleteAllByPhone(String agentId) {
        Map<String, Object> queryArgs = new HashMap<>();
        queryArgs.put("agentId", agentId);
        // Rows are selected by agentId alone; no phone value is involved. With no rows, deleteList
        // is not called.
        List<WaitForModel> tableList = queryByParams(queryArgs);
        if (CollectionUtils.isEmpty(tableList)) {
            return;
        }
        deleteList(tableList);
    }

    /**
     * 用途：删除指定运单号的记录
     *
     * @param shipid
     * @return 操作是否成功
     */
    public boolean deleteByShipId(String agentId, String shipid) {
        Map<String, Object> queryArgs = new HashMap<>();
        queryArgs.put("agentId", agentId);
        queryArgs.put("shipmentId", shipid);
        List<WaitForModel> tableList = queryByParams(queryArgs);
        if (CollectionUtils.isEmpty(tableList)) {
            return false;
        }
        // Only the first matching row is removed; the result is whatever delete reports.
        return delete(tableList.get(0));
    }

    /**
     * 用途：删除入库的数据
     *
     * @param shipid
     * @return 操作是否成功
     */
    public boolean deleteInWareShipId(String agentId, Object[] shipid) {
        try {
            // Matches any row whose shipmentId appears in the array and whose agentId matches,
            // then removes them all in one deleteList call. A SQLException is printed and yields
            // false, the same as finding nothing.
            List<WaitForModel> tableList = mDao.queryBuilder().where().in("shipmentId", shipid).and().eq("agentId", agentId).query();
            if (CollectionUtils.isEmpty(tableList)) {
                return false;
            }
            return deleteList(tableList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 用途：删除选中数据
     *
     * @param list
     * @return 操作是否成功
     */
    public boolean deleteSelectedItems(List<WaitForModel> list) {
        // No agentId filter applies here; the given models are passed to deleteBatch as they are.
        return deleteBatch(list);
    }

    /**
     * 用途：根据创建时间查询所有待领取列表
     *
     * @param phone 判空
     * @return 数据集合
     */
    public List<WaitForModel> findListAll(String agentId, String phone) {
        return queryByLikeAllParams(agentId, phone, "createTime", true);
    }

    /**
     * 用途：根据取件码查询列表
     *
     * @param waybillNo
     * @return 数据集合
     */
    public List<WaitForModel> findListByCode(String agentId, String waybillNo, boolean isSelectSpecial) {
        // The list starts empty, so a failed query returns an empty list, not null.
        List<WaitForModel> allWaitfor = new ArrayList<>();
        try {
            QueryBuilder<WaitForModel, Integer> builder = mDao.queryBuilder();
            builder.where()
                    .eq("agentId", agentId)
                    .and()
                    .eq("UDF10",
                            isSelectSpecial ? "special" : "")
                    .and()
                    .eq("pickUpCode", waybillNo);
            allWaitfor = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allWaitfor;
    }

    /**
     * 用途：根据手机号查询数据
     *
     * @param shipid
     * @return 数据集合
     */
    public List<WaitForModel> findListByPhone(String agentId, String shipid) {
        Map<String, Object> queryArgs = new HashMap<>();
        queryArgs.put("agentId", agentId);
        // The shipid argument is compared exactly with the phone column.
        queryArgs.put("phone", shipid);
        return queryByParams(queryArgs);
    }

    /**
     * 用途：根据手机尾号及勾选的类型查询数据，按创建时间倒序
     */
    public List<WaitForModel> findListByPhoneFourAndSelectType(String agentId, String phone, boolean isSelectSpecial, boolean isSelectFile, boolean isFastCollect, boolean isHandleSend) {
        List<WaitForModel> allWaitfor = new ArrayList<>();
        try {
            QueryBuilder<WaitForModel, Integer> builder = mDao.queryBuilder();
            // agentId is always the first condition, so each optional and() below has a left-hand
            // term to join.
            Where<WaitForModel, Integer> where = builder.where();
            where.eq("agentId", agentId);
            if (isSelectSpecial) {
                where.and().eq("UDF10", "special");
            }
            if (isSelectFile) {
                where.and().ne("UDF7", "");
            }
            if (isFastCollect) {
                where.and().eq("isFirstUser", "true");
            }
            if (isHandleSend) {
                where.and().eq("UDF5", "2");
            }
            where.and().like("phone", "%" + phone);
            // Newest createTime first.
            builder.orderBy("createTime", false);
            allWaitfor = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allWaitfor;
    }

    /**
     * 用途：根据取件码查询数据
     */
    public List<WaitForModel> findListByPickCode(String agentId, String shipid) {
        Map<String, Object> queryArgs = new HashMap<>();
        queryArgs.put("agentId", agentId);
        queryArgs.put("pickUpCode", shipid);
        return queryByParams(queryArgs);
    }

    /**
     * 用途：根据运单号、取件码及勾选的类型查询数据，结果倒序
     */
    public List<WaitForModel> findListByShipIdPickCodeAndSelectType(String agentId, String shipid, String pickCode, boolean isSelectSpecial, boolean isSelectFile, boolean hasPhoneStar, boolean isHandleSend) {
        List<WaitForModel> allWaitfor = new ArrayList<>();
        try {
            QueryBuilder<WaitForModel, Integer> builder = mDao.queryBuilder();
            Where<WaitForModel, Integer> where = builder.where();
            where.eq("agentId", agentId);
            // A null or empty shipid or pickCode drops that filter. With both empty, only agentId
            // and the flags narrow the result.
            if (!StringUtils.isEmpty(shipid)) {
                where.and().eq("shipmentId", shipid);
            }
            if (!StringUtils.isEmpty(pickCode)) {
                where.and().eq("pickUpCode", pickCode);
            }
            if (isSelectSpecial) {
                where.and().eq("UDF10", "special");
            }
            if (isSelectFile) {
                where.and().ne("UDF7", "");
            }
            if (hasPhoneStar) {
                where.and().like("phone", "%*%");
            }
            if (isHandleSend) {
                where.and().eq("UDF5", "2");
            }
            allWaitfor = builder.query();
            // No orderBy is set, so this flips whatever order the database returned.
            Collections.reverse(allWaitfor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allWaitfor;
    }

    /**
     * 用途：根据手机后四位进行查询数据
     *
     * @param phone
     * @param isSpecial 勾选特殊件
     * @return 数据集合
     */
    public List<WaitForModel> findListByTheLastFourPhone(String agentId, String phone, boolean isSpecial) {
        List<WaitForModel> allWaitfor = new ArrayList<>();
        try {
            QueryBuilder<WaitForModel, Integer> builder = mDao.queryBuilder();
            builder.where()
                    .eq("agentId", agentId)
                    .and()
                    .eq("UDF10", isSpecial ? "special" : "")
                    .and()
                    .like("phone", "%" + phone);
            allWaitfor = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allWaitfor;
    }

    /**
     * 用途：根据运单号查询数据
     *
     * @param waybillNo
     * @param isSpecial 勾选特殊件
     * @return 数据集合
     */
    public List<WaitForModel> findListByWaybill(String agentId, String waybillNo, boolean isSpecial) {
        List<WaitForModel> allWaitfor = new ArrayList<>();
        try {
            QueryBuilder<WaitForModel, Integer> builder = mDao.queryBuilder();
            builder.where()
                    .eq("agentId", agentId)
                    .and()
                    .eq("UDF10", isSpecial ? "special" : "")
                    .and()
                    .eq("shipmentId", waybillNo);
            allWaitfor = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allWaitfor;
    }

    /**
     * 用途：查询该账号下的全部数据
     */
    public List<WaitForModel> getAllByPhone(String agentId) {
        Map<String, Object> queryArgs = new HashMap<>();
        queryArgs.put("agentId", agentId);
        return queryByParams(queryArgs);
    }

    /**
     * 用途：一共有多少快件待领取
     *
     * @return 数量
     */
    public int getWaitForCount(String agentId) {
        Map<String, Object> queryArgs = new HashMap<>();
        queryArgs.put("agentId", agentId);
        // Counts by loading every row for the account and taking the list size, unlike queryCount,
        // which counts in SQL.
        List<WaitForModel> queryByParams = queryByParams(queryArgs);
        if (CollectionUtils.isEmpty(queryByParams)) {
            return 0;
        }
        return queryByParams.size();
    }

    /**
     * 获得所有的待领取包裹 by offset
     *
     * @param offset 下标
     * @return 数据集合
     */
    public List<WaitForModel> getWaitForList(String agentId, long offset) throws SQLException {
        QueryBuilder<WaitForModel, Integer> builder = mDao.queryBuilder();
        builder.where().eq("agentId", agentId);
        // Returns at most 1600 rows, newest first. offset is a row count to skip, so offset 1600
        // gives the second page and 3200 the third.
        builder.orderBy("createTime", false)
                .limit(1600L)
                .offset(offset);
        return builder.query();
    }


    /**
     * 用途：正常件
     *
     * @param pageCount
     * @return 数据集合
     */
    public List<WaitForModel> getWaitForNoSpecialList(String agentId, long pageCount) throws SQLException {
        QueryBuilder<WaitForModel, Integer> builder = mDao.queryBuilder();
        builder.where()
                .eq("agentId", agentId)
                .and()
                .eq("UDF10", "");
        builder.orderBy("createTime", false)
                .limit(1600L)
                .offset(pageCount);
        return builder.query();
    }

    /**
     * 用途：特殊件
     *
     * @return 数量
     */
    public int getWaitForSpecialCount(String agentId) {
        Map<String, Object> queryArgs = new HashMap<>();
        queryArgs.put("agentId", agentId);
        // Counts only rows marked "special" in UDF10.
        queryArgs.put("UDF10", "special");
        List<WaitForModel> queryByParams = queryByParams(queryArgs);
        if (CollectionUtils.isEmpty(queryByParams)) {
            return 0;
        }
        return queryByParams.size();
    }

    /**
     * 用途：特殊件
     *
     * @param pageCount
     * @return 数据集合
     */
    public List<WaitForModel> getWaitForSpecialList(String agentId, long pageCount) throws SQLException {
        QueryBuilder<WaitForModel, Integer> builder = mDao.queryBuilder();
        builder.where()
                .eq("agentId", agentId)
                .and()
                .eq("UDF10", "special");
        builder.orderBy("createTime", false)
                .limit(1600L)
                .offset(pageCount);
        return builder.query();
    }

    /**
     * 用途：判断是否存在
     *
     * @param shipid
     * @return 是否存在
     */
    public boolean hasSendScan(String agentId, String shipid) {
        Map<String, Object> queryArgs = new HashMap<>();
        queryArgs.put("agentId", agentId);
        queryArgs.put("shipmentId", shipid);
        List<WaitForModel> queryByParams = queryByParams(queryArgs);
        // True when at least one row has this agentId and shipmentId.
        return !CollectionUtils.isEmpty(queryByParams);
    }

    public long queryCount(String agentId) {
        long cout = 0;
        try {
            // Counts in SQL on the WaitForSend table, with agentId bound as a parameter. A
            // SQLException is printed and returns 0, which looks the same as an empty account.
            cout = mDao.queryRawValue("select count(*) from WaitForSend where agentId = ?", agentId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cout;
    }
}
