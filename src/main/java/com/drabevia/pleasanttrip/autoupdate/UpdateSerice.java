/*
 * Downloads a new APK in the background, shows its progress as a notification and hands the file
 * to the system installer. Each start with a non-empty "url" extra posts a fresh notification,
 * then downloads to the external storage root; the request's callbacks update, cancel or replace
 * the notification. A finished file is installed only if its package name and signatures match the
 * running app; otherwise it is deleted. The service stops itself once the request reports it has
 * finished.
 */
package com.drabevia.pleasanttrip.autoupdate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.utils.StringUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Random;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateSerice extends Service {
    private String versionUrl;
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private int progress;
    private String mSavePath;
    public static boolean isUpdate = false;
    private Notification.Builder builder;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Notification id, picked at random for each download so that progress updates and the final
     * cancel target the same entry.
     */
    int id;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as a restarted service can receive, or an empty URL starts nothing.
        if (intent != null) {
            versionUrl = intent.getStringExtra("url");
            if (!StringUtils.isEmpty(versionUrl)) {
                downloadApk();
            }
        }
        return super.onStartCommand(intent, flags, startId);

    }

    private void initNotification() {
        // Any int, including a negative one, is accepted as a notification id.
        id = new Random(System.nanoTime()).nextInt();
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification must name a channel, so channel "1" is created with sound
        // and vibration off to keep repeated progress updates quiet. Older versions set the same
        // options on the builder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel1 = new NotificationChannel("1", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
            channel1.enableVibration(false);
            channel1.setVibrationPattern(new long[]{0});
            channel1.setSound(null, null);
            notificationManager.createNotificationChannel(channel1);
            builder = new Notification.Builder(getApplicationContext(), "1");
        } else {
            builder = new Notification.Builder(getApplicationContext());
            builder.setVibrate(new long[]{0});
            builder.setSound(null);
        }
        builder.setContentTitle("正在更新...")
                .setSmallIcon(R.mipmap.app_logo_round)
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.app_logo_round))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setContentText("下载进度:0%")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false)
                .build();
        // Starts at 0 of 100 and is posted at once, before the request is sent.
        notification = builder.build();
        notificationManager.notify(id, notification);
    }

    private void downloadApk() {
        initNotification();
        downFile();
    }

    private void downFile() {
        mSavePath = Environment.getExternalStorageDirectory().getPath();
        // The name is fixed, so each download targets the same file, and auto-resume may continue
        // a partial file already there.
        File file = new File(mSavePath, "悦途出行.apk");

        RequestParams params = new RequestParams(versionUrl);
        params.setAutoResume(true);//设置是否在下载是自动断点续传
        params.setAutoRename(false);//设置是否根据头信息自动命名文件
        params.setExecutor(new PriorityExecutor(2, true));//自定义线程池
        params.setCancelFast(true);//是否可以被立即停止.
        params.setSaveFilePath(file.toString());
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Percentage of bytes received: current 512 and total 2048 give 0.25 × 100 = 25. A
                // total of 0 gives an infinite or NaN quotient, which the int cast turns into
                // Integer.MAX_VALUE or 0.
                progress = (int) (((float) current / total) * 100);
                builder.setProgress(100, progress, false);
                builder.setContentText("下载进度:" + progress + "%");
                // Rebuilt and re-posted with the same id, so the existing notification changes
                // instead of a new one appearing.
                notification = builder.build();
                notificationManager.notify(id, notification);
            }

            @Override
            public void onSuccess(File file) {
                // The progress notification is removed before the signature check, so neither
                // outcome leaves it showing.
                notificationManager.cancel(id);
                if (!isSignedAsThisApp(file)) {
                    file.delete();
                    Toast.makeText(getApplicationContext(), "下载出错!", Toast.LENGTH_SHORT).show();
                    return;
                }
                installApk(file);// 安装APK
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                notificationManager.cancel(id);
                Toast.makeText(getApplicationContext(), "下载出错!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs once the request ends, after the success or error handling, so the service
                // does not keep running.
                stopSelf();
            }
        });
    }

    /**
     * Returns true only if the archive parses, has at least one signature, carries this app's
     * package name, and has a signature array equal, element by element and in order, to the
     * installed one. Any exception counts as a mismatch.
     */
    private boolean isSignedAsThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    private void installApk(File file) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // Needed because the installer is started from the application context, not from an
        // activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri fileuri;
        // From Android N, file URIs cannot be passed to other apps, so a FileProvider content URI
        // with temporary read permission is used. The authority string must match the provider
        // declared for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            fileuri = FileProvider.getUriForFile(getApplicationContext(), "com.drabevia.pleasanttrip.fileprovider", file);
        } else {
            fileuri = Uri.fromFile(file);
        }
        installIntent.setDataAndType(fileuri, "application/vnd.android.package-archive");
        getApplicationContext().startActivity(installIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
