package com.prisalin.agentapp2.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prisalin.agentapp2.AddressListModel;
import com.prisalin.agentapp2.AddressListPresenter;
import com.prisalin.agentapp2.AddressListView;
import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.SenderAndReceiverInfoModel;
import com.prisalin.agentapp2.SenderAndReceiverInfoPresenter;
import com.prisalin.agentapp2.SenderAndReceiverInfoView;
import com.prisalin.agentapp2.function.takeexpress.net.QueryAddressByCustomerRes;
import com.prisalin.agentapp2.function.takeexpress.net.ResolveAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.ResolvePictureAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.SaveAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateAddressRes;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Senders and receivers of the send-order screens (J73) through the app's presenters against the
 * gateway stand-in: the sender/receiver form saves and reads pasted text, the address list finds
 * and deletes an entry.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SendAddressJobsTest {

    /** The form as a view: keeps what the presenter shows. */
    private static class Form implements SenderAndReceiverInfoView {
        SaveAddressRes.Response.Data saved;
        ResolveAddressRes.Response.Data resolved;

        @Override
        public void onResolvePictureAddress(ResolvePictureAddressRes.Response.Data data) {
        }

        @Override
        public void onResolveAddress(ResolveAddressRes.Response.Data data) {
            resolved = data;
        }

        @Override
        public void onSaveAddress(SaveAddressRes.Response.Data data) {
            saved = data;
        }

        @Override
        public void onUpdateAddress(UpdateAddressRes.Response.Data data) {
        }

        @Override
        public void clearPictureFiles() {
        }
    }

    /** The address list as a view. */
    private static class AddressList implements AddressListView {
        QueryAddressByCustomerRes.Response.Data shown;
        Integer removed;

        @Override
        public void showAddresses(QueryAddressByCustomerRes.Response.Data data) {
            shown = data;
        }

        @Override
        public void removeItem(int position) {
            removed = position;
        }
    }

    private final Form form = new Form();
    private final AddressList addressList = new AddressList();
    private SenderAndReceiverInfoModel formPresenter;
    private AddressListPresenter listPresenter;

    @Before
    public void logIn() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
        formPresenter = new SenderAndReceiverInfoModel();
        formPresenter.setModel(new SenderAndReceiverInfoPresenter(RuntimeEnvironment.getApplication()));
        formPresenter.registerView(form);
        listPresenter = new AddressListPresenter();
        listPresenter.setModel(new AddressListModel(RuntimeEnvironment.getApplication()));
        listPresenter.registerView(addressList);
    }

    @After
    public void stop() {
        StandInGateway.stop();
    }

    private QueryAddressByCustomerRes.Response.Data search(String text) throws InterruptedException {
        addressList.shown = null;
        listPresenter.queryAddressList(1, text, 1, 20);
        StandInGateway.await("address list", () -> addressList.shown != null);
        return addressList.shown;
    }

    @Test
    public void receiverSavedOnTheFormIsFoundInTheListAndCanBeDeleted() throws Exception {
        formPresenter.saveAddress(1, "Zhao Lei", "13700000003", "5 Palace Road", "110000", "北京",
                "110100", "北京市", "110101", "东城区");
        StandInGateway.await("saved address", () -> form.saved != null);
        assertEquals("137****0003", form.saved.getMaskPhone());

        QueryAddressByCustomerRes.Response.Data found = search("Zhao");
        assertEquals(1, found.getTotal());
        assertEquals(form.saved.getId(), found.getList().get(0).getId());

        listPresenter.deleteAddress(0, form.saved.getId());
        StandInGateway.await("deleted row", () -> addressList.removed != null);
        assertEquals(0, search("Zhao").getTotal());
    }

    @Test
    public void pastedTextIsSplitAndTextWithoutAPhoneIsRefused() throws Exception {
        formPresenter.resolveAddress("张三 13700000003 北京市东城区5号");
        StandInGateway.await("resolved text", () -> form.resolved != null);
        assertEquals("张三", form.resolved.getName());
        assertEquals("13700000003", form.resolved.getPhone());
        assertEquals("北京市东城区5号", form.resolved.getAddress());

        form.resolved = null;
        formPresenter.resolveAddress("北京市东城区5号");
        formPresenter.saveAddress(1, "", "13700000003", "5 Palace Road", "", "", "", "", "", "");
        // both are refused with a message and nothing reaches the form
        StandInGateway.await("two refusals", () -> ShadowToast.shownToastCount() >= 2);
        assertNull(form.resolved);
        assertNull(form.saved);
    }
}
