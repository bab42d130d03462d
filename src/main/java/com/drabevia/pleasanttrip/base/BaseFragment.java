/*
 * Base fragment that gives subclasses a loading dialog, map marker helpers, phone dialing with
 * runtime permission handling, and a repeating location upload. The dialog is built in onCreate
 * and dismissed in onDestroy. Call stores the number and asks for CALL_PHONE when needed, and
 * onRequestPermissionsResult dials once request 888 is granted. PostAddressInfo sends the stored
 * position values, and each finished request restarts a 30-second timer whose end sends again;
 * onDestroy cancels and clears the timer to end that loop. Both marker helpers convert GPS
 * coordinates before placing markers on a BaiduMap.
 */
package com.drabevia.pleasanttrip.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.bean.AroundCarBean;
import com.drabevia.pleasanttrip.bean.PoiBean;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.utils.DialogUtils;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;

import java.util.List;

import org.xutils.http.RequestParams;

public class BaseFragment extends Fragment {
    //加载框
    protected Dialog myDialog;

    /**
     * Holds the number between Call and callPhone, because dialing may have to wait for the
     * permission callback; a second Call before the grant replaces it.
     */
    private String phoneNum;

    /**
     * Duration and interval are both 30 seconds, and onTick is empty, so only onFinish matters.
     * Within this class the timer is started only from the upload's Finish callback, so the loop
     * begins with a first PostAddressInfo call.
     */
    CountDownTimer countDownTimer = new CountDownTimer(30 * 1000, 30 * 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // The upload restarts this timer in its Finish callback, so the loop keeps going until
            // the fragment is destroyed.
            PostAddressInfo();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate from the activity the fragment is attached to; onDestroy
        // dismisses it.
        myDialog = DialogUtils.CreateDialog(getActivity());
        super.onCreate(savedInstanceState);
    }

    /**
     * 添加标记
     *
     * @param baiduMap
     * @param poiBean
     * @param flag     1是起点 其他是终点
     */
    protected void AddMapOverlay(BaiduMap baiduMap, PoiBean poiBean, int flag, TextView markerName) {
        markerName.setText(poiBean.poiname);

        BitmapDescriptor bitmap;
        // Only flag 1 selects the start icon; 0, 2 or any other value gives the end icon.
        if (flag == 1) {//起点
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.start_address_icon);
        } else {//终点
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.end_address_icon);
        }

        // Positions are held as GPS coordinates and are converted to Baidu's map coordinate
        // system, or the marker would sit offset from the true spot.
        CoordinateConverter coordinateConverter = new CoordinateConverter();
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        // LatLng takes latitude first, then longitude.
        LatLng sourceLatLng = new LatLng(poiBean.latitude, poiBean.longitude);
        coordinateConverter.coord(sourceLatLng);

        LatLng startLatLng = coordinateConverter.convert();
        OverlayOptions option = new MarkerOptions()
                .position(startLatLng)
                .icon(bitmap)
                .draggable(false);
        // The returned overlay is not kept, so callers get no handle to move or remove this
        // marker.
        baiduMap.addOverlay(option);

    }

    protected void Call(@NonNull String phoneNum) {
        this.phoneNum = phoneNum;
        // Below Android 6.0 (API 23) the permission is granted at install time, so the call is
        // placed at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 888 is the request code that onRequestPermissionsResult matches; change both
            // together.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //申请拨打电话权限
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 888);
            } else {
                callPhone();
            }
        } else {
            callPhone();
        }
    }

    private void callPhone() {
        // ACTION_CALL dials immediately, without the dialer's confirmation screen, which is why
        // CALL_PHONE is required. For phoneNum 12345 the data is tel:12345.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 888) {
            // grantResults can be empty when the request is interrupted, hence the length check;
            // only index 0 is read because a single permission was requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //申请成功
                callPhone();
            } else {
                Toast.makeText(getActivity(), "需要拨打电话权限!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 定位上传
     */
    protected void PostAddressInfo() {
        // Values are read from SPUtil at call time, so each round sends whatever was last stored,
        // not the values from when the loop began.
        RequestParams params = new RequestParams(ConstantApi.PostGPSInfoJava());
        //车辆id、纬度、经度、定位地址、方向、速度
        params.addBodyParameter("vehicleId", SPUtil.getInstance().getData("vehicleId"));
        params.addBodyParameter("latitude", SPUtil.getInstance().getData("driverLat"));
        params.addBodyParameter("longitude", SPUtil.getInstance().getData("driverLon"));
        params.addBodyParameter("location", SPUtil.getInstance().getData("address"));
        params.addBodyParameter("direction", SPUtil.getInstance().getData("driverDirection"));
        params.addBodyParameter("velocity", SPUtil.getInstance().getData("mSpeed"));
        // Success and Failed are empty: an upload's outcome is never checked, and only its
        // completion drives the next round.
        new XutilsUtils<BaseBean>().Post(getActivity(), params, BaseBean.class, new XutilsUtils.HttpListener<BaseBean>() {
            @Override
            public void Success(BaseBean result) {

            }

            @Override
            public void Failed(String ex) {

            }

            @Override
            public void Finish() {
                // The timer restarts in Finish, not in Success, so a failed upload is still
                // retried 30 seconds later; once the fragment is destroyed it stays stopped.
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
            }
        });
    }

    /**
     * 添加附近车辆标记
     *
     * @param baiduMap
     * @param aroundCarList
     */
    protected void addMapOverlay(BaiduMap baiduMap, List<AroundCarBean.AroundCarEntity> aroundCarList) {
        // 经纬度坐标
        for (AroundCarBean.AroundCarEntity aroundCar : aroundCarList) {
            // Null entries are skipped, but the list itself must not be null or the loop throws.
            if (aroundCar == null) continue;
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.car_icon);

            CoordinateConverter coordinateConverter = new CoordinateConverter();
            coordinateConverter.from(CoordinateConverter.CoordType.GPS);
            LatLng sourceLatLng = new LatLng(aroundCar.latitude, aroundCar.longitude);
            coordinateConverter.coord(sourceLatLng);

            LatLng startLatLng  = coordinateConverter.convert();
            // 添加车辆标记
            OverlayOptions option = new MarkerOptions().position(startLatLng).icon(bitmap).zIndex(18).draggable(false);
            //在地图上添加车辆Marker，并显示
            Marker marker = (Marker) baiduMap.addOverlay(option);
            // The cast holds because the options are MarkerOptions; the icon is rotated by the
            // car's direction value.
            marker.setRotate(aroundCar.direction);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myDialog != null) {
            myDialog.dismiss();
        }
        // cancel stops a pending countdown, and setting the field to null makes any upload still
        // in flight skip its restart in Finish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
