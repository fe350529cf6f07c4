/*
 * Drives FakePermissionActivity under Robolectric through its static runActivity entry point. Each
 * test starts it with a permission list and the shared callback, captures the intent it fires, and
 * builds the activity from that intent. It then checks which answer the callback got and whether
 * the screen finishes. Because the answers buffer records every callback call in order, a lone
 * "success;" or "denied;" proves exactly one answer arrived. The activity prompts under request
 * code 566, and results under any other code are expected to leave it untouched. The last test
 * clears the activity's static fields by reflection to mimic a recreated process.
 */
package com.example.modulemarketcommon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The permission prompt answers its caller's callback once, then closes. */
@RunWith(RobolectricTestRunner.class)
public class FakePermissionActivityTest {

    /**
     * Gets one token per callback call: an empty string means no answer yet, and two tokens would
     * mean the activity answered twice.
     */
    private final StringBuilder answers = new StringBuilder();

    /**
     * Records answers instead of asserting inside the callback, so a test can check both which
     * answer came and that it came only once.
     */
    private final FakePermissionActivity.PermissionCallback callback = new FakePermissionActivity.PermissionCallback() {
        @Override
        public void onSuccess() {
            answers.append("success;");
        }

        @Override
        public void onDenied() {
            answers.append("denied;");
        }
    };

    /**
     * Goes through runActivity so the intent under test is the one the real entry point builds;
     * the assertion confirms it targets this activity before create() runs onCreate with it.
     */
    private ActivityController<FakePermissionActivity> launch(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        FakePermissionActivity.runActivity(app, permissions, callback);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(FakePermissionActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FakePermissionActivity.class, started).create();
    }

    @Test
    public void grantedPermissionSucceedsWithoutAsking() {
        // With the only requested permission already granted, the activity has to answer success
        // during onCreate and never prompt, so no permission request is recorded.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FakePermissionActivity activity = launch(Manifest.permission.RECORD_AUDIO).get();
        assertEquals("success;", answers.toString());
        assertTrue(activity.isFinishing());
        assertEquals(null, Shadows.shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void oneDeniedPermissionReportsDeniedForTheSet() {
        // CAMERA is granted but RECORD_AUDIO is not, so the activity has to stay open and prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FakePermissionActivity activity = launch(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).get();
        assertFalse(activity.isFinishing());
        assertEquals(566, Shadows.shadowOf(activity).getLastRequestedPermission().requestCode);

        // an answer to another request leaves the prompt open
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("", answers.toString());
        assertFalse(activity.isFinishing());

        // The matching result with one grant and one denial must give a single denied answer for
        // the whole set, after which the activity finishes.
        activity.onRequestPermissionsResult(566, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("denied;", answers.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInterruptedRequestReportsDenied() {
        FakePermissionActivity activity = launch(Manifest.permission.RECORD_AUDIO).get();
        assertEquals(566, Shadows.shadowOf(activity).getLastRequestedPermission().requestCode);

        // the request is cancelled: the answer comes with empty arrays
        activity.onRequestPermissionsResult(566, new String[0], new int[0]);
        // Empty result arrays must not count as everything granted: the expected answer is denied
        // and a finished screen.
        assertEquals("denied;", answers.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aScreenRecreatedAfterTheProcessDiedStillAsks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakePermissionActivity.runActivity(app, new String[]{Manifest.permission.RECORD_AUDIO}, callback);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        // a new process starts with the class's static fields unset
        Field permissions = FakePermissionActivity.class.getDeclaredField("permissions");
        permissions.setAccessible(true);
        // A null target sets the static field; the callback field is reachable directly and is
        // cleared by plain assignment on the next line.
        permissions.set(null, null);
        FakePermissionActivity.callback = null;

        // With the static list null and an empty Bundle passed to create, the permission still has
        // to be recovered from what was launched, so the prompt asks for RECORD_AUDIO again.
        FakePermissionActivity activity = Robolectric.buildActivity(FakePermissionActivity.class, started)
                .create(new Bundle()).get();
        assertEquals(Manifest.permission.RECORD_AUDIO, Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
