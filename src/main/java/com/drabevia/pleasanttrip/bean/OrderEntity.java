package com.drabevia.pleasanttrip.bean;

public class OrderEntity {

    public String orderserial;//订单号

    /**
     * This status coding differs from the one in MyOrderBean.
     */
    public int type;//订单类型  2 待接单  4进行中  1完成  3取消
}
