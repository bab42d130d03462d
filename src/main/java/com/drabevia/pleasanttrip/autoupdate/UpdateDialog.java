/*
 * Shows a two-button dialog in the MyDialogStyle theme and passes every click on either button,
 * unchanged, to the DialogListener given at construction; the listener tells the buttons apart by
 * the view it receives.
 */
package com.drabevia.pleasanttrip.autoupdate;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabevia.pleasanttrip.R;

/**
 * Offers a newer version. Both buttons go to the listener, which closes the dialog and starts the
 * download only for update_sure.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be non-null, because onClick calls it without a check.
     */
    private DialogListener dialogListener;
    TextView update_close, update_sure;

    public UpdateDialog(Activity context, DialogListener dialogListener) {
        super(context, R.style.MyDialogStyle);
        this.dialogListener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        // The two views exist only after setContentView, so both fields stay null until onCreate
        // has run.
        update_close = (TextView) findViewById(R.id.update_close);
        update_sure = (TextView) findViewById(R.id.update_sure);
        update_close.setOnClickListener(this);
        update_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dialogListener.onClick(view);
    }

    public interface DialogListener {
        void onClick(View view);
    }
}
