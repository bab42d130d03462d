/*
 * Drives the passenger drawer of MainActivity end to end against the test server. It covers
 * picking an avatar by camera or gallery, the update check with download, signature match and
 * install, and the about page. Each test logs in a fresh passenger through passengerHome. The
 * update tests steer the server through the server.versionNo and server.apk system properties,
 * which close() clears afterwards. The FileProvider root cache is emptied before each test because
 * the storage folder changes between tests.
 */
package com.drabevia.pleasanttrip;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.apksig.ApkSigner;
import com.drabevia.pleasanttrip.autoupdate.UpdateDialog;
import com.drabevia.pleasanttrip.autoupdate.UpdateSerice;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.ui.MainActivity;
import com.drabevia.pleasanttrip.ui.mine.WebViewActivity;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's avatar, update and about entries. */
public class ProfileTest extends AppTest {

    /** FileProvider keeps the roots it resolved in a static cache, but each test has a new storage folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is private and static, hence the reflection and get(null).
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void close() {
        System.clearProperty("server.versionNo");
        System.clearProperty("server.apk");
    }

    private MainActivity passengerHome() {
        // Registers a new passenger, logs in with password 123456 and opens the home screen with
        // the intent that logIn returns.
        return open(MainActivity.class, logIn(newPassenger(), "123456"));
    }

    private static JsonObject profile() {
        // Re-reads the current profile by posting the stored token to TokenLogin; the avatar path
        // is in the head_pic field of the reply.
        return post(SPUtil.getInstance().getData("token"), "TokenLogin").getAsJsonObject("data");
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static void writePicture(OutputStream out) throws Exception {
        // A small, solid red PNG. The try block closes the stream, which may come from a content
        // resolver, so the written bytes are complete before the result is delivered.
        Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (OutputStream o = out) {
            assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, o));
        }
    }

    /** Waits until the server holds a new avatar, then gives what it serves there. */
    private static byte[] newAvatar(String before) throws Exception {
        // A one-slot array lets the lambda keep the last path it read. The condition both fetches
        // head_pic and compares it, so once it differs from before, path[0] already holds the new
        // path to download.
        String[] path = new String[1];
        waitFor(() -> !(path[0] = profile().get("head_pic").getAsString()).equals(before));
        return fetch(ConstantApi.getIP() + path[0]);
    }

