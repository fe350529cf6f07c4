package com.prisalin.agentapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StringUtils2Test {

    @Test
    public void emptinessOfNullEmptyAndBlankText() {
        assertTrue(StringUtils2.isEmpty(null));
        assertTrue(StringUtils2.isEmpty(""));
        assertFalse(StringUtils2.isEmpty(" "));
        assertTrue(StringUtils2.isBlank(" \t"));
        assertTrue(StringUtils2.isAnyEmpty("a", null));
        assertTrue(StringUtils2.isAnyEmpty());
        assertFalse(StringUtils2.isAnyEmpty("a", "b"));
        assertFalse(StringUtils2.isNotEmpty(new ArrayList<String>()));
        assertTrue(StringUtils2.isNotEmpty(Collections.singletonList("a")));
        assertTrue(StringUtils2.isNotEmpty(new Object()));
        assertFalse(StringUtils2.isNotEmpty((Object) null));
    }

    @Test
    public void equalityTreatsNullAsItsOwnValue() {
        assertTrue(StringUtils2.isEqual(null, null));
        assertFalse(StringUtils2.isEqual("a", null));
        assertTrue(StringUtils2.isEqual(new String[]{"pay", "pay"}));
        assertFalse(StringUtils2.isEqual(new String[]{"pay", "cancel"}));
    }

    @Test
    public void phoneAndNameMasks() {
        assertEquals("138****5678", StringUtils2.maskPhone("13812345678"));
        assertEquals("0571-8888", StringUtils2.maskPhone("0571-8888"));
        assertEquals("", StringUtils2.maskPhone(null));
        assertEquals("张**", StringUtils2.maskName("张小三"));
        assertEquals("张", StringUtils2.maskName("张"));
    }

    @Test
    public void cuttingAndExtracting() {
        assertEquals("abc...", StringUtils2.ellipsize("abcdef", 3));
        assertEquals("abc", StringUtils2.ellipsize("abc", 3));
        assertEquals("09:30", StringUtils2.substring(0, 5, "09:30:00"));
        assertEquals("09", StringUtils2.substring(0, 5, "09"));
        assertEquals("13812345678", StringUtils2.extractPhone("一三八 138-1234-5678 号"));
        assertEquals("", StringUtils2.extractPhone("1234"));
    }

    @Test
    public void numbersAndAmounts() {
        assertEquals("7", StringUtils2.toNumber(" 007"));
        assertEquals("x1", StringUtils2.toNumber("x1"));
        assertEquals("3.50", StringUtils2.formatAmount("3.5"));
        assertEquals("0.00", StringUtils2.formatAmount("abc"));
        assertEquals("0.00", StringUtils2.formatAmount(null));
    }

    @Test
    public void queryValuesAndResultEnvelope() throws Exception {
        assertEquals("2", StringUtils2.parseValue("page?a=1&query=2", "query"));
        assertEquals("", StringUtils2.parseValue("a=1", "query"));
        assertTrue(StringUtils2.isValidResult(new JSONObject("{\"success\":true,\"body\":{}}")));
        assertFalse(StringUtils2.isValidResult(new JSONObject("{\"success\":false,\"body\":{}}")));
        assertFalse(StringUtils2.isValidResult(new JSONObject("{\"success\":true}")));
    }
}
