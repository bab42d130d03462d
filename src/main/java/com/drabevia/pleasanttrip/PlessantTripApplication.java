/*
 * Starts the app's libraries when the process is created and routes incoming push notifications to
 * screens. onCreate stores the instance in the static application field and initialises xUtils,
 * the Baidu map SDK with BD09LL coordinates, and Umeng analytics and push, then registers a
 * message handler. The handler reads the notification title as a type code and the text as its
 * payload. It acts only when a token is saved and the target activity's static instance is live,
 * as AppManager checks. Values it writes to SPUtil are read by the screens it opens.
 */
package com.drabevia.pleasanttrip;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.drabevia.pleasanttrip.base.BaseActivity;
import com.drabevia.pleasanttrip.ui.MainActivity;
import com.drabevia.pleasanttrip.ui.home.CallTaxiActivity;
import com.drabevia.pleasanttrip.ui.home.CallTaxiSuccessActivity;
import com.drabevia.pleasanttrip.ui.home.TodayOrderActivity;
import com.drabevia.pleasanttrip.utils.AppManager;
import com.drabevia.pleasanttrip.utils.LogUtil;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;

import org.xutils.x;

public class PlessantTripApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns the running application after startup.
     */
    public static PlessantTripApplication application;
    public static PlessantTripApplication getInstance() {
        if (application == null) {
            synchronized (PlessantTripApplication.class) {
                if (application == null) {
                    application = new PlessantTripApplication();
                }
            }
        }
        return application;
    }
    private static final String TAG =">>>>>>>>>>>>>>>>>>>" ;

    @Override
    public void onCreate() {
        MultiDex.install(this);
        super.onCreate();
        // Set before the libraries start, because the notification handler later uses it as the
        // Context for startActivity.
        application = this;
        x.Ext.init(this);
        x.Ext.setDebug(true); // 输出debug日志
        /***
         * 初始化百度地图SDK
         */
        SDKInitializer.initialize(this);
        /***
         * 设置使用的坐标类型为BD09LL
         */
        SDKInitializer.setCoordType(CoordType.BD09LL);
        UMConfigure.setLogEnabled(true);
        // Analytics and push configuration is set up before initUpush obtains the push agent and
        // registers the device.
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        initUpush();
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initUpush(){
        // The handler is attached before register is called, so messages that arrive after
        // registration pass through it.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        UmengMessageHandler messageHandler = new UmengMessageHandler(){
            @Override
            public void dealWithCustomMessage(Context context, final UMessage msg) {//自定义消息的回调方法
            }

            // 按消息标题（类型编号）分发处理
            @Override
            public void dealWithNotificationMessage(Context context, final UMessage msg) {//通知消息的回调方法
                // Notifications without a title, or arriving while no token is saved in SPUtil,
                // are dropped without touching any screen.
                if (StringUtils.isEmpty(msg.title) || StringUtils.isEmpty(SPUtil.getInstance().getData("token"))) {
                    LogUtil.i("dealWithNotificationMessage: finish");
                    return;
                }
                LogUtil.i("dealWithNotificationMessage: "+msg.title+"    "+msg.text);
                // Title "1" with MainActivity alive saves the serial from msg.text and
                // order_status "3", closes a live CallTaxiActivity, then opens
                // CallTaxiSuccessActivity for that serial. FLAG_ACTIVITY_NEW_TASK is needed
                // because the start comes from the application Context, not from an Activity.
                if (msg.title.equals("1") && AppManager.getAppManager().isHaving(MainActivity.instance)) {
                    SPUtil.getInstance().putData("orderserial",msg.text);
                    SPUtil.getInstance().putData("order_status","3");
                    if (AppManager.getAppManager().isHaving(CallTaxiActivity.instance)) {
                        CallTaxiActivity.instance.finish();
                    }
                    Intent intent = new Intent(application,CallTaxiSuccessActivity.class);
                    intent.putExtra("orderserial",msg.text);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                } else if(msg.title.equals("2") && AppManager.getAppManager().isHaving(MainActivity.instance)) {
                    // Title "2" resets order and order_status to "0" and opens the same screen
                    // with flag "finish", which is how that screen can tell this case from title
                    // "1".
                    SPUtil.getInstance().putData("order","0");
                    SPUtil.getInstance().putData("orderserial",msg.text);
                    SPUtil.getInstance().putData("order_status","0");
                    Intent intent = new Intent(application,CallTaxiSuccessActivity.class);
                    intent.putExtra("orderserial",msg.text);
                    intent.putExtra("flag","finish");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                } else if(msg.title.equals("3") && (AppManager.getAppManager().isHaving(MainActivity.instance) || AppManager.getAppManager().isHaving(TodayOrderActivity.instance))) {
                    // Titles 3, 4, 6, 8 and 9 accept either MainActivity or TodayOrderActivity
                    // being alive and call BaseActivity.instance, the static handle the screens
                    // share. Titles 5 and 7 need MainActivity and call it directly. A title that
                    // matches none, or whose screen is gone, is ignored.
                    BaseActivity.instance.Stop(msg.text);
                } else if(msg.title.equals("4") && (AppManager.getAppManager().isHaving(MainActivity.instance) || AppManager.getAppManager().isHaving(TodayOrderActivity.instance))) {
                    BaseActivity.instance.ShowNewOrderPopupWindow(msg.text);
                } else if(msg.title.equals("5") && AppManager.getAppManager().isHaving(MainActivity.instance)) {
                    MainActivity.instance.ShowOtherDriverLogin(msg.text);
                } else if(msg.title.equals("6") && (AppManager.getAppManager().isHaving(MainActivity.instance) || AppManager.getAppManager().isHaving(TodayOrderActivity.instance))) {
                    BaseActivity.instance.Call(msg.text);
                } else if(msg.title.equals("7") && AppManager.getAppManager().isHaving(MainActivity.instance)) {
                    MainActivity.instance.ShowOrderInfo(msg.text);
                } else if(msg.title.equals("8") && (AppManager.getAppManager().isHaving(MainActivity.instance) || AppManager.getAppManager().isHaving(TodayOrderActivity.instance))) {
                    BaseActivity.instance.ShowNewPhoneOrderPopupWindow(msg.text);
                } else if(msg.title.equals("9") && (AppManager.getAppManager().isHaving(MainActivity.instance) || AppManager.getAppManager().isHaving(TodayOrderActivity.instance))) {
                    BaseActivity.instance.APPGetOrder(msg.text);
                }

            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {//自定义样式的回调方法
                // Every builder_id falls to the default branch, so the library's standard
                // notification layout is always used.
                switch (msg.builder_id) {
                    default:
                        //使用默认通知样式
                        return super.getNotification(context, msg);
                }
            }
        };

        mPushAgent.setMessageHandler(messageHandler);
        // Registration only logs its outcome; the device token is not stored here.
        mPushAgent.register(new IUmengRegisterCallback(){
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.i("device token: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.i("register failed: " + s + " " + s1);
            }
        });
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed when the base Context is attached, so classes in secondary dex files can load
        // before onCreate runs.
        MultiDex.install(this);
    }
}
