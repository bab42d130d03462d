package com.drabevia.pleasanttrip;

import android.content.Intent;

import com.drabevia.pleasanttrip.ui.MainActivity;
import com.drabevia.pleasanttrip.ui.home.TodayOrderActivity;
import com.drabevia.pleasanttrip.ui.login.LoginActivity;
import com.drabevia.pleasanttrip.ui.login.StartActivity;
import com.drabevia.pleasanttrip.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    private String startLandsOn() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        waitFor(() -> start.get().isFinishing());
        return shadowOf(start.get()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startRoutesByStoredLogin() {
        assertEquals(LoginActivity.class.getName(), startLandsOn());
        String phone = newPassenger();
        assertEquals(MainActivity.class.getName(), logIn(phone, "123456").getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), startLandsOn());
        Intent driver = logIn("driver01", "123456");
        assertEquals(TodayOrderActivity.class.getName(), driver.getComponent().getClassName());
        assertEquals(2, driver.getIntExtra("type", 0));
        assertEquals(TodayOrderActivity.class.getName(), startLandsOn());
        SPUtil.getInstance().putData("token", "stale");
        assertEquals(LoginActivity.class.getName(), startLandsOn());
    }
}
