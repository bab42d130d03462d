package com.drabevia.pleasanttrip.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.drabevia.pleasanttrip.autoupdate.UpdataActivity;
import com.drabevia.pleasanttrip.popupwindow.SelectPicturePopupWindow;

import java.io.File;

/**
 * Base for screens that let the user pick a picture. The popup's first choice takes a photo with
 * the camera app into outputImage (request 111), the second picks one from the gallery (request
 * 110); the subclass handles both results in onActivityResult.
 */
public abstract class SelectDialogActivity extends UpdataActivity {

    private static final int CAMERA_PERMISSION_CODE = 101;

    protected SelectPicturePopupWindow selectPicturePopupWindow;
    /**
     * The file the camera app writes the photo to.
     */
    protected File outputImage;
    /**
     * The Uri of outputImage handed to the camera app: a FileProvider Uri on Android 7 and later,
     * a file Uri before.
     */
    protected Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectPicturePopupWindow = new SelectPicturePopupWindow(this).setOnItemClickListener(new SelectPicturePopupWindow.OnItemClickListener() {
            @Override
            public void onFirstClick() {
                if (ContextCompat.checkSelfPermission(SelectDialogActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SelectDialogActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
                } else {
                    takePhoto();
                }
            }

            @Override
            public void onSecondClick() {
                choosePhoto();
            }
        });
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // External storage, so that a camera app can also write a file Uri before Android 7.
        outputImage = new File(getExternalCacheDir(), "output_image.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.drabevia.pleasanttrip.fileprovider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 111);
    }

    /**
     * 从相册选择
     */
    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 110);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                Toast.makeText(this, "需要相机权限!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
