/*
 * Keeps the local table of provinces, cities and counties in AreaModelDao. It inserts or updates
 * rows keyed by area code, fills the table recursively from a map of child entries, and answers
 * lookups by code, name and parent id. Writes from lists or maps are wrapped in the dao's
 * doBatchInTransaction. Parent-child links live in parentId, and provinces sit under the parent id
 * "0".
 */
package com.prisalin.agentapp2.function.database.service;

import com.prisalin.agentapp2.function.database.bean.AreaModel;
import com.prisalin.agentapp2.function.database.dao.AreaModelDao;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.AreaInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * @description 地区操作接口<br>
 */
public class AreaModelService {

    private AreaModelDao mAreaDao;
    private UserInfo mUserinfo;

    public AreaModelService() {
        mAreaDao = new AreaModelDao();
        mUserinfo = SPManager.getUser();
    }

    public boolean addModel(AreaModel area) {
        if (null == area) {
            return false;
        }
        if (!mAreaDao.create(area)) {
            return false;
        }
        return true;

    }

    /**
     * Upserts by area code. With no row for that code the model is inserted; otherwise it takes
     * the id of the first matching row and overwrites that row. Returns false for null input or
     * when the dao reports failure.
     */
    public boolean addOrUpdateModel(AreaModel area) {
        if (null == area) {
            return false;
        }

        List<AreaModel> models = mAreaDao.findByCode(area.getCode());
        boolean isSuccessed = false;
        if (ListUtils.isEmpty(models)) {
            isSuccessed = addModel(area);
        } else {
            area.setId(models.get(0).getId());
            isSuccessed = updateModel(area);
        }
        return isSuccessed;

    }

    /**
     * 添加或者更新数据
     *
     * @param areaInfo
     */
    public boolean addOrUpdateModel(AreaInfo areaInfo) {
        return addOrUpdateModel(convertInfoToModel(areaInfo));
    }

