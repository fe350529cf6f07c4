/*
 * Checks EncryptionHelper against NewYDDPConstant and the NewSpUtil key store. The body is
 * encrypted with the 3DES key saved for the app id and decrypts back with NewTDESUtil, no saved
 * key gives null, and configureServer builds the interface URL from host and port. keyMap is
 * emptied before each test so no entry from an earlier test carries over.
 */
package com.prisalin.agentapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.prisalin.dp.newydedcrption.NewYDDPConstant;
import com.prisalin.dp.newydedcrption.Utils.NewSpUtil;
import com.prisalin.dp.newydedcrption.Utils.NewTDESUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptionHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearKeyCache() {
        NewYDDPConstant.keyMap.clear();
    }

    /** The request body is 3DES-encrypted with the key stored for the app id. */
    @Test
    public void encryptsWithStoredKeySoTheServerCanDecrypt() throws Exception {
        // 24 characters, the 192-bit length that a three-key DESede key takes.
        String key = "123456789012345678901234";
        NewSpUtil.setTDESkey(context, "agent_app", key);
        String body = "{\"action\":\"appMarket.appMarket.appLogin\"}";

        String cipher = EncryptionHelper.encrypt(context, body, "agent_app");

        // The round trip through NewTDESUtil.decrypt with the stored key proves that encrypt used
        // exactly that key and left the body otherwise unchanged.
        assertEquals(body, NewTDESUtil.decrypt(key, cipher));
    }

    @Test
    public void noStoredKeyGivesNull() {
        // Robolectric gives each test fresh preferences and keyMap was cleared, so there is no key
        // to encrypt with.
        assertNull(EncryptionHelper.encrypt(context, "{}", "agent_app"));
    }

    @Test
    public void portZeroMeansHttps() {
        // Port 0 selects https with no port in the URL, while any other port gives http with
        // host:port; the /appserver/interface.do path is appended in both cases, and the app id is
        // stored alongside.
        EncryptionHelper.configureServer(context, "api.local", 0, null, null, null, "agent_app", null);
        assertEquals("https://api.local/appserver/interface.do", NewYDDPConstant.mURL);
        EncryptionHelper.configureServer(context, "127.0.0.1", 8080, null, null, null, "agent_app", null);
        assertEquals("http://127.0.0.1:8080/appserver/interface.do", NewYDDPConstant.mURL);
        assertEquals("agent_app", NewYDDPConstant.mAppID);
    }
}
