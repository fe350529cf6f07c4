/*
 * Sends one courier operation request through CourierManager and reports the outcome to a
 * caller-supplied callback. The agent id, courier id and status pass straight through to the
 * request. On success the body's code, message and data go to showOperationResult, with empty
 * message or data replaced by "". A null body shows a toast instead and never reaches the
 * callback. The failure and error handlers only run the base HttpTask handling, so the callback
 * hears nothing on those paths either.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.content.Context;

import com.prisalin.agentapp2.function.mine.net.OperationSalesmanReq;
import com.prisalin.agentapp2.function.mine.net.OperationSalesmanRes;
import com.prisalin.agentapp2.function.mine.net.manager.CourierManager;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

public class CourierDetailModel implements CourierDetailModelImpl {

    /**
     * Used both to build the HttpTask and, in isShowLoading, cast to CourierDetailActivity, so the
     * context given to the constructor must be that activity.
     */
    private Context context;

    public CourierDetailModel(Context context) {
        this.context = context;
    }

    @Override
    public void operationSalesman(String agentId, String courierId, String status, CourierDetailModelInterface callback) {
        CourierManager.operationSalesman( new HttpTask<OperationSalesmanReq, OperationSalesmanRes>(context) {

            @Override
            public boolean isShowLoading() {
                // The loading indicator is requested only while the activity is not finishing, so
                // no loading UI is shown for a screen that is closing.
                return !((CourierDetailActivity) CourierDetailModel.this.context).isFinishing();
            }

            @Override
            public void onTrueMsg(OperationSalesmanReq request, OperationSalesmanRes response) {
                // 业务代码成功
                OperationSalesmanRes.Response body = response.getBody();
                // A missing body ends here with a toast; the callback is not called, so the caller
                // keeps its previous state.
                if (body == null) {
                        UIUtils.showToastSafe("暂无数据");
                    return;
                }
                // Normalises empty strings: a message or data that StringUtils.isEmpty reports as
                // empty is passed as "", so the callback receives the code plus two strings.
                callback.showOperationResult(body.getCode(), StringUtils.isEmpty(body.getMessage())? "":body.getMessage(), StringUtils.isEmpty(body.getData())? "":body.getData());
            }

            @Override
            public void onFalseMsg(OperationSalesmanReq request, OperationSalesmanRes response) {
                // Defers entirely to HttpTask's default handling; no callback call happens on a
                // business failure.
                super.onFalseMsg(request, response);
            }

            @Override
            public void onErrorMsg(OperationSalesmanReq request) {
                // Network or parse errors also use only the base handling, so callers get no
                // showOperationResult for them.
                super.onErrorMsg(request);
            }
        },agentId, courierId, status);
    }

    /**
     * Receives the server code together with the normalised message and data strings after a
     * successful response with a body.
     */
    public interface  CourierDetailModelInterface {
        void showOperationResult(int code, String msg, String data);
    }
}
