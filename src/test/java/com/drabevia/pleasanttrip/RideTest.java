/*
 * Robolectric tests that drive the passenger's screens (home map, start and destination pickers,
 * call screen, booked and unfinished orders) and check both the views and the server's answers.
 * Each test logs in through inherited helpers, places drivers and orders straight on the server
 * with post, then opens screens and clicks, types, idles the main looper or waits until a view or
 * stored value changes. Points cross between two coordinate systems: the server and driverAt take
 * WGS-84, the map and the pickers take BD-09, so bd and wgs convert between them. The static
 * driver token set by driverAt is shared by the helpers and the later steps of a test.
 */
package com.drabevia.pleasanttrip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.drabevia.pleasanttrip.bean.PoiBean;
import com.drabevia.pleasanttrip.dialog.CannelOrderDialog;
import com.drabevia.pleasanttrip.dialog.UnFinishedOrderDialog;
import com.drabevia.pleasanttrip.sqlite.SQLiteHelper;
import com.drabevia.pleasanttrip.ui.MainActivity;
import com.drabevia.pleasanttrip.ui.home.CallTaxiActivity;
import com.drabevia.pleasanttrip.ui.home.CallTaxiSuccessActivity;
import com.drabevia.pleasanttrip.ui.home.DowntrainActivity;
import com.drabevia.pleasanttrip.ui.home.OnTrainActivity;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The passenger's ride: home map, start and destination pickers, booking, calling, cancelling, unfinished order.
 * The screens of ui.home are instrumented so that their wall clock (the waiting clock) follows the looper's clock.
 */
@Config(instrumentedPackages = "com.drabevia.pleasanttrip.ui.home")
public class RideTest extends AppTest {
    /**
     * Token of the driver last positioned by driverAt; later steps post order actions as this
     * driver.
     */
    private static String driver;

    /**
     * Runs before every test, so a location property set by one test never carries into the next.
     */
    @Before
    public void phoneAtDefaultPlace() {
        System.clearProperty("baidu.location");
    }

    // ---- places and coordinates ----

    private static LatLng bd(LatLng wgs) {
        // Converts a GPS (WGS-84) point to BD-09 with the map library's converter.
        return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(wgs).convert();
    }

    /** The WGS-84 point that the map stand-in shows at this BD-09 point. */
    private static LatLng wgs(LatLng bd09) {
        // Inverts bd by fixed-point iteration: the guess starts at the BD-09 point itself and is
        // shifted each round by the error between its conversion and the target. When the shift is
        // about the same everywhere (say d), the first round already lands near bd09 - d, and the
        // remaining nine rounds shrink what error is left.
        double lat = bd09.latitude, lng = bd09.longitude;
        for (int i = 0; i < 10; i++) {
            LatLng b = bd(new LatLng(lat, lng));
            lat += bd09.latitude - b.latitude;
            lng += bd09.longitude - b.longitude;
        }
        return new LatLng(lat, lng);
    }

    /** The point metres away due north (0), east (1), south (2) or west (3), by the server's haversine. */
    private static LatLng away(LatLng p, double metres, int way) {
        // a is the angular distance in radians on a 6371 km sphere; 4982 m gives a ≈ 0.000782 and
        // dLat ≈ 0.0448°.
        double a = metres / 6371000, dLat = Math.toDegrees(a);
        // Solves haversine for two points on the same latitude, sin²(a/2) = cos²(lat)·sin²(dλ/2),
        // so the east or west step grows as cos(lat) falls; at latitude 60° it is about twice
        // dLat.
        double dLng = Math.toDegrees(2 * Math.asin(Math.sin(a / 2) / Math.cos(Math.toRadians(p.latitude))));
        // Any way other than 0 to 3 leaves the point where it was.
        return new LatLng(p.latitude + (way == 0 ? dLat : way == 2 ? -dLat : 0), p.longitude + (way == 1 ? dLng : way == 3 ? -dLng : 0));
    }

