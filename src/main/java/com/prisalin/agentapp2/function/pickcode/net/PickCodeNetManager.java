/*
 * Builds and sends the shelf-number requests for the current agent. Each static method takes the
 * same steps: it creates the typed request wrapper, fills the wrapper's Request with
 * UserManager.getUser().agentId and the caller's arguments, attaches it with setData, sets an
 * action name and the version "V1.0", and then hands it to the callback's
 * sendPostStringAsyncRequest with true. Replies come back later through the given
 * ResponseCallback2, so each method returns before any answer arrives. Every method dereferences
 * UserManager.getUser(), so a user must be present before any call.
 */
package com.prisalin.agentapp2.function.pickcode.net;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class PickCodeNetManager {

    /**
     * The caller's selfSet is sent as the request's selfNum field of a QueryAgentSelfSetReq.
     */
    public static void QueryShelfNumberListReq(ResponseCallback2 callback, String selfSet) {
        RequestBean<QueryAgentSelfSetReq.Request> pickCodeReq = new QueryAgentSelfSetReq();
        QueryAgentSelfSetReq.Request request = new QueryAgentSelfSetReq.Request();
        // The agent id is read when the request is built, so each request carries the user who was
        // current at that moment.
        request.setAgentId(UserManager.getUser().agentId);
        request.setSelfNum(selfSet);
        pickCodeReq.setData(request);
        pickCodeReq.setAction("appMarket.appMarket.inventory.queryAgentSelfSet");
        pickCodeReq.setVersion("V1.0");
        // The same true flag is passed by every send in this class; what it controls is decided
        // inside ResponseCallback2.
        callback.sendPostStringAsyncRequest(pickCodeReq, true);
    }

    /**
     * Sends shelfNumber, level and batchFlag unchanged; none of them is validated here.
     */
    public static void AddShelfNumberReq(ResponseCallback2 callback, String shelfNumber, String level, boolean batchFlag) {
        RequestBean<AddShelfNumberReq.Request> addShelfNumberReq = new AddShelfNumberReq();
        AddShelfNumberReq.Request request = new AddShelfNumberReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setShelfNumber(shelfNumber);
        request.setLevel(level);
        request.setBatchFlag(batchFlag);
        addShelfNumberReq.setData(request);
        addShelfNumberReq.setAction("appMarket.appMarket.inventory.selfNumber.add300");
        addShelfNumberReq.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(addShelfNumberReq, true);
    }

    /**
     * The list goes into the request as given; a null or empty list is not rejected here.
     */
    public static void DeleteShelfNumber(ResponseCallback2 callback, List<String> shelfNumbers) {
        RequestBean<DeleteShelfNumberReq.Request> deleteShelfNumberReq = new DeleteShelfNumberReq();
        DeleteShelfNumberReq.Request request = new DeleteShelfNumberReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setShelfNumbers(shelfNumbers);
        deleteShelfNumberReq.setData(request);
        deleteShelfNumberReq.setAction("appMarket.appMarket.inventory.selfNumber.delete");
        deleteShelfNumberReq.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(deleteShelfNumberReq, true);
    }

    /**
     * Sends oldNumber and newNumber unchecked, so equal, empty or null values reach the request
     * unchanged.
     */
    public static void UpdateShelfNumber(ResponseCallback2 callback, String oldNumber, String newNumber) {
        RequestBean<UpdateShelfNumberReq.Request> updateShelfNumberReq = new UpdateShelfNumberReq();
        UpdateShelfNumberReq.Request request = new UpdateShelfNumberReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setOldNumber(oldNumber);
        request.setNewNumber(newNumber);
        updateShelfNumberReq.setData(request);
        updateShelfNumberReq.setAction("appMarket.appMarket.inventory.selfNumber.update");
        updateShelfNumberReq.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(updateShelfNumberReq, true);
    }

}
