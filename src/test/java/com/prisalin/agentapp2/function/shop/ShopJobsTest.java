/*
 * Drives the shop's buy-and-pay flow and its goods web page under Robolectric, against
 * StandInGateway. Each test resets app state, starts the gateway and logs in, and tearDown turns
 * PayProvider payments back off before stopping the gateway. buy() builds the "buy" extra, open()
 * and submit() drive the order screen, nextScreen() catches the intent of the screen started next,
 * and orders() reads the gateway's order list by state to confirm what was stored. The web-page
 * tests fetch the goods page's WebChromeClient and its YDJavascript bridge through shadows, call
 * them as the page would, and check what reaches the page after the main looper runs.
 */
package com.prisalin.agentapp2.function.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.JsBridge;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.shop.buy.activity.GoodsDetailActivity;
import com.prisalin.agentapp2.function.shop.buy.activity.ShopHomeActivity;
import com.prisalin.agentapp2.function.shop.buy.net.ListQualityGoodsResp;
import com.prisalin.agentapp2.function.shop.buy.net.manager.ShopNetManager;
import com.prisalin.agentapp2.function.shop.order.activity.PayShopOrderActivity;
import com.prisalin.agentapp2.function.shop.order.activity.ShopChangeAddressActivity;
import com.prisalin.agentapp2.function.shop.order.activity.ShopOrderListActivity;
import com.prisalin.agentapp2.function.shop.order.activity.ShopSureOrderActivity;
import com.prisalin.agentapp2.function.shop.order.net.GetAddressRes;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;
import com.prisalin.agentapp2.function.shop.order.net.SureOrderReq;
import com.prisalin.agentapp2.function.shop.order.net.manager.ShopManager;
import com.prisalin.loginmodule.StandInGateway;

