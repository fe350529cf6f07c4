/*
 * Data layer for the waiting-list screen: it runs WaitForSendService queries, keeps the latest
 * rows in waitForSendList and reports through a WaitForSendModelInterface callback. Each method
 * calls the service and then the callback before returning. An empty result is reported as
 * showState(3) alone. Rows are reported as showState(2) followed by getWaitForList with the cached
 * list. Paged loaders replace the cache on page 1 and append on later pages, and removeModel drops
 * single rows from it.
 */
package com.prisalin.agentapp2.function.in_warehouse.mvp;

import android.content.Context;

import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.database.service.WaitForSendService;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class WaitForSendModel implements WaitForSendModelImpl {

    private Context mContext;
    /**
     * Handed to callers by reference. The findListBy methods and page 1 replace the reference,
     * while getFindList and later pages change it in place. A list a view kept from an earlier
     * call may therefore see later results or not.
     */
    private List<WaitForModel> waitForSendList = new ArrayList<>();
    private WaitForSendService waitForSendService;

    public WaitForSendModel(Context mContext) {
        this.mContext = mContext;
        waitForSendService = new WaitForSendService();
    }

    public boolean deleteByShipId(String shipid) {
        return waitForSendService.deleteByShipId(shipid);
    }

    public boolean deleteSelectedItems(List<WaitForModel> selectList) {
        return waitForSendService.deleteSelectedItems(selectList);
    }

    public void findListByCode(String queryCode, boolean isGetWaybill, WaitForSendModelInterface callback) {
        List<WaitForModel> list = waitForSendService.findListByCode(queryCode, isGetWaybill);
        // An empty result leaves the cache untouched, so removeModel and later page appends still
        // act on the previous rows.
        if (ListUtils.isEmpty(list)) {
            callback.showState(3);
            return;
        }

        waitForSendList = list;
        callback.showState(2);
        callback.getWaitForList(waitForSendList);
    }

    /**
     * Same flow as findListByCode, over the service's findListByTheLastFourPhone query.
     */
    public void findListByTheLastFourPhone(String queryCode, boolean isGetWaybill, WaitForSendModelInterface callback) {
        List<WaitForModel> list = waitForSendService.findListByTheLastFourPhone(queryCode, isGetWaybill);
        if (ListUtils.isEmpty(list)) {
            callback.showState(3);
            return;
        }

        waitForSendList = list;
        callback.showState(2);
        callback.getWaitForList(waitForSendList);
    }

    /**
     * Same flow as findListByCode, over the service's findListByWaybill query.
     */
    public void findListByWaybill(String queryCode, boolean isGetWaybill, WaitForSendModelInterface callback) {
        List<WaitForModel> list = waitForSendService.findListByWaybill(queryCode, isGetWaybill);
        if (ListUtils.isEmpty(list)) {
            callback.showState(3);
            return;
        }

        waitForSendList = list;
        callback.showState(2);
        callback.getWaitForList(waitForSendList);
    }

    public void getFindList(String queryCode, WaitForSendModelInterface callback) {
        List<WaitForModel> tempList = new ArrayList<>();

        // A blank query only shows a toast and calls no callback, so the view keeps its current
        // state. Results are gathered in tempList first, so the cache is cleared only when rows
        // were found.
        if (StringUtils.isEmpty(queryCode)) {
            UIUtils.showToastSafe("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u67e5\u8be2\u7801\u8fdb\u884c\u67e5\u8be2!");
            return;
        }

        tempList.addAll(waitForSendService.findListAll(queryCode));
        if (ListUtils.isEmpty(tempList)) {
            callback.showState(3);
            return;
        }

        waitForSendList.clear();
        waitForSendList.addAll(tempList);
        callback.showState(2);
        callback.getWaitForList(waitForSendList);
    }

    @Override
    public void getWaitForSendList(int curPage, int pageSize, WaitForSendModelInterface callback) {
        // The offset is (curPage - 1) * pageSize, e.g. page 3 with size 20 starts at row 40.
        // pageSize is not passed on, so the page length comes from the service. hasMore is true
        // when at least pageSize rows came back.
        List<WaitForModel> tempList = waitForSendService.getWaitForList((curPage - 1) * pageSize);
        if (ListUtils.isEmpty(tempList)) {
            // An empty first page shows the empty state; an empty later page only shows a toast
            // and leaves hasMore as it was.
            if (curPage == 1) {
                callback.showState(3);
            } else {
                UIUtils.showToastSafe("\u65e0\u66f4\u591a\u6570\u636e");
            }
            return;
        }

        callback.showHasMore(tempList.size() >= pageSize);

        if (curPage == 1) {
            waitForSendList = tempList;
        } else {
            waitForSendList.addAll(tempList);
        }

        callback.showState(2);
        callback.getWaitForList(waitForSendList);
    }

    public void getWaitForSendNoSpecialList(int curPage, int pageSize, WaitForSendModelInterface callback) {
        // Same paging rules as getWaitForSendList, over the service's getWaitForNoSpecialList
        // query.
        List<WaitForModel> tempList = waitForSendService.getWaitForNoSpecialList((curPage - 1) * pageSize);
        if (ListUtils.isEmpty(tempList)) {
            if (curPage == 1) {
                callback.showState(3);
            } else {
                UIUtils.showToastSafe("\u65e0\u66f4\u591a\u6570\u636e");
            }
            return;
        }

        callback.showHasMore(tempList.size() >= pageSize);

        if (curPage == 1) {
            waitForSendList = tempList;
        } else {
            waitForSendList.addAll(tempList);
        }

        callback.showState(2);
        callback.getWaitForList(waitForSendList);
    }

    @Override
    public void getWaitForSendSpecialList(int curPage, int pageSize, WaitForSendModelInterface callback) {
        // Same paging rules again, over getWaitForSpecialList.
        List<WaitForModel> tempList = waitForSendService.getWaitForSpecialList((curPage - 1) * pageSize);
        if (ListUtils.isEmpty(tempList)) {
            if (curPage == 1) {
                callback.showState(3);
            } else {
                UIUtils.showToastSafe("\u65e0\u66f4\u591a\u6570\u636e");
            }
            return;
        }

        callback.showHasMore(tempList.size() >= pageSize);

        if (curPage == 1) {
            waitForSendList = tempList;
        } else {
            waitForSendList.addAll(tempList);
        }

        callback.showState(2);
        callback.getWaitForList(waitForSendList);
    }

    /**
     * States used by this model: 2 means rows follow in getWaitForList, and 3 means nothing was
     * found. showHasMore is called only by the paged loaders.
     */
    public interface WaitForSendModelInterface {
        /**
         * 根据状态显示界面
         *
         * @param state 状态
         */
        void showState(int state);

        /**
         * 是否有更多数据
         *
         * @param flag true
         */
        void showHasMore(boolean flag);

        /**
         * 获取待发件列表
         *
         * @param waitForModels 列表数据
         */
        void getWaitForList(List<WaitForModel> waitForModels);
    }

    /**
     * Removes the first element equal to waitForModel from the cache. No callback fires, so the
     * view must refresh itself.
     */
    public void removeModel(WaitForModel waitForModel) {
        if (ListUtils.isEmpty(waitForSendList)) {
            return;
        }
        waitForSendList.remove(waitForModel);
    }
}
