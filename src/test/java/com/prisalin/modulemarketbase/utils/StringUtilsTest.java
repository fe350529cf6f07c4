/*
 * Checks that StringUtils.isEmpty over several arguments is true when any single one is null or
 * empty, and that getSubCount counts occurrences of a substring in a template.
 */
package com.prisalin.modulemarketbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void anyEmptyArgumentMakesTheGroupEmpty() {
        assertTrue(StringUtils.isEmpty("13812345678", ""));
        assertTrue(StringUtils.isEmpty(null, "1"));
        assertFalse(StringUtils.isEmpty("09:00", "18:00"));
    }

    @Test
    public void templatePlaceholdersAreCounted() {
        assertEquals(2, StringUtils.getSubCount("[运单号]到了，[运单号]", "[运单号]"));
        // "aaaa" holds "aaa" at offsets 0 and 1, yet the count is 1, so matches do not overlap and
        // the search resumes after each match.
        assertEquals(1, StringUtils.getSubCount("aaaa", "aaa"));
        // Null text counts as zero occurrences instead of throwing.
        assertEquals(0, StringUtils.getSubCount(null, "[取件码]"));
    }
}
