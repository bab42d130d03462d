/*
 * Lists the user's orders page by page, for today or this month, across all orders or booked ones.
 * Every change of filter, pull to refresh, or scroll to the end calls getMyOrderList with pageNum,
 * selectType and appointment. Its callback merges rows into list and sends mhandler message 1 when
 * rows arrived, or 2 when none arrived or the request failed. The handler then updates the count
 * labels, the list and the empty view. Tapping a row calls detail, which opens a follow-up screen
 * or a detail dialog depending on the order's status and the user's group.
 */
package com.drabevia.pleasanttrip.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.adapter.MyOrderListAdapter;
import com.drabevia.pleasanttrip.base.BaseActivity;
import com.drabevia.pleasanttrip.bean.MyOrderBean;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.dialog.OrderDetailDialog;
import com.drabevia.pleasanttrip.dialog.StaticDialog;
import com.drabevia.pleasanttrip.ui.home.CallTaxiActivity;
import com.drabevia.pleasanttrip.ui.home.CallTaxiSuccessActivity;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.view.EndLessOnScrollListener;
import com.drabevia.pleasanttrip.view.WrapContentLinearLayoutManager;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements MyOrderListAdapter.setOnClickListener {

    @BindView(R.id.button_back)
    ImageView buttonBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.select_today_text)
    TextView selectTodayText;
    @BindView(R.id.select_today_line)
    TextView selectTodayLine;
    @BindView(R.id.select_today)
    RelativeLayout selectToday;
    @BindView(R.id.select_month_text)
    TextView selectMonthText;
    @BindView(R.id.select_month_line)
    TextView selectMonthLine;
    @BindView(R.id.select_month)
    RelativeLayout selectMonth;
    @BindView(R.id.all_order_num)
    TextView allOrderNum;
    @BindView(R.id.order_num)
    TextView orderNum;
    @BindView(R.id.no_data)
    LinearLayout nodata;

    /**
     * Zero-based page index: set to 0 for refreshes and filter changes, and incremented by
     * load-more.
     */
    private int pageNum = 0;
    /**
     * True only after a success that returned exactly 20 rows, i.e. a full page. Message 2 clears
     * it, so load-more stops once a short or empty page or a failure arrives.
     */
    private boolean isUpdate = true;
    /**
     * Sent as timetype: 1 today, 2 this month.
     */
    private int selectType = 1; //选择分类
    private LinearLayoutManager linearlayout;
    private MyOrderListAdapter myOrderListAdapter;
    /**
     * Sent as appointment: 1 all orders, 2 booked orders. It also decides which count goes in
     * which label.
     */
    private int appointment = 1;

    /**
     * Rows shown by the adapter, added to page by page and cleared when page 0 returns rows or
     * returns none. listData holds only the latest page.
     */
    private List<MyOrderBean.MyOrderEntity.OrderBean> list = new ArrayList<>();
    private List<MyOrderBean.MyOrderEntity.OrderBean> listData = new ArrayList<>();
    private OrderDetailDialog orderDetailDialog;

    /**
     * Taken from the reply's total; othernum holds order_count. With appointment 1, allOrderNum
     * shows odNum and orderNum shows othernum. With appointment 2 the two are swapped.
     */
    private int odNum = 0;
    private int othernum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        initUI();
        pageNum = 0;
        getMyOrderList();
    }

    private void initUI() {
        textTitle.setText("我的订单");

        swiperefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        linearlayout = new WrapContentLinearLayoutManager(this);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setLayoutManager(linearlayout);
        myOrderListAdapter = new MyOrderListAdapter(this, list,this);
        myOrderListAdapter.addFooterView(R.layout.load_more_layout);
        recyclerview.setAdapter(myOrderListAdapter);
        // Reached when the list scrolls to its end. The footer is shown, and then either the next
        // page is fetched or, if the last page was short, the footer is hidden again.
        recyclerview.addOnScrollListener(new EndLessOnScrollListener(linearlayout) {
            @Override
            public void onLoadMore() {
                myOrderListAdapter.setFooterVisible(View.VISIBLE);
                if (isUpdate) {
                    // The page increment and fetch are posted to the queue rather than run inside
                    // the scroll callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            pageNum++;
                            getMyOrderList();
                        }
                    });
                } else {
                    myOrderListAdapter.setFooterVisible(View.GONE);
                }
            }
        });
        // A refresh always restarts from page 0, so the page-0 reply replaces list instead of
        // adding to it.
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 0;
                        getMyOrderList();
                    }
                });
            }
        });

        orderDetailDialog = new OrderDetailDialog(MyOrderActivity.this, new OrderDetailDialog.DialogListener() {
            @Override
            public void onClick(View view,String phone) {
                Call(phone);
            }
        });
    }

    /**
     * Message 1 means rows were added: it refreshes the labels, shows the list, hands list to the
     * adapter, and stops both the refresh spinner and the footer.
     */
    private Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (appointment == 1){
                    if (selectType == 1){
                        allOrderNum.setText("今日订单("+ odNum +"单)");
                    }else{
                        allOrderNum.setText("本月订单("+ odNum +"单)");
                    }
                    orderNum.setText("预约订单("+ othernum +"单)");
                }else{
                    if (selectType == 1){
                        allOrderNum.setText("今日订单("+ othernum +"单)");
                    }else{
                        allOrderNum.setText("本月订单("+ othernum +"单)");
                    }
                    orderNum.setText("预约订单("+ odNum +"单)");
                }
                recyclerview.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                myOrderListAdapter.changeData(list);
                swiperefresh.setRefreshing(false);
                myOrderListAdapter.setFooterVisible(View.GONE);

            } else if (msg.what == 2) {
                isUpdate = false;
                if (appointment == 1){
                    if (selectType == 1){
                        allOrderNum.setText("今日订单("+ odNum +"单)");
                    }else{
                        allOrderNum.setText("本月订单("+ odNum +"单)");
                    }
                    orderNum.setText("预约订单("+ othernum +"单)");
                }else{
                    if (selectType == 1){
                        allOrderNum.setText("今日订单("+ othernum +"单)");
                    }else{
                        allOrderNum.setText("本月订单("+ othernum +"单)");
                    }
                    orderNum.setText("预约订单("+ odNum +"单)");
                }
                if (list.size() == 0) {
                    recyclerview.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
                swiperefresh.setRefreshing(false);
                myOrderListAdapter.setFooterVisible(View.GONE);
            }
            return false;
        }
    });

    /**
     * Shows the loading dialog, then posts the current page, a page size of 20, selectType and
     * appointment. The reply is handled in the Success branch below.
     */
    private void getMyOrderList() {
        if (!isFinishing() && myDialog != null) {
            myDialog.show();
        }
        RequestParams params = new RequestParams(ConstantApi.MyOrder());
        String data = SPUtil.getInstance().getData("group_id");
        // A stored group_id of "3" sends type 2, and any other or empty value sends type 1. detail
        // makes the same group_id "3" check.
        if (!StringUtils.isEmpty(data) && data.equals("3")){
            params.addBodyParameter("type", "2");
        }else {
            params.addBodyParameter("type", "1");
        }
        params.addBodyParameter("page", pageNum + "");
        params.addBodyParameter("pagesize", "20");
        params.addBodyParameter("timetype", selectType + ""); //1：今日订单（默认） 2：本月订单
        params.addBodyParameter("appointment", appointment + ""); //1：全部订单（默认） 2：约车订单
        xutilsUtils.Post(MyOrderActivity.this, params, MyOrderBean.class, new XutilsUtils.HttpListener<MyOrderBean>() {
            @Override
            public void Success(MyOrderBean myOrderBean) {
                listData = myOrderBean.data.list;
                odNum = myOrderBean.data.total;
                othernum = myOrderBean.data.order_count;
                if (listData != null && listData.size() > 0) {
                    // A full page of 20 means more may follow. For example, 20 rows on page 0
                    // allows page 1, and if page 1 returns 7 rows, isUpdate becomes false and no
                    // page 2 is asked for.
                    if (listData.size() == 20) {
                        isUpdate = true;
                    } else {
                        isUpdate = false;
                    }

                    // Only a page-0 reply replaces the existing rows; later pages are appended
                    // after them.
                    if (pageNum == 0 && list != null) {
                        list.clear();
                    }
                    list.addAll(listData);
                    mhandler.sendEmptyMessage(1);
                } else {
                    // Both branches send message 2. On page 0 the list is cleared first, so the
                    // empty view appears.
                    if (pageNum == 0 && list != null) {
                        list.clear();
                        mhandler.sendEmptyMessage(2);
                    } else {
                        mhandler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void Failed(String errorStr) {
                mhandler.sendEmptyMessage(2);
            }

            @Override
            public void Finish() {
                if (!isFinishing() && myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void detail(int position) {
        String data = SPUtil.getInstance().getData("group_id");
        if (!StringUtils.isEmpty(data) && data.equals("3")){
            if (list.get(position).order_status == 3){
                // finish() does not end this method, so the order serial is still stored on the
                // next line.
                finish();
               SPUtil.getInstance().putData("orderserial",list.get(position).order_serial);
            } else if (list.get(position).order_status < 4){
                return;
            }else {
                StaticDialog staticDialog = new StaticDialog();
                orderDetailDialog.setOrderDetailData(list.get(position));
                staticDialog.init_dialog(orderDetailDialog, Gravity.CENTER);
            }
            return;
        }
        // Statuses 1, 6 and 9 open CallTaxiActivity and status 3 opens CallTaxiSuccessActivity,
        // each given the order serial. Statuses 6 and 9 are checked before the "4 and above"
        // branch, so they never reach the dialog.
        if (list.get(position).order_status == 1 || list.get(position).order_status == 6 || list.get(position).order_status == 9){
            Intent intent = new Intent(this,CallTaxiActivity.class);
            intent.putExtra("orderserial",list.get(position).order_serial);
            startActivity(intent);
        }else if (list.get(position).order_status == 3){
            Intent intent = new Intent(this,CallTaxiSuccessActivity.class);
            intent.putExtra("orderserial",list.get(position).order_serial);
            startActivity(intent);
        } else if (list.get(position).order_status < 4){
            return;
        }else {
            StaticDialog staticDialog = new StaticDialog();
            orderDetailDialog.setOrderDetailData(list.get(position));
            staticDialog.init_dialog(orderDetailDialog, Gravity.CENTER);
        }
    }

    /**
     * The period and order-type tabs only set their field before restyling. Each helper then
     * reloads from page 0 with the new filter.
     */
    @OnClick({R.id.button_back, R.id.select_today, R.id.select_month,R.id.all_order_num,R.id.order_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.select_today: // 今日订单
                selectType = 1;
                ChangeSelectStatus(selectTodayText, selectTodayLine);
                break;
            case R.id.select_month: //本月订单
                selectType = 2;
                ChangeSelectStatus(selectMonthText, selectMonthLine);
                break;
            case R.id.all_order_num: //全部订单
                appointment = 1;
                ChangeSelectOrder(allOrderNum);
                break;
            case R.id.order_num: //约车订单
                appointment = 2;
                ChangeSelectOrder(orderNum);
                break;
        }
    }

    /**
     * Greys out both period tabs and hides both underlines, then highlights the chosen pair. The
     * reload starts at page 0, so its reply replaces the list.
     */
    private void ChangeSelectStatus(TextView selectText, TextView selectLine) {
        selectTodayText.setTextColor(getResources().getColor(R.color.color_b1b1b1));
        selectMonthText.setTextColor(getResources().getColor(R.color.color_b1b1b1));
        selectTodayLine.setVisibility(View.INVISIBLE);
        selectMonthLine.setVisibility(View.INVISIBLE);
        selectText.setTextColor(getResources().getColor(R.color.color_222222));
        selectLine.setVisibility(View.VISIBLE);
        pageNum = 0;
        getMyOrderList();
    }
    /**
     * Greys both order-type labels, highlights the chosen one, and reloads from page 0 with the
     * appointment value just set.
     */
    private void ChangeSelectOrder(TextView selectOrder) {
        allOrderNum.setTextColor(getResources().getColor(R.color.color_b1b1b1));
        orderNum.setTextColor(getResources().getColor(R.color.color_b1b1b1));
        selectOrder.setTextColor(getResources().getColor(R.color.color_222222));
        pageNum = 0;
        getMyOrderList();
    }
}
