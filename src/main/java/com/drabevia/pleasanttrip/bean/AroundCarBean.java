/*
 * The payload is a list of cars; BaseFragment.addMapOverlay draws each one at its coordinates and
 * rotates it by direction.
 */
package com.drabevia.pleasanttrip.bean;

import com.drabevia.pleasanttrip.base.BaseBean;

import java.util.List;

public class AroundCarBean extends BaseBean<List<AroundCarBean.AroundCarEntity>>{

    public static class AroundCarEntity{
        public String plateNo; //车牌号
        public double latitude; //纬度
        public double longitude; //经度
        public float direction; //方向
    }
}
