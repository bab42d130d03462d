/*
 * Wraps one driver entry as the BaseBean payload: the driver's identity and contact details,
 * passenger and destination coordinates as doubles, and an order status kept as a String.
 */
package com.drabevia.pleasanttrip.bean;

import com.drabevia.pleasanttrip.base.BaseBean;

public class DriverInfoBean extends BaseBean<DriverInfoBean.DriverInfoEntity>{

    public static class DriverInfoEntity{
        public String driverName; //司机姓名
        public String plateNo; //车牌号
        public String depName; //部门
        public String starlevel; //星级
        public String make_time; //上车时间
        public String head_pic; //头像地址
        public double passengerLatitude; //乘客纬度
        public double passengerLongitude; //乘客经度
        public String destination; //目的地
        public String taxi_location;
        public double destinationLatitude; //目的地纬度
        public double destinationLongitude; //目的地经度
        public String telephone; //司机联系方式
        public String order_status; //订单状态
    }
}
