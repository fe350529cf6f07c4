/*
 * Sends one courier operation request through CourierManager and passes the server's code, message
 * and data to an OperationResultCallback. Only a successful response with a body reaches the
 * callback. Error and failure responses go to ResponseCallback2's own handling, and a missing body
 * shows a toast. The context must be a CourierDetailActivity, because isShowLoading casts it to
 * that type.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.content.Context;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.mine.net.OperationSalesmanReq;
import com.prisalin.agentapp2.function.mine.net.OperationSalesmanRes;
import com.prisalin.agentapp2.function.mine.net.manager.CourierManager;
import com.prisalin.modulemarketbase.mvp.MvpModel;

public class OperationSalesmanModel implements MvpModel {

    private Context context;

    public OperationSalesmanModel(Context context) {
        this.context = context;
    }

    public interface OperationResultCallback {
        void onResult(int code, String message, String data);
    }

    public void operateSalesman(String courierId, String operation, String value, OperationResultCallback callback) {
        CourierManager.operationSalesman(new ResponseCallback2<OperationSalesmanReq, OperationSalesmanRes>(context) {
            @Override
            public void onErrorMsg(OperationSalesmanReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(OperationSalesmanReq request, OperationSalesmanRes response) {
                super.onFalseMsg(request, response);
            }

            @Override
            public void onTrueMsg(OperationSalesmanReq request, OperationSalesmanRes response) {
                OperationSalesmanRes.Response body = response.getBody();
                // Shows a toast and returns without calling back, so the caller receives no result
                // at all.
                if (body == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                // Message and data are replaced with "" whenever StringUtils.isEmpty reports them
                // empty.
                callback.onResult(
                    body.getCode(),
                    StringUtils.isEmpty(body.getMessage()) ? "" : body.getMessage(),
                    StringUtils.isEmpty(body.getData()) ? "" : body.getData()
                );
            }

            @Override
            public boolean isShowLoading() {
                return !((CourierDetailActivity)context).isFinishing();
            }
        }, courierId, operation, value);
    }
}
