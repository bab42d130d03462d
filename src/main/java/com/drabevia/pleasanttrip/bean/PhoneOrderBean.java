package com.drabevia.pleasanttrip.bean;

public class PhoneOrderBean {

    public String telphone;//电话
    public String time;
    /**
     * Holds the call state only, not an order status.
     */
    public int type; //语音通话状态    0 待接听   1  已接听  2   未接听  3  拨号中
    public String voiceurl;
    public String orderserial;
}
