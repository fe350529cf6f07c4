/*
 * Manages UnSendMsg rows through UnSendMsgDao: adding, updating, adding or updating by phone,
 * looking up, and deleting by id or all at once. batchUpdateMsgInfo writes one letter or shelf
 * number onto a list of rows inside a single ORMLite transaction. It gets the connection source
 * and a raw DAO from the DatabaseHelper singleton obtained in the constructor. hasPhone returns
 * null instead of an empty list when nothing is found, so its callers must check for null.
 */
package com.prisalin.agentapp2.function.database.service;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.prisalin.agentapp2.function.database.bean.UnSendMsg;
import com.prisalin.agentapp2.function.database.dao.UnSendMsgDao;
import com.prisalin.modulemarketbase.database.DatabaseHelper;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 未发消息模型service
 */
public class UnSendMsgModelService {
    private UnSendMsgDao mUnSendMsgDao = new UnSendMsgDao();
    /**
     * Used only by the batch path, to open the transaction and to fetch the raw DAO that the
     * private updateModel writes through.
     */
    private DatabaseHelper databaseHelper;

    /**
     * Selects the letter field in batchUpdateMsgInfo; any other non-empty updateType, including an
     * unknown one, updates the shelf number instead.
     */
    public static final String UPDATE_LETTER = "update_letter";
    public static final String UPDATE_SHELF = "update_shelf";

    public UnSendMsgModelService() {
        this.databaseHelper = DatabaseHelper.getInstance();
    }

    /**
     * 添加模型
     *
     * @param model 待添加模型
     * @return 添加结果
     */
    public boolean addModel(UnSendMsg model) {
        boolean ret;

        if (model == null) {//为null-失败
            ret = false;
        } else {
            if (!mUnSendMsgDao.create(model)) {//dao操作失败-失败
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 添加或更新模型
     * 手机号已存在则更新，不存在则添加
     *
     * @param model 待添加模型
     * @return 添加结果
     */
    public boolean addOrUpdateModel(UnSendMsg model) {
        boolean ret;

        if (model == null) {//model为null-失败
            ret = false;
        } else {//model不为null
            // Phone is the key. If rows exist, the first one's id is copied, so the update
            // overwrites that row only.
            List<UnSendMsg> findUserList = mUnSendMsgDao.findByPhone(model.getPhone());
            if (ListUtils.isEmpty(findUserList)) {//手机号未存在 添加
                ret = addModel(model);
            } else {//手机号已存在 更新
                model.setId(findUserList.get(0).getId());
                ret = updateModel(model);
            }
        }

        return ret;
    }

    /**
     * 当选择字母 or 选择货架后，update List<UnSendMsg>中未选择字母 or 未选择货架项
     *
     * @param letterOrShelfNum 字母 or 货架号
     * @param unSendMsgList    待更新数据
     * @param updateType       更新类型
     * @return 更新结果
     */
    public boolean batchUpdateMsgInfo(final String letterOrShelfNum, final List<UnSendMsg> unSendMsgList, final String updateType) {
        boolean ret;
        // An empty list or update type returns false before any transaction is opened.
        if (ListUtils.isEmpty(unSendMsgList) || StringUtils.isEmpty(updateType)) {//集合为空 更新类型为null 失败
            ret = false;
        } else {
            try {
                // Every row update runs in one transaction, committed when call() returns; per
                // ORMLite, an exception thrown from call() rolls the transaction back.
                TransactionManager.callInTransaction(databaseHelper.getConnectionSource(), new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        UnSendMsg updateModel;
                        int unSendMsgListSize = unSendMsgList.size();
                        for (int i = 0; i < unSendMsgListSize; i++) {
                            updateModel = unSendMsgList.get(i);
                            // The caller's list objects are changed in place, so the caller sees
                            // the new letter or shelf number even if a write fails.
                            if (StringUtils.equals(UPDATE_LETTER, updateType)) {//更新字母
                                updateModel.setLetter(letterOrShelfNum);
                            } else {//更新货架号
                                updateModel.setShelfNumber(letterOrShelfNum);
                            }
                            // A failing row update is caught inside this helper, so it neither
                            // rolls back the other rows nor makes the method return false.
                            updateModel(updateModel, databaseHelper);
                        }
                        return null;
                    }
                });
            } catch (SQLException e) {
                e.printStackTrace();
                // Only an SQLException that escapes the transaction gives false here.
                return false;
            }
            // Returns true whenever the list and type are non-empty and the transaction
            // completed.
            ret = true;
        }
        return ret;
    }

    /**
     * 根据手机号查询 此手机号是否需要发送短信
     *
     * @param phone 手机号
     * @return 手机号相关信息 | null 不需要此手机号短信
     */
    public List<UnSendMsg> hasPhone(String phone) {
        // Both an empty phone and no matching rows give null, not an empty list.
        if (StringUtils.isEmpty(phone)) {
            return null;
        } else {
            List<UnSendMsg> findByPhoneList = mUnSendMsgDao.findByPhone(phone);
            if (ListUtils.isEmpty(findByPhoneList)) {//无此手机号 不需要发送短信
                return null;
            } else {//发现此手机号 需要发送短信
                return findByPhoneList;
            }
        }
    }

    /**
     * 查询数据库中是否存在历史记录
     *
     * @return 数据库是否存在历史记录
     */
    public boolean isExistMsg() {
        boolean ret;

        List<UnSendMsg> findAllList = mUnSendMsgDao.queryAll();
        if (ListUtils.isEmpty(findAllList)) {//无
            ret = false;
        } else {//有
            ret = true;
        }

        return ret;
    }

    /**
     * 更新模型
     *
     * @param model 待更新模型
     * @return 更新结果
     */
    public boolean updateModel(UnSendMsg model) {
        boolean ret;

        if (model == null) {//为null-失败
            ret = false;
        } else {
            if (!mUnSendMsgDao.update(model)) {//dao操作失败-失败
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 根据主键更新指定模型
     *
     * @param updateModel    更新模型
     * @param databaseHelper 数据库操作类句柄
     */
    private void updateModel(UnSendMsg updateModel, DatabaseHelper databaseHelper) {
        try {
            // Uses the helper's DAO for UnSendMsg directly; when it is null the row is skipped
            // silently, and exceptions are only printed.
            Dao dao = databaseHelper.getDao(UnSendMsg.class);
            if (dao != null) {
                dao.update(updateModel);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据主键删除指定模型
     *
     * @param id 指定主键
     * @return 删除结果
     */
    public boolean deleteShipById(int id) {
        boolean ret;
        List<UnSendMsg> findByIdList = mUnSendMsgDao.findById(id);
        // The id must match exactly one row. Zero matches, or more than one, give false and
        // nothing is deleted.
        if (ListUtils.isEmpty(findByIdList) || findByIdList.size() > 1) {//未查询到 | 查询到多个 都代表失败
            ret = false;
        } else {//查询到一个 删除
            UnSendMsg deleteModel = findByIdList.get(0);
            if (deleteModel == null) {//删除对象为null 失败
                ret = false;
            } else {//删除对象不为null 删除
                ret = mUnSendMsgDao.delete(deleteModel);
            }
        }
        return ret;
    }

    /**
     * 删除所有
     *
     * @return 删除结果
     */
    public boolean deleteAll() {
        boolean ret;
        // Returns the DAO's result directly, with no null or empty checks.
        ret = mUnSendMsgDao.deleteAll();
        return ret;
    }

    /**
     * 查询模型
     *
     * @return 所有模型集合
     */
    public List<UnSendMsg> findAll() {
        return mUnSendMsgDao.queryAll();
    }
}
