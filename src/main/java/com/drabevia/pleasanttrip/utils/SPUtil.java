package com.drabevia.pleasanttrip.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabevia.pleasanttrip.PlessantTripApplication;

/**
 * The app's stored strings (login token, profile, order state) in one SharedPreferences file of
 * the running application. The preferences are looked up on every call, so the instance always
 * works on the current application.
 */
public class SPUtil {

    private static final String NAME = "pleasanttrip";
    private static SPUtil instance;

    private SPUtil() {
    }

    public static synchronized SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return PlessantTripApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored string, or "" for a key never stored.
     */
    public String getData(String key) {
        return getPreferences().getString(key, "");
    }

    /**
     * A null value removes the key, so it reads back as "".
     */
    public void putData(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void deleteData(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
