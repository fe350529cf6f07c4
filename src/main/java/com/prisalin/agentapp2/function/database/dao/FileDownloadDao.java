/*
 * Keeps download records looked up by app_id. getModel reads the first row for an id, and
 * updateModel copies two fields from a given model onto that stored row and writes it back.
 */
package com.prisalin.agentapp2.function.database.dao;

import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.database.bean.FileDownLoadModel;
import com.prisalin.modulemarketbase.database.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileDownloadDao extends BaseDao<FileDownLoadModel> {
    public FileDownLoadModel getModel(String appId) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("app_id", appId);
        List<FileDownLoadModel> fileDownLoadModels = queryByParams(selectParams);
        // When no row has this app_id, the caller gets null and must check for it before use.
        if (CollectionUtils.isEmpty(fileDownLoadModels)) {
            return null;
        }
        return fileDownLoadModels.get(0);
    }

    public void updateModel(FileDownLoadModel fileDownLoadModel) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("app_id", fileDownLoadModel.getApp_id());
        List<FileDownLoadModel> fileDownLoadModels = queryByParams(selectParams);
        if (CollectionUtils.isEmpty(fileDownLoadModels)) {
            return;
        }
        // Only newPath and build_code are copied from the argument, and every other stored field
        // keeps its value. When no row exists for the app_id, nothing is written and nothing is
        // inserted.
        FileDownLoadModel downLoadModel = fileDownLoadModels.get(0);
        downLoadModel.setNewPath(fileDownLoadModel.getNewPath());
        downLoadModel.setBuild_code(fileDownLoadModel.getBuild_code());
        update(downLoadModel);
    }
}
