/*
 * Wraps the result of placing an order: a numeric id and the order serial string.
 */
package com.drabevia.pleasanttrip.bean;

import com.drabevia.pleasanttrip.base.BaseBean;

public class PlaceOrderBean extends BaseBean<PlaceOrderBean.PlaceOrderEntity>{

    public static class PlaceOrderEntity{
        public int id; //编号
        public String orderserial; //订单号
    }
}
