/*
 * Shows a dialog sized to its content, placed at the given gravity and closable by a touch outside
 * it. Nothing happens when the dialog or its window is null; otherwise the size and gravity are
 * applied before show.
 */
package com.drabevia.pleasanttrip.dialog;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

public class StaticDialog {

    public void init_dialog(Dialog mDialog, int gravity) {
        if (mDialog != null) {
            Window mDialogWindow = mDialog.getWindow();
            if (mDialogWindow != null) {
                WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
                mDialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                mDialogWindow.setGravity(gravity);
                mDialog.getWindow().setAttributes(lp);
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.show();
            }
        }
    }
}
