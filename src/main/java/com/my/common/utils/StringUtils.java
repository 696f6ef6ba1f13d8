package com.my.common.utils;

public class StringUtils {

    /**
     * True for null, "" and the text "null".
     */
    public static boolean isNull(String value) {
        return value == null || value.isEmpty() || "null".equals(value);
    }
}
