/* Stand-in for Baidu's place data (no SDK class): a small table of real places in Guangzhou's Tianhe district, with BD-09 coordinates, that the stand-in's location and searches answer from. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaceTable {
    private static final String CITY = "广州市";
    /** The map's first centre and the phone's position when the property baidu.location is not set (beside 天河城). */
    public static final LatLng CENTRE = new LatLng(23.138200, 113.329700);

    public static final List<PoiInfo> PLACES = Arrays.asList(
            place("天河城", "天河路208号", 23.138289, 113.329023),
            place("正佳广场", "天河路228号", 23.137534, 113.333334),
            place("广州购书中心", "天河路123号", 23.138434, 113.326014),
            place("天河体育中心", "天河路299号", 23.143851, 113.331932),
            place("中信广场", "天河北路233号", 23.151063, 113.331034),
            place("太古汇", "天河路385号", 23.140186, 113.338544),
            place("体育西路地铁站", "体育西路与天河路交叉口", 23.138815, 113.327218),
            place("石牌桥地铁站", "天河路与石牌东路交叉口", 23.138687, 113.338344),
            place("岗顶地铁站", "天河路与石牌西路交叉口", 23.140660, 113.349550),
            place("广州东站", "东站路1号", 23.156259, 113.331440),
            place("花城广场", "花城大道与珠江东路交叉口", 23.124269, 113.330530),
            place("广州图书馆", "珠江东路4号", 23.121557, 113.331535),
            place("广东省博物馆", "珠江东路2号", 23.120045, 113.332538),
            place("广州国际金融中心", "珠江西路5号", 23.125783, 113.329527),
            place("珠江新城地铁站", "花城大道与珠江西路交叉口", 23.125111, 113.327521),
            place("暨南大学", "黄埔大道西601号", 23.135679, 113.353545),
            place("华南师范大学", "中山大道西55号", 23.145679, 113.353548),
            place("天河公园", "天府路1号", 23.133891, 113.370502));

    private static PoiInfo place(String name, String address, double lat, double lng) {
        PoiInfo poi = new PoiInfo();
        poi.name = name;
        poi.address = address;
        poi.city = CITY;
        poi.area = "天河区";
        poi.location = new LatLng(lat, lng);
        return poi;
    }

    /** The places within radius metres of ll, nearest first. */
    public static List<PoiInfo> near(LatLng ll, int radius) {
        List<PoiInfo> list = new ArrayList<>();
        for (PoiInfo poi : PLACES) {
            if (DistanceUtil.getDistance(ll, poi.location) <= radius) {
                list.add(poi);
            }
        }
        Collections.sort(list, byDistance(ll));
        return list;
    }

    public static PoiInfo nearest(LatLng ll) {
        return Collections.min(PLACES, byDistance(ll));
    }

    /** The full address as the server writes it: city, district, street. */
    public static String fullAddress(PoiInfo poi) {
        return poi.city + poi.area + poi.address;
    }

    private static Comparator<PoiInfo> byDistance(final LatLng ll) {
        return (a, b) -> Double.compare(DistanceUtil.getDistance(ll, a.location), DistanceUtil.getDistance(ll, b.location));
    }
}
