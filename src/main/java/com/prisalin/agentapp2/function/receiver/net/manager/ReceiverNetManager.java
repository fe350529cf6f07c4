package com.prisalin.agentapp2.function.receiver.net.manager;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListReq;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListUpdateReq;
import com.prisalin.agentapp2.function.receiver.net.RefuseReceiverSmsReq;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Static request builders. Each one sets the payload, action name and version, then posts
 * asynchronously through the given ResponseCallback2. Results arrive on that callback, not as a return
 * value.
 */
public class ReceiverNetManager {
    /**
     * These deliverState codes are sent to the server as they are, for not yet delivered,
     * delivered and rejected rows.
     */
    public static final String RECEIVER_LIST_TYPE_NOT_SENDED = "ps_un_deliver";
    public static final String RECEIVER_LIST_TYPE_SENDED = "ps_deliver";
    public static final String RECEIVER_LIST_TYPE_REJECT = "ps_reject";
    public static void fetchReceiverListRequest(ResponseCallback2 apiCallback, String deliverState, int pageNumber, int pageSize) {
        RequestBean<ReceiverListReq.ReceiverListRequest> receiverListReq = new ReceiverListReq();
        // The agent id is read from UserManager each time this method is called. The page numbers
        // are sent as decimal strings.
        receiverListReq.setData(new ReceiverListReq.ReceiverListRequest(UserManager.getUser().agentId, deliverState, String.valueOf(pageNumber), String.valueOf(pageSize)));
        receiverListReq.setAction("aapp.agentAppServer.pickList");
        receiverListReq.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(receiverListReq, true);
    }

    public static void sendRejectSmsRequest(ResponseCallback2 apiCallback, String orderNo, String expressCompany, String receiverPhone) {
        UserInfo user = UserManager.getUser();
        RequestBean<RefuseReceiverSmsReq.RefuseReceiverSmsRequest> refuseReceiverSmsReq = new RefuseReceiverSmsReq();
        refuseReceiverSmsReq.setData(new RefuseReceiverSmsReq.RefuseReceiverSmsRequest(user.agentId, user.userId, orderNo, expressCompany, receiverPhone,
                BaseApplication.getApplication().getString(R.string.refuse_sms, user.agentName, user.agentPhone, user.agentAddress)));
        refuseReceiverSmsReq.setAction("aapp.agentAppServer.rejectSms");
        refuseReceiverSmsReq.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(refuseReceiverSmsReq, true);
    }

    public static void updateReceiverTypeRequest(ResponseCallback2 apiCallback, String state, String orderNo, String shipmentId, String company) {
        RequestBean<ReceiverListUpdateReq.ReceiverListUpdateRequest> receiverListUpdateReq = new ReceiverListUpdateReq();
        // This method takes state before orderNo, but the constructor takes orderNo first. The
        // arguments are reordered here to match.
        receiverListUpdateReq.setData(new ReceiverListUpdateReq.ReceiverListUpdateRequest(UserManager.getUser().agentId, orderNo, state, shipmentId, company));
        receiverListUpdateReq.setAction("aapp.agentAppServer.updateDeliverState");
        receiverListUpdateReq.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(receiverListUpdateReq, true);
    }
}
