/*
 * Exercises CacheManager on the Robolectric application. Entries saved with a lifetime in seconds
 * come back until that lifetime runs out, and a zero lifetime is already expired after a short
 * sleep. Plain strings have no expiry, and both a removed key and a never-written key give null.
 */
package com.prisalin.agentapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void timedEntriesExpireAndPlainStringsStay() throws Exception {
        CacheManager cache = CacheManager.get(RuntimeEnvironment.getApplication());
        // 365 * 24 * 60 * 60 = 31,536,000 seconds, one year, so the entry is still valid when
        // read.
        cache.putJSONObject("A-01", new JSONObject().put("shelf", "A"), 365 * 24 * 60 * 60);
        cache.putJSONObject("B-02", new JSONObject().put("shelf", "B"), 0);
        cache.putString("regex_company", "[]");
        // Moves the clock past the save time so the zero-second entry counts as expired.
        Thread.sleep(5);

        assertEquals("A", cache.getAsJSONObject("A-01").getString("shelf"));
        assertNull(cache.getAsJSONObject("B-02"));
        assertEquals("[]", cache.getAsString("regex_company"));

        cache.remove("A-01");
        assertNull(cache.getAsJSONObject("A-01"));
        assertNull(cache.getAsString("never-written"));
    }
}
