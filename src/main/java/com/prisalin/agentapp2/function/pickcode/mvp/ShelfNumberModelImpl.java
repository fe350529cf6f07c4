package com.prisalin.agentapp2.function.pickcode.mvp;

import com.prisalin.agentapp2.function.pickcode.callback.EditShelfNumberListener;
import com.prisalin.agentapp2.function.pickcode.callback.OnQueryShelfNumberListListener;
import com.prisalin.modulemarketbase.mvp.IModel;

import java.util.List;

/**
 * 类描述：货架单号业务
 * 类名称：com.prisalin.agentapp2.function.pickcode.mvp.ShelfNumberModelImpl</br>
 */
public interface ShelfNumberModelImpl extends IModel {

    /**
     * 添加货架单号
     *
     * @param shelfNumber 货架单号
     * @param listener    添加货架单号接口
     */
    void AddShelfNumber(String shelfNumber, EditShelfNumberListener listener);

    /**
     * 删除货架单号
     *
     * @param shelfNumberList 货架单号列表
     * @param listener        删除货架单号接口
     */
    void DeleteShelfNumber(List<String> shelfNumberList, EditShelfNumberListener listener);

    /**
     * 拿取货架单号列表
     *
     * @param listener 查询货架单号返回结果接口
     */
    void QueryShelfNumberList(OnQueryShelfNumberListListener listener);

    /**
     * 修改货架单号
     *
     * @param oldShelfNumber 旧货架单号
     * @param newShelfNumber 新货架单号
     * @param listener       修改货架单号接口
     */
    void UpdateShelfNumber(String oldShelfNumber, String newShelfNumber, EditShelfNumberListener listener);
}
