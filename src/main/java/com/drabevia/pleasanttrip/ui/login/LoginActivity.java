/*
 * Signs a user in. onViewClicked validates the account and password, disables the login button and
 * calls ToLogin, or opens ForgetPwdActivity or RegisterActivity. ToLogin posts the credentials
 * through xutilsUtils. On success it copies the returned user and order fields into SPUtil
 * storage, registers the user id as a push alias, and posts message 1, which picks the next screen
 * from the stored group_id and closes this one. On failure it keeps the message in errorStr and
 * posts message 2 to toast it. initUI prefills the account from the loginName saved by an earlier
 * login.
 */
package com.drabevia.pleasanttrip.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.umeng.message.UTrack;
import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.base.BaseActivity;
import com.drabevia.pleasanttrip.bean.LoginBean;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.ui.MainActivity;
import com.drabevia.pleasanttrip.ui.home.TodayOrderActivity;
import com.drabevia.pleasanttrip.utils.LogUtil;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;

import org.xutils.http.RequestParams;

public class LoginActivity extends BaseActivity {
    // Views are bound by LoginActivity_ViewBinding
    EditText loginUsername;
    EditText loginPassword;
    TextView forgetPassword;
    TextView loginButton;
    TextView loginRegister;

    /**
     * 错误提示
     */
    private String errorStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        // Setting the selection to the saved name's length puts the cursor after its last
        // character.
        if (!StringUtils.isEmpty(SPUtil.getInstance().getData("loginName"))) {
            loginUsername.setText(SPUtil.getInstance().getData("loginName"));
            loginUsername.setSelection(SPUtil.getInstance().getData("loginName").length());
        }
    }

    public void onViewClicked(View view) {
        hintKeyBoard();
        switch (view.getId()) {
            case R.id.login_button:
                String loginName = loginUsername.getText().toString();
                String loginPwd = loginPassword.getText().toString();
                // isEmpty returns true only when both values are present. The button then stays
                // disabled until the request's Finish callback re-enables it, which blocks
                // duplicate submissions.
                if (isEmpty(loginName, loginPwd)) {
                    loginButton.setEnabled(false);
                    ToLogin(loginName, loginPwd);
                }
                break;
            case R.id.forget_password:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * Toasts the first missing value and returns false; e.g. an empty account with a filled
     * password toasts 请输入账号! even though the password is present.
     */
    private boolean isEmpty(String loginName, String loginPwd) {
        if (StringUtils.isEmpty(loginName)) {
            Toast.makeText(this, "请输入账号!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (StringUtils.isEmpty(loginPwd)) {
            Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }


    /**
     * Constructed with the activity on the main thread, so navigation and toasts posted from the
     * request callbacks run there.
     */
    private Handler mhandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String type = SPUtil.getInstance().getData("group_id");
                    Intent intent = new Intent();
                    // group_id "3" leads to TodayOrderActivity with type 2 and sets isfirst to
                    // "1"; any other or missing value leads to MainActivity with type 1. The value
                    // was just stored by ToLogin's success callback.
                    if (!StringUtils.isEmpty(type) && type.equals("3")) {
                        SPUtil.getInstance().putData("isfirst", "1");
                        intent.setClass(LoginActivity.this, TodayOrderActivity.class);
                        intent.putExtra("type", 2);
                    }else{
                        intent.setClass(LoginActivity.this, MainActivity.class);
                        intent.putExtra("type", 1);
                    }
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack.
                    finish();

                    break;

                case 2:
                    Toast.makeText(LoginActivity.this, errorStr, Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });

    /**
     * 登录请求
     */
    private void ToLogin(String loginName, String loginPwd) {
        if (!isFinishing() && myDialog != null) {
            myDialog.show();
        }

        RequestParams params = new RequestParams(ConstantApi.Login());
        params.addBodyParameter("loginName", loginName);
        params.addBodyParameter("password", loginPwd);
        params.addBodyParameter("equipment", "1");
        xutilsUtils.Post(this, params, LoginBean.class, new XutilsUtils.HttpListener<LoginBean>() {
            @Override
            public void Success(LoginBean result) {
                // Everything is stored before message 1 is posted, because the handler reads
                // group_id back from SPUtil; ishealthcheck is joined with "" so it is stored as
                // text.
                SPUtil.getInstance().putData("userId", result.data.userId);
                SPUtil.getInstance().putData("token", result.data.access_token);
                SPUtil.getInstance().putData("vehicleId", result.data.vehicleid);
                SPUtil.getInstance().putData("group_id", result.data.group_id);
                SPUtil.getInstance().putData("head_pic", result.data.head_pic);
                SPUtil.getInstance().putData("name", result.data.name);
                SPUtil.getInstance().putData("loginName", result.data.loginName);
                SPUtil.getInstance().putData("order", result.data.order);
                SPUtil.getInstance().putData("orderserial", result.data.order_serial);
                SPUtil.getInstance().putData("order_status", result.data.order_status);
                SPUtil.getInstance().putData("isonline", result.data.isonline);
                SPUtil.getInstance().putData("equipment",result.data.equipment);
                SPUtil.getInstance().putData("ishealthcheck",""+result.data.ishealthcheck);
                // The alias callback only logs the result and does not hold up navigation.
                mPushAgent.addAlias(result.data.userId, "yuetu", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        LogUtil.i(message);
                    }
                });
                mhandler.sendEmptyMessage(1);
            }

            @Override
            public void Failed(String errorStr) {
                // Stored on the instance before message 2 so the handler can toast it.
                LoginActivity.this.errorStr = errorStr;
                mhandler.sendEmptyMessage(2);
            }

            @Override
            public void Finish() {
                // Undoes the disable applied in onViewClicked before the request.
                loginButton.setEnabled(true);
                if (!isFinishing() && myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
