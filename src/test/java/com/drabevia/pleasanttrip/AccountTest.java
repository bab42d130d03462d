/*
 * Robolectric tests that drive the account screens by typing and clicking, then check toasts,
 * prompt dialogs, the next started activity and the stored strings in SPUtil. Outcomes are
 * confirmed with direct posts such as Login and TokenLogin, independent of the screens. Replies
 * arrive asynchronously, so waitFor guards every check that depends on one. The tests share the
 * stored preferences, and logIn stores the token and profile that later steps read back.
 */
package com.drabevia.pleasanttrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.dialog.PromptDialog;
import com.drabevia.pleasanttrip.ui.MainActivity;
import com.drabevia.pleasanttrip.ui.home.TodayOrderActivity;
import com.drabevia.pleasanttrip.ui.login.ForgetPwdActivity;
import com.drabevia.pleasanttrip.ui.login.LoginActivity;
import com.drabevia.pleasanttrip.ui.login.RegisterActivity;
import com.drabevia.pleasanttrip.ui.login.StartActivity;
import com.drabevia.pleasanttrip.ui.mine.ChangePwdActivity;
import com.drabevia.pleasanttrip.ui.mine.WebViewActivity;
import com.drabevia.pleasanttrip.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in, register, forgotten and changed password, log out. */
public class AccountTest extends AppTest {

    /**
     * Pops the next intent the activity started, so each call consumes one; with none left it is
     * null and getComponent throws.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits for the prompt dialog and gives its message. */
    private static String prompt() {
        // The prompt may appear only after a reply, so it waits until the latest dialog is a
        // showing PromptDialog instead of asserting at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString();
    }

