/*
 * Builds each server URL from one base address that is read again on every call, so setting the
 * system property at run time redirects all later requests. Each public method passes a fixed call
 * name to api(), which joins the base, the "/api/" segment and the name; nothing is cached or
 * escaped.
 */
package com.drabevia.pleasanttrip.constant;

/**
 * The server's address and one URL per call. The base address is the system property
 * pleasanttrip.server (default http://127.0.0.1:8080, no trailing slash); each call is
 * getIP() + "/api/" + its name. Pictures the server stores are served at getIP() + their path.
 */
public class ConstantApi {

    /**
     * The property is read afresh each time rather than kept in a field. A base that ends in a
     * slash gives a double slash in every URL, because api() adds its own.
     */
    public static String getIP() {
        return System.getProperty("pleasanttrip.server", "http://127.0.0.1:8080");
    }

    /**
     * Example: with the property unset, api("Login") gives the default base followed by
     * "/api/Login". The name goes in exactly as given, case included, so it must match the
     * server's route.
     */
    private static String api(String name) {
        return getIP() + "/api/" + name;
    }

    public static String AboutUs() {
        return api("AboutUs");
    }

    public static String AroundCar() {
        return api("AroundCar");
    }

    /**
     * The string is sent to the server as it stands, so the method can be renamed freely, but
     * changing the string changes the route.
     */
    public static String CannelOrder() {
        return api("CannelOrder");
    }

    public static String CarAddress() {
        return api("CarAddress");
    }

    public static String ChangeHeadpic() {
        return api("ChangeHeadpic");
    }

    public static String ChangePwd() {
        return api("ChangePwd");
    }

    public static String DriverExit() {
        return api("DriverExit");
    }

    public static String DriverFinishOrder() {
        return api("DriverFinishOrder");
    }

    public static String DriverGetOrder() {
        return api("DriverGetOrder");
    }

    public static String EditInfo() {
        return api("EditInfo");
    }

    public static String EdiyPassword() {
        return api("EdiyPassword");
    }

    public static String EveryReportsInfo() {
        return api("EveryReportsInfo");
    }

    public static String GetDriverInfo() {
        return api("GetDriverInfo");
    }

    public static String GetInfo() {
        return api("GetInfo");
    }

    public static String GetMessageCode() {
        return api("GetMessageCode");
    }

    public static String GetOrderInfo() {
        return api("GetOrderInfo");
    }

    public static String Login() {
        return api("Login");
    }

    public static String MyOrder() {
        return api("MyOrder");
    }

    public static String OrderAssess() {
        return api("OrderAssess");
    }

    public static String OrderReceiv() {
        return api("OrderReceiv");
    }

    public static String PlaceOrder() {
        return api("PlaceOrder");
    }

    public static String PostGPSInfoJava() {
        return api("PostGPSInfoJava");
    }

    public static String PostImage() {
        return api("PostImage");
    }

    public static String PrivatePolicy() {
        return api("PrivatePolicy");
    }

    public static String Register() {
        return api("Register");
    }

    public static String ReportsInfo() {
        return api("ReportsInfo");
    }

    public static String TodayOrder() {
        return api("TodayOrder");
    }

    public static String TokenLogin() {
        return api("TokenLogin");
    }

    public static String Update() {
        return api("Update");
    }
}
