/*
 * Covers the health reports opened from the home map. The first test files a full report whose
 * plate comes from a scanned QR code. Then, once ishealthcheck is 1, it files the daily report and
 * makes the profile edit that screen links to, checking each against the server's GetInfo. The
 * second test walks the first report's validation one field at a time, reading each refusal from
 * the latest toast. Both tests create their passenger with passenger() and read the login name it
 * leaves in SPUtil.
 */
package com.drabevia.pleasanttrip;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.drabevia.pleasanttrip.ui.MainActivity;
import com.drabevia.pleasanttrip.ui.inforeport.CaptureActivity;
import com.drabevia.pleasanttrip.ui.inforeport.EditInfoationActivity;
import com.drabevia.pleasanttrip.ui.inforeport.EverydayReportsActivity;
import com.drabevia.pleasanttrip.ui.inforeport.InformationReportsActivity;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The health reports reached from the home map's button. */
public class ReportsTest extends AppTest {

    /** The report screen the home map's button opens. */
    private Intent homeButton() {
        // Opens the home screen without an intent and returns the intent its button started,
        // without starting that screen, so callers can check which report it picks.
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.home_reports_button);
        return shadowOf(main).getNextStartedActivity();
    }

    /** A camera preview frame (NV21, 640x480) showing the text as a QR code. */
    private static byte[] qrFrame(String text) throws Exception {
        // A 400x400 QR image, with UTF-8 set so that the plate's Chinese character and middle dot
        // survive encoding.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // A 640x480 NV21 frame is 460800 bytes: 307200 bytes of luminance followed by 153600 bytes
        // of interleaved chroma. Only the luminance plane is drawn on.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Starting from 255 makes the background white, so only the dark modules need writing.
        java.util.Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                if (code.get(x, y)) {
                    // The offsets 120 and 40 centre the code, as (640-400)/2 and (480-400)/2; for
                    // example, the top-left pixel lands at index 40*640+120 = 25720.
                    frame[(y + 40) * 640 + x + 120] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void firstReportWithTheScannedPlateThenDailyReportAndProfileEdit() throws Exception {
        String passenger = passenger();
        Intent first = homeButton();
        assertEquals(InformationReportsActivity.class.getName(), first.getComponent().getClassName());
        Activity report = open(InformationReportsActivity.class, first);
        type(report, R.id.passenger_name, "李雷");
        type(report, R.id.passenger_idnum, "44010619900101123X");
        type(report, R.id.passenger_address, "天河路1号");
        type(report, R.id.passenger_temperature, "36.5");
        click(report, R.id.scan_image_button);
        Intent scan = shadowOf(report).getNextStartedActivity();
        Activity capture = open(CaptureActivity.class, scan);
        // The capture screen's camera is a private field, read by reflection so that a frame can
        // be pushed through its preview callback.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        shadowOf((Camera) field.get(capture)).invokePreviewCallback(qrFrame("粤A·T0004"));
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The report screen gets back the same result intent the capture screen set, and that
        // intent fills in the plate field.
        shadowOf(report).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("粤A·T0004", text(report, R.id.passenger_plate));
        click(report, R.id.selectbox_button1_layout);
        click(report, R.id.agree_button_layout);
        click(report, R.id.submit_info_button);
        // Submission is asynchronous; the screen finishing marks the end of the upload, and the
        // toast then confirms it.
        waitFor(report::isFinishing);
        assertEquals("上报成功!", ShadowToast.getTextOfLatestToast());
        // This stored flag is what later makes the home button open the daily report instead of
        // the first one.
        assertEquals("1", SPUtil.getInstance().getData("ishealthcheck"));
        String phone = SPUtil.getInstance().getData("loginName");
        assertEquals(phone, post(passenger, "GetInfo").getAsJsonObject("data").get("phone").getAsString());

        // logged in again, the home button opens the daily report
        logIn(phone, "123456");
        Intent daily = homeButton();
        assertEquals(EverydayReportsActivity.class.getName(), daily.getComponent().getClassName());
        report = open(EverydayReportsActivity.class, daily);
        click(report, R.id.edit_info_button);
        Activity edit = open(EditInfoationActivity.class, shadowOf(report).getNextStartedActivity());
        // The edit screen loads the saved profile; waiting for the name shows it has arrived
        // before the address is changed.
        waitFor(() -> text(edit, R.id.passenger_name).equals("李雷"));
        type(edit, R.id.passenger_address, "珠江东路4号");
        click(edit, R.id.submit_edit_button);
        waitFor(edit::isFinishing);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("珠江东路4号", post(passenger, "GetInfo").getAsJsonObject("data").get("address").getAsString());
        // The daily report asks again for temperature and plate, and accepts boxes 2 and 5
        // together because box 1 is not ticked.
        type(report, R.id.passenger_temperature, "36.6");
        type(report, R.id.passenger_plate, "粤A·T0004");
        click(report, R.id.selectbox_button2_layout);
        click(report, R.id.selectbox_button5_layout);
        click(report, R.id.submit_info_button);
        waitFor(report::isFinishing);
        assertEquals("上报成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsRefusedWhenTheirChecksFail() {
        String passenger = passenger();
        Activity report = open(InformationReportsActivity.class, null);
        // Each row does one step, submits, and expects the refusal for the first check still
        // failing, so the rows record the order of the checks. A 16-character ID is refused and
        // the 18-character one accepted. A malformed phone is refused ahead of the still-missing
        // address, while the empty phone did not stop the row before it.
        String[][] steps = {
                {"submit", "请先确定是填写的本人信息!"},
                {"agree", "当前健康状态至少选一项!"},
                {"box1", "请输入名字!"},
                {"name", "请输入证件号码!"},
                {"short id", "请输入正确的证件号码!"},
                {"id", "请输入当前居住地址!"},
                {"bad phone", "请输入正确的联系电话!"},
                {"address", "请输入体温!"},
                {"temperature", "请输入当前乘坐车牌号!"}};
        for (String[] step : steps) {
            switch (step[0]) {
                case "agree": click(report, R.id.agree_button_layout); break;
                case "box1": click(report, R.id.selectbox_button1_layout); break;
                case "name": type(report, R.id.passenger_name, "李雷"); break;
                case "short id": type(report, R.id.passenger_idnum, "4401061990010112"); break;
                case "id": type(report, R.id.passenger_idnum, "44010619900101123X"); break;
                case "bad phone": type(report, R.id.passenger_phonenum, "1234"); break;
                case "address":
                    type(report, R.id.passenger_phonenum, SPUtil.getInstance().getData("loginName"));
                    type(report, R.id.passenger_address, "天河路1号");
                    break;
                case "temperature": type(report, R.id.passenger_temperature, "36.5"); break;
                default: break;
            }
            click(report, R.id.submit_info_button);
            // The step name is the assertion message, so a failure names the row that went wrong.
            assertEquals(step[0], step[1], ShadowToast.getTextOfLatestToast());
        }
        // The agreement box toggles: ticked twice it is off again.
        type(report, R.id.passenger_plate, "粤A·T0004");
        click(report, R.id.agree_button_layout);
        click(report, R.id.submit_info_button);
        assertEquals("请先确定是填写的本人信息!", ShadowToast.getTextOfLatestToast());
        // While "no symptoms" (box 1) is ticked the other boxes stay off; unticking it leaves nothing chosen.
        click(report, R.id.agree_button_layout);
        click(report, R.id.selectbox_button2_layout);
        click(report, R.id.selectbox_button1_layout);
        click(report, R.id.submit_info_button);
        assertEquals("当前健康状态至少选一项!", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        // None of the refused submissions reached the server: the passenger still has no info
        // data.
        assertNull(post(passenger, "GetInfo").get("data"));
        // The daily report asks for a ticked state, then the temperature.
        Activity daily = open(EverydayReportsActivity.class, null);
        click(daily, R.id.submit_info_button);
        assertEquals("当前健康状态至少选一项!", ShadowToast.getTextOfLatestToast());
        click(daily, R.id.selectbox_button3_layout);
        click(daily, R.id.submit_info_button);
        assertEquals("请输入体温!", ShadowToast.getTextOfLatestToast());
        // Both refusals leave the daily screen open.
        assertFalse(daily.isFinishing());
    }
}