    @Test
    public void avatarFromCameraOrGalleryIsUploadedAndShown() throws Exception {
        MainActivity main = passengerHome();
        ImageView photo = main.findViewById(R.id.user_photo);

        click(main, R.id.user_photo);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.select_report_camera).performClick();
        assertFalse(popup.isShowing());
        // Tapping camera in the popup closes the popup and starts the capture intent with request
        // code 111. The gallery choice below uses 110, and each result is delivered back under its
        // own code.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(111, camera.requestCode);
        // the camera app writes the photo through the URI it was handed
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(main.getContentResolver().openOutputStream(output));
        // The camera result carries an empty intent because the photo is already at the output
        // URI; the gallery result instead passes the file as its data.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // A fresh passenger starts with an empty head_pic, so any non-empty path counts as the new
        // avatar.
        byte[] first = newAvatar("");
        assertEquals((byte) 0xFF, first[0]);  // compressed to JPEG before the upload
        assertEquals((byte) 0xD8, first[1]);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);  // loaded, not xUtils' placeholder
        Drawable shown = photo.getDrawable();

        // Kept so that the gallery upload can be told apart from the camera upload on the server.
        String cameraPath = profile().get("head_pic").getAsString();
        click(main, R.id.user_photo);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.select_report_album).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals(110, gallery.requestCode);
        File picked = new File(main.getCacheDir(), "picked.png");
        writePicture(new FileOutputStream(picked));
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals((byte) 0xFF, newAvatar(cameraPath)[0]);
        // The second wait also requires a different drawable object, so the camera picture still
        // on screen does not satisfy it.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && photo.getDrawable() != shown);
    }

    /** A copy of the app's package signed with the build's key; the installed app carries that key's certificate. */
    private static File signedPackage(boolean installedWithSameKey) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/update.p12")) {
            keys.load(in, "android".toCharArray());
        }
        X509Certificate cert = (X509Certificate) keys.getCertificate("update");
        File apk = File.createTempFile("pleasanttrip", ".apk");
        apk.deleteOnExit();
        // Signs the built package under target with the update alias's key and certificate into a
        // temporary file that is removed when the JVM exits.
        new ApkSigner.Builder(Collections.singletonList(new ApkSigner.SignerConfig.Builder("update",
                (PrivateKey) keys.getKey("update", "android".toCharArray()), Collections.singletonList(cert)).build()))
                .setInputApk(new File("target/pleasanttrip.ap_")).setOutputApk(apk).build().sign();
        // If true, the installed app gets the same certificate, so the download's signature
        // matches. If false, it gets the bytes {1, 2, 3}, which no real certificate equals.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.drabevia.pleasanttrip").signatures =
                new Signature[]{new Signature(installedWithSameKey ? cert.getEncoded() : new byte[]{1, 2, 3})};
        return apk;
    }

    private static File download() {
        // Where UpdateSerice saves the download; the tests either compare its bytes or check that
        // it was removed.
        return new File(Environment.getExternalStorageDirectory(), "悦途出行.apk");
    }

    private static Intent runUpdateService(Intent start) {
        // Creates the service and delivers one start command (flags 0, start id 1) directly,
        // without the dialog that would normally start it.
        Robolectric.buildService(UpdateSerice.class, start).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        // Either outcome ends the wait: an activity being started, or the download error toast.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || "下载出错!".equals(ShadowToast.getTextOfLatestToast()));
        // Null when the download was rejected, since no activity was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newerVersionIsDownloadedCheckedAndInstalled() throws Exception {
        File apk = signedPackage(true);
        // Version 2 makes the server offer an update, and server.apk makes it serve the package
        // signed above.
        System.setProperty("server.versionNo", "2");
        System.setProperty("server.apk", apk.getPath());
        MainActivity main = passengerHome();
        // Runs the main looper one second ahead so that work posted with a delay at startup gets
        // to run, then polls until the update dialog is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().findViewById(R.id.update_sure).performClick();
        // Flushes the work queued by the click so that the toast and the service start can be
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在更新!", ShadowToast.getTextOfLatestToast());
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(UpdateSerice.class.getName(), service.getComponent().getClassName());
        // The download URL names the served file, so the service fetches exactly the package
        // signed above.
        assertTrue(service.getStringExtra("url").endsWith("/download/" + apk.getName()));

        Intent install = runUpdateService(service);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed to the installer through the app's FileProvider, not as a file
        // URI.
        assertEquals("com.drabevia.pleasanttrip.fileprovider", install.getData().getAuthority());
        // The saved download is byte for byte the signed package.
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(download().toPath()));
    }

    @Test
    public void packageSignedByAnotherKeyIsDeletedNotInstalled() throws Exception {
        File apk = signedPackage(false);
        System.setProperty("server.apk", apk.getPath());
        // This test skips the home screen and the dialog: it asks the Update endpoint for the URL
        // itself and starts the service with it.
        String url = post("", "Update").getAsJsonObject("data").get("versionUrl").getAsString();
        assertNull(runUpdateService(new Intent().putExtra("url", url)));
        assertEquals("下载出错!", ShadowToast.getTextOfLatestToast());
        // The rejected file must not be left in storage.
        assertFalse(download().exists());
    }

    @Test
    public void sameVersionOffersNoUpdateAndOnlyTheDrawerSaysSo() {
        MainActivity main = passengerHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The automatic check logs the server reply under PleasantTrip. Waiting for that line
        // shows the check has finished before the test asserts that it stayed silent.
        waitFor(() -> ShadowLog.getLogsForTag("PleasantTrip").stream().anyMatch(l -> l.msg.contains("versionNo")));
        assertNotEquals("已是最新版本!", ShadowToast.getTextOfLatestToast());

        // Only the explicit drawer button reports the up-to-date state, and no update dialog
        // appears at any point.
        click(main, R.id.mine_update_button);
        waitFor(() -> "已是最新版本!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog));
    }

    @Test
    public void aboutPageFromDrawer() throws Exception {
        MainActivity main = passengerHome();
        click(main, R.id.mine_about_button);
        WebViewActivity about = open(WebViewActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.text_title)).getText().toString());
        // The loaded URL is fetched from the test server to check that the page really carries the
        // same title.
        String url = shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(ConstantApi.AboutUs(), url);
        assertTrue(new String(fetch(url), StandardCharsets.UTF_8).contains("关于我们"));
        // the white back icon needs the orange title bar behind it
        assertEquals(0xFFFF8A00, ((ColorDrawable) ((View) about.findViewById(R.id.button_back).getParent()).getBackground()).getColor());
        click(about, R.id.button_back);
        // The back button finishes the about page.
        assertTrue(about.isFinishing());
    }
}
