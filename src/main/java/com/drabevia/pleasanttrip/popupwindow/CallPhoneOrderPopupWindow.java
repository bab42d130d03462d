/*
 * Presents an incoming phone order as a full-width popup with a grab button and a close button.
 * The constructor inflates the layout, wires both buttons to dismiss the popup and then notify the
 * OnItemClickListener, and sets the size, animation and touch handling. setData fills the message,
 * and setTime rewrites the countdown on the grab button. A listener must be set with
 * setOnClickListener before either button is tapped, since both handlers call it directly.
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
import com.drabevia.pleasanttrip.bean.PhoneOrderBean;
import com.drabevia.pleasanttrip.utils.CommonTools;

public class CallPhoneOrderPopupWindow extends PopupWindow {
    private Context mcontext;
    private View popupView;
    private TextView phoneorder_content, phoneorder_get_close, phoneorder_get_button;

    private CallPhoneOrderPopupWindow.OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {
        void onOkClick();

        void onCloseClick();
    }


    public CallPhoneOrderPopupWindow(final Activity mcontext) {
        super(mcontext);
        this.mcontext = mcontext;
        // Inflated with no parent, so the root layout parameters from the XML are not applied; the
        // width and height set below decide the popup's size.
        popupView = ((LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.get_call_phone_order_layout, null);

        phoneorder_content = (TextView) popupView.findViewById(R.id.phoneorder_content);
        phoneorder_get_close = (TextView) popupView.findViewById(R.id.phoneorder_get_close);
        phoneorder_get_button = (TextView) popupView.findViewById(R.id.phoneorder_get_button);

        // 立即抢单
        phoneorder_get_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onItemClickListener.onOkClick();
            }
        });
        // 关闭popuwindow
        phoneorder_get_close.setOnClickListener(new View.OnClickListener() {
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
        // Not focusable, so keys and input focus stay with the window underneath while the popup
        // is shown.
        this.setFocusable(false);

        this.setAnimationStyle(R.style.AnimBottomTop);

        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // A press or release on the popup's own view that lands above the top of
        // phone_order_layout, measured in popupView coordinates, dismisses the popup. For example,
        // if that top is at 40 px, a press at y 10 dismisses and one at y 60 does not. Returning
        // true consumes every touch that reaches this view.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                int height = popupView.findViewById(R.id.phone_order_layout)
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
     * Builds one sentence from the order's phone number and its time, formatted by
     * CommonTools.currentDateAndTime, and replaces any earlier text.
     */
    public void setData(PhoneOrderBean orderBean) {
         String content="该"+ orderBean.telphone+"乘客在" + CommonTools.currentDateAndTime(orderBean.time)+"电话叫车";
        phoneorder_content.setText(content);
    }


    /**
     * time is placed inside the grab button's brackets. Calling this repeatedly, for example once
     * a second, updates the countdown text.
     */
    public void setTime(String time) {
        phoneorder_get_button.setText("立即抢单（" + time + "）");
    }
    /**
     * 点击响应的回调
     */
    public CallPhoneOrderPopupWindow setOnClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }
}