    private static PoiInfo place(String name) {
        // Exact-name linear search; an unknown name throws IllegalArgumentException carrying that
        // name, so a typo fails the test at once.
        for (PoiInfo p : PlaceTable.PLACES) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** A place as the pickers hand it on (BD-09). */
    private static PoiBean poi(String name) {
        PoiInfo p = place(name);
        // Copies name, address, BD-09 location, city and area into the fields the screens read
        // from the intent extras.
        PoiBean b = new PoiBean();
        b.poiname = p.name;
        b.address = p.address;
        b.latitude = p.location.latitude;
        b.longitude = p.location.longitude;
        b.startCity = p.city;
        b.startDistrict = p.area;
        return b;
    }

    private static double metres(LatLng a, LatLng b) {
        // Distance in metres between two BD-09 points; the tests use it both to match markers and
        // to check the shown route distance.
        return DistanceUtil.getDistance(a, b);
    }

    private static void driverAt(LatLng wgs) {
        // Always logs in the same driver account, so each call overwrites the static token and
        // moves that one car.
        driver = token("driver02");
        post(driver, "OrderReceiv");
        // Direction "90" is what homeMapLocatesNamesStartAndDrawsNearbyCars later reads back as
        // the marker's rotation.
        post(driver, "PostGPSInfoJava", "latitude", "" + wgs.latitude, "longitude", "" + wgs.longitude, "direction", "90");
    }

    private static Marker markerAt(BaiduMap map, LatLng bd09) {
        // Returns the first marker within 1 m of the given BD-09 point, or null; other overlay
        // kinds are skipped.
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && metres(((Marker) o).getPosition(), bd09) < 1) {
                return (Marker) o;
            }
        }
        return null;
    }

    /** A car just inside the 5 km radius in every direction is found only if the point sent is within ~25 m of me. */
    private static void carsFoundAtRadiusEdge(Activity screen, int mapView, int refresh, LatLng me) {
        // Does one round for each of the four directions, moving the single driver to the edge
        // point each time.
        BaiduMap map = ((MapView) screen.findViewById(mapView)).getMap();
        for (int way = 0; way < 4; way++) {
            LatLng edge = away(me, 4982, way);
            driverAt(edge);
            // Clears the map before refreshing so only markers drawn after this click are on it
            // when the wait begins.
            map.clear();
            click(screen, refresh);
            // The driver was placed at the WGS-84 edge, so the marker is looked for at that
            // point's BD-09 form.
            waitFor(() -> markerAt(map, bd(edge)) != null);
        }
    }

    // ---- screens ----

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due in that time, which is
        // how the periodic refreshes and the waiting clock are moved forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private MainActivity home(String phone) {
        return open(MainActivity.class, logIn(phone, "123456"));
    }

    private static View row(Activity a, int list, int row) {
        // Measures and lays out the list at an exact 1080×1920 first, because a RecyclerView
        // creates its row views only during layout; without it getChildAt returns null.
        RecyclerView rv = a.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(row);
    }

    private static int rows(Activity a, int list) {
        // Counts the adapter's items, not the laid-out rows, so no layout is needed.
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    private static Intent callIntent(String start, String end, long appointmentTime) {
        // appointmentTime 0 is the value the home screen hands on in "now" mode, and the empty
        // serial marks a new order rather than a reopened one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallTaxiActivity.class);
        intent.putExtra("appointmentTime", appointmentTime);
        intent.putExtra("orderserial", "");
        intent.putExtra("startaddress", poi(start));
        intent.putExtra("endaddress", poi(end));
        return intent;
    }

    /** Opens the call screen and places the order through its button. */
    private CallTaxiActivity placed(Intent intent) {
        // The wait ends once the button shows the cancel label, which the tests treat as the order
        // having been placed.
        CallTaxiActivity call = open(CallTaxiActivity.class, intent);
        click(call, R.id.call_taxi_button);
        waitFor(() -> text(call, R.id.call_taxi_button).equals("取消订单"));
        return call;
    }

    private static JsonObject order(String serial) {
        // Reads the order as the currently logged-in user, whose token is kept in SPUtil.
        return post(SPUtil.getInstance().getData("token"), "GetOrderInfo", "orderserial", serial).getAsJsonObject("data");
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Keeps the last matching dialog that is still showing, so an older dismissed instance of
        // the same class is skipped; fails the test with the class name if none is found.
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = type.cast(d);
            }
        }
        assertNotNull(type.getSimpleName() + " not shown", found);
        return found;
    }

    private static Intent confirmUnfinished(Activity screen) {
        // Confirms the dialog and returns the screen it starts, so callers can check which screen
        // and serial the order reopens with.
        shown(UnFinishedOrderDialog.class).findViewById(R.id.unfinish_sure).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void confirmCancel(CannelOrderDialog dialog) {
        dialog.findViewById(R.id.sure_button).performClick();
    }

    // ---- what a passenger does ----

    @Test
    public void homeMapLocatesNamesStartAndDrawsNearbyCars() {
        // Putting the car at the WGS-84 form of the centre makes its marker appear exactly at the
        // BD-09 centre.
        LatLng me = wgs(PlaceTable.CENTRE);
        driverAt(me);
        MainActivity main = home(newPassenger());
        BaiduMap map = ((MapView) main.findViewById(R.id.home_mapview)).getMap();
        waitFor(() -> markerAt(map, PlaceTable.CENTRE) != null);
        // The rotation equals the direction 90 that driverAt posted.
        assertEquals(90f, markerAt(map, PlaceTable.CENTRE).getRotate(), 0);
        assertEquals("广州市", text(main, R.id.home_title));
        assertEquals("天河城", text(main, R.id.select_start_address));
        carsFoundAtRadiusEdge(main, R.id.home_mapview, R.id.refush_button, me);
        // every 15 s without a tap
        LatLng moved = away(me, 800, 1);
        driverAt(moved);
        map.clear();
        // Just over one 15 s period, so one refresh runs with no tap.
        idle(15100);
        waitFor(() -> markerAt(map, bd(moved)) != null);
        // the centre of a moved map is the start point; "locate me" brings it back
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(place("花城广场").location));
        // Lets the map's change handling run and rename the start point after the move.
        idle(100);
        assertEquals("花城广场", text(main, R.id.select_start_address));
        click(main, R.id.location_button);
        assertEquals("天河城", text(main, R.id.select_start_address));
        // The locate button recentres the map as well as renaming the start point.
        assertTrue(metres(PlaceTable.CENTRE, map.getMapStatus().target) < 1);
    }

    @Test
    public void startPointFromNearbyOrTypedPlaceGoesBackToHomeMap() {
        MainActivity main = home(newPassenger());
        click(main, R.id.select_start_address);
        // The start picker is opened for a result, so the request is kept to hand its answer back
        // to the home screen.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        OnTrainActivity pick = open(OnTrainActivity.class, request.intent);
        assertEquals("天河城", ((TextView) row(pick, R.id.on_recyclerview, 0).findViewById(R.id.ontrain_poiname)).getText().toString());
        // typed quickly: the answer to "广州" comes after "花城" was asked, and only the last answer stays
        ((TextView) pick.findViewById(R.id.search_on_poi)).setText("广州");
        type(pick, R.id.search_on_poi, "花城");
        // Only the answer to the last query is kept, so the list holds that one match.
        assertEquals(1, rows(pick, R.id.on_recyclerview));
        // a row still shown can be picked while the next answer is on its way
        ((TextView) pick.findViewById(R.id.search_on_poi)).setText("花城广");
        row(pick, R.id.on_recyclerview, 0).performClick();
        assertTrue(pick.isFinishing());
        // The picker finishes with result code 301 when a row is picked.
        assertEquals(301, shadowOf(pick).getResultCode());
        // Robolectric does not route results between activities, so the picker's result is
        // delivered to the home screen by hand.
        shadowOf(main).receiveResult(request.intent, 301, shadowOf(pick).getResultIntent());
        idle(100);
        assertEquals("花城广场", text(main, R.id.select_start_address));
        BaiduMap map = ((MapView) main.findViewById(R.id.home_mapview)).getMap();
        // The home map recentres within 1 m of the picked place.
        assertTrue(metres(place("花城广场").location, map.getMapStatus().target) < 1);
        click(main, R.id.select_end_address);
        // The destination picker receives the current start point under the key onPoiBean.
        assertEquals("花城广场", ((PoiBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("onPoiBean")).poiname);
    }

    @Test
    public void destinationFromSuggestionsOpensCallTaxiAndIsRemembered() {
        MainActivity main = home(newPassenger());
        click(main, R.id.select_end_address);
        Intent toDestination = shadowOf(main).getNextStartedActivity();
        DowntrainActivity down = open(DowntrainActivity.class, toDestination);
        // A new passenger has no history, so the list starts empty.
        assertEquals(0, rows(down, R.id.down_recyclerview));
        ((TextView) down.findViewById(R.id.search_down_poi)).setText("广州");
        type(down, R.id.search_down_poi, "广州图");
        assertEquals(1, rows(down, R.id.down_recyclerview));
        row(down, R.id.down_recyclerview, 0).performClick();
        Intent call = shadowOf(down).getNextStartedActivity();
        assertEquals(CallTaxiActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("天河城", ((PoiBean) call.getSerializableExtra("startaddress")).poiname);
        assertEquals("广州图书馆", ((PoiBean) call.getSerializableExtra("endaddress")).poiname);
        assertTrue(down.isFinishing());
        // Opening the picker again with the same intent shows the place just picked as the only
        // history row.
        DowntrainActivity again = open(DowntrainActivity.class, toDestination);
        assertEquals(1, rows(again, R.id.down_recyclerview));
        assertEquals("广州图书馆", ((TextView) row(again, R.id.down_recyclerview, 0).findViewById(R.id.downtrain_poiname)).getText().toString());
    }

    /** Picks tomorrow (days = 1) or yesterday (-1) at the current time in the popup; gives the popup. */
    private static PopupWindow pickDay(MainActivity main, int days) {
        click(main, R.id.select_appointment_time);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Today's date moved by days, keeping the current time of day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) popup.getContentView().findViewById(R.id.date_picker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Confirms the date; the short idle lets the popup's handling and any toast run.
        popup.getContentView().findViewById(R.id.finish_birthday).performClick();
        idle(100);
        return popup;
    }

    @Test
    public void bookingForTomorrowPlacesABookedOrder() throws Exception {
        MainActivity main = home(newPassenger());
        click(main, R.id.select_time_taxi);
        // Switching to booking mode shows the time field still unset.
        assertEquals("预约时间", text(main, R.id.select_appointment_time));
        // A future date closes the popup.
        assertFalse(pickDay(main, 1).isShowing());
        String time = text(main, R.id.select_appointment_time).replace("预约时间:", "");
        // Minutes resolution, then seconds, the unit the appointment extra uses.
        long seconds = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000;
        // Tomorrow at the current time, cut to the minute, is still more than 23 hours away.
        assertTrue(seconds > System.currentTimeMillis() / 1000 + 23 * 3600);
        click(main, R.id.select_end_address);
        Intent toDestination = shadowOf(main).getNextStartedActivity();
        // The chosen time reaches the destination picker unchanged, in seconds.
        assertEquals(seconds, toDestination.getLongExtra("appointmentTime", 0));
        DowntrainActivity down = open(DowntrainActivity.class, toDestination);
        type(down, R.id.search_down_poi, "图书");
        row(down, R.id.down_recyclerview, 0).performClick();
        CallTaxiActivity call = placed(shadowOf(down).getNextStartedActivity());
        assertEquals("预约时间:" + time, text(call, R.id.appointment_time));
        // Reads the first order in the passenger's booked list; the test expects it to carry type
        // 2 and the chosen time.
        JsonObject booked = post(SPUtil.getInstance().getData("token"), "MyOrder", "type", "1", "page", "0", "pagesize", "20",
                "timetype", "1", "appointment", "2").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(2, booked.get("type").getAsInt());
        assertEquals(time, booked.get("make_time").getAsString());
        // Placing a booked order leaves the stored order flag at "0".
        assertEquals("0", SPUtil.getInstance().getData("order"));
        call.onBackPressed();
        assertTrue(call.isFinishing());
    }

    @Test
    public void callCarShowsRouteAndCarsPlacesOrderAndRunsClockOnce() {
        logIn(newPassenger(), "123456");
        LatLng me = wgs(place("天河城").location);
        driverAt(me);
        Intent intent = callIntent("天河城", "广州图书馆", 0);
        CallTaxiActivity call = open(CallTaxiActivity.class, intent);
        assertEquals("天河城", text(call, R.id.start_address));
        assertEquals("广州图书馆", text(call, R.id.end_address));
        // Distance between the two BD-09 places, shown with two decimals; for example 3.456 km
        // shows as "3.46".
        double km = metres(place("天河城").location, place("广州图书馆").location) / 1000;
        assertEquals("距离:" + new DecimalFormat("0.00").format(km) + "km", text(call, R.id.road_discance));
        BaiduMap map = ((MapView) call.findViewById(R.id.calltaxi_mapview)).getMap();
        waitFor(() -> markerAt(map, place("天河城").location) != null);
        carsFoundAtRadiusEdge(call, R.id.calltaxi_mapview, R.id.calltaxi_refush_button, me);

        click(call, R.id.call_taxi_button);
        waitFor(() -> text(call, R.id.call_taxi_button).equals("取消订单"));
        assertEquals("叫车成功!", ShadowToast.getTextOfLatestToast());
        String serial = SPUtil.getInstance().getData("orderserial");
        JsonObject order = order(serial);
        assertEquals("1", order.get("order_status").getAsString());
        assertEquals(1, order.get("type").getAsInt());
        assertEquals("天河城", order.get("taxi_location").getAsString());
        // The order's passenger point is within 5 m of my WGS-84 point, so the screen sends WGS-84
        // rather than the BD-09 it shows.
        assertTrue(metres(me, new LatLng(order.get("passengerLatitude").getAsDouble(), order.get("passengerLongitude").getAsDouble())) < 5);
        LatLng end = new LatLng(order.get("destinationLatitude").getAsDouble(), order.get("destinationLongitude").getAsDouble());
        assertTrue(metres(wgs(place("广州图书馆").location), end) < 5);
        // 65.5 s on the looper clock shows as one minute five seconds, "01:05".
        idle(65500);
        assertEquals("01:05", text(call, R.id.success_time));

        // a second instant order is not placed: the unfinished one is offered
        CallTaxiActivity second = open(CallTaxiActivity.class, intent);
        click(second, R.id.call_taxi_button);
        Intent reopen = confirmUnfinished(second);
        assertEquals(CallTaxiActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(serial, reopen.getStringExtra("orderserial"));
        // The server still lists exactly one instant order for this passenger.
        assertEquals(1, post(SPUtil.getInstance().getData("token"), "MyOrder", "type", "1", "page", "0", "pagesize", "20",
                "timetype", "1", "appointment", "1").getAsJsonObject("data").get("total").getAsInt());
    }

    @Test
    public void cancelWhileWaiting() {
        logIn(newPassenger(), "123456");
        CallTaxiActivity call = placed(callIntent("正佳广场", "广州东站", 0));
        String serial = SPUtil.getInstance().getData("orderserial");
        // Clicking the same button again, now labelled for cancelling, opens the cancel dialog.
        click(call, R.id.call_taxi_button);
        CannelOrderDialog dialog = shown(CannelOrderDialog.class);
        assertEquals("是否确定取消订单？", ((TextView) dialog.findViewById(R.id.cannel_content)).getText().toString());
        confirmCancel(dialog);
        waitFor(call::isFinishing);
        assertEquals("订单已取消!", ShadowToast.getTextOfLatestToast());
        // Status goes from "1" after placing to "2" after cancelling.
        assertEquals("2", order(serial).get("order_status").getAsString());
        assertEquals("0", SPUtil.getInstance().getData("order"));
    }

    @Test
    public void unfinishedOrderReopensWaitingThenAssignedScreen() {
        String phone = newPassenger();
        String token = token(phone);
        LatLng start = wgs(place("天河城").location), end = wgs(place("广州图书馆").location);
        // The order is placed on the server directly, with WGS-84 coordinates, before the app is
        // opened, so the home screen finds it as unfinished.
        String serial = post(token, "PlaceOrder", "taxilocation", "天河城", "lat", "" + start.latitude, "lng", "" + start.longitude,
                "destination", "广州图书馆", "deslat", "" + end.latitude, "deslng", "" + end.longitude,
                "city", "广州市", "district", "天河区", "type", "1").getAsJsonObject("data").get("orderserial").getAsString();
        // Car at another place, so its marker can be told apart from the route's start and end
        // markers.
        driverAt(wgs(place("正佳广场").location));
        MainActivity main = home(phone);
        Intent waiting = confirmUnfinished(main);
        assertEquals(CallTaxiActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals(serial, waiting.getStringExtra("orderserial"));
        CallTaxiActivity call = open(CallTaxiActivity.class, waiting);
        waitFor(() -> text(call, R.id.call_taxi_button).equals("取消订单"));
        assertEquals("天河城", text(call, R.id.start_address));
        assertEquals("广州图书馆", text(call, R.id.end_address));
        // the route, drawn again after the nearby cars, runs between the map points of the order
        BaiduMap map = ((MapView) call.findViewById(R.id.calltaxi_mapview)).getMap();
        // The short idle after the car marker appears lets the route be drawn again, and the next
        // two checks find its end markers.
        waitFor(() -> markerAt(map, place("正佳广场").location) != null);
        idle(100);
        assertNotNull(markerAt(map, place("天河城").location));
        assertNotNull(markerAt(map, place("广州图书馆").location));

        // The driver takes the order, so the next home screen should send the passenger to the
        // assigned screen instead.
        post(driver, "DriverGetOrder", "orderserial", serial, "lat", "" + start.latitude, "lng", "" + start.longitude);
        MainActivity again = home(phone);
        Intent assigned = confirmUnfinished(again);
        assertEquals(CallTaxiSuccessActivity.class.getName(), assigned.getComponent().getClassName());
        assertEquals(serial, assigned.getStringExtra("orderserial"));
        CallTaxiSuccessActivity success = open(CallTaxiSuccessActivity.class, assigned);
        waitFor(() -> text(success, R.id.driver_name).equals("李师傅"));
    }

    // ---- rules ----

    /** The home map, opened without location permission and asking for it; the answer comes. */
    private MainActivity homeAskingForLocation(boolean granted) {
        // Location permission is denied before the home screen opens, so the screen has to ask for
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        MainActivity main = home(newPassenger());
        answerLocation(main, granted);
        return main;
    }

    @Test
    public void homeMapWaitsForLocationPermissionAndDropsAnswersAfterClosing() {
        MainActivity main = homeAskingForLocation(true);
        // After a granted answer the start point is named as usual.
        idle(100);
        assertEquals("天河城", text(main, R.id.select_start_address));
        // the map is moved and the screen closed before the new start point is named
        ((MapView) main.findViewById(R.id.home_mapview)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(place("花城广场").location));
        // Closing right after the move; the test passes as long as the late answer for the moved
        // map causes no failure.
        close(main);

        MainActivity denied = homeAskingForLocation(false);
        // A denied answer shows the permission toast.
        assertEquals("需要定位权限", ShadowToast.getTextOfLatestToast());
        // Tapping locate while permission is still denied must not fail either.
        click(denied, R.id.location_button);
        close(denied);
    }

    @Test
    public void driverHoldingAnOrderIsNotOfferedTheUnfinishedOrderDialog() {
        logIn(newPassenger(), "123456");
        placed(callIntent("天河城", "花城广场", 0));
        String serial = SPUtil.getInstance().getData("orderserial");
        driverAt(wgs(place("天河城").location));
        post(driver, "DriverGetOrder", "orderserial", serial, "lat", "", "lng", "");
        // Logging in as the driver stores the order flag as "1", which this test checks before
        // opening the home screen.
        logIn("driver02", "123456");
        assertEquals("1", SPUtil.getInstance().getData("order"));
        // Dialog count before opening, so only dialogs shown by this home screen are checked.
        int before = ShadowDialog.getShownDialogs().size();
        // Home screen opened with type 2 in the intent; no unfinished order dialog may appear
        // among its new dialogs.
        open(MainActivity.class, new Intent().putExtra("type", 2));
        for (Dialog d : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
            assertFalse(d instanceof UnFinishedOrderDialog);
        }
    }

    @Test
    public void bookingTimeInThePastIsRefusedAndNowModeClearsIt() {
        MainActivity main = home(newPassenger());
        click(main, R.id.select_time_taxi);
        PopupWindow popup = pickDay(main, -1);
        // A past date is refused with a toast, the popup stays open and the time field keeps its
        // unset text.
        assertEquals("不能预约过去的时间!", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        assertEquals("预约时间", text(main, R.id.select_appointment_time));
        popup.dismiss();
        // A valid time is set first, so switching back to "now" mode must clear it.
        pickDay(main, 1);
        click(main, R.id.select_time_taxi);
        assertEquals(View.GONE, main.findViewById(R.id.select_appointment_time).getVisibility());
        click(main, R.id.select_end_address);
        // Default -1 tells an absent extra from the 0 that "now" mode passes.
        assertEquals(0, shadowOf(main).getNextStartedActivity().getLongExtra("appointmentTime", -1));
    }

    @Test
    public void cancelAfterThreeMinutesCountsOnly504AsAlreadyCancelled() {
        logIn(newPassenger(), "123456");
        CallTaxiActivity call = placed(callIntent("太古汇", "天河公园", 0));
        String serial = SPUtil.getInstance().getData("orderserial");
        String token = SPUtil.getInstance().getData("token");
        // 179 s after placing, one second short of three minutes, no cancel dialog may be showing.
        idle(179000);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof CannelOrderDialog && d.isShowing());
        }
        // Two more seconds pass three minutes, and the no-response dialog appears.
        idle(2000);
        CannelOrderDialog dialog = shown(CannelOrderDialog.class);
        assertEquals("车辆无响应，请重新下单!", ((TextView) dialog.findViewById(R.id.cannel_content)).getText().toString());
        // another failure is shown and the screen stays
        SPUtil.getInstance().putData("token", "stale");
        confirmCancel(dialog);
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(call.isFinishing());
        // the order was closed meanwhile: "504" is taken as cancelled
        SPUtil.getInstance().putData("token", token);
        // The order is cancelled on the server first, so confirming again gets the "504" answer
        // that the screen treats as a success.
        post(token, "CannelOrder", "orderserial", serial, "canceltype", "1");
        confirmCancel(dialog);
        waitFor(call::isFinishing);
        assertEquals("取消成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", SPUtil.getInstance().getData("order"));
    }

    @Test
    public void historyKeepsTenNewestPlacesOnceEach() {
        logIn(newPassenger(), "123456");
        SQLiteHelper history = new SQLiteHelper(RuntimeEnvironment.getApplication());
        // Eleven distinct places stored in order; the last one, index 10, is the newest.
        for (int i = 0; i < 11; i++) {
            history.insert(poi(PlaceTable.PLACES.get(i).name));
        }
        Intent toDestination = new Intent().putExtra("locationCity", "广州市").putExtra("onPoiBean", poi("天河城"));
        DowntrainActivity down = open(DowntrainActivity.class, toDestination);
        // Only the ten newest are listed, newest first.
        assertEquals(10, rows(down, R.id.down_recyclerview));
        PoiInfo newest = PlaceTable.PLACES.get(10);
        assertEquals(newest.name, ((TextView) row(down, R.id.down_recyclerview, 0).findViewById(R.id.downtrain_poiname)).getText().toString());
        row(down, R.id.down_recyclerview, 0).performClick();
        PoiBean end = (PoiBean) shadowOf(down).getNextStartedActivity().getSerializableExtra("endaddress");
        // The picked row hands on the stored BD-09 coordinates unchanged, within 1e-9.
        assertEquals(newest.location.latitude, end.latitude, 1e-9);
        assertEquals(newest.location.longitude, end.longitude, 1e-9);
        // the same place picked again from the suggestions is not stored twice
        DowntrainActivity again = open(DowntrainActivity.class, toDestination);
        type(again, R.id.search_down_poi, newest.name);
        row(again, R.id.down_recyclerview, 0).performClick();
        // Picking the newest place again keeps it once at the top; the second entry is still the
        // place stored before it, index 9.
        assertEquals(newest.name, history.select().get(0).poiname);
        assertEquals(PlaceTable.PLACES.get(9).name, history.select().get(1).poiname);
    }
}
