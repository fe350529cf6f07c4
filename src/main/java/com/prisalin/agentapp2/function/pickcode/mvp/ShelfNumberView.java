package com.prisalin.agentapp2.function.pickcode.mvp;

import com.prisalin.modulemarketbase.mvp.IView;

import java.util.List;

/**
 * 类描述：货架单号业务
 * 类名称：com.prisalin.agentapp2.function.pickcode.mvp.ShelfNumberView</br>
 */
public interface ShelfNumberView extends IView {

    /**
     * 添加货架单号成功
     */
    void addShelfNumberSuccess();

    /**
     * 删除货架单号成功
     */
    void deleteShelfNumberSuccess();

    /**
     * 刷新货架列表
     *
     * @param shelfNumberList 货架列表
     */
    void showShelfNumberList(List<String> shelfNumberList);

    /**
     * 刷新界面
     *
     * @param state 状态码
     */
    void showState(int state);

    /**
     * 修改货架单号成功
     */
    void updateShelfNumberSuccess();
}
