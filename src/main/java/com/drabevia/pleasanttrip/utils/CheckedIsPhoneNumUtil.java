package com.drabevia.pleasanttrip.utils;

import java.util.regex.Pattern;

public class CheckedIsPhoneNumUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for a mainland China mobile number: 11 digits, "1" then 3 to 9.
     */
    public static boolean checkphone(String phone) {
        return MOBILE.matcher(phone).matches();
    }
}
