/*
 * Checks the passenger side of a taxi trip under Robolectric. Orders are placed and grabbed
 * through `post` requests, then the app's screens are opened and their views, map markers, dialogs
 * and started intents are checked. `build` opens a screen and then empties the started-activity
 * queue, so a later `started()` returns only what the step under test launched. Expected car
 * positions are GPS test coordinates converted with CoordinateConverter and compared with marker
 * positions. The order-list tests page, refresh and filter MyOrderActivity, and they bind
 * MyOrderListAdapter directly to check each row state's text.
 */
package com.drabevia.pleasanttrip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.drabevia.pleasanttrip.ui.MainActivity;
import com.drabevia.pleasanttrip.adapter.MyOrderListAdapter;
import com.drabevia.pleasanttrip.bean.MyOrderBean;
import com.drabevia.pleasanttrip.dialog.CannelOrderDialog;
import com.drabevia.pleasanttrip.dialog.OrderDetailDialog;
import com.drabevia.pleasanttrip.ui.home.CallTaxiActivity;
import com.drabevia.pleasanttrip.ui.home.CallTaxiSuccessActivity;
import com.drabevia.pleasanttrip.ui.mine.MyOrderActivity;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The assigned driver, cancelling then, rating the trip, the passenger's order list. */
public class TripTest extends AppTest {
    /**
     * Each `started()` call removes one queued intent, so the empty loop drains the queue. Without
     * it, the next `started()` in a test could return an intent the screen fired while launching
     * instead of the one the step under test produced.
     */
    private <T extends Activity> T build(Class<T> type, Intent intent) {
        T screen = open(type, intent);
        while (started() != null) {
            // drop what the screen started itself
        }
        return screen;
    }

    /** An order the passenger places now (type 1) or books (type 2); gives its serial. */
    static String order(String passengerToken, String type) {
        // `maketime` is two hours ahead in epoch seconds. At 1,700,000,000 s it sends
        // "1700007200", and it is sent even for type 1. A response without a `data` object makes
        // the chained calls throw NullPointerException.
        return post(passengerToken, "PlaceOrder", "taxilocation", "天河城", "lat", "23.1350", "lng", "113.3180",
                "destination", "广州东站", "deslat", "23.1530", "deslng", "113.3200", "city", "广州市", "district", "天河区",
                "type", type, "maketime", "" + (System.currentTimeMillis() / 1000 + 7200))
                .getAsJsonObject("data").get("orderserial").getAsString();
    }

    /** driver04 goes on duty, grabs the order and goes off duty again; gives its token. */
    static String grab(String serial) {
        // The requests run in a fixed order: on duty, then grab at 23.1300,113.3200, which later
        // tests expect as the car's first position, then off duty.
        String driver = token("driver04");
        post(driver, "OrderReceiv");
        post(driver, "DriverGetOrder", "orderserial", serial, "lat", "23.1300", "lng", "113.3200");
        post(driver, "DriverExit");
        return driver;
    }

    private static JsonObject orderInfo(String token, String serial) {
        return post(token, "GetOrderInfo", "orderserial", serial).getAsJsonObject("data");
    }

    /**
     * Consumes the next started intent, or returns null when none is queued, so two calls never
     * return the same intent.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Keeps only Marker overlays, in the order they were added; other overlay kinds are skipped.
     */
    private static List<Marker> markers(Activity a) {
        List<Marker> list = new ArrayList<>();
        for (Overlay o : ((MapView) a.findViewById(R.id.call_success_mapview)).getMap().getOverlays()) {
            if (o instanceof Marker) {
                list.add((Marker) o);
            }
        }
        return list;
    }

