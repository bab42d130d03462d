/*
 * Runs the screen shown after a taxi is booked for an order serial: it loads the driver's details,
 * polls the car's position about every 15 seconds, and draws the car marker and a driving route
 * from pickup to destination. The passenger can call the driver, cancel the order, or rate the
 * trip. Network callbacks do not touch views. They store their result in a field and post a
 * message code to mhanlder, whose branches update the UI. A non-empty "flag" extra switches to
 * rating mode, where polling stops and the assessment panel shows. onDestroy nulls mBaiduMap,
 * which tells late callbacks and messages to do nothing.
 */
package com.drabevia.pleasanttrip.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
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
import com.drabevia.pleasanttrip.bean.DriverInfoBean;
import com.drabevia.pleasanttrip.bean.GetOrderCarAddressBean;
import com.drabevia.pleasanttrip.bean.PoiBean;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.dialog.CannelOrderDialog;
import com.drabevia.pleasanttrip.dialog.StaticDialog;
import com.drabevia.pleasanttrip.routeplan.DrivingRouteOverlay;
import com.drabevia.pleasanttrip.utils.LogUtil;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.view.RatingBar;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;
import com.drabevia.pleasanttrip.xutils.xUtilsImageUtils;

import java.text.DecimalFormat;

import org.xutils.http.RequestParams;

/**
 * 描述：叫车成功后窗口
 */
public class CallTaxiSuccessActivity extends BaseActivity implements OnGetRoutePlanResultListener {

    /**
     * Message codes for mhanlder; each value picks one branch in handleMessage, so they must stay
     * distinct.
     */
    private static final int SHOWASSESSLAYOUT = 1;
    private static final int ERROR = 2;
    private static final int FINISHTHISPAGE = 3;
    private static final int GETORDERCARADDRESS = 4;
    private static final int SUCCESSSHOWDRIVERINFO = 5;
    private static final int SHOWASSESSCONTENT = 6;
    private static final int GETDRIVERINFOERROR = 7;

    @BindView(R.id.call_driver_button)
    ImageView callDriverButton;
    @BindView(R.id.company_info)
    TextView companyInfo;
    @BindView(R.id.car_info)
    TextView carInfo;
    @BindView(R.id.driver_photo)
    ImageView driverPhoto;
    @BindView(R.id.driver_name)
    TextView driverName;
    @BindView(R.id.ratingbar_num)
    TextView ratingbarNum;
    @BindView(R.id.cannel_call_taxi)
    TextView cannelCallTaxi;
    @BindView(R.id.call_success_location_button)
    ImageView callSuccessLocationButton;
    @BindView(R.id.call_success_servicePhone)
    ImageView callSuccessServicePhone;
    @BindView(R.id.assess_ratingbar)
    RatingBar assessRatingbar;
    @BindView(R.id.assess_content)
    TextView assessContent;
    @BindView(R.id.assess_finish_button)
    TextView assessFinishButton;
    @BindView(R.id.assess_layout)
    RelativeLayout assessLayout;
    @BindView(R.id.call_success_button)
    ImageView callSuccessButton;
    @BindView(R.id.call_success_title)
    TextView callSuccessTitle;
    @BindView(R.id.call_success_refush_button)
    ImageView callSuccessRefushButton;
    @BindView(R.id.call_success_mapview)
    MapView callSuccessMapview;
    @BindView(R.id.success_road_discance)
    TextView successRoadDiscance;

