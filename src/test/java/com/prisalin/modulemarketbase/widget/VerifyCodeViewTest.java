/*
 * Tests VerifyCodeView. A click calls the send listener once. A countdown shows prefix, seconds
 * and suffix and disables the view. Once the time has passed, the original text and the enabled
 * state return. A view that is not clickable sends nothing.
 */
package com.prisalin.modulemarketbase.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VerifyCodeViewTest {

    @Test
    public void sendsOnClickThenCountsDownAndComesBack() {
        VerifyCodeView view = new VerifyCodeView(RuntimeEnvironment.getApplication());
        int[] sends = {0};
        view.setSendCodeListener(() -> sends[0]++);
        view.setMaxTime(60);
        view.setPreMessageText("重新获取(");
        view.setSufMessageText(")");
        // Text before any countdown, kept to check at the end that the countdown restores it.
        String normal = view.getText().toString();

        view.performClick();
        assertEquals(1, sends[0]);

        // The countdown is started explicitly; the click above is only checked for calling the
        // listener.
        view.startToCountDown();
        // The countdown starts at maxTime, 60, placed between the prefix and the suffix.
        assertEquals("重新获取(60)", view.getText().toString());
        assertFalse(view.isEnabled());
        view.performClick();
        // While the view is disabled, a click does not reach the listener, so the count stays at
        // 1.
        assertEquals(1, sends[0]);

        // Advances the main looper by 61 seconds, one more than the 60-second maximum, so the last
        // tick and the reset have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(normal, view.getText().toString());
        assertTrue(view.isEnabled());
    }

    @Test
    public void notClickableMeansNoSend() {
        VerifyCodeView view = new VerifyCodeView(RuntimeEnvironment.getApplication());
        int[] sends = {0};
        view.setSendCodeListener(() -> sends[0]++);
        view.setClickable(false);
        // callOnClick calls the click listener even on a view that is not clickable, so the zero
        // count shows that the view checks clickability itself before sending.
        view.callOnClick();
        assertEquals(0, sends[0]);
    }
}
