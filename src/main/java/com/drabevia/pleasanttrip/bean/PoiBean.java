/*
 * Serializable, so a place can be put into Intent extras or a Bundle; AddMapOverlay reads poiname,
 * latitude and longitude.
 */
package com.drabevia.pleasanttrip.bean;

import java.io.Serializable;

public class PoiBean implements Serializable {

    public int id;
    public String poiname;
    public String address;
    public double latitude;
    public double longitude;
    public String startCity;
    public String startDistrict;

}
