/*
 * Wraps one page of orders in BaseBean: paging counters, a score, and the list of order rows.
 */
package com.drabevia.pleasanttrip.bean;

import com.drabevia.pleasanttrip.base.BaseBean;

import java.util.List;

public class MyOrderBean extends BaseBean<MyOrderBean.MyOrderEntity> {

    public static class MyOrderEntity {
        public int total;
        public int size;
        public String score;
        public int order_count;
        public int page;
        public List<OrderBean> list;

        /**
         * This nested OrderBean is a different type from the top-level bean.OrderBean, and inside
         * this file the simple name refers to the nested one.
         */
        public static class OrderBean {
            public String id;
            public String taxi_location;
            /**
             * An int here, whereas DriverInfoEntity and OrderInfoEntity keep order_status as a
             * String; score is likewise a String on the page and a float per row.
             */
            public int order_status; // 订单状态(1 叫车 2 完成 3 取消 4 进行中)
            public String createDate;
            public String destination;
            public int type; //  类型（1为电话调度订单 2为即时用车 ）
            public String depName; //部门
            public String starlevel; //星级
            public String plateNo; //车牌号
            public float score; //评分
            public String driverName; //司机姓名
            public String telephone; //电话号码
            public String make_time; //真实上车时间
            public String taxi_tel; //用车电话
            public String order_serial; //订单编号
            public int source; //订单来源（1为电话调度 2为移动订单 3网络订单）
        }
    }
}
