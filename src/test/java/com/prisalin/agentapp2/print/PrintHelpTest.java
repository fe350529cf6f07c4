package com.prisalin.agentapp2.print;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.activity.PrintHelperActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The printer settings' help row opens the data-bound help screen, whose binding comes from the app's mapper. */
@RunWith(RobolectricTestRunner.class)
public class PrintHelpTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    @Test
    public void helpScreenBindsItsViews() {
        PrinterSettingActivity settings = Robolectric.buildActivity(PrinterSettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_bangzhu).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrintHelperActivity.class.getName(), opened.getComponent().getClassName());

        PrintHelperActivity help = Robolectric.buildActivity(PrintHelperActivity.class, opened).setup().get();
        assertEquals("打印帮助", ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
        View content = help.findViewById(R.id.layout_first_content);
        int before = content.getVisibility();
        help.findViewById(R.id.layout_first_title).performClick();
        assertEquals(before == View.GONE ? View.VISIBLE : View.GONE, content.getVisibility());
    }
}
