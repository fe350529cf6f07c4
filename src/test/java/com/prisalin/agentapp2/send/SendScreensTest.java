package com.prisalin.agentapp2.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AddressPickerDialog;
import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.PrinterSdk;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.common.ui.widget.WheelView;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.mine.activity.CameraActivity;
import com.prisalin.agentapp2.function.push.GeTuiOneActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.OrderDetailActivity;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.agentapp2.function.takeexpress.net.SetOrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.ChangeAddressActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.CheckIdentificationActivity;
import com.prisalin.agentapp2.send.agreement.AgreementCustomerActivity;
import com.prisalin.agentapp2.send.increment.IncrementActivity;
import com.prisalin.loginmodule.StandInGateway;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * The send and pick-up screens reached as the store owner reaches them: the home grid's 寄件中心,
 * the 寄件 tab's rows and the push that opens the pick-up list.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class SendScreensTest {

    /**
     * The logged-in home screen's controller. logIn creates it for every test and stop destroys
     * it, so any helper that reads home.get() depends on logIn having run first.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void logIn() throws Exception {
        AppState.reset();
        StandInGateway.start();
        home = FromHome.login("13800000001", "Parcel#2024a");
    }

    /**
     * Teardown runs in reverse. The printer manager is reached through a shared instance that the
     * next test also uses, so it is disconnected first; then the home activity is destroyed and
     * the gateway stopped.
     */
    @After
    public void stop() {
        PrinterManager2.getInstance().disconnect();
        home.destroy();
        StandInGateway.stop();
    }

    /** The shown view (no gone ancestor) that reads the text, or null. */
    static TextView shownText(View view, String text) {
        // Any view that is not VISIBLE ends the search down that branch, INVISIBLE as well as
        // GONE, so text under a hidden ancestor is never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters of the shown CharSequence, so styled text still
        // matches a plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Children are searched depth-first in index order and the first hit wins. When two shown
        // views carry the same text, the one earlier in the tree is returned.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = shownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the home grid's item of that word and opens the screen it starts. */
    static Activity openFromGrid(Activity home, String word) throws Exception {
        return gridScreen(home, word).get();
    }

    /** The screen the home grid's item of that word starts, with its controller. */
    static ActivityController<? extends Activity> gridScreen(Activity home, String word) throws Exception {
        // The word is looked up anywhere in the decor view, so either only the grid shows it or
        // the grid's copy comes first in the tree.
        TextView item = shownText(home.getWindow().getDecorView(), word);
        assertNotNull(word, item);
        View cell = item;
        // Climbs from the label to the enclosing view whose id is R.id.root, which is the grid
        // cell that takes the tap. The label must sit inside such a view.
        while (cell.getId() != R.id.root) {
            cell = (View) cell.getParent();
        }
        // FromHome.tap returns the controller of the screen the tap started. openFromGrid unwraps
        // it with get(); gridScreen hands it on whole so that a test can recreate the screen.
        return FromHome.tap(home, cell);
    }

    /**
     * Opens the send centre from the grid, checks that every entry word and the order form's
     * sender field are on the same page, then follows the agreement-customer entry.
     */
    @Test
    public void sendCentreShowsEachEntryWithItsWordAndTheOrderForm() throws Exception {
        Activity centre = openFromGrid(home.get(), "寄件中心");
        assertTrue(centre instanceof SendCenterActivity);
        View page = centre.getWindow().getDecorView();
        // Each word is passed as the assertion message, so a failure names the entry that is
        // missing or hidden.
        for (String word : new String[]{"一对多寄件", "寄件账单", "协议客户", "单号来源", "面单打印内容", "寄件码", "扫码寄件"}) {
            assertNotNull(word, shownText(page, word));
        }
        assertNotNull(centre.findViewById(R.id.tv_create_order_1_sender_name));
        Activity agreement = FromHome.tap(centre, shownText(page, "协议客户")).get();
        assertTrue(agreement instanceof AgreementCustomerActivity);
    }

    /**
     * The landing activity is built with pushType "2" and is expected to forward to the pick-up
     * list rather than show the list itself.
     */
    @Test
    public void pushOfOrdersToCollectOpensThePickupListOnItsTab() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), GeTuiOneActivity.class).putExtra("pushType", "2");
        Activity landing = Robolectric.buildActivity(GeTuiOneActivity.class, push).setup().get();
        // The forward may be started from the landing activity or through the application context,
        // and the second lookup covers the latter. If both are empty, next stays null and the test
        // fails on getComponent.
        Intent next = Shadows.shadowOf(landing).getNextStartedActivity();
        if (next == null) {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The list is built from the forwarded intent, so whatever extras the landing screen put
        // on it reach the list.
        Activity list = Robolectric.buildActivity(SendListActivity.class, next).setup().get();
        assertEquals(SendListActivity.class.getName(), next.getComponent().getClassName());
        // Idling runs the work the list posted to the main thread during setup. The selected-tab
        // check below depends on that work having run.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.findViewById(R.id.tv_wait_collect).isSelected());
        assertNotNull(list.findViewById(R.id.lv_wait_collect));
    }

    /** The row of the list (the 寄件 tab's page) that shows the text, once the list has loaded. */
    private static View row(Activity home, int list, String text) throws Exception {
        // A one-slot array lets the lambda, which can only capture effectively final locals, hand
        // the matched row out.
        View[] found = new View[1];
        // The condition handed to await returns false while the list is absent or has no matching
        // row. On a match it stores the row and returns true.
        StandInGateway.await(text, () -> {
            ListView rows = home.findViewById(list);
            // rows is looked up again on every check because the list may not exist yet. Footer
            // views are subtracted from the adapter count so only order rows are built, each as a
            // fresh view with a null convertView.
            for (int i = 0; rows != null && i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
                View one = rows.getAdapter().getView(i, null, rows);
                if (shownText(one, text) != null) {
                    found[0] = one;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Follows a waiting order end to end. The completed page is checked for a reprint entry, the
     * waiting row's detail is filled in and confirmed, the printer screen prints the label, and
     * the collected detail reprints the same waybill.
     */
    @Test
    public void orderToCollectIsWeighedFromItsRowThenGoesToPrinting() throws Exception {
        home.get().findViewById(R.id.rb_jijian).performClick();
        home.get().findViewById(R.id.tv_has_complete).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The completed tab's row for that waybill must show 补打 before the test turns to the
        // waiting tab.
        assertNotNull(shownText(row(home.get(), R.id.lv_has_complete, "YT9000000004"), "补打"));

        home.get().findViewById(R.id.tv_wait_collect).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View waiting = row(home.get(), R.id.lv_wait_collect, "订单号：D202612160003");
        assertNotNull(shownText(waiting, "拨打电话"));
        Activity detail = FromHome.tap(home.get(), waiting.findViewById(R.id.iv_shoujian)).get();
        assertTrue(detail instanceof OrderDetailActivity);
        TextView number = detail.findViewById(R.id.order_number);
        // The detail's fields fill in from gateway answers, so each one is awaited by its content
        // before the next step reads it.
        StandInGateway.await("detail", () -> "D202612160003".contentEquals(number.getText()));
        TextView packing = detail.findViewById(R.id.tv_send_type);
        StandInGateway.await("packing", () -> "无包装".contentEquals(packing.getText()));
        // the item type and the pick-up day come with later answers; 打单 checks them before it sends
        TextView itemType = detail.findViewById(R.id.tv_item_type);
        TextView day = detail.findViewById(R.id.tv_pre_day);
        StandInGateway.await("item type and day", () -> itemType.getText().length() > 0 && day.getText().length() > 0);
        // Weight 2.5 and price 16 are typed before btn_ensure. The weight comes back as the
        // started intent's "weight" extra and as the label line ending in " 2.5KG".
        StandInGateway.type(detail, R.id.et_order_weight, "2.5");
        StandInGateway.type(detail, R.id.et_order_price, "16");
        detail.findViewById(R.id.btn_ensure).performClick();
        Intent[] printing = new Intent[1];
        // The assignment inside the condition keeps the intent. getNextStartedActivity removes
        // what it returns from Robolectric's queue, so the intent must be stored on the first read
        // that is not null.
        StandInGateway.await("printing", () -> (printing[0] = Shadows.shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(PrinterSettingActivity.class.getName(), printing[0].getComponent().getClassName());
        assertEquals("2.5", printing[0].getStringExtra("weight"));

        // once the printer picked there connects, the order's waybill prints and the order is collected
        PrinterSdk.reset();
        // The page record was reset just above, so the counts of 1 and then 2 below are this
        // order's label and its reprint. The setting screen is set up with the captured printing
        // intent before the printer connects.
        Robolectric.buildActivity(PrinterSettingActivity.class, printing[0]).setup();
        PrinterManager2.getInstance().connect("HM-A300", "00:11:22:33:44:55", null);
        StandInGateway.await("label", () -> PrinterSdk.printedPages().size() == 1);
        // Keeps the label's first line that starts with BARCODE, whole. get() throws if there is
        // no such line, which fails the test.
        String waybill = PrinterSdk.printedPages().get(0).stream().filter(line -> line.startsWith("BARCODE")).findFirst().get();
        // Lines are matched by their ending, so the weight and goods type are checked whatever
        // prefix each line carries.
        assertTrue(PrinterSdk.printedPages().get(0).stream().anyMatch(line -> line.endsWith(" 2.5KG")));
        assertTrue(PrinterSdk.printedPages().get(0).stream().anyMatch(line -> line.endsWith(" 商品信息:" + itemType.getText())));
        // the row's detail now shows the order collected with that waybill; its 补打 prints the same waybill again
        Activity collected = FromHome.tap(home.get(), waiting.findViewById(R.id.iv_shoujian)).get();
        TextView reprint = collected.findViewById(R.id.btn_ensure);
        StandInGateway.await("collected", () -> "补打面单".contentEquals(reprint.getText()));
        // The collected detail's waybill number must be the trailing field of that BARCODE line,
        // which ties the printed label to the collected order.
        assertTrue(waybill.endsWith(" " + ((TextView) collected.findViewById(R.id.tv_waybill_number)).getText()));
        // Only the intent of the screen the reprint starts is read. Its printTag must be 2;
        // getIntExtra yields 0 when the extra is absent.
        Intent again = FromHome.tap(collected, reprint).getIntent();
        assertEquals(2, again.getIntExtra("printTag", 0));
        StandInGateway.await("label again", () -> PrinterSdk.printedPages().size() == 2);
        // The second page's BARCODE line must equal the first one exactly, so the reprint carries
        // the same waybill.
        assertEquals(waybill, PrinterSdk.printedPages().get(1).stream().filter(line -> line.startsWith("BARCODE")).findFirst().get());
    }

    /**
     * Scans a self-send order on home, picks a goods type and saves it, and checks that later
     * scans show the stored type. It then prints the order and asks the gateway for the customer's
     * orders, expecting one order with the last type picked.
     */
    @Test
    public void selfSendOrderScannedOnHomeIsSavedWithTheTypePickedThenPrintedAsThatOneOrder() throws Exception {
        Activity detail = selfSendDetail(home.get());
        // For a scanned self-send order, the field that showed the packing word on the collect
        // order reads 自寄码.
        assertEquals("自寄码", ((TextView) detail.findViewById(R.id.tv_send_type)).getText().toString());
        // the pick is saved on the order at once; 保存订单 places it
        pickItemType(detail, "食品");
        // The wait below ends only when the latest dialog contains the saved-to-unprinted message,
        // so an earlier dialog cannot satisfy it.
        detail.findViewById(R.id.btn_first_save_and_last_print).performClick();
        StandInGateway.await("placed", () -> ShadowDialog.getLatestDialog() != null
                && shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "订单已保存到未打印列表") != null);
        // scanned again, the placed order shows what is saved on it, and a pick there is what the next scan shows
        Activity saved = selfSendDetail(home.get());
        StandInGateway.await("saved type", () -> "食品".contentEquals(((TextView) saved.findViewById(R.id.tv_item_type)).getText()));
        pickItemType(saved, "文件");
        Activity again = selfSendDetail(home.get());
        StandInGateway.await("type again", () -> "文件".contentEquals(((TextView) again.findViewById(R.id.tv_item_type)).getText()));
        // 立即打印 prints that same order
        PrinterSdk.reset();
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();
        PrinterManager2.getInstance().connect("HM-A300", "00:11:22:33:44:55", null);
        // (the store's waybill account, bound as 单号来源 binds it, gives the waybill numbers)
        boolean[] bound = {false};
        // bound is set only in onTrueMsg, so a bind that fails leaves it false and the wait below
        // does not end with it true.
        TakeExpressManager.setOrderSource(new ResponseCallback2<Object, SetOrderSourceRes>() {
            @Override
            public void onTrueMsg(Object req, SetOrderSourceRes res) {
                bound[0] = true;
            }
        }, "Vip#2024", "1", "vip-a1001");
        // Both conditions are joined, so the print tap comes only after the account is bound and
        // the printer reports connected.
        StandInGateway.await("printer and waybill account", () -> bound[0] && PrinterManager2.getInstance().isConnected());
        again.findViewById(R.id.btn_ensure).performClick();
        StandInGateway.await("label", () -> PrinterSdk.printedPages().size() == 1);
        // The goods line is matched whole, including the prefix before the goods text, not only by
        // its ending.
        assertTrue(PrinterSdk.printedPages().get(0).contains("TEXT 1 0 0 800 商品信息:文件"));
        GetTakeExpressListRes[] sent = new GetTakeExpressListRes[1];
        // The customer's orders are fetched straight from the manager, and the response is kept in
        // a one-slot array for the wait.
        TakeExpressManager.getListByPhone(new ResponseCallback2<GetTakeExpressListReq, GetTakeExpressListRes>() {
            @Override
            public void onTrueMsg(GetTakeExpressListReq req, GetTakeExpressListRes res) {
                sent[0] = res;
            }
        }, "13912340021", "1", "10", 0, "", "");
        StandInGateway.await("orders", () -> sent[0] != null);
        GetTakeExpressListRes.Response.ListBean order = sent[0].getBody().getData().getList().get(0);
        // Exactly one order for the customer shows that the repeated scans and saves reused the
        // same order rather than placing new ones.
        assertEquals(1, sent[0].getBody().getData().getList().size());
        // Joining the id, collect state and item remark with spaces checks all three in one
        // assertion. The remark must be the type picked last.
        assertEquals("SS202612170001 2 文件", order.getOrderId() + " " + order.getCollectState() + " " + order.getItemRemark());
    }

    /** Picks the goods type by its word in the type dialog; the detail saves it on the order at once. */
    private static void pickItemType(Activity detail, String word) throws Exception {
        // Toasts are reset first, so a success toast from an earlier pick cannot end the wait at
        // the end of this helper.
        ShadowToast.reset();
        TextView itemType = detail.findViewById(R.id.tv_item_type);
        itemType.performClick();
        // The type dialog is a fragment, and its transaction commits through the main looper.
        // Idling commits it before it is looked up by its class-name tag.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View types = ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentByTag(com.prisalin.agentapp2.OrderTypeSelectorDialog.class.getName()).getView();
        // shownText returns null when the word is not offered, and the click then throws, which
        // fails the calling test.
        shownText(types, word).performClick();
        types.findViewById(R.id.btn_sure).performClick();
        // The field shows the pick at once, before the save's answer arrives.
        assertEquals(word, itemType.getText().toString());
        StandInGateway.await("saved", () -> "用户物品类型修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The detail of the customer's self-send order whose code the home screen's scanner reads. */
    private static Activity selfSendDetail(HomeActivity screen) throws Exception {
        EditText search = screen.findViewById(R.id.et_scan);
        long now = SystemClock.uptimeMillis();
        // A down and an up touch, two pixels inside the field's right edge, start the scanner. Its
        // intent is read right after.
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, search.getWidth() - 2, 10, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, search.getWidth() - 2, 10, 0));
        Intent scan = Shadows.shadowOf(screen).getNextStartedActivity();
        // The scan result is delivered by hand with the request code and extra the home screen
        // reads. The helper itself never inspects the scanned string.
        Shadows.shadowOf(screen).receiveResult(scan, 3549, new Intent().putExtra("key_scan_value", "ZJ202612170001marketSend1"));
        // FromHome.open builds the screen home started after the result. The wait that follows
        // makes sure the order number has come back.
        Activity detail = FromHome.open(screen).get();
        TextView number = detail.findViewById(R.id.order_number);
        StandInGateway.await("detail", () -> "SS202612170001".contentEquals(number.getText()));
        return detail;
    }

    /**
     * Opens the inspection-photo screen from a self-send detail and checks that submitting without
     * a photo is refused. It then feeds a photo through the camera's output URI and checks that
     * the photo uploads.
     */
    @Test
    public void inspectionPhotoTakenForASelfSendOrderIsUploadedToIt() throws Exception {
        Activity detail = selfSendDetail(home.get());
        Activity check = FromHome.tap(detail, detail.findViewById(R.id.tv_add_pic)).get();
        assertTrue(check instanceof SendCheckInsightActivity);
        // Submitting with no photo only shows the prompt. This tap also starts the two-second
        // window that the later submit has to clear.
        check.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择一张图片", ShadowToast.getTextOfLatestToast());

        // the add row opens the camera, which leaves its photo where the screen asked
        androidx.recyclerview.widget.RecyclerView pics = check.findViewById(R.id.rv_pics);
        // Measuring and laying out make the RecyclerView create its item views; without that,
        // findViewHolderForAdapterPosition returns null. Position 0 is the add row.
        pics.measure(0, 0);
        pics.layout(0, 0, 1080, 400);
        pics.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent camera = Shadows.shadowOf(check).getNextStartedActivity();
        // No camera runs. The test writes a 40×40 JPEG to the EXTRA_OUTPUT URI the screen asked
        // for, then returns RESULT_OK with an empty intent, as a camera app does after writing to
        // that URI.
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = check.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Shadows.shadowOf(check).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // A count of two is the photo plus the add row.
        StandInGateway.await("photo", () -> pics.getAdapter().getItemCount() == 2);

        // a second tap within two seconds is not taken
        Thread.sleep(2500);
        // The 2500 ms pause before this tap clears the two-second window opened by the first
        // submit.
        check.findViewById(R.id.btn_submit).performClick();
        StandInGateway.await("uploaded", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful upload also sets RESULT_OK on this screen for the detail that opened it.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(check).getResultCode());
    }

    /** The screen the app started last, by an activity or by a route through the application. */
    private static Activity next(Activity from) {
        // Uses the same lookup order as the push test: the activity first, then the application.
        // The class found is loaded by name and set up with the started intent.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(screen, next).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that does not load becomes an AssertionError, so the test fails without
            // the helper declaring a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Opens 一对多寄件 from the send centre and checks the one-to-many screen's entries and the
     * placeholder word in its sender field.
     */
    @Test
    public void oneToManyOrderShowsItsSenderReceiverAndAddRows() throws Exception {
        Activity centre = openFromGrid(home.get(), "寄件中心");
        shownText(centre.getWindow().getDecorView(), "一对多寄件").performClick();
        // Idling runs anything the click posted before next reads the started intent.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Activity multi = next(centre);
        assertTrue(multi instanceof SendMultiActivity);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View page = multi.getWindow().getDecorView();
        for (String word : new String[]{"寄件人信息", "地址簿", "添加收件人", "智能识别"}) {
            assertNotNull(word, shownText(page, word));
        }
        // With no sender entered yet, the sender field reads 寄件人.
        assertEquals("寄件人", ((TextView) multi.findViewById(R.id.tv_create_order_1_sender_name)).getText().toString());
    }

    /**
     * Registers an agreement customer through the form, using the SMS code read back from the
     * gateway, then opens the list and finds the number masked.
     */
    @Test
    public void agreementCustomerRegisteredInTheFormIsListed() throws Exception {
        Activity centre = openFromGrid(home.get(), "寄件中心");
        Activity agreement = FromHome.tap(centre, shownText(centre.getWindow().getDecorView(), "协议客户")).get();
        StandInGateway.type(agreement, R.id.et_name, "Wu Fang");
        StandInGateway.type(agreement, R.id.et_phone, "13655550002");
        StandInGateway.type(agreement, R.id.et_password, "Agree#2024x");
        StandInGateway.type(agreement, R.id.et_confirm_password, "Agree#2024x");
        assertEquals("请输入验证码", ((TextView) agreement.findViewById(R.id.et_verify_code)).getHint().toString());
        agreement.findViewById(R.id.btn_send_code).performClick();
        // The code becomes available only after the send button asks for it, and the same lookup
        // then fills the code field.
        StandInGateway.await("sms code", () -> GatewayServer.lastSmsCode("13655550002") != null);
        StandInGateway.type(agreement, R.id.et_verify_code, GatewayServer.lastSmsCode("13655550002"));
        agreement.findViewById(R.id.btn_register).performClick();
        StandInGateway.await("registered", () -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));

        ((View) shownText(agreement.getWindow().getDecorView(), "协议客户列表").getParent()).performClick();
        // The tap goes to the parent of the 协议客户列表 label, not to the label itself. The page text
        // 1/20 marks the list as loaded before the masked number is looked for.
        StandInGateway.await("list", () -> shownText(agreement.getWindow().getDecorView(), "1/20") != null);
        // The list shows only the first three and last four digits of the number registered above.
        assertNotNull(shownText(agreement.getWindow().getDecorView(), "136****0002"));
    }

    /**
     * Opens the share screen from home's iv_right_two icon, decodes the drawn QR bitmap with ZXing
     * and checks its text, the store label, and the save-to-album screen.
     */
    @Test
    public void storeQrCodeFromTheHomeBarIsDrawnFromTheAnswer() throws Exception {
        Activity share = FromHome.tap(home.get(), home.get().findViewById(R.id.iv_right_two)).get();
        ImageView code = share.findViewById(R.id.iv_xcx);
        // The code image is set when the answer arrives; until then the drawable is not a
        // BitmapDrawable.
        StandInGateway.await("code", () -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap drawn = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        // Pixels are copied in ARGB row order with a stride equal to the width, the layout
        // RGBLuminanceSource takes.
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        // The image is binarised for the reader. The PURE_BARCODE hint below tells it the image
        // holds only the code, so it reads the modules directly instead of searching a larger
        // scene; decode throws if no code is read.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(drawn.getWidth(), drawn.getHeight(), pixels)));
        assertEquals("https://qr.prisalin.invalid/send?agentId=A1001",
                new QRCodeReader().decode(image, Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
        assertNotNull(shownText(share.getWindow().getDecorView(), "寄件码"));
        // the label under the code: the store's name and number
        assertEquals("Riverside Parcel Point-A1001", ((TextView) share.findViewById(R.id.tv_version)).getText().toString());
        // 下载到相册 opens the code's picture, to be saved
        Activity picture = FromHome.tap(share, shownText(share.getWindow().getDecorView(), "下载到相册")).get();
        assertEquals(com.prisalin.agentapp2.function.mine.activity.SharePicActivity.class, picture.getClass());
    }

    /**
     * Opens the address picker of the receiver form and waits for two hot cities. It taps the
     * second city and checks that the wheels move to its province and load its counties.
     */
    @Test
    public void aHotCityOfTheReceiversAreaPickerPutsItsProvinceOnTheWheels() throws Exception {
        Activity centre = openFromGrid(home.get(), "寄件中心");
        FragmentActivity form = (FragmentActivity) FromHome.tap(centre, centre.findViewById(R.id.tv_create_order_1_receiver_name)).get();
        form.findViewById(R.id.tv_sender_and_receiver_info_address_1).performClick();
        StandInGateway.await("picker", () -> form.getSupportFragmentManager().findFragmentByTag(AddressPickerDialog.class.getName()) != null);
        View picker = form.getSupportFragmentManager().findFragmentByTag(AddressPickerDialog.class.getName()).getView();
        RecyclerView hot = picker.findViewById(R.id.recycle_view);
        // the area dictionary's cities, the one of the store's saved sender first
        StandInGateway.await("hot cities", () -> hot.getAdapter().getItemCount() == 2);
        // Exact 1080×400 specs and a layout give the hot-city list real children. getChildAt then
        // reads those laid-out children from the top.
        hot.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        hot.layout(0, 0, 1080, 400);
        assertEquals("Shanghai", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_hot_city)).getText().toString());
        hot.getChildAt(1).performClick();
        // Beijing is the second province on the wheel; the wheels load down to its counties
        WheelView provinces = picker.findViewById(R.id.wv_address_province);
        WheelView counties = picker.findViewById(R.id.wv_address_area);
        // Index 1 is the second province on the wheel. The county wheel's adapter must exist and
        // hold 3 items.
        StandInGateway.await("Beijing on the wheels", () -> provinces.getCurrentItem() == 1
                && counties.getViewAdapter() != null && counties.getViewAdapter().getItemsCount() == 3);
    }

    /**
     * Saves a sender through the form and opens the saved-sender list. It taps the row's edit icon
     * and checks that the edit form starts while the list stays open.
     */
    @Test
    public void theEditIconOfASavedSenderOpensItsEditFormAndLeavesTheListOpen() throws Exception {
        Activity centre = openFromGrid(home.get(), "寄件中心");
        Activity form = FromHome.tap(centre, centre.findViewById(R.id.tv_create_order_1_sender_name)).get();
        StandInGateway.type(form, R.id.edt_sender_and_receiver_info_name, "王芳");
        StandInGateway.type(form, R.id.edt_sender_and_receiver_info_phone, "13912340003");
        form.findViewById(R.id.tv_sender_and_receiver_info_save).performClick();
        // Saving closes the form, so isFinishing marks the sender as saved before the list is
        // opened.
        StandInGateway.await("sender saved", form::isFinishing);
        Activity list = FromHome.tap(centre, centre.findViewById(R.id.tv_create_order_1_send_address_list)).get();
        RecyclerView rows = list.findViewById(R.id.rv_sender_and_receiver_address_list);
        StandInGateway.await("saved senders", () -> rows.getAdapter().getItemCount() == 1);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // the row's edit icon opens the edit form; the list stays open to take its result
        rows.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        // The started intent is stored on the first read that is not null, because each read
        // removes it from the queue.
        Intent[] started = new Intent[1];
        StandInGateway.await("the edit form", () -> (started[0] = Shadows.shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(com.prisalin.agentapp2.function.takeexpress.activity.EditAddressInfoActivity.class.getName(), started[0].getComponent().getClassName());
        assertFalse(list.isFinishing());
    }

    /** The premium quoted in the insurance dialog of the order form's 增值服务 for the goods type chosen, after the declared value. */
    private static String premium(Activity centre, String goods) throws Exception {
        // Tapping the goods word on the centre chooses the type before the value-added screen
        // opens.
        shownText(centre.getWindow().getDecorView(), goods).performClick();
        Activity increment = FromHome.tap(centre, centre.findViewById(R.id.tv_insurance_price_arrow)).get();
        assertTrue(increment instanceof IncrementActivity);
        increment.findViewById(R.id.insurance_check).performClick();
        // Idling lets the insurance dialog show, so getLatestDialog returns it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The toast count is taken before the value is typed. The wait can then end on a quote or
        // on a new toast, which is what happens when the goods type is refused.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) dialog.findViewById(R.id.et_input_price)).setText("2000");
        TextView quoted = dialog.findViewById(R.id.tv_count_price);
        StandInGateway.await("quote", () -> quoted.getText().length() > 0 || ShadowToast.shownToastCount() > toasts);
        // An empty string means no quote came, which is the case for 文件.
        return quoted.getText().toString();
    }

    @Test
    public void theOrderFormsInsuranceIsQuotedForItsGoods() throws Exception {
        Activity centre = openFromGrid(home.get(), "寄件中心");
        // An empty quote together with the toast shows that 文件 is refused, not merely slow to
        // answer.
        assertEquals("", premium(centre, "文件"));
        assertEquals("文件不支持保价", ShadowToast.getTextOfLatestToast());
        // 0.5% of the declared 2000 yuan
        assertEquals("10.00元", premium(centre, "电子产品"));
    }

    /**
     * Commits a quoted premium and returns it to the centre, adds a goods cost and opens the fee
     * dialog. It then recreates the centre and checks the restored dialog's total.
     */
    @Test
    public void theInsuranceTotalStaysWithItsFeesWhenTheScreenIsRecreated() throws Exception {
        ActivityController<? extends Activity> centre = gridScreen(home.get(), "寄件中心");
        assertEquals("10.00元", premium(centre.get(), "电子产品"));
        android.app.Dialog quote = ShadowDialog.getLatestDialog();
        quote.findViewById(R.id.tv_commit).performClick();
        // The quote dialog belongs to the increment screen. That screen is finished and its result
        // handed to the centre by hand, since Robolectric does not route results back on its own.
        Activity increment = quote.getOwnerActivity();
        increment.finish();
        Shadows.shadowOf(centre.get()).receiveResult(increment.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(increment).getResultIntent());
        StandInGateway.type(centre.get(), R.id.tv_create_order_4_goods_cost, "12");
        centre.get().findViewById(R.id.tv_check_order).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // the phone turned: the screen and its open dialog are made again
        centre.recreate();
        // After recreation the fee dialog is found again as a fragment by its class-name tag.
        View fees = ((FragmentActivity) centre.get()).getSupportFragmentManager().findFragmentByTag(InsurePriceDialog.class.getName()).getView();
        // The expected 22.00元 matches the 10.00 premium plus the 12 typed as goods cost.
        assertEquals("22.00元", ((TextView) fees.findViewById(R.id.tv_price_all)).getText().toString());
    }

    /**
     * Changes the declared value after a quote and commits before the new quote returns. The
     * commit is refused with the dialog still open, and the quote then updates.
     */
    @Test
    public void aDeclaredValueChangedBeforeItsQuoteIsBackIsNotCommittedWithTheOldPremium() throws Exception {
        Activity centre = openFromGrid(home.get(), "寄件中心");
        assertEquals("10.00元", premium(centre, "电子产品"));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_price)).setText("4000");
        dialog.findViewById(R.id.tv_commit).performClick();
        assertEquals("请提交保价金额", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        TextView quoted = dialog.findViewById(R.id.tv_count_price);
        // A value of 4000 at the same 0.5% rate gives 20.00元.
        StandInGateway.await("quote for 4000", () -> "20.00元".equals(quoted.getText().toString()));
    }

    /**
     * Changes a waiting order's receiver from its detail and checks that a short number is
     * refused. It passes the result back, then checks that a reopened detail keeps the change.
     */
    @Test
    public void receiverOfAnOrderToCollectIsChangedFromItsDetail() throws Exception {
        home.get().findViewById(R.id.rb_jijian).performClick();
        home.get().findViewById(R.id.tv_wait_collect).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View waiting = row(home.get(), R.id.lv_wait_collect, "订单号：D202612160003");
        Activity detail = FromHome.tap(home.get(), waiting.findViewById(R.id.iv_shoujian)).get();
        TextView receiver = detail.findViewById(R.id.tv_receiver_name);
        StandInGateway.await("detail", () -> "Lin Wei".contentEquals(receiver.getText()));
        Activity change = FromHome.tap(detail, detail.findViewById(R.id.iv_change_address)).get();
        assertTrue(change instanceof ChangeAddressActivity);
        StandInGateway.type(change, R.id.et_address_name, "周岚");
        // This number has ten digits and is refused; the one typed after it has eleven and is
        // saved.
        StandInGateway.type(change, R.id.et_address_phone, "1370000009");
        change.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入正确的号码", ShadowToast.getTextOfLatestToast());
        StandInGateway.type(change, R.id.et_address_phone, "13700000009");
        change.findViewById(R.id.btn_save).performClick();
        StandInGateway.await("saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The change screen's result code and intent are given to the detail by hand, and the
        // detail updates the receiver field at once.
        Shadows.shadowOf(detail).receiveResult(change.getIntent(), Shadows.shadowOf(change).getResultCode(), Shadows.shadowOf(change).getResultIntent());
        assertEquals("周岚", receiver.getText().toString());

        // the order keeps the new receiver: its detail opened again shows him
        Activity again = FromHome.tap(home.get(), row(home.get(), R.id.lv_wait_collect, "订单号：D202612160003").findViewById(R.id.iv_shoujian)).get();
        TextView kept = again.findViewById(R.id.tv_receiver_name);
        StandInGateway.await("kept", () -> "周岚".contentEquals(kept.getText()));
    }

    /**
     * From the one-to-many screen, 智能识别 reads pasted text into receivers. Entries in the text are
     * separated by full-width semicolons.
     */
    @Test
    public void receiversReadFromPastedAddressesJoinTheOneToManyOrder() throws Exception {
        Activity centre = openFromGrid(home.get(), "寄件中心");
        shownText(centre.getWindow().getDecorView(), "一对多寄件").performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Activity multi = next(centre);
        FromHome.entry(multi, "智能识别").performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Activity reg = next(multi);
        assertTrue(reg instanceof SendMultiRegActivity);
        // the address in no known area is not read; the other two join as receivers
        StandInGateway.type(reg, R.id.edt_input_info, "张伟 13911112222 Shanghai Xuhui 12 Park Road；王芳 13911114444 Hangzhou 9 West Lake Road；"
                + "李娜 13911113333 Beijing Chaoyang 5 East Road");
        reg.findViewById(R.id.tv_start_reg).performClick();
        StandInGateway.await("receivers", () -> reg.isFinishing());
        // A short idle lets the one-to-many list's posted updates run after the recognition screen
        // closes.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // the sender's header, the two receivers read and the add row
        assertEquals(4, ((androidx.recyclerview.widget.RecyclerView) multi.findViewById(R.id.rv_recycler_view)).getAdapter().getItemCount());
        assertNotNull(shownText(multi.getWindow().getDecorView(), "张伟"));
    }

    /** The send centre's one-to-many screen with its sender entered on the sender form (at the store's own address). */
    private Activity oneToMany(String senderName, String senderPhone) throws Exception {
        Activity centre = openFromGrid(home.get(), "寄件中心");
        shownText(centre.getWindow().getDecorView(), "一对多寄件").performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Activity multi = next(centre);
        Activity form = FromHome.tap(multi, multi.findViewById(R.id.tv_create_order_1_sender_name)).get();
        StandInGateway.type(form, R.id.edt_sender_and_receiver_info_name, senderName);
        StandInGateway.type(form, R.id.edt_sender_and_receiver_info_phone, senderPhone);
        form.findViewById(R.id.tv_sender_and_receiver_info_save).performClick();
        // The real-name icon is shown once a sender is filled in, which marks the form's save as
        // done.
        StandInGateway.await("sender", () -> multi.findViewById(R.id.iv_create_order_1_real_name).isShown());
        return multi;
    }

    /** The 1-to-many form of sender 王芳 with the receivers that 智能识别 reads from the text given. */
    private Activity recognised(String receivers) throws Exception {
        // recognised builds on oneToMany, so a sender is already in place before the receivers are
        // read.
        Activity multi = oneToMany("王芳", "13912340003");
        FromHome.entry(multi, "智能识别").performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Activity reg = next(multi);
        StandInGateway.type(reg, R.id.edt_input_info, receivers);
        reg.findViewById(R.id.tv_start_reg).performClick();
        StandInGateway.await("receivers", () -> reg.isFinishing());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return multi;
    }

    @Test
    public void oneToManyOrderOfTwoReceiversIsSavedWithTheGoodsTypePicked() throws Exception {
        Activity multi = recognised("张伟 13911112222 Shanghai Xuhui 12 Park Road；李娜 13911113333 Beijing Chaoyang 5 East Road");

        // the first receiver's goods type, which every receiver takes
        RecyclerView rows = multi.findViewById(R.id.rv_recycler_view);
        // Position 0 is the sender header, so position 1 is the first receiver's row.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_object_type_content).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Activity type = next(multi);
        assertTrue(type instanceof SendMultiTypeSelectActivity);
        type.findViewById(R.id.btn_save).performClick();
        // Saving with no type picked shows a tip dialog instead of returning a result.
        assertEquals("请选择物品类型", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_content)).getText().toString());
        shownText(type.getWindow().getDecorView(), "电子产品").performClick();
        type.findViewById(R.id.btn_save).performClick();
        Shadows.shadowOf(multi).receiveResult(type.getIntent(), Shadows.shadowOf(type).getResultCode(), Shadows.shadowOf(type).getResultIntent());
        // the list scrolls above the 保存 button: the second receiver's row is scrolled to
        rows.scrollToPosition(2);
        // Scrolling and idling bind the holder for position 2; without this,
        // findViewHolderForAdapterPosition can return null.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The second receiver shows the type picked on the first row, with a 1.0KG weight it was
        // not given here.
        assertEquals("电子产品 1.0KG", ((TextView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_object_type_content)).getText().toString());

        multi.findViewById(R.id.tv_create_order_save).performClick();
        // The save dialog's tip3 field appearing marks the save as done.
        StandInGateway.await("saved", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip3_content) != null);
        // both orders wait to be collected on the 寄件 tab
        home.get().findViewById(R.id.rb_jijian).performClick();
        home.get().findViewById(R.id.tv_wait_collect).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(row(home.get(), R.id.lv_wait_collect, "张伟"));
        assertNotNull(row(home.get(), R.id.lv_wait_collect, "李娜"));

        // the sender passed the real-name check: an order's detail shows him real-named and asks for no ID again
        Activity detail = FromHome.tap(home.get(), row(home.get(), R.id.lv_wait_collect, "张伟").findViewById(R.id.iv_shoujian)).get();
        // The detail is read only after its order number has loaded.
        TextView number = detail.findViewById(R.id.order_number);
        StandInGateway.await("detail", () -> number.getText().length() > 0);
        ImageView realName = detail.findViewById(R.id.iv_shimingbutton);
        // The drawable's source resource id is compared, as Robolectric's drawable shadow records
        // it.
        assertEquals(R.drawable.common_weishimingbutton_h, Shadows.shadowOf(realName.getDrawable()).getCreatedFromResId());
        realName.performClick();
        // Tapping the icon starts no screen, so no ID check is asked for.
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aGoodsWeightOfOnlyADotIsSteppedUpAsOneKilo() throws Exception {
        Activity multi = recognised("张伟 13911112222 Shanghai Xuhui 12 Park Road");
        ((RecyclerView) multi.findViewById(R.id.rv_recycler_view)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_object_type_content).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Activity type = next(multi);
        // A weight field holding only "." is the input to the add button.
        StandInGateway.type(type, R.id.edt_create_order_3_goods_weight, ".");
        type.findViewById(R.id.iv_create_order_3_goods_weight_add).performClick();
        // After one tap on the add button, the field must read 2.0.
        assertEquals("2.0", ((TextView) type.findViewById(R.id.edt_create_order_3_goods_weight)).getText().toString());
    }

    @Test
    public void senderIsRealNamedWithTheIdPhotoTakenOnTheCamera() throws Exception {
        // Starts from a one-to-many form with a sender entered, and checks that the real-name icon
        // is not selected before the check.
        Activity multi = oneToMany("赵敏", "13912340002");
        View realName = multi.findViewById(R.id.iv_create_order_1_real_name);
        assertFalse(realName.isSelected());
        Activity check = FromHome.tap(multi, realName).get();
        assertTrue(check instanceof CheckIdentificationActivity);
        assertEquals("请输入姓名", ((TextView) check.findViewById(R.id.et_real_name)).getHint().toString());
        assertEquals("请输入身份证号", ((TextView) check.findViewById(R.id.et_identity_id)).getHint().toString());
        TextView submit = check.findViewById(R.id.btn_ensure);
        assertEquals("提交", submit.getText().toString());
        submit.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        // 拍照上传 opens the camera; the photo it keeps comes back to the form
        ImageView photo = check.findViewById(R.id.iv_photo);
        Drawable placeholder = photo.getDrawable();
        photo.performClick();
        // The photo-source menu is a PopupWindow, read from the application shadow.
        PopupWindow choices = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choices.getContentView().findViewById(R.id.tv_photo_upload).performClick();
        Intent opened = Shadows.shadowOf(check).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, opened).setup().get();
        camera.findViewById(R.id.id_iv_shutter).performClick();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // onPictureTaken is called directly with an 80×60 JPEG; its second argument, the camera
        // object, is passed as null.
        camera.onPictureTaken(jpeg.toByteArray(), null); // the picture as the camera delivers it
        View keep = camera.findViewById(R.id.id_iv_saved);
        StandInGateway.await("photo saved", keep::isShown);
        keep.performClick();
        // The camera's result is handed back by hand under the same intent that started it.
        Shadows.shadowOf(check).receiveResult(opened, Shadows.shadowOf(camera).getResultCode(), Shadows.shadowOf(camera).getResultIntent());
        // The drawables are compared by identity, so any new drawable means the photo has replaced
        // the placeholder.
        StandInGateway.await("photo shown", () -> photo.getDrawable() != placeholder);

        StandInGateway.type(check, R.id.et_real_name, "赵敏");
        StandInGateway.type(check, R.id.et_identity_id, "310104199001013212");
        // With name, ID number and photo in place, submit closes the check screen, and the
        // sender's real-name icon is then selected on the one-to-many screen.
        submit.performClick();
        StandInGateway.await("real-named", check::isFinishing);
        StandInGateway.await("real-name mark", () -> multi.findViewById(R.id.iv_create_order_1_real_name).isSelected());
    }

    /**
     * Opens the bill list, lays it out and taps the first bill. It then checks the fee, the
     * receiver area and weight line, and the four captions.
     */
    @Test
    public void sendBillDetailShowsTheFeeTheReceiversAreaAndWeightUnderTheirCaptions() throws Exception {
        Activity centre = openFromGrid(home.get(), "寄件中心");
        Activity bills = FromHome.tap(centre, shownText(centre.getWindow().getDecorView(), "寄件账单")).get();
        RecyclerView list = bills.findViewById(R.id.rv_order_list);
        StandInGateway.await("bills", () -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        // Measuring and laying out the list first give position 0 a holder whose cl_root takes the
        // tap.
        Activity detail = FromHome.tap(bills, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_root)).get();
        TextView fee = detail.findViewById(R.id.tv_check_payment);
        StandInGateway.await("detail", () -> fee.getText().length() > 0);
        assertEquals("￥18.00", fee.getText().toString());
        assertEquals("浙江省 西湖区 3KG", ((TextView) detail.findViewById(R.id.tv_receiver_info)).getText().toString());
        for (String caption : new String[]{"运费", "收件地区/重量", "运单号", "寄件人"}) {
            assertNotNull(caption, shownText(detail.getWindow().getDecorView(), caption));
        }
    }

    /**
     * Takes one waiting order and refuses another, checking that each then shows on its own tab's
     * list.
     */
    @Test
    public void ordersTakenOrRefusedOnThePickupTabShowOnTheirPagesWhenThoseTabsAreOpened() throws Exception {
        home.get().findViewById(R.id.rb_jijian).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        row(home.get(), R.id.lv_wait_take, "订单号：D202612170001").findViewById(R.id.iv_ensure).performClick();
        StandInGateway.await("taken", () -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
        home.get().findViewById(R.id.tv_wait_collect).performClick();
        assertNotNull(row(home.get(), R.id.lv_wait_collect, "订单号：D202612170001"));

        ListView waiting = home.get().findViewById(R.id.lv_wait_take);
        // The adapter's first item is kept before the tab tap. A different object after the tap
        // shows that the list has reloaded.
        Object before = waiting.getAdapter().getItem(0);
        home.get().findViewById(R.id.tv_wait_take).performClick();
        StandInGateway.await("reloaded", () -> waiting.getAdapter().getItem(0) != before);
        row(home.get(), R.id.lv_wait_take, "订单号：D202612170002").findViewById(R.id.iv_refuse).performClick();
        StandInGateway.await("refused", () -> "拒单成功".equals(ShadowToast.getTextOfLatestToast()));
        home.get().findViewById(R.id.tv_has_cancel).performClick();
        assertNotNull(row(home.get(), R.id.lv_has_cancel, "订单号：D202612170002"));
    }

    @Test
    public void anOrderTakenAndTheNextRefusedAtOnceBothLeaveThePickupTab() throws Exception {
        home.get().findViewById(R.id.rb_jijian).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        row(home.get(), R.id.lv_wait_take, "订单号：D202612170001");
        ListView waiting = home.get().findViewById(R.id.lv_wait_take);
        // The waiting page starts with exactly two order rows, footers excluded.
        assertEquals(2, waiting.getAdapter().getCount() - waiting.getFooterViewsCount());
        // the second row is refused before the first one's taking has been answered
        waiting.getAdapter().getView(0, null, waiting).findViewById(R.id.iv_ensure).performClick();
        // The refuse tap comes right after the take tap, before the take has been answered.
        waiting.getAdapter().getView(1, null, waiting).findViewById(R.id.iv_refuse).performClick();
        // Equal counts mean only footers remain, so no order rows are left.
        StandInGateway.await("both gone", () -> waiting.getAdapter().getCount() == waiting.getFooterViewsCount());
    }
}
