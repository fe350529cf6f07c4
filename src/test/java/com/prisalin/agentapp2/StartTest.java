/*
 * Drives the app's start through Start's helpers. Each test starts the gateway server, grants
 * permissions, sets the first-install flag, launches the launcher activity and follows each screen
 * it starts. It checks splash, then guide, then login on a first install, and splash straight to
 * login otherwise. It also checks that denying the camera and tapping the dialog's negative button
 * still reaches login. The gateway is stopped after each test, so the next startGateway starts it
 * on a new port.
 */
package com.prisalin.agentapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.loginmodule.ui.LoginActivity;
import com.prisalin.loginmodule.ui.SplashActivity;
import com.prisalin.loginmodule.ui.WelcomeGuideActivity;
import com.prisalin.modulemarketbase.config.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start as the manifest joins it: AgentAPP, the splash screen, the guide on the
 * first start only, the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@org.robolectric.annotation.Config(shadows = ShadowRouteClasses.class)
public class StartTest {

    @After
    public void stopGateway() throws Exception {
        // stopGateway is an instance method, hence the throwaway Start; it does nothing when no
        // gateway class is on the class path.
        new Start().stopGateway();
    }

    @Test
    public void firstStartGoesFromSplashThroughTheGuideToLogin() throws Exception {
        // This must run before getApplication: with lazy loading, AgentAPP is created on that
        // call, and the url check that follows shows it picked up this port.
        int port = Start.startGateway();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AgentAPP);
        assertEquals("http://127.0.0.1:" + port + "/gateway/interface", Config.getConfig("http_server_url"));
        Start.grantPermissions(app);
        // Setting this flag to true makes the splash open the guide; the next test sets false to
        // skip it.
        UserManager.getPrefs().putBoolean("public_first_install", true);

        Activity splash = Start.launchLauncher();
        assertTrue(splash instanceof SplashActivity);
        // Start.next pages the guide to its end and taps start on its tenth step.
        Activity guide = Start.next(splash);
        assertTrue(guide instanceof WelcomeGuideActivity);
        assertTrue(splash.isFinishing());
        Activity login = Start.next(guide);
        assertTrue(login instanceof LoginActivity);
        // The login button stays disabled while the phone and password fields are empty.
        assertFalse("login waits for phone and password", login.findViewById(R.id.btn_go).isEnabled());
    }

    @Test
    public void laterStartsSkipTheGuide() throws Exception {
        Start.startGateway();
        Application app = RuntimeEnvironment.getApplication();
        Start.grantPermissions(app);
        UserManager.getPrefs().putBoolean("public_first_install", false);

        Activity next = Start.next(Start.launchLauncher());
        assertTrue(next instanceof LoginActivity);
    }

    @Test
    public void aDeniedPermissionStillGoesOnToLoginAfterItsDialog() throws Exception {
        Start.startGateway();
        Application app = RuntimeEnvironment.getApplication();
        Start.grantPermissions(app);
        // Camera is denied after everything else was granted.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        UserManager.getPrefs().putBoolean("public_first_install", false);

        Activity splash = Start.launchLauncher();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(splash).getLastRequestedPermission();
        // Each requested permission is answered in order: camera denied, any other granted.
        int[] answers = new int[asked.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = Manifest.permission.CAMERA.equals(asked.requestedPermissions[i])
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        // The result is fed to the splash as the system would deliver it, and the dialog that
        // follows is dismissed with its negative button.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Despite the denial, the splash still leads on to login.
        assertTrue(Start.next(splash) instanceof LoginActivity);
    }
}
