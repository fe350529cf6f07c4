/*
 * Up to 70 characters fit one SMS; longer text goes in parts of 67, so 134 = 2 × 67 needs two and
 * 135 needs three; empty text needs none.
 */
package com.prisalin.agentapp2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClipboardUtilsTest {

    @Test
    public void longMessagesAreSentInPartsOf67() {
        assertEquals(0, ClipboardUtils.getSmsCount(0));
        assertEquals(1, ClipboardUtils.getSmsCount(70));
        assertEquals(2, ClipboardUtils.getSmsCount(71));
        assertEquals(2, ClipboardUtils.getSmsCount(134));
        assertEquals(3, ClipboardUtils.getSmsCount(135));
    }
}
