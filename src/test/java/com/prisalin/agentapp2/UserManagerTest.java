/*
 * Checks that UserManager keeps the logged-in user in preferences, resets it to defaults on logout
 * and keeps a list of remembered login users with one entry per phone. Each test builds a user
 * with loggedIn and works only through UserManager's static and singleton methods.
 */
package com.prisalin.agentapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /**
     * Builds a user with every field set, several of them to values that differ from the logout
     * defaults.
     */
    private static UserInfo loggedIn(String phone) {
        UserInfo user = new UserInfo();
        user.token = "tok-9";
        user.phone = phone;
        user.agentId = "A9";
        user.userName = "Shop 9";
        user.bindStore = 1;
        user.ztSpecialSwitch = 1;
        user.town = "Town 9";
        user.payFeeSwitch = 0;
        user.merchantStatus = "OPEN";
        return user;
    }

    @Test
    public void savedUserComesBackFromPreferencesAndLogoutResetsIt() {
        UserManager.getInstance().saveUser(loggedIn("13800000009"));
        // Dropping the cached copy makes the next getUser read the user back from preferences.
        UserManager.clearCachedUser();

        UserInfo restored = UserManager.getUser();
        assertEquals("tok-9", restored.token);
        assertEquals("A9", restored.agentId);
        assertEquals("Shop 9", restored.userName);
        assertEquals(1, restored.bindStore);
        assertEquals(1, restored.ztSpecialSwitch);
        assertEquals("Town 9", restored.town);
        assertEquals(0, restored.payFeeSwitch);
        assertEquals("OPEN", restored.merchantStatus);

        // After logout the token is empty, payFeeSwitch is 1 and merchantStatus is "NONE", so the
        // user must not keep the saved values.
        UserManager.getInstance().logout();
        UserInfo after = UserManager.getUser();
        assertEquals("", after.token);
        assertEquals(1, after.payFeeSwitch);
        assertEquals("NONE", after.merchantStatus);
    }

    @Test
    public void logoutForgetsThePreviousUsersPickCodeCheck() {
        UserInfo user = loggedIn("13800000008");
        // "0" is a set value; after logout the field must be "" again.
        user.pickCodeCheckType = "0";
        UserManager.getInstance().saveUser(user);

        UserManager.getInstance().logout();
        assertEquals("", UserManager.getUser().pickCodeCheckType);
    }

    @Test
    public void loginUsersAreRememberedOncePerPhone() {
        UserManager.getInstance().setLoginUser(loggedIn("13800000001"));
        UserManager.getInstance().setLoginUser(loggedIn("13800000002"));
        // Setting the same phone a second time replaces the earlier entry and moves it to the end:
        // the list holds 2 users, with ...002 first and ...001 last.
        UserManager.getInstance().setLoginUser(loggedIn("13800000001"));

        List<UserInfo> users = UserManager.getInstance().getUsers();
        assertEquals(2, users.size());
        assertEquals("13800000001", users.get(1).phone);
        assertTrue(users.get(0).phone.equals("13800000002"));
    }
}
