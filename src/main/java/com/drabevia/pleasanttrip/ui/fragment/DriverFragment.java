/*
 * Runs a driver's map screen: it follows the device's position through a LocationClient and its
 * compass heading through the orientation sensor, draws the driver marker and keeps the latest
 * position, heading, speed, city and address in SPUtil. Network and location callbacks never
 * change views themselves; they set a field (orderInfoEntity, errorStr, loginName, CityStr, speed)
 * and post a message code, and mhanlder then updates the screen on the thread that built the
 * fragment. A typical order flow is ShowOrderInfo posting 7, the handler calling GetOrderInfo, and
 * its success posting 1 to fill the order panel, while FinishOrder posts 2 or 4. The map, location
 * client and sensor manager exist only after location permission is granted, so the lifecycle
 * methods check them for null.
 */
package com.drabevia.pleasanttrip.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.base.BaseBean;
import com.drabevia.pleasanttrip.bean.OrderInfoBean;
import com.drabevia.pleasanttrip.bean.PoiBean;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.ui.MainActivity;
import com.drabevia.pleasanttrip.ui.baidunavi.NaviFragment;
import com.drabevia.pleasanttrip.ui.home.TodayOrderActivity;
import com.drabevia.pleasanttrip.utils.BdToGPS;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;

import org.xutils.http.RequestParams;

/**
 * Acts as its own orientation SensorEventListener, registered in onResume and removed in onStop.
 */
public class DriverFragment extends NaviFragment implements SensorEventListener {
    Unbinder unbinder;
    MapView driverMapview;
    ImageView driverServicePhone;
    TextView speedText;
    ImageView driverLocationButton;
    ImageView todayOrderButton;
    LinearLayout orderInfoLayout;
    TextView otherLoginText;
    TextView infoStartAddress;
    TextView infoEndAddress;
    TextView infoAppointmentTime;
    TextView finishOrder;
    LinearLayout phoneOrderLayout;
    TextView phoneOrderContent;
    TextView callPassengerButton;
    LinearLayout appOrderContent;
    TextView getorderStatis;
    private BaiduMap mBaiduMap;
    /**
     * Radius in meters of the last fix; onSensorChanged reuses it when it rebuilds the marker for
     * a new heading.
     */
    private float mCurrentAccracy;
    private LocationClient mLocClient;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private MyLocationData locData;

    /**
     * Set by a GetOrderInfo success and read by message 1, which is posted only when this is
     * non-null.
     */
    private OrderInfoBean.OrderInfoEntity orderInfoEntity;
    /**
     * startaddress and endaddress are rebuilt only for orders whose source is not 2, and the start
     * and end address clicks hand them to Navi.
     */
    private PoiBean startaddress;
    private PoiBean endaddress;
    /**
     * City of the first fix, passed on by message 8.
     */
    private String CityStr;

