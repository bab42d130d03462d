/*
 * Test screen that starts a location client in onCreate. On each fix it sets the map's my-location
 * data and animates the camera to that point at zoom 17. The MapView lifecycle calls are forwarded
 * from the activity's own. onDestroy stops the client before the map is destroyed and the view
 * field is cleared.
 */
package com.drabevia.pleasanttrip.ui.mine;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.base.BaseActivity;

/**
 * Test screen: shows the phone's current location on the map and centres the map on it.
 */
public class LocationTestActivity extends BaseActivity {

    @BindView(R.id.mapview)
    MapView mMapView;

    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_test);
        ButterKnife.bind(this);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // mMapView is set to null in onDestroy, so this check drops fixes that arrive
                // after the map is gone.
                if (location == null || mMapView == null) {
                    return;
                }
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
                MapStatus.Builder builder = new MapStatus.Builder();
                // Every fix re-centres the map, so if the user pans away the next update pulls the
                // view back.
                builder.target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(17.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll gives coordinates in the map's own system, so they are drawn without conversion.
        option.setCoorType("bd09ll");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The client is stopped first, so no further callback reaches a map that is being
        // destroyed.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
