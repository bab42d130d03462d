/*
 * Loads the user's epidemic-prevention health record from the server, shows it in four input
 * fields, and posts the edited values back. Network callbacks only store results in shared fields
 * (reportsEntity, errorStr) and then send a code to mhanlder, which does all the UI work. Code 1
 * shows a message and closes the screen, 2 shows a message, and 3 fills the fields. A save must go
 * through isEmpty before ReportsInfomation, because isEmpty captures the four strings that the
 * request sends.
 */
package com.drabevia.pleasanttrip.ui.inforeport;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.drabevia.pleasanttrip.bean.ReportsBean;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.utils.AllCapTransformationMethod;
import com.drabevia.pleasanttrip.utils.CheckedIsPhoneNumUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;

import org.xutils.http.RequestParams;

public class EditInfoationActivity extends BaseActivity {

    @BindView(R.id.button_back)
    ImageView buttonBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.passenger_name)
    EditText passengerName;
    @BindView(R.id.passenger_idnum)
    EditText passengerIdnum;
    @BindView(R.id.passenger_phonenum)
    EditText passengerPhonenum;
    @BindView(R.id.passenger_address)
    EditText passengerAddress;
    @BindView(R.id.submit_edit_button)
    TextView submitEditButton;
    /**
     * These four fields hold trimmed input captured by isEmpty. They are read by
     * ReportsInfomation, so they are stale or null until validation has run.
     */
    private String username;
    private String usernameid;
    private String phonenum;
    private String addresss;
    /**
     * Set by the load callback and read only when message 3 is handled.
     */
    private ReportsBean.ReportsEntity reportsEntity;
    /**
     * Written by each callback just before it sends a message code. The handler then shows it as
     * the toast text.
     */
    private String errorStr;
    /**
     * This handler is built as a field while the activity is created on the main thread, so it
     * binds to the main looper. That lets network callbacks touch views safely by sending codes
     * here.
     */
    private Handler mhanlder = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(EditInfoationActivity.this, errorStr, Toast.LENGTH_SHORT).show();
                // Used only after a successful save, so the screen closes after confirming.
                finish();
            } else if (msg.what == 2) {
                Toast.makeText(EditInfoationActivity.this, errorStr, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 3) {
                passengerName.setText(reportsEntity.name);
                passengerIdnum.setText(reportsEntity.idCard);
                passengerPhonenum.setText(reportsEntity.phone);
                passengerAddress.setText(reportsEntity.address);
            }
            // Returning false lets Handler.handleMessage run as well. That base method does
            // nothing here.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_infoation);
        ButterKnife.bind(this);
        // Builds the UI before starting the load, so the fields exist when message 3 fills them.
        initUI();
        GetInfomation();
    }

    private void initUI() {
        textTitle.setText("修改防疫健康信息");
        passengerIdnum.setTransformationMethod(new AllCapTransformationMethod());
    }

    @OnClick({R.id.button_back, R.id.submit_edit_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.submit_edit_button:
                // isEmpty returns true when every field is valid, so the edit is posted only then.
                if (isEmpty()) {
                    ReportsInfomation();
                }
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first failure with a toast. It returns
     * true only when all fields pass, and it stores each trimmed value as it goes.
     */
    private boolean isEmpty() {
        username = passengerName.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            Toast.makeText(EditInfoationActivity.this, "请输入名字!", Toast.LENGTH_SHORT).show();
            return false;
        }
        usernameid = passengerIdnum.getText().toString().trim();
        if (StringUtils.isEmpty(usernameid)) {
            Toast.makeText(EditInfoationActivity.this, "请输入证件号码!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only a minimum length is enforced. For example, 17 characters are rejected, while 18 or
        // more pass on to the phone check.
        if (usernameid.length() < 18) {
            Toast.makeText(EditInfoationActivity.this, "请输入正确的证件号码!", Toast.LENGTH_SHORT).show();
            return false;
        }
        phonenum = passengerPhonenum.getText().toString().trim();
        if (StringUtils.isEmpty(phonenum)) {
            Toast.makeText(EditInfoationActivity.this, "请输入联系电话!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!CheckedIsPhoneNumUtil.checkphone(phonenum)) {
            Toast.makeText(EditInfoationActivity.this, "请输入正确的联系电话!", Toast.LENGTH_SHORT).show();
            return false;
        }
        addresss = passengerAddress.getText().toString().trim();
        if (StringUtils.isEmpty(addresss)) {
            Toast.makeText(EditInfoationActivity.this, "请输入当前居住地址!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Fetches the current record with a POST to the GetInfo endpoint. A progress dialog is shown
     * when available, and the listener's Finish hides it again.
     */
    private void GetInfomation() {
        if (!isFinishing() && myDialog != null) {
            myDialog.show();
        }

        RequestParams requestParams = new RequestParams(ConstantApi.GetInfo());
        new XutilsUtils<ReportsBean>().Post(this, requestParams, ReportsBean.class, new XutilsUtils.HttpListener<ReportsBean>() {
            @Override
            public void Success(ReportsBean result) {
                reportsEntity = result.data;
                // A response without data counts as a failure. The fields keep whatever text they
                // already had.
                if (reportsEntity == null) {
                    errorStr = "获取信息失败!";
                    mhanlder.sendEmptyMessage(2);
                } else {
                    mhanlder.sendEmptyMessage(3);
                }
            }

            @Override
            public void Failed(String errorMsg) {
                errorStr = errorMsg;
                mhanlder.sendEmptyMessage(2);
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
     * Sends the values validated by isEmpty as the form fields name, idCard, phone and address.
     * The response content is not inspected, and any Success leads to message 1.
     */
    private void ReportsInfomation() {
        if (!isFinishing() && myDialog != null) {
            myDialog.show();
        }
        RequestParams requestParams = new RequestParams(ConstantApi.EditInfo());
        requestParams.addBodyParameter("name", username);
        requestParams.addBodyParameter("idCard", usernameid);
        requestParams.addBodyParameter("phone", phonenum);
        requestParams.addBodyParameter("address", addresss);

        new XutilsUtils<RegisterBean>().Post(this, requestParams, RegisterBean.class, new XutilsUtils.HttpListener<RegisterBean>() {
            @Override
            public void Success(RegisterBean result) {
                errorStr = "修改成功!";
                mhanlder.sendEmptyMessage(1);
            }

            @Override
            public void Failed(String errorMsg) {
                errorStr = errorMsg;
                mhanlder.sendEmptyMessage(2);
            }

            @Override
            public void Finish() {
                if (!isFinishing() && myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
    }

}
