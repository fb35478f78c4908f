package com.lorrera.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between date text and time values. Timestamps from the server are in seconds.
 */
public class DateUtil {

    /**
     * Which part of today currentYearMonthDay returns.
     */
    public enum DateUtilDateType {
        DateUtilDateTypeYear,
        DateUtilDateTypeMonth,
        DateUtilDateTypeDay
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        return getCurrentDate("yyyy-MM-dd");
    }

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Milliseconds of the date the text names in the given pattern, or 0 when it does not match.
     */
    public static long getStringToDate(String dateString, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateString).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Formats a timestamp in seconds with the given pattern.
     */
    public static String timestamp2Date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /**
     * Today's year, month (1 to 12) or day of month.
     */
    public static int currentYearMonthDay(DateUtilDateType type) {
        Calendar calendar = Calendar.getInstance();
        switch (type) {
            case DateUtilDateTypeYear:
                return calendar.get(Calendar.YEAR);
            case DateUtilDateTypeMonth:
                return calendar.get(Calendar.MONTH) + 1;
            default:
                return calendar.get(Calendar.DAY_OF_MONTH);
        }
    }
}
