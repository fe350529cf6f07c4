/*
 * Turns the server reply to a sign-scan request into Messages for the caller's Handler. An error
 * sends what 4 with the request, and a false reply sends what 3 with the response. Any other reply
 * sends what 1 with the whole response, except when partial is set and the body carries code 114
 * with data. In that case the sent ships are split by shipId into failed and succeeded lists. The
 * failures are shown in an UnsupportedConfirmDialog, and the rest are posted as what 2. The
 * dialog's SignScanDialogListener reads dialogContext, notify and handler back from this object
 * when it retries.
 */
package com.prisalin.agentapp2.stock.stock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.stock.widget.UnsupportedConfirmDialog;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.ArrayList;
import java.util.List;

class SignScanCallback extends ResponseCallback2<SignScanReq, ResponseSimpleBean<List<SignScanResponseBean2>>> {

    /**
     * When true, the response is checked for per-ship failures. StockRequests.signScanShips fills
     * it from its isSelectAll argument, so only a call made with isSelectAll true can open the
     * failure dialog.
     */
    final boolean partial;
    /**
     * A raw list holding the same SignScanReq.Request.ItemsBean objects that were sent. Its
     * elements are cast back to that type when failures are matched, so any other element type
     * would throw ClassCastException there.
     */
    final List ships;
    /**
     * Used both to show the failure dialog and as the Context for the retry that
     * SignScanDialogListener starts.
     */
    final Context dialogContext;
    /**
     * Not read in this class. It is kept only so SignScanDialogListener can pass it on to the
     * retry call.
     */
    final boolean notify;
    final Handler handler;

    SignScanCallback(
            Context context,
            boolean partial,
                     List ships,
                     Context dialogContext,
                     boolean notify,
                     Handler handler) {
        super(context);
        this.partial = partial;
        this.ships = ships;
        this.dialogContext = dialogContext;
        this.notify = notify;
        this.handler = handler;
    }

    @Override
    public void onErrorMsg(SignScanReq error) {
        // The base class handles the error first. Afterwards the request object, not a response,
        // is forwarded as what 4, and only when a Handler was given.
        super.onErrorMsg(error);
        if(handler != null){
            Message msg_error = Message.obtain();
            msg_error.what = 4;
            msg_error.obj = error;
            handler.sendMessage(msg_error);
        }
    }

    @Override
    public void onFalseMsg(SignScanReq req, ResponseSimpleBean<List<SignScanResponseBean2>> resp) {
        // The response is forwarded as what 3 after the base handling. A null Handler means the
        // caller gets no notice at all.
        super.onFalseMsg(req, resp);
        if(handler != null){
            Message msg_error = Message.obtain();
            msg_error.what = 3;
            msg_error.obj = resp;
            handler.sendMessage(msg_error);
        }
    }

    @Override
    public void onTrueMsg(SignScanReq req, ResponseSimpleBean<List<SignScanResponseBean2>> resp) {
        // A null response ends here: no Message is sent and the dialog is not shown, so a caller
        // waiting on the Handler hears nothing.
        if (null == resp) {
            return;
        }
        // 部分签收失败时弹窗展示失败运单，成功运单单独通知
        if (partial && resp.getBody() != null &&
                resp.getBody().data != null &&
                resp.getBody().data.size() > 0 &&
        resp.getBody().code == 114){
            // Worked example: ships A, B and C are sent and data holds one entry for B with a
            // message. B gets that message as its fail text and lands in failedList, while
            // successList ends as A and C.
            List<SignScanReq.Request.ItemsBean> failedList = new ArrayList<>();
            // 成功list
            List<SignScanReq.Request.ItemsBean> successList = new ArrayList<>();
            successList.addAll(ships);

            for (int j = 0; j < ships.size(); j++) {
                SignScanReq.Request.ItemsBean oriBean = (SignScanReq.Request.ItemsBean)ships.get(j);
                if (oriBean != null) {
                    for (int k = 0; k < resp.getBody().data.size(); k++) {
                        SignScanResponseBean2 bean = resp.getBody().data.get(k);
                        // For each sent ship, the inner loop takes the first response entry with a
                        // non-empty shipId equal to that ship's shipId. Entries whose shipId
                        // matches no sent ship are ignored.
                        if ((bean != null) && (!StringUtils.isEmpty(bean.getShipId())) && (bean.getShipId().equals(oriBean.getShipId()))) {
                            // This writes the failure text onto the caller's own bean, so the
                            // dialog and any retry see it.
                            oriBean.setFailMessage(bean.getMessage());
                            failedList.add(oriBean);
                            // List.remove(Object) removes only the first element equal to oriBean.
                            successList.remove(oriBean);
                            break;
                        }
                    }
                }
            }

            // This static flag is set before the dialog is shown, and SignScanDialogListener
            // clears it on either button.
            UnsupportedConfirmDialog.shown = true;
            UnsupportedConfirmDialog unsupportedConfirmDialog = UnsupportedConfirmDialog.newInstance();
            // The dialog shows the body's message text. The listener receives the same failedList,
            // so confirming resends only the failed ships. If no shipId matched, the dialog still
            // opens with an empty list.
            unsupportedConfirmDialog
                    .setConfirmText(resp.getBody().message)
                    .setShips(failedList)
                    .setCallback(new SignScanDialogListener(SignScanCallback.this, unsupportedConfirmDialog, failedList))
                    .show(dialogContext);
            //异步通知运单状态
            if(successList.size() > 0 && handler != null){
                // This is sent after the dialog is shown and only when at least one ship
                // succeeded. If every ship failed, no Message follows the dialog.
                Message msg_error = Message.obtain();
                msg_error.what = 2;
                msg_error.obj = successList;
                handler.sendMessage(msg_error);
            }
        } else {
            // Covers every other reply: partial off, code other than 114, or null or empty data.
            // The whole response goes out as what 1.
            if(handler != null){//全部正常时
                Message message_success = Message.obtain();
                message_success.what = 1;
                message_success.obj = resp;
                handler.sendMessage(message_success);
            }
        }
    }
}
