/*
 * Plain holder, not a BaseBean, for an order's lat/lng and deslat/deslng coordinates plus the
 * serial, type and time.
 */
package com.drabevia.pleasanttrip.bean;

public class OrderBean {

    public double lng;
    public double lat;
    public String destination;
    public int type;
    public String orderserial;
    public String taxilocation;

    public double deslat;
    public double deslng;
    public String maketime;

}
