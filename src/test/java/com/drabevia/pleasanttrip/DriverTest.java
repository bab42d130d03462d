/*
 * Runs the driver side of the app end to end. Every test logs a driver in through the login
 * screen, and most then go on duty and open the driver map. Orders are placed, grabbed, cancelled
 * and finished either through the app's screens or by posting to the backend directly, as a
 * passenger or another driver would. Pushes arrive from the backend or through push(), and the
 * tests check the popups, order panel, toasts and spoken phrases they lead to. Timed rules are
 * checked by advancing the main looper's clock, and SPUtil's stored token, serial, position and
 * duty flag tell a helper when a step has landed.
 */
package com.drabevia.pleasanttrip;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.ui.MainActivity;
import com.drabevia.pleasanttrip.ui.home.TodayOrderActivity;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's work: today's orders, duty, the driver map, order pushes and the order panel. */
public class DriverTest extends AppTest {
    /**
     * DRIVER is the account the app logs in as; RIVAL only posts to the backend directly, so it
     * can grab an order before the app does.
     */
    private static final String DRIVER = "driver03", RIVAL = "driver05";

    /** Lets the app's requests still under way answer before its screens go (a late reply would reach the next test). */
    @After
    public void closeScreens() {
        // Every request the app sent logs a line starting with "Post ", and each one ends in
        // either a reply or an error line. So the counts match only when nothing is still in
        // flight.
        waitFor(() -> logged("Post ") == logged("Reply ") + logged("Request error"));
        // Removes the location point a test may have set, so the next test does not start from it.
        System.clearProperty("baidu.location");
    }

    // ---- helpers (private to this class) ----