    /**
     * Serial of the order on screen, sent by GetOrderInfo and FinishOrder; the copy under
     * "orderserial" in SPUtil is written on fetch success and cleared by messages 2 and 4.
     */
    private String orderserial;
    /**
     * Serial given to HideOrderInfo; message 9 compares it with orderserial.
     */
    private String cannelOrderId;
    private String loginName;
    /**
     * Last failure text from a request, read by message 4.
     */
    private String errorStr;
    private SensorManager mSensorManager;
    // 1 show order, 2 order finished, 3 online, 4 request failed, 6 logged in elsewhere,
    // 7 load order, 8 first location, 9 hide order, 10 speed update
    public Handler mhanlder = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A message that comes after the views are gone (a late reply) is dropped.
            if (driverMapview == null) {
                return false;
            }
            // The loading dialog is dismissed for every message, including the speed update posted
            // on each fix.
            if (!getActivity().isFinishing() && myDialog != null && myDialog.isShowing()) {
                myDialog.dismiss();
            }
            if (msg.what == 1) {
                mBaiduMap.clear();
                orderInfoLayout.setVisibility(View.VISIBLE);
                // A source of 2 shows the phone-order text with the passenger's number and
                // creation date; any other value builds start and end points from the order's
                // coordinates and adds markers 1 and 2, tied to the start and end address views.
                if (orderInfoEntity.source == 2) {
                    phoneOrderLayout.setVisibility(View.VISIBLE);
                    appOrderContent.setVisibility(View.GONE);
                    phoneOrderContent.setText("该" + orderInfoEntity.taxi_tel + "乘客在" + orderInfoEntity.createDate + "电话叫车");
                } else {
                    phoneOrderLayout.setVisibility(View.GONE);
                    appOrderContent.setVisibility(View.VISIBLE);
                    endaddress = new PoiBean();
                    endaddress.poiname = orderInfoEntity.destination;
                    endaddress.longitude = orderInfoEntity.destinationLongitude;
                    endaddress.latitude = orderInfoEntity.destinationLatitude;

                    startaddress = new PoiBean();
                    startaddress.poiname = orderInfoEntity.taxi_location;
                    startaddress.longitude = orderInfoEntity.passengerLongitude;
                    startaddress.latitude = orderInfoEntity.passengerLatitude;

                    AddMapOverlay(mBaiduMap, startaddress, 1, infoStartAddress);
                    AddMapOverlay(mBaiduMap, endaddress, 2, infoEndAddress);
                }
                // Only a type of 2 shows the appointment-time row; every other type hides it.
                if (orderInfoEntity.type == 2) {
                    infoAppointmentTime.setVisibility(View.VISIBLE);
                    infoAppointmentTime.setText("预约时间:" + orderInfoEntity.make_time);
                } else {
                    infoAppointmentTime.setVisibility(View.GONE);
                }
            } else if (msg.what == 2) {
                // Clearing the stored serial keeps the next onResume from fetching the finished
                // order again.
                orderInfoLayout.setVisibility(View.GONE);
                SPUtil.getInstance().putData("orderserial", "");
                mBaiduMap.clear();
            } else if (msg.what == 3) {
                getorderStatis.setVisibility(View.VISIBLE);
            } else if (msg.what == 4) {
                // A failure text that contains the checked substring is handled like a finished
                // order (panel hidden, stored serial cleared, map cleared); any other failure text
                // is shown as a toast.
                if (!StringUtils.isEmpty(errorStr) && errorStr.contains("取消")) {
                    orderInfoLayout.setVisibility(View.GONE);
                    SPUtil.getInstance().putData("orderserial", "");
                    mBaiduMap.clear();
                } else {
                    Toast.makeText(getActivity(), errorStr, Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 6) {
                otherLoginText.setVisibility(View.VISIBLE);
                otherLoginText.setText(loginName + "登陆了");
            } else if (msg.what == 7) {
                GetOrderInfo();
            } else if (msg.what == 8) {
                // Runs once per fragment, after the first fix: it passes the city to MainActivity
                // and calls PostAddressInfo unless the stored "equipment" value is exactly "1".
                MainActivity.instance.setLocationCity(CityStr);
                String equipment = SPUtil.getInstance().getData("equipment");
                if (StringUtils.isEmpty(equipment) || !equipment.equals("1")) {
                    PostAddressInfo();
                }
            } else if (msg.what == 9) {
                // Hides the panel only while an order serial is held, and only when the requested
                // serial is empty or matches it; for example, with "A" on screen
                // HideOrderInfo("B") leaves the panel up, while HideOrderInfo("A") or
                // HideOrderInfo("") hides it.
                if (!StringUtils.isEmpty(orderserial)) {
                    if (StringUtils.isEmpty(cannelOrderId) ||
                            cannelOrderId.equals(orderserial)) {
                        mBaiduMap.clear();
                        orderInfoLayout.setVisibility(View.GONE);
                    }
                }
            } else if (msg.what == 10) {
                // speed holds whole units from the last fix, set by the listener just before it
                // posts 10.
                speedText.setText("" + speed);
            }

            return false;
        }
    });

    public DriverFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_driver_layout, container, false);
        // Binding comes before checkSelfPermission because initLocationOption reads driverMapview
        // straight away.
        unbinder = ButterKnife.bind(this, view);
        checkSelfPermission();
        // initUI may call ShowOrderInfo, but it passes 1, so it does not read orderInfoLayout's
        // visibility here.
        initUI();
        return view;
    }

    @Override
    public void onResume() {
        driverMapview.onResume();
        String isonline = SPUtil.getInstance().getData("isonline");
        // A stored "isonline" of "1" shows the online status through message 3 and hides the
        // other-login notice; any other value hides the status.
        if (!StringUtils.isEmpty(isonline) && isonline.equals("1")) {
            mhanlder.sendEmptyMessage(3);
            otherLoginText.setVisibility(View.INVISIBLE);
        } else {
            getorderStatis.setVisibility(View.INVISIBLE);
        }

        // mLocClient, mBaiduMap and mSensorManager are created only in initLocationOption, so
        // they are skipped until location permission is granted.
        if (mLocClient != null) {
            // Restarts the location updates that onPause stopped.
            mLocClient.start();
            mBaiduMap.setMyLocationEnabled(true);
        }
        super.onResume();
        if (mSensorManager != null) {
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_UI);
        }
        // Each resume fetches the order saved under "orderserial" again, with what set to 1 so the
        // visible-panel check is skipped.
        orderserial = SPUtil.getInstance().getData("orderserial");
        if (!StringUtils.isEmpty(orderserial)) {
            ShowOrderInfo(orderserial, 1);
        } else {
            HideOrderInfo("");
        }
    }

    private void initUI() {
        // When the stored "order" flag is "1" and "group_id" is "3", the stored order is fetched;
        // when the flag is not "1" it is reset to "0".
        String isappopen = SPUtil.getInstance().getData("order");
        if (!StringUtils.isEmpty(isappopen) && isappopen.equals("1")) {
            String group_id = SPUtil.getInstance().getData("group_id");
            if (!StringUtils.isEmpty(group_id) && group_id.equals("3")) {
                ShowOrderInfo(SPUtil.getInstance().getData("orderserial"), 1);
            }
        } else {
            SPUtil.getInstance().putData("order", "0");
        }
    }

    public void ShowOtherLoginText(String name) {
        // Storing "isonline" as "0" makes the next onResume hide the online status; message 6 then
        // shows the name.
        loginName = name;
        SPUtil.getInstance().putData("isonline", "0");
        mhanlder.sendEmptyMessage(6);
    }

    /**
     * Hides the order panel through message 9; pass "" to hide whatever order is shown.
     */
    public void HideOrderInfo(String orderserial) {
        cannelOrderId = orderserial;
        mhanlder.sendEmptyMessage(9);
    }

    /**
     * With what set to 2 the call is ignored while an order panel is visible, so it cannot replace
     * the order on screen; any other value always sets the serial and fetches.
     */
    public void ShowOrderInfo(String orderserial, int what) {
        if (what == 2) {
            if (orderInfoLayout.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        this.orderserial = orderserial;
        mhanlder.sendEmptyMessage(7);
    }

    /**
     * Same checks and effect as ShowOrderInfo.
     */
    public void APPShowOrderInfo(String orderserial, int what) {
        if (what == 2) {
            if (orderInfoLayout.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        this.orderserial = orderserial;
        mhanlder.sendEmptyMessage(7);
    }

    /**
     * Dispatches clicks by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.driver_service_phone:
                Call("");
                break;
            case R.id.driver_location_button:
                // Starting the client again gets a fresh fix, and each fix re-centers the map on
                // the driver.
                if (mLocClient != null) {
                    mLocClient.start();
                }
                break;
            case R.id.today_order_button:
                startActivity(new Intent(getActivity(), TodayOrderActivity.class));
                break;
            case R.id.info_start_address:
                // Navigates from the last fix to the order's pickup point; the end-address case
                // below does the same for the destination.
                Navi(mCurrentLat, mCurrentLon, startaddress);
                break;
            case R.id.info_end_address:
                Navi(mCurrentLat, mCurrentLon, endaddress);
                break;
            case R.id.finish_order:
                FinishOrder();
                break;
            case R.id.call_passenger_button:
                if (orderInfoEntity != null && !StringUtils.isEmpty(orderInfoEntity.taxi_tel)) {
                    Call(orderInfoEntity.taxi_tel);
                } else {
                    Toast.makeText(getActivity(), "乘客手机号错误!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Sends the current orderserial; success posts 2 and failure stores the text and posts 4, and
     * the dialog shown here is dismissed by the handler because Finish does nothing.
     */
    private void FinishOrder() {
        if (!getActivity().isFinishing() && myDialog != null) {
            myDialog.show();
        }
        RequestParams params = new RequestParams(ConstantApi.DriverFinishOrder());
        params.addBodyParameter("orderserial", orderserial);
        new XutilsUtils<BaseBean>().Post(getActivity(), params, BaseBean.class, new XutilsUtils.HttpListener<BaseBean>() {

            @Override
            public void Success(BaseBean data) {
                mhanlder.sendEmptyMessage(2);
            }

            @Override
            public void Failed(String msg) {
                errorStr = msg;
                mhanlder.sendEmptyMessage(4);
            }

            @Override
            public void Finish() {

            }
        });

    }


    /**
     * Fetches the order for orderserial, showing the dialog until Finish dismisses it.
     */
    public void GetOrderInfo() {
        if (!getActivity().isFinishing() && myDialog != null) {
            myDialog.show();
        }
        RequestParams params = new RequestParams(ConstantApi.GetOrderInfo());
        params.addBodyParameter("orderserial", orderserial);
        new XutilsUtils<OrderInfoBean>().Post(getActivity(), params, OrderInfoBean.class, new XutilsUtils.HttpListener<OrderInfoBean>() {

            @Override
            public void Success(OrderInfoBean data) {
                // The serial is stored even when the reply has no order data, but message 1 is
                // posted only when the data is present.
                SPUtil.getInstance().putData("orderserial", orderserial);
                orderInfoEntity = data.data;
                if (orderInfoEntity != null) {
                    mhanlder.sendEmptyMessage(1);
                }
            }

            @Override
            public void Failed(String msg) {
                errorStr = msg;
                mhanlder.sendEmptyMessage(4);
            }

            @Override
            public void Finish() {
                if (getActivity() != null && !getActivity().isFinishing() && myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });

    }

    /**
     * Shows the dialog, which the first fix or any handler message later dismisses, then starts
     * location if both fine and coarse location are granted, or else asks for them with request
     * code 130.
     */
    private void checkSelfPermission() {
        if (!getActivity().isFinishing() && myDialog != null) {
            myDialog.show();
        }
        if (ContextCompat.checkSelfPermission(
                getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                        getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initLocationOption();
        } else {
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
            requestPermissions(permissions, 130);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 130) {
            // Only the first result is checked; it belongs to the fine-location permission, which
            // is first in the requested array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocationOption();
            } else {
                Toast.makeText(getActivity(), "需要定位权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates the map handle, sensor manager and location client; after this the null checks in
     * onResume, onPause and onStop pass.
     */
    private void initLocationOption() {
        mBaiduMap = driverMapview.getMap();
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        mCurrentMode = MyLocationConfiguration.LocationMode.COMPASS;
        // COMPASS mode rotates the marker with the heading given in MyLocationData.
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, null));
        MapStatus.Builder builder = new MapStatus.Builder();
        // An overlook of 0 keeps the map flat rather than tilted.
        builder.overlook(0);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mBaiduMap.setMyLocationEnabled(true);//显示地图上自己的位置
        driverMapview.showZoomControls(false);
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener); //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);//返回地址信息。
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(true);//返回手机朝向。
        option.setLocationNotify(false);//设置是否当GPS
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死这个进程
        option.setIsNeedLocationDescribe(true);//设置是否需要位置描述信息
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果
        option.setOpenGps(true);
        // Fixes come in bd09ll coordinates, which the listener converts before storing them.
        option.setCoorType("bd09ll");
        // Asks for a fix about every 2000 ms, so the listener, the speed message and the
        // re-centering run at that rate.
        option.setScanSpan(2000);//间隔2秒
        mLocClient.setLocOption(option);//定位参数设置完成并修改
        mLocClient.start();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, DATA_X is index 0, the azimuth in degrees.
        double x = event.values[SensorManager.DATA_X];
        // Ignores heading changes of 1 degree or less from the heading last drawn, so the marker
        // is not rebuilt on sensor jitter, while a slow turn still redraws once it adds up.
        if (Math.abs(x - lastX) > 1.0) {
            // Example: with lastX at 90.0, a reading of 90.8 is ignored, while 91.5 redraws,
            // stores 91.5 and sets the direction to 91.
            lastX = x;
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy) //  accuracy设置定位数据的精度信息，单位：米
                    .direction(mCurrentDirection)  // direction 此处设置开发者获取到的方向信息，顺时针0-360
                    .latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            // The marker keeps the last fix's position; before any fix both coordinates are 0.0.
            mBaiduMap.setMyLocationData(locData);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onPause() {
        if (mLocClient != null) {
            // Location stops while paused and restarts in onResume; the sensor listener stays
            // until onStop.
            mLocClient.stop();
        }
        driverMapview.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        //取消注册传感器监听
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Nulling driverMapview after destroying it is what the handler and the location listener
        // check before they touch views.
        super.onDestroy();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (driverMapview != null) {
            driverMapview.onDestroy();
            driverMapview = null;
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }
    }

    /**
     * Heading last drawn by onSensorChanged, starting at 0.0.
     */
    private Double lastX = 0.0;
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * True until the first non-null fix, which clears it so message 8 is posted only once per
     * fragment.
     */
    private boolean isFirstLoc = true;
    private MyLocationListenner myListener = new MyLocationListenner();
    private BdToGPS bdToGPS = new BdToGPS();
    /**
     * Speed from the last fix, clamped at zero and truncated to an int.
     */
    private int speed=0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views stay bound until here; handler messages that run after this point are dropped.
        unbinder.unbind();
    }

    /**
     * Receives each fix from mLocClient, stores it in fields and SPUtil, moves the marker and
     * re-centers the map.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix asks again and a destroyed map view takes no more fixes; either way the
            // fields and stored values keep the previous fix.
            if (location == null || driverMapview == null) {
                if (driverMapview != null) {
                    // A null fix starts the client again to ask for a new fix.
                    mLocClient.start();
                }
                return;
            }
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();

            // The stored "driverLat" and "driverLon" go through bd09_To_Gcj02 and then WGSLat and
            // WGSLon, while the marker and map keep the raw bd09ll values.
            LatLng gcj02 = bdToGPS.bd09_To_Gcj02(mCurrentLon, mCurrentLat);
            SPUtil.getInstance().putData("driverLat", "" + bdToGPS.WGSLat(gcj02.latitude, gcj02.longitude));
            SPUtil.getInstance().putData("driverLon", "" + bdToGPS.WGSLon(gcj02.latitude, gcj02.longitude));
            SPUtil.getInstance().putData("cityStr", location.getCity());

            locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // The fix's own direction is stored when positive; otherwise the sensor heading is
            // stored, so a direction of 0 or -1 falls back to mCurrentDirection.
            if (location.getDirection() > 0) {
                SPUtil.getInstance().putData("driverDirection", "" + (int) location.getDirection());
            } else {
                SPUtil.getInstance().putData("driverDirection", "" + mCurrentDirection);
            }
            // A negative speed becomes 0, and the cast truncates it, so 12.7 is stored as 12.
            speed = (int) (location.getSpeed()<0 ? 0 :location.getSpeed());
            SPUtil.getInstance().putData("mSpeed", "" + speed);
            SPUtil.getInstance().putData("address", location.getAddrStr());
            if (isFirstLoc) {
                isFirstLoc = false;
                CityStr = location.getCity();
                mhanlder.sendEmptyMessage(8);
            }
            // Posted on every fix; through the handler it also dismisses the dialog.
            mhanlder.sendEmptyMessage(10);
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(17.0f);
            // The map re-centers at zoom 17 on every fix, so any pan or zoom by the user lasts
            // only until the next fix.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            if (!getActivity().isFinishing() && myDialog != null) {
                myDialog.dismiss();
            }
        }
    }
}
