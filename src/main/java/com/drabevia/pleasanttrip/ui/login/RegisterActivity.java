/*
 * Runs the sign-up screen: the user enters a phone number, requests an SMS code, types the code
 * and a password, and submits. A code request posts the phone number; on success the number is
 * stored in messagecode and a 60-second countdown locks the get-code button. Registration needs
 * the terms toggle on and isEntity to pass, then posts phone, code and password; success and
 * failure are both reported in promptDialog. Network callbacks only set fields and send messages
 * to mhanlder, which opens the dialog or starts the countdown. isFinish decides whether closing
 * the dialog also closes the screen.
 */
package com.drabevia.pleasanttrip.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.base.BaseActivity;
import com.drabevia.pleasanttrip.base.BaseBean;
import com.drabevia.pleasanttrip.bean.RegisterBean;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.dialog.PromptDialog;
import com.drabevia.pleasanttrip.dialog.StaticDialog;
import com.drabevia.pleasanttrip.ui.mine.WebViewActivity;
import com.drabevia.pleasanttrip.utils.CheckedIsPhoneNumUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;

import org.xutils.http.RequestParams;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.button_back)
    ImageView buttonBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.register_phone)
    EditText registerPhone;
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.register_code)
    EditText registerCode;
    @BindView(R.id.register_password)
    EditText registerPassword;
    @BindView(R.id.register_sure)
    TextView registerSure;
    @BindView(R.id.register_remeber)
    ImageView registerRemeber;
    @BindView(R.id.register_terms)
    TextView registerTerms;

    /**
     * Terms-acceptance flag: 1 means accepted (the default), 0 means declined; the
     * register_remeber click flips it and swaps the icon, and submitting while it is 0 stops
     * before any field checks.
     */
    private int ifagree =1;
    /**
     * Text for the prompt dialog, set just before every what=1 message; it is static, so onDestroy
     * clears it.
     */
    public static   String errorStr;
    private String messagecode;//验证码已发往的手机号，验证码由服务器核对
    private PromptDialog promptDialog;
    /**
     * Becomes true only after a successful registration, so the dialog's button then closes this
     * screen as well as the dialog.
     */
    private boolean isFinish =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initUI();
    }

    // 1：显示提示框  2：开始倒计时
    private Handler mhanlder = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what ==1){
                new StaticDialog().init_dialog(promptDialog,Gravity.CENTER);
            }else if (msg.what ==2){
                // onDestroy sets the timer to null, so a code request that succeeds after the
                // screen is destroyed skips the countdown here.
                if (countDownTimer!=null){
                    countDownTimer.start();
                }
            }
            return false;
        }
    });
    /**
     * 初始化界面
     */
    private void initUI() {
        textTitle.setText("注册账号");
        promptDialog = new PromptDialog(this, new PromptDialog.DialogListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismiss();
                if (isFinish){
                    finish();
                }
            }
        });
    }
    /**
     * Runs for 60000 ms and ticks every 1000 ms; the label shows whole seconds by integer
     * division, e.g. 42500 ms left gives "已发送(42)".
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setEnabled(false);
            getCode.setText("已发送(" + (millisUntilFinished/1000) + ")");
        }

        @Override
        public void onFinish() {
            getCode.setEnabled(true);
            getCode.setText("获取验证码");
        }
    };
    @OnClick({R.id.button_back, R.id.get_code, R.id.register_sure,R.id.register_remeber,R.id.register_terms})
    public void onViewClicked(View view) {
         // Hides the keyboard before any click is handled, whichever view was tapped.
         hintKeyBoard();
         switch (view.getId()){
             case R.id.button_back:
                 finish();
                 break;
             case R.id.get_code:
                 if (StringUtils.isEmpty(registerPhone.getText().toString().trim())){
                     Toast.makeText(this,"请输入手机号!",Toast.LENGTH_SHORT).show();
                     return;
                 }
                 if (!CheckedIsPhoneNumUtil.checkphone(registerPhone.getText().toString().trim())) {
                     Toast.makeText(this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
                     return;
                 }
                 GetMessageCode(registerPhone.getText().toString().trim());
                 break;
             case R.id.register_sure:
                 String phone = registerPhone.getText().toString().trim();
                 String code  = registerCode.getText().toString().trim();
                 String password = registerPassword.getText().toString().trim();
                 // The terms check runs before the field checks, so an unaccepted toggle gives
                 // only this message.
                 if (ifagree == 0){
                     Toast.makeText(this,"请同意公司条款!",Toast.LENGTH_SHORT).show();
                     return;
                 }
                 // isEntity shows a toast for the first rule that fails and returns false, so
                 // nothing is sent.
                 if (isEntity(phone,code,password)){
                     Register(phone,code,password);
                 }
                 break;
             case R.id.register_remeber:

                 if (ifagree == 1){
                     ifagree =0;
                     registerRemeber.setImageResource(R.mipmap.unselect_icon);
                 }else {
                     ifagree =1;
                     registerRemeber.setImageResource(R.mipmap.select_icon);
                 }
                 break;
             case R.id.register_terms:
                 //隐私政策
                 Intent intent  = new Intent(this, WebViewActivity.class);
                 intent.putExtra("title","隐私政策");
                 intent.putExtra("webUrl", ConstantApi.PrivatePolicy());
                 startActivity(intent);
                 break;
         }
    }

    /**
     * 信息填写判断
     */
    private boolean isEntity(String phone, String code, String password) {
        if (StringUtils.isEmpty(phone)){
            Toast.makeText(this,"请输入手机号!",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!CheckedIsPhoneNumUtil.checkphone(phone)){
            Toast.makeText(this,"请输入正确的手机号!",Toast.LENGTH_SHORT).show();
            return false;
        }
        // messagecode is set only when a code request succeeds, so registration is refused until
        // one has succeeded on this screen; only emptiness is checked here.
        if (StringUtils.isEmpty(messagecode)){
            Toast.makeText(this,"请先获取验证码并填写!",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtils.isEmpty(code)){
            Toast.makeText(this,"请输入验证码!",Toast.LENGTH_SHORT).show();
            return false;
        }
        if ( StringUtils.isEmpty(password)){
            Toast.makeText(this,"请输入密码!",Toast.LENGTH_SHORT).show();
            return false;
        }
        // Length is counted after trimming, so " 12345 " becomes "12345" (5 characters) and is
        // rejected.
        if (password.length()<6){
            Toast.makeText(this,"密码长度不能小于6位!",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     *  获取短信验证码
     */
    private void GetMessageCode(String phone) {
        // myDialog is shown while the request runs and hidden in Finish, which runs after both
        // success and failure.
        if (!isFinishing() && myDialog != null) {
            myDialog.show();
        }
        RequestParams requestParams = new RequestParams(ConstantApi.GetMessageCode());
        requestParams.addBodyParameter("status","1");
        requestParams.addBodyParameter("tel",phone);
        new XutilsUtils<BaseBean>().Post(this, requestParams, BaseBean.class, new XutilsUtils.HttpListener<BaseBean>() {
            @Override
            public void Success(BaseBean data) {
                    // Stores the number the code was sent to; isEntity later needs this to be
                    // non-empty.
                    messagecode = phone;
                    // The countdown is started through the handler rather than directly from the
                    // callback.
                    mhanlder.sendEmptyMessage(2);
            }

            @Override
            public void Failed(String error) {
                  errorStr = error;
                  mhanlder.sendEmptyMessage(1);
            }

            @Override
            public void Finish() {
                if (!isFinishing() && myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * 注册
     */
    private void Register(String phone, String code, String password) {
        if (!isFinishing() && myDialog != null) {
            myDialog.show();
        }
        RequestParams requestParams = new RequestParams(ConstantApi.Register());
        requestParams.addBodyParameter("phone",phone);
        requestParams.addBodyParameter("security",code);
        requestParams.addBodyParameter("password",password);
        new XutilsUtils<RegisterBean>().Post(this, requestParams, RegisterBean.class, new XutilsUtils.HttpListener<RegisterBean>() {
            @Override
            public void Success(RegisterBean data) {
                // Set before the message is sent so the dialog opened by what=1 will close the
                // screen when tapped.
                isFinish = true;
                errorStr = "注册成功";
                mhanlder.sendEmptyMessage(1);
            }

            @Override
            public void Failed(String error) {
                // Keeps the screen open after a failure so the user can correct the input and
                // retry.
                isFinish = false;
                errorStr = error;
                mhanlder.sendEmptyMessage(1);
            }

            @Override
            public void Finish() {
                if (!isFinishing() && myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown so its ticks no longer update the button while the screen is not
        // visible.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After cancelling, onFinish is called by hand to re-enable the button and restore its
        // label, so leaving the screen ends the 60-second lock.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static text so it does not outlive this activity.
        errorStr = null;
        if (!isFinishing() && myDialog != null) {
            myDialog.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // The null is what the handler's what=2 branch checks, so a late success does not
            // restart the countdown.
            countDownTimer =null;
        }
         if (promptDialog !=null){
             promptDialog.dismiss();
         }
    }
}
