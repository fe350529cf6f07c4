/*
 * Checks that JsonUtils writes a list without turning < into an escape sequence and reads it back
 * equal. Broken text must give an empty list, and an array read as an object must give null.
 */
package com.prisalin.agentapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    /**
     * A plain holder for the object-read-from-array case; its field is never filled.
     */
    static class Item {
        String name;
    }

    @Test
    public void listsRoundTripAndBadTextGivesNothing() {
        String json = JsonUtils.toJson(Arrays.asList("a<b", "c"));
        assertEquals("[\"a<b\",\"c\"]", json);
        List<String> back = JsonUtils.parseArray(json, String.class);
        assertEquals(Arrays.asList("a<b", "c"), back);
        assertTrue(JsonUtils.fromJsonList("{oops", String.class).isEmpty());
        assertNull(JsonUtils.fromJson("[1,2]", Item.class));
    }
}
