/*
 * Declares the model contract the presenter depends on: three queries and one application
 * submission. Each returns nothing and reports back asynchronously through
 * StoreStandardizationModel's nested callback interface.
 */
package com.prisalin.agentapp2.function.standardization.mvp;

import com.prisalin.agentapp2.function.standardization.net.StoreAgentApplyReq;
import com.prisalin.modulemarketbase.mvp.IModel;

import java.util.List;

/**
 * des:站点标准化接口
 */

public interface StoreStandardizationModelImpl extends IModel {
    public void queryAgentStatus(int normalType, StoreStandardizationModel.StoreStandardizationModelInterface callback);

    public void queryAgentType(StoreStandardizationModel.StoreStandardizationModelInterface callback);

    public void queryAreas(String level, String parentCode, StoreStandardizationModel.StoreStandardizationModelInterface callback);

    /**
     * Because most of these parameters share the type String, the compiler cannot catch swapped
     * arguments. Callers must follow this exact order, with images in fourth place.
     */
    public void requestAgentApply(int normType,
                                  int agentArea,
                                  int storageArea,
                                  List<StoreAgentApplyReq.Request.ImagesBean> images,
                                  int agentType,
                                  String agentId,
                                  String addressRemark,
                                  String deductFlag,
                                  String town,
                                  String townName,
                                  String townSiteAddress,
                                  String townSiteLatitude,
                                  String townSiteLongitude,
                                  StoreStandardizationModel.StoreStandardizationModelInterface callback);
}
