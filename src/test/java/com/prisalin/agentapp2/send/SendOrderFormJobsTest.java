/*
 * Runs the send-order flow end to end under Robolectric, through SendOrdersNetManager and
 * ReceiverNetManager and the screens that show their answers: ReceiverListActivity,
 * ReceiverNoSendAdapter and MyAddressBookActivity. Each test starts from a gateway that was reset
 * and logged in by logIn. It drives requests through a Recorder and blocks on Recorder.await, so
 * the calls inside a test run one after another. The order, items and addressBook helpers each
 * wrap one request and return only the body, so a test reads as a sequence of store actions. The
 * tests rely on the address book the gateway starts with: one sender with id 1 and one receiver of
 * this store.
 */
package com.prisalin.agentapp2.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ReceiverNoSendAdapter;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.receiver.activity.ReceiverListActivity;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListUpdateRes;
import com.prisalin.agentapp2.function.receiver.net.RefuseReceiverSmsRes;
import com.prisalin.agentapp2.function.receiver.net.manager.ReceiverNetManager;
import com.prisalin.agentapp2.function.sendorders.activity.MyAddressBookActivity;
import com.prisalin.agentapp2.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp2.function.sendorders.net.AddressBookQueryRes;
import com.prisalin.agentapp2.function.sendorders.net.AddressRes;
import com.prisalin.agentapp2.function.sendorders.net.manager.SendOrdersNetManager;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The send-order form with the store's address book and its list of sent items,
 * through SendOrdersNetManager and ReceiverNetManager against the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SendOrderFormJobsTest {

    /** Made as an anonymous subclass, whose type arguments tell the network layer the answer's class. */
    private abstract static class Recorder<Req, Res> extends ResponseCallback2<Req, Res> {
        /**
         * Set to "true", "false" or "error" by whichever callback answers, and null until then;
         * await polls it from the test thread, hence volatile.
         */
        volatile String via;
        /**
         * Stays null when onErrorMsg fires, so await then returns null and a helper that calls
         * getBody on it fails at once.
         */
        volatile Res response;

        Recorder() {
            // The ResponseCallback2 constructor takes a Context; Robolectric's application serves
            // for every request.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onTrueMsg(Req request, Res res) {
            // The response is written before via, so once await sees via set, the volatile write
            // of response is already visible.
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
         * Waits through StandInGateway.await until any callback has set via, then hands back the
         * response, which is null on the error path.
         */
        Res await() throws InterruptedException {
            StandInGateway.await("answer", () -> via != null);
            return response;
        }
    }

    @Before
    public void logIn() throws Exception {
        // Clears app state left by an earlier test before the gateway starts, so login begins from
        // nothing; the order reset, start, login is needed because login talks to the started
        // gateway.
        AppState.reset();
        StandInGateway.start();
        // Logs in as the store owner whose address book and send lists every test below reads and
        // changes.
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void stop() {
        // Stops the gateway after each test, so the next test's start brings back the starting
        // data.
        StandInGateway.stop();
    }

    /**
     * Places one send order from the book's sender id to its receiver id; the ids are passed as
     * strings, and all other order fields stay fixed.
     */
    private static AddressRes.Response order(int senderId, int receiverId) throws InterruptedException {
        Recorder<Object, AddressRes> sent = new Recorder<Object, AddressRes>() { };
        SendOrdersNetManager.sendOrderRequest(sent, "Chen Yu", "", "express_yuantong", "12", String.valueOf(senderId),
                String.valueOf(receiverId), false, "衣服", "1.5", "");
        return sent.await().getBody();
    }

    /**
     * Reads the first page of up to 50 rows of the receiver list in the given state, which is more
     * than any test here creates.
     */
    private static List<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> items(String state) throws InterruptedException {
        Recorder<Object, ReceiverListRes> list = new Recorder<Object, ReceiverListRes>() { };
        ReceiverNetManager.fetchReceiverListRequest(list, state, 1, 50);
        return list.await().getBody().getData().getRows();
    }

    /**
     * Type 1 is read as the receiver book and type 0 as the sender book, matching the type strings
     * "1" and "0" passed to addAddressRequest.
     */
    private static List<AddressBookQueryRes.Response.DataBean.RowsBean> addressBook(int type) throws InterruptedException {
        Recorder<Object, AddressBookQueryRes> query = new Recorder<Object, AddressBookQueryRes>() { };
        SendOrdersNetManager.queryAddressBookRequest(query, type, 1, 50);
        return query.await().getBody().getData().getRows();
    }

    @Test
    public void orderFromTheAddressBookIsAmongTheItemsNotYetSent() throws Exception {
        AddressInfo receiver = new AddressInfo();
        receiver.setName("Zhao Lei");
        receiver.setPhone("13700000003");
        receiver.setProvinceCode("110000");
        receiver.setCityCode("110100");
        receiver.setCountyCode("110101");
        receiver.setDetailAddress("5 Palace Road");
        Recorder<Object, AddressRes> add = new Recorder<Object, AddressRes>() { };
        // Type "1" files the new address among receivers, the book that addressBook(1) reads back.
        SendOrdersNetManager.addAddressRequest(add, "A1001", "1", receiver);
        assertTrue(add.await().getBody().isResult());
        // Takes the last row of the receiver book as the one just added, so the book is expected
        // to append new entries.
        AddressBookQueryRes.Response.DataBean.RowsBean added = addressBook(1).get(addressBook(1).size() - 1);
        assertEquals("Zhao Lei", added.getName());

        assertTrue(order(1, added.getId()).isResult());
        List<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> waiting = items(ReceiverNetManager.RECEIVER_LIST_TYPE_NOT_SENDED);
        // With only this order placed, the not-sent list has exactly one row, so index 0 is the
        // new order.
        assertEquals("Zhao Lei", waiting.get(0).getReceiverName());
        assertEquals("Chen Yu", waiting.get(0).getSenderName());
    }

    @Test
    public void itemHandedToTheCourierOrRefusedMovesList() throws Exception {
        // Two identical orders give two not-sent rows: the first is handed to the courier and the
        // second is refused.
        assertTrue(order(1, 2).isResult());
        assertTrue(order(1, 2).isResult());
        List<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> waiting = items(ReceiverNetManager.RECEIVER_LIST_TYPE_NOT_SENDED);
        String sent = waiting.get(0).getOrderNo();
        String refused = waiting.get(1).getOrderNo();

        Recorder<Object, ReceiverListUpdateRes> update = new Recorder<Object, ReceiverListUpdateRes>() { };
        ReceiverNetManager.updateReceiverTypeRequest(update, ReceiverNetManager.RECEIVER_LIST_TYPE_SENDED, sent, "YT123456789", "express_yuantong");
        assertTrue(update.await().getBody().isResult());
        Recorder<Object, RefuseReceiverSmsRes> reject = new Recorder<Object, RefuseReceiverSmsRes>() { };
        ReceiverNetManager.sendRejectSmsRequest(reject, refused, "express_yuantong", "13700000002");
        assertTrue(reject.await().getBody().isResult());

        // Both rows must have left the not-sent list, one for the sent list and one for the
        // refused list.
        assertTrue(items(ReceiverNetManager.RECEIVER_LIST_TYPE_NOT_SENDED).isEmpty());
        assertEquals("YT123456789", items(ReceiverNetManager.RECEIVER_LIST_TYPE_SENDED).get(0).getShipmentId());
        // A refused row carries "1" in its reject-SMS field once the refusal SMS request has
        // succeeded.
        assertEquals("1", items(ReceiverNetManager.RECEIVER_LIST_TYPE_REJECT).get(0).getRejectSms());
    }

    @Test
    public void orderNeedsASenderAndAReceiverOfTheBook() throws Exception {
        // With ids 2 and 1 the order names the book's receiver as sender, so the gateway refuses
        // it with its sender-address message.
        AddressRes.Response swapped = order(2, 1);
        assertFalse(swapped.isResult());
        assertEquals("请选择寄件人地址", swapped.getMessage());
        assertFalse(order(3, 2).isResult()); // another store's address
        // Neither refused order may leave a row behind in the not-sent list.
        assertTrue(items(ReceiverNetManager.RECEIVER_LIST_TYPE_NOT_SENDED).isEmpty());
    }

    @Test
    public void addressWithoutPhoneOrUnknownItemIsRefused() throws Exception {
        // The address lacks a phone and the area codes that the accepted receiver above carries.
        AddressInfo noPhone = new AddressInfo();
        noPhone.setName("Zhao Lei");
        noPhone.setDetailAddress("5 Palace Road");
        Recorder<Object, AddressRes> add = new Recorder<Object, AddressRes>() { };
        SendOrdersNetManager.addAddressRequest(add, "A1001", "1", noPhone);
        assertFalse(add.await().getBody().isResult());
        // The refused add leaves the receiver book with only its starting entry.
        assertEquals(1, addressBook(1).size());

        Recorder<Object, ReceiverListUpdateRes> update = new Recorder<Object, ReceiverListUpdateRes>() { };
        // An order number the gateway does not hold cannot change state.
        ReceiverNetManager.updateReceiverTypeRequest(update, ReceiverNetManager.RECEIVER_LIST_TYPE_SENDED, "NO-SUCH", "", "");
        assertFalse(update.await().getBody().isResult());
    }

    @Test
    public void refusedItemIsCountedOnTheReceiverListsRefusedTab() throws Exception {
        assertTrue(order(1, 2).isResult());
        String refused = items(ReceiverNetManager.RECEIVER_LIST_TYPE_NOT_SENDED).get(0).getOrderNo();
        Recorder<Object, RefuseReceiverSmsRes> reject = new Recorder<Object, RefuseReceiverSmsRes>() { };
        ReceiverNetManager.sendRejectSmsRequest(reject, refused, "express_yuantong", "13700000002");
        assertTrue(reject.await().getBody().isResult());

        // setup runs create, start and resume, so the screen issues its list requests as it would
        // on open.
        ReceiverListActivity screen = Robolectric.buildActivity(ReceiverListActivity.class).setup().get();
        TextView refusedTab = screen.findViewById(R.id.tv_refuse);
        // Clicking the refused tab selects it; the tab's count text comes from the gateway's
        // answer.
        refusedTab.performClick();
        // Waits for the count "(1)" in the tab text, which covers the single refused order.
        StandInGateway.await("refused count", () -> refusedTab.getText().toString().contains("(1)"));
        assertTrue(refusedTab.isSelected());
        assertFalse(screen.<TextView>findViewById(R.id.tv_no_send).isSelected());
    }

    @Test
    public void twoItemsHandedOverOneAfterTheOtherBothLeaveTheList() throws Exception {
        assertTrue(order(1, 2).isResult());
        assertTrue(order(1, 2).isResult());
        // the tabs of a screen that another case left open are kept until that screen is destroyed
        ReceiverListActivity.FragmentFactory.fragmentCache.clear();
        ReceiverListActivity screen = Robolectric.buildActivity(ReceiverListActivity.class).setup().get();
        // The list view may not exist until its tab fragment is made; the count of 3 is the two
        // orders plus one header or footer view counted by HeaderViewListAdapter.
        StandInGateway.await("items not yet sent", () -> screen.findViewById(R.id.lv_no_send_receiver) != null
                && screen.<ListView>findViewById(R.id.lv_no_send_receiver).getAdapter().getCount() == 3);
        ListView list = screen.findViewById(R.id.lv_no_send_receiver);
        // Unwraps the header adapter to reach the one that holds only order rows, whose count can
        // reach zero.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // the second item is tapped before the answer for the first has come back
        rows.getView(0, null, list).findViewById(R.id.iv_send_true).performClick();
        // Row index 1 is taken while row 0 is still in the adapter, so both views belong to the
        // two separate orders.
        rows.getView(1, null, list).findViewById(R.id.iv_send_true).performClick();
        // Passes only when both taps led to removal, not just the one whose answer came back
        // first.
        StandInGateway.await("both handed over", () -> rows.getCount() == 0);
        assertTrue(items(ReceiverNetManager.RECEIVER_LIST_TYPE_NOT_SENDED).isEmpty());
    }

    @Test
    public void twoRowsOfTheNotSentAdapterHandedOverBeforeTheFirstReplyBothLeave() throws Exception {
        assertTrue(order(1, 2).isResult());
        assertTrue(order(1, 2).isResult());
        // A bare Activity gives the adapter and the ListView a context without loading any app
        // screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReceiverNoSendAdapter rows = new ReceiverNoSendAdapter(host);
        // The adapter is given its own ArrayList holding the two not-sent rows read from the
        // gateway.
        rows.setItems(new ArrayList<>(items(ReceiverNetManager.RECEIVER_LIST_TYPE_NOT_SENDED)));
        ListView list = new ListView(host);
        list.setAdapter(rows);
        // the second row is tapped before the answer for the first has come back
        rows.getView(0, null, list).findViewById(R.id.iv_send_true).performClick();
        rows.getView(1, null, list).findViewById(R.id.iv_send_true).performClick();
        // The adapter must drop both rows once both answers are in.
        StandInGateway.await("both rows gone", () -> rows.getCount() == 0);
        assertTrue(items(ReceiverNetManager.RECEIVER_LIST_TYPE_NOT_SENDED).isEmpty());
    }

    @Test
    public void addressAddedAfterTheBookIsRecreatedShowsInItsList() throws Exception {
        // recreate tears the screen down and builds a new instance, and controller.get then
        // returns that new instance.
        ActivityController<MyAddressBookActivity> controller = Robolectric.buildActivity(MyAddressBookActivity.class).setup();
        controller.recreate();
        MyAddressBookActivity book = controller.get();
        ListView senders = book.findViewById(R.id.lv_address);
        int before = addressBook(0).size();
        // The footer views are subtracted so the count is sender rows only; waiting for the
        // gateway's count ensures the first load has finished.
        StandInGateway.await("the senders", () -> senders.getCount() - senders.getFooterViewsCount() == before);

        AddressInfo sender = new AddressInfo();
        sender.setName("Wang Fang");
        sender.setPhone("13700000004");
        sender.setDetailAddress("9 River Road");
        Recorder<Object, AddressRes> add = new Recorder<Object, AddressRes>() { };
        // Type "0" adds a sender, the list this screen shows.
        SendOrdersNetManager.addAddressRequest(add, "A1001", "0", sender);
        assertTrue(add.await().getBody().isResult());
        // The view with id right starts another activity; the next line feeds back RESULT_OK as if
        // that activity had finished, after which the list should grow by one row.
        book.findViewById(R.id.right).performClick();
        shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivity(), Activity.RESULT_OK, null);
        StandInGateway.await("the added sender", () -> senders.getCount() - senders.getFooterViewsCount() == before + 1);
    }

    @Test
    public void pullAfterTheLastSenderWasDeletedElsewhereEmptiesTheBook() throws Exception {
        // The book opens with one sender, the starting entry with id 1.
        MyAddressBookActivity book = Robolectric.buildActivity(MyAddressBookActivity.class).setup().get();
        ListView senders = book.findViewById(R.id.lv_address);
        StandInGateway.await("the sender", () -> senders.getCount() - senders.getFooterViewsCount() == 1);
        Recorder<Object, AddressRes> delete = new Recorder<Object, AddressRes>() { };
        // Deletes that sender behind the screen, so only a new load can reveal the change.
        SendOrdersNetManager.deleteAddressRequest(delete, 1);
        assertTrue(delete.await().getBody().isResult());

        // the pull on the senders' list
        SwipeRefreshLayout pull = book.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout keeps the screen's listener in the private field mListener; it is
        // read by reflection so onRefresh can be fired as a pull would fire it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first, so the wait on !isRefreshing below passes only after the
        // screen's answer handler has cleared it.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        StandInGateway.await("the pull's answer", () -> !pull.isRefreshing());
        // After the pull no sender row remains, and the empty-page view is shown.
        assertEquals(0, senders.getCount() - senders.getFooterViewsCount());
        assertEquals(View.VISIBLE, book.findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void bookWithNoSenderShowsItsEmptyPage() throws Exception {
        // Removes the only sender before the screen opens, so its first load comes back empty.
        Recorder<Object, AddressRes> delete = new Recorder<Object, AddressRes>() { };
        SendOrdersNetManager.deleteAddressRequest(delete, 1);
        assertTrue(delete.await().getBody().isResult());
        assertTrue(addressBook(0).isEmpty());

        MyAddressBookActivity book = Robolectric.buildActivity(MyAddressBookActivity.class).setup().get();
        // Climbs the parents of the list view until the first LoadingLayout, the page that
        // switches between its loading, content and empty children.
        ViewParent page = book.findViewById(R.id.lv_address).getParent();
        while (!(page instanceof LoadingLayout)) {
            page = page.getParent();
        }
        LoadingLayout senders = (LoadingLayout) page;
        // the loading view (first child) gives way to the empty page (third) once the answer is in
        StandInGateway.await("the senders' empty page", () -> senders.getChildAt(2).getVisibility() == View.VISIBLE);
        // The loading child is left INVISIBLE, not GONE, once the empty page shows.
        assertEquals(View.INVISIBLE, senders.getChildAt(0).getVisibility());
    }
}
