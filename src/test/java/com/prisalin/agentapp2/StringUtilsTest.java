/*
 * Pins the edge-case behaviour of the StringUtils helpers, one test per group: emptiness and
 * equality checks, masking of phones and names, cutting and extracting text, number and amount
 * formatting, and reading query values and JSON result envelopes. Each assertion gives a sample
 * input and the exact output the helper must return for it.
 */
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
public class StringUtilsTest {

    @Test
    public void emptinessOfNullEmptyAndBlankText() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // A single space is not empty, but isBlank counts whitespace-only text, such as a space
        // and a tab, as blank.
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isBlank(" \t"));
        assertTrue(StringUtils.isAnyEmpty("a", null));
        // Calling isAnyEmpty with no arguments still answers true.
        assertTrue(StringUtils.isAnyEmpty());
        assertFalse(StringUtils.isAnyEmpty("a", "b"));
        assertFalse(StringUtils.isNotEmpty(new ArrayList<String>()));
        assertTrue(StringUtils.isNotEmpty(Collections.singletonList("a")));
        // For a plain Object, any non-null value counts as not empty; only collections are checked
        // for size.
        assertTrue(StringUtils.isNotEmpty(new Object()));
        assertFalse(StringUtils.isNotEmpty((Object) null));
    }

    @Test
    public void equalityTreatsNullAsItsOwnValue() {
        assertTrue(StringUtils.isEqual(null, null));
        assertFalse(StringUtils.isEqual("a", null));
        // The array form is true only when every element matches the others.
        assertTrue(StringUtils.isEqual(new String[]{"pay", "pay"}));
        assertFalse(StringUtils.isEqual(new String[]{"pay", "cancel"}));
    }

    @Test
    public void phoneAndNameMasks() {
        assertEquals("138****5678", StringUtils.maskPhone("13812345678"));
        // Only an 11-digit number is masked, keeping 3 leading and 4 trailing digits; a short
        // landline such as 0571-8888 comes back unchanged.
        assertEquals("0571-8888", StringUtils.maskPhone("0571-8888"));
        assertEquals("", StringUtils.maskPhone(null));
        // The first character is kept and each following one becomes '*'; a one-character name has
        // nothing to mask.
        assertEquals("张**", StringUtils.maskName("张小三"));
        assertEquals("张", StringUtils.maskName("张"));
    }

    @Test
    public void cuttingAndExtracting() {
        // Text longer than the limit is cut to that many characters and "..." is appended; text at
        // the limit is left alone.
        assertEquals("abc...", StringUtils.ellipsize("abcdef", 3));
        assertEquals("abc", StringUtils.ellipsize("abc", 3));
        assertEquals("09:30", StringUtils.substring(0, 5, "09:30:00"));
        // When the text is shorter than the end index, the whole text is returned and no exception
        // is thrown.
        assertEquals("09", StringUtils.substring(0, 5, "09"));
        // Dashes and spaces between the digits are skipped; too few digits give "".
        assertEquals("13812345678", StringUtils.extractPhone("一三八 138-1234-5678 号"));
        assertEquals("", StringUtils.extractPhone("1234"));
    }

    @Test
    public void numbersAndAmounts() {
        // Input is trimmed and leading zeros are dropped; text that is not a number comes back
        // unchanged.
        assertEquals("7", StringUtils.toNumber(" 007"));
        assertEquals("x1", StringUtils.toNumber("x1"));
        // The result always has two decimals, and unparsable or null input becomes 0.00.
        assertEquals("3.50", StringUtils.formatAmount("3.5"));
        assertEquals("0.00", StringUtils.formatAmount("abc"));
        assertEquals("0.00", StringUtils.formatAmount(null));
    }

    @Test
    public void queryValuesAndResultEnvelope() throws Exception {
        assertEquals("2", StringUtils.parseValue("page?a=1&query=2", "query"));
        assertEquals("", StringUtils.parseValue("a=1", "query"));
        // Both success == true and a body field are needed for a result to be valid.
        assertTrue(StringUtils.isValidResult(new JSONObject("{\"success\":true,\"body\":{}}")));
        assertFalse(StringUtils.isValidResult(new JSONObject("{\"success\":false,\"body\":{}}")));
        assertFalse(StringUtils.isValidResult(new JSONObject("{\"success\":true}")));
    }
}