    private static int logged(String start) {
        // Counts the app's log lines under its own tag that begin with the given prefix. The
        // checks above and the upload count further down rely on this.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PleasantTrip")) {
            n += item.msg.startsWith(start) ? 1 : 0;
        }
        return n;
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward by whole seconds, running everything that falls
        // due along the way. This is how the 15 s, 20 s and 30 s timers are reached without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static JsonObject data(JsonObject reply) {
        // Fails with the whole reply as the message unless the backend answered with code "200",
        // so a refused call shows why it was refused.
        assertEquals(reply.toString(), "200", reply.get("code").getAsString());
        return reply.getAsJsonObject("data");
    }

    /** A new instant order from 天河城 to 广州东站 (WGS-84), placed by the passenger; gives its serial. */
    private static String placeOrder(String passenger) {
        // Coordinates go in as WGS-84. bd() converts the same two points when the tests compare
        // them with what the map shows.
        return data(post(passenger, "PlaceOrder", "taxilocation", "天河城", "lat", "23.13543", "lng", "113.31777",
                "destination", "广州东站", "deslat", "23.15349", "deslng", "113.31999", "city", "广州市",
                "district", "天河区", "type", "1")).get("orderserial").getAsString();
    }

    private static String orderJson(String serial) {
        // Builds the same order that placeOrder sends, in the form a push carries it, for handing
        // to push("4", ...) directly.
        return "{\"lng\":113.31777,\"lat\":23.13543,\"destination\":\"广州东站\",\"type\":1,\"orderserial\":\"" + serial
                + "\",\"taxilocation\":\"天河城\",\"deslat\":23.15349,\"deslng\":113.31999,\"maketime\":\"0\"}";
    }

    private static String status(String serial) {
        // Asked with a fresh driver token each time, so it works whether or not the app is logged
        // in.
        return data(post(token(DRIVER), "GetOrderInfo", "orderserial", serial)).get("order_status").getAsString();
    }

    /** Logs the driver in through the app, goes on duty on today's orders and opens the driver map. */
    private MainActivity mapOnDuty() {
        // The login screen's next intent opens today's orders, where the start button puts the
        // driver on duty.
        TodayOrderActivity today = open(TodayOrderActivity.class, logIn(DRIVER, "123456"));
        click(today.findViewById(R.id.start_getorder_button));
        // That screen finishes itself once the driver is on duty, and the intent it started opens
        // the map.
        waitFor(today::isFinishing);
        return open(MainActivity.class, shadowOf(today).getNextStartedActivity());
    }

    /** The driver map on duty, once it has located the phone. */
    private MainActivity onDuty() {
        MainActivity main = mapOnDuty();
        // The stored driver latitude stays empty until the map's first location fix, so tests that
        // need a position wait on it.
        waitFor(() -> !SPUtil.getInstance().getData("driverLat").isEmpty());
        return main;
    }

    /** A new order, pushed to the driver (4), grabbed in its popup and confirmed by push 9; gives its serial. */
    private String assignedOrder(MainActivity main, String passenger) {
        String serial = placeOrder(passenger);
        // Placing the order brings the order popup (push 4), and the driver grabs it there.
        click(shownPopup().getContentView().findViewById(R.id.apporder_get_button));
        View panel = main.findViewById(R.id.order_info_layout);
        // The panel can still be visible from an earlier order in the same test. Checking the
        // stored serial as well makes sure the panel now shows the new one.
        waitFor(() -> panel.getVisibility() == View.VISIBLE && serial.equals(SPUtil.getInstance().getData("orderserial")));
        return serial;
    }

    private static PopupWindow popup() {
        // Robolectric keeps the most recent popup the app created. It is null until the first one
        // appears.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for the order popup a push brings. */
    private static PopupWindow shownPopup() {
        // Guards against null as well as hidden, because the popup may not exist yet when waiting
        // starts.
        waitFor(() -> popup() != null && popup().isShowing());
        return popup();
    }

    /** Hands in push 8, a phone order with its recording, and gives the players the app made. */
    private static List<MediaPlayer> phoneOrder(MainActivity main, String serial) {
        String voice = "http://127.0.0.1/voice/" + serial + ".mp3";
        // Registers an 8000 ms recording at the push's voice address with the media player shadow,
        // so the app can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(voice)), new ShadowMediaPlayer.MediaInfo(8000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every player the app creates while handling the push, so callers can check its
        // state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        push("8", "{\"telphone\":\"13812345678\",\"time\":\"1700000000\",\"type\":0,\"voiceurl\":\"" + voice
                + "\",\"orderserial\":\"" + serial + "\"}");
        // One second lets the popup appear and the player start.
        idleFor(1);
        return players;
    }

    /** The BD-09 point the map shows for a GPS point. */
    private static LatLng bd(double lat, double lng) {
        // Converts a GPS (WGS-84) point to BD-09, the system the map markers, navigation
        // destinations and distances are compared in.
        return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng)).convert();
    }

    // ---- what a driver does ----

    @Test
    public void todayOrdersListScoreHoursPagesAndRows() throws Exception {
        Intent login = logIn(DRIVER, "123456");
        String driver = token(DRIVER);
        post(driver, "OrderReceiv");
        String passenger = token(newPassenger());
        // 21 finished and rated orders, so today's list needs more than one page of 20.
        for (int i = 0; i < 21; i++) {
            String serial = placeOrder(passenger);
            data(post(driver, "DriverGetOrder", "orderserial", serial, "lat", "", "lng", ""));
            data(post(driver, "DriverFinishOrder", "orderserial", serial));
            data(post(passenger, "OrderAssess", "orderserial", serial, "score", "5.0"));
        }
        // One more order is grabbed but left running. It becomes the row that opens the map
        // instead of details.
        String open = placeOrder(passenger);
        data(post(driver, "DriverGetOrder", "orderserial", open, "lat", "", "lng", ""));
        // The total comes from the backend itself, so the assertions below don't depend on how it
        // counts finished and running orders.
        int total = data(post(driver, "TodayOrder", "page", "0", "pagesize", "20")).get("total").getAsInt();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Seeds 90 minutes of foreground use since midnight. The screen shows this as 90/60 = 1.50
        // hours.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.usage.UsageStatsManager.class))
                .addUsageStats(android.app.usage.UsageStatsManager.INTERVAL_DAILY,
                        ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.drabevia.pleasanttrip")
                                .setFirstTimeStamp(midnight.getTimeInMillis()).setLastTimeStamp(System.currentTimeMillis())
                                .setTotalTimeInForeground(90 * 60 * 1000).build());
        // Takes away the order pushes queued for the driver by the orders above, before any screen
        // that handles pushes opens.
        dropPushes();

        TodayOrderActivity today = open(TodayOrderActivity.class, login);
        RecyclerView rows = today.findViewById(R.id.recyclerview);
        // 21 items means page 0's 20 rows plus one extra item. After page 1 the count is total +
        // 1, so the adapter holds one item beyond the rows in both cases.
        waitFor(() -> rows.getAdapter().getItemCount() == 21);
        assertEquals("" + total, text(today, R.id.today_order_num));
        assertEquals("5.0", text(today, R.id.driver_scroe_num));
        assertEquals("1.50", text(today, R.id.today_online_time));

        // more pages: scrolling to the end asks for page 1
        rows.scrollBy(0, 100000);
        waitFor(() -> rows.getAdapter().getItemCount() == total + 1);

        // refresh: page 0 again, with the newest order first
        String newest = placeOrder(token(newPassenger()));
        data(post(driver, "DriverGetOrder", "orderserial", newest, "lat", "", "lng", ""));
        // Page 0 is loaded again. The newest order raises the shown total by one, and the item
        // count is back to 21.
        pullToRefresh(today.findViewById(R.id.swiperefresh));
        idle();
        waitFor(() -> text(today, R.id.today_order_num).equals("" + (total + 1)));
        waitFor(() -> rows.getAdapter().getItemCount() == 21);

        // a finished row opens its details, the running one the driver map with that order
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        // Row 2 is a finished order rated 5.0. Its details dialog shows the assessment text
        // expected for that score.
        click(rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.myorder_layout));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("非常满意", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.order_detail_assess));
        ShadowDialog.getLatestDialog().dismiss();
        // Row 0 is the newest, still-running order. It closes today's screen and starts the map
        // with type 2.
        click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.myorder_layout));
        assertTrue(today.isFinishing());
        Intent map = shadowOf(today).getNextStartedActivity();
        assertEquals(2, map.getIntExtra("type", 0));
        MainActivity main = open(MainActivity.class, map);
        waitFor(() -> text(main, R.id.info_start_address).equals("天河城"));
        data(post(driver, "DriverFinishOrder", "orderserial", newest));
    }

    @Test
    public void goOnAndOffDutySpoken() {
        MainActivity main = onDuty();
        assertTrue(spoken().contains("上班了，工作顺利!"));
        String app = SPUtil.getInstance().getData("token");
        // The backend reports isonline "1" for the token the app stored, so going on duty reached
        // the server.
        assertEquals("1", data(post(app, "TokenLogin")).get("isonline").getAsString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.getorder_statis).getVisibility());

        click(main.findViewById(R.id.today_order_button));
        TodayOrderActivity today = open(TodayOrderActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, today.findViewById(R.id.today_order_layout).getVisibility());
        // The stop button takes the driver off duty. The screen then shows its start button again
        // and hides the order summary.
        click(today.findViewById(R.id.today_order_stop));
        waitFor(() -> spoken().contains("下班了，生活愉快!"));
        assertEquals("0", data(post(app, "TokenLogin")).get("isonline").getAsString());
        assertEquals(View.VISIBLE, today.findViewById(R.id.start_getorder_button).getVisibility());
        assertEquals(View.GONE, today.findViewById(R.id.today_order_layout).getVisibility());
    }

    @Test
    public void orderInfoFailureShowsServersMessage() {
        onDuty();
        // Asks for the details of a serial that no order in this test has, so the backend's
        // failure message appears as the toast.
        push("7", "{\"orderserial\":\"200001010000009999\",\"type\":1}");
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void closingPhoneOrderStopsRecording() {
        List<MediaPlayer> players = phoneOrder(onDuty(), "200001010000009999");
        click(popup().getContentView().findViewById(R.id.phoneorder_get_close));
        // Closing the phone-order popup releases its player, which leaves the player in the END
        // state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void driverMapLocatesShowsSpeedAndUploadsEvery30s() {
        LatLng tianheCity = new LatLng(23.138289, 113.329023), sportsCentre = new LatLng(23.143851, 113.331932);
        // The test sets the location fix through this property, and later changes it to move the
        // car.
        System.setProperty("baidu.location", tianheCity.latitude + "," + tianheCity.longitude);
        MainActivity main = onDuty();
        String passenger = token(newPassenger());
        // The position upload reaches the backend soon after the first fix. The car is then listed
        // within 30 m of the point.
        waitFor(() -> metresFromServer(passenger, tianheCity) < 30);
        assertEquals("广州市", text(main, R.id.home_title));
        // The first fix has no earlier point to measure against, so the speed shows 0.
        assertEquals("0", text(main, R.id.speed_text));

        System.setProperty("baidu.location", sportsCentre.latitude + "," + sportsCentre.longitude);
        idleFor(2);
        double metres = DistanceUtil.getDistance(tianheCity, sportsCentre);
        // Speed is the distance covered in the 2 s between fixes, in km/h. For example, 650 m
        // gives 650 * 3600 / 2000 = 1170. The tolerance of 1 allows for rounding.
        assertEquals((int) (metres * 3600 / 2000), Integer.parseInt(text(main, R.id.speed_text)), 1);
        // The move is not uploaded at once, so the backend still holds the first point.
        assertTrue(metresFromServer(passenger, tianheCity) < 30);
        // After 30 s the next upload carries the new point.
        idleFor(30);
        waitFor(() -> metresFromServer(passenger, sportsCentre) < 30);
    }

    /** How far the position the backend holds for the driver's car is from the point (BD-09). */
    private static double metresFromServer(String passenger, LatLng point) {
        // Lists the cars near a fixed point, as a passenger's screen would, and picks the one with
        // the expected plate.
        for (JsonElement car : post(passenger, "AroundCar", "lat", "23.14", "lng", "113.32", "distance", "5").getAsJsonArray("data")) {
            JsonObject c = car.getAsJsonObject();
            if (c.get("plateNo").getAsString().equals("京B·T0003")) {
                return DistanceUtil.getDistance(point, bd(c.get("latitude").getAsDouble(), c.get("longitude").getAsDouble()));
            }
        }
        // A car that isn't listed counts as infinitely far, so a "< 30" wait keeps polling instead
        // of failing on a missing car.
        return Double.MAX_VALUE;
    }

    @Test
    public void newOrderPopupGrabConfirmOrTakenByOthers() {
        MainActivity main = onDuty();
        String serial = placeOrder(token(newPassenger()));
        PopupWindow popup = shownPopup();
        assertEquals("天河城", text(popup.getContentView(), R.id.apporder_start_address));
        assertEquals("广州东站", text(popup.getContentView(), R.id.apporder_end_address));
        assertTrue(spoken().contains("实时单，从天河城到广州东站"));
        idleFor(3);
        // The button counts down from 15. After about 3 seconds it reads 12, or 11 if a tick also
        // passed while the test waited for the popup.
        assertTrue(text(popup.getContentView(), R.id.apporder_get_button).matches("立即抢单（1[12]）"));
        click(popup.getContentView().findViewById(R.id.apporder_get_button));
        waitFor(() -> "抢单完成，等待系统派单!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(popup.isShowing());
        // The backend has recorded the grab, and status "3" is what it reports for the order.
        assertEquals("3", status(serial));

        View panel = main.findViewById(R.id.order_info_layout);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertTrue(spoken().contains("抢单成功!"));
        assertEquals("天河城", text(main, R.id.info_start_address));
        // 21 s is past the 20 s confirmation window. The order was confirmed, so the
        // taken-by-others phrase must not be spoken.
        idleFor(21);
        assertFalse(spoken().contains("订单被其他司机抢到!"));

        // an order left alone closes after 15 s
        placeOrder(token(newPassenger()));
        shownPopup();
        // At 14 s the popup is still showing, and by 16 s it is gone, which brackets the 15 s
        // close.
        idleFor(14);
        assertTrue(popup().isShowing());
        idleFor(2);
        assertFalse(popup().isShowing());

        // no confirmation within 20 s: the push service is out of reach after the order came
        placeOrder(token(newPassenger()));
        shownPopup();
        // From here the push fetch points at a port with nothing listening, so confirmation push 9
        // never arrives.
        System.setProperty("umeng.push", "http://127.0.0.1:1/push");
        int toasts = ShadowToast.shownToastCount();
        click(popup().getContentView().findViewById(R.id.apporder_get_button));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // Not yet spoken at 19 s, spoken by 21 s: the phrase comes when the 20 s window ends
        // without a confirmation.
        idleFor(19);
        assertFalse(spoken().contains("订单被其他司机抢到!"));
        idleFor(2);
        assertTrue(spoken().contains("订单被其他司机抢到!"));
    }

    @Test
    public void phoneOrderPopupPlaysRecordingAndGrabs() {
        String serial = placeOrder(token(newPassenger()));
        MainActivity main = onDuty();
        List<MediaPlayer> players = phoneOrder(main, serial);
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        // The push's time is in seconds. It is formatted in milliseconds, in local time, as the
        // popup shows it.
        assertEquals("该13812345678乘客在" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700000000000L)) + "电话叫车",
                text(popup.getContentView(), R.id.phoneorder_content));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        click(popup.getContentView().findViewById(R.id.phoneorder_get_button));
        waitFor(() -> "抢单完成，等待系统派单!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", status(serial));
        waitFor(() -> main.findViewById(R.id.order_info_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void passengerCancelledSpokenAndPanelHidden() {
        MainActivity main = onDuty();
        String passenger = token(newPassenger());
        String serial = assignedOrder(main, passenger);
        // The passenger cancels through the backend. The push it triggers must clear the panel and
        // the stored serial.
        data(post(passenger, "CannelOrder", "orderserial", serial, "canceltype", "2"));
        waitFor(() -> spoken().contains("乘客已取消订单!"));
        assertEquals(View.GONE, main.findViewById(R.id.order_info_layout).getVisibility());
        assertEquals("", SPUtil.getInstance().getData("orderserial"));
    }

    @Test
    public void otherDriverLoginOrderInfoAndCallPushes() {
        MainActivity main = onDuty();
        String serial = placeOrder(token(newPassenger()));
        // The order is grabbed through the backend. Push 7 then makes the app fetch its details
        // and show the panel.
        data(post(token(DRIVER), "DriverGetOrder", "orderserial", serial, "lat", "", "lng", ""));
        push("7", "{\"orderserial\":\"" + serial + "\",\"type\":1}");
        waitFor(() -> main.findViewById(R.id.order_info_layout).getVisibility() == View.VISIBLE);
        assertEquals("广州东站", text(main, R.id.info_end_address));

        // Logging in on the backend as another driver makes the backend push to this driver. The
        // app then speaks, shows who logged in and sets isonline to "0".
        token("driver01");
        waitFor(() -> spoken().contains("同事上线，好好休息!"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.other_login_text).getVisibility());
        assertEquals("张师傅登陆了", text(main, R.id.other_login_text));
        assertEquals("0", SPUtil.getInstance().getData("isonline"));

        // Push 6 carries a phone number, and the app dials it straight away.
        push("6", "13800138000");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138000", call.getDataString());
    }

    @Test
    public void orderPanelMarkersNavigationCallAndFinish() {
        MainActivity main = onDuty();
        String passengerPhone = newPassenger();
        String serial = assignedOrder(main, token(passengerPhone));
        List<Overlay> markers = ((MapView) main.findViewById(R.id.driver_mapview)).getMap().getOverlays();
        // One marker for the pickup and one for the destination, in that order, each within 1 m of
        // the converted order point.
        assertEquals(2, markers.size());
        LatLng start = bd(23.13543, 113.31777), end = bd(23.15349, 113.31999);
        assertEquals(0, DistanceUtil.getDistance(start, ((Marker) markers.get(0)).getPosition()), 1);
        assertEquals(0, DistanceUtil.getDistance(end, ((Marker) markers.get(1)).getPosition()), 1);

        click(main.findViewById(R.id.info_start_address));
        Uri navi = shadowOf(main).getNextStartedActivity().getData();
        assertEquals("baidumap", navi.getScheme());
        // Tapping an address starts navigation, with the BD-09 point as "lat,lng" in the
        // destination parameter.
        assertEquals(start.latitude + "," + start.longitude, navi.getQueryParameter("destination"));
        idle();
        click(main.findViewById(R.id.info_end_address));
        assertEquals(end.latitude + "," + end.longitude,
                shadowOf(main).getNextStartedActivity().getData().getQueryParameter("destination"));

        click(main.findViewById(R.id.call_passenger_button));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + passengerPhone, call.getDataString());

        click(main.findViewById(R.id.finish_order));
        waitFor(() -> main.findViewById(R.id.order_info_layout).getVisibility() == View.GONE);
        // Finishing from the panel hides it, clears the stored serial, and leaves the order with
        // status "4" on the backend.
        assertEquals("4", status(serial));
        assertEquals("", SPUtil.getInstance().getData("orderserial"));
    }

    // ---- rules, branches and error paths ----

    @Test
    public void driverMapWaitsForLocationPermissionAndStopsWhenClosed() {
        // With location denied, the map has to ask. answerLocation then grants it while the map is
        // paused, as a real permission dialog would.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        MainActivity main = mapOnDuty();
        answerLocation(main, true);
        waitFor(() -> !SPUtil.getInstance().getData("driverLat").isEmpty());

        // a cancel is handed to the map in the background, and the map is closed before it is handled
        lifecycle(main).pause().stop();
        // The cancel reaches the map while it is stopped, and the map is destroyed right after,
        // before it could act on the cancel.
        main.HideOrderInfo("");
        main.finish();
        lifecycle(main).destroy();
        idle();
        // no more position uploads
        int uploads = logged("Post " + ConstantApi.PostGPSInfoJava());
        // 31 s covers the 30 s upload interval. Once the map is closed, no further upload may be
        // logged.
        idleFor(31);
        assertEquals(uploads, logged("Post " + ConstantApi.PostGPSInfoJava()));
    }

    @Test
    public void grabTooLateShowsServersRefusal() {
        MainActivity main = onDuty();
        String rival = token(RIVAL);
        post(rival, "OrderReceiv");
        String serial = placeOrder(token(newPassenger()));
        shownPopup();
        // The rival grabs first with the backend directly, so the app's grab is refused and the
        // backend's message is shown.
        data(post(rival, "DriverGetOrder", "orderserial", serial, "lat", "23.13", "lng", "113.31"));
        click(popup().getContentView().findViewById(R.id.apporder_get_button));
        waitFor(() -> "订单已被其他司机抢到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("粤A·T0005", data(post(rival, "GetDriverInfo", "orderserial", serial)).get("plateNo").getAsString());
        // The refusal ends the wait for confirmation, so the taken-by-others phrase is not spoken
        // after 20 s either.
        idleFor(21);
        assertFalse(spoken().contains("订单被其他司机抢到!"));
    }

    @Test
    public void ordersIgnoredUnlessOnDuty() {
        open(TodayOrderActivity.class, logIn(DRIVER, "123456"));
        // The driver is logged in but not on duty, so the order and phone-order pushes below bring
        // no popup and nothing is spoken.
        assertEquals("0", SPUtil.getInstance().getData("isonline"));
        String serial = placeOrder(token(newPassenger()));
        push("4", orderJson(serial));
        push("8", "{\"telphone\":\"13812345678\",\"time\":\"1700000000\",\"type\":0,\"voiceurl\":\"http://127.0.0.1/v.mp3\",\"orderserial\":\"" + serial + "\"}");
        idleFor(1);
        assertNull(popup());
        assertEquals("", spoken());

        // on duty, then another driver logs in on this car: orders stop
        onDuty();
        // Push 5 says another driver logged in on this car. The order push right after must
        // neither show a popup nor be spoken.
        push("5", "李师傅");
        push("4", orderJson(serial));
        idleFor(1);
        assertTrue(popup() == null || !popup().isShowing());
        assertFalse(spoken().contains("实时单"));
    }

    @Test
    public void cancelPushForAnotherOrderKeepsShownOne() {
        MainActivity main = onDuty();
        String serial = assignedOrder(main, token(newPassenger()));
        View panel = main.findViewById(R.id.order_info_layout);
        // A cancel for a serial other than the shown order's leaves the panel as it is.
        push("3", "20000101000000" + "9999");
        idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void finishFailureHidesPanelOnlyWhenCancelled() {
        MainActivity main = onDuty();
        String passenger = token(newPassenger());
        View panel = main.findViewById(R.id.order_info_layout);
        String finished = assignedOrder(main, passenger);
        // The order is finished through the backend behind the app's back. The app's own finish is
        // then refused, the server's message is toasted, and the panel stays.
        data(post(token(DRIVER), "DriverFinishOrder", "orderserial", finished));
        click(main.findViewById(R.id.finish_order));
        waitFor(() -> "订单不在进行中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, panel.getVisibility());

        // the passenger's cancel is not pushed (the push service is out of reach): finishing finds it
        String cancelled = assignedOrder(main, passenger);
        // The push fetch can no longer reach the backend, so the passenger's cancel is never
        // pushed. The app learns of it only when finishing fails.
        System.setProperty("umeng.push", "http://127.0.0.1:1/push");
        data(post(passenger, "CannelOrder", "orderserial", cancelled, "canceltype", "2"));
        int toasts = ShadowToast.shownToastCount();
        click(main.findViewById(R.id.finish_order));
        waitFor(() -> panel.getVisibility() == View.GONE);
        assertEquals("", SPUtil.getInstance().getData("orderserial"));
        // The cancelled case hides the panel and clears the serial without any toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
