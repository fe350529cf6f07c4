/*
 * Keeps a history of waybill numbers for each login through WaybillNoDao, keyed by the phone of
 * the user read at construction. addWaybillNumber inserts a number or refreshes the time of an
 * existing entry, and updateWaybillNumber only refreshes. Times are stored as epoch milliseconds
 * in decimal text.
 */
package com.prisalin.agentapp2.function.database.service;

import com.prisalin.agentapp2.function.database.bean.WaybillNoModel;
import com.prisalin.agentapp2.function.database.dao.WaybillNoDao;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * <p>
 *     Description:单号查询service 先查询后操作
 * <p>
 *
 */
public class WaybillNoService {

    private WaybillNoDao waybillNoDao = new WaybillNoDao();

    /**
     * Read once and never replaced, so the phone key is fixed for this instance; a null login
     * fails on first use.
     */
    private UserInfo userInfo = SPManager.getUser();

    /**
     * <p>
     *     Description:添加单号
     * <p>
     *
     */
    public boolean addWaybillNumber(String shipId) {
        WaybillNoModel item = convertWaybillNoToModel(shipId);
        // convertWaybillNoToModel leaves shipID unset when the number or the phone is empty, so
        // this returns false without touching the DAO.
        if (!StringUtils.isEmpty(item.getShipID())) {
            // 查找相同单号,若存在则更新,否则添加
            List<WaybillNoModel> list = waybillNoDao.findHistoryByWaybill(
                    item.getShipID(), userInfo.phone);
            if (ListUtils.isEmpty(list)) {
                if (waybillNoDao.create(item)) {
                    LogUtils.v("数据添加成功");
                    return true;
                } else {
                    LogUtils.v("数据添加失败");
                }
            } else {
                // 已存在更新修改时间
                item.setId(list.get(0).getId());
                if (waybillNoDao.update(item)) {
                    LogUtils.v("数据更新成功");
                    return true;
                } else {
                    LogUtils.v("数据更新失败");
                }
            }
        }
        return false;
    }

    /**
     * <p>
     *     Description:获取单号实例化对象
     * <p>
     *
     */
    public WaybillNoModel convertWaybillNoToModel(String shipId) {
        WaybillNoModel item = new WaybillNoModel();
        // With an empty number or phone, a blank model is returned rather than null.
        if (!StringUtils.isEmpty(shipId) && !StringUtils.isEmpty(userInfo.phone)) {
            item.setLoginAccount(userInfo.phone);
            item.setShipID(shipId);
            item.setUpdateTime(String.valueOf(new Date().getTime()));
        }
        return item;
    }

    /**
     * <p>
     *     Description:删除所有单号
     * <p>
     *
     */
    public boolean deleteAll() {
        return waybillNoDao.deleteAll();
    }

    /**
     * <p>
     *     Description:删除指定
     * <p>
     *
     */
    public boolean deleteShipId(String shipId) {
        WaybillNoModel item = convertWaybillNoToModel(shipId);
        // convertWaybillNoToModel always returns an object, so delete is called even for an empty
        // number, with a blank model.
        if (item != null) {
            return waybillNoDao.delete(item);
        }
        return false;
    }

    /**
     * <p>
     *     Description:查询历史记录
     * <p>
     *
     */
    public List<WaybillNoModel> selectQueryHistory() {
        return waybillNoDao.findShipIdByMobileOrderByTime(
                userInfo.phone, false);
    }

    /**
     * <p>
     *     Description:更新
     * <p>
     *
     */
    public boolean updateWaybillNumber(String shipId) {
        // 先查询是否存在该单号
        List<WaybillNoModel> list = waybillNoDao.findHistoryByWaybill(shipId, userInfo.phone);
        if (!ListUtils.isEmpty(list)) {
            // 查到后更新
            WaybillNoModel item = list.get(0);
            item.setUpdateTime(String.valueOf(new Date().getTime()));
            if (waybillNoDao.update(item)) {
                LogUtils.v("数据更新成功");
                return true;
            } else {
                LogUtils.v("数据更新失败");
                return false;
            }
        } else {
            LogUtils.v("查找不到");
        }
        return false;
    }
}
