/*
 * Runs a password-reset screen: the user requests an SMS code for a phone number, then submits the
 * phone, the code and a new password. onViewClicked validates the input and calls GetMessageCode
 * or ForgetPwd, which post to the server through XutilsUtils. Their callbacks record the outcome
 * in fields and post message 1 or 2 to mhanlder, which either shows promptDialog or starts the
 * 60-second resend countdown. A code request must succeed and fill messagecode before isEntity
 * lets a reset through, and isFinish decides whether dismissing the prompt also closes the screen.
 */
package com.drabevia.pleasanttrip.ui.login;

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

import butterknife.ButterKnife;

import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.base.BaseActivity;
import com.drabevia.pleasanttrip.base.BaseBean;
import com.drabevia.pleasanttrip.bean.RegisterBean;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.dialog.PromptDialog;
import com.drabevia.pleasanttrip.dialog.StaticDialog;
import com.drabevia.pleasanttrip.utils.CheckedIsPhoneNumUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;

import org.xutils.http.RequestParams;

public class ForgetPwdActivity extends BaseActivity {
    // Views are bound by ForgetPwdActivity_ViewBinding
    ImageView buttonBack;
    TextView textTitle;
    EditText forgetPwdPhone;
    TextView forgetPwdGetcode;
    EditText forgetPwdCode;
    EditText forgetPwdPassword;
    TextView forgetPwdSure;

    /**
     * Static, so every instance of this activity shares it; each path that posts message 1 writes
     * it first, and onDestroy clears it.
     */
    public static String errorStr;
    /**
     * Set true only by a successful reset and false by a failed one; read when promptDialog's
     * button is clicked.
     */
    private boolean isFinish = false;//标志成功后关闭
    /**
     * Empty until a code request succeeds; isEntity refuses to submit while it is empty.
     */
    private String messagecode;//验证码已发往的手机号，验证码由服务器核对

    /**
     * Constructed with the activity on the main thread, so it runs on the main looper and network
     * callbacks route their UI work through it. Message 1 shows promptDialog centred. Message 2
     * starts the resend countdown, and is skipped once onDestroy has nulled the timer. Returning
     * false lets Handler's own handleMessage run as well.
     */
    private Handler mhanlder = new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                new StaticDialog().init_dialog(promptDialog, Gravity.CENTER);
            } else if (msg.what == 2) {
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
            }
            return false;
        }
    });

    /**
     * 60 000 ms in total with a tick every 1 000 ms; while it runs, the code button is disabled
     * and shows whole seconds left, e.g. 42 700 ms left shows 已发送(42) because the division
     * truncates.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            forgetPwdGetcode.setEnabled(false);
            forgetPwdGetcode.setText("已发送(" + (millisUntilFinished / 1000) + ")");
        }

        @Override
        public void onFinish() {
            forgetPwdGetcode.setEnabled(true);
            forgetPwdGetcode.setText("获取验证码");
        }
    };

    private PromptDialog promptDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        textTitle.setText("忘记密码");

        // The prompt's click handler dismisses it and finishes the activity only after a
        // successful reset.
        promptDialog = new PromptDialog(this, new PromptDialog.DialogListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
                if (isFinish) {
                    finish();
                }
            }
        });
    }


    /**
     * Shared click target for the back, get-code and confirm views, wired by
     * ForgetPwdActivity_ViewBinding; the keyboard is hidden first for every click.
     */
    public void onViewClicked(View view) {
        hintKeyBoard();
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.forget_pwd_getcode:
                // The phone is trimmed before both checks and the request, so surrounding spaces
                // are ignored.
                if (StringUtils.isEmpty(forgetPwdPhone.getText().toString().trim())) {
                    Toast.makeText(this, "请输入手机号!", Toast.LENGTH_SHORT).show();
                } else if (!CheckedIsPhoneNumUtil.checkphone(forgetPwdPhone.getText().toString().trim())) {
                    Toast.makeText(this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
                } else {
                    GetMessageCode(forgetPwdPhone.getText().toString().trim());
                }
                break;
            case R.id.forget_pwd_sure:
                String phone = forgetPwdPhone.getText().toString().trim();
                String code = forgetPwdCode.getText().toString().trim();
                String password = forgetPwdPassword.getText().toString().trim();
                if (isEntity(phone, code, password)) {
                    ForgetPwd(phone, code, password);
                }

                break;
        }
    }


    /**
     * Checks run in a fixed order, and only the first failing one is toasted; returns true only if
     * all pass. Example: a valid phone with a code already fetched but password "abc12" stops at
     * the length check, since 5 < 6.
     */
    private boolean isEntity(String phone, String code, String password) {
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号!", Toast.LENGTH_SHORT).show();
        } else if (!CheckedIsPhoneNumUtil.checkphone(phone)) {
            Toast.makeText(this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(messagecode)) {
            Toast.makeText(this, "请先获取验证码并填写!", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(this, "密码长度不能小于6位!", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * 获取验证码
     */
    private void GetMessageCode(String phone) {
        // The loading dialog is shown only while the activity is not finishing, and Finish hides
        // it again.
        if (!isFinishing() && myDialog != null) {
            myDialog.show();
        }

        RequestParams params = new RequestParams(ConstantApi.GetMessageCode());
        params.addBodyParameter("status", "2");
        params.addBodyParameter("tel", phone);
        new XutilsUtils<BaseBean>().Post(this, params, BaseBean.class, new XutilsUtils.HttpListener<BaseBean>() {
            @Override
            public void Success(BaseBean result) {
                // Recording the phone here is what unlocks isEntity. The countdown starts only
                // once the server accepts the request, so a failed request leaves the button
                // usable.
                messagecode = phone;
                mhanlder.sendEmptyMessage(2);
            }

            @Override
            public void Failed(String errorStr) {
                // The parameter shadows the static field, hence the class-qualified assignment.
                ForgetPwdActivity.errorStr = errorStr;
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
     * 忘记密码请求
     */
    private void ForgetPwd(String phone, String code, String password) {
        if (!isFinishing() && myDialog != null) {
            myDialog.show();
        }

        RequestParams params = new RequestParams(ConstantApi.ChangePwd());
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("security", code);
        params.addBodyParameter("password", password);
        new XutilsUtils<RegisterBean>().Post(this, params, RegisterBean.class, new XutilsUtils.HttpListener<RegisterBean>() {
            @Override
            public void Success(RegisterBean result) {
                // Setting isFinish before the prompt appears makes dismissing it close the screen.
                isFinish = true;
                errorStr = "修改密码成功!";
                mhanlder.sendEmptyMessage(1);
            }

            @Override
            public void Failed(String errorStr) {
                // Keeps the prompt's dismissal from closing the screen after a failure.
                isFinish = false;
                ForgetPwdActivity.errorStr = errorStr;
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
    protected void onPause() {
        super.onPause();
        // Cancelling only would leave the button disabled with stale text; calling onFinish by
        // hand restores it, so a return to the screen allows a new request straight away.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static message so a later instance does not start with it.
        errorStr = null;
        if (!isFinishing() && myDialog != null) {
            myDialog.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the timer makes a message 2 still in the handler's queue skip start().
            countDownTimer = null;
        }
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

}
