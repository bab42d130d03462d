/*
 * Shows a two-button confirmation dialog with a title and body supplied by the caller. setContent
 * stores the texts, onCreate inflates the layout and wires the buttons, and onStart copies the
 * stored texts into the views each time the dialog is shown, so setContent must run before show.
 * The cancel button only dismisses. The confirm button passes the tap to the DialogListener and
 * does not dismiss, so the listener decides what happens next.
 */
package com.drabevia.pleasanttrip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabevia.pleasanttrip.R;

public class CannelOrderDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private DialogListener dialogListener;
    TextView cannel_button,sure_button,cannel_title,cannel_content;
    private String content;
    private String title;

    public CannelOrderDialog(Activity context, DialogListener dialogListener) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.dialogListener = dialogListener;

    }

    /**
     * Only stores the texts; they reach the views in onStart, so calling this while the dialog is
     * already showing changes nothing until it is shown again.
     */
    public void setContent(String title,String content) {
        this.content = content;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cannel_order_dialog);
        cannel_button= (TextView) findViewById(R.id.cannel_button);
        sure_button= (TextView) findViewById(R.id.sure_button);
        cannel_title= (TextView) findViewById(R.id.cannel_title);
        cannel_content= (TextView) findViewById(R.id.cannel_content);
        sure_button.setOnClickListener(this);
        cannel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();
        cannel_content.setText(content);
        cannel_title.setText(title);
    }

    @Override
    public void onClick(View view) {
               dialogListener.onClick(view);
    }

    public interface DialogListener {
        void onClick(View view);
    }
}