    /**
     * Last star count chosen, 5 until the user changes it; OrderAssess sends it as "score" through
     * ratingNum + "", so a rating of 4 goes out as "4.0".
     */
    private float ratingNum = 5;
    /**
     * Pickup (start) and destination, both built from driver info in the SUCCESSSHOWDRIVERINFO
     * branch; they stay null until that arrives, and route search is skipped while either is null.
     */
    private PoiBean endaddress, startaddress;
    private BaiduMap mBaiduMap;
    // 搜索模块，也可去掉地图模块独立使用
    private RoutePlanSearch mSearch = null;
    /**
     * Text for the ERROR branch's toast; each sender sets it before posting ERROR.
     */
    private String errorStr;
    private DriverInfoBean.DriverInfoEntity driverInfoEntity;
    /**
     * Pickup converted from GPS to map coordinates; a drawn route recentres the map on it.
     */
    private LatLng sLatLng;
    private String orderserial;
    private CannelOrderDialog cannelOrderDialog;
    /**
     * Any non-empty value means rating mode, which stops the timer-driven polling in onFinish and
     * onRestart.
     */
    private String flag;

    /**
     * 定义一个对象，在构造方法中设定总的时间15秒
     */
    CountDownTimer countDownTimer = new CountDownTimer(15 * 1000, 15000) {
        // The total and interval are both 15 s, so the timer's only work is this onFinish, which
        // runs one poll; that poll's Finish restarts the timer, so polls repeat about every 15 s
        // plus request time.
        @Override
        public void onFinish() {
            if (!StringUtils.isEmpty(flag)) {
                return;
            }
            getCarAddress();
        }

        @Override
        public void onTick(long leftTime) {

        }
    };
    /**
     * Latest car position from the server; GETORDERCARADDRESS draws it, and SUCCESSSHOWDRIVERINFO
     * checks it to decide whether to search a route.
     */
    private GetOrderCarAddressBean.GetOrderCarAddressEntity getOrderCarAddressEntity;
    /**
     * Set true when a GETORDERCARADDRESS message found both addresses and started a route search;
     * SUCCESSSHOWDRIVERINFO searches itself only while this is false, covering the case where the
     * car position came before the driver info.
     */
    private boolean isCarAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound and the map set up in initUI before any request, because the handler
        // branches write to these views.
        setContentView(R.layout.activity_call_taxi_success);
        ButterKnife.bind(this);
        initUI();
        orderserial = getIntent().getStringExtra("orderserial");
        flag = getIntent().getStringExtra("flag");
        // Driver info is always requested; then rating mode shows the assessment panel, and
        // otherwise the first position poll runs now and the timer continues from its Finish.
        GetDriverInfo();
        if (!StringUtils.isEmpty(flag)) {
            mhanlder.sendEmptyMessage(SHOWASSESSLAYOUT);
        } else {
            getCarAddress();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the serial and mode. In rating mode only the panel is shown.
        // Otherwise driver info is fetched again and polling goes on with the already running
        // timer, now using the new serial.
        orderserial = intent.getStringExtra("orderserial");
        flag = intent.getStringExtra("flag");
        if (!StringUtils.isEmpty(flag)) {
            mhanlder.sendEmptyMessage(SHOWASSESSLAYOUT);
        } else {
            GetDriverInfo();
        }

    }

