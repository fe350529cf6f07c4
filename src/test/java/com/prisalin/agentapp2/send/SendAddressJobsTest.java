/*
 * Drives the send-order address flows, partly through presenters with recording views, partly
 * through the receiver form screen. The form side saves an address and splits pasted text. The
 * list side searches and deletes entries. Both presenters call the gateway asynchronously, so
 * results are read from the recording views after a StandInGateway.await. The area test opens the
 * receiver form from the send centre. It uses the picker's wheels, its area search and the
 * screen's 识别 button, and checks the concatenated area label each time.
 */
package com.prisalin.agentapp2.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AddressListModel;
import com.prisalin.agentapp2.AddressPickerDialog;
import com.prisalin.agentapp2.AddressListPresenter;
import com.prisalin.agentapp2.AddressListView;
import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.SenderAndReceiverInfoModel;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.SenderAndReceiverInfoPresenter;
import com.prisalin.agentapp2.SenderAndReceiverInfoView;
import com.prisalin.agentapp2.common.ui.widget.WheelView;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SenderAndReceiverInfoActivity;
import com.prisalin.agentapp2.function.takeexpress.net.QueryAddressByCustomerRes;
import com.prisalin.agentapp2.function.takeexpress.net.ResolveAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.ResolvePictureAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.SaveAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateAddressRes;
import com.prisalin.agentapp2.send.HotCityEditText;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Senders and receivers of the send-order screens through the app's presenters against the
 * gateway stand-in: the sender/receiver form saves and reads pasted text, the address list finds
 * and deletes an entry.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class SendAddressJobsTest {

    /** The form as a view: keeps what the presenter shows. */
    private static class Form implements SenderAndReceiverInfoView {
        /**
         * Both stay null until the presenter calls back, so null means no answer yet.
         */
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
        /**
         * An Integer rather than an int, so that a removed row at position 0 can be told apart
         * from no callback.
         */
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
    private ActivityController<HomeActivity> home;

    @Before
    public void logIn() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
        // The form presenter is given a SenderAndReceiverInfoPresenter as its model and the Form
        // as its view; the list presenter is wired the same way.
        formPresenter = new SenderAndReceiverInfoModel();
        formPresenter.setModel(new SenderAndReceiverInfoPresenter(RuntimeEnvironment.getApplication()));
        formPresenter.registerView(form);
        listPresenter = new AddressListPresenter();
        listPresenter.setModel(new AddressListModel(RuntimeEnvironment.getApplication()));
        listPresenter.registerView(addressList);
    }

    @After
    public void stop() {
        if (home != null) {
            // Only the area test opens the home screen, so home is null in the others.
            home.destroy();
        }
        StandInGateway.stop();
    }

    private QueryAddressByCustomerRes.Response.Data search(String text) throws InterruptedException {
        // Clearing the last result first keeps the wait from passing on an earlier search.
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
        // The saved phone comes back with its middle four digits masked.
        assertEquals("137****0003", form.saved.getMaskPhone());

        QueryAddressByCustomerRes.Response.Data found = search("Zhao");
        assertEquals(1, found.getTotal());
        // The one match is the entry just saved, compared by id.
        assertEquals(form.saved.getId(), found.getList().get(0).getId());

        // Row 0 is reported back through removeItem once the server deletes the id; the search
        // that follows finds no match.
        listPresenter.deleteAddress(0, form.saved.getId());
        StandInGateway.await("deleted row", () -> addressList.removed != null);
        assertEquals(0, search("Zhao").getTotal());
    }

    @Test
    public void pastedTextIsSplitAndTextWithoutAPhoneIsRefused() throws Exception {
        formPresenter.resolveAddress("张三 13700000003 北京市东城区5号");
        StandInGateway.await("resolved text", () -> form.resolved != null);
        // The pasted line is split at the phone number into name, phone and address.
        assertEquals("张三", form.resolved.getName());
        assertEquals("13700000003", form.resolved.getPhone());
        assertEquals("北京市东城区5号", form.resolved.getAddress());

        // Reset so the refusal check below sees only the new calls.
        form.resolved = null;
        formPresenter.resolveAddress("北京市东城区5号");
        // An empty name with no area codes is the second refused call.
        formPresenter.saveAddress(1, "", "13700000003", "5 Palace Road", "", "", "", "", "", "");
        // both are refused with a message and nothing reaches the form
        StandInGateway.await("two refusals", () -> ShadowToast.shownToastCount() >= 2);
        assertNull(form.resolved);
        assertNull(form.saved);
    }

    @Test
    public void theReceiversAreaIsPickedOnTheWheelsFoundByNameOrReadFromPastedText() throws Exception {
        // the receiver form as the send centre's order form opens it from its receiver row, with no address yet
        home = FromHome.login("13800000001", "Parcel#2024a");
        Activity centre = SendScreensTest.openFromGrid(home.get(), "寄件中心");
        SenderAndReceiverInfoActivity screen = (SenderAndReceiverInfoActivity) FromHome.tap(centre,
                centre.findViewById(R.id.tv_create_order_1_receiver_name)).get();
        TextView area = screen.findViewById(R.id.tv_sender_and_receiver_info_address_1);
        area.performClick();
        StandInGateway.await("picker", () -> screen.getSupportFragmentManager().findFragmentByTag(AddressPickerDialog.class.getName()) != null);
        AddressPickerDialog picker = (AddressPickerDialog) screen.getSupportFragmentManager().findFragmentByTag(AddressPickerDialog.class.getName());
        // the first province and its first city; the counties end with "no county", which is chosen
        WheelView counties = picker.getView().findViewById(R.id.wv_address_area);
        // The county wheel's adapter is filled after the picker opens, so the wait is for the
        // three entries of the first city.
        StandInGateway.await("counties", () -> counties.getViewAdapter() != null && counties.getViewAdapter().getItemsCount() == 3);
        // turned to a county and back
        counties.setCurrentItem(1);
        // Index 2 is the last of the three entries, so the area label holds province and city
        // only: Shanghai twice, with no county.
        counties.setCurrentItem(2);
        picker.getView().findViewById(R.id.tv_return).performClick();
        assertEquals("ShanghaiShanghai", area.getText().toString());

        area.performClick();
        // Waits for a new picker fragment rather than the one already closed.
        StandInGateway.await("second picker", () -> screen.getSupportFragmentManager().findFragmentByTag(AddressPickerDialog.class.getName()) != picker);
        HotCityEditText search = screen.getSupportFragmentManager().findFragmentByTag(AddressPickerDialog.class.getName())
                .getView().findViewById(R.id.et_message);
        search.setText("chang");
        StandInGateway.await("found areas", () -> search.addressPopup != null && search.addressPopup.isShowing());
        RecyclerView found = search.addressPopup.getContentView().findViewById(R.id.recycler_view);
        // The popup's list is measured and laid out by hand at 1080 by 800 so that it creates its
        // rows.
        found.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 1080, 800);
        // only Changning holds the text (not Xuhui, nor Beijing's Chaoyang)
        assertEquals(1, found.getChildCount());
        assertEquals("Shanghai-Shanghai-Changning", ((TextView) found.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        found.getChildAt(0).performClick();
        // contentEquals compares the CharSequence from getText without converting it to a String.
        StandInGateway.await("found area", () -> "ShanghaiShanghaiChangning".contentEquals(area.getText()));

        // 识别 reads pasted text into the name, phone, the area that the dictionary holds and the rest
        ((TextView) screen.findViewById(R.id.edt_input_info)).setText("张伟 13911112222 Shanghai Xuhui 12 Park Road");
        screen.findViewById(R.id.tv_input_info_distinguish).performClick();
        StandInGateway.await("read area", () -> "ShanghaiShanghaiXuhui".contentEquals(area.getText()));
        // What follows the area in the pasted text goes to the detailed address field.
        assertEquals("12 Park Road", ((TextView) screen.findViewById(R.id.edt_sender_and_receiver_info_address_2)).getText().toString());
    }
}
