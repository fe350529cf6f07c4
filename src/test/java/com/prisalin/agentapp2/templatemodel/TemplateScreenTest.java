package com.prisalin.agentapp2.templatemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.TemplateButtonAdapter;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.sendsms.net.AddTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.prisalin.agentapp2.templatemodel.ui.AddMsgVoiceTemplateActivity;
import com.prisalin.agentapp2.templatemodel.ui.NoticeTemplateKotlinActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Notice templates from the home notice box's 模板设置: the SMS pick-up tab lists the templates
 * and the add entry, which
 * opens the editor, whose preview fills in the store's name;
 * the store's own template is deleted from its row.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class TemplateScreenTest {

    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        StandInGateway.stop();
    }

    /** The template list on show, once it has rows. */
    private static RecyclerView shownList(View root) {
        if (root.getId() == R.id.fsavt_rv && root.isShown() && ((RecyclerView) root).getChildCount() > 0) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The template screen opened from the notice home, on its voice tab. */
    private static Activity voiceTab(Activity notices) throws Exception {
        Activity screen = FromHome.tap(notices, notices.findViewById(R.id.fn_mbsz_root_ll)).get();
        // the tabs switch once the screen has its settings' answer, which shows the SMS list (a tap before it is lost)
        StandInGateway.await("the template list", () -> shownList(screen.getWindow().getDecorView()) != null);
        screen.findViewById(R.id.atn_radio_voice).performClick();
        return screen;
    }

    /** The first shown view under root with the word. */
    private static View word(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = word(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theListShowsTheTemplatesANewOnesPreviewNamesTheStoreAndTheStoresOwnIsDeleted() throws Exception {
        home = FromHome.login("13800000001", "Parcel#2024a");
        Activity notices = NoticeRecordScreenTest.noticeHome(home);
        Activity screen = FromHome.tap(notices, notices.findViewById(R.id.fn_mbsz_root_ll)).get();
        assertEquals(NoticeTemplateKotlinActivity.class, screen.getClass());
        RecyclerView[] list = new RecyclerView[1];
        StandInGateway.await("the template list", () -> (list[0] = shownList(screen.getWindow().getDecorView())) != null);
        // the system pick-up template, the store's own one, then the add entry
        TemplateButtonAdapter rows = (TemplateButtonAdapter) list[0].getAdapter();
        assertEquals(3, rows.getItemCount());
        assertEquals(1400, rows.getItem(0).getItemType());
        assertEquals(1410, rows.getItem(2).getItemType());

        list[0].getChildAt(2).performClick();
        StandInGateway.await("the custom-template advice", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dtmbbv_cancel_btn_tv) != null);
        Dialog advice = ShadowDialog.getLatestDialog();
        Activity editor = FromHome.tap(screen, advice.findViewById(R.id.dtmbbv_cancel_btn_tv)).get();
        assertEquals(AddMsgVoiceTemplateActivity.class, editor.getClass());

        // typing counts the text as sent, with the store's name in it (TemplateUtil read a null shopName)
        ((EditText) editor.findViewById(R.id.aamvt_content_et)).setText("包裹已到[门店名称]，取件码[取件码]");
        editor.findViewById(R.id.aamvt_content_preview_tv).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        TextView shown = preview.findViewById(R.id.dmvtp_content_tv);
        assertTrue(shown.getText().toString(), shown.getText().toString().contains("包裹已到Riverside Parcel Point，取件码"));

        // the store's own template is deleted from its row, after the confirmation
        list[0].getChildAt(1).findViewById(R.id.itr_delete_tv).performClick();
        word(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除").performClick();
        StandInGateway.await("the deleted template gone", () -> rows.getItemCount() == 2);
        assertEquals(1410, rows.getItem(1).getItemType());
    }

    @Test
    public void aVoiceTemplateIsPutInUseFromItsRow() throws Exception {
        home = FromHome.login("13800000001", "Parcel#2024a");
        Activity notices = NoticeRecordScreenTest.noticeHome(home);
        Activity screen = voiceTab(notices);
        RecyclerView[] list = new RecyclerView[1];
        StandInGateway.await("the voice template list", () -> (list[0] = shownList(screen.getWindow().getDecorView())) != null
                && ((TemplateButtonAdapter) list[0].getAdapter()).getItemCount() == 2);
        // the spacer row, then the pick-up call
        TemplateButtonAdapter rows = (TemplateButtonAdapter) list[0].getAdapter();
        assertEquals(100, rows.getItem(0).getItemType());
        list[0].getChildAt(1).performClick();
        StandInGateway.await("the template in use", () -> "模板已启用".equals(ShadowToast.getTextOfLatestToast()));
        // the rows are marked after the toast; the screen then reports the switch
        StandInGateway.await("the rows marked", () -> Shadows.shadowOf(screen).getResultCode() == Activity.RESULT_OK);

        // opened again (past the entry's half-second tap throttle), the template in use shows its title
        Thread.sleep(600);
        Activity again = voiceTab(notices);
        StandInGateway.await("the voice template list", () -> (list[0] = shownList(again.getWindow().getDecorView())) != null
                && list[0].getChildCount() == 2);
        assertEquals("Pick-up call", ((TextView) list[0].getChildAt(1).findViewById(R.id.itr_title_tv)).getText().toString());
    }

    @Test
    public void theStoresOwnVoiceTemplateIsDeletedFromItsRow() throws Exception {
        home = FromHome.login("13800000001", "Parcel#2024a");
        boolean[] added = new boolean[1];
        SendSmsNewNetManager.addMsgOrVoiceTemplate(new ResponseCallback2<Object, AddTemplateRes>() {
            @Override
            public void onTrueMsg(Object request, AddTemplateRes response) {
                added[0] = true;
            }
        }, "Evening call", "您的包裹已到[门店名称]，取件码[取件码]", 1, 0);
        StandInGateway.await("the new voice template", () -> added[0]);
        Activity notices = NoticeRecordScreenTest.noticeHome(home);
        Activity screen = voiceTab(notices);
        RecyclerView[] list = new RecyclerView[1];
        StandInGateway.await("the voice template list", () -> (list[0] = shownList(screen.getWindow().getDecorView())) != null
                && ((TemplateButtonAdapter) list[0].getAdapter()).getItem(0).getItemType() == 100 && list[0].getChildCount() == 3);
        // the spacer row, the pick-up call, then the store's own, deleted after the confirmation
        TemplateButtonAdapter rows = (TemplateButtonAdapter) list[0].getAdapter();
        list[0].getChildAt(2).findViewById(R.id.itr_delete_tv).performClick();
        word(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除").performClick();
        StandInGateway.await("the deleted template gone", () -> rows.getItemCount() == 2);
        assertEquals(100, rows.getItem(0).getItemType());
    }
}
