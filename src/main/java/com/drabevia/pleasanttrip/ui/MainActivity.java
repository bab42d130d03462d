/*
 * Runs the app's home screen: a side drawer and one of two content fragments, chosen by the "type"
 * extra, with the other hidden. Network callbacks, back-key exits and the drawer's logout all post
 * numbered messages to a shared Handler, which runs the follow-up work on the thread that built
 * the activity. A new avatar goes through two requests in order: a file upload that stores the
 * returned path in photoStr, then a head-pic change request, then the avatars reload from that
 * path. Other components reach this screen through the static instance to forward order display
 * calls to the driver fragment.
 */
package com.drabevia.pleasanttrip.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nanchen.compresshelper.CompressHelper;
import com.umeng.message.UTrack;
import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.base.BaseBean;
import com.drabevia.pleasanttrip.bean.OrderEntity;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.dialog.StaticDialog;
import com.drabevia.pleasanttrip.dialog.UnFinishedOrderDialog;
import com.drabevia.pleasanttrip.ui.fragment.DriverFragment;
import com.drabevia.pleasanttrip.ui.fragment.PassengerFragment;
import com.drabevia.pleasanttrip.ui.home.CallTaxiActivity;
import com.drabevia.pleasanttrip.ui.home.CallTaxiSuccessActivity;
import com.drabevia.pleasanttrip.ui.mine.ChangePwdActivity;
import com.drabevia.pleasanttrip.ui.mine.MyOrderActivity;
import com.drabevia.pleasanttrip.ui.mine.WebViewActivity;
import com.drabevia.pleasanttrip.utils.CheckedIsPhoneNumUtil;
import com.drabevia.pleasanttrip.utils.ExitAppToLogin;
import com.drabevia.pleasanttrip.utils.GetPathAboveOrBelaw19;
import com.drabevia.pleasanttrip.utils.LogUtil;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;
import com.drabevia.pleasanttrip.xutils.xUtilsImageUtils;

import java.io.File;

import org.xutils.http.RequestParams;

/**
 * Relies on fields inherited from SelectDialogActivity (myDialog, xutilsUtils, mPushAgent,
 * selectPicturePopupWindow, outputImage, imageUri and the players and timers released in
 * onDestroy).
 */
public class MainActivity extends SelectDialogActivity {