    /**
     * Clicks the button of whatever dialog is latest, so it must follow prompt().
     */
    private static void confirmPrompt() {
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_sure).performClick();
    }

    /**
     * Passes an empty token and reads only the reply's code, so it checks a password without going
     * through LoginActivity.
     */
    private static boolean canLogIn(String name, String password) {
        return post("", "Login", "loginName", name, "password", password, "equipment", "1").get("code").getAsString().equals("200");
    }

    /**
     * "137" plus eight digits from the clock: nanoTime/1000 gives microseconds, % 100000000 keeps
     * the last eight and %08d pads them, e.g. 42 gives 13700000042, an 11-digit number that passes
     * the mobile pattern.
     */
    private static String unregisteredPhone() {
        return "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
    }

    /**
     * StartActivity finishes once it has routed, so waiting for that makes sure its intent was
     * recorded before it is read.
     */
    private static String landing(StartActivity start) {
        waitFor(start::isFinishing);
        String landed = next(start);
        System.out.println("StartActivity opened " + landed);
        return landed;
    }

    @Test
    public void startRoutesByStoredLogin() {
        // assertArrayEquals also compares order, so these must be listed in the order
        // StartActivity requests them.
        String[] needed = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(needed);
        StartActivity first = open(StartActivity.class, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        assertArrayEquals(needed, asked.requestedPermissions);
        // the user grants them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(needed);
        // The result is delivered by hand; a new int array is all zeros, which equals
        // PERMISSION_GRANTED for every entry.
        first.onRequestPermissionsResult(asked.requestCode, needed, new int[needed.length]);
        assertEquals(LoginActivity.class.getName(), landing(first));
        // A passenger login leads to MainActivity and a driver login to TodayOrderActivity, each
        // from the token logIn stored.
        logIn(newPassenger(), "123456");
        assertEquals(MainActivity.class.getName(), landing(open(StartActivity.class, null)));
        logIn("driver01", "123456");
        assertEquals(TodayOrderActivity.class.getName(), landing(open(StartActivity.class, null)));
        // A token the server does not accept sends the user back to login, so the start screen
        // checks the token, not just that one is stored.
        SPUtil.getInstance().putData("token", "stale");
        assertEquals(LoginActivity.class.getName(), landing(open(StartActivity.class, null)));
    }

    @Test
    public void logInStoresTheProfileAndRoutes() {
        String phone = newPassenger();
        Intent main = logIn(phone, "123456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("type", 0));
        SPUtil sp = SPUtil.getInstance();
        assertEquals(phone, sp.getData("loginName"));
        // The group_id the server gave this passenger account.
        assertEquals("1", sp.getData("group_id"));
        // TokenLogin with the stored token names the same account, showing the token is live.
        assertEquals(phone, post(sp.getData("token"), "TokenLogin").getAsJsonObject("data").get("loginName").getAsString());

        LoginActivity login = open(LoginActivity.class, null);
        assertEquals(phone, text(login, R.id.login_username));
        // next() consumes intents in order, so each click is checked before the following one.
        click(login, R.id.forget_password);
        assertEquals(ForgetPwdActivity.class.getName(), next(login));
        click(login, R.id.login_register);
        assertEquals(RegisterActivity.class.getName(), next(login));
    }

    @Test
    public void logInRefusesMissingOrWrongCredentials() {
        String phone = newPassenger();
        LoginActivity login = open(LoginActivity.class, null);
        // The empty name is refused before the password is looked at, and both toasts are read at
        // once, unlike the wrong password, whose toast needs waitFor.
        type(login, R.id.login_username, "");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_button);
        assertEquals("请输入账号!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_username, phone);
        type(login, R.id.login_password, "");
        click(login, R.id.login_button);
        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_password, "654321");
        click(login, R.id.login_button);
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Waiting for the button to be enabled again makes sure the request has ended before
        // checking that nothing was started or stored.
        waitFor(() -> login.findViewById(R.id.login_button).isEnabled());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SPUtil.getInstance().getData("token"));
    }

    @Test
    public void registerWithSmsCodeAndAgreement() {
        String phone = unregisteredPhone();
        RegisterActivity register = open(RegisterActivity.class, null);
        click(register, R.id.register_terms);
        // The terms link starts WebViewActivity, which is opened here from the intent the register
        // screen started.
        WebViewActivity policy = open(WebViewActivity.class, shadowOf(register).getNextStartedActivity());
        assertEquals("隐私政策", text(policy, R.id.text_title));
        assertEquals(ConstantApi.PrivatePolicy(), shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());

        type(register, R.id.register_phone, phone);
        click(register, R.id.get_code);
        waitFor(() -> text(register, R.id.get_code).startsWith("已发送("));
        assertFalse(register.findViewById(R.id.get_code).isEnabled());
        // idleFor moves the main looper clock on 60 seconds, running the whole countdown without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(register, R.id.get_code));
        assertTrue(register.findViewById(R.id.get_code).isEnabled());
        // Leaving the screen during the countdown, to read the SMS, gives the button back.
        click(register, R.id.get_code);
        waitFor(() -> text(register, R.id.get_code).startsWith("已发送("));
        // No idleFor here, so the button reset comes from the lifecycle pass, not from the
        // countdown ending.
        lifecycle(register).pause().stop().restart().resume();
        assertEquals("获取验证码", text(register, R.id.get_code));
        assertTrue(register.findViewById(R.id.get_code).isEnabled());

        type(register, R.id.register_code, smsCode(phone));
        type(register, R.id.register_password, "abc123");
        // The agreement box starts checked, so this first click unchecks it and the submit is
        // refused; the second click checks it again.
        click(register, R.id.register_remeber);
        click(register, R.id.register_sure);
        assertEquals("请同意公司条款!", ShadowToast.getTextOfLatestToast());
        click(register, R.id.register_remeber);
        click(register, R.id.register_sure);
        assertEquals("注册成功", prompt());
        confirmPrompt();
        assertTrue(register.isFinishing());
        // The new password is accepted by the server, so registration took effect.
        assertTrue(canLogIn(phone, "abc123"));
    }

    @Test
    public void registerRefusesMissingOrWrongCodeAndTakenPhone() {
        String phone = unregisteredPhone();
        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, R.id.register_phone, phone);
        type(register, R.id.register_code, "123456");
        type(register, R.id.register_password, "abc123");
        click(register, R.id.register_sure);
        // The code was typed before any was requested, and the screen refuses it without a
        // request.
        assertEquals("请先获取验证码并填写!", ShadowToast.getTextOfLatestToast());
        click(register, R.id.get_code);
        waitFor(() -> smsCode(phone) != null && !register.findViewById(R.id.get_code).isEnabled());
        // Picks a code that differs from the one sent, whichever that is.
        type(register, R.id.register_code, smsCode(phone).equals("123456") ? "654321" : "123456");
        click(register, R.id.register_sure);
        // The reply to the code request does not carry the code: the server checks it.
        assertEquals("验证码错误", prompt());
        confirmPrompt();
        assertFalse(register.isFinishing());
        assertFalse(canLogIn(phone, "abc123"));

        RegisterActivity again = open(RegisterActivity.class, null);
        // An already registered number: the code request itself is refused, and the button stays
        // enabled because no countdown started.
        type(again, R.id.register_phone, newPassenger());
        click(again, R.id.get_code);
        assertEquals("该手机号已注册", prompt());
        confirmPrompt();
        assertFalse(again.isFinishing());
        assertTrue(again.findViewById(R.id.get_code).isEnabled());
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        String phone = newPassenger();
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
        type(forget, R.id.forget_pwd_phone, phone);
        click(forget, R.id.forget_pwd_getcode);
        waitFor(() -> text(forget, R.id.forget_pwd_getcode).startsWith("已发送("));
        // Same lifecycle reset as on the register screen.
        lifecycle(forget).pause().stop().restart().resume();
        assertEquals("获取验证码", text(forget, R.id.forget_pwd_getcode));
        assertTrue(forget.findViewById(R.id.forget_pwd_getcode).isEnabled());
        type(forget, R.id.forget_pwd_code, smsCode(phone));
        type(forget, R.id.forget_pwd_password, "newpw1");
        click(forget, R.id.forget_pwd_sure);
        assertEquals("修改密码成功!", prompt());
        confirmPrompt();
        assertTrue(forget.isFinishing());
        assertTrue(canLogIn(phone, "newpw1"));
        // The old password stops working, so the reset replaced it.
        assertFalse(canLogIn(phone, "123456"));
    }

    private ChangePwdActivity changePasswordScreen(String phone) {
        // Logs in, opens MainActivity with the intent the login produced, then opens the screen
        // the drawer button started.
        MainActivity main = open(MainActivity.class, logIn(phone, "123456"));
        click(main, R.id.mine_changepwd_button);
        return open(ChangePwdActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void changePasswordFromDrawer() {
        String phone = newPassenger();
        ChangePwdActivity change = changePasswordScreen(phone);
        type(change, R.id.changepwd_old, "123456");
        type(change, R.id.changepwd_new, "654321");
        // The change screen's submit button has the id forget_pwd_sure.
        click(change, R.id.forget_pwd_sure);
        assertEquals("修改密码成功!", prompt());
        confirmPrompt();
        assertTrue(change.isFinishing());
        assertTrue(canLogIn(phone, "654321"));
    }

    @Test
    public void changePasswordRefusesShortNewOrWrongOldPassword() {
        String phone = newPassenger();
        ChangePwdActivity change = changePasswordScreen(phone);
        type(change, R.id.changepwd_old, "123456");
        type(change, R.id.changepwd_new, "abc12");
        click(change, R.id.forget_pwd_sure);
        // Five characters is refused locally with a toast, before the old password is checked.
        assertEquals("密码长度不能小于6位!", ShadowToast.getTextOfLatestToast());
        type(change, R.id.changepwd_old, "000000");
        type(change, R.id.changepwd_new, "654321");
        click(change, R.id.forget_pwd_sure);
        assertEquals("原密码错误", prompt());
        confirmPrompt();
        assertFalse(change.isFinishing());
        // After the refusal the old password still works and the new one does not.
        assertTrue(canLogIn(phone, "123456"));
        assertFalse(canLogIn(phone, "654321"));
    }

    private static String online(String token) {
        // Reads the account's isonline value through TokenLogin with the given token.
        return post(token, "TokenLogin").getAsJsonObject("data").get("isonline").getAsString();
    }

    @Test
    public void driverGoesOffDutyBeforeLeavingWithBackTwiceOrLoggingOut() {
        Intent today = logIn("driver03", "123456");
        String token = SPUtil.getInstance().getData("token");
        // Only the type extra is copied, so MainActivity opens as the driver's home.
        Intent driverHome = new Intent().putExtra("type", today.getIntExtra("type", 0));
        // OrderReceiv is posted before each exit, so the isonline "0" read after it shows the exit
        // itself changed the server state.
        post(token, "OrderReceiv");
        MainActivity home = open(MainActivity.class, driverHome);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns with a toast and returns true, keeping the screen open.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再次返回退出悦途出行", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The second press finishes the screen, possibly after a reply, hence waitFor.
        waitFor(home::isFinishing);
        assertEquals("0", online(token));
        // Leaving by back starts nothing and keeps the token, so the start screen still routes the
        // driver to TodayOrderActivity.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(TodayOrderActivity.class.getName(), landing(open(StartActivity.class, null)));

        post(token, "OrderReceiv");
        MainActivity again = open(MainActivity.class, driverHome);
        // Logging out instead clears the token but keeps loginName, and opens LoginActivity.
        click(again, R.id.exit_login);
        waitFor(again::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(again));
        assertEquals("0", online(token));
        assertEquals("", SPUtil.getInstance().getData("token"));
        assertEquals("driver03", SPUtil.getInstance().getData("loginName"));
        assertEquals(LoginActivity.class.getName(), landing(open(StartActivity.class, null)));
    }
}
