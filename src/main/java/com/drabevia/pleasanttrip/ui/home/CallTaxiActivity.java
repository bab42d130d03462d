/*
 * Drives the screen that waits for a taxi order to be taken: it shows the trip's start and
 * destination, draws a driving route on a Baidu map, polls for nearby cars, places or cancels the
 * order over HTTP and counts the waiting time. The screen starts either from an order serial,
 * whose order is fetched and turned into addresses by handler message 8, or from start and end
 * PoiBean extras plus an optional appointment time. Network callbacks and button actions post
 * numbered messages to mhandler, whose switch does the UI work. Placing an order runs messages 1,
 * then 9, then a repeating 3, and a car query that returns cars runs 6 and 7. Shared state sits in
 * fields such as orderserial, calltype, isOrder and the address points, and in the stored keys
 * "order", "orderserial" and "order_status", which placing and cancelling update together.
 */
package com.drabevia.pleasanttrip.ui.home;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.base.BaseActivity;
import com.drabevia.pleasanttrip.base.BaseBean;
import com.drabevia.pleasanttrip.bean.AroundCarBean;
import com.drabevia.pleasanttrip.bean.OrderInfoBean;
import com.drabevia.pleasanttrip.bean.PlaceOrderBean;
import com.drabevia.pleasanttrip.bean.PoiBean;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.dialog.CannelOrderDialog;
import com.drabevia.pleasanttrip.dialog.StaticDialog;
import com.drabevia.pleasanttrip.dialog.UnFinishedOrderDialog;
import com.drabevia.pleasanttrip.routeplan.DrivingRouteOverlay;
import com.drabevia.pleasanttrip.utils.CommonTools;
import com.drabevia.pleasanttrip.utils.LogUtil;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 等待接单
 */
public class CallTaxiActivity extends BaseActivity implements SensorEventListener, OnGetRoutePlanResultListener {

