/*
 * Plain JUnit tests for pulling an 18-character ID from OCR text only when its check character is
 * right, and for accepting names of two or more Chinese characters with an optional middle dot.
 */
package com.yd.ocr.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdentityTest {

    @Test
    public void idIsTakenFromOcrTextOnlyWithRightCheckDigit() {
        // The leading label text is skipped, and a lowercase final x comes back uppercase.
        assertEquals("11010519491231002X", Identity.getId("公民身份号码11010519491231002x"));
        // a misread digit shifts the window: the valid 18 characters are still found
        assertEquals("11010519491231002X", Identity.getId("711010519491231002X"));
        // The same 17 digits with a different final character fail the check, so the result is an
        // empty string.
        assertEquals("", Identity.getId("110105194912310021"));
        // Text shorter than 18 characters gives an empty string.
        assertEquals("", Identity.getId("1101051949"));
    }

    @Test
    public void namesAreChineseCharactersWithOptionalDot() {
        assertTrue(Identity.checkNameByRegex("张三"));
        assertTrue(Identity.checkNameByRegex("买买提·艾力"));
        // A single character is rejected, and so is a name that contains a digit.
        assertFalse(Identity.checkNameByRegex("张"));
        assertFalse(Identity.checkNameByRegex("张3"));
    }
}