    private void initUI() {
        // The title shows the city saved in shared preferences and keeps the layout's text when
        // none is saved.
        if (!StringUtils.isEmpty(SPUtil.getInstance().getData("cityStr"))) {
            callSuccessTitle.setText(SPUtil.getInstance().getData("cityStr"));
        }
        mBaiduMap = callSuccessMapview.getMap();

        mBaiduMap.getUiSettings().setCompassEnabled(false);
        callSuccessMapview.showScaleControl(true);
        callSuccessMapview.showZoomControls(false);
        //路线规划结果回调
        mSearch = RoutePlanSearch.newInstance();
        // Driving results from mSearch arrive in onGetDrivingRouteResult on this activity.
        mSearch.setOnGetRoutePlanResultListener(this);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Sets the starting zoom at 17; a drawn route later changes it with zoomToSpan.
        builder.zoom(17.0f);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // 评分变化时更新评价文字
        assessRatingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // Stores the rating first, because the SHOWASSESSCONTENT branch reads ratingNum to
                // pick the label.
                ratingNum = ratingCount;
                mhanlder.sendEmptyMessage(SHOWASSESSCONTENT);
            }
        });
        // The dialog's confirm click runs the cancel request; the same dialog is reused each time
        // the cancel button is tapped.
        cannelOrderDialog = new CannelOrderDialog(CallTaxiSuccessActivity.this, new CannelOrderDialog.DialogListener() {
            @Override
            public void onClick(View view) {
                CannelOrderMethod();
            }
        });
    }


    /**
     * Both points must already be in map coordinates. Callers convert from GPS first. The search
     * prefers the shortest distance, includes traffic, and returns its answer asynchronously
     * through onGetDrivingRouteResult.
     */
    public void searchButtonProcess(LatLng sLatLng, LatLng eLatLng) {
        PlanNode stNode = PlanNode.withLocation(sLatLng);
        PlanNode enNode = PlanNode.withLocation(eLatLng);
        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
        drivingRoutePlanOption.from(stNode);
        drivingRoutePlanOption.to(enNode);
        drivingRoutePlanOption.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
        drivingRoutePlanOption.trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC);
        mSearch.drivingSearch(drivingRoutePlanOption);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A search can finish after the user leaves; drawing then is skipped.
        if (isFinishing()) {
            LogUtil.i("页面已经关闭");
            return;
        }
        // A null result or any error code gives the same "route not found" toast, and nothing is
        // drawn.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(CallTaxiSuccessActivity.this, "抱歉，未找到路线!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有歧义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines().size() > 0) {
                // The overlay also becomes the map's marker click listener, and only the first
                // returned route line is drawn.
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
                        mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                DrivingRouteLine routeLine = result.getRouteLines().get(0);
                overlay.setData(routeLine);
                overlay.addToMap();
                // zoomToSpan fits the whole route, then newLatLng moves only the centre to the
                // pickup, so the route's zoom is kept.
                overlay.zoomToSpan();
                mBaiduMap.setMapStatus(MapStatusUpdateFactory
                        .newLatLng(sLatLng));
                // The distance comes in metres and is shown in kilometres with two decimals; 3200
                // m gives "距离:3.20km".
                successRoadDiscance.setText("距离:" + new DecimalFormat("0.00").format((double) routeLine.getDistance() / 1000) + "km");
            } else {
                Toast.makeText(CallTaxiSuccessActivity.this, "抱歉，未找到路线!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    /**
     * Draws the route with this app's own start and end icons in place of the overlay's default
     * markers.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory
                    .fromResource(R.mipmap.start_address_icon);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory
                    .fromResource(R.mipmap.end_address_icon);
        }
    }


    @OnClick({R.id.call_success_button, R.id.call_success_location_button, R.id.call_success_refush_button, R.id.call_driver_button, R.id.cannel_call_taxi, R.id.assess_finish_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.call_success_button:
                finish();
                break;
            case R.id.call_success_location_button:
            // Both buttons cancel the pending wait and poll at once; the poll's Finish starts a
            // fresh 15 s wait. Nothing happens after onDestroy has nulled the timer.
            case R.id.call_success_refush_button:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    getCarAddress();
                }
                break;
            case R.id.call_driver_button:
                // The driver's number exists only after driver info has loaded; before that the
                // button just shows an error toast.
                if (driverInfoEntity == null || StringUtils.isEmpty(driverInfoEntity.telephone)) {
                    Toast.makeText(this, "司机手机号错误!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Call(driverInfoEntity.telephone);
                break;
            case R.id.cannel_call_taxi:
                StaticDialog staticDialog = new StaticDialog();
                // Text is set on each tap before the dialog is shown; confirming it runs
                // CannelOrderMethod.
                cannelOrderDialog.setContent("取消订单", "如多次取消订单会停止您使用叫车服务,是否确定取消订单？");
                staticDialog.init_dialog(cannelOrderDialog, Gravity.CENTER);
                break;
            case R.id.assess_finish_button:
                OrderAssess();
                break;
        }
    }

    /**
     * Posts the order serial for the driver's details. Success stores the data and posts
     * SUCCESSSHOWDRIVERINFO. Failure posts GETDRIVERINFOERROR after 5 s, and that branch decides
     * whether to retry.
     */
    private void GetDriverInfo() {
        if (!isFinishing() && null != myDialog) {
            myDialog.show();
        }
        RequestParams params = new RequestParams(ConstantApi.GetDriverInfo());
        params.addBodyParameter("orderserial", orderserial);
        new XutilsUtils<>().Post(this, params, DriverInfoBean.class, new XutilsUtils.HttpListener<DriverInfoBean>() {
            @Override
            public void Finish() {
                if (!isFinishing() && null != myDialog) {
                    myDialog.dismiss();
                }
            }

            @Override
            public void Success(DriverInfoBean driverInfoBean) {
                driverInfoEntity = driverInfoBean.data;
                mhanlder.sendEmptyMessage(SUCCESSSHOWDRIVERINFO);
            }

            @Override
            public void Failed(String error) {
                // The 5 s delay spaces out retries; with getDriverNum counting failures, the
                // initial request plus two retries are made before the error toast.
                mhanlder.sendEmptyMessageDelayed(GETDRIVERINFOERROR, 5000);
            }
        });
    }

    /**
     * Failed driver-info requests over the activity's life; it is never reset, including on a new
     * intent.
     */
    private int getDriverNum = 0;

    /**
     * Asks the server for the car's current position for this order. The shared xutilsUtils from
     * the base class sends it.
     */
    private void getCarAddress() {
        RequestParams params = new RequestParams(ConstantApi.CarAddress());
        params.addBodyParameter("orderserial", orderserial);
        xutilsUtils.Post(this, params, GetOrderCarAddressBean.class, new XutilsUtils.HttpListener<GetOrderCarAddressBean>() {
            @Override
            public void Finish() {
                // Runs after success or failure alike, so polling continues through network
                // errors. cancel before start makes the timer restart from a full 15 s.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.start();
                }
            }

            @Override
            public void Success(GetOrderCarAddressBean getOrderCarAddressBean) {
                // An answer that comes after the page is gone has no map to draw on.
                if (mBaiduMap == null) {
                    return;
                }
                // The entity is stored for the handler, which reads it when GETORDERCARADDRESS is
                // handled.
                getOrderCarAddressEntity = getOrderCarAddressBean.data;
                if (getOrderCarAddressEntity != null) {
                    // Clearing removes the previous car marker and route overlay, so each poll
                    // redraws them once.
                    mBaiduMap.clear();
                    mhanlder.sendEmptyMessage(GETORDERCARADDRESS);
                } else {
                    errorStr = "获取车辆位置失败!";
                    mhanlder.sendEmptyMessage(ERROR);
                }
            }

            @Override
            public void Failed(String error) {

            }
        });
    }

    /**
     * The server's GPS coordinate is converted to the map's system before use. The car marker is
     * turned by the reported direction and the map is centred on the car. A route result arriving
     * afterwards recentres it on the pickup.
     */
    protected void ShowCarAddress(GetOrderCarAddressBean.GetOrderCarAddressEntity addressEntity) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.car_icon);
        // 构建MarkerOption，用于在地图上添加Marker
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        // 待转换坐标
        converter.coord(new LatLng(addressEntity.latitude, addressEntity.longitude));
        LatLng desLatLng = converter.convert();
        OverlayOptions option = new MarkerOptions().position(desLatLng)
                .icon(bitmap).draggable(false);
        Marker marker = (Marker) mBaiduMap.addOverlay(option);
        marker.setRotate(addressEntity.direction);
        MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(desLatLng).build());
        mBaiduMap.setMapStatus(mapstatusupdate);
    }

    /**
     * Sends the serial and star score. Success closes the page through FINISHTHISPAGE, and failure
     * shows the server's error text.
     */
    private void OrderAssess() {
        if (!isFinishing() && null != myDialog) {
            myDialog.show();
        }
        RequestParams params = new RequestParams(ConstantApi.OrderAssess());
        params.addBodyParameter("orderserial", orderserial);
        params.addBodyParameter("score", ratingNum + "");
        new XutilsUtils<>().Post(this, params, BaseBean.class, new XutilsUtils.HttpListener<BaseBean>() {
            @Override
            public void Finish() {
                if (!isFinishing() && null != myDialog) {
                    myDialog.dismiss();
                }
            }

            @Override
            public void Success(BaseBean baseBean) {
                mhanlder.sendEmptyMessage(FINISHTHISPAGE);
            }

            @Override
            public void Failed(String error) {
                errorStr = error;
                mhanlder.sendEmptyMessage(ERROR);
            }
        });
    }

    /**
     * Cancels the order with a fixed canceltype of "2". Success clears the saved order state and
     * closes the page, and failure toasts the error.
     */
    private void CannelOrderMethod() {
        if (!isFinishing() && null != myDialog) {
            myDialog.show();
        }
        RequestParams params = new RequestParams(ConstantApi.CannelOrder());
        params.addBodyParameter("orderserial", orderserial);
        params.addBodyParameter("canceltype", "2");
        new XutilsUtils<>().Post(this, params, BaseBean.class, new XutilsUtils.HttpListener<BaseBean>() {
            @Override
            public void Finish() {
                if (!isFinishing() && null != myDialog) {
                    myDialog.dismiss();
                }
            }

            @Override
            public void Success(BaseBean baseBean) {
                mhanlder.sendEmptyMessage(FINISHTHISPAGE);
            }

            @Override
            public void Failed(String error) {
                errorStr = error;
                mhanlder.sendEmptyMessage(ERROR);
            }
        });
    }

    /**
     * Runs all UI updates posted by network and timer callbacks, one message code per branch.
     */
    private Handler mhanlder = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A message that comes after the page is gone (a late answer, a driver-info retry) is
            // dropped.
            if (mBaiduMap == null) {
                return false;
            }
            if (msg.what == SHOWASSESSLAYOUT) {
                // Rating mode hides cancellation and shows the stars, their label and the finish
                // button's panel.
                cannelCallTaxi.setVisibility(View.GONE);
                assessContent.setVisibility(View.VISIBLE);
                assessLayout.setVisibility(View.VISIBLE);
            } else if (msg.what == ERROR) {
                Toast.makeText(CallTaxiSuccessActivity.this, errorStr, Toast.LENGTH_SHORT).show();
            } else if (msg.what == FINISHTHISPAGE) {
                // Resets the three saved order keys to "0" before closing; this happens after both
                // a rating and a cancellation succeed.
                SPUtil.getInstance().putData("order", "0");
                SPUtil.getInstance().putData("orderserial", "0");
                SPUtil.getInstance().putData("order_status", "0");
                finish();
            } else if (msg.what == GETORDERCARADDRESS) {
                // Route search needs both addresses, which exist only after driver info has been
                // handled.
                if (startaddress != null && endaddress != null) {
                    isCarAddress = true;
                    searchButtonProcess(new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(startaddress.latitude, startaddress.longitude)).convert(), new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(endaddress.latitude, endaddress.longitude)).convert());
                } else {
                    isCarAddress = false;
                }
                // The car marker is drawn even when no route can be searched yet.
                if (getOrderCarAddressEntity != null) {
                    ShowCarAddress(getOrderCarAddressEntity);
                }
            } else if (msg.what == SUCCESSSHOWDRIVERINFO) {
                // The destination comes from the driver's destination fields, and the pickup from
                // taxi_location and the passenger coordinates.
                endaddress = new PoiBean();
                endaddress.poiname = driverInfoEntity.destination;
                endaddress.longitude = driverInfoEntity.destinationLongitude;
                endaddress.latitude = driverInfoEntity.destinationLatitude;
                startaddress = new PoiBean();
                startaddress.poiname = driverInfoEntity.taxi_location;
                startaddress.longitude = driverInfoEntity.passengerLongitude;
                startaddress.latitude = driverInfoEntity.passengerLatitude;
                if (startaddress != null) {
                    sLatLng = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(startaddress.latitude, startaddress.longitude)).convert();
                }
                // Covers the order where the car position came first: GETORDERCARADDRESS could not
                // search then, so the route is searched here once both are known.
                if (!isCarAddress) {
                    if (getOrderCarAddressEntity != null) {
                        searchButtonProcess(new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(startaddress.latitude, startaddress.longitude)).convert(), new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(endaddress.latitude, endaddress.longitude)).convert());
                    }
                }
                // A fixed host prefix is stripped from the photo path, so the path is always
                // joined to ConstantApi.getIP(), whether it came absolute with that host or
                // relative.
                if (!StringUtils.isEmpty(driverInfoEntity.head_pic) && driverInfoEntity.head_pic.contains("https://api.anda.example")) {
                    driverInfoEntity.head_pic = driverInfoEntity.head_pic.replace("https://api.anda.example", "");
                }
                xUtilsImageUtils.display(driverPhoto, ConstantApi.getIP() + driverInfoEntity.head_pic, true);
                // Empty company, driver name and star level get shown defaults, and those defaults
                // are written back into driverInfoEntity.
                if (StringUtils.isEmpty(driverInfoEntity.depName)) {
                    driverInfoEntity.depName = "安达约车";
                }
                companyInfo.setText(driverInfoEntity.depName);
                carInfo.setText(driverInfoEntity.plateNo);
                if (StringUtils.isEmpty(driverInfoEntity.driverName)) {
                    driverInfoEntity.driverName = "安达";
                }
                driverName.setText(driverInfoEntity.driverName);
                if (StringUtils.isEmpty(driverInfoEntity.starlevel)) {
                    driverInfoEntity.starlevel = "5.0";
                }
                ratingbarNum.setText(driverInfoEntity.starlevel);

            } else if (msg.what == SHOWASSESSCONTENT) {
                // Exact float compares: only whole ratings 1 to 5 change the label, and any other
                // value leaves the earlier text.
                if (ratingNum == 1) {
                    assessContent.setText("很不满意");
                } else if (ratingNum == 2) {
                    assessContent.setText("不满意");
                } else if (ratingNum == 3) {
                    assessContent.setText("一般");
                } else if (ratingNum == 4) {
                    assessContent.setText("满意");
                } else if (ratingNum == 5) {
                    assessContent.setText("非常满意");
                }
            } else if (msg.what == GETDRIVERINFOERROR) {
                // Fails three times before giving up: the counter reads 1 and 2 after the first
                // two failures, so it retries; the third makes 3, and the toast shows.
                getDriverNum += 1;
                if (getDriverNum < 3) {
                    GetDriverInfo();
                } else Toast.makeText(CallTaxiSuccessActivity.this, "获取司机信息失败!", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });


    @Override
    public void onPause() {
        // Polling stops while the page is not in front; onRestart starts it again.
        callSuccessMapview.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        callSuccessMapview.onResume();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // In rating mode the timer stays stopped. Otherwise start() begins a new 15 s wait, so the
        // first poll after returning comes 15 s later.
        callSuccessMapview.onResume();
        if (!StringUtils.isEmpty(flag)) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onStop() {
        // Stops polling when the page is no longer visible, in the same way as onPause.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (callSuccessMapview != null) {
            // Nulling mBaiduMap tells the car-address callback and mhanlder to drop late work, and
            // nulling the timer stops the refresh buttons from polling.
            callSuccessMapview.onDestroy();
            callSuccessMapview = null;
        }

        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }

        if (null != mSearch) {
            mSearch.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (cannelOrderDialog != null) {
            cannelOrderDialog.dismiss();
        }
    }
}
