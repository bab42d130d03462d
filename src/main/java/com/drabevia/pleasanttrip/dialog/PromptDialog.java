/*
 * Shows a one-button message dialog whose text comes from the static errorStr fields of the
 * registration, forgot-password and change-password screens. onStart checks them in that order and
 * shows the first one that StringUtils does not report empty, so a non-empty
 * RegisterActivity.errorStr is shown even when the other two are also set. When all three are
 * empty, the content view keeps whatever text it already had. The button tap goes to the
 * DialogListener, and the dialog does not dismiss itself.
 */
package com.drabevia.pleasanttrip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.ui.login.ForgetPwdActivity;
import com.drabevia.pleasanttrip.ui.login.RegisterActivity;
import com.drabevia.pleasanttrip.ui.mine.ChangePwdActivity;
import com.drabevia.pleasanttrip.utils.StringUtils;

public class PromptDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private DialogListener dialogListener;
    TextView prompt_content,prompt_sure;

    public PromptDialog(Activity context, DialogListener dialogListener) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.dialogListener = dialogListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prompt_dialog);
        prompt_content= (TextView) findViewById(R.id.prompt_content);
        prompt_sure= (TextView) findViewById(R.id.prompt_sure);
        prompt_sure.setOnClickListener(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        if (!StringUtils.isEmpty(RegisterActivity.errorStr)){//注册
            prompt_content.setText(RegisterActivity.errorStr);
        }else if (!StringUtils.isEmpty(ForgetPwdActivity.errorStr)){//忘记密码
            prompt_content.setText(ForgetPwdActivity.errorStr);
        }else if (!StringUtils.isEmpty(ChangePwdActivity.errorStr)){//修改密码
            prompt_content.setText(ChangePwdActivity.errorStr);
        }
    }

    @Override
    public void onClick(View view) {

        dialogListener.onClick(view);
    }

    public interface DialogListener {
        void onClick(View view);
    }
}
