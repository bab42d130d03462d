/*
 * Wraps one car position in BaseBean: its coordinates, an address text, and a float direction like
 * AroundCarEntity's.
 */
package com.drabevia.pleasanttrip.bean;

import com.drabevia.pleasanttrip.base.BaseBean;

public class GetOrderCarAddressBean extends BaseBean<GetOrderCarAddressBean.GetOrderCarAddressEntity>{

    public static class GetOrderCarAddressEntity{
        public double latitude; //纬度
        public double longitude; //经度
        public String location; //定位地址
        public float direction; //方向
    }
}
