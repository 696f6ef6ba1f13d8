/*
 * Holds one shared formatter for dates written as year-month-day with hyphens.
 */
package com.my.common.utils;

import java.text.SimpleDateFormat;

public class DateUtils {
    public static final SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
}
