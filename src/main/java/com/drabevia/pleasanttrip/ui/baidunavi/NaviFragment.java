package com.drabevia.pleasanttrip.ui.baidunavi;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.drabevia.pleasanttrip.base.BaseFragment;
import com.drabevia.pleasanttrip.bean.PoiBean;

/**
 * Base of the driver's map fragment: hands driving navigation to the Baidu map app.
 */
public class NaviFragment extends BaseFragment {

    /**
     * Starts driving navigation from the current position to the target in the Baidu map app,
     * through its URI interface. Both points go as BD-09: the current position comes from the
     * location client in bd09ll, and the target's server coordinates are GPS, converted the same
     * way AddMapOverlay does for its markers.
     *
     * @param curLat current latitude (BD-09)
     * @param curLon current longitude (BD-09)
     * @param target the order's start or end
     */
    protected void Navi(double curLat, double curLon, PoiBean target) {
        CoordinateConverter coordinateConverter = new CoordinateConverter();
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        coordinateConverter.coord(new LatLng(target.latitude, target.longitude));
        LatLng end = coordinateConverter.convert();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("baidumap://map/direction?origin=" + curLat + "," + curLon
                + "&destination=" + end.latitude + "," + end.longitude
                + "&coord_type=bd09ll&mode=driving&src=andr.drabevia.pleasanttrip"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "请先安装百度地图", Toast.LENGTH_SHORT).show();
        }
    }
}
