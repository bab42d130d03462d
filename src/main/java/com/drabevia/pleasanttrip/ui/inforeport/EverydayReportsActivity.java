/*
 * Runs a daily health-report screen: two radio groups set islive (0 or 1) and istouch (0, 1 or 2),
 * six checkboxes build an ordered list of code strings in currentList, and two text fields take a
 * temperature and a plate number, the plate also fillable from a scan. onViewClicked dispatches
 * clicks by view id, and the scan path runs through a camera permission check, CaptureActivity and
 * onActivityResult. On submit the codes are joined with commas, isEmpty reads and checks both
 * fields, and ReportsInfomation posts everything as form body parameters. The network callbacks
 * pass a message string to mhanlder, which shows it and closes the screen after a success.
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

import butterknife.ButterKnife;

import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.base.BaseActivity;
import com.drabevia.pleasanttrip.bean.RegisterBean;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class EverydayReportsActivity extends BaseActivity {

    TextView textTitle;
    ImageView buttonBack;
    TextView editInfoButton;

    LinearLayout gotoSelectButtonLayout;
    ImageView gotoSelectButton;
    LinearLayout gotoUnselectButtonLayout;
    ImageView gotoUnselectButton;

    //接触接收信息
    LinearLayout touchSelectButtonLayout;
    ImageView touchSelectButton;
    LinearLayout touchUnselectButtonLayout;
    ImageView touchUnselectButton;
    LinearLayout touchUnsureButtonLayout;
    ImageView touchUnsureButton;

    //checkbox标识
    LinearLayout selectboxButton1Layout;
    ImageView selectboxButton1;
    LinearLayout selectboxButton2Layout;
    ImageView selectboxButton2;
    LinearLayout selectboxButton3Layout;
    ImageView selectboxButton3;
    LinearLayout selectboxButton4Layout;
    ImageView selectboxButton4;
    LinearLayout selectboxButton5Layout;
    ImageView selectboxButton5;
    LinearLayout selectboxButton6Layout;
    ImageView selectboxButton6;


    TextView submitInfoButton;
    EditText passengerTemperature, passengerPlate;
    ImageView scanImageButton;

    private String currentTem, plateNo;

    /**
     * Passed to startActivityForResult in goScan and matched in onActivityResult; the camera
     * permission request uses the separate literal 1.
     */
    private static final int REQUEST_CODE_SCAN = 0x0000; // 扫描二维码的请求码


    /**
     * Stays 0 until the select layout of its pair is clicked, then flips between 0 and 1; sent to
     * the server as iswh.
     */
    private int islive = 0;
    /**
     * Each of the three touch layouts owns one value (select 1, unselect 0, unsure 2), sent as is.
     */
    private int istouch = 0; //接触人群

    /**
     * Each buttonN flag is nonzero exactly while its box is checked and its code is in
     * currentList, so a code is added once on check and removed once on uncheck, never duplicated.
     */
    private int button2 = 0;
    private int button3 = 0;
    private int button4 = 0;
    private int button5 = 0;
    private int button6 = 0;


    /**
     * Codes appear in click order, which fixes their order in the submitted health_state string.
     */
    private List<String> currentList = new ArrayList<>();

    /**
     * True while box 1 is checked; boxes 2 to 6 then refuse to become checked.
     */
    private boolean isSelectNo = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_reports);
        ButterKnife.bind(this);
        // Runs after setContentView so the title view belongs to the inflated layout.
        initUI();

    }


    private void initUI() {
        textTitle.setText("健康上报");
    }

    /**
     * Every branch only updates fields and icons, except submit, which validates and sends, and
     * back and edit, which leave or open another screen.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.button_back:
                finish();
                break;

            case R.id.scan_image_button:
                //获取相机权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is what onRequestPermissionsResult switches on, so a grant
                    // there opens the scanner; with the permission already held the scanner opens
                    // directly.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            1);
                } else {
                    goScan();
                }
                break;
            case R.id.goto_select_button_layout:
                // The guard skips redundant icon updates when this option is already chosen; the
                // two icons are always set as opposites.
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
            case R.id.touch_select_button_layout:
                // Each of the three touch branches marks its own icon selected and the other two
                // unselected, so exactly one looks chosen after any click.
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
            case R.id.edit_info_button:
                Intent intent = new Intent(this, EditInfoationActivity.class);
                startActivity(intent);
                break;

            case R.id.selectbox_button1_layout:
                // Box 1 acts as an exclusive option: a click first wipes the list and unchecks
                // boxes 2 to 6, then toggles itself. Example: list ["2","5"], click box 1 gives
                // ["1"] with isSelectNo true; click again gives [], so submit is blocked until a
                // box is checked.
                if(currentList!=null){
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


                if(isSelectNo){
                    isSelectNo = false;
                    selectboxButton1.setImageResource(R.mipmap.radio_uncheckbox_icon);
                }else{
                    isSelectNo = true;
                    currentList.add("1");
                    selectboxButton1.setImageResource(R.mipmap.radio_checkbox_icon);
                }
                break;
            case R.id.selectbox_button2_layout:
                // While box 1 is checked, a click only re-shows this box unchecked and returns
                // from the method without touching the list.
                if(isSelectNo){
                    button2 = 0;
                    selectboxButton2.setImageResource(R.mipmap.radio_uncheckbox_icon);
                    return;
                }

                if (button2 == 0) {
                    button2 = 1;
                    currentList.add("2");
                    selectboxButton2.setImageResource(R.mipmap.radio_checkbox_icon);
                } else {
                    button2 = 0;
                    // remove(Object) drops the string "2" by equality, not by index.
                    currentList.remove("2");
                    selectboxButton2.setImageResource(R.mipmap.radio_uncheckbox_icon);

                }

                break;
            case R.id.selectbox_button3_layout:

                if(isSelectNo){
                    button3 = 0;
                    selectboxButton3.setImageResource(R.mipmap.radio_uncheckbox_icon);
                    return;
                }
                if (button3 == 0) {
                    button3 = 3;
                    currentList.add("3");
                    selectboxButton3.setImageResource(R.mipmap.radio_checkbox_icon);
                } else {
                    button3 = 0;
                    currentList.remove("3");
                    selectboxButton3.setImageResource(R.mipmap.radio_uncheckbox_icon);
                }
                break;
            case R.id.selectbox_button4_layout:

                if(isSelectNo){
                    button4 = 0;
                    selectboxButton4.setImageResource(R.mipmap.radio_uncheckbox_icon);
                    return;
                }
                if (button4 == 0) {
                    button4 = 1;
                    currentList.add("4");
                    selectboxButton4.setImageResource(R.mipmap.radio_checkbox_icon);
                } else {
                    button4 = 0;
                    currentList.remove("4");
                    selectboxButton4.setImageResource(R.mipmap.radio_uncheckbox_icon);
                }
                break;
            case R.id.selectbox_button5_layout:

                if(isSelectNo){
                    button5 = 0;
                    selectboxButton5.setImageResource(R.mipmap.radio_uncheckbox_icon);
                    return;
                }
                if (button5 == 0) {
                    button5 = 1;
                    currentList.add("5");
                    selectboxButton5.setImageResource(R.mipmap.radio_checkbox_icon);
                } else {
                    button5 = 0;
                    currentList.remove("5");
                    selectboxButton5.setImageResource(R.mipmap.radio_uncheckbox_icon);
                }
                break;
            case R.id.selectbox_button6_layout:
                if(isSelectNo){
                    button6 = 0;
                    selectboxButton6.setImageResource(R.mipmap.radio_uncheckbox_icon);
                    return;
                }
                if (button6 == 0) {
                    button6 = 1;
                    currentList.add("6");
                    selectboxButton6.setImageResource(R.mipmap.radio_checkbox_icon);
                } else {
                    button6 = 0;
                    currentList.remove("6");
                    selectboxButton6.setImageResource(R.mipmap.radio_uncheckbox_icon);
                }
                break;

            case R.id.submit_info_button:

                // Each code is appended with a trailing comma, for example ["4","2"] becomes
                // "4,2,".
                StringBuilder builder = new StringBuilder();

                if(currentList == null){
                    Toast.makeText(this, "当前健康状态至少选一项!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(currentList.size() == 0){
                    Toast.makeText(this, "当前健康状态至少选一项!", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (String state : currentList) {
                    builder.append(state + ",");
                }

                // isEmpty must run before ReportsInfomation because it stores currentTem and
                // plateNo, which the request reads; it returns true only when both fields are
                // filled, so the report is sent only then.
                if(isEmpty()){
                    // Dropping the last character removes the trailing comma, so "4,2," becomes
                    // "4,2"; the size check above guarantees the string is at least one code plus
                    // a comma.
                    String healthState= builder.toString().substring(0, builder.toString().length() - 1);
                    ReportsInfomation(healthState);
                }
                break;
        }
    }


    // 扫描二维码
    private void goScan() {
        // The result comes back through onActivityResult under REQUEST_CODE_SCAN.
        Intent intent = new Intent(EverydayReportsActivity.this, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            // Only a successful return from the scanner is used: the string under key extra_string
            // replaces the plate field, and the cursor moves to its end when it is not empty so
            // typing continues after it.
            if (data != null) {
                Bundle bundle = data.getExtras();
                String content = bundle.getString("extra_string");
                passengerPlate.setText(content);
                if (!StringUtils.isEmpty(content)) {
                    passengerPlate.setSelection(content.length());
                }
            }
        }
    }

    /**
     * 请求权限后回调的方法
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, as when the request is interrupted, is treated the same as
        // a denial and only shows a toast.
        switch (requestCode) {
            case 1:
                // 摄像头权限申请
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goScan();
                } else {
                    Toast.makeText(this, "你拒绝了权限申请，可能无法打开相机扫码哟！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reads both fields trimmed, so input of only spaces counts as missing; the first missing
     * field gets its own toast and stops the check.
     */
    private boolean isEmpty(){
        currentTem = passengerTemperature.getText().toString().trim();
        if(StringUtils.isEmpty(currentTem)){
            Toast.makeText(this, "请输入体温!", Toast.LENGTH_SHORT).show();
            return false;
        }

        plateNo = passengerPlate.getText().toString().trim();
        if(StringUtils.isEmpty(plateNo)){
            Toast.makeText(this, "请输入当前乘坐车牌号!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 乘客上车信息上报
     * @param health_state
     */
    private void ReportsInfomation(String health_state){

        // The progress dialog is touched only while the activity is not finishing, so a closing
        // screen does not get a dialog shown on it.
        if(!isFinishing() && myDialog!=null){
            myDialog.show();
        }

        // All values go as form body parameters; the numeric choices are sent as their decimal
        // text, for example istouch 2 becomes "2".
        RequestParams params = new RequestParams(ConstantApi.EveryReportsInfo());
        params.addBodyParameter("vehicle", plateNo);
        params.addBodyParameter("temperature", currentTem);
        params.addBodyParameter("iswh", ""+ islive);
        params.addBodyParameter("istouch", "" + istouch);
        params.addBodyParameter("health_state", health_state);

        // The parsed RegisterBean is not read; only which callback fires matters. Success and
        // Failed each store the text to show and then send message 1 or 2, and Finish hides the
        // dialog under the same guard used to show it.
        new XutilsUtils<RegisterBean>().Post(this, params, RegisterBean.class, new XutilsUtils.HttpListener<RegisterBean>() {
            @Override
            public void Success(RegisterBean result) {
                errorStr = "上报成功!";
                mhanlder.sendEmptyMessage(1);

            }

            @Override
            public void Failed(String msg) {
                errorStr = msg;
                mhanlder.sendEmptyMessage(2);

            }

            @Override
            public void Finish() {

                if(!isFinishing() && myDialog!=null){
                    myDialog.dismiss();
                }

            }
        });
    }

    /**
     * Written by the request callbacks just before they send a message, and read by mhanlder when
     * that message arrives.
     */
    private String errorStr;

    /**
     * Created while the activity is constructed, so the Handler binds to that thread's looper and
     * handleMessage runs there, where toasts and finish can be called. Message 1 shows the success
     * text and closes the screen; message 2 shows the failure text and keeps the form for another
     * try.
     */
    private Handler mhanlder= new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(message.what == 1){
                Toast.makeText(EverydayReportsActivity.this, errorStr, Toast.LENGTH_SHORT).show();
                finish();
            }else if(message.what == 2){
                Toast.makeText(EverydayReportsActivity.this, errorStr, Toast.LENGTH_SHORT).show();
            }
            // Returning false lets the Handler's own handleMessage run as well; it is not
            // overridden here, so nothing more happens.
            return false;
        }
    });


}