    /**
     * 添加或者更新数据，自动执行SQL事务
     *
     * @param areaInfos
     */
    public boolean addOrUpdateModel(final List<AreaInfo> areaInfos) {
        // Processes the entries in order and stops at the first failed upsert. Later entries are
        // not attempted and the task yields false.
        Callable finalTask = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean isSuccess = true;
                for (AreaInfo info : areaInfos) {
                    boolean status = addOrUpdateModel(convertInfoToModel(info));
                    if (!status) {
                        isSuccess = false;
                        break;
                    }
                }
                return isSuccess;
            }
        };
        // 开启事务
        return Boolean.TRUE.equals(mAreaDao.doBatchInTransaction(finalTask));
    }

    /**
     * A null input gives an empty model rather than null, so callers still reach findByCode with
     * its null code.
     */
    private AreaModel convertInfoToModel(AreaInfo rawInfo) {
        AreaModel model = new AreaModel();
        if (null == rawInfo) {
            return model;
        }
        model.setId(rawInfo.id);
        model.setCode(rawInfo.code);
        model.setLetter(rawInfo.letter);
        model.setName(rawInfo.name);
        model.setIsBeyond(rawInfo.isBeyond);
        model.setParentId(rawInfo.parentId);
        return model;
    }

    /**
     * 获取全国省市县/区
     */
    public List<AreaModel> findAll() {
        return mAreaDao.queryAll();
    }

    /**
     * 获取所有市 by 省
     *
     * @param provinceCode 省编号
     * @param isReverse    是否逆序
     */
    public List<AreaModel> findAllCityByProvince(String provinceCode, boolean isReverse) {
        return mAreaDao.findByParentIdOrderByLetter(provinceCode, "letter", isReverse);
    }

    /**
     * 获取所有市县 by 县
     *
     * @param id        主键ID
     * @param isReverse 是否逆序
     */
    public List<AreaModel> findAllCountyByCounty(String id, boolean isReverse) {
        return mAreaDao.findByParentIdOrderByLetter(id, "letter", isReverse);
    }

    /**
     * 获取所有省
     *
     * @param isReverse 是否逆序
     */
    public List<AreaModel> findAllProvince(boolean isReverse) {
        // Provinces are the rows whose parent id is "0". Results are sorted on the letter column,
        // reversed when isReverse is true.
        return mAreaDao.findByParentIdOrderByLetter("0", "letter", isReverse);
    }

    /**
     * 按县名和省名查找市
     *
     * @param countyName
     * @param provinceName
     */
    public AreaModel findCityByCountyAndProvince(String countyName, String provinceName) {
        // Resolves an ambiguous county name. For every row with that name it takes the rows
        // findByChildCode returns for its code, then does the same for each of those. It returns
        // the first middle-level row whose upper row is named provinceName, or null when no chain
        // matches.
        List<AreaModel> counties = findModelByName(countyName);
        for (AreaModel county : counties) {
            List<AreaModel> citys = mAreaDao.findByChildCode(county.getCode());
            for (AreaModel city : citys) {
                List<AreaModel> provinces = mAreaDao.findByChildCode(city.getCode());
                for (AreaModel province : provinces) {
                    if (StringUtils.equals(province.getName(), provinceName)) {
                        return city;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据名称查找地区id
     *
     * @param name 名称
     */
    public List<AreaModel> findCodeByName(String name) {
        return this.findModelByName(name);
    }

    public List<AreaModel> findModelByCode(String code) {
        return mAreaDao.findByCode(code);
    }

    /**
     * 按名称查找
     *
     * @param name
     */
    public List<AreaModel> findModelByName(String name) {
        return mAreaDao.findByName(name);
    }

    /**
     * 根据编号查找地区名称
     *
     * @param code 编号
     */
    public String findNameByCode(String code) {
        List<AreaModel> models = findModelByCode(code);
        // A missing code gives an empty string, not null; with duplicates, the first row's name
        // wins.
        return ListUtils.isEmpty(models) ? "" : models.get(0).getName();
    }

    /**
     * 根据名称查省市县
     *
     * @param name
     */
    public List<AreaModel> findPronviceByName(String name) {
        return this.findModelByName(name);
    }

    /**
     * 本地地区库是否存在数据
     */
    public boolean isExistData() {
        // Loads the whole table just to test whether it has any row.
        List<AreaModel> areaInfoList = mAreaDao.queryAll();
        return !ListUtils.isEmpty(areaInfoList);
    }

    /**
     * 保存省市县
     */
    public void saveAreaData(HashMap<String, List<String>> areaMap, String code) {
        // The map is keyed by parent code, and each value lists child entries as strings that
        // convertStringToAreaInfo parses; areaMap must not be null. Each saved child's code is
        // looked up again, so the whole tree below code is stored depth first. The map must not
        // link a code back to an ancestor, or the recursion never ends.
        List<String> list = areaMap.get(code);
        if (ListUtils.isEmpty(list) || StringUtils.isEmpty(code)) {
            return;
        }
        Callable finalTask = new Callable() {
            @Override
            public Object call() throws Exception {
                for (String item : list) {
                    AreaInfo areaInfo = convertStringToAreaInfo(item, code);
                    if (null == areaInfo) {
                        // The first malformed entry stops the loop, so its later siblings and
                        // their subtrees are not saved.
                        break;
                    }
                    addOrUpdateModel(areaInfo);
                    saveAreaData(areaMap, areaInfo.code);
                }
                return null;
            }
        };
        // 开启事务
        mAreaDao.doBatchInTransaction(finalTask);
    }

    private AreaInfo convertStringToAreaInfo(String areaData, String parentId) {
        if (StringUtils.isEmpty(areaData)) {
            return null;
        }
        // Example: "12:A xyz 1" splits into "12" and "A xyz 1". The trimmed text is 7 characters
        // long, giving letter "A", isBeyond "1" and name "xyz" from indexes 2 to 4. Anything after
        // a second colon is dropped, and text shorter than 4 characters is rejected.
        String[] strArray = areaData.split(":");
        if (null == strArray || 2 > strArray.length) {
            return null;
        }
        String code = strArray[0];
        String text = strArray[1];
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        text = text.trim();
        if (null == text || 4 > text.length()) {
            return null;
        }
        AreaInfo areaInfo = new AreaInfo();
        areaInfo.code = code;
        // 设置字母
        areaInfo.letter = String.valueOf(text.charAt(0));
        // 设置特殊标志
        areaInfo.isBeyond = String.valueOf(text.charAt(text.length() - 1));
        // 设置名称
        areaInfo.name = text.substring(2, text.length() - 2);
        areaInfo.parentId = parentId;
        return areaInfo;
    }

    /**
     * 更新地址
     *
     * @param area 要更新的地址对象，id不能为空
     */
    public boolean updateModel(AreaModel area) {
        if (null == area) {
            return false;
        }
        if (!mAreaDao.update(area)) {
            return false;
        }
        return true;
    }
}
