/*
 * Model contract with two paged loaders, each taking a page number, a page size and a result
 * callback.
 */
package com.prisalin.agentapp2.function.in_warehouse.mvp;

import com.prisalin.modulemarketbase.mvp.IModel;

public interface WaitForSendModelImpl extends IModel {
    void getWaitForSendList(int curPage, int pageSize, WaitForSendModel.WaitForSendModelInterface callback);
    void getWaitForSendSpecialList(int curPage, int pageSize, WaitForSendModel.WaitForSendModelInterface callback);
}