    @BindView(R.id.navigation_button)
    ImageView navigationButton;
    @BindView(R.id.home_title)
    TextView homeTitle;
    @BindView(R.id.home_framelayout)
    FrameLayout homeFramelayout;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.user_photo)
    ImageView userPhoto;
    @BindView(R.id.user_phone_num)
    TextView userPhoneNum;
    @BindView(R.id.mine_order_button)
    TextView mineOrderButton;
    @BindView(R.id.mine_changepwd_button)
    TextView mineChangepwdButton;
    @BindView(R.id.mine_service_button)
    TextView mineServiceButton;
    @BindView(R.id.mine_update_button)
    TextView mineUpdateButton;
    @BindView(R.id.mine_about_button)
    TextView mineAboutButton;
    @BindView(R.id.exit_login)
    TextView exitLogin;

    /**
     * Last error text from UpdateImage or ChangePhoto, written just before message 2 is sent so
     * the toast shows it; both requests share this field.
     */
    private String errorStr = "";

    private PassengerFragment passengerFragment;
    private DriverFragment driverFragment;
    /**
     * Built in initUI and dismissed in onDestroy, whether or not it was shown.
     */
    private UnFinishedOrderDialog unFinishedOrderDialog;
    /**
     * True only during the two seconds after a first back press; a second press in that window
     * exits.
     */
    private boolean mIsExit;
    /**
     * Server-relative path returned by the upload; message 1 sends it to ChangePhoto and message 3
     * prefixes it with ConstantApi.getIP() to reload both avatar views.
     */
    private String photoStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Reassigned on every creation, so it points at the newest MainActivity for callers
        // outside this class.
        MainActivity.instance = this;

        // After 1000 ms, message 7 runs updataApk(0); the drawer's update button uses argument 1
        // instead.
        handler.sendEmptyMessageDelayed(7,1000);

        // A missing extra defaults to 1 and loads the passenger fragment; any other value loads
        // the driver fragment.
        if (getIntent().getIntExtra("type", 1) == 1) {
            loadFragment(1);
        } else {
            loadFragment(2);
        }
        initUI();


    }

    /**
     * init UI text photo ...
     */
    private void initUI() {
        // The image URL is the server base joined with the stored head_pic path, and the same
        // image fills both the drawer photo and the navigation button.
        xUtilsImageUtils.display(userPhoto, ConstantApi.getIP() + SPUtil.getInstance().getData("head_pic"), true);
        xUtilsImageUtils.display(navigationButton, ConstantApi.getIP() + SPUtil.getInstance().getData("head_pic"), true);

        String data = SPUtil.getInstance().getData("name");
        if (!StringUtils.isEmpty(data)) {
            userPhoneNum.setText(data);
        } else {
            String loginName = SPUtil.getInstance().getData("loginName");
            if (CheckedIsPhoneNumUtil.checkphone(loginName)) {
                // Masks the middle of a number that passes checkphone, e.g. "12345678901" becomes
                // "123" + "****" + "8901".
                userPhoneNum.setText(loginName.substring(0, 3) + "****" + loginName.substring(7, loginName.length()));
            } else {
                userPhoneNum.setText(loginName);
            }
        }

        // you have a order not finished,goto finish..
        final String OrderStatus = SPUtil.getInstance().getData("order_status");
        // OrderStatus is read once when initUI runs, so the click uses that value, while
        // orderserial is read fresh from SPUtil at click time.
        unFinishedOrderDialog = new UnFinishedOrderDialog(MainActivity.this, new UnFinishedOrderDialog.DialogListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    // Status "3" opens CallTaxiSuccessActivity; any other status opens
                    // CallTaxiActivity, and both receive the stored orderserial.
                    if (OrderStatus.equals("3")) {
                        intent.setClass(MainActivity.this, CallTaxiSuccessActivity.class);
                    } else {
                        intent.setClass(MainActivity.this, CallTaxiActivity.class);
                    }
                    intent.putExtra("orderserial", SPUtil.getInstance().getData("orderserial"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // A missing target activity is only logged, so the dialog click then does
                    // nothing visible.
                    LogUtil.e(e.getMessage());
                }
            }
        });
        // The unfinished-order dialog appears only when the "order" flag is "1" and group_id is
        // non-empty and not "3".
        String order = SPUtil.getInstance().getData("order");
        if (!StringUtils.isEmpty(order) && order.equals("1")) {
            String groupId = SPUtil.getInstance().getData("group_id");
            if (!StringUtils.isEmpty(groupId)) {
                if (!groupId.equals("3")) {
                    new StaticDialog().init_dialog(unFinishedOrderDialog, Gravity.CENTER);
                }
            }
        } else {
            // Any flag other than "1" is rewritten as "0"; when the flag is "1" but the group
            // check suppresses the dialog, the flag stays "1".
            SPUtil.getInstance().putData("order", "0");
        }
    }

    /**
     * Network listeners and onKeyDown post message codes here, so the follow-up UI work runs on
     * the thread that built the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 1 starts ChangePhoto, 2 shows errorStr, 3 reloads the avatars, 4 exits, 5 logs out,
            // 6 drops the token and exits, and 7 runs updataApk(0).
            if (msg.what == 1) {
                ChangePhoto(photoStr);
            } else if (msg.what == 2) {
                Toast.makeText(MainActivity.this, errorStr, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 3) {
                //更改成功 加载头像
                xUtilsImageUtils.display(userPhoto, ConstantApi.getIP() + photoStr, true);
                xUtilsImageUtils.display(navigationButton, ConstantApi.getIP() + photoStr, true);
            } else if (msg.what == 4){
                // The alias removal is asynchronous and finish() does not wait for it; its
                // callback only logs the result.
                mPushAgent.deleteAlias(SPUtil.getInstance().getData("userId"),"yuetu", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        LogUtil.i("boolean:  "+isSuccess+"   message:  "+message);
                    }
                });

                finish();
            }else if (msg.what == 5){
                mPushAgent.deleteAlias(SPUtil.getInstance().getData("userId"),"yuetu", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        LogUtil.i("boolean:  "+isSuccess+"   message:  "+message);
                    }
                });
                //退出登录
                ExitAppToLogin exitAppToLogin = new ExitAppToLogin(MainActivity.this);
                // Message 5 differs from 4 by sending the user to login through ExitAppToLogin
                // before the activity finishes.
                exitAppToLogin.ToLogin();
                finish();
            } else if (msg.what == 6){
                mPushAgent.deleteAlias(SPUtil.getInstance().getData("userId"),"yuetu", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        LogUtil.i("boolean:  "+isSuccess+"   message:  "+message);
                    }
                });
                // Message 6 removes the stored token, unlike 4, before finishing.
                SPUtil.getInstance().deleteData("token");
               finish();
            }else if(msg.what == 7){
                updataApk(0);
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    public static MainActivity instance;

    /**
     * 按键监听
     *
     * @param keyCode 键值
     * @param event   事件
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: the first press arms mIsExit and shows a toast, and a
        // second press within two seconds exits.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mIsExit) {
                String data = SPUtil.getInstance().getData("group_id");
                if (!StringUtils.isEmpty(data) && data.equals("3")) {
                    // Group "3" first sends the DriverExit request, and message 4 follows once it
                    // completes; other groups post 4 at once.
                    DriverExit(4);
                } else {
                    handler.sendEmptyMessage(4);
                }
            } else {
                Toast.makeText(this, "再次返回退出悦途出行", Toast.LENGTH_SHORT).show();
                mIsExit = true;
                // Clears the flag 2000 ms later, which closes the double-press window.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 司机 退出
     *
     * @param type 结束后发送给handler的消息
     */
    private void DriverExit(final int type) {
        // Shows the progress dialog, posts the exit request, then hands control back to the
        // Handler through the given message code.
        if (myDialog != null) {
            myDialog.show();
        }
        RequestParams requestParams = new RequestParams(ConstantApi.DriverExit());
        // Success and Failed are empty, so the outcome of the request does not change what happens
        // next.
        xutilsUtils.Post(MainActivity.this, requestParams, BaseBean.class, new XutilsUtils.HttpListener<BaseBean>() {
            @Override
            public void Success(BaseBean baseBean) {
            }

            @Override
            public void Failed(String error) {
            }

            @Override
            public void Finish() {
                if (!isFinishing()) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
                // Sent from Finish, so the exit or logout proceeds whether the request succeeded
                // or failed.
                handler.sendEmptyMessage(type);
            }
        });

    }

    /**
     * 选中显示 载入
     *
     * @param type 类型
     */
    private void loadFragment(int type) {
        // The first call for a type adds its fragment with a tag; later calls only show it, and
        // the other fragment is hidden if it was ever created, so both instances are kept.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (type == 1) {
            if (passengerFragment == null) {
                passengerFragment = new PassengerFragment();
                fragmentTransaction.add(R.id.home_framelayout, passengerFragment, "passengerFragment");
            } else {
                fragmentTransaction.show(passengerFragment);
            }
            //已加载过的fragment隐藏
            if (driverFragment != null) {
                fragmentTransaction.hide(driverFragment);
            }
        }
        if (type == 2) {
            if (driverFragment == null) {
                driverFragment = new DriverFragment();
                fragmentTransaction.add(R.id.home_framelayout, driverFragment, "driverFragment");
            } else {
                fragmentTransaction.show(driverFragment);
            }
            if (passengerFragment != null) {
                fragmentTransaction.hide(passengerFragment);
            }

        }
        // commitAllowingStateLoss does not throw after the state is saved, but the change may then
        // be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 设置城市
     *
     * @param city City
     */
    public void setLocationCity(String city) {

        homeTitle.setText(city);
    }


    /**
     * 显示订单详情
     *
     * @param orderSerial OrderSerial
     * @param type        Type
     */
    public void ShowOrderInfo(String orderSerial, int type) {
        // Order calls are dropped when the driver fragment was never loaded, as on a passenger
        // screen.
        if (driverFragment != null) {
            driverFragment.ShowOrderInfo(orderSerial, type);
        }
    }

    /**
     * 显示订单详情
     *
     * @param totalString 订单JSON
     */
    public void ShowOrderInfo(String totalString) {
        Gson gson = new Gson();
        // Null or empty JSON makes Gson return null, which skips the call; malformed JSON makes
        // fromJson throw.
        OrderEntity orderEntity = gson.fromJson(totalString, OrderEntity.class);
        if (driverFragment != null && orderEntity != null) {
            driverFragment.ShowOrderInfo(orderEntity.orderserial, orderEntity.type);
        }
    }

    /**
     * 显示订单详情
     *
     * @param totalString 订单JSON
     */
    public void APPShowOrderInfo(String totalString){
        Gson gson = new Gson();
        OrderEntity orderEntity = gson.fromJson(totalString, OrderEntity.class);
        if (driverFragment != null && orderEntity != null) {
            // Same parse as ShowOrderInfo(String), but forwards to the fragment's
            // APPShowOrderInfo.
            driverFragment.APPShowOrderInfo(orderEntity.orderserial, orderEntity.type);
        }
    }
    /**
     * 隐藏 订单详情
     *
     * @param orderserial Orderserial
     */
    public void HideOrderInfo(String orderserial) {
        if (driverFragment != null) {
            driverFragment.HideOrderInfo(orderserial);
        }
    }

    /**
     * 显示用户在其他设备登录
     *
     * @param msg 提示文字
     */
    public void ShowOtherDriverLogin(String msg) {
        if (driverFragment != null) {
            // EndWork runs only when a driver fragment exists, and before the fragment shows the
            // message.
            EndWork();
            driverFragment.ShowOtherLoginText(msg);
        }

    }


    /**
     * 显示指定页面
     *
     * @param view view
     */
    @OnClick({R.id.navigation_button, R.id.user_photo, R.id.mine_order_button, R.id.mine_changepwd_button, R.id.mine_service_button, R.id.mine_update_button, R.id.mine_about_button, R.id.exit_login})
    public void onViewClicked(View view) {
        // Every drawer entry except the photo and navigation button closes the drawer before
        // acting.
        switch (view.getId()) {
            case R.id.navigation_button:
                //打开侧边栏
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.user_photo:
                // Opens the picture chooser anchored to the bottom centre of the drawer layout;
                // the chosen image returns through onActivityResult.
                selectPicturePopupWindow.showAtLocation((View) findViewById(R.id.drawer_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.mine_order_button:
                drawerLayout.closeDrawers();
                startActivity(new Intent(MainActivity.this, MyOrderActivity.class));
                break;
            case R.id.mine_changepwd_button:
                drawerLayout.closeDrawers();
                startActivity(new Intent(MainActivity.this, ChangePwdActivity.class));
                break;
            case R.id.mine_service_button:
                drawerLayout.closeDrawers();
                // Call is passed an empty string here.
                Call("");
                break;
            case R.id.mine_update_button:
                drawerLayout.closeDrawers();
                // Argument 1 marks the update check as started from the menu, unlike the 0 used at
                // startup.
                updataApk(1);
                break;
            case R.id.mine_about_button:
                drawerLayout.closeDrawers();
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("webUrl", ConstantApi.AboutUs());
                startActivity(intent);
                break;

            case R.id.exit_login: {
                //退出
                String data = SPUtil.getInstance().getData("group_id");
                if (!StringUtils.isEmpty(data)) {
                    if (data.equals("3")) {
                        // Group "3" sends the DriverExit request before logout message 5; an empty
                        // or other group_id posts 5 at once.
                        DriverExit(5);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    handler.sendEmptyMessage(5);
                }

            }
            break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picked or captured image is recompressed at quality 80 before upload.
        CompressHelper compressHelper = new CompressHelper.Builder(this)
                .setQuality(80)
                .build();
        String path;
        // Request 111 takes its path from the inherited outputImage or imageUri fields, while
        // request 110 resolves it from the returned intent; other codes or a cancelled result do
        // nothing.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            // On N and above the path comes from outputImage, below it from imageUri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                path = outputImage.toString();
            } else {
                path = imageUri.toString();
            }
            if (path.contains("file://")) {
                path = path.replace("file://", "");
            }
            //获得路径，上传头像
            UpdateImage(compressHelper.compressToFile(new File(path)));
        } else if (requestCode == 110 && resultCode == RESULT_OK) {
            //判断版本 选择不同方式打开
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //当然4.4以上版本
                path = GetPathAboveOrBelaw19.getInstance().handlerImageonKitkat(this, data);
            } else {
                //4.4以下版本
                path = GetPathAboveOrBelaw19.getInstance().handlerImageBeforeKitKat(this, data);
            }
            // The resolver output may also carry the scheme, so it gets the same stripping.
            if (path.contains("file://")) {
                path = path.replace("file://", "");
            }
            // The compressed file, not the original, is what UpdateImage sends.
            UpdateImage(compressHelper.compressToFile(new File(path)));
        }
    }

    /**
     * 上传头像
     *
     * @param file File
     */
    private void UpdateImage(File file) {
        // First step of the avatar change: posts the file as "file", keeps the returned path and
        // hands off to ChangePhoto through message 1.
        if (myDialog != null) {
            myDialog.show();
        }
        RequestParams requestParams = new RequestParams(ConstantApi.PostImage());
        requestParams.addBodyParameter("file", file);
        xutilsUtils.Post(MainActivity.this, requestParams, BaseBean.class, new XutilsUtils.HttpListener<BaseBean>() {
            @Override
            public void Success(BaseBean baseBean) {
                // The response's data field is cast to String, so a non-string payload throws
                // here.
                photoStr = (String) baseBean.data;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void Failed(String error) {
                errorStr = error;
                // Failure shows the error toast, and the chain stops before ChangePhoto.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void Finish() {
                if (!isFinishing()) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 改变头像
     *
     * @param photo Photo
     */
    private void ChangePhoto(String photo) {
        // Second step: sends the uploaded path as head_pic, and only on success does message 3
        // reload the avatar views.
        if (myDialog != null) {
            myDialog.show();
        }
        RequestParams requestParams = new RequestParams(ConstantApi.ChangeHeadpic());
        requestParams.addBodyParameter("head_pic", photo);
        xutilsUtils.Post(MainActivity.this, requestParams, BaseBean.class, new XutilsUtils.HttpListener<BaseBean>() {
            @Override
            public void Success(BaseBean baseBean) {
                 handler.sendEmptyMessage(3);
            }

            @Override
            public void Failed(String error) {
                errorStr = error;
                handler.sendEmptyMessage(2);
            }

            @Override
            public void Finish() {
                if (!isFinishing()) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the inherited speech synthesizer, timer and player, and nulls the
        // first two so later code sees them gone.
        if (mSpeechSynthesizer != null){
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }

        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (myPlayer != null){
            myPlayer.release();
        }

        // The progress dialog is dismissed only when the activity is not finishing.
        if (!isFinishing()) {
            if (myDialog != null) {
                myDialog.dismiss();
            }
        }
        // The unfinished-order dialog is dismissed whenever it exists, whether or not it was ever
        // shown.
        if (unFinishedOrderDialog != null) {
            unFinishedOrderDialog.dismiss();
        }

    }
}
