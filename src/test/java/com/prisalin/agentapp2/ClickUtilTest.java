/*
 * Checks ClickUtil's input rules: 11-digit mobile numbers and their masked form, 18-character ID
 * numbers with birth date and check character, money text with at most two decimals, numeric range
 * checks, and the click throttle timer, which keeps its state in statics shared across tests.
 */
package com.prisalin.agentapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClickUtilTest {

    @Test
    public void mobileNeedsElevenDigitsStartingWithOne() {
        assertTrue(ClickUtil.isMobile("13812345678", false));
        assertFalse(ClickUtil.isMobile("23812345678", false));
        assertFalse(ClickUtil.isMobile("1381234567", false));
        // A leading space fails, so callers have to trim before checking.
        assertFalse(ClickUtil.isMobile(" 13812345678", false));
        assertFalse(ClickUtil.isMobile(null, false));
    }

    @Test
    public void maskedMobilePassesOnlyWhereAllowed() {
        // The flag lets a masked number pass isMobile, and for isMaskedMobile it lets an unmasked
        // number pass too.
        assertFalse(ClickUtil.isMobile("138****5678", false));
        assertTrue(ClickUtil.isMobile("138****5678", true));
        assertTrue(ClickUtil.isMaskedMobile("138****5678", false));
        assertFalse(ClickUtil.isMaskedMobile("13812345678", false));
        assertTrue(ClickUtil.isMaskedMobile("13812345678", true));
        // The masked form needs exactly four asterisks in the middle; three with one more digit
        // fails.
        assertFalse(ClickUtil.isMaskedMobile("138***45678", false));
    }

    @Test
    public void idCardChecksBirthDateAndCheckCharacter() {
        assertEquals("", ClickUtil.validateIdCard("11010519491231002X"));
        // A lower-case x is accepted as the check character, the same as X.
        assertEquals("", ClickUtil.validateIdCard("11010519491231002x"));
        assertEquals("", ClickUtil.validateIdCard("440304199001011233"));
        assertEquals("身份证号码校验位不正确", ClickUtil.validateIdCard("440304199001011234"));
        // 1990-02-30 is not a real date, so the birth-date message comes back.
        assertEquals("身份证号码出生日期不正确", ClickUtil.validateIdCard("440304199002301230"));
        assertEquals("身份证号码长度应为18位", ClickUtil.validateIdCard("4403041990010112"));
        // A letter other than X in the last place gives the format message, not the
        // check-character one.
        assertEquals("身份证号码格式不正确", ClickUtil.validateIdCard("44030419900101123A"));
    }

    @Test
    public void amountsAndRanges() {
        assertTrue(ClickUtil.isMoney("0.5"));
        assertTrue(ClickUtil.isMoney("12.00"));
        assertFalse(ClickUtil.isMoney("1.234"));
        // A leading zero before further digits is refused, while 0.5 passes.
        assertFalse(ClickUtil.isMoney("01"));
        // 0.00 is refused as an amount.
        assertFalse(ClickUtil.isValidAmount("0.00"));
        // 60 sits on the upper bound and passes; 60.01 above it and 0 below 0.01 fail, and text
        // that does not parse is out of range rather than an exception.
        assertTrue(ClickUtil.isInRange("60", 60f, 0.01f));
        assertFalse(ClickUtil.isInRange("60.01", 60f, 0.01f));
        assertFalse(ClickUtil.isInRange("0", 60f, 0.01f));
        assertFalse(ClickUtil.isInRange("abc", 60f, 0.01f));
    }

    @Test
    public void fastClickIsMeasuredFromTheLastAcceptedClick() throws InterruptedException {
        // This call only sets the last-click time; its result is ignored because earlier tests may
        // have left any value in the static state.
        ClickUtil.isFastClick(0);
        // Straight after, a 10-second window reports a fast click, and isIntervalPassed agrees the
        // interval has not passed.
        assertTrue(ClickUtil.isFastClick(10_000));
        assertFalse(ClickUtil.isIntervalPassed(10_000));
        Thread.sleep(30);
        // 30 ms after the calls above, a 20 ms window has passed, so this click is not fast.
        assertFalse(ClickUtil.isFastClick(20));
    }
}
