/*
 * Base screen for the app's activities: it keeps the screen on, tints the status bar, warns when
 * the network drops and handles ride orders pushed to the driver. The public entry points parse
 * pushed JSON into shared fields and post a code to mhanlder, which shows the order popups, speaks
 * or plays audio and runs two timers. A new order shows a popup with a 15-second countdown.
 * Accepting it sends a grab request, and success starts a 20-second wait that ends with a pushed
 * confirmation (code 9) or a "taken by another driver" announcement. orderType and orderserial are
 * set by the order entry points and read later by the popups, timers and request. It also has
 * helpers for phone calls, local midnight, hiding the keyboard, car markers and coordinate offset
 * math.
 */
package com.drabevia.pleasanttrip.base;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.bean.AroundCarBean;
import com.drabevia.pleasanttrip.bean.OrderBean;
import com.drabevia.pleasanttrip.bean.OrderEntity;
import com.drabevia.pleasanttrip.bean.PhoneOrderBean;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.popupwindow.CallPhoneOrderPopupWindow;
import com.drabevia.pleasanttrip.popupwindow.GetAppOrderPopupWindow;
import com.drabevia.pleasanttrip.sqlite.SQLiteHelper;
import com.drabevia.pleasanttrip.ui.MainActivity;
import com.drabevia.pleasanttrip.utils.AppManager;
import com.drabevia.pleasanttrip.utils.BdToGPS;
import com.drabevia.pleasanttrip.utils.CommonTools;
import com.drabevia.pleasanttrip.utils.DialogUtils;
import com.drabevia.pleasanttrip.utils.MyPlayer;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.drabevia.pleasanttrip.utils.StatusBarUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;

import java.util.Calendar;
import java.util.List;

import org.xutils.http.RequestParams;

public class BaseActivity extends TTSActivity {
    /**
     * The player playWav uses for every recording; phone-order close and countdown timeout
     * release its recording.
     */
    protected MyPlayer myPlayer;
    //  广播监听网络改变
    private NetWorkChangeReceiver netWorkChangeReceiver;
    private IntentFilter intentFilter;
    //  收单弹框
    private GetAppOrderPopupWindow getAppOrderPopupWindow;
    //  订单信息
    private OrderBean orderBean;
    /**
     * 1 for an app order, 2 for a phone order; it picks which popup the countdown updates or
     * dismisses, what closing does, and the order type passed on at code 9.
     */
    private int orderType = 1;
    /**
     * Serial of the most recently offered order, sent by GetOrder; a newer push overwrites it even
     * while an older popup is open.
     */
    private String orderserial;
    private OrderEntity orderEntity;
    private PhoneOrderBean phoneOrderBean;
    private CallPhoneOrderPopupWindow callPhoneOrderPopupWindow;
    /**
     * Written by Stop just before code 4 is posted; the handler reads it to hide that order.
     */
    private String cannelOrderId;
    /**
     * The failed-request callback sets this before posting code 1, which shows it as a toast.
     */
    private String errorStr;
    protected Dialog myDialog;
    protected XutilsUtils xutilsUtils;
    protected PushAgent mPushAgent;
    /**
     * Reassigned in every onCreate, so it refers to the most recently created subclass instance.
     */
    public static BaseActivity instance;

    protected SQLiteHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //        设置常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = this;
        // The receiver registered here is unregistered in onDestroy; the two calls must stay
        // paired or the activity leaks the receiver or throws on unregister.
        intentFilter=new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netWorkChangeReceiver=new NetWorkChangeReceiver();
        registerReceiver(netWorkChangeReceiver,intentFilter);
        // Paired with finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
        myDialog = DialogUtils.CreateDialog(this);
        xutilsUtils = new XutilsUtils();
        helper = new SQLiteHelper(this);
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();

        // Both popups must exist before codes 3 or 5 arrive, because those branches call them
        // without a null check.
        if (getAppOrderPopupWindow == null) {
            initPopupUI();
        }


