/*
 * Connects ShelfNumberModel to a ShelfNumberView. Each public method first returns silently if
 * either the model or the view is missing, then starts the model call with an anonymous listener.
 * The view is checked again inside every callback, because the response arrives later and the view
 * may have detached by then. For the edit calls, each listener forwards only the callback that
 * matches its own operation and leaves the other two empty.
 */
package com.prisalin.agentapp2.function.pickcode.mvp;

import com.prisalin.agentapp2.function.pickcode.callback.EditShelfNumberListener;
import com.prisalin.agentapp2.function.pickcode.callback.OnQueryShelfNumberListListener;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

import java.util.List;

/**
 * 类描述：货架单号业务
 * 类名称：com.prisalin.agentapp2.function.pickcode.mvp.ShelfNumberPresenter</br>
 */
public class ShelfNumberPresenter extends BasePresenter<ShelfNumberModel, ShelfNumberView> {

    /**
     * The model's tasks hold no state that needs clearing here.
     */
    @Override
    protected void onViewDestroy() {

    }

    /**
     * 添加货架单号
     */
    public void AddShelfNumber(String shelfNumber) {
        // If the model or view is null, nothing is sent and no callback is made.
        if (model == null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        // Only onAddShelfNumber is forwarded; the other two callbacks of the shared listener
        // interface do nothing for this operation.
        model.AddShelfNumber(shelfNumber, new EditShelfNumberListener() {
            @Override
            public void onAddShelfNumber() {
                // The view is checked again because it may have been detached while the request
                // was in flight.
                if (getView() != null) {
                    getView().addShelfNumberSuccess();
                }
            }

            @Override
            public void onDeleteShelfNumber() {

            }

            @Override
            public void onUpdateShelfNumber() {

            }
        });
    }

    /**
     * 删除货架单号
     */
    public void DeleteShelfNumber(List<String> shelfNumberList) {
        if (model == null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        model.DeleteShelfNumber(shelfNumberList, new EditShelfNumberListener() {
            @Override
            public void onAddShelfNumber() {

            }

            @Override
            public void onDeleteShelfNumber() {
                if (getView() != null) {
                    getView().deleteShelfNumberSuccess();
                }
            }

            @Override
            public void onUpdateShelfNumber() {

            }
        });
    }

    /**
     * 拿取货架单号列表
     */
    public void QueryShelfNumberList() {
        if (model == null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        // Both the list and the state callbacks are forwarded, so failures reach the view as well
        // as results.
        model.QueryShelfNumberList(new OnQueryShelfNumberListListener() {
            @Override
            public void showShelfNumberList(List<String> shelfNumberList) {
                if (getView() != null) {
                    getView().showShelfNumberList(shelfNumberList);
                }
            }

            @Override
            public void showState(int state) {
                if (getView() != null) {
                    getView().showState(state);
                }
            }
        });
    }

    /**
     * 修改货架单号
     */
    public void UpdateShelfNumber(String oldShelfNumber, String newShelfNumber) {
        if (model == null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        // Only onUpdateShelfNumber reaches the view. Failures are shown by the model's toast
        // alone.
        model.UpdateShelfNumber(oldShelfNumber, newShelfNumber, new EditShelfNumberListener() {
            @Override
            public void onAddShelfNumber() {

            }

            @Override
            public void onDeleteShelfNumber() {

            }

            @Override
            public void onUpdateShelfNumber() {
                if(getView() != null) {
                    getView().updateShelfNumberSuccess();
                }
            }
        });
    }
}
