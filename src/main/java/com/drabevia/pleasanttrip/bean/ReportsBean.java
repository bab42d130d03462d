/*
 * Wraps one person's record in BaseBean; every field, the id included, is a String.
 */
package com.drabevia.pleasanttrip.bean;

import com.drabevia.pleasanttrip.base.BaseBean;

//用户信息
public class ReportsBean extends BaseBean<ReportsBean.ReportsEntity>{

    /**
     * A nested static class, so it can be built without a ReportsBean instance.
     */
    public static class ReportsEntity{
        public String id;          //   ID
        public String phone;                                            //电话
        public String name;                                         //姓名
        public String idCard;                                    //证件号
        public String address;                                          //地址
    }
}
