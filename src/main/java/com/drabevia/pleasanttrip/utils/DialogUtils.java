package com.drabevia.pleasanttrip.utils;

import android.app.Dialog;
import android.content.Context;

import com.drabevia.pleasanttrip.R;

/**
 * The loading dialog the screens show while a request runs.
 */
public class DialogUtils {

    public static Dialog CreateDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
