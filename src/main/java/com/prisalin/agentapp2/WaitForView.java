/*
 * View callbacks for showing a list of WaitForModel items, a count, the refreshing state and load
 * completion.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.modulemarketbase.mvp.MvpView;

import java.util.List;

public interface WaitForView extends MvpView {

    void showWaitForList(List<WaitForModel> list);

    void showCount(int count);

    void setRefreshing(boolean refreshing);

    void onLoadComplete();
}
