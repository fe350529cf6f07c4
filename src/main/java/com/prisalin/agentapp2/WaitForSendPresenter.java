/*
 * Queries and deletes the logged-in agent's locally stored waybills, scoping each query by the
 * agent id. Results reach the caller only through WaitForCallback: for plain queries, status 3
 * alone when nothing matched, otherwise status 2 followed by the rows. Paged queries keep a list
 * that grows across calls and is reset on page 1, and they also report whether more rows remain.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.database.dao.WaitForSendDao;
import com.prisalin.agentapp2.function.database.service.WaitForSendService;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.mvp.IModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机待入库（已扫描未提交）运单表的查询：StockQueryPresenter 的 model。状态 2 有数据，3 无数据。
 */
public class WaitForSendPresenter implements IModel {

    private final WaitForSendService service = new WaitForSendService();
    private final WaitForSendDao dao = new WaitForSendDao();
    /** 分页查询已取出的数据，第 1 页时重置 */
    private final List<WaitForModel> pagedList = new ArrayList<>();

    public WaitForSendPresenter(Context context) {
    }

    /**
     * The agent id is read again on each query, so a change of user applies from the next call on.
     */
    private String agentId() {
        return SPManager.getUser().agentId;
    }

    /** 删除该运单的本地记录，删到了返回 true */
    public boolean checkRecord(String shipId) {
        return service.deleteByShipId(shipId);
    }

    /** 删除选中运单的本地记录 */
    public boolean checkWaitForModels(List<WaitForModel> models) {
        return service.deleteSelectedItems(models);
    }

    /** 按手机尾号（或取件码后四位）及勾选类型查询 */
    public void queryWaitForList(String phoneTail, boolean special, boolean file, boolean fastCollect,
                                 boolean handleSend, WaitForCallback callback) {
        deliver(dao.findListByPhoneFourAndSelectType(agentId(), phoneTail, special, file, fastCollect, handleSend), callback);
    }

    /** 按运单号、取件码及勾选类型查询；两者都空时查全部 */
    public void queryWaitForListByRange(String shipId, String pickCode, boolean special, boolean file,
                                        boolean phoneStar, boolean handleSend, WaitForCallback callback) {
        deliver(dao.findListByShipIdPickCodeAndSelectType(agentId(), shipId, pickCode, special, file, phoneStar, handleSend), callback);
    }

    /** 按运单号查询，查不到再按取件码查询 */
    public void queryWaitForByCode(String code, WaitForCallback callback) {
        // The code is first tried as a ship id with an empty pick code and every type filter off;
        // the fallback runs only if that matched nothing and the code isn't empty.
        List<WaitForModel> list = dao.findListByShipIdPickCodeAndSelectType(agentId(), code, "", false, false, false, false);
        if (list.isEmpty() && !StringUtils.isEmpty(code)) {
            list = dao.findListByShipIdPickCodeAndSelectType(agentId(), "", code, false, false, false, false);
        }
        deliver(list, callback);
    }

    /** 第 index 页（从 1 起），每页 pageSize 条，按创建时间倒序；回调给出的是已取出的全部数据 */
    public void queryPagedRecords(int index, int pageSize, WaitForCallback callback) {
        // The offset is the number of earlier rows: page 3 with pageSize 20 starts at row 40.
        List<WaitForModel> page = service.getWaitForList((long) (index - 1) * pageSize);
        if (index <= 1) {
            pagedList.clear();
        }
        // A page longer than pageSize means more rows exist: with pageSize 20 and 21 rows back,
        // this reports true and only the first 20 are appended.
        callback.onRefreshing(page.size() > pageSize);
        pagedList.addAll(page.size() > pageSize ? page.subList(0, pageSize) : page);
        callback.onStatusChanged(pagedList.isEmpty() ? 3 : 2);
        // A copy is handed out, so changes the caller makes don't reach the accumulated list.
        callback.onDataLoaded(new ArrayList<>(pagedList));
    }

    private void deliver(List<WaitForModel> list, WaitForCallback callback) {
        if (list.isEmpty()) {
            callback.onStatusChanged(3);
            return;
        }
        callback.onStatusChanged(2);
        callback.onDataLoaded(list);
    }

    public interface WaitForCallback {
        void onStatusChanged(int status);

        void onRefreshing(boolean refreshing);

        void onDataLoaded(List<WaitForModel> models);
    }
}
