/*
 * Lets the user change their password: validates the old and new entries, posts both to the
 * password endpoint, and reports the outcome in a prompt dialog. Tapping confirm runs isEntity,
 * then ChangePwd. The request callbacks record the outcome in errorStr and isFinish, then message
 * mhanlder, which shows promptDialog. Dismissing that dialog reads isFinish to decide whether to
 * close the screen.
 */
package com.drabevia.pleasanttrip.ui.mine;

import android.os.Bundle;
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
import com.drabevia.pleasanttrip.bean.RegisterBean;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.dialog.PromptDialog;
import com.drabevia.pleasanttrip.dialog.StaticDialog;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;

import org.xutils.http.RequestParams;

/**
 * Screen for changing the password; the result of each request is shown in promptDialog, and
 * closing that dialog after a success finishes the activity.
 */
public class ChangePwdActivity extends BaseActivity {
    @BindView(R.id.button_back)
    ImageView buttonBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.changepwd_old)
    EditText changepwdOld;
    @BindView(R.id.changepwd_new)
    EditText changepwdNew;
    @BindView(R.id.forget_pwd_sure)
    TextView forgetPwdSure;

    /**
     * Text of the latest result: a fixed success message or the failure text passed to Failed. It
     * is static, so it is shared by every instance until onDestroy resets it to null.
     */
    public static String errorStr;
    private PromptDialog promptDialog;
    /**
     * Only Success sets this true and Failed sets it false again, so the prompt's listener closes
     * the screen only when the most recent reply was a success.
     */
    private boolean isFinish = false;

    /**
     * Built during construction, so it uses the looper of the thread that creates the activity.
     * Message what 1 shows promptDialog centred; any other value is ignored.
     */
    private Handler mhanlder = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                new StaticDialog().init_dialog(promptDialog, Gravity.CENTER);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        textTitle.setText("修改密码");
        // Dismissing the prompt finishes the screen only after a success, so a failure can be
        // corrected and sent again.
        promptDialog = new PromptDialog(this, new PromptDialog.DialogListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismiss();
                if (isFinish) {
                    finish();
                }
            }
        });

    }

    @OnClick({R.id.button_back, R.id.forget_pwd_sure})
    public void onViewClicked(View view) {
        // Runs before the switch, so the keyboard is hidden for both the back and confirm buttons.
        hintKeyBoard();
        switch (view.getId()) {
            case R.id.forget_pwd_sure:  //确认修改按钮
                // Both entries are trimmed first, so input of only spaces counts as empty, and a
                // padded " 12345 " counts as five characters.
                String oldPwd = changepwdOld.getText().toString().trim();
                String newPwd = changepwdNew.getText().toString().trim();
                if (isEntity(oldPwd,newPwd)) {
                    ChangePwd(oldPwd,newPwd);
                }
                break;
            case R.id.button_back:  //返回按钮
                finish();
                break;
        }
    }

    /**
     * Checks in a fixed order and toasts only the first problem found: empty old password, then
     * empty new password, then a new password under six characters. For example, old "abc" with
     * new "12345" fails the last check. Only the new password's length is tested.
     */
    private boolean isEntity(String oldPwd,String newPwd) {
        if (StringUtils.isEmpty(oldPwd)){
            Toast.makeText(ChangePwdActivity.this,"请输入旧密码!",Toast.LENGTH_SHORT).show();
            return false;
        }else if (StringUtils.isEmpty(newPwd)){
            Toast.makeText(ChangePwdActivity.this,"请输入新密码!",Toast.LENGTH_SHORT).show();
            return false;
        }else if (newPwd.length() < 6){
            Toast.makeText(ChangePwdActivity.this,"密码长度不能小于6位!",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Shows the loading dialog unless the activity is finishing, then posts oldpsd and newpsd. The
     * outcome reaches the UI only through mhanlder message 1.
     */
    private void ChangePwd(String oldPwd,String newPwd) {
        if (!isFinishing() && myDialog != null) {
            myDialog.show();
        }
        RequestParams params = new RequestParams(ConstantApi.EdiyPassword());
        params.addBodyParameter("oldpsd", oldPwd);
        params.addBodyParameter("newpsd", newPwd);
        new XutilsUtils<>().Post(ChangePwdActivity.this, params, RegisterBean.class, new XutilsUtils.HttpListener<RegisterBean>() {
            @Override
            public void Success(RegisterBean registerBean) {
                // The flag and message are set before the message is sent, so the prompt is shown
                // with them already in place.
                isFinish = true;
                errorStr = "修改密码成功!";
                mhanlder.sendEmptyMessage(1);
            }

            @Override
            public void Failed(String errorstr) {
                isFinish = false;
                errorStr = errorstr;
                mhanlder.sendEmptyMessage(1);
            }

            @Override
            public void Finish() {
                // Hides the loading dialog shown at the start of ChangePwd. The same isFinishing
                // guard as in ChangePwd applies.
                if (!isFinishing() && myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        // errorStr is static and outlives this activity, so it is cleared here so a later instance
        // does not start with an old result.
        errorStr = null;
    }
}
