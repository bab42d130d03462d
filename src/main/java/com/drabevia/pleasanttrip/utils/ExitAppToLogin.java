package com.drabevia.pleasanttrip.utils;

import android.app.Activity;
import android.content.Intent;

import com.drabevia.pleasanttrip.ui.login.LoginActivity;

/**
 * Ends the login: the token and the stored profile go (loginName stays, to fill the login form),
 * then LoginActivity opens.
 */
public class ExitAppToLogin {

    private static final String[] LOGIN_KEYS = {"token", "userId", "vehicleId", "group_id", "head_pic",
            "name", "order", "orderserial", "order_status", "isonline", "equipment", "ishealthcheck"};

    private Activity activity;

    public ExitAppToLogin(Activity activity) {
        this.activity = activity;
    }

    public void ToLogin() {
        for (String key : LOGIN_KEYS) {
            SPUtil.getInstance().deleteData(key);
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
