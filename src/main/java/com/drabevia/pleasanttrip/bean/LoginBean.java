package com.drabevia.pleasanttrip.bean;

import com.drabevia.pleasanttrip.base.BaseBean;

/**
 * The login payload carries the session token and the current order's state.
 */
public class LoginBean extends BaseBean<LoginBean.LoginEntity>{

    public static class LoginEntity{
        public String name; //姓名
        public String userId; //乘客id
        public String loginName; //登录名
        public String access_token; //令牌
        public String group_id; //用户组ID
        public String equipment; //设备号
        public int ishealthcheck; //体温上报
        /**
         * Held as a String flag, not a boolean.
         */
        public String order; //是否有订单
        public String head_pic; //头像图片
        public String order_status; //订单状态
        public String vehicleid; //车辆id
        public String order_serial; //订单编号
        public String isonline; //在线状态
    }
}
