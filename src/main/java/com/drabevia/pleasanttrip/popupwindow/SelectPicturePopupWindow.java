/*
 * Offers camera, album and cancel choices in a full-width popup built from the same layout as the
 * picture-selection dialog. Each choice dismisses the popup first. Camera then calls onFirstClick
 * and album calls onSecondClick, while cancel only dismisses. The listener comes from
 * setOnItemClickListener and must be set before camera or album is tapped.
 */
package com.drabevia.pleasanttrip.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabevia.pleasanttrip.R;

public class SelectPicturePopupWindow extends PopupWindow {
    private Context mcontext;
    private View popupView;
    private TextView select_report_camera, select_report_album, select_report_cannel;

    private SelectPicturePopupWindow.OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {
        void onFirstClick();

        void onSecondClick();
    }


    public SelectPicturePopupWindow(final Activity mcontext) {
        super(mcontext);
        this.mcontext = mcontext;
        popupView = ((LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_picture_dialog, null);
        select_report_camera = (TextView) popupView.findViewById(R.id.select_report_camera);
        select_report_album = (TextView) popupView.findViewById(R.id.select_report_album);
        select_report_cannel = (TextView) popupView.findViewById(R.id.select_report_cannel);

        select_report_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onItemClickListener.onFirstClick();

            }
        });
        select_report_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onItemClickListener.onSecondClick();
            }
        });
        // Cancel has no callback, so the listener is not told when the user closes the popup this
        // way.
        select_report_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        this.setContentView(popupView);
        //高度和宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unlike the order popups, this one is focusable, so it takes input focus while it is
        // shown.
        this.setFocusable(true);

        this.setAnimationStyle(R.style.AnimBottomPopup);

        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // A press or release on the popup's own view that lands above the top of
        // select_picture_popup, in popupView coordinates, dismisses the popup. Touches at or below
        // that top do nothing here, and the handler returns true for every event, so each touch
        // that reaches this view is consumed.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                int height = popupView.findViewById(R.id.select_picture_popup)
                        .getTop();

                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                //当点击其它地方的时候，会关闭当前的popupwindow
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    //选择照片的回调后的选择
    public SelectPicturePopupWindow setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Replaces any earlier listener; returning this lets the call be chained right after
        // construction.
        this.onItemClickListener = onItemClickListener;
        return this;
    }
}
