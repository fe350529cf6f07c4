/*
 * Saves ToPieceModel rows through ToPieceDao, with add, update and add-or-update. addOrUpdateModel
 * treats the tel field as the key, so a phone already on file has its first row overwritten. Reads
 * cover the whole table or filter by phone or name, and isExistData reports whether any row
 * exists. Two private helpers parse "code:detail" area strings into AreaInfo and copy AreaInfo
 * into AreaModel.
 */
package com.prisalin.agentapp2.function.database.service;

import com.prisalin.agentapp2.function.database.bean.AreaModel;
import com.prisalin.agentapp2.function.database.bean.ToPieceModel;
import com.prisalin.agentapp2.function.database.dao.ToPieceDao;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.AreaInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.List;

/**
 * 到件入库-数据库操作模块
 */
public class ToPieceModelService {
    private ToPieceDao mToPieceDao = new ToPieceDao();
    private UserInfo mUserinfo = SPManager.getUser();

    /**
     * 添加模型
     *
     * @param model 待添加模型
     * @return 添加结果
     */
    public boolean addModel(ToPieceModel model) {
        boolean ret;

        // A null model gives false without touching the DAO; otherwise the DAO's create result is
        // returned.
        if (model == null) {
            ret = false;
        } else {
            if (!mToPieceDao.create(model)) {
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 添加或更新模型
     *
     * @param toPieceModel 待添加模型
     * @return 添加结果
     */
    public boolean addOrUpdateModel(ToPieceModel toPieceModel) {
        boolean ret;
        if (toPieceModel == null) {
            ret = false;
        } else {
            // Looks up existing rows by tel only. If any exist, the first one's id is copied into
            // the new model, so the update replaces that row and leaves other rows with the same
            // tel unchanged.
            List<ToPieceModel> findModelList = mToPieceDao.findByTel(toPieceModel.getTel());
            if (ListUtils.isEmpty(findModelList)) {//没有此消息 添加
                ret = addModel(toPieceModel);
            } else {//更新
                toPieceModel.setId(findModelList.get(0).getId());
                ret = updateModel(toPieceModel);
            }
        }
        return ret;
    }

    /**
     * 查询数据库所有模型
     *
     * @return 所有模型集合
     */
    public List<ToPieceModel> findAll() {
        return mToPieceDao.queryAll();
    }

    /**
     * 根据手机号查询模型
     *
     * @param tel 手机号
     * @return 指定手机模型集合
     */
    public List<ToPieceModel> findModelByTel(String tel) {
        return mToPieceDao.findByTel(tel);
    }

    /**
     * 根据姓名查询模型
     *
     * @param name 姓名
     * @return 指定姓名模型集合
     */
    public List<ToPieceModel> findModelByName(String name) {
        return mToPieceDao.findByName(name);
    }

    /**
     * 判断数据库中是否存在历史记录
     *
     * @return 数据库中是否存在历史记录
     */
    public boolean isExistData() {
        boolean ret;
        // Loads the whole table just to test whether it is empty.
        List<ToPieceModel> findAllModelList = mToPieceDao.queryAll();
        if (ListUtils.isEmpty(findAllModelList)) {//不存在
            ret = false;
        } else {//存在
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
    public boolean updateModel(ToPieceModel model) {
        boolean ret;
        // Null yields false with no DAO call; otherwise the DAO's update result is passed back.
        if (model == null) {
            ret = false;
        } else {
            if (!mToPieceDao.update(model)) {
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 字符串转AreaInfo
     *
     * @param areaInfo 字符串地址
     * @return AreaInfo对象
     */
    private AreaInfo convertStringToAreaInfo(String areaInfo, String parentId) {
        // Returns null for an empty input, for no part after the first colon, or for a detail
        // shorter than 4 characters after trimming.
        if (StringUtils.isEmpty(areaInfo)) {
            return null;
        }

        // Only the first two parts are used, so text after a second colon is dropped. "12:" splits
        // to one part, because trailing empty strings are removed, and gives null.
        String[] areaInfoDetail = areaInfo.split(":");
        if (areaInfoDetail == null || 2 > areaInfoDetail.length) {
            return null;
        }

        String areaCode = areaInfoDetail[0];
        String areaDetail = areaInfoDetail[1];
        if (StringUtils.isEmpty(areaDetail)) {
            return null;
        }
        areaDetail = areaDetail.trim();

        // The minimum length of 4 keeps substring(2, length - 2) below from having an end before
        // its start.
        if (areaDetail == null || 4 > areaDetail.length()) {
            return null;
        }

        AreaInfo retAreaInfo = new AreaInfo();
        retAreaInfo.code = areaCode;
        retAreaInfo.letter = String.valueOf(areaDetail.charAt(0));
        retAreaInfo.isBeyond = String.valueOf(areaDetail.charAt(areaDetail.length() - 1));
        // For "12:A Park 0", code is "12", letter is "A", isBeyond is "0" and name is substring(2,
        // 6) of "A Park 0", which is "Park". The characters at positions 1 and length - 2 are
        // skipped.
        retAreaInfo.name = areaDetail.substring(2, areaDetail.length() - 2);
        retAreaInfo.parentId = parentId;

        return retAreaInfo;
    }

    /**
     * AreaInfo转AreaModel
     *
     * @param areaInfo AreaInfo
     * @return AreaModel对象
     */
    private AreaModel convertInfoToModel(AreaInfo areaInfo) {
        AreaModel areaModel = new AreaModel();
        // A null AreaInfo gives an empty AreaModel rather than null.
        if (areaInfo == null) {
            return areaModel;
        }

        areaModel.setId(areaInfo.id);
        areaModel.setCode(areaInfo.code);
        areaModel.setLetter(areaInfo.letter);
        areaModel.setName(areaInfo.name);
        areaModel.setIsBeyond(areaInfo.isBeyond);
        areaModel.setParentId(areaInfo.parentId);

        return areaModel;
    }
}
