/*
 * Shows the splash screen, raises a low music volume and stops a running update service, then on
 * every start checks five runtime permissions. Once all are granted and some network is available,
 * a two-second TimerTask reads the saved token. The timer thread only posts message codes to
 * mhandler, which does the navigation on the thread that created it. A stored token triggers a
 * token login that saves the returned profile to SPUtil and registers a push alias before routing
 * by group_id. A missing token or a failed login opens LoginActivity.
 */
package com.drabevia.pleasanttrip.ui.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.umeng.message.UTrack;
import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.autoupdate.UpdateSerice;
import com.drabevia.pleasanttrip.base.BaseActivity;
import com.drabevia.pleasanttrip.bean.LoginBean;
import com.drabevia.pleasanttrip.bean.PoiBean;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.ui.MainActivity;
import com.drabevia.pleasanttrip.ui.home.TodayOrderActivity;
import com.drabevia.pleasanttrip.utils.LogUtil;
import com.drabevia.pleasanttrip.utils.NetManager;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.drabevia.pleasanttrip.utils.ServiceIsRun;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.view.ChangeTextViewSpace;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;

public class StartActivity extends BaseActivity {
    @BindView(R.id.textview_space1)
    ChangeTextViewSpace textviewSpace1;
    @BindView(R.id.textview_space2)
    ChangeTextViewSpace textviewSpace2;
    /**
     * Pending delayed startup check, kept so that a repeated onStart or onDestroy can cancel it
     * before it fires.
     */
    private MyTimerTask mTimerTask;
    private NetManager netManager;
    /**
     * Filled by the reverse-geocode callback with either the first nearby POI or the raw result
     * address and query point.
     */
    private PoiBean onPoiBean;

    /**
     * Message codes: 1 routes a logged-in user by group_id, 2 opens LoginActivity and 3 starts the
     * token login. Posting through this handler moves work off the Timer thread and the HTTP
     * callback, so startActivity runs on the thread that created the handler.
     */
    Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String group_id = SPUtil.getInstance().getData("group_id");
                    Intent intent = new Intent();
                    // Checking isEmpty first keeps equals off a null value. Only group_id "3" goes
                    // to TodayOrderActivity with type 2 and sets isfirst to "1"; every other
                    // value, including empty, goes to MainActivity with type 1.
                    if (!StringUtils.isEmpty(group_id) && group_id.equals("3")) {
                        SPUtil.getInstance().putData("isfirst","1");
                        intent.setClass(StartActivity.this, TodayOrderActivity.class);
                        intent.putExtra("type", 2);
                    } else {
                        intent.setClass(StartActivity.this, MainActivity.class);
                        intent.putExtra("type", 1);
                    }
                    startActivity(intent);
                    // finish removes the splash from the back stack, so Back from the next screen
                    // does not return here.
                    finish();
                    break;

                case 2:
                    Intent intent2 = new Intent(StartActivity.this, LoginActivity.class);
                    startActivity(intent2);
                    finish();
                    break;