        // On API 19 and above it tries the MIUI light-mode call, then the Flyme one, then the API
        // 23 call. On API 19–22 devices where neither vendor call succeeds, no branch runs and
        // compat is not applied.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //设置状态栏透明；
            if (StatusBarUtil.MIUISetStatusBarLightMode(this.getWindow(), true)) {
                StatusBarUtil.compat(this);
            } else if (StatusBarUtil.FlymeSetStatusBarLightMode(this.getWindow(), true)) {
                StatusBarUtil.compat(this);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                //以上两行代码是Android6.0版本及以上版本设置成黑色字符的状态栏。
                StatusBarUtil.android6_SetStatusBarLightMode(this.getWindow());
                StatusBarUtil.compat(this);
            }
        }
    }

    private void initPopupUI() {
//APP订单
        getAppOrderPopupWindow = new GetAppOrderPopupWindow(this).setOnClickListener(new GetAppOrderPopupWindow.OnItemClickListener() {
            public void onOkClick() {
                // Accept goes through code 0, which calls GetOrder on the handler's thread.
                mhanlder.sendEmptyMessage(0);

            }

            public void onCloseClick() {
                // Closing an app order stops the spoken text. orderType is 2 here only while a phone
                // order pushed in the last 500 ms waits to replace this popup, and then the earlier
                // recording is released instead; the phone popup releases its own when closed.
                if (orderType == 2) {
                    if (myPlayer != null) {
                        myPlayer.release();
                    }
                } else {
                    stop();
                }
            }
        });


        //        电话订单
        callPhoneOrderPopupWindow = new CallPhoneOrderPopupWindow(this).setOnClickListener(new CallPhoneOrderPopupWindow.OnItemClickListener() {
            public void onOkClick() {
                // Unlike the app popup, accept here calls GetOrder directly, without going through
                // the handler.
                GetOrder();
            }

            public void onCloseClick() {
                myPlayer.release();
            }
        });
    }

    //    网络监听广播
    private class NetWorkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Only loss of connectivity is reported; when the network comes back, nothing is
            // shown.
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                Toast.makeText(BaseActivity.this,"网络已断开!",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Codes: 0 grab, 1 grab error, 2 grab sent, 3 new app order, 4 cancel, 5 phone order, 6–8 work
     * announcements, 9 grab confirmed. Returning false also lets the Handler's own handleMessage
     * run, which by default does nothing.
     */
    public Handler mhanlder = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                //抢单
                GetOrder();

            } else if (msg.what == 1) {
                //抢单处理错误
                Toast.makeText(BaseActivity.this, errorStr, Toast.LENGTH_SHORT).show();

            } else if (msg.what == 2) {
                //抢单结束
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                Toast.makeText(BaseActivity.this, "抢单完成，等待系统派单!", Toast.LENGTH_SHORT).show();

                if (getOrderTime != null) {
                    getOrderTime.start();
                }
            }


            // A separate if chain; since msg.what has one value, at most one branch from the two
            // chains runs.
            if (msg.what == 3) {
//新订单
                if (callPhoneOrderPopupWindow != null) {
                    if (callPhoneOrderPopupWindow.isShowing()) {
                        callPhoneOrderPopupWindow.dismiss();
                    }
                }
                // orderBean must already be set by ShowNewOrderPopupWindow; code 3 has no other
                // source for it.
                getAppOrderPopupWindow.setData(orderBean);
                stop();
                String text = "";
                // Type 2 is spoken as a reservation with its formatted maketime appended; every
                // other type is spoken as a real-time order giving only start and destination.
                if (orderBean.type == 2) {
                    text = CommonTools.currentDateAndTime12(orderBean.maketime);
                    text = "预约单，从" + orderBean.taxilocation + "到" + orderBean.destination + "，预约时间:" + text;

                } else {
                    text = "实时单，从" + orderBean.taxilocation + "到" + orderBean.destination;
                }


                speak(text);

                // The popup is anchored to the content view of the activity AppManager reports as
                // current, which may not be this one.
                View view = AppManager.getAppManager().currentActivity().findViewById(android.R.id.content);
                getAppOrderPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                // Starts the 15-second countdown that labels the popup each second and dismisses
                // it at zero.
                if (countDownTimer != null) {
                    countDownTimer.start();
                }


            } else if (msg.what == 4) {
                //取消
                stop();
                // An empty string, not a removed key, is what marks "no current order".
                SPUtil.getInstance().putData("orderserial", "");

                speak("乘客已取消订单!");

                // MainActivity is updated only when AppManager still holds its instance; otherwise
                // the cancel is only announced.
                if (AppManager.getAppManager().isHaving(MainActivity.instance)) {
                    MainActivity.instance.HideOrderInfo(cannelOrderId);

                }


            } else if (msg.what == 5) {
//                电话订单
                if (getAppOrderPopupWindow != null) {
                    if (getAppOrderPopupWindow.isShowing()) {
                        getAppOrderPopupWindow.dismiss();

                    }
                }
                callPhoneOrderPopupWindow.setData(phoneOrderBean);

                // The pushed voiceurl is played through a new MyPlayer instead of being spoken.
                playWav(phoneOrderBean.voiceurl);
                View view = AppManager.getAppManager().currentActivity().findViewById(android.R.id.content);
                callPhoneOrderPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                if (countDownTimer != null) {
                    countDownTimer.start();
                }


            } else if (msg.what == 6) {
                stop();
                speak("上班了，工作顺利!");
            } else if (msg.what == 7) {
                stop();
                speak("下班了，生活愉快!");
            } else if (msg.what == 8) {
                stop();
                speak("同事上线，好好休息!");

            } else if (msg.what == 9) {
//                取消 抢单倒计时
                if (getOrderTime != null) {
                    getOrderTime.cancel();
                }
                stop();
                speak("抢单成功!");
                // orderEntity comes from APPGetOrder, which posts code 9 only when parsing gave a
                // non-null entity.
                SPUtil.getInstance().putData("orderserial", orderEntity.orderserial);


                if (AppManager.getAppManager().isHaving(MainActivity.instance)) {
                    // Phone orders are always shown with type 1; app orders pass on the type
                    // carried in the push.
                    if (orderType == 2) {
                        MainActivity.instance.ShowOrderInfo(orderEntity.orderserial, 1);
                    } else {
                        MainActivity.instance.ShowOrderInfo(orderEntity.orderserial, orderEntity.type);
                    }
                }


            }

            return false;
        }
    });

    /**
     * 15 s total with 1 s ticks; it is shared by both popups, and orderType decides which one it
     * drives.
     */
    protected CountDownTimer countDownTimer = new CountDownTimer(15000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            if (orderType == 2) {
                if (callPhoneOrderPopupWindow != null) {
                    // Integer division gives whole seconds: 14999 ms becomes "14", so the label
                    // counts down from 14 to 1.
                    callPhoneOrderPopupWindow.setTime(millisUntilFinished / 1000 + "");
                }
            } else {
                if (getAppOrderPopupWindow != null) {
                    getAppOrderPopupWindow.setTime(millisUntilFinished / 1000 + "");
                }
            }

        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            // At timeout the phone popup is dismissed and its audio released; the app popup is
            // only dismissed.
            if (orderType == 2) {
                callPhoneOrderPopupWindow.dismiss();
                if (myPlayer != null) {
                    myPlayer.release();
                }

            } else {
                getAppOrderPopupWindow.dismiss();
            }


        }
    };

    //  新订单弹框
    public void ShowNewOrderPopupWindow(String json) {

        // Orders are shown only when the stored isonline value is exactly "1"; a missing or empty
        // value skips them silently.
        if (!StringUtils.isEmpty(SPUtil.getInstance().getData("isonline"))) {
            if (SPUtil.getInstance().getData("isonline").equals("1")) {
                orderBean = new Gson().fromJson(json, OrderBean.class);
                // If Gson yields null, nothing is shown and orderType is left unchanged.
                if (orderBean != null) {
                    orderType = 1;
                    orderserial = orderBean.orderserial;
                    mhanlder.sendEmptyMessage(3);
                }


            }
        }
    }


    public void ShowNewPhoneOrderPopupWindow(String json) {

        if (!StringUtils.isEmpty(SPUtil.getInstance().getData("isonline"))) {
            if (SPUtil.getInstance().getData("isonline").equals("1")) {
                phoneOrderBean = new Gson().fromJson(json, PhoneOrderBean.class);
                if (phoneOrderBean != null) {

                    orderType = 2;
                    orderserial = phoneOrderBean.orderserial;
                    // Posted with a 500 ms delay, unlike the app order, which is posted at once.
                    mhanlder.sendEmptyMessageDelayed(5, 500);
                }


            }
        }
    }

    //  取消订单
    public void Stop(String orderId) {
        cannelOrderId = orderId;
        mhanlder.sendEmptyMessage(4);
    }

    //    上班了！
    public void StartWork() {
        mhanlder.sendEmptyMessage(6);
    }

    //    下班了！
    public void StopWork() {
        mhanlder.sendEmptyMessage(7);

    }

    //    同事上线！
    public void EndWork() {
        mhanlder.sendEmptyMessage(8);

    }


    //    推送的订单
    public void APPGetOrder(String json) {
        // The handler reads this field at code 9, so it must be assigned before the message is
        // posted.
        orderEntity = new Gson().fromJson(json, OrderEntity.class);
        if (orderEntity != null) {
            mhanlder.sendEmptyMessage(9);
        }
    }

    /**
     * 20 s with no work on each tick; only onFinish matters, and code 9 cancels it before it
     * fires.
     */
    protected CountDownTimer getOrderTime = new CountDownTimer(20000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            getOrderTime.cancel();
            stop();

            speak("订单被其他司机抢到!");
        }
    };

    /**
     * Sends the grab request for the current orderserial. The loading dialog is shown only while
     * the activity is not finishing.
     */
    private void GetOrder() {
        if (!isFinishing()) {
            if (myDialog != null) {
                myDialog.show();
            }
        }
        RequestParams requestParams = new RequestParams(ConstantApi.DriverGetOrder());
        requestParams.addBodyParameter("orderserial", orderserial);
        // Driver position comes from the driverLat and driverLon stored in SPUtil, as stored
        // strings; missing values are sent as whatever getData returns.
        requestParams.addBodyParameter("lat", SPUtil.getInstance().getData("driverLat"));
        requestParams.addBodyParameter("lng", SPUtil.getInstance().getData("driverLon"));

        XutilsUtils<BaseBean> baseBeanXutilsUtils = new XutilsUtils<>();
        baseBeanXutilsUtils.Post(AppManager.getAppManager().currentActivity(), requestParams, BaseBean.class, new XutilsUtils.HttpListener<BaseBean>() {
            @Override
            public void Success(BaseBean result) {

                // Any Success callback is treated as a grabbed order; the BaseBean fields are not
                // read here.
                mhanlder.sendEmptyMessage(2);


            }

            @Override
            public void Failed(String error) {
                errorStr = error;
                mhanlder.sendEmptyMessage(1);
            }

            @Override
            public void Finish() {
                // The same isFinishing guard as when showing the dialog, so a closing activity
                // never touches the dialog.
                if (!isFinishing()) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * One player serves every recording; play releases the previous one, so only the newest
     * recording plays.
     */
    protected void playWav(String filePath) {
//        播放音频文件
        if (myPlayer == null) {
            myPlayer = new MyPlayer();
        }
        myPlayer.play(BaseActivity.this, Uri.parse(filePath));

    }

    public void StopTTS() {
        stop();

    }


    /**
     * Kept in a field because, when permission has to be requested, the grant arrives later in
     * onRequestPermissionsResult.
     */
    private String phoneNum;

    public void Call(String phone) {
        phoneNum = phone;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断权限是否开启
            if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //拨打电话权限未授予，请求权限
                ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 123);
                //第二个参数是一个字符串数组，里面是你需要申请的权限 可以设置被多个权限 第三个参数是请求码便于在onRequestPermissionsResult 中识别
            } else {
                //权限已通过（之前申请过） 直接调拨号方法
                callPhone();
            }
        } else {
            //版本号小于23的就不用动态申请所以直接拨打
            callPhone();
        }
    }

    /**
     * ACTION_CALL dials at once rather than opening the dialer, which is why the CALL_PHONE
     * permission is checked first.
     */
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 123 is the request code used in Call; any other code is ignored here.
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();

                } else {
                    Toast.makeText(this, "需要拨打电话权限!", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取今日0点的时间
     *
     * @return
     */
    protected long getTimesmorning() {
        // Clears the time fields of the current local time, so 15:42:10.500 today becomes today's
        // 00:00:00.000 in milliseconds.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }

    /**
     * Hides the keyboard only when a view has focus and that view has a window token; otherwise
     * nothing happens.
     */
    protected void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The list must be non-null, because the for-each loop throws on null; null entries inside it
     * are skipped.
     */
    protected void addMapOverlay(BaiduMap baiduMap, List<AroundCarBean.AroundCarEntity> aroundCarlist) {
        for (AroundCarBean.AroundCarEntity aroundCarEntity : aroundCarlist
        ) {
            if (aroundCarEntity == null) {
                continue;
            }
            BitmapDescriptor mMarker = BitmapDescriptorFactory
                    .fromResource(R.mipmap.car_icon);
            // 构建MarkerOption，用于在地图上添加Marker
            // 转换GPS坐标 为百度地图坐标

            CoordinateConverter converter = new CoordinateConverter();
            // The position is read as GPS and converted to Baidu map coordinates before it is
            // placed.
            converter.from(CoordinateConverter.CoordType.GPS);
            LatLng gps = new LatLng(aroundCarEntity.latitude, aroundCarEntity.longitude);
            converter.coord(gps);
            LatLng source = converter.convert();

            OverlayOptions marker = new MarkerOptions().position(source)
                    .icon(mMarker).zIndex(17).draggable(false);
            // Each marker is drawn at zIndex 17, cannot be dragged, and is rotated by the car's
            // direction.
            Marker marker1 = (Marker) baiduMap.addOverlay(marker);

            marker1.setRotate(aroundCarEntity.direction);

        }
    }

    /**
     * The conversions live in BdToGPS; these keep the names the screens call.
     */
    private BdToGPS bdToGPS = new BdToGPS();

    // 传入的是wgs纬度并且返回wgs纬度
    public double WGSLat(double wgsLat, double wgsLon) {
        return bdToGPS.WGSLat(wgsLat, wgsLon);
    }

    // 传入的是wgs经度并且返回wgs经度
    public double WGSLon(double wgsLat, double wgsLon) {
        return bdToGPS.WGSLon(wgsLat, wgsLon);
    }

    public double transformLon(double wgsLon, double wgsLat) {
        return bdToGPS.transformLon(wgsLon, wgsLat);
    }

    public double transformLat(double wgsLon, double wgsLat) {
        return bdToGPS.transformLat(wgsLon, wgsLat);
    }

    /**
     * 将百度bd09坐标转换为gcj02坐标
     */
    protected LatLng bd09_To_Gcj02(double lat, double lon) {
        return bdToGPS.bd09_To_Gcj02(lat, lon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate; it must run exactly once per onCreate.
        unregisterReceiver(netWorkChangeReceiver);
        AppManager.getAppManager().finishActivity(this);
    }


}
