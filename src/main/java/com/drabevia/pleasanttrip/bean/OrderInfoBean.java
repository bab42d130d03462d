/*
 * Wraps one order's details in BaseBean: passenger and destination coordinates, address texts,
 * times, a String status, and int codes for type and source.
 */
package com.drabevia.pleasanttrip.bean;

import com.drabevia.pleasanttrip.base.BaseBean;

public class OrderInfoBean extends BaseBean<OrderInfoBean.OrderInfoEntity>{

    public static class OrderInfoEntity{
        public double passengerLatitude; //乘客纬度
        public double passengerLongitude; //乘客经度
        public String taxi_location; //用车地址
        public double destinationLatitude; //目的地纬度
        public double destinationLongitude; //目的地经度
        public String destination; //目的地
        public String taxi_tel; //手机号
        public String make_time; //上车时间
        public String createDate; //创建时间
        public String order_status; //订单状态
        public int type; //订单类型(1为即时用车，3为提前预约)
        public int source; //订单来源(1为电话调度，2为app下单)
    }
}