    private static LatLng gps(double lat, double lng) {
        return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng)).convert();
    }

    /**
     * True when any marker lies within 1e-9 degrees of the converted point on both axes. The
     * tolerance only absorbs floating-point rounding, so a marker placed from unconverted
     * coordinates fails.
     */
    private static boolean carAt(Activity a, double lat, double lng) {
        LatLng map = gps(lat, lng);
        for (Marker m : markers(a)) {
            if (Math.abs(m.getPosition().latitude - map.latitude) < 1e-9 && Math.abs(m.getPosition().longitude - map.longitude) < 1e-9) {
                return true;
            }
        }
        return false;
    }

    private static void tapStar(Activity a, int star) {
        View bar = a.findViewById(R.id.assess_ratingbar);
        // Aims one pixel inside the left edge of the star-th child, which is 1-based, so star 4
        // hits child index 3, at y = 5.
        float x = ((android.view.ViewGroup) bar).getChildAt(star - 1).getLeft() + 1;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent. Idling the main looper afterwards runs any work the bar's
        // listener posted before the caller reads the result.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void driverAssignedOpensTheCarScreen() {
        String serial = order(passenger(), "1");
        build(MainActivity.class, null);
        Activity waiting = build(CallTaxiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallTaxiActivity.class).putExtra("orderserial", serial));
        // The driver grabs the order only after the waiting screen is open, so that screen is the
        // one that has to notice the assignment and finish.
        grab(serial);
        waitFor(waiting::isFinishing);
        Intent intent = started();
        assertEquals(CallTaxiSuccessActivity.class.getName(), intent.getComponent().getClassName());
        // The app records the assigned order's status as "3" in shared preferences.
        assertEquals("3", SPUtil.getInstance().getData("order_status"));
        Activity a = build(CallTaxiSuccessActivity.class, intent);
        waitFor(() -> text(a, R.id.driver_name).equals("赵师傅"));
        assertEquals("粤A·T0004", text(a, R.id.car_info));
        assertEquals("天河出租车公司", text(a, R.id.company_info));
        // The route runs from the pick-up point to the destination.
        int metres = (int) Math.round(DistanceUtil.getDistance(gps(23.135, 113.318), gps(23.153, 113.32)));
        String route = "距离:" + new DecimalFormat("0.00").format(metres / 1000.0) + "km";
        waitFor(() -> carAt(a, 23.13, 113.32) && text(a, R.id.success_road_discance).equals(route));
        // The driver moves; the next poll 15 s later shows the car there.
        post(token("driver04"), "PostGPSInfoJava", "vehicleId", "4", "latitude", "23.1400", "longitude", "113.3300",
                "location", "天河路", "direction", "90", "velocity", "20");
        // Moves the main looper's clock 15 s ahead so delayed work due in that window runs without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> carAt(a, 23.14, 113.33));
        a.findViewById(R.id.call_driver_button).performClick();
        // Taken from the activity's own shadow, not the application's queue that `started()`
        // reads.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000004", call.getDataString());
    }

    @Test
    public void cancelAfterTheDriverWasAssigned() {
        String passenger = passenger();
        String serial = order(passenger, "1");
        // Grabbing before the screen opens means it loads an order that already has a driver, so
        // no waiting screen is involved.
        grab(serial);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallTaxiSuccessActivity.class).putExtra("orderserial", serial);
        Activity a = build(CallTaxiSuccessActivity.class, intent);
        waitFor(() -> text(a, R.id.driver_name).equals("赵师傅"));
        a.findViewById(R.id.cannel_call_taxi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CannelOrderDialog && dialog.isShowing());
        assertEquals("如多次取消订单会停止您使用叫车服务,是否确定取消订单？", text(dialog.getWindow().getDecorView(), R.id.cannel_content));
        dialog.findViewById(R.id.sure_button).performClick();
        waitFor(a::isFinishing);
        // The cancelled order reads status "2" from the order-info request, and the app resets its
        // stored serial to "0".
        assertEquals("2", orderInfo(passenger, serial).get("order_status").getAsString());
        assertEquals("0", SPUtil.getInstance().getData("orderserial"));
    }

    @Test
    public void rateTheFinishedTrip() {
        String passenger = passenger();
        String serial = order(passenger, "1");
        build(MainActivity.class, null);
        String driver = grab(serial);
        // A one-element array lets the lambdas below store the popped intent, since they cannot
        // assign a local variable.
        Intent[] intent = new Intent[1];
        // The first intent started after the grab is discarded; the intent checked next is the one
        // started after DriverFinishOrder and must carry flag "finish".
        waitFor(() -> (intent[0] = started()) != null);
        post(driver, "DriverFinishOrder", "orderserial", serial);
        waitFor(() -> (intent[0] = started()) != null);
        assertEquals("finish", intent[0].getStringExtra("flag"));
        Activity a = build(CallTaxiSuccessActivity.class, intent[0]);
        waitFor(() -> text(a, R.id.driver_name).equals("赵师傅"));
        // A finished trip shows the rating area and hides the cancel button.
        assertEquals(View.VISIBLE, a.findViewById(R.id.assess_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cannel_call_taxi).getVisibility());
        tapStar(a, 4);
        a.findViewById(R.id.assess_finish_button).performClick();
        waitFor(a::isFinishing);
        // Reads page 0 with page size 20 and expects the just-rated order at index 0.
        JsonObject row = post(passenger, "MyOrder", "type", "1", "page", "0", "pagesize", "20", "timetype", "1", "appointment", "1")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(4.0, row.get("score").getAsDouble(), 0);
        assertEquals("4.0", post(passenger, "GetDriverInfo", "orderserial", serial).getAsJsonObject("data").get("starlevel").getAsString());
    }

    @Test
    public void ratingWordsFollowTheStars() {
        // The serial "none" matches no order; the "finish" flag alone brings up the rating bar for
        // this check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallTaxiSuccessActivity.class)
                .putExtra("orderserial", "none").putExtra("flag", "finish");
        Activity a = build(CallTaxiSuccessActivity.class, intent);
        String[] words = {"很不满意", "不满意", "一般", "满意", "非常满意"};
        for (int star = 1; star <= 5; star++) {
            tapStar(a, star);
            // The word for n stars is at index n-1, so 1 star gives "很不满意" and 5 give "非常满意".
            assertEquals(words[star - 1], text(a, R.id.assess_content));
        }
    }

    @Test
    public void pushesNeedATokenAndTheHomeScreen() {
        String serial = order(passenger(), "1");
        // The first two pushes are sent with no live home screen, and neither may start an
        // activity.
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }
        push("1", serial);
        push("2", serial);
        assertNull(started());
        build(MainActivity.class, null);
        // With the home screen open but the stored token removed, the same pushes must still start
        // nothing.
        SPUtil.getInstance().deleteData("token");
        push("1", serial);
        push("2", serial);
        assertNull(started());
    }

    private static RecyclerView rows(Activity a) {
        return (RecyclerView) a.findViewById(R.id.recyclerview);
    }

    private static View row(Activity a, int position) {
        // `findViewHolderForAdapterPosition` returns null for a position that is not laid out, so
        // the row is scrolled into view and the looper idled first.
        rows(a).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows(a).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void myOrdersByDayKindAndPage() throws Exception {
        String passenger = passenger();
        for (int i = 0; i < 18; i++) {
            order(passenger, "2");
        }
        String finished = order(passenger, "1");
        // Setup creates 18 bookings, then one finished, one cancelled and one assigned order: 21
        // today, 18 of them bookings.
        post(grab(finished), "DriverFinishOrder", "orderserial", finished);
        post(passenger, "CannelOrder", "orderserial", order(passenger, "1"), "canceltype", "1");
        String assigned = order(passenger, "1");
        grab(assigned);
        dropPushes();
        MainActivity main = build(MainActivity.class, null);
        main.findViewById(R.id.mine_order_button).performClick();
        Activity a = build(MyOrderActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor(() -> text(a, R.id.all_order_num).equals("今日订单(21单)"));
        assertEquals("预约订单(18单)", text(a, R.id.order_num));
        // Newest first, rows 0 to 3 are the assigned, cancelled, finished and last booked orders,
        // which explains the click checks below.
        assertEquals(21, rows(a).getAdapter().getItemCount()); // 20 rows and the footer
        // Rows open by state: assigned -> the driver's screen, finished -> the detail dialog,
        // waiting -> the waiting screen, cancelled -> nothing.
        row(a, 0).findViewById(R.id.myorder_layout).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(CallTaxiSuccessActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(assigned, open.getStringExtra("orderserial"));
        row(a, 1).findViewById(R.id.myorder_layout).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        row(a, 3).findViewById(R.id.myorder_layout).performClick();
        assertEquals(CallTaxiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        row(a, 2).findViewById(R.id.myorder_layout).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof OrderDetailDialog && detail.isShowing());
        assertEquals("赵师傅", text(detail.getWindow().getDecorView(), R.id.order_detail_name));
        assertEquals("13900000004", text(detail.getWindow().getDecorView(), R.id.order_detail_driver_phone));
        detail.findViewById(R.id.order_detail_driver_phone).performClick();
        assertEquals("tel:13900000004", shadowOf(a).getNextStartedActivity().getDataString());
        detail.dismiss();
        // The next page comes when the list is scrolled to its end.
        rows(a).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The large scroll reaches the end of the list. The one remaining order is then loaded,
        // giving 21 rows plus the footer, 22 items.
        rows(a).scrollBy(0, 100000);
        waitFor(() -> rows(a).getAdapter().getItemCount() == 22);
        // Refresh starts again from the first page and brings a new order.
        order(passenger, "2");
        pullToRefresh(a.findViewById(R.id.swiperefresh));
        waitFor(() -> text(a, R.id.all_order_num).equals("今日订单(22单)"));
        assertEquals(21, rows(a).getAdapter().getItemCount());
        a.findViewById(R.id.order_num).performClick();
        // The bookings filter shows all 19 bookings plus the footer, 20 items, while the total
        // header stays at 22.
        waitFor(() -> rows(a).getAdapter().getItemCount() == 20);
        assertEquals("预约订单(19单)", text(a, R.id.order_num));
        assertEquals("今日订单(22单)", text(a, R.id.all_order_num));
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.select_month).performClick();
        // All 22 orders were made during the test, so the month filter counts the same 22.
        waitFor(() -> text(a, R.id.all_order_num).equals("本月订单(22单)"));
    }

    /**
     * Only status, type and source vary. The fixed times and phone numbers let rows be checked
     * against exact text.
     */
    private static MyOrderBean.MyOrderEntity.OrderBean bean(int status, int type, int source) {
        MyOrderBean.MyOrderEntity.OrderBean o = new MyOrderBean.MyOrderEntity.OrderBean();
        o.order_status = status;
        o.type = type;
        o.source = source;
        o.createDate = "2024-05-01 08:00:00";
        o.make_time = "2024-05-02 09:30";
        o.taxi_location = "天河城";
        o.destination = "广州东站";
        o.telephone = "13900000004";
        o.taxi_tel = "13800000000";
        return o;
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void orderRowsShowStateKindAndPhoneOrders() {
        // Status 4 and 5 both read as finished. Status 6 is a booking that nobody took, and source
        // 2 marks a phone order.
        MyOrderBean.MyOrderEntity.OrderBean[] orders = {bean(1, 1, 3), bean(1, 2, 3),
                bean(2, 1, 3), bean(4, 1, 3), bean(5, 1, 3), bean(6, 2, 3), bean(4, 1, 2)};
        String[] states = {"进行中", "预约中", "已取消", "已完成", "已完成", "无人接单", "已完成"};
        RecyclerView.Adapter adapter = new MyOrderListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(orders), null);
        android.widget.FrameLayout parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        View[] views = new View[orders.length];
        for (int i = 0; i < orders.length; i++) {
            // Creates and binds holders directly, without a RecyclerView layout pass, so each row
            // can be checked on its own.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            views[i] = holder.itemView;
            assertEquals(states[i], text(views[i], R.id.order_status));
        }
        // A booking shows its badge and the booked time, an order for now its creation time.
        assertEquals(View.VISIBLE, views[1].findViewById(R.id.isorder).getVisibility());
        assertEquals("2024-05-02 09:30", text(views[1], R.id.order_createtime));
        assertEquals(View.INVISIBLE, views[0].findViewById(R.id.isorder).getVisibility());
        assertEquals("2024-05-01 08:00:00", text(views[0], R.id.order_createtime));
        assertEquals("广州东站", text(views[0], R.id.order_end_address));
        // A phone order has no addresses: the passenger sees the driver's number, a driver the passenger's.
        assertEquals("电话订单", text(views[6], R.id.order_start_address));
        assertEquals("司机电话:13900000004", text(views[6], R.id.order_end_address));
        // Stores group_id 3 and binds row 6 into a fresh holder; the earlier view keeps the text
        // it got when it was bound.
        SPUtil.getInstance().putData("group_id", "3");
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(6));
        adapter.bindViewHolder(holder, 6);
        assertEquals("乘客电话:13800000000", text(holder.itemView, R.id.order_end_address));
    }
}
