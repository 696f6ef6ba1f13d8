/*
 * Checks two helpers. IdentificationCodeUtils accepts an 18-character identity number only with a
 * known province code, a real past birth date and a matching check digit. AcsAppAES encrypts to
 * uppercase hex and decrypts it back; its one-argument decodeData recovers text encoded with the
 * key used here.
 */
package com.my.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lannorex.capychalibrary.utils.AcsAppAES;

import org.junit.Test;

public class CommonUtilsTest {

    @Test
    public void identityNumberNeedsProvinceDateAndCheckDigit() {
        assertTrue(IdentificationCodeUtils.isIdentityCode("11010519491231002X"));
        // Each rejected number breaks exactly one rule, which its message names.
        assertFalse("wrong check digit", IdentificationCodeUtils.isIdentityCode("110105194912310021"));
        assertFalse("30 February", IdentificationCodeUtils.isIdentityCode("110105202302300016"));
        assertFalse("future birth", IdentificationCodeUtils.isIdentityCode("110105299901010022"));
        assertFalse("no such province", IdentificationCodeUtils.isIdentityCode("990105194912310023"));
        assertFalse("17 characters", IdentificationCodeUtils.isIdentityCode("11010519491231002"));
    }

    @Test
    public void aesRoundTripWithTheAppKey() {
        String text = "{\"phoneId\":\"用户1\",\"vn\":\"1.0\"}";
        String hex = AcsAppAES.encodeData(text, "YOUR_AES_KEY_16B");
        // Uppercase hex in whole 32-digit groups, which is 16 bytes per group.
        assertTrue(hex, hex.matches("([0-9A-F]{32})+"));
        assertEquals(text, AcsAppAES.decodeData(hex));
        // Decrypting with a different key must not return the original text.
        assertNotEquals(text, AcsAppAES.decodeData(hex, "OTHER_AES_KEY_16"));
    }
}
