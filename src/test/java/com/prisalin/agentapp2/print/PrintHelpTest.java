/*
 * Drives two print screens through their real activities under Robolectric, after a login through
 * StandInGateway. The first test follows the mine tab to printer settings, checks that its help
 * row starts PrintHelperActivity, then builds that activity from the captured intent. The second
 * opens the pick-code screen's intake template picker and feeds the third template's result back
 * by hand. Each test resets AppState and starts the gateway first, and stops the gateway last.
 */
package com.prisalin.agentapp2.print;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.pickcode.activity.PrintInwareTemplateActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.PrintHelperActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The printer settings' help row opens the data-bound help screen, whose binding comes from the app's mapper. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class PrintHelpTest {

    @Before
    public void setUp() throws Exception {
        // Resetting before the gateway starts keeps one test's login and settings from leaking
        // into the next.
        AppState.reset();
        StandInGateway.start();
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    @Test
    public void helpScreenBindsItsViews() throws Exception {
        // the mine tab's printer row, with the bluetooth permissions it asks for granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<HomeActivity> home = FromHome.login("13800000001", "Parcel#2024a");
        // rb_wode switches the home screen to its mine tab, where the printer row lives.
        home.get().findViewById(R.id.rb_wode).performClick();
        // The cast fails with a ClassCastException if the bluetooth row opens any screen other
        // than PrinterSettingActivity.
        PrinterSettingActivity settings = (PrinterSettingActivity) FromHome.tap(home.get(), home.get().findViewById(R.id.rl_bluetooth_device)).get();
        settings.findViewById(R.id.layout_bangzhu).performClick();
        // Robolectric only records a started activity and does not launch it, so the intent is
        // taken here and built by hand below.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrintHelperActivity.class.getName(), opened.getComponent().getClassName());

        PrintHelperActivity help = Robolectric.buildActivity(PrintHelperActivity.class, opened).setup().get();
        assertEquals("打印帮助", ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
        View content = help.findViewById(R.id.layout_first_content);
        // The check works whichever state the section starts in: if it starts GONE, one tap must
        // make it VISIBLE; from any other state, it must become GONE.
        int before = content.getVisibility();
        help.findViewById(R.id.layout_first_title).performClick();
        assertEquals(before == View.GONE ? View.VISIBLE : View.GONE, content.getVisibility());
        home.pause().stop().destroy();
    }

    @Test
    public void theIntakeTemplateChosenIsNamedAndPreviewedAsItsRow() throws Exception {
        ActivityController<HomeActivity> home = FromHome.login("13800000001", "Parcel#2024a");
        // FromHome.entry finds the home entry labelled "取件码", and tap returns the controller of
        // the screen it opens.
        android.app.Activity pickCode = FromHome.tap(home.get(), FromHome.entry(home.get(), "取件码")).get();
        pickCode.findViewById(R.id.tv_pickcode_print_inware).performClick();
        pickCode.findViewById(R.id.ll_pickcode_print_inwarehouse_template).performClick();
        // The template picker is started for a result, so its intent is kept to match the result
        // delivered at the receiveResult call.
        Intent asked = shadowOf(pickCode).getNextStartedActivity();
        android.app.Activity templates = Robolectric.buildActivity(PrintInwareTemplateActivity.class, asked).setup().get();
        // the third row, as it is labelled, is the one returned and previewed
        assertEquals("模板3", ((TextView) templates.findViewById(R.id.tv_print_inware_template_select_item_title_3)).getText().toString());
        templates.findViewById(R.id.ll_print_inware_template_3).performClick();
        // The two activities are built separately, so the picker's result intent is handed to the
        // pick-code screen as its activity result.
        shadowOf(pickCode).receiveResult(asked, android.app.Activity.RESULT_OK, shadowOf(templates).getResultIntent());
        assertEquals("模板3", ((TextView) pickCode.findViewById(R.id.tv_inwarehouse_select_template)).getText().toString());
        android.view.ViewGroup preview = pickCode.findViewById(R.id.fl_print_inware_template);
        java.util.ArrayList<View> shown = new java.util.ArrayList<>();
        // Exactly one view in the preview frame must carry the third template's text, so the old
        // preview must be gone.
        preview.findViewsWithText(shown, "入库模板3", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        home.pause().stop().destroy();
    }
}
