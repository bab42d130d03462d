/*
 * Fills a dialog with one order's car, driver, star level, phone number and rating.
 * setOrderDetailData stores the order, onCreate looks up the views, and onStart writes the order
 * into them each time the dialog is shown, so the order must be set before show. The phone number
 * that is displayed and the one passed to the listener are both picked by the same test on the
 * group_id value read from SPUtil.
 */
package com.drabevia.pleasanttrip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.bean.MyOrderBean;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.view.RatingBar;

/**
 * Read-only order summary dialog. The rating bar ignores taps, and tapping the phone number passes
 * it to the listener.
 */
public class OrderDetailDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private DialogListener dialogListener;
    private ImageView dialog_close;
    private MyOrderBean.MyOrderEntity.OrderBean orderBean;
    private TextView order_detail_carinfo, order_detail_name, order_detail_ratingbar_num, order_detail_assess, order_detail_driver_phone;
    private RatingBar order_detail_ratingbar;

    public OrderDetailDialog(Activity context, DialogListener dialogListener) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.dialogListener = dialogListener;

    }

    /**
     * Stores the reference only; nothing is displayed until onStart, so an order set while the
     * dialog is showing appears only after the next show.
     */
    public void setOrderDetailData(MyOrderBean.MyOrderEntity.OrderBean orderBean) {
        this.orderBean = orderBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_layout);
        dialog_close = (ImageView) findViewById(R.id.dialog_close);

        // The close icon is the only view in this layout whose tap dismisses the dialog; a phone
        // tap leaves it open.
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        order_detail_carinfo = (TextView) findViewById(R.id.order_detail_carinfo);
        order_detail_name = (TextView) findViewById(R.id.order_detail_name);
        order_detail_ratingbar_num = (TextView) findViewById(R.id.order_detail_ratingbar_num);
        order_detail_driver_phone = (TextView) findViewById(R.id.order_detail_driver_phone);
        order_detail_assess = (TextView) findViewById(R.id.order_detail_assess);
        order_detail_ratingbar = (RatingBar) findViewById(R.id.order_detail_ratingbar);
        order_detail_ratingbar.setClickable(false);
        order_detail_driver_phone.setOnClickListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Shows the plate number, three spaces, then the department name, or a fixed fallback
        // label when depName is null; for example plate A123 with a null depName shows A123, the
        // spaces and the fallback label.
        order_detail_carinfo.setText(orderBean.plateNo + "   " + (orderBean.depName!=null?orderBean.depName:"示例约车"));
        order_detail_name.setText(orderBean.driverName);
        // When StringUtils reports the star level empty, 5.0 is shown instead of a blank.
        if (!StringUtils.isEmpty(orderBean.starlevel)) {
            order_detail_ratingbar_num.setText(orderBean.starlevel);
        } else {
            order_detail_ratingbar_num.setText("5.0");
        }

        String group_id = SPUtil.getInstance().getData("group_id");
        // Only the exact stored value "3" picks taxi_tel; an empty group_id or any other value
        // falls through to telephone.
        if (!StringUtils.isEmpty(group_id) && group_id.equals("3")) {
            order_detail_driver_phone.setText(orderBean.taxi_tel);
        } else {
            // 司机的电话
            order_detail_driver_phone.setText(orderBean.telephone);
        }
        // The exact values 1.0 to 5.0 have their words; any other score, such as 0 (not rated),
        // shows its stars without words, so nothing is left from the order shown before.
        if (orderBean.score == 1.0F) {
            order_detail_assess.setText("很不满意");
            order_detail_ratingbar.setStar(orderBean.score);
        } else if (orderBean.score == 2.0F) {
            order_detail_assess.setText("不满意");
            order_detail_ratingbar.setStar(orderBean.score);
        } else if (orderBean.score == 3.0F) {
            order_detail_assess.setText("一般");
            order_detail_ratingbar.setStar(orderBean.score);
        } else if (orderBean.score == 4.0F) {
            order_detail_assess.setText("满意");
            order_detail_ratingbar.setStar(orderBean.score);
        } else if (orderBean.score == 5.0F) {
            order_detail_assess.setText("非常满意");
            order_detail_ratingbar.setStar(orderBean.score);
        } else {
            order_detail_assess.setText("");
            order_detail_ratingbar.setStar(orderBean.score);
        }

    }

    @Override
    public void onClick(View view) {
        //调出打电话界面
        String group_id = SPUtil.getInstance().getData("group_id");
        // The listener receives the number shown, as chosen in onStart.
        if (!StringUtils.isEmpty(group_id) && group_id.equals("3")) {
            dialogListener.onClick(view, orderBean.taxi_tel);
        } else {
            // 司机的电话
            dialogListener.onClick(view, orderBean.telephone);
        }

    }

    /**
     * Receives the tapped view and the number chosen by the group_id test; the dialog stays open
     * after this callback.
     */
    public interface DialogListener {
        void onClick(View view, String phoneNum);
    }
}
