/*
 * Converts the server's date text into display strings, formats millisecond durations and produces
 * current-time values. Every call creates a fresh SimpleDateFormat, so no formatter instance is
 * shared between threads.
 */
package com.quarelia.peafowl.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 服务器日期格式
     */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 把服务器日期（yyyy-MM-dd HH:mm:ss）转换为指定格式，无法解析时原样返回
     */
    public static String format(String date, String pattern) {
        try {
            // Parsing and formatting both use the device's default time zone, so only the layout
            // of the text changes, not the clock time it shows.
            Date d = new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA).parse(date);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 时长（毫秒）按格式显示，如"mm:ss"
     */
    public static String formatDuration(long duration, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        // GMT keeps the local offset from shifting a duration; for example, 65000 ms with "mm:ss"
        // gives "01:05".
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(new Date(duration));
    }

    /**
     * 当前时间戳（毫秒）
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 当前时间（yyyy-MM-dd HH:mm:ss）
     */
    public static String getNow() {
        // Uses the same pattern that format parses, so this value can be passed back into format.
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA).format(new Date());
    }
}
