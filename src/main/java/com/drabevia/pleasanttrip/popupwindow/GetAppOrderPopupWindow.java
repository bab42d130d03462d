/*
 * Presents an app-placed order as a full-width popup. It shows the pickup point, the destination
 * and, for booked orders, the appointment time, plus grab and close buttons. The constructor
 * inflates the layout, wires each button to dismiss the popup and then call the
 * OnItemClickListener, and sets the size, animation and touch dismissal. setData fills the order
 * fields, and setTime rewrites the countdown on the grab button. setOnClickListener must be called
 * before any button is tapped, since both handlers call the listener directly.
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
import com.drabevia.pleasanttrip.bean.OrderBean;
import com.drabevia.pleasanttrip.utils.CommonTools;

public class GetAppOrderPopupWindow extends PopupWindow {
    private Context mcontext;
    private View popupView;
    private TextView apporder_appointment_time, apporder_start_address, apporder_end_address, apporder_get_close, apporder_get_button;

    private GetAppOrderPopupWindow.OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {
        void onOkClick();

        void onCloseClick();
    }


    public GetAppOrderPopupWindow(final Activity mcontext) {
        super(mcontext);
        this.mcontext = mcontext;
        popupView = ((LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.get_apporder_layout, null);

        apporder_appointment_time = (TextView) popupView.findViewById(R.id.apporder_appointment_time);
        apporder_start_address = (TextView) popupView.findViewById(R.id.apporder_start_address);
        apporder_end_address = (TextView) popupView.findViewById(R.id.apporder_end_address);
        apporder_get_close = (TextView) popupView.findViewById(R.id.apporder_get_close);
        apporder_get_button = (TextView) popupView.findViewById(R.id.apporder_get_button);

        // 立即抢单
        apporder_get_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismiss runs before the callback, so the listener sees the popup already closed.
                onItemClickListener.onOkClick();
            }
        });
        // 关闭popuwindow
        apporder_get_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onItemClickListener.onCloseClick();
            }
        });
        this.setContentView(popupView);
        //高度和宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so input focus stays with the window underneath.
        this.setFocusable(false);

        this.setAnimationStyle(R.style.AnimBottomTop);

        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // A press or release above the top of app_order_layout, measured in popupView coordinates,
        // dismisses the popup. If that top is 50 px, y 20 dismisses and y 80 does not. Returning
        // true consumes every touch that reaches this view.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                int height = popupView.findViewById(R.id.app_order_layout)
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

    /**
     * Type 2 shows the appointment line, with maketime formatted by
     * CommonTools.currentDateAndSecond. Any other type hides the line with GONE, so it takes no
     * space. Because each branch sets the visibility, reusing the popup for another order always
     * leaves the line's visibility matching the current order.
     */
    public void setData(OrderBean orderBean) {
        apporder_start_address.setText(orderBean.taxilocation);
        apporder_end_address.setText(orderBean.destination);
        if (orderBean.type == 2) {
            apporder_appointment_time.setVisibility(View.VISIBLE);
            apporder_appointment_time.setText("预约时间:" + CommonTools.currentDateAndSecond(orderBean.maketime));
        } else {
            apporder_appointment_time.setVisibility(View.GONE);
        }
    }

    /**
     * time is placed inside the grab button's brackets. Calling this repeatedly updates the
     * countdown text.
     */
    public void setTime(String time) {
        apporder_get_button.setText("立即抢单（" + time + "）");
    }
    /**
     * 点击响应的回调
     */
    public GetAppOrderPopupWindow setOnClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }
}
