/*
 * Shows the passenger's home map, follows the device position and heading, and lets the user
 * choose a pickup point, a destination and an optional appointment time before opening the booking
 * screens. Once location permission is granted, initLocationOption builds the map and a location
 * client that stops after each reading; the first reading centres the map, and after that every
 * finished map move reverse-geocodes the centre into onPoiBean and fetches nearby cars. Car lists
 * and pickup labels reach the views through mHandler, and a 15-second countdown fetches cars again
 * after each successful answer. onDestroy nulls the map view, which the location listener and the
 * handler check so that late callbacks are dropped.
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
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.base.BaseFragment;
import com.drabevia.pleasanttrip.bean.AroundCarBean;
import com.drabevia.pleasanttrip.bean.PoiBean;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.popupwindow.SelectTimePopupWindow;
import com.drabevia.pleasanttrip.ui.MainActivity;
import com.drabevia.pleasanttrip.ui.home.DowntrainActivity;
import com.drabevia.pleasanttrip.ui.home.OnTrainActivity;
import com.drabevia.pleasanttrip.ui.inforeport.EverydayReportsActivity;
import com.drabevia.pleasanttrip.ui.inforeport.InformationReportsActivity;
import com.drabevia.pleasanttrip.utils.BdToGPS;
import com.drabevia.pleasanttrip.utils.LogUtil;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Implements SensorEventListener so that orientation readings can turn the my-location marker; the
 * fragment registers itself as that listener in onResume.
 */
public class PassengerFragment extends BaseFragment implements SensorEventListener {
    @BindView(R.id.location_button)
    ImageView locationButton;
    @BindView(R.id.home_mapview)
    MapView homeMapview;
    @BindView(R.id.select_start_address)
    TextView selectStartAddress;
    @BindView(R.id.select_end_address)
    TextView selectEndAddress;
    @BindView(R.id.service_phone)
    ImageView servicePhone;
    @BindView(R.id.home_reports_button)
    ImageView homeReportsButton;
    @BindView(R.id.select_time_taxi)
    ImageView selectTimeTaxi;
    @BindView(R.id.select_appointment_time)
    TextView selectAppointmentTime;
    @BindView(R.id.refush_button)
    ImageView refushButton;
    @BindView(R.id.onTraipIcon)
    ImageView ontraipIcon;
    @BindView(R.id.activity_map)
    LinearLayout addressLayout;
    /**
     * Released in onDestroy as its last step, after the map and timer are torn down.
     */
    Unbinder unbinder;

