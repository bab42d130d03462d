package com.drabevia.pleasanttrip.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Order times: the app carries them as epoch seconds and shows or speaks them in local time.
 */
public class CommonTools {

    /**
     * "yyyy-MM-dd HH:mm" in local time to epoch seconds; 0 for a text that doesn't parse.
     */
    public static long dateToSeconds(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            return format.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            LogUtil.e(e.getMessage());
            return 0;
        }
    }

    /**
     * Epoch seconds to "yyyy-MM-dd HH:mm".
     */
    public static String currentDateAndTime(String seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm");
    }

    /**
     * Epoch seconds to "yyyy-MM-dd HH:mm:ss".
     */
    public static String currentDateAndSecond(String seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Epoch seconds in a 12-hour form for speech, e.g. "3月7日下午2点05分".
     */
    public static String currentDateAndTime12(String seconds) {
        return format(seconds, "M月d日ah点mm分");
    }

    private static String format(String seconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date(Long.parseLong(seconds.trim()) * 1000));
    }
}
