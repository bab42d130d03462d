/*
 * Offers camera, album and cancel choices in a themed dialog. All three views share one click
 * handler that forwards the tapped view to the DialogListener. The listener must tell the choices
 * apart by view id and must dismiss the dialog itself, since no button here calls dismiss.
 */
package com.drabevia.pleasanttrip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.drabevia.pleasanttrip.R;

public class SelectPictureDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private DialogListener dialogListener;

    public SelectPictureDialog(Activity context, DialogListener dialogListener) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.dialogListener = dialogListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_picture_dialog);
        findViewById(R.id.select_report_camera).setOnClickListener(this);
        findViewById(R.id.select_report_album).setOnClickListener(this);
        findViewById(R.id.select_report_cannel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
               dialogListener.onClick(view);
    }

    public interface DialogListener {
        void onClick(View view);
    }
}
