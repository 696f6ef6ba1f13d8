package com.my.common.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.List;

/**
 * The 18-character resident identity number: region, birth date, sequence, check character.
 */
public class IdentificationCodeUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
            "54", "61", "62", "63", "64", "65", "71", "81", "82", "83", "91");

    /**
     * True for 17 digits and a check character (0-9 or X) whose first two digits name a province,
     * whose digits 7-14 are a past or present date, and whose check character fits the weighted
     * sum of the 17 digits.
     */
    public static boolean isIdentityCode(String code) {
        if (code == null || !code.matches("\\d{17}[0-9Xx]") || !PROVINCES.contains(code.substring(0, 2))) {
            return false;
        }
        try {
            if (LocalDate.parse(code.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE).isAfter(LocalDate.now())) {
                return false;
            }
        } catch (DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (code.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(code.charAt(17));
    }
}
