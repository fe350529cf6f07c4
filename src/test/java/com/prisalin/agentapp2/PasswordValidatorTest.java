/*
 * Checks PasswordValidator's input rules through their results alone. A password needs at least
 * three of the kinds uppercase, lowercase, digit and symbol, a length from 8 to 16, and no spaces
 * or non-ASCII characters. A waybill number must be digits only, with no LP prefix in either case,
 * and its length limits come from the stored shipLengthMin and shipLengthMax values when present.
 * A shelf number allows single dashes between characters and at either end.
 */
package com.prisalin.agentapp2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordValidatorTest {

    @Before
    public void setUp() {
        // The PreferenceHelper singleton is pointed at this run's application preferences before
        // anything is read through it.
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.getInstance().init(context.getSharedPreferences(AppConfig2.PACKAGE_NAME, 0));
        // Drops any stored waybill lengths, so each test starts from isWaybillNo's own limits
        // rather than ones another test wrote.
        PreferenceHelper.getInstance().remove("shipLengthMin");
        PreferenceHelper.getInstance().remove("shipLengthMax");
    }

    @Test
    public void passwordNeedsThreeKindsOfCharacters() {
        // "Abcdefg1" has upper, lower and digit and "abcdefg1!" has lower, digit and symbol, so
        // both have three kinds; the two rejected strings have only two kinds each.
        assertTrue(PasswordValidator.isValid("Abcdefg1"));
        assertTrue(PasswordValidator.isValid("abcdefg1!"));
        assertFalse(PasswordValidator.isValid("abcdefg12"));
        assertFalse(PasswordValidator.isValid("ABCDEFGH!"));
    }

    @Test
    public void passwordLengthAndCharacters() {
        // 7 characters is too short, 16 ("Abcdefghijklmn1!") is accepted and 17 is too long.
        assertFalse(PasswordValidator.isValid("Abcde1!"));
        assertTrue(PasswordValidator.isValid("Abcdefghijklmn1!"));
        assertFalse(PasswordValidator.isValid("Abcdefghijklmno1!"));
        assertFalse(PasswordValidator.isValid("Abcd efg1"));
        assertFalse(PasswordValidator.isValid("Abcdefg1密"));
        assertFalse(PasswordValidator.isValid(null));
    }

    @Test
    public void waybillRejectsLpAndUsesServerLengths() {
        // With no stored limits, 13 digits pass and 5 digits do not.
        assertTrue(PasswordValidator.isWaybillNo("4312345678901"));
        assertFalse(PasswordValidator.isWaybillNo("LP00123456789"));
        assertFalse(PasswordValidator.isWaybillNo("lp00123456789"));
        assertFalse(PasswordValidator.isWaybillNo("43123-45678"));
        assertFalse(PasswordValidator.isWaybillNo("12345"));

        // With the limits set to 12..13, 13 digits pass while 11 and 14 digits fail.
        PreferenceHelper.getInstance().putInt("shipLengthMin", 12);
        PreferenceHelper.getInstance().putInt("shipLengthMax", 13);
        assertTrue(PasswordValidator.isWaybillNo("4312345678901"));
        assertFalse(PasswordValidator.isWaybillNo("43123456789"));
        assertFalse(PasswordValidator.isWaybillNo("43123456789012"));
    }

    @Test
    public void shelfNumberAllowsDashesBetweenAndAtTheEnds() {
        assertTrue(PasswordValidator.isShelfNumber("A1"));
        assertTrue(PasswordValidator.isShelfNumber("A-12"));
        assertTrue(PasswordValidator.isShelfNumber("-A12-"));
        // A double dash and an inner space are rejected, and so is the empty string.
        assertFalse(PasswordValidator.isShelfNumber("A--1"));
        assertFalse(PasswordValidator.isShelfNumber("A 1"));
        assertFalse(PasswordValidator.isShelfNumber(""));
    }
}
