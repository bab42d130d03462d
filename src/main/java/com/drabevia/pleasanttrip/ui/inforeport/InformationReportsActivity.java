/*
 * Runs a health declaration form for a passenger and uploads it as an HTTP POST. Clicks on the
 * radio rows, checkboxes and agreement row change int flags and the list of health codes. Submit
 * then checks the agreement, the health list and the text fields in that order, copying the field
 * values into String fields. ReportsInfomation reads those fields and posts them through
 * XutilsUtils, and its callbacks hand the result message to a Handler that shows it and, on
 * success, stores a flag and closes the screen. The vehicle plate can also be filled by a scan in
 * CaptureActivity, started after the camera permission is granted.
 */
package com.drabevia.pleasanttrip.ui.inforeport;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.base.BaseActivity;
import com.drabevia.pleasanttrip.bean.RegisterBean;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.utils.AllCapTransformationMethod;
import com.drabevia.pleasanttrip.utils.CheckedIsPhoneNumUtil;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class InformationReportsActivity extends BaseActivity {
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
    @BindView(R.id.passenger_temperature)
    EditText passengerTemperature;
    @BindView(R.id.goto_select_button)
    ImageView gotoSelectButton;
    @BindView(R.id.goto_select_button_layout)
    LinearLayout gotoSelectButtonLayout;
    @BindView(R.id.goto_unselect_button)
    ImageView gotoUnselectButton;
    @BindView(R.id.goto_unselect_button_layout)
    LinearLayout gotoUnselectButtonLayout;
    @BindView(R.id.passenger_plate)
    EditText passengerPlate;
    @BindView(R.id.scan_image_button)
    ImageView scanImageButton;
    @BindView(R.id.touch_select_button)
    ImageView touchSelectButton;
    @BindView(R.id.touch_select_button_layout)
    LinearLayout touchSelectButtonLayout;
    @BindView(R.id.touch_unselect_button)
    ImageView touchUnselectButton;
    @BindView(R.id.touch_unselect_button_layout)
    LinearLayout touchUnselectButtonLayout;
    @BindView(R.id.touch_unsure_button)
    ImageView touchUnsureButton;
    @BindView(R.id.touch_unsure_button_layout)
    LinearLayout touchUnsureButtonLayout;
    @BindView(R.id.agree_button)
    ImageView agreeButton;
    @BindView(R.id.agree_button_layout)
    LinearLayout agreeButtonLayout;
    @BindView(R.id.submit_info_button)
    TextView submitInfoButton;
    @BindView(R.id.selectbox_button1)
    ImageView selectboxButton1;
    @BindView(R.id.selectbox_button1_layout)
    LinearLayout selectboxButton1Layout;
    @BindView(R.id.selectbox_button2)
    ImageView selectboxButton2;
    @BindView(R.id.selectbox_button2_layout)
    LinearLayout selectboxButton2Layout;
    @BindView(R.id.selectbox_button3)
    ImageView selectboxButton3;
    @BindView(R.id.selectbox_button3_layout)
    LinearLayout selectboxButton3Layout;
    @BindView(R.id.selectbox_button4)
    ImageView selectboxButton4;
    @BindView(R.id.selectbox_button4_layout)
    LinearLayout selectboxButton4Layout;
    @BindView(R.id.selectbox_button5)
    ImageView selectboxButton5;
    @BindView(R.id.selectbox_button5_layout)
    LinearLayout selectboxButton5Layout;
    @BindView(R.id.selectbox_button6)
    ImageView selectboxButton6;
    @BindView(R.id.selectbox_button6_layout)
    LinearLayout selectboxButton6Layout;
    /**
     * Set to 1 by the first row's "select" option and to 0 by its "unselect" option; starts at 0
     * and is posted as "iswh".
     */
    private int islive = 0;
    /**
     * Three-way choice: 1 for the select row, 0 for the unselect row, 2 for the unsure row; starts
     * at 0 and is posted as "istouch".
     */
    private int istouch = 0;
    /**
     * Toggled between 0 and 1 by the agreement row; submit stops with a toast while it is 0.
     */
    private int isagree = 0;
    /**
     * The button2 to button6 flags mark their checkbox as checked when nonzero; only the
     * comparison with 0 is ever made, so button3 being set to 3 acts the same as 1.
     */
    private int button1 = 0;
    private int button2 = 0;
    private int button3 = 0;
    private int button4 = 0;
    private int button5 = 0;
    private int button6 = 0;
    /**
     * Codes "1" to "6" of the checked health boxes, in the order they were checked; submit joins
     * them with commas into "health_state".
     */
    private List<String> currentList = new ArrayList<>();
    /**
     * True while box 1 is checked. Box 1 excludes the others: checking it clears boxes 2 to 6, and
     * while it stays set those boxes cannot be checked.
     */
    private boolean isSelectNo = false;

    /**
     * These values are filled only by isEmpty, and ReportsInfomation reads them, so isEmpty must
     * succeed before each upload.
     */
    private String username;
    private String usernameid;
    private String phonenum;
    private String addresss;
    private String currentTem;
    private String plateNo;
    /**
     * The network callbacks set this just before sending a message, so that the Handler can toast
     * it.
     */
    private String errorStr;



    /**
     * Built during activity construction without a Looper argument, so it runs on the main
     * thread's looper and can show toasts and call finish. what 1 means success: it stores
     * "ishealthcheck" as "1", shows the message and closes the screen. what 2 means failure: it
     * only shows the message, so the form stays open for a retry.
     */
    private Handler mhanlder = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                SPUtil.getInstance().putData("ishealthcheck","1");
                Toast.makeText(InformationReportsActivity.this, errorStr, Toast.LENGTH_SHORT).show();
                finish();
            } else if (msg.what == 2) {
                Toast.makeText(InformationReportsActivity.this, errorStr, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before bind, and bind must run before initUI, because initUI
        // writes to bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_reports);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        textTitle.setText("防疫健康信息");
        // A transformation method changes only how the ID is displayed; getText in isEmpty still
        // returns the characters as typed.
        passengerIdnum.setTransformationMethod(new AllCapTransformationMethod());
        // The phone field is prefilled with the stored "loginName" value, and the user may still
        // edit it.
        passengerPhonenum.setText(SPUtil.getInstance().getData("loginName"));
    }

    @OnClick({R.id.button_back, R.id.goto_select_button_layout, R.id.goto_unselect_button_layout, R.id.scan_image_button, R.id.touch_select_button_layout, R.id.touch_unselect_button_layout, R.id.touch_unsure_button_layout, R.id.agree_button_layout, R.id.submit_info_button, R.id.selectbox_button1_layout, R.id.selectbox_button2_layout, R.id.selectbox_button3_layout, R.id.selectbox_button4_layout, R.id.selectbox_button5_layout, R.id.selectbox_button6_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goto_select_button_layout:
                // The two "go" icons act as one radio pair. The guard skips the work when the
                // tapped option is already chosen.
                if (islive != 1) {
                    islive = 1;
                    gotoSelectButton.setImageResource(R.mipmap.radio_select_icon);
                    gotoUnselectButton.setImageResource(R.mipmap.radio_unselect_icon);
                }
                break;
            case R.id.goto_unselect_button_layout:
                if (islive != 0) {
                    islive = 0;
                    gotoSelectButton.setImageResource(R.mipmap.radio_unselect_icon);
                    gotoUnselectButton.setImageResource(R.mipmap.radio_select_icon);
                }
                break;
            // Each of the three contact rows sets its own value and swaps all three icons, so
            // exactly one shows as selected.
            case R.id.touch_select_button_layout:
                if (istouch != 1) {
                    istouch = 1;
                    touchSelectButton.setImageResource(R.mipmap.radio_select_icon);
                    touchUnselectButton.setImageResource(R.mipmap.radio_unselect_icon);
                    touchUnsureButton.setImageResource(R.mipmap.radio_unselect_icon);
                }
                break;
            case R.id.touch_unselect_button_layout:
                if (istouch != 0) {
                    istouch = 0;
                    touchSelectButton.setImageResource(R.mipmap.radio_unselect_icon);
                    touchUnselectButton.setImageResource(R.mipmap.radio_select_icon);
                    touchUnsureButton.setImageResource(R.mipmap.radio_unselect_icon);
                }
                break;
            case R.id.touch_unsure_button_layout:
                if (istouch != 2) {
                    istouch = 2;
                    touchSelectButton.setImageResource(R.mipmap.radio_unselect_icon);
                    touchUnselectButton.setImageResource(R.mipmap.radio_unselect_icon);
                    touchUnsureButton.setImageResource(R.mipmap.radio_select_icon);
                }
                break;
            case R.id.agree_button_layout:
                // The agreement row is a plain toggle and has no "unselect" counterpart.
                if (isagree == 0) {
                    isagree = 1;
                    agreeButton.setImageResource(R.mipmap.radio_select_icon);
                } else {
                    isagree = 0;
                    agreeButton.setImageResource(R.mipmap.radio_unselect_icon);
                }
                break;
            case R.id.submit_info_button:
                // Submission checks run in order: agreement, then at least one health box, then
                // the text fields through isEmpty; the first failing check toasts and stops.
                if (isagree == 0) {
                    Toast.makeText(InformationReportsActivity.this, "请先确定是填写的本人信息!", Toast.LENGTH_SHORT).show();
                    return;
                }
                StringBuilder sb = new StringBuilder();
                if (currentList == null) {
                    Toast.makeText(InformationReportsActivity.this, "当前健康状态至少选一项!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (currentList.size() == 0) {
                    Toast.makeText(InformationReportsActivity.this, "当前健康状态至少选一项!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each code gets a trailing comma, and the substring below drops the last one. For
                // example, ["2","5"] builds "2,5," and is sent as "2,5". The list is known to be
                // non-empty here, so the length is at least 2 and the substring is valid.
                for (String state : currentList) {
                    sb.append(state + ",");
                }
                // isEmpty returns true only when every field passed, so the upload runs only on
                // valid input.
                if (isEmpty()) {
                    ReportsInfomation(sb.toString().substring(0, sb.toString().length() - 1));
                }
                break;
            case R.id.selectbox_button1_layout:
                // Box 1 always clears the list and unchecks boxes 2 to 6, then toggles itself. For
                // example, with ["2","4"] checked, one tap leaves ["1"] and a second tap leaves
                // [], which blocks submit until another box is chosen.
                if (currentList != null) {
                    currentList.clear();
                }
                button2 = 0;
                selectboxButton2.setImageResource(R.mipmap.radio_uncheckbox_icon);
                button3 = 0;
                selectboxButton3.setImageResource(R.mipmap.radio_uncheckbox_icon);
                button4 = 0;
                selectboxButton4.setImageResource(R.mipmap.radio_uncheckbox_icon);
                button5 = 0;
                selectboxButton5.setImageResource(R.mipmap.radio_uncheckbox_icon);
                button6 = 0;
                selectboxButton6.setImageResource(R.mipmap.radio_uncheckbox_icon);
                if (isSelectNo) {
                    isSelectNo = false;
                    selectboxButton1.setImageResource(R.mipmap.radio_uncheckbox_icon);
                } else {
                    isSelectNo = true;
                    currentList.add("1");
                    selectboxButton1.setImageResource(R.mipmap.radio_checkbox_icon);
                }
                break;
            case R.id.selectbox_button2_layout:
                // While box 1 is checked, a tap here only forces this box unchecked and leaves
                // currentList unchanged.
                if (isSelectNo) {
                    button2 = 0;
                    selectboxButton2.setImageResource(R.mipmap.radio_uncheckbox_icon);
                } else {
                    if (button2 == 0) {
                        button2 = 1;
                        currentList.add("2");
                        selectboxButton2.setImageResource(R.mipmap.radio_checkbox_icon);
                    } else {
                        button2 = 0;
                        // List.remove(Object) removes the first entry equal to "2". That entry is
                        // the only one, because "2" is added only while button2 is 0.
                        currentList.remove("2");
                        selectboxButton2.setImageResource(R.mipmap.radio_uncheckbox_icon);
                    }
                }
                break;
            case R.id.selectbox_button3_layout:
                if (isSelectNo) {
                    button3 = 0;
                    selectboxButton3.setImageResource(R.mipmap.radio_uncheckbox_icon);
                } else {
                    if (button3 == 0) {
                        // Any nonzero value marks the box as checked, because only "== 0" is
                        // tested for button3.
                        button3 = 3;
                        currentList.add("3");
                        selectboxButton3.setImageResource(R.mipmap.radio_checkbox_icon);
                    } else {
                        button3 = 0;
                        currentList.remove("3");
                        selectboxButton3.setImageResource(R.mipmap.radio_uncheckbox_icon);
                    }
                }
                break;
            case R.id.selectbox_button4_layout:
                if (isSelectNo) {
                    button4 = 0;
                    selectboxButton4.setImageResource(R.mipmap.radio_uncheckbox_icon);
                } else {
                    if (button4 == 0) {
                        button4 = 1;
                        currentList.add("4");
                        selectboxButton4.setImageResource(R.mipmap.radio_checkbox_icon);
                    } else {
                        button4 = 0;
                        currentList.remove("4");
                        selectboxButton4.setImageResource(R.mipmap.radio_uncheckbox_icon);
                    }
                }
                break;
            case R.id.selectbox_button5_layout:
                if (isSelectNo) {
                    button5 = 0;
                    selectboxButton5.setImageResource(R.mipmap.radio_uncheckbox_icon);
                } else {
                    if (button5 == 0) {
                        button5 = 1;
                        currentList.add("5");
                        selectboxButton5.setImageResource(R.mipmap.radio_checkbox_icon);
                    } else {
                        button5 = 0;
                        currentList.remove("5");
                        selectboxButton5.setImageResource(R.mipmap.radio_uncheckbox_icon);
                    }
                }

                break;
            case R.id.selectbox_button6_layout:
                if (isSelectNo) {
                    button6 = 0;
                    selectboxButton6.setImageResource(R.mipmap.radio_uncheckbox_icon);
                } else {
                    if (button6 == 0) {
                        button6 = 1;
                        currentList.add("6");
                        selectboxButton6.setImageResource(R.mipmap.radio_checkbox_icon);
                    } else {
                        button6 = 0;
                        currentList.remove("6");
                        selectboxButton6.setImageResource(R.mipmap.radio_uncheckbox_icon);
                    }
                }
                break;
            case R.id.scan_image_button:
                // Request code 1 here must match the case in onRequestPermissionsResult, which
                // starts the scan once permission is granted.
                if (ContextCompat.checkSelfPermission(InformationReportsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(InformationReportsActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    goScan();
                }
                break;
            case R.id.button_back:
                finish();
                break;
        }
    }

    /**
     * Launches the scanner for a result; onActivityResult picks up the answer under
     * REQUEST_CODE_SCAN.
     */
    private void goScan() {
        Intent intent = new Intent(InformationReportsActivity.this, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * Value 0 is the request code for the scanner, and onActivityResult uses it to recognise that
     * result.
     */
    private static final int REQUEST_CODE_SCAN = 0x0000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                // A cancelled scan or one with no Intent leaves the plate field as it was.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        // The scanned text is read from the "extra_string" extra and replaces
                        // whatever is in the plate field.
                        String szResult = bundle.getString("extra_string");
                        passengerPlate.setText(szResult);
                        if (!StringUtils.isEmpty(szResult)) {
                            // The cursor moves to the end of the scanned text so the user can keep
                            // typing; an empty result skips this.
                            passengerPlate.setSelection(szResult.length());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults array, which happens when the request is interrupted, is
                // treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goScan();
                } else {
                    Toast.makeText(InformationReportsActivity.this, "你拒绝了权限申请，可能无法打开相机扫码哟！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Despite its name, returns true when every field is filled and valid. It checks the fields in
     * screen order and stops with a toast at the first problem, and it stores each trimmed value
     * in its field as a side effect.
     */
    private boolean isEmpty() {
        username = passengerName.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            Toast.makeText(InformationReportsActivity.this, "请输入名字!", Toast.LENGTH_SHORT).show();
            return false;
        }
        usernameid = passengerIdnum.getText().toString().trim();
        if (StringUtils.isEmpty(usernameid)) {
            Toast.makeText(InformationReportsActivity.this, "请输入证件号码!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only IDs shorter than 18 characters are rejected; longer ones pass this check.
        if (usernameid.length() < 18) {
            Toast.makeText(InformationReportsActivity.this, "请输入正确的证件号码!", Toast.LENGTH_SHORT).show();
            return false;
        }
        phonenum = passengerPhonenum.getText().toString().trim();
        if (StringUtils.isEmpty(phonenum)) {
            Toast.makeText(InformationReportsActivity.this, "请输入联系电话!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The phone format is judged entirely by CheckedIsPhoneNumUtil.checkphone; a false result
        // blocks submit.
        if (!CheckedIsPhoneNumUtil.checkphone(phonenum)) {
            Toast.makeText(InformationReportsActivity.this, "请输入正确的联系电话!", Toast.LENGTH_SHORT).show();
            return false;
        }
        addresss = passengerAddress.getText().toString().trim();
        if (StringUtils.isEmpty(addresss)) {
            Toast.makeText(InformationReportsActivity.this, "请输入当前居住地址!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The temperature is only checked for presence and is sent as the text typed, not parsed
        // as a number.
        currentTem = passengerTemperature.getText().toString().trim();
        if (StringUtils.isEmpty(currentTem)) {
            Toast.makeText(InformationReportsActivity.this, "请输入体温!", Toast.LENGTH_SHORT).show();
            return false;
        }
        plateNo = passengerPlate.getText().toString().trim();
        if (StringUtils.isEmpty(plateNo)) {
            Toast.makeText(InformationReportsActivity.this, "请输入当前乘坐车牌号!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The argument is the comma-joined health codes. The other body values come from the fields
     * that isEmpty set just before this call.
     */
    private void ReportsInfomation(String str) {
        // The progress dialog is shown only if the inherited dialog exists and the activity is not
        // finishing, so it never opens on a closing window.
        if (!isFinishing()&&myDialog!=null) {
            myDialog.show();
        }
        RequestParams params = new RequestParams(ConstantApi.ReportsInfo());
        params.addBodyParameter("name", username);
        params.addBodyParameter("idCard", usernameid);
        params.addBodyParameter("phone", phonenum);
        params.addBodyParameter("address", addresss);
        params.addBodyParameter("vehicle", plateNo);
        params.addBodyParameter("temperature", currentTem);
        // The int flags are sent as decimal strings, for example "0", "1" or "2".
        params.addBodyParameter("iswh", islive+"");
        params.addBodyParameter("istouch", istouch + "");
        params.addBodyParameter("health_state", str);
        // Success and Failed only set errorStr and post a message, and the Handler does the UI
        // work. Finish closes the dialog.
        new XutilsUtils<RegisterBean>().Post(InformationReportsActivity.this, params, RegisterBean.class, new XutilsUtils.HttpListener<RegisterBean>() {
            @Override
            public void Success(RegisterBean output) {
                // The server's RegisterBean is not inspected; reaching Success always produces the
                // same success text.
                errorStr = "上报成功!";
                mhanlder.sendEmptyMessage(1);
            }

            @Override
            public void Failed(String message) {
                errorStr = message;
                mhanlder.sendEmptyMessage(2);
            }

            @Override
            public void Finish() {
                // Uses the same guard as the show call, so the dialog is never dismissed on a
                // finishing activity.
                if (!isFinishing()&&myDialog!=null) {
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
