/*
 * Wraps four shelf-number requests sent through PickCodeNetManager, each with an HttpTask bound to
 * the given context. An answer counts as success only when its body exists and isResult() is true.
 * For the three actions, success calls onSuccess, and a missing or refused body goes to refused,
 * which shows the server message and calls onError. queryList instead reports every failure as
 * onError(4), including HttpTask's false-message and error paths.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.pickcode.net.AddShelfNumberReq;
import com.prisalin.agentapp2.function.pickcode.net.AddShelfNumberRes;
import com.prisalin.agentapp2.function.pickcode.net.DeleteShelfNumberReq;
import com.prisalin.agentapp2.function.pickcode.net.DeleteShelfNumberRes;
import com.prisalin.agentapp2.function.pickcode.net.PickCodeNetManager;
import com.prisalin.agentapp2.function.pickcode.net.QueryAgentSelfSetReq;
import com.prisalin.agentapp2.function.pickcode.net.QueryAgentSelfSetRes;
import com.prisalin.agentapp2.function.pickcode.net.UpdateShelfNumberReq;
import com.prisalin.agentapp2.function.pickcode.net.UpdateShelfNumberRes;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.mvp.MvpModel;

import java.util.List;

/**
 * The shelf numbers on the server, for the shelf-number screens (the model of
 * {@link CompanyPresenter}): query, add or rename, delete. A refused request shows the server's
 * message and calls onError.
 */
public class ShelfNumberEditPresenter implements MvpModel {

    private final Context context;

    public ShelfNumberEditPresenter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty message falls back to the fixed text, so a toast always shows before
     * onError.
     */
    private static void refused(String message, ActionCallback callback) {
        ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
        callback.onError();
    }

    /** Adds the shelf number; with batchFlag the numbers 1..level after it (renaming is updateStatus). */
    public void saveData(String shelfNumber, String level, boolean batchFlag, final ActionCallback callback) {
        // onStart fires before sending, so the caller can show progress; only onTrueMsg is
        // overridden, so other HttpTask outcomes go to its own handling.
        callback.onStart();
        PickCodeNetManager.AddShelfNumberReq(new HttpTask<AddShelfNumberReq, AddShelfNumberRes>(context) {
            @Override
            public void onTrueMsg(AddShelfNumberReq request, AddShelfNumberRes response) {
                AddShelfNumberRes.Response body = response.getBody();
                // A null body and a false result both go to refused, with a null message in the
                // first case.
                if (body != null && body.isResult()) {
                    callback.onSuccess();
                } else {
                    refused(body == null ? null : body.getMessage(), callback);
                }
            }
        }, shelfNumber, level, batchFlag);
    }

    /**
     * All listed numbers go in one request, and one success or error is reported for the whole
     * batch.
     */
    public void deleteItems(List<String> items, final ActionCallback callback) {
        callback.onStart();
        PickCodeNetManager.DeleteShelfNumber(new HttpTask<DeleteShelfNumberReq, DeleteShelfNumberRes>(context) {
            @Override
            public void onTrueMsg(DeleteShelfNumberReq request, DeleteShelfNumberRes response) {
                DeleteShelfNumberRes.Response body = response.getBody();
                if (body != null && body.isResult()) {
                    callback.onSuccess();
                } else {
                    refused(body == null ? null : body.getMessage(), callback);
                }
            }
        }, items);
    }

    /** The shelf numbers holding selfNum (all of them for null); onError(4) when the query fails. */
    public void queryList(final ListCallback callback, String selfNum) {
        // No onStart here, unlike saveData and deleteItems.
        PickCodeNetManager.QueryShelfNumberListReq(new HttpTask<QueryAgentSelfSetReq, QueryAgentSelfSetRes>(context) {
            @Override
            public void onTrueMsg(QueryAgentSelfSetReq request, QueryAgentSelfSetRes response) {
                QueryAgentSelfSetRes.Response body = response.getBody();
                if (body != null && body.isResult()) {
                    callback.onSuccess(body.getData());
                } else {
                    // The same state 4 is used for a refused body, a false message and a transport
                    // error, so the caller cannot tell these cases apart.
                    callback.onError(4);
                }
            }

            @Override
            public void onFalseMsg(QueryAgentSelfSetReq request, QueryAgentSelfSetRes response) {
                // super runs first, so HttpTask's own handling happens before the callback hears
                // of the failure.
                super.onFalseMsg(request, response);
                callback.onError(4);
            }

            @Override
            public void onErrorMsg(QueryAgentSelfSetReq request) {
                super.onErrorMsg(request);
                callback.onError(4);
            }
        }, selfNum == null ? "" : selfNum);
    }

    /** Renames the shelf number key to newValue. */
    public void updateStatus(String key, String newValue, final ActionCallback callback) {
        PickCodeNetManager.UpdateShelfNumber(new HttpTask<UpdateShelfNumberReq, UpdateShelfNumberRes>(context) {
            @Override
            public void onTrueMsg(UpdateShelfNumberReq request, UpdateShelfNumberRes response) {
                UpdateShelfNumberRes.Response body = response.getBody();
                if (body != null && body.isResult()) {
                    // onStart comes only after a successful answer, right before onSuccess, so a
                    // refused rename gets onError with no onStart before it.
                    callback.onStart();
                    callback.onSuccess();
                } else {
                    refused(body == null ? null : body.getMessage(), callback);
                }
            }
        }, key, newValue);
    }
}
