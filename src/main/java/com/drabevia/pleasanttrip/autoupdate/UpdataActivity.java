/*
 * Checks a server endpoint for a newer build and, if the user agrees, starts UpdateSerice to
 * download it. A subclass calls updataApk, which stores the prompt mode, asks for storage
 * permissions if they are missing, and builds the update dialog. The version request runs once
 * permission is held, either at once or from onRequestPermissionsResult. A response with data is
 * stored in versiondata and posted to the handler as message 2, which compares version numbers and
 * may show the dialog. The dialog's confirm button posts message 1, which launches the service
 * with the download URL.
 */
package com.drabevia.pleasanttrip.autoupdate;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.base.BaseActivity;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.dialog.StaticDialog;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;

import org.xutils.http.RequestParams;

public abstract class UpdataActivity extends BaseActivity {
    private UpdateDialog updateDialog;
    /**
     * Latest version reported by the server. It stays null until a response with data arrives, and
     * the handler reads it for both message kinds.
     */
    VersionModel.VersionBean versiondata;
    /**
     * Any other value keeps the up-to-date case silent.
     */
    private int type;//1 时已是最新版本也会提示
    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity.
     * Message 1 starts the download service with versiondata.versionUrl under the key "url",
     * message 2 runs checkUpdate, and any other value does nothing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(UpdataActivity.this, "正在更新!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(UpdataActivity.this, UpdateSerice.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", versiondata.versionUrl);
                intent.putExtras(bundle);
                startService(intent);
            } else if (msg.what == 2) {
                checkUpdate();
            }
            return false;
        }
    });

    protected void updataApk(int type) {
        this.type = type;
        initUpdate();
    }

    private void initUpdate() {
        // Both read and write must already be granted for the check to run immediately. Otherwise
        // the result for request code 100 drives the check.
        if (ActivityCompat.checkSelfPermission(UpdataActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(UpdataActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            chackVersions();
        } else {
            ActivityCompat.requestPermissions(UpdataActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
        // Built on every call, after the permission branch. The version request is asynchronous,
        // so the dialog exists before checkUpdate can show it.
        updateDialog = new UpdateDialog(this, new UpdateDialog.DialogListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and only the update_sure button then queues the
                // download. Any other view just closes it.
                updateDialog.dismiss();
                if (v.getId() == R.id.update_sure) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Only the first grant result, for read storage, is inspected. An empty or denied
            // result shows a toast, and no check runs.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chackVersions();
            } else {
                Toast.makeText(this, "获取权限失败，请手动开启!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void chackVersions() {
        RequestParams params = new RequestParams(ConstantApi.Update());
        new XutilsUtils<VersionModel>().Post(this, params, VersionModel.class, new XutilsUtils.HttpListener<VersionModel>() {
            @Override
            public void Success(VersionModel data) {
                // A response without data stops the flow silently, as does a failure, since Failed
                // does nothing.
                versiondata = data.data;
                if (versiondata != null) {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void Failed(String msg) {

            }

            @Override
            public void Finish() {
                // myDialog is not declared in this class; it is closed when the request reports it
                // has finished.
                myDialog.dismiss();
            }
        });
    }

    public void checkUpdate() {
        // Any mismatch between the installed and server version codes shows the dialog centred via
        // StaticDialog. Equal codes only show a toast when type is 1.
        if (VersionUtils.getInstance().isUpdate(this, versiondata.versionNo)) {
            new StaticDialog().init_dialog(updateDialog, Gravity.CENTER);
        } else {
            if (type == 1){
                Toast.makeText(this, "已是最新版本!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("软件更新");
        builder.setMessage("检测到新版本，是否立即更新？");
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                handler.sendEmptyMessage(1);
            }
        });
        builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still open along with the activity.
        if (updateDialog != null){
            updateDialog.dismiss();
        }
    }

}
