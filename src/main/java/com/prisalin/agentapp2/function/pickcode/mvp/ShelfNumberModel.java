/*
 * Runs the shelf-number server calls (add, delete, query list, update), each built as an HttpTask
 * subclass and handed to PickCodeNetManager. Each onTrueMsg handler checks that the response body
 * exists and that its result flag is true before calling the listener. On failure, the add, delete
 * and update calls only show a toast, so their listeners hear about success only. The list query
 * also reports failures through showState(4), including the onErrorMsg and onFalseMsg paths.
 */
package com.prisalin.agentapp2.function.pickcode.mvp;

import android.content.Context;

import com.prisalin.agentapp2.function.pickcode.callback.EditShelfNumberListener;
import com.prisalin.agentapp2.function.pickcode.callback.OnQueryShelfNumberListListener;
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
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.List;

/**
 * 类描述：货架单号业务
 * 类名称：com.prisalin.agentapp2.function.pickcode.mvp.ShelfNumberModel</br>
 */
public class ShelfNumberModel implements ShelfNumberModelImpl {

    /**
     * This context is passed to every HttpTask built here.
     */
    private Context mContext;

    public ShelfNumberModel(Context context) {
        mContext = context;
    }

    /**
     * 添加货架单号
     */
    @Override
    public void AddShelfNumber(String shelfNumber, EditShelfNumberListener listener) {
        // The response is handled asynchronously, so the listener call happens after this method
        // has returned.
        HttpTask<AddShelfNumberReq, AddShelfNumberRes> httpTask = new HttpTask<AddShelfNumberReq, AddShelfNumberRes>(mContext) {

            @Override
            public void onTrueMsg(AddShelfNumberReq request, AddShelfNumberRes response) {

                // A missing body is reported with a toast and does not reach the listener.
                final AddShelfNumberRes.Response rps = response.getBody();

                if (rps == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                boolean result = rps.isResult();
                if (!result) {
                    String message = rps.getMessage();
                    // The server message is shown if present, otherwise a generic interface-error
                    // text.
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                // The listener is called only after both checks pass.
                listener.onAddShelfNumber();
            }
        };
        // The empty string and false are passed to the request builder as they are.
        PickCodeNetManager.AddShelfNumberReq(httpTask, shelfNumber, "", false);
    }

    /**
     * 删除货架单号
     */
    @Override
    public void DeleteShelfNumber(List<String> shelfNumberList, EditShelfNumberListener listener) {
        HttpTask<DeleteShelfNumberReq, DeleteShelfNumberRes> httpTask = new HttpTask<DeleteShelfNumberReq, DeleteShelfNumberRes>(mContext) {

            @Override
            public void onTrueMsg(DeleteShelfNumberReq request, DeleteShelfNumberRes response) {

                final DeleteShelfNumberRes.Response rps = response.getBody();

                if (rps == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                boolean result = rps.isResult();
                if (!result) {
                    String message = rps.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                listener.onDeleteShelfNumber();
            }
        };
        // The list is sent in one request, so one success callback covers every number in it.
        PickCodeNetManager.DeleteShelfNumber(httpTask, shelfNumberList);
    }

    /**
     * 拿取货架单号列表
     */
    @Override
    public void QueryShelfNumberList(final OnQueryShelfNumberListListener listener) {
        // Unlike the edit calls, this task also overrides the error and false-message callbacks,
        // so the view leaves its loading state on every outcome.
        HttpTask<QueryAgentSelfSetReq, QueryAgentSelfSetRes> httpTask = new HttpTask<QueryAgentSelfSetReq, QueryAgentSelfSetRes>(mContext) {

            @Override
            public void onTrueMsg(QueryAgentSelfSetReq request, QueryAgentSelfSetRes response) {
                final QueryAgentSelfSetRes.Response rps = response.getBody();
                if (rps == null) {
                    // The same state code 4 is used for a missing body, a false result, a network
                    // error and a false message.
                    listener.showState(4);
                    return;
                }

                boolean result = rps.isResult();
                if (!result) {
                    listener.showState(4);
                    String message = rps.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                // The data list is passed as returned and may be empty.
                listener.showShelfNumberList(rps.getData());
            }

            @Override
            public void onErrorMsg(QueryAgentSelfSetReq request) {
                // The base handling runs first, then the listener is told about the failure.
                super.onErrorMsg(request);
                listener.showState(4);
            }

            @Override
            public void onFalseMsg(QueryAgentSelfSetReq request, QueryAgentSelfSetRes response) {
                super.onFalseMsg(request, response);
                listener.showState(4);
            }
        };

        // The query sends an empty string as its argument.
        PickCodeNetManager.QueryShelfNumberListReq(httpTask, "");
    }

    /**
     * 修改货架单号
     */
    @Override
    public void UpdateShelfNumber(String oldShelfNumber, String newShelfNumber, EditShelfNumberListener listener) {
        HttpTask<UpdateShelfNumberReq, UpdateShelfNumberRes> httpTask = new HttpTask<UpdateShelfNumberReq, UpdateShelfNumberRes>(mContext) {

            @Override
            public void onTrueMsg(UpdateShelfNumberReq request, UpdateShelfNumberRes response) {

                final UpdateShelfNumberRes.Response rps = response.getBody();

                if (rps == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                boolean result = rps.isResult();
                if (!result) {
                    String message = rps.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                listener.onUpdateShelfNumber();
            }
        };
        // The old and new numbers are sent together, so the rename happens in one request.
        PickCodeNetManager.UpdateShelfNumber(httpTask, oldShelfNumber, newShelfNumber);
    }
}