    /**
     * Static reference to the most recently created instance, assigned in onCreate; it is never
     * cleared here, so it can outlive the screen.
     */
    public static CallTaxiActivity instance = null;
    @BindView(R.id.calltaxi_button)
    ImageView calltaxiButton;
    @BindView(R.id.calltaxi_mapview)
    MapView calltaxiMapview;
    @BindView(R.id.call_taxi_button)
    TextView callTaxiButton;
    @BindView(R.id.calltaxi_refush_button)
    ImageView calltaxiRefushButton;
    @BindView(R.id.calltaxi_location_button)
    ImageView calltaxiLocationButton;
    @BindView(R.id.calltaxi_title)
    TextView calltaxiTitle;
    @BindView(R.id.calltaxi_service_phone)
    ImageView calltaxiServicePhone;
    /**
     * Shows the elapsed waiting time as mm:ss, written by message 3 each second.
     */
    @BindView(R.id.successTime)
    TextView successTime;
    /**
     * Shows the length of the first driving route in km, written by onGetDrivingRouteResult.
     */
    @BindView(R.id.roadDiscance)
    TextView roadDiscance;
    @BindView(R.id.start_address)
    TextView startAddress;
    @BindView(R.id.end_address)
    TextView endAddress;
    @BindView(R.id.appointment_time)
    TextView appointmentTime;
    private CannelOrderDialog cannelOrderDialog;
    /**
     * Start time in milliseconds of the waiting counter; message 3 treats 0 as unset and takes the
     * current time.
     */
    private long baseTimer;
    private String orderserial;
    private String errorStr;
    private UnFinishedOrderDialog unFinishedOrderDialog;
    private LatLng sLatLng;
    private PoiBean startaddress;
    private PoiBean endaddress;
    /**
     * 0 means an immediate order; a positive value marks an appointment order and is sent as
     * "maketime" when ordering.
     */
    private long appointTime = 0L;
    /**
     * Order type: PlaceOrder sets 2 for an appointment, GetOrderInfo copies the fetched order's
     * type. The success handlers of placing and cancelling branch on whether it is 2.
     */
    private int calltype = 1;
    private RoutePlanSearch mSearch = null;
    /**
     * Single-interval timer: onTick does nothing and onFinish fires once, 15 seconds after
     * start(). It is restarted only by message 6 (a car query that returned cars) and by onResume,
     * so an empty or failed query ends the polling until the next resume or refresh.
     */
    CountDownTimer countDownTimer = new CountDownTimer(15000, 15000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            getAroundCar();
        }
    };
    private BaiduMap mBaiduMap;
    /**
     * Latest car list from getAroundCar; message 6 draws it, and the query's Finish callback reads
     * it to decide whether to redraw the route.
     */
    private List<AroundCarBean.AroundCarEntity> carlist = new ArrayList<>();
    private OrderInfoBean.OrderInfoEntity orderInfoEntity;
    private PlaceOrderBean.PlaceOrderEntity placeOrderEntity;
    /**
     * Built in a field initializer, so it is bound to the looper of the thread that creates the
     * activity, and its messages run on that thread. Each case is one UI step posted by a network
     * callback or by another case.
     */
    private Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1://下单成功
                    Toast.makeText(CallTaxiActivity.this, "叫车成功!", Toast.LENGTH_SHORT).show();
                    // Moves to message 9, which starts the counter and turns the action button
                    // into a cancel button.
                    mhandler.sendEmptyMessage(9);//修改UI界面状态
                    break;
                case 2://请求失败
                    Toast.makeText(CallTaxiActivity.this, errorStr, Toast.LENGTH_SHORT).show();
                    break;
                case 3://计时
                    // Only a start time that is still unset is filled in here; message 9 always
                    // resets it before posting 3.
                    if (0 == baseTimer) {
                        baseTimer = System.currentTimeMillis();
                    }
                    int second = (int) ((System.currentTimeMillis() - baseTimer) / 1000);
                    // The timeout prompt appears on the tick whose elapsed whole seconds equal 180
                    // (three minutes). Confirming it cancels the order through CannelOrderMethod.
                    if (second == 60 * 3) {
                        CannelOrder("友情提示", "车辆无响应，请重新下单!");
                    }
                    // Two-digit fields: 125 seconds gives min 2 and cond 5, shown as "02:05".
                    DecimalFormat decimalFormat = new DecimalFormat("00");
                    int min = second / 60;
                    int cond = second % 60;
                    String minStr = decimalFormat.format(min);
                    String condStr = decimalFormat.format(cond);
                    successTime.setVisibility(View.VISIBLE);
                    successTime.setText(minStr + ":" + condStr);
                    // Re-posts itself every second; the chain only stops when onDestroy removes
                    // message 3.
                    mhandler.sendEmptyMessageDelayed(3, 1000);
                    break;
                case 4://取消订单
                    Toast.makeText(CallTaxiActivity.this, "订单已取消!", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 5://取消订单返回504
                    Toast.makeText(CallTaxiActivity.this, errorStr, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 6:
                    // Restarts the 15-second wait so the next car query happens after this draw.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }
                    // getAroundCar has already cleared the map before posting this, so the cars
                    // are drawn on an empty map and the route is added back by message 7.
                    if (carlist != null && carlist.size() > 0) {
                        addMapOverlay(mBaiduMap, carlist);
                    }
                    break;
                case 7://路径显示
                    // Case 7 draws from startaddress and endaddress as they are: map points, both
                    // from the intent extras and from case 8.
                    searchButtonProcess(new LatLng(startaddress.latitude, startaddress.longitude),
                            new LatLng(endaddress.latitude, endaddress.longitude));
                    break;
                case 8://显示订单信息
                    // The order's points are GPS; they are converted to map points once and kept
                    // as such, for the car query and for the route (drawn here and by case 7).
                    sLatLng = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                            .coord(new LatLng(orderInfoEntity.passengerLatitude,
                                    orderInfoEntity.passengerLongitude)).convert();
                    LatLng eLatLng = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                            .coord(new LatLng(orderInfoEntity.destinationLatitude,
                                    orderInfoEntity.destinationLongitude)).convert();
                    // The destination and start are rebuilt from the order, so later route draws
                    // (message 7) and PlaceOrder see this order's points, not the intent's.
                    endaddress = new PoiBean();
                    endaddress.poiname = orderInfoEntity.destination;
                    endaddress.longitude = eLatLng.longitude;
                    endaddress.latitude = eLatLng.latitude;
                    startaddress = new PoiBean();
                    startaddress.poiname = orderInfoEntity.taxi_location;
                    startaddress.longitude = sLatLng.longitude;
                    startaddress.latitude = sLatLng.latitude;
                    // The appointment label is filled from the order's make_time but its
                    // visibility is not changed here.
                    appointmentTime.setText("预约时间:" + orderInfoEntity.make_time);
                    startAddress.setText(orderInfoEntity.taxi_location);
                    endAddress.setText(orderInfoEntity.destination);
                    // Runs after sLatLng is set above, since getAroundCar returns early while it
                    // is null.
                    getAroundCar();
                    searchButtonProcess(sLatLng, eLatLng);
                    // A fetched order counts as already placed, so the counter starts and the
                    // button offers cancelling.
                    mhandler.sendEmptyMessage(9);//修改UI界面状态
                    break;
                case 9://请求计时
                    // Resets the counter to zero on every order placed or loaded.
                    baseTimer = System.currentTimeMillis();
                    mhandler.sendEmptyMessage(3);
                    // Only this message sets isOrder, which turns the action button, the back
                    // button and the system back key into cancel prompts.
                    isOrder = true;
                    callTaxiButton.setText("取消订单");
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * True once an order is placed or loaded (message 9); read by the click handler and
     * onBackPressed.
     */
    private boolean isOrder = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_taxi);
        // Views must be bound before initUI and the address setters below use them.
        ButterKnife.bind(this);
        instance = this;
        orderserial = getIntent().getStringExtra("orderserial");
        // The loading dialog is shown up front and dismissed by the order fetch or by the route
        // result.
        if (!isFinishing() && myDialog != null) {
            myDialog.show();
        }
        initUI();
        // With an order serial the screen loads that order; without one it works from the address
        // extras passed in.
        if (!StringUtils.isEmpty(orderserial)) {
            GetOrderInfo(orderserial);
        } else {
            startaddress = (PoiBean) getIntent().getSerializableExtra("startaddress");
            endaddress = (PoiBean) getIntent().getSerializableExtra("endaddress");
            // A missing extra gives 0, which keeps this an immediate order with the appointment
            // label left hidden.
            appointTime = getIntent().getLongExtra("appointmentTime", 0L);
            if (appointTime > 0) {
                appointmentTime.setVisibility(View.VISIBLE);
                appointmentTime.setText("预约时间:" + CommonTools.currentDateAndTime(appointTime + ""));
            }
            // Without a start point there is nothing to query or route, so the screen stays with
            // only the appointment label set.
            if (startaddress == null) {
                return;
            }
            startAddress.setText(startaddress.poiname);
            endAddress.setText(endaddress.poiname);
            // Start point kept in map coordinates; getAroundCar and the route recentring use it.
            sLatLng = new LatLng(startaddress.latitude, startaddress.longitude);
            getAroundCar();
            // Draws the route from the extras while the car query is still in flight.
            mhandler.sendEmptyMessage(7);//路径显示
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        orderserial = intent.getStringExtra("orderserial");
        GetOrderInfo(orderserial);
    }

    private void initUI() {
        // Title shows the stored city name when one is saved.
        if (!StringUtils.isEmpty(SPUtil.getInstance().getData("cityStr"))) {
            calltaxiTitle.setText(SPUtil.getInstance().getData("cityStr"));
        }
        mBaiduMap = calltaxiMapview.getMap();
        calltaxiMapview.showZoomControls(false);
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        // One search object serves every route request; results come back through
        // onGetDrivingRouteResult and it is destroyed in onDestroy.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        // Confirming this dialog sends the cancel request; the same dialog is reused for the
        // user's cancel and the three-minute timeout.
        cannelOrderDialog = new CannelOrderDialog(this, new CannelOrderDialog.DialogListener() {
            @Override
            public void onClick(View view) {
                CannelOrderMethod();
            }
        });
        // The order status is read once here, so the dialog's click acts on the status stored at
        // screen creation, not at click time.
        final String OrderStatus = SPUtil.getInstance().getData("order_status");
        unFinishedOrderDialog = new UnFinishedOrderDialog(this, new UnFinishedOrderDialog.DialogListener() {
            @Override
            public void onClick(View view) {
                unFinishedOrderDialog.dismiss();
                Intent intent = new Intent();
                // Status "1" or "9" reopens this waiting screen for the stored order serial.
                if (OrderStatus.equals("1") || OrderStatus.equals("9")) {//未接单
                    intent.setClass(CallTaxiActivity.this, CallTaxiActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (OrderStatus.equals("3")) {//已接单
                    intent.setClass(CallTaxiActivity.this, CallTaxiSuccessActivity.class);
                }
                // The target screen gets the serial saved by the last immediate order.
                intent.putExtra("orderserial", SPUtil.getInstance().getData("orderserial"));
                startActivity(intent);
                // Only the move to the accepted-order screen closes this one.
                if (OrderStatus.equals("3")) {//已接单
                    finish();
                }
            }
        });
    }

    /**
     * 路径规划通用
     */
    public void searchButtonProcess(LatLng sLatLng, LatLng eLatLng) {
        // Route search is asynchronous; this only sends the request and onGetDrivingRouteResult
        // draws the answer.
        PlanNode mStartNode = PlanNode.withLocation(sLatLng);
        PlanNode mEndNode = PlanNode.withLocation(eLatLng);
        // Driving route with the distance-first policy, carrying traffic on the path.
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(mStartNode)
                .to(mEndNode)
                .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST)
                .trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
    }

    /**
     * 驾车路线状态监听
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A result can arrive after the screen began closing; it is dropped then.
        if (isFinishing()) {
            LogUtil.i("页面已经关闭");
            return;
        }
        // Any error, or no result, ends here with a "no route found" toast after hiding the
        // loading dialog.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            if (!isFinishing() && myDialog != null) {
                myDialog.dismiss();
            }
            Toast.makeText(this, "抱歉，未找到路线!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            if (!isFinishing() && myDialog != null) {
                myDialog.dismiss();
            }
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (!isFinishing() && myDialog != null) {
                myDialog.show();
            }
            if (result.getRouteLines().size() > 0) {
                // Only the first route line is drawn; marker clicks on the map go to this overlay.
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                // zoomToSpan fits the whole route, and the next step then moves the centre to the
                // start point at that zoom.
                overlay.zoomToSpan();
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(sLatLng));
                // Distance is divided by 1000 and shown with two decimals: 15200 gives 15.2 and
                // "距离:15.20km".
                roadDiscance.setText("距离:" + (new DecimalFormat("0.00")).format((double) result.getRouteLines().get(0).getDistance() / 1000) + "km");
                if (!isFinishing() && myDialog != null) {
                    myDialog.dismiss();
                }
            } else {
                if (!isFinishing() && myDialog != null) {
                    myDialog.dismiss();
                }
                Toast.makeText(this, "抱歉，未找到路线!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * One handler for the four buttons; the map location button is bound but has no case here.
     */
    @OnClick({R.id.call_taxi_button, R.id.calltaxi_button, R.id.calltaxi_refush_button, R.id.calltaxi_service_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.call_taxi_button://下单或取消订单
                // This local holds the stored "order" flag and hides the isOrder field, which is
                // read through this.isOrder.
                String isOrder = SPUtil.getInstance().getData("order");
                if (this.isOrder) {//取消订单
                    CannelOrder("取消订单", "是否确定取消订单？");
                } else {
                    // Stored "order" equal to "1" means an unfinished immediate order exists.
                    if (!StringUtils.isEmpty(isOrder) && isOrder.equals("1")) {//有未完成订单
                        // An appointment order may still be placed alongside it; an immediate one
                        // opens the unfinished-order dialog instead.
                        if (appointTime > 0) {//下预约单
                            PlaceOrder();
                        } else {
                            new StaticDialog().init_dialog(unFinishedOrderDialog, Gravity.CENTER);
                        }
                    } else {//没有未完成订单
                        PlaceOrder();
                    }
                }
                break;
            case R.id.calltaxi_button://返回首页
                // Only an active immediate order asks for cancelling before leaving; appointment
                // orders and no order simply close the screen.
                if (this.isOrder && appointTime <= 0) {
                    CannelOrder("取消订单", "是否确定取消订单？");
                } else {
                    finish();
                }
                break;
            case R.id.calltaxi_refush_button://刷新车辆
                // Manual refresh stops the pending timer and queries now; polling resumes only if
                // cars come back (message 6).
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    getAroundCar();
                }
                break;
            case R.id.calltaxi_service_phone://联系客服
                Call("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {//返回首页

        // Same rule as the back button: an active immediate order must be confirmed for cancelling
        // first.
        if (this.isOrder && appointTime <= 0) {//取消订单
            CannelOrder("取消订单", "是否确定取消订单？");
        } else {
            finish();
        }

    }

    /**
     * Sets the cancel dialog's title and text and shows it centred; it is skipped while the screen
     * is finishing.
     */
    private void CannelOrder(String title, String content) {
        if (!isFinishing() && cannelOrderDialog != null) {
            StaticDialog staticDialog = new StaticDialog();
            cannelOrderDialog.setContent(title, content);
            staticDialog.init_dialog(cannelOrderDialog, Gravity.CENTER);
        }
    }

    /**
     * 请求附近的车辆
     */
    private void getAroundCar() {
        // Needs the start point; it is null until onCreate or message 8 sets it.
        if (sLatLng == null) {
            return;
        }
        RequestParams requestParams = new RequestParams(ConstantApi.AroundCar());
        // bd09_To_Gcj02 takes longitude first, while WGSLon and WGSLat take latitude first; their
        // results are sent as "lng" and "lat".
        LatLng _sLatLng = bd09_To_Gcj02(sLatLng.longitude, sLatLng.latitude);
        requestParams.addBodyParameter("lng", "" + WGSLon(_sLatLng.latitude, _sLatLng.longitude));
        requestParams.addBodyParameter("lat", "" + WGSLat(_sLatLng.latitude, _sLatLng.longitude));
        requestParams.addBodyParameter("distance", "" + 5);
        new XutilsUtils<AroundCarBean>().Post(this, requestParams, AroundCarBean.class, new XutilsUtils.HttpListener<AroundCarBean>() {
            @Override
            public void Success(AroundCarBean result) {
                // Replaces the list with the server's data, which may be null or empty.
                carlist = result.data;
                if (carlist != null && carlist.size() > 0) {
                    // The map is cleared only when there are cars to draw, which also removes the
                    // route; Finish then asks for it again.
                    mBaiduMap.clear();
                    mhandler.sendEmptyMessage(6);
                }
            }

            @Override
            public void Failed(String result) {

            }

            @Override
            public void Finish() {
                // Runs after success or failure; after a failure carlist keeps the previous list,
                // so the route is still redrawn if that list had cars.
                if (carlist != null && carlist.size() > 0) {
                    mhandler.sendEmptyMessage(7);//路径显示
                }
            }
        });
    }

    /**
     * 获取订单详情
     */
    public void GetOrderInfo(final String orderserial) {
        // Loading dialog stays up until Finish; message 8 then triggers a route search that shows
        // and hides it again.
        if (!isFinishing() && myDialog != null) {
            myDialog.show();
        }
        RequestParams requestParams = new RequestParams(ConstantApi.GetOrderInfo());
        requestParams.addBodyParameter("orderserial", orderserial);
        new XutilsUtils<OrderInfoBean>().Post(this, requestParams, OrderInfoBean.class, new XutilsUtils.HttpListener<OrderInfoBean>() {
            @Override
            public void Success(OrderInfoBean result) {
                orderInfoEntity = result.data;
                if (orderInfoEntity != null) {
                    // Keeping the fetched type makes cancelling treat an appointment order (type
                    // 2) differently from an immediate one.
                    calltype = orderInfoEntity.type;
                    mhandler.sendEmptyMessage(8);
                }
            }

            @Override
            public void Failed(String result) {
                errorStr = result;
                mhandler.sendEmptyMessage(2);
            }

            @Override
            public void Finish() {
                if (!isFinishing() && myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * 下单
     */
    private void PlaceOrder() {
        if (!isFinishing() && myDialog != null) {
            myDialog.show();
        }
        RequestParams requestParams = new RequestParams(ConstantApi.PlaceOrder());
        requestParams.addBodyParameter("taxilocation", startaddress.poiname);
        // Both points go through the same conversion as in getAroundCar before being sent as
        // "lat"/"lng" and "deslat"/"deslng".
        LatLng _sLatLng = bd09_To_Gcj02(startaddress.longitude, startaddress.latitude);
        requestParams.addBodyParameter("lat", "" + WGSLat(_sLatLng.latitude, _sLatLng.longitude));
        requestParams.addBodyParameter("lng", "" + WGSLon(_sLatLng.latitude, _sLatLng.longitude));
        requestParams.addBodyParameter("destination", endaddress.poiname);
        LatLng _eLatLng = bd09_To_Gcj02(endaddress.longitude, endaddress.latitude);
        requestParams.addBodyParameter("deslat", "" + WGSLat(_eLatLng.latitude, _eLatLng.longitude));
        requestParams.addBodyParameter("deslng", "" + WGSLon(_eLatLng.latitude, _eLatLng.longitude));
        requestParams.addBodyParameter("city", startaddress.startCity);
        requestParams.addBodyParameter("district", startaddress.startDistrict);
        // A positive appointment time makes this type 2 with "maketime"; otherwise type "1" is
        // sent and calltype keeps its earlier value.
        if (appointTime > 0) {
            calltype = 2;
            requestParams.addBodyParameter("type", calltype + "");
            requestParams.addBodyParameter("maketime", "" + appointTime);
        } else {
            requestParams.addBodyParameter("type", "1");
        }
        new XutilsUtils<PlaceOrderBean>().Post(this, requestParams, PlaceOrderBean.class, new XutilsUtils.HttpListener<PlaceOrderBean>() {
            @Override
            public void Success(PlaceOrderBean result) {
                placeOrderEntity = result.data;
                // This serial is what a later cancel sends.
                orderserial = placeOrderEntity.orderserial;
                // For an appointment order the stored keys are reset to "0" unless an unfinished
                // immediate order is recorded, which is left intact.
                if (calltype == 2) {//预约单
                    String isOrder = SPUtil.getInstance().getData("order");
                    if (StringUtils.isEmpty(isOrder) || !isOrder.equals("1")) {
                        SPUtil.getInstance().putData("order", "0");
                        SPUtil.getInstance().putData("orderserial", "0");
                        SPUtil.getInstance().putData("order_status", "0");
                    }
                } else {//即时单
                    // An immediate order is recorded as the unfinished order, with status "1", for
                    // the next launch and for the unfinished-order check.
                    SPUtil.getInstance().putData("order", "1");
                    SPUtil.getInstance().putData("orderserial", placeOrderEntity.orderserial);
                    SPUtil.getInstance().putData("order_status", "1");
                }
                // Message 1 shows the success toast and chains to message 9.
                mhandler.sendEmptyMessage(1);//下单成功
            }

            @Override
            public void Failed(String result) {
                errorStr = result;
                mhandler.sendEmptyMessage(2);
            }

            @Override
            public void Finish() {
                if (!isFinishing() && myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * 取消订单
     */
    private void CannelOrderMethod() {
        if (!isFinishing() && myDialog != null) {
            myDialog.show();
        }
        RequestParams requestParams = new RequestParams(ConstantApi.CannelOrder());
        // Uses the serial from the last placed or loaded order; canceltype "1" is sent as is.
        requestParams.addBodyParameter("orderserial", orderserial);
        requestParams.addBodyParameter("canceltype", "1");
        new XutilsUtils<BaseBean>().Post(this, requestParams, BaseBean.class, new XutilsUtils.HttpListener<BaseBean>() {
            @Override
            public void Success(BaseBean result) {
                // Local records are cleared before message 4 shows the toast and closes the
                // screen.
                clearStoredOrder();
                mhandler.sendEmptyMessage(4);
            }

            // Cancelling an appointment order leaves a recorded unfinished immediate order alone;
            // cancelling any other order resets all three keys to "0".
            private void clearStoredOrder() {
                if (calltype == 2) {//需要取消的是预约单
                    String isOrder = SPUtil.getInstance().getData("order");
                    if (StringUtils.isEmpty(isOrder) || !isOrder.equals("1")) {
                        SPUtil.getInstance().putData("order", "0");
                        SPUtil.getInstance().putData("orderserial", "0");
                        SPUtil.getInstance().putData("order_status", "0");
                    }
                } else {
                    SPUtil.getInstance().putData("order", "0");
                    SPUtil.getInstance().putData("orderserial", "0");
                    SPUtil.getInstance().putData("order_status", "0");
                }
            }

            @Override
            public void Failed(String result) {
                // A "504" failure (the order is no longer open) is handled like a completed cancel:
                // the stored order is cleared and the screen shows "取消成功!" and closes, rather
                // than only showing the error.
                if (result.equals("504")) {
                    clearStoredOrder();
                    errorStr = "取消成功!";
                    mhandler.sendEmptyMessage(5);
                } else {
                    errorStr = result;
                    mhandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void Finish() {
                if (!isFinishing() && myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        calltaxiMapview.onPause();
        // The pending car query is dropped while paused; onResume starts a fresh 15-second wait.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        calltaxiMapview.onResume();
        // Restarts the full 15 seconds, so the first query after resuming comes 15 seconds later.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Also stopped here, so the timer does not fire while the screen is not visible.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Map, route search, timer and dialog are released after the base class has torn down.
        super.onDestroy();
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        if (calltaxiMapview != null) {
            calltaxiMapview.onDestroy();
            calltaxiMapview = null;
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the timer makes the null checks in message 6 and the refresh button skip it
            // after destroy.
            countDownTimer = null;
        }
        if (cannelOrderDialog != null) {
            cannelOrderDialog.dismiss();
        }
        if (mhandler != null) {
            // Stops the one-second counter chain, which would otherwise keep updating views after
            // destroy.
            mhandler.removeMessages(3);
        }
    }

    // 定制RouteOverly
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.start_address_icon);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.end_address_icon);
        }
    }
}