import gateway.PayProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The store buys supplies in the shop and pays for them, against the gateway stand-in
 * whose pay provider answers unpaid unless the test switches it to take payments.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShopJobsTest {

    @Before
    public void setUp() throws Exception {
        // Cleared before the gateway starts and the login, so state from an earlier test is gone
        // before this one logs in.
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void tearDown() {
        // An @After method runs even when the test failed, so payments are off again for the next
        // test whichever way this one ended.
        PayProvider.takePayments(false);
        StandInGateway.stop();
    }

    /** The "buy" extra that the goods screen hands to the order screen. */
    private static Intent buy(int goodsId, int skuIdx, int count, double price) {
        // One goods line with the given id, sku index, count and unit price.
        SureOrderReq.Request.OrdersBean.GoodsBean goods = new SureOrderReq.Request.OrdersBean.GoodsBean();
        goods.setGoodsId(goodsId);
        goods.setGoodsSkuIdx(skuIdx);
        goods.setGoodsCount(count);
        goods.setGoodsPrice(price);
        SureOrderReq.Request.OrdersBean order = new SureOrderReq.Request.OrdersBean();
        // A fixed supplier; the payment test's expected total adds this supplier's freight.
        order.setSupplierIdx(7);
        order.setSupplierName("Harbour Supplies");
        // Each list is an ArrayList, which putExtra stores as a Serializable extra under "buy".
        order.setGoods(new ArrayList<>(Collections.singletonList(goods)));
        ArrayList<SureOrderReq.Request.OrdersBean> orders = new ArrayList<>(Collections.singletonList(order));
        return new Intent().putExtra("buy", orders);
    }

    /** Opens the order screen and waits for the saved address. */
    private static ShopSureOrderActivity open(Intent buy) throws InterruptedException {
        // setup() brings the order screen to resumed; the name field is then polled until it shows
        // the saved address's name, so submit() does not click before the address has loaded.
        ShopSureOrderActivity screen = Robolectric.buildActivity(ShopSureOrderActivity.class, buy).setup().get();
        TextView name = screen.findViewById(R.id.sureorder_name);
        StandInGateway.await("the saved address", () -> "Store Owner".equals(name.getText().toString()));
        return screen;
    }

    /** Opens the order screen, waits for the saved address and submits the order. */
    private static ShopSureOrderActivity submit(Intent buy) throws InterruptedException {
        ShopSureOrderActivity screen = open(buy);
        // The click's outcome is not awaited here; callers watch for it through a toast or
        // nextScreen.
        screen.findViewById(R.id.shop_surebtn).performClick();
        return screen;
    }

    private static Intent nextScreen(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment inside the
        // condition keeps the one the poll found; another call afterwards would not return it
        // again.
        StandInGateway.await("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static List<GetShopOrderListRes.Response.ListBean> orders(String state) throws InterruptedException {
        // Only onTrueMsg fills the slot, so the await below ends only on a successful answer.
        GetShopOrderListRes[] answer = new GetShopOrderListRes[1];
        ShopManager.getListByState(new ResponseCallback2<Object, GetShopOrderListRes>() {
            @Override
            public void onTrueMsg(Object request, GetShopOrderListRes response) {
                answer[0] = response;
            }
        }, state, "1", "10");
        StandInGateway.await("the order list", () -> answer[0] != null);
        return answer[0].getBody().getData().getContent();
    }

    @Test
    public void goodsAreListedAndAnOrderIsPlacedAndPaid() throws Exception {
        ListQualityGoodsResp[] listed = new ListQualityGoodsResp[1];
        ShopNetManager.listQualityGoods(new ResponseCallback2<Object, ListQualityGoodsResp>() {
            @Override
            public void onTrueMsg(Object request, ListQualityGoodsResp response) {
                listed[0] = response;
            }
        }, "1", "8");
        StandInGateway.await("the shop's goods", () -> listed[0] != null);
        // The first goods on the listed page, whose id is then ordered below.
        ListQualityGoodsResp.Response.DataBean.ContentBean bags = listed[0].getBody().getData().getContent().get(0);
        assertEquals("加厚快递袋 100个/包", bags.getIntro());
        assertEquals("19.90", bags.getPrice());

        ShopSureOrderActivity order = submit(buy(bags.getGoodsIdx(), 5011, 2, 19.90));
        // Two bags at 19.90 make 39.80, and the freight of 6 brings payMoney to 45.80, compared
        // within 0.001 because it is a double.
        Intent payIntent = nextScreen(order);
        assertEquals(PayShopOrderActivity.class.getName(), payIntent.getComponent().getClassName());
        // two bags and the supplier's freight of 6
        assertEquals(45.80, payIntent.getDoubleExtra("payMoney", 0), 0.001);

        PayShopOrderActivity pay = Robolectric.buildActivity(PayShopOrderActivity.class, payIntent).setup().get();
        // With payments off the gateway answers unpaid: the toast shows, no screen starts, and the
        // order waits in the wait-to-pay list.
        pay.findViewById(R.id.tv_pay_sure).performClick();
        StandInGateway.await("the unpaid answer", () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(1, orders(ShopManager.SHOP_WAIT_PAY).size());

        // With payments on, paying again opens the order list on tab 2 and finishes the pay
        // screen; the order moves from wait-to-pay to wait-to-send with a real price of 45.80.
        PayProvider.takePayments(true);
        pay.findViewById(R.id.tv_pay_sure).performClick();
        Intent list = nextScreen(pay);
        assertEquals(ShopOrderListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("tab", 0));
        assertTrue(pay.isFinishing());
        assertEquals(0, orders(ShopManager.SHOP_WAIT_PAY).size());
        assertEquals(45.80, orders(ShopManager.SHOP_WAIT_SEND).get(0).getRealPrice(), 0.001);
    }

    @Test
    public void moreThanTheStockIsNotOrdered() throws Exception {
        // the large bags have 3 in stock
        ShopSureOrderActivity order = submit(buy(501, 5012, 5, 25.50));
        // Five of sku 5012 exceed the stock, so the toast is the goods' text followed by the
        // shortage message, no pay screen starts and the order list holds no order of any state.
        StandInGateway.await("the stock answer", () -> "加厚快递袋 100个/包库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(order).getNextStartedActivity());
        assertTrue(orders(ShopManager.SHOP_ALL).isEmpty());
    }

    @Test
    public void anAddressSavedWithANewNameKeepsItsCounty() throws Exception {
        ShopSureOrderActivity order = open(buy(501, 5011, 1, 19.90));
        // The change-address screen is built from the very intent the order screen started.
        order.findViewById(R.id.ll_changeaddress).performClick();
        ShopChangeAddressActivity change = Robolectric.buildActivity(ShopChangeAddressActivity.class, nextScreen(order)).setup().get();
        ((EditText) change.findViewById(R.id.et_address_name)).setText("Lin Wei");
        // Only the name is edited before saving; the read-back below checks that the new name is
        // stored and the county saved earlier is kept.
        change.findViewById(R.id.btn_save).performClick();
        // The screen finishes once the save is answered, so isFinishing is the wait condition.
        StandInGateway.await("the saved address", change::isFinishing);

        GetAddressRes[] saved = new GetAddressRes[1];
        ShopManager.getOrderAddress(new ResponseCallback2<Object, GetAddressRes>() {
            @Override
            public void onTrueMsg(Object request, GetAddressRes response) {
                saved[0] = response;
            }
        });
        StandInGateway.await("the address read back", () -> saved[0] != null);
        assertEquals("Lin Wei", saved[0].getBody().getData().getAgentName());
        assertEquals("310115", saved[0].getBody().getData().getCounty());
    }

    @Test
    public void aRemarkWrittenOnTheOrderGoesToThePayScreen() throws Exception {
        ShopSureOrderActivity order = open(buy(501, 5011, 1, 19.90));
        // Idling the main looper lets the order list create its rows before the first row's remark
        // field is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView orders = order.findViewById(R.id.order_lv);
        ((EditText) orders.getChildAt(0).findViewById(R.id.shop_goodsremark)).setText("下午送");
        order.findViewById(R.id.shop_surebtn).performClick();
        // The pay screen's remark extra is the typed text followed by a comma, which the exact
        // match requires.
        assertEquals("下午送,", nextScreen(order).getStringExtra("remark"));
    }

    @Test
    public void theGoodsPageGetsTheLocationOnlyWhenTheUserAllowsIt() throws Exception {
        Intent open = new Intent().putExtra("goodsId", "501").putExtra("type", 0);
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        WebChromeClient chrome = shadowOf((WebView) goods.findViewById(R.id.wb_goods_detail)).getWebChromeClient();
        List<Boolean> answers = new ArrayList<>();
        // Each answer handed to the WebView callback is recorded, so the list shows both what was
        // granted and in which order.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);

        // The first prompt only opens a dialog; the empty list shows that no answer is given
        // before a button is clicked.
        chrome.onGeolocationPermissionsShowPrompt("https://goods.example", callback);
        assertTrue("nothing is granted before the user answers", answers.isEmpty());
        // Denying the first prompt and allowing the second must yield false then true, each
        // recorded after its button click and a looper idle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chrome.onGeolocationPermissionsShowPrompt("https://goods.example", callback);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, true), answers);
    }

    @Test
    public void theGoodsPageGetsTheMemberInfoItsScriptAsksFor() throws Exception {
        Intent open = new Intent().putExtra("goodsId", "501").putExtra("type", 0);
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        WebView page = goods.findViewById(R.id.wb_goods_detail);
        ((JsBridge) shadowOf(page).getJavascriptInterface("YDJavascript")).getMemberInfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:getMemberInfoOnViewCallBack('13800000000')", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theShopBannerTurnsAgainWhenItsTabIsShownAgain() throws Exception {
        ShopHomeActivity shop = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
        // The banner's first child is cast to its ViewPager; two pages from the gateway are
        // awaited before the tabs are switched.
        ViewPager pages = (ViewPager) ((ViewGroup) shop.findViewById(R.id.convenientBanner)).getChildAt(0);
        StandInGateway.await("the shop's banners", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        // Leaving for the category tab and coming back must restart the banner's turning: after
        // 3.5 seconds of idle looper time the pager shows page 1.
        shop.findViewById(R.id.tv_tab_category).performClick();
        shop.findViewById(R.id.tv_tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(1, pages.getCurrentItem());
    }

    /** Calls the goods page's bridge as its script does: on the bridge's own thread, not the page's UI thread. */
    private static Throwable fromPageScript(Runnable call) throws InterruptedException {
        Throwable[] thrown = new Throwable[1];
        // Runs the call on a new thread named JavaBridge and joins it, so the call has finished
        // before the test goes on; any throwable is caught and returned, and null means it
        // returned normally.
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        }, "JavaBridge");
        bridge.start();
        bridge.join();
        return thrown[0];
    }

    @Test
    public void theGoodsPageGetsItsHttpAnswerOnItsUiThread() throws Exception {
        Intent open = new Intent().putExtra("goodsId", "501").putExtra("type", 0);
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        WebView page = goods.findViewById(R.id.wb_goods_detail);
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("YDJavascript");
        // doHttp must not throw when called from the bridge thread.
        assertNull(fromPageScript(() -> bridge.doHttp("goods/501")));
        // a phone's WebView throws when the bridge's thread calls it: the answer waits for the UI thread
        assertFalse(String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:doHttpOnViewCallBack("));
        // The callback URL loads only once the main looper runs, which shows the answer is posted
        // to the UI thread rather than loaded from the bridge thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:doHttpOnViewCallBack("));
    }

    @Test
    public void theGoodsPageSetsTheTitleItsScriptAsksFor() throws Exception {
        Intent open = new Intent().putExtra("goodsId", "501").putExtra("type", 0);
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        JsBridge bridge = (JsBridge) shadowOf((WebView) goods.findViewById(R.id.wb_goods_detail)).getJavascriptInterface("YDJavascript");
        // The title is passed as JSON with a title field; the call must not throw off the UI
        // thread, and the title view shows the text only after the main looper idles.
        assertNull(fromPageScript(() -> bridge.setNativeTitle("{\"title\":\"Label paper\"}")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Label paper", ((TextView) goods.findViewById(R.id.tv_title)).getText().toString());
    }
}
