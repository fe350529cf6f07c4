/*
 * Runs the counter send-order flow under Robolectric against StandInGateway, mainly through
 * TakeExpressManager. Orders are placed, accepted, printed, saved for later print and cancelled;
 * other tests cover billing through DeliveryNetManager, agreement customers through
 * SendExpressManager, courier binding and real-name checks. The state strings used as list filters
 * are "0" for customer orders waiting to be taken, "1" for orders taken and awaiting collection,
 * "2" for collected and "3" for cancelled; the last two are read through the by-day list. Each
 * request goes through a Recorder and is awaited before the next, and logIn and stop give each
 * test fresh gateway data, which includes seeded customer orders.
 */
package com.prisalin.agentapp2.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.common.print.bean.PrintListRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.takeexpress.net.AcceptOrderRes;
import com.prisalin.agentapp2.function.takeexpress.net.CheckIdRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressDetailRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListByDayRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.agentapp2.function.takeexpress.net.MailOrderPcRes;
import com.prisalin.agentapp2.function.takeexpress.net.RefuseOrderRes;
import com.prisalin.agentapp2.function.takeexpress.net.SaveRealNameByPhoneRes;
import com.prisalin.agentapp2.function.takeexpress.net.SetOrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.ShipIdRes;
import com.prisalin.agentapp2.function.takeexpress.net.TakeExpressPrintOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.TakeExpressPrintOrderRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.send.agreement.net.AgreementListRes;
import com.prisalin.agentapp2.send.agreement.net.CommonCheckRes;
import com.prisalin.agentapp2.send.bean.AgreementCustomerListBean;
import com.prisalin.agentapp2.send.net.SendExpressManager;
import com.prisalin.agentapp2.send.net.SendListNewRes;
import com.prisalin.loginmodule.StandInGateway;

import gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Send orders through the app's TakeExpressManager against the gateway stand-in, as the store
 * owner: take a send order at the counter, then collect it by printing its waybill or cancel
 * it, and take a customer's order.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SendPickupJobsTest {

    /**
     * Keeps the answer of one request and which callback it came through; made as an anonymous
     * subclass, whose type arguments tell the network layer the answer's class.
     */
    private abstract static class Recorder<Req, Res> extends ResponseCallback2<Req, Res> {
        /**
         * Set by whichever callback answers and null until then; volatile because the callback and
         * the polling test thread both touch it.
         */
        volatile String via;
        /**
         * Stays null on the error path, so await returns null there.
         */
        volatile Res response;

        Recorder() {
            // ResponseCallback2 takes a Context, and the Robolectric application serves for all
            // requests.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onTrueMsg(Req request, Res res) {
            // Written before via, so once via is seen as set, response is already visible.
            response = res;
            via = "true";
        }

        @Override
        public void onFalseMsg(Req request, Res res) {
            response = res;
            via = "false";
        }

        @Override
        public void onErrorMsg(Req request) {
            via = "error";
        }

        /**
         * Blocks via StandInGateway.await until a callback has set via, then returns the stored
         * response.
         */
        Res await() throws InterruptedException {
            StandInGateway.await("answer", () -> via != null);
            return response;
        }
    }

    @Before
    public void logIn() throws Exception {
        // Clears any app state left by an earlier test before the gateway is started and the store
        // owner logs in.
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void stop() {
        // Stopping after each test lets the next start begin from the seeded data again.
        StandInGateway.stop();
    }

    /**
     * Places a counter order with fixed receiver, sender and parcel details, changing only the
     * sender phone; an empty phone is used to trigger the gateway's check.
     */
    private static MailOrderPcRes.Response placeOrder(String senderPhone) throws InterruptedException {
        Recorder<Object, MailOrderPcRes> placed = new Recorder<Object, MailOrderPcRes>() { };
        TakeExpressManager.takeExpressPlaceOrderPc(placed, "12", "衣服", 2, "1.5",
                "88 Lake Road", "330100", "杭州市", "330106", "西湖区", "330000", "浙江省", "Lin Wei", "13700000002",
                "", "", "", "", "3 Hill Street", "310100", "上海市", "310104", "徐汇区", "310000", "上海市",
                "Chen Yu", senderPhone, "", "7", "", null, null, null, null, null, null, null, null);
        return placed.await().getBody();
    }

    /**
     * Collects the ids of the first page of up to 50 orders in one state, in the gateway's order.
     */
    private static List<String> orderIds(String state) throws InterruptedException {
        Recorder<Object, GetTakeExpressListRes> list = new Recorder<Object, GetTakeExpressListRes>() { };
        TakeExpressManager.getListByState(list, state, "1", "50");
        List<String> ids = new ArrayList<>();
        for (GetTakeExpressListRes.Response.ListBean bean : list.await().getBody().getData().getList()) {
            ids.add(bean.getOrderId());
        }
        return ids;
    }

    /**
     * The by-day list nests orders under each day, so both levels are walked to give one flat list
     * of ids.
     */
    private static List<String> orderIdsByDay(String state) throws InterruptedException {
        Recorder<Object, GetTakeExpressListByDayRes> list = new Recorder<Object, GetTakeExpressListByDayRes>() { };
        TakeExpressManager.getListByStateAndDay(list, state, "1", "50");
        List<String> ids = new ArrayList<>();
        for (GetTakeExpressListByDayRes.Response.DataBean.OrderListBean day : list.await().getBody().getData().getOrderList()) {
            for (GetTakeExpressListRes.Response.ListBean bean : day.getOrders()) {
                ids.add(bean.getOrderId());
            }
        }
        return ids;
    }

    @Test
    public void orderTakenAtTheCounterIsCollectedByPrintingItsWaybill() throws Exception {
        MailOrderPcRes.Response placed = placeOrder("13912345678");
        assertTrue(placed.isResult());
        String orderId = placed.getData().getOrderId();
        assertTrue(orderIds("1").contains(orderId));

        Recorder<Object, PrintListRes> print = new Recorder<Object, PrintListRes>() { };
        TakeExpressManager.printOrder(print, orderId, 0);
        PrintListRes.Response printed = print.await().getBody();
        assertTrue(printed.isResult());
        // The first print entry holds this order's print data, and its ship id is the waybill
        // number.
        String waybill = printed.getData().get(0).printData.getShipId();
        assertFalse(waybill == null || waybill.isEmpty());

        assertFalse(orderIds("1").contains(orderId));
        assertTrue(orderIdsByDay("2").contains(orderId));
        Recorder<Object, GetTakeExpressDetailRes> detail = new Recorder<Object, GetTakeExpressDetailRes>() { };
        TakeExpressManager.getDetailById(detail, orderId);
        // The order's detail shows the same waybill number as its order code.
        assertEquals(waybill, detail.await().getBody().getData().getOrderCode());
    }

    @Test
    public void orderNotCollectedCanBeCancelled() throws Exception {
        String orderId = placeOrder("13912345679").getData().getOrderId();
        Recorder<Object, RefuseOrderRes> refuse = new Recorder<Object, RefuseOrderRes>() { };
        TakeExpressManager.resuseOrder(refuse, "客户取消", orderId);
        assertTrue(refuse.await().getBody().isResult());
        assertFalse(orderIds("1").contains(orderId));
        assertTrue(orderIdsByDay("3").contains(orderId));

        // a cancelled order has no waybill to print
        Recorder<Object, PrintListRes> print = new Recorder<Object, PrintListRes>() { };
        TakeExpressManager.printOrder(print, orderId, 0);
        PrintListRes.Response.DataBean entry = print.await().getBody().getData().get(0);
        // A cancelled order's print entry has no print data but does carry a message.
        assertEquals(null, entry.printData);
        assertFalse(entry.msg.isEmpty());
    }

    @Test
    public void customerOrderIsTakenOnce() throws Exception {
        // The seeded customer order starts in state "0"; accepting it moves it to state "1".
        assertTrue(orderIds("0").contains("D202612170001"));
        Recorder<Object, AcceptOrderRes> accept = new Recorder<Object, AcceptOrderRes>() { };
        TakeExpressManager.acceptOrder(accept, "D202612170001");
        assertTrue(accept.await().getBody().isResult());
        assertTrue(orderIds("1").contains("D202612170001"));

        Recorder<Object, AcceptOrderRes> again = new Recorder<Object, AcceptOrderRes>() { };
        TakeExpressManager.acceptOrder(again, "D202612170001");
        // A second accept of the same order is refused because it is no longer waiting.
        assertFalse(again.await().getBody().isResult());
    }

    @Test
    public void orderWithoutSenderPhoneIsRefused() throws Exception {
        // Counts the taken orders first, so the test can show the refused order added none.
        int waiting = orderIds("1").size();
        MailOrderPcRes.Response placed = placeOrder("");
        assertFalse(placed.isResult());
        // The gateway names the empty sender phone in its refusal message.
        assertEquals("寄件人手机号不能为空", placed.getMessage());
        assertEquals(waiting, orderIds("1").size());
    }

    @Test
    public void unknownOrAnotherStoresOrderCannotBeTakenOrCancelled() throws Exception {
        // The first id is not waiting for this store to take, and the second is not an order at
        // all; both requests are refused.
        Recorder<Object, AcceptOrderRes> accept = new Recorder<Object, AcceptOrderRes>() { };
        TakeExpressManager.acceptOrder(accept, "D202612170005");
        assertFalse(accept.await().getBody().isResult());
        Recorder<Object, RefuseOrderRes> refuse = new Recorder<Object, RefuseOrderRes>() { };
        TakeExpressManager.resuseOrder(refuse, "", "NO-SUCH-ORDER");
        assertFalse(refuse.await().getBody().isResult());
    }

    /**
     * Reads the bill list filtered by pay states, where "" gives all, "0" unpaid, and a comma list
     * such as "1,3" several states; orders are nested under days three getData levels down.
     */
    private static List<String> billIds(String payStates) throws InterruptedException {
        Recorder<Object, SendListNewRes> bills = new Recorder<Object, SendListNewRes>() { };
        DeliveryNetManager.getListTicktInfoNew(bills, "", "1", "50", "", "", payStates);
        List<String> ids = new ArrayList<>();
        for (SendListNewRes.Response.DataBean.InnelData.DataBeanObject day : bills.await().getBody().getData().getData().getData()) {
            for (SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order : day.getOrders()) {
                ids.add(order.getOrderId());
            }
        }
        return ids;
    }

    @Test
    public void collectedOrderIsBilledUnpaid() throws Exception {
        String orderId = placeOrder("13912345670").getData().getOrderId();
        assertFalse(billIds("").contains(orderId));
        Recorder<Object, PrintListRes> print = new Recorder<Object, PrintListRes>() { };
        TakeExpressManager.printOrder(print, orderId, 0);
        assertTrue(print.await().getBody().isResult());
        assertTrue(billIds("0").contains(orderId));
        assertFalse(billIds("1,3").contains(orderId));
    }

    /**
     * A null isEnable reads every agreement customer, while "1" reads only enabled ones.
     */
    private static List<AgreementCustomerListBean> agreements(String isEnable) throws InterruptedException {
        Recorder<Object, AgreementListRes> list = new Recorder<Object, AgreementListRes>() { };
        SendExpressManager.getAgreementUserList(list, isEnable);
        return list.await().getBody().getData();
    }

    /**
     * Registers one fixed customer with the given SMS code, so the test can try a wrong code and
     * then the right one.
     */
    private static CommonCheckRes.Response register(String code) throws InterruptedException {
        Recorder<Object, CommonCheckRes> register = new Recorder<Object, CommonCheckRes>() { };
        SendExpressManager.registerAgreement(register, "Wu Fang", "13655550001", "Agree#2024x", code);
        return register.await().getBody();
    }

    @Test
    public void agreementCustomerRegistersWithTheSmsCodeAndCanBeDisabled() throws Exception {
        // Asks the gateway to send a code, then reads that code back from GatewayServer.
        Recorder<Object, CommonCheckRes> sms = new Recorder<Object, CommonCheckRes>() { };
        SendExpressManager.sendAgreementSms(sms, "13655550001");
        assertTrue(sms.await().getBody().isResult());
        String code = GatewayServer.lastSmsCode("13655550001");
        // Picks a code that cannot match the sent one: "000000" unless that was sent, then
        // "111111"; registration with it must fail.
        assertFalse(register(code.equals("000000") ? "111111" : "000000").isResult());
        assertTrue(register(code).isResult());
        // The new customer is the only one, listed with delFlag "0".
        AgreementCustomerListBean customer = agreements(null).get(0);
        assertEquals("13655550001", customer.phone);
        assertEquals("0", customer.delFlag);

        Recorder<Object, CommonCheckRes> disable = new Recorder<Object, CommonCheckRes>() { };
        // Status "2" disables the customer: it leaves the enabled list and its delFlag becomes
        // "2".
        SendExpressManager.updateAgreementStatus(disable, customer.id, "2");
        assertTrue(disable.await().getBody().isResult());
        assertTrue(agreements("1").isEmpty());
        assertEquals("2", agreements(null).get(0).delFlag);
    }

    /**
     * State "1" asks to bind the courier and "0" to unbind; all other fields stay fixed.
     */
    private static SetOrderSourceRes.Response bindCourier(String state, String courierId) throws InterruptedException {
        Recorder<Object, SetOrderSourceRes> bind = new Recorder<Object, SetOrderSourceRes>() { };
        TakeExpressManager.agentBindCourier(bind, "Riverside Branch", "B2001", "B2001", "Riverside Branch", state, courierId, "Zhou Ming");
        return bind.await().getBody();
    }

    @Test
    public void salesmanIsBoundWithNameAndIdThenUnbound() throws Exception {
        assertFalse(bindCourier("1", "").isResult());
        SetOrderSourceRes.Response bound = bindCourier("1", "C7001");
        assertEquals(1, bound.getData().getBindingState());
        assertEquals("C7001", bound.getData().getCourierId());
        assertEquals(0, bindCourier("0", "C7001").getData().getBindingState());
    }

    @Test
    public void orderPrintedAtOnceIsCollectedWithItsWaybill() throws Exception {
        TakeExpressPrintOrderReq.Request.DataInfo order = new TakeExpressPrintOrderReq.Request.DataInfo();
        order.setSenderName("Chen Yu");
        order.setSenderPhone("13912345671");
        order.setReceiverName("Lin Wei");
        order.setReceiverPhone("13700000002");
        order.setReceiverAddress("88 Lake Road");
        order.setItemType(1);
        order.setRealWeight("2");
        Recorder<Object, TakeExpressPrintOrderRes> print = new Recorder<Object, TakeExpressPrintOrderRes>() { };
        TakeExpressManager.takeExpressPrintOrder(print, order);
        TakeExpressPrintOrderRes.Response.Data printed = print.await().getBody().getData().get(0);
        // A null message on the entry means it printed; the entry's id is then listed among
        // collected orders with a waybill number.
        assertEquals(null, printed.getMsg());
        assertTrue(orderIdsByDay("2").contains(printed.getId()));
        assertFalse(printed.getPrintData().getShipId().isEmpty());

        // The same request object is reused with the receiver address emptied, which the gateway
        // refuses with its address message.
        order.setReceiverAddress("");
        Recorder<Object, TakeExpressPrintOrderRes> refused = new Recorder<Object, TakeExpressPrintOrderRes>() { };
        TakeExpressManager.takeExpressPrintOrder(refused, order);
        assertEquals("收件人地址不能为空", refused.await().getBody().getMessage());
    }

    @Test
    public void senderWithAValidIdNumberIsRealNamedByPhone() throws Exception {
        Recorder<Object, CheckIdRes> wrong = new Recorder<Object, CheckIdRes>() { };
        TakeExpressManager.checkId(wrong, "31010419900101", "Zhao Min", "13912340002");
        assertFalse(wrong.await().getBody().isResult());
        Recorder<Object, CheckIdRes> right = new Recorder<Object, CheckIdRes>() { };
        TakeExpressManager.checkId(right, "31010419900101321X", "Zhao Min", "13912340002");
        assertTrue(right.await().getBody().isData());

        // After the check, the phone's real-name state reports the person as authenticated under
        // the checked name.
        Recorder<Object, SaveRealNameByPhoneRes> state = new Recorder<Object, SaveRealNameByPhoneRes>() { };
        TakeExpressManager.checkRealNameState(state, "13912340002");
        SaveRealNameByPhoneRes.Response.Data known = state.await().getBody().getData();
        assertTrue(known.isRealAuth());
        assertEquals("Zhao Min", known.getName());
        Recorder<Object, GetTakeExpressDetailRes> detail = new Recorder<Object, GetTakeExpressDetailRes>() { };
        // The test expects the seeded order's detail to show real-name as "true" after the check.
        TakeExpressManager.getDetailById(detail, "D202612170002");
        assertEquals("true", detail.await().getBody().getData().getIsRealName());
    }

    @Test
    public void orderSavedToPrintLaterGetsItsWaybillNumberButNotACancelledOne() throws Exception {
        String orderId = placeOrder("13912345672").getData().getOrderId();
        Recorder<Object, ShipIdRes> saved = new Recorder<Object, ShipIdRes>() { };
        TakeExpressManager.firstSaveLastPrint(saved, orderId, 0);
        ShipIdRes.Response.Data waybill = saved.await().getBody().getData().get(0);
        assertEquals(1, waybill.getStatus());
        Recorder<Object, GetTakeExpressDetailRes> detail = new Recorder<Object, GetTakeExpressDetailRes>() { };
        TakeExpressManager.getDetailById(detail, orderId);
        assertEquals(waybill.getShipId(), detail.await().getBody().getData().getOrderCode());

        String cancelled = placeOrder("13912345673").getData().getOrderId();
        Recorder<Object, RefuseOrderRes> refuse = new Recorder<Object, RefuseOrderRes>() { };
        TakeExpressManager.resuseOrder(refuse, "客户取消", cancelled);
        // Only awaited so the cancel has landed before the save is tried; its result is not
        // checked.
        refuse.await();
        Recorder<Object, ShipIdRes> again = new Recorder<Object, ShipIdRes>() { };
        TakeExpressManager.firstSaveLastPrint(again, cancelled, 0);
        // A cancelled order saved for later print gets status 0, so no waybill number is issued.
        assertEquals(0, again.await().getBody().getData().get(0).getStatus());
    }
}