                case 3:
                    ToLogin();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, and for a plain
            // Handler that does nothing.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        initUI();
    }

    /**
     * Reverse-geocodes llText asynchronously, so results arrive in the listener and are not
     * returned by this method.
     */
    private void latlngToAddress(LatLng llText) {

        GeoCoder mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null) {
                    LogUtil.i(result.getAddress());
                    Log.i(">>>>>>>>>>>>>>>>>>>>", "onGetReverseGeoCodeResult: " + result.getAddress());
                    onPoiBean = new PoiBean();
                    onPoiBean.id = 0;
                    List<PoiInfo> poiList = result.getPoiList();
                    // The first POI's name, coordinates and address are preferred. With no POIs,
                    // the semantic description, the address and the query point itself are used,
                    // so latitude and longitude are always set whenever result is non-null.
                    if (poiList != null && poiList.size() > 0) {
                        onPoiBean.poiname = poiList.get(0).name;
                        onPoiBean.latitude = poiList.get(0).location.latitude;
                        onPoiBean.longitude = poiList.get(0).location.longitude;
                        onPoiBean.address = poiList.get(0).address;
                    } else {
                        onPoiBean.poiname = result.getSematicDescription();
                        onPoiBean.address = result.getAddress();
                        onPoiBean.latitude = llText.latitude;
                        onPoiBean.longitude = llText.longitude;
                    }
                }
            }
        });
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(llText)
                .newVersion(1));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, not only in onCreate, so coming back from the settings screen
        // repeats the permission and network checks.
        checkSelfPermission();
    }

    private void initUI() {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Example: a music volume of 5 is raised one step with the volume UI shown and then set to
        // 12. A volume of 9 or above is left alone.
        if (volume < 9) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 12, AudioManager.FLAG_PLAY_SOUND);
        }

        netManager = new NetManager();

        textviewSpace1.setSpacing(20);
        textviewSpace1.setText("悦行天下");
        textviewSpace2.setSpacing(20);
        textviewSpace2.setText("途乐其中");

        // The service is looked up by its fully qualified class name as a string, which must match
        // UpdateSerice's name for the stop to happen.
        if (ServiceIsRun.isServiceRunning(this, "com.drabevia.pleasanttrip.autoupdate.UpdateSerice")) {
            stopService(new Intent(StartActivity.this, UpdateSerice.class));
        }
    }

    private void checkSelfPermission() {
        // If any one of the five permissions is missing, all five are requested together. Startup
        // continues directly only when all five are already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 101 ties the answer to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 101);
        } else {
            goToMain();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // Only the first entry, fine location, decides the outcome. A denial shows a toast
                // and leaves the user on the splash screen with no timer scheduled.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goToMain();
                } else {
                    // Permission Denied
                    Toast.makeText(this, "需要权限,请手动开启", Toast.LENGTH_SHORT).show();
                }
                return;


        }
    }

    /**
     * Logs in again with the stored session through ConstantApi.TokenLogin. xutilsUtils and
     * mPushAgent are inherited, not declared here.
     */
    private void ToLogin() {
        RequestParams requestParams = new RequestParams(ConstantApi.TokenLogin());
        xutilsUtils.Post(this, requestParams, LoginBean.class, new XutilsUtils.HttpListener<LoginBean>() {
            @Override
            public void Success(LoginBean data) {
                // Each profile field is cached in SPUtil for later screens. The group_id saved
                // here is what message 1 reads to choose the next screen, so it must be stored
                // before that message is sent.
                SPUtil.getInstance().putData("vehicleId", data.data.vehicleid);
                SPUtil.getInstance().putData("group_id", data.data.group_id);
                SPUtil.getInstance().putData("head_pic", data.data.head_pic);
                SPUtil.getInstance().putData("name", data.data.name);
                SPUtil.getInstance().putData("loginName", data.data.loginName);
                SPUtil.getInstance().putData("order", data.data.order);
                SPUtil.getInstance().putData("userId", data.data.userId);
                SPUtil.getInstance().putData("orderserial", data.data.order_serial);
                SPUtil.getInstance().putData("order_status", data.data.order_status);
                SPUtil.getInstance().putData("isonline", data.data.isonline);
                SPUtil.getInstance().putData("equipment", data.data.equipment);
                // ishealthcheck is turned into a string with + "" before it is stored.
                SPUtil.getInstance().putData("ishealthcheck", data.data.ishealthcheck + "");
                //提交当前用户登陆Id
                mPushAgent.addAlias(data.data.userId, "yuetu", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        LogUtil.i(message);
                    }
                });
                // Navigation waits only for this message. The alias callback result is just logged
                // and does not hold it back.
                mhandler.sendEmptyMessage(1);
            }

            @Override
            public void Failed(String msg) {
                // Any failure falls back to the login screen.
                mhandler.sendEmptyMessage(2);
            }

            @Override
            public void Finish() {

            }
        });
    }

    /**
     * With neither mobile network nor Wi-Fi open, a dialog offers either the settings screen or
     * closing the splash. Otherwise the delayed token check is scheduled.
     */
    private void goToMain() {
        if (!netManager.isOpenNetwork(this) && !netManager.isOpenWifi(this)) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("开启网络服务");
            dialog.setMessage("网络没有连接，请到设置进行网络设置！");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent;
                    try {
                        // Build.VERSION.SDK is the API level as a string. Above 10 the general
                        // settings screen opens; otherwise the wireless settings open.
                        if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() > 10) {
                            intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        } else {
                            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        }
                        startActivity(intent);
                        // The dialog is closed after settings launch. Coming back later triggers
                        // onStart, which repeats the permission and network checks.
                        dialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Cancel closes the splash, ending startup.
                    finish();
                }
            });

            dialog.show();
        } else {
            inittoMain();
        }
    }

    /**
     * An earlier pending task is cancelled first, so a repeated onStart leaves only the newest
     * task pending.
     */
    private void inittoMain() {
        // 启动一个TimerTask
        Timer timer = new Timer();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new MyTimerTask();
        // The 2000 ms delay keeps the splash visible for two seconds before the token check.
        timer.schedule(mTimerTask, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending check from navigating after the activity is gone.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    /**
     * Runs on the Timer's background thread, so it only reads the token and posts a code to
     * mhandler rather than starting activities itself.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            String token = SPUtil.getInstance().getData("token");
            //判断用户时候登录 自动登录
            if (!StringUtils.isEmpty(token)) {
                mhandler.sendEmptyMessage(3);
            } else {
                mhandler.sendEmptyMessage(2);
            }
        }
    }
}
