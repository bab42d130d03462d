package com.drabevia.pleasanttrip;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.drabevia.pleasanttrip.utils.SPUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, started for each test on a free
 * loopback port; the push stand-in fetches the pushes the backend queues for the logged-in user.
 * Pushes that come from the operators' side (6, 7, 8) are handed to the handler the app registered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static BackendServer server;
    private static final AtomicInteger phones = new AtomicInteger();
    protected static final String[] LOCATION = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("pleasanttrip.server", "http://127.0.0.1:" + server.port());
        System.setProperty("umeng.push", "http://127.0.0.1:" + server.port() + "/push");
        // ButterKnife's click debouncer re-arms itself through the main looper, which a test that
        // ends right after a click never runs: re-arm it for each test.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CALL_PHONE");
    }

    /** Closes the screens the test opened and stops fetching its pushes, so none reaches a later test. */
    @After
    public void stopServer() {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).get().finish();
                opened.get(i).pause().stop().destroy();
            }
        }
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).deleteAlias("", "yuetu", (isSuccess, message) -> { });
        server.stop();
    }

    /** Opens a screen as the system starts it; it is closed after the test. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        idle();
        return screen.get();
    }

    /** The controller of a screen the test opened, to take it through its lifecycle as the system would. */
    protected ActivityController<?> lifecycle(Activity a) {
        for (ActivityController<?> screen : opened) {
            if (screen.get() == a) {
                return screen;
            }
        }
        throw new AssertionError(a + " was not opened");
    }

    /** The user closes an opened screen, and the system destroys it. */
    protected void close(Activity screen) {
        screen.finish();
        lifecycle(screen).pause().stop().destroy();
        idle();
    }

    /**
     * Answers the location request of a screen that was resumed before the answer (the test denied
     * LOCATION first): the answer comes while the screen is paused behind the request.
     */
    protected void answerLocation(Activity screen, boolean granted) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(LOCATION, asked.requestedPermissions);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        }
        int answer = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        lifecycle(screen).pause();
        screen.onRequestPermissionsResult(asked.requestCode, LOCATION, new int[]{answer, answer});
        lifecycle(screen).resume();
    }

    /** Runs what the main looper has due within the next 100 ms (the screens' short delays included). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Idles the main looper until the condition holds, as the app's HTTP replies arrive there. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Calls the backend directly, as another phone would; returns the reply. */
    protected static JsonObject post(String token, String call, String... fields) {
        try {
            StringBuilder body = new StringBuilder("token=" + token);
            for (int i = 0; i < fields.length; i += 2) {
                body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/" + call).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return new Gson().fromJson(in.next(), JsonObject.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static String smsCode(String phone) {
        return server.code(phone);
    }

    /** Registers a new passenger on the backend and gives its phone number (password 123456). */
    protected static String newPassenger() {
        String phone = "138" + String.format("%08d", phones.incrementAndGet() + (int) (System.nanoTime() % 1000) * 10000);
        post("", "GetMessageCode", "status", "1", "tel", phone);
        post("", "Register", "phone", phone, "security", smsCode(phone), "password", "123456");
        return phone;
    }

    /** Logs in on the backend and gives the token. */
    protected static String token(String loginName) {
        return post("", "Login", "loginName", loginName, "password", "123456", "equipment", "1")
                .getAsJsonObject("data").get("access_token").getAsString();
    }

    /** Logs in through the app's own login screen and gives the screen it opened. */
    protected static Intent logIn(String loginName, String password) {
        Activity login = Robolectric.buildActivity(com.drabevia.pleasanttrip.ui.login.LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_username)).setText(loginName);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    /** A new passenger logged in through the app; gives the stored token. */
    protected static String passenger() {
        logIn(newPassenger(), "123456");
        return SPUtil.getInstance().getData("token");
    }

    /**
     * Pull-to-refresh: the gesture ends in an animation that calls the screen's listener, and
     * Robolectric draws no frames, so the listener is called as that animation's end would.
     */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Takes the logged-in user's waiting pushes off the backend and lets those already fetched reach
     * the app, which drops them while none of its home screens is open.
     */
    protected static void dropPushes() {
        try {
            new URL(System.getProperty("umeng.push") + "?alias=" + SPUtil.getInstance().getData("userId")).openStream().close();
            Thread.sleep(200);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands in a push that comes from the operators' side, which the backend stand-in does not play. */
    protected static void push(String title, String text) {
        UMessage message = new UMessage();
        message.title = title;
        message.text = text;
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getMessageHandler()
                .dealWithNotificationMessage(RuntimeEnvironment.getApplication(), message);
    }

    /** What the app has spoken through the speech engine. */
    protected static String spoken() {
        StringBuilder s = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            s.append(item.msg).append('\n');
        }
        return s.toString();
    }
}
