package com.drabevia.pleasanttrip.utils;

public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null or a text of only white space.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
