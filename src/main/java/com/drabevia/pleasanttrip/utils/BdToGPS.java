package com.drabevia.pleasanttrip.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Coordinate conversions: Baidu BD-09 to GCJ-02 (bd09_To_Gcj02), and GCJ-02 back to WGS-84
 * (WGSLat, WGSLon, which subtract the GCJ-02 offset). bd09_To_Gcj02 takes the BD-09 longitude
 * first and the latitude second (its parameter names say otherwise), and returns an ordinary
 * LatLng(latitude, longitude).
 */
public class BdToGPS {

    /**
     * A scaled constant that only bd09_To_Gcj02 uses.
     */
    private double pi = 3.14159265358979323846264338327 * 3000.0 / 180.0;
    /**
     * 以下为wgs纠偏算法
     */

    // 传入的是wgs纬度并且返回wgs纬度
    public double WGSLat(double wgsLat, double wgsLon) {
        // WGS84
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        // Offsets are measured from longitude 105 and latitude 35. The result is rescaled to
        // degrees with the latitude-dependent radius terms below, and then subtracted from the
        // input.
        double dLat = transformLat(wgsLon - 105.0,
                wgsLat - 35.0);
        double radLat = wgsLat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        return wgsLat - dLat;
    }

    // 传入的是wgs经度并且返回wgs经度
    public double WGSLon(double wgsLat, double wgsLon) {
        // WGS84
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        // Same steps as WGSLat, but the degree scaling divides by cos(radLat), so it grows toward
        // the poles.
        double dLon = transformLon(wgsLon - 105.0,
                wgsLat - 35.0);
        double radLat = wgsLat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return wgsLon - dLon;
    }

    public double transformLon(double wgsLon, double wgsLat) {
        // A polynomial in the offset coordinates plus three sine series of falling frequency, each
        // weighted by 2/3.
        double lon = 300.0 + wgsLon + 2.0 * wgsLat + 0.1 * wgsLon * wgsLon
                + 0.1 * wgsLon * wgsLat + 0.1
                * Math.sqrt(Math.abs(wgsLon));
        lon += (20.0 * Math.sin(6.0 * wgsLon * Math.PI) + 20.0 * Math
                .sin(2.0 * wgsLon * Math.PI)) * 2.0 / 3.0;
        lon += (20.0 * Math.sin(wgsLon * Math.PI) + 40.0 * Math.sin(wgsLon / 3.0
                * Math.PI))
                * 2.0 / 3.0;
        lon += (150.0 * Math.sin(wgsLon / 12.0 * Math.PI) + 300.0 * Math.sin(wgsLon
                / 30.0 * Math.PI))
                * 2.0 / 3.0;
        return lon;
    }

    public double transformLat(double wgsLon, double wgsLat) {
        // Same shape as transformLon, with its own coefficients and the latitude terms driving the
        // last two series.
        double lat = -100.0 + 2.0 * wgsLon + 3.0 * wgsLat + 0.2 * wgsLat
                * wgsLat + 0.1 * wgsLon * wgsLat + 0.2
                * Math.sqrt(Math.abs(wgsLon));
        lat += (20.0 * Math.sin(6.0 * wgsLon * Math.PI) + 20.0 * Math
                .sin(2.0 * wgsLon * Math.PI)) * 2.0 / 3.0;
        lat += (20.0 * Math.sin(wgsLat * Math.PI) + 40.0 * Math.sin(wgsLat / 3.0
                * Math.PI))
                * 2.0 / 3.0;
        lat += (160.0 * Math.sin(wgsLat / 12.0 * Math.PI) + 320 * Math.sin(wgsLat
                * Math.PI / 30.0))
                * 2.0 / 3.0;
        return lat;
    }


    /**
     * 将百度bd09坐标转换为gcj02坐标
     */
    public LatLng bd09_To_Gcj02(double lat, double lon) {
        // Subtracts fixed offsets, perturbs the polar radius and angle with sine and cosine terms
        // scaled by pi, then converts back to Cartesian form for the LatLng.
        double x = lat - 0.0065;
        double y = lon - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi);
        double gcj_lon = z * Math.cos(theta);
        double gcj_lat = z * Math.sin(theta);
        return new LatLng(gcj_lat, gcj_lon);
    }
}