    private BaiduMap mBaiduMap;
    /**
     * 1 means ride now and 0 means appointment mode; only the select_time_taxi tap flips it.
     */
    private int selectNow = 1;
    /**
     * Stays 0 until a time is picked in the popup, and goes back to 0 on every mode toggle;
     * DowntrainActivity receives it as it stands.
     */
    private long appointmentTime = 0;
    /**
     * These four are filled from the latest location reading and serve as fallbacks when reverse
     * geocoding gives no city, district or result.
     */
    private String locationCity;
    private String locationArea;
    private String locationPoi;
    private String locationAdd;
    /**
     * Coordinates in bd09ll, written both by location readings and by the centre of each finished
     * map move; getAroundCar and the pickup screen read them.
     */
    private double lat;
    private double lng;
    private SelectTimePopupWindow selectTimePopupWindow;
    /**
     * The chosen pickup, set by reverse geocoding of the map centre or by the OnTrainActivity
     * result; choosing a destination is refused while it is null.
     */
    private PoiBean onPoiBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passenger_layout, container, false);
        // Binding has to come before checkSelfPermission, because initLocationOption can run at
        // once and uses the bound homeMapview.
        unbinder = ButterKnife.bind(this, view);

        // The dialog opened here is closed only in the Finish callback of getAroundCar.
        if (!getActivity().isFinishing()) {
            if (myDialog != null) {
                myDialog.show();
            }
        }

        checkSelfPermission();
        return view;
    }

    @OnClick({R.id.location_button, R.id.select_start_address, R.id.select_end_address, R.id.service_phone, R.id.home_reports_button, R.id.select_time_taxi, R.id.select_appointment_time, R.id.refush_button})
    public void onViewClicked(View view) {

        // The service_phone case only breaks, so tapping it has no effect.
        switch (view.getId()) {
            case R.id.service_phone:
                break;
            case R.id.home_reports_button:
                // The stored "ishealthcheck" value picks the screen: exactly "1" opens the daily
                // reports, anything else the information reports.
                if (SPUtil.getInstance().getData("ishealthcheck").equals("1")) {
                    startActivity(new Intent(getActivity(), EverydayReportsActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), InformationReportsActivity.class));
                }
                break;
            case R.id.select_start_address:
                // Request code 201 is the one onActivityResult accepts; the current city and
                // bd09ll point go along so the pickup screen can start near the user.
                Intent intent1 = new Intent(getActivity(), OnTrainActivity.class);
                intent1.putExtra("locationCity", locationCity);
                intent1.putExtra("lat", lat);
                intent1.putExtra("lng", lng);
                startActivityForResult(intent1, 201);
                break;
            case R.id.select_end_address:
                // The pickup is passed as a serialized extra; the 202 result is not read by
                // onActivityResult.
                if (onPoiBean != null) {
                    Intent intent2 = new Intent(getActivity(), DowntrainActivity.class);
                    intent2.putExtra("locationCity", locationCity);
                    intent2.putExtra("appointmentTime", appointmentTime);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("onPoiBean", onPoiBean);
                    intent2.putExtras(bundle);
                    startActivityForResult(intent2, 202);
                } else {
                    Toast.makeText(getActivity(), "请先选择上车位置!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.select_time_taxi:
                // Example: from ride now (selectNow 1), a tap gives selectNow 0 and shows the time
                // label; a second tap gives 1 and hides it. appointmentTime is 0 after either tap,
                // so a time picked earlier never carries over.
                appointmentTime = 0;
                if (selectNow == 1) {
                    selectNow = 0;
                    selectTimeTaxi.setImageResource(R.mipmap.appointment_button);
                    selectAppointmentTime.setText("预约时间");
                    selectAppointmentTime.setVisibility(View.VISIBLE);
                } else {
                    selectNow = 1;
                    selectTimeTaxi.setImageResource(R.mipmap.now_button);
                    selectAppointmentTime.setVisibility(View.GONE);
                }
                break;
            case R.id.select_appointment_time:
                // A new popup is built on every tap; its callback stores the chosen timestamp and
                // shows the time after the label prefix.
                selectTimePopupWindow = new SelectTimePopupWindow(getActivity());
                selectTimePopupWindow.setOnItemClickListener(new SelectTimePopupWindow.OnItemClickListener() {
                    @Override
                    public void onOkClick(String time, long timeStamp) {
                        appointmentTime = timeStamp;
                        selectAppointmentTime.setText("预约时间:" + time);
                    }
                });
                selectTimePopupWindow.showAtLocation(homeMapview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.refush_button:
                // The pending countdown is cancelled first so that it cannot also fire a fetch;
                // the success callback starts it again. After onDestroy has nulled the timer, this
                // tap does nothing.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    getAroundCar();
                }
                break;
            case R.id.location_button:
                // Without location permission there is no client to ask.
                if (mLocClient == null) {
                    break;
                }
                if (!getActivity().isFinishing()) {
                    if (myDialog != null) {
                        myDialog.show();
                    }
                }
                // Because the listener stops the client after each reading, every start yields one
                // new reading, which recentres the map at zoom 17.
                mLocClient.start();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 201 answered with result 301 is taken; the returned pickup replaces
        // onPoiBean, its name goes on the start label and the map centres on its point.
        if (requestCode == 201 && resultCode == 301) {
            onPoiBean = (PoiBean) data.getSerializableExtra("address");
            if (onPoiBean != null) {
                selectStartAddress.setText(onPoiBean.poiname);
                backLocation(new LatLng(onPoiBean.latitude, onPoiBean.longitude));
            }
        }
    }

    private void backLocation(LatLng latLng) {
        // newLatLng moves only the centre and keeps the current zoom, and setMapStatus jumps there
        // without animating.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    private void checkSelfPermission() {

        // Setup starts at once only when both fine and coarse location are already granted;
        // otherwise both are requested with code 120, which onRequestPermissionsResult matches.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initLocationOption();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 120);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 120) {
            // Only the first entry, fine location, is checked before setting up the map and
            // client.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //同意权限申请
                initLocationOption();
            } else { //拒绝权限申请
                Toast.makeText(getActivity(), "需要定位权限", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void initLocationOption() {

        // 地图初始化
        mBaiduMap = homeMapview.getMap();
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
        MapStatus.Builder builder = new MapStatus.Builder();
        // An overlook of 0 keeps the map flat, with no tilt.
        builder.overlook(0);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mBaiduMap.setMyLocationEnabled(true);
        homeMapview.showZoomControls(false);
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        // 定位初始化
        mLocClient = new LocationClient(getActivity());
        // The listener is registered before start so that the first reading reaches
        // onReceiveLocation.
        mLocClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，设置定位模式，默认高精度
        // Address, description and POI list are requested because onReceiveLocation reads the
        // city, district, address string and first POI name.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);

        option.setLocationNotify(false);
        option.setIgnoreKillProcess(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);

        option.setOpenGps(true);

        // bd09ll matches the map's coordinate system, so reading values go straight into the map
        // and into lat and lng without conversion.
        option.setCoorType("bd09ll");

        mLocClient.setLocOption(option);
        mLocClient.start();
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Moves that end while isFirstLoc is still true are ignored, so the starting tilt
                // animation fetches nothing. The animation to the first reading ends after
                // isFirstLoc is cleared, so it triggers the first geocode and car fetch.
                if (!isFirstLoc) {
                    LatLng llText = mapStatus.target;
                    lat = llText.latitude;
                    lng = llText.longitude;
                    latlngToAddress(llText);
                    getAroundCar();
                }
            }
        });
    }

    private void latlngToAddress(final LatLng llText) {
        // Each lookup gets its own GeoCoder, which is destroyed inside its own callback.
        final GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult != null) {
                    onPoiBean = new PoiBean();
                    onPoiBean.id = 0;
                    List<PoiInfo> poiInfoList = reverseGeoCodeResult.getPoiList();
                    // The nearest POI wins when the result lists any: its name, address and own
                    // coordinates become the pickup, which can differ slightly from the map
                    // centre. With no POIs, the semantic description and address of the requested
                    // point are used.
                    if (poiInfoList != null && poiInfoList.size() > 0) {
                        onPoiBean.poiname = poiInfoList.get(0).name;
                        onPoiBean.latitude = poiInfoList.get(0).location.latitude;
                        onPoiBean.longitude = poiInfoList.get(0).location.longitude;
                        onPoiBean.address = poiInfoList.get(0).address;
                    } else {
                        onPoiBean.poiname = reverseGeoCodeResult.getSematicDescription();
                        onPoiBean.address = reverseGeoCodeResult.getAddress();
                        onPoiBean.latitude = llText.latitude;
                        onPoiBean.longitude = llText.longitude;
                    }
                    // City and district come from the result's address detail when present and
                    // non-empty, otherwise from the latest location reading.
                    if (reverseGeoCodeResult.getAddressDetail() != null && !StringUtils.isEmpty(reverseGeoCodeResult.getAddressDetail().city)) {
                        onPoiBean.startCity = reverseGeoCodeResult.getAddressDetail().city;
                    }else{
                        onPoiBean.startCity = locationCity;
                    }
                    if (reverseGeoCodeResult.getAddressDetail() != null && !StringUtils.isEmpty(reverseGeoCodeResult.getAddressDetail().district)) {
                        onPoiBean.startDistrict = reverseGeoCodeResult.getAddressDetail().district;
                    }else{
                        onPoiBean.startDistrict = locationArea;
                    }

                } else {
                    // Without a result the pickup is the map centre with the last location fix's
                    // names.
                    onPoiBean = new PoiBean();
                    onPoiBean.poiname = locationPoi;
                    onPoiBean.address = locationAdd;
                    onPoiBean.latitude = llText.latitude;
                    onPoiBean.longitude = llText.longitude;
                    onPoiBean.startDistrict = locationArea;
                    onPoiBean.startCity = locationCity;

                }

                LogUtil.i(onPoiBean.address);
                // The label is set 50 ms later through mHandler, whose message 1 also checks that
                // the views still exist.
                mHandler.sendEmptyMessageDelayed(1, 50);
                // One search per lookup, released once it has answered.
                mSearch.destroy();
            }
        });
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(llText).newVersion(1));
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location leads to another location request instead of an update; a map view
            // already destroyed takes no more fixes.
            if (location == null || homeMapview == null) {
                if (homeMapview != null) {
                    mLocClient.start();
                }
                return;
            }
            // Stopping after each reading makes the client answer once per start; the relocate
            // button starts it again.
            mLocClient.stop();
            // map view 销毁后不在处理新接收的位置
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // isFirstLoc is cleared before the map is animated, so the end of this first move is
            // handled by the status-change listener; MainActivity gets the city only on this first
            // reading.
            if (isFirstLoc) {
                isFirstLoc = false;
                MainActivity.instance.setLocationCity(location.getCity());
            }
            locationCity = location.getCity();
            locationArea = location.getDistrict();
            lat = location.getLatitude();
            lng = location.getLongitude();
            // locationPoi changes only when the reading carries POIs, so a reading without them
            // keeps the previous name.
            if (location.getPoiList() != null && location.getPoiList().size() > 0) {
                locationPoi = location.getPoiList().get(0).getName();
            }
            locationAdd = location.getAddrStr();

            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(17);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            LogUtil.i(">>>>>>>" + locationCity);
        }

    }

    public MyLocationListenner myListener = new MyLocationListenner();
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    // 定位相关
    private LocationClient mLocClient;
    private MyLocationData locData;
    private Double lastX = 0.0;
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;
    boolean isFirstLoc = true; // 是否首次定位
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor mCurrentMarker;
    private SensorManager mSensorManager;

    /**
     * 方向改变时会调用本方法
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // DATA_X of the orientation sensor is the heading in degrees.
        double x = sensorEvent.values[SensorManager.DATA_X];
        // Changes of 1 degree or less from the heading last drawn are ignored, so the marker is not
        // rebuilt for sensor jitter, while a slow turn still redraws once it adds up. The last
        // known position and accuracy are reused, and only the direction changes.
        if (Math.abs(x - lastX) > 1.0) {
            lastX = x;
            // Example: lastX 10.0 and a reading of 10.8 are ignored; 11.5 is drawn, stored as
            // lastX 11.5, and truncated to direction 11.
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(locData);
        }
    }

    @Override
    public void onPause() {
        // mLocClient and mBaiduMap are only created in initLocationOption, so they are skipped
        // until location permission is granted.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        homeMapview.onPause();
        // Cancelling stops automatic fetches while the fragment is paused.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        homeMapview.onResume();
        if (countDownTimer != null)
            countDownTimer.start();
        // Registering here and unregistering in onStop pairs the orientation listener with
        // visibility; onResume runs again after every onStop, so the listener is re-added each
        // time the fragment returns. mSensorManager is only set in initLocationOption, so the
        // listener waits for location permission (its answer is followed by a resume).
        if (mSensorManager != null) {
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onStop();
    }

    /**
     * With total time equal to the interval, onFinish fires once after 15 seconds and fetches
     * cars. Only a successful answer restarts it, so after a failed fetch automatic fetching waits
     * for a refresh tap, a map move or a resume.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000 * 15, 1000 * 15) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            getAroundCar();
        }
    };

    /**
     * Replaced wholesale by each successful answer and drawn by mHandler message 2.
     */
    private List<AroundCarBean.AroundCarEntity> carlist = new ArrayList<>();
    private BdToGPS bdToGPS = new BdToGPS();

    private void getAroundCar() {
        RequestParams params = new RequestParams(ConstantApi.AroundCar());
        // lat and lng are in bd09ll; bd09_To_Gcj02 takes longitude first, and WGSLon and WGSLat
        // are then applied to its result before sending.
        LatLng latLng = bdToGPS.bd09_To_Gcj02(lng, lat);
        params.addBodyParameter("lng", "" + bdToGPS.WGSLon(latLng.latitude, latLng.longitude));
        params.addBodyParameter("lat", "" + bdToGPS.WGSLat(latLng.latitude, latLng.longitude));
        // The distance parameter is always sent as "5".
        params.addBodyParameter("distance", "5");
        new XutilsUtils<AroundCarBean>().Post(getActivity(), params, AroundCarBean.class, new XutilsUtils.HttpListener<AroundCarBean>() {
            @Override
            public void Success(AroundCarBean aroundCarBean) {
                carlist = aroundCarBean.data;
                // An empty or missing list posts no message, so the markers from the last
                // non-empty answer stay on the map.
                if (carlist != null && carlist.size() > 0) {
                    mHandler.sendEmptyMessage(2);
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.start();
                }
            }

            @Override
            public void Failed(String message) {

            }

            @Override
            public void Finish() {
                // The progress dialog is dismissed here whatever the outcome. It is also opened on
                // create and on a relocate tap, so this is the only place it closes after a car
                // fetch. A fetch that ends after the fragment left its activity has none to close.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Handler(Callback) is bound to the looper of the thread that constructs the fragment. Message
     * 1 writes the pickup label and message 2 redraws the car markers.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A message that comes after the views are gone (a late answer) is dropped.
            if (homeMapview == null) {
                return false;
            }
            if (msg.what == 1) {
                selectStartAddress.setText(onPoiBean.poiname);
            } else if (msg.what == 2) {
                // 在地图上添加Marker，并显示
                if (carlist != null && carlist.size() > 0) {
                    // clear removes every overlay before the cars are added, so markers from
                    // earlier answers do not pile up.
                    mBaiduMap.clear();
                    addMapOverlay(mBaiduMap, carlist);
                }
            }
            return false;
        }
    });


    @Override
    public void onDestroy() {
        super.onDestroy();
        // mLocClient and mBaiduMap exist only once initLocationOption has run. The countdown timer
        // is nulled so that later refresh taps and lifecycle calls skip it.
        if (mLocClient != null) {
            mLocClient.stop();
            // The my-location layer is switched off only when the map was set up, which is the
            // same condition as for the client.
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (homeMapview != null) {
            homeMapview.onDestroy();
            // Nulling the map view is the signal onReceiveLocation and mHandler check to drop
            // callbacks that arrive after destruction.
            homeMapview = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Unbinding comes last because the steps above still use bound views.
        unbinder.unbind();
    }
}
