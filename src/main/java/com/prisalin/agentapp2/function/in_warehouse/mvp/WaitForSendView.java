package com.prisalin.agentapp2.function.in_warehouse.mvp;

import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.modulemarketbase.mvp.IView;

import java.util.List;

/**
 * showState gets 2 or 3. Whether an empty result comes through showState or showEmpty depends on
 * which presenter call produced it.
 */
public interface WaitForSendView extends IView {
    /**
     * 根据状态加载界面
     *
     * @param state 状态
     */
    void showState(int state);

    /**
     * 展示数据为空的视图
     */
    void showEmpty();

    /**
     * 显示是否有更多
     *
     * @param flag true
     */
    void showHasMore(boolean flag);

    /**
     * 显示数据
     *
     * @param waitForModels 列表数据
     */
    void showData(List<WaitForModel> waitForModels);
}
