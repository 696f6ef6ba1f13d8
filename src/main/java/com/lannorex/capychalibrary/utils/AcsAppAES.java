/*
 * Encrypts and decrypts with AES in ECB mode and PKCS5 padding, passing ciphertext around as hex
 * text. encodeData encrypts a string to upper-case hex. decodeData turns hex back into bytes with
 * hexStringToBytes and decrypts them; its one-argument form uses the built-in key. Keys come from
 * String.getBytes in the platform default charset, so the key text must encode to a valid AES key
 * length. Failures are printed and become empty results instead of exceptions.
 */
package com.lannorex.capychalibrary.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AcsAppAES {
    private static final String Algorithm = "AES";
    private static final String AlgorithmProvider = "AES/ECB/PKCS5Padding";
    /** The app's own key, the one CC2Adapter passes for its backend data. */
    private static final String APP_KEY = "YOUR_AES_KEY_16B";

    public static String decodeData(String encryptData) {
        return decodeData(encryptData, APP_KEY);
    }

    /** Encrypts the text with the key and gives it as upper-case hex, the form decodeData reads. */
    public static String encodeData(String data, String encryptKey) {
        try {
            Cipher cipher = Cipher.getInstance(AlgorithmProvider);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptKey.getBytes(), Algorithm));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(data.getBytes())) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decodeData(String encryptData, String encryptKey) {
        if (encryptData == null || "".equals(encryptData)) {
            return "";
        }
        // A failed decryption yields an empty byte array, so this returns an empty string.
        return new String(decrypt(encryptData, encryptKey.getBytes()));
    }

    public static byte[] decrypt(String encryptData, byte[] encryptKey) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(encryptKey, Algorithm);
            Cipher cipher = Cipher.getInstance(AlgorithmProvider);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(hexStringToBytes(encryptData));
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    public static byte[] hexStringToBytes(String hexString) {
        hexString = hexString.toUpperCase();
        // Integer division drops a trailing odd character; for example "ABC" gives one byte, 0xAB.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            // Each pair of characters forms one byte, with the high digit shifted left four bits.
            // For example, "1F" gives 1<<4 | 15 = 0x1F.
            d[i] = (byte) ((charToByte(hexChars[i * 2]) << 4) | charToByte(hexChars[(i * 2) + 1]));
        }
        return d;
    }

    /**
     * The caller upper-cases the input first, so lower-case hex digits are found here too.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
