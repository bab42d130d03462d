/*
 * Asks the user to confirm with a two-button dialog. Both buttons dismiss it. Only the confirm
 * button then notifies the DialogListener, so cancel produces no callback.
 */
package com.drabevia.pleasanttrip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabevia.pleasanttrip.R;

public class UnFinishedOrderDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private DialogListener dialogListener;
    /**
     * Looked up in onCreate, so these are null until the dialog is first created.
     */
    TextView unfinish_cannel,unfinish_sure;

    public UnFinishedOrderDialog(Activity context, DialogListener dialogListener) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.dialogListener = dialogListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unfinished_order_dialog);
        unfinish_cannel= (TextView) findViewById(R.id.unfinish_cannel);
        unfinish_sure= (TextView) findViewById(R.id.unfinish_sure);
        unfinish_sure.setOnClickListener(this);
        unfinish_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        // Dismissal happens before the callback, so the listener always runs with this dialog
        // already dismissed.
        dismiss();
       dialogListener.onClick(view);
    }

    public interface DialogListener {
        void onClick(View view);
    }
}
