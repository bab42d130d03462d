/*
 * Shows today's orders with pull-to-refresh and page-by-page loading, along with the order count,
 * score and hours online, and lets the driver go online or offline. Callbacks from getMyOrderList,
 * OrderReceiv and DriverExit only store results in fields (list, total, score, errorStr, isUpdate)
 * and post a numbered message. mhandler's callback then updates the views, so those shared fields
 * are the hand-off between the two. Online time comes from the system usage-stats service and
 * needs usage access, which is checked in onCreate and checked again when the settings screen
 * returns with request code 901. The online state is kept in SPUtil under "isonline" and decides
 * whether the start button or the order layout is visible.
 */
package com.drabevia.pleasanttrip.ui.home;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.adapter.MyOrderListAdapter;
import com.drabevia.pleasanttrip.base.BaseActivity;
import com.drabevia.pleasanttrip.base.BaseBean;
import com.drabevia.pleasanttrip.bean.MyOrderBean;
import com.drabevia.pleasanttrip.constant.ConstantApi;
import com.drabevia.pleasanttrip.dialog.OrderDetailDialog;
import com.drabevia.pleasanttrip.dialog.StaticDialog;
import com.drabevia.pleasanttrip.ui.MainActivity;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.view.EndLessOnScrollListener;
import com.drabevia.pleasanttrip.view.WrapContentLinearLayoutManager;
import com.drabevia.pleasanttrip.xutils.XutilsUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Implements the adapter's click callback, so a tapped row arrives in detail(position).
 */
public class TodayOrderActivity extends BaseActivity implements MyOrderListAdapter.setOnClickListener{

    @BindView(R.id.today_order_close)
    ImageView todayOrderClose;
    @BindView(R.id.today_order_num)
    TextView todayOrderNum;
    @BindView(R.id.today_online_time)
    TextView todayOnlineTime;
    @BindView(R.id.driver_scroe_num)
    TextView driverScroeNum;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.today_order_stop)
    TextView todayOrderStop;
    @BindView(R.id.today_order_ing)
    TextView todayOrderIng;
    @BindView(R.id.today_order_layout)
    LinearLayout todayOrderLayout;
    @BindView(R.id.start_getorder_button)
    TextView startGetorderButton;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    /**
     * Zero-based page index sent as "page". Pull-to-refresh resets it to 0 and each load-more
     * raises it by one.
     */
    private int pageNum = 0;
    /**
     * Stays true while the last page came back full (20 rows); onLoadMore asks for another page
     * only while it holds.
     */
    private boolean isUpdate = true;
    /**
     * Rows collected across pages; the adapter was built on this same list instance and is given
     * it again by message 1.
     */
    private List<MyOrderBean.MyOrderEntity.OrderBean> list = new ArrayList<>();
    /**
     * Rows from the latest response only, before they are appended to list.
     */
    private List<MyOrderBean.MyOrderEntity.OrderBean> listData = new ArrayList<>();
    private LinearLayoutManager linearlayout;
    private MyOrderListAdapter myOrderListAdapter;
    private OrderDetailDialog orderDetailDialog;
    private int total = 0;
    /**
     * errorStr carries failure text to message 3; score holds the last score from the server.
     */
    private String errorStr, score = "100";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_order);
        ButterKnife.bind(this);
        // Stores this activity in the static instance field.
        instance = this;

        initUI();

        // The first page is requested before the permission check, so the list loads even if the
        // user is sent to the settings screen.
        getMyOrderList();

        // Message 6 reads usage stats, which needs usage access; when access is missing, the
        // reading happens in onActivityResult once access is granted.
        if (checkUsagePermission()) {
            mhandler.sendEmptyMessage(6);
        }
    }

    /**
     * Returns true when usage access is allowed or the device is below KitKat. Otherwise it shows
     * a hint toast, opens the usage-access settings screen with request code 901 and returns
     * false.
     */
    private boolean checkUsagePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), getPackageName());
            boolean granted = mode == AppOpsManager.MODE_ALLOWED;
            if (!granted) {
                Toast.makeText(TodayOrderActivity.this, "找到悦途出行点进去，选择允许!", Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 901);
                return false;
            }
        }
        return true;
    }

    /**
     * Walks today's daily usage entries from getTimesmorning() to now and keeps the foreground
     * time of the last non-system entry whose label equals the fixed app name. Returns 0 if no
     * entry matches.
     */
    private long getUsageStats() {
        long totalTime = 0;
        UsageStatsManager usageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(USAGE_STATS_SERVICE);
        List<UsageStats> statslist = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, getTimesmorning(), System.currentTimeMillis());
        /*加一个检查系统应用的方法*/
        for (int i = 0; i < statslist.size(); i++) {
            // A package that can't be resolved throws; the catch skips that entry and the loop
            // goes on.
            try {
                PackageManager packageManager = getApplicationContext().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(statslist.get(i).getPackageName(), PackageManager.GET_META_DATA);
                //判断是否是系统应用
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    CharSequence appName = packageManager.getApplicationLabel(applicationInfo);
                    if (appName.equals("悦途出行")) {
                        totalTime = statslist.get(i).getTotalTimeInForeground();
                        Log.i(">>>>>>>>>>>>", "getUsageStats: " + totalTime);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return totalTime;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen's resultCode isn't used; the permission is read again, and if it is
        // still denied the online time shows 0.00.
        if (requestCode == 901) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), getPackageName());
            boolean granted = mode == AppOpsManager.MODE_ALLOWED;
            if (granted) {
                mhandler.sendEmptyMessage(6);
            } else {
                todayOnlineTime.setText("0.00");
            }
        }
    }

    /**
     * Wires the list, its load-more footer, pull-to-refresh and the detail dialog, then sets the
     * online or offline layout from the saved flag. It uses bound views, so it must run after
     * ButterKnife.bind.
     */
    private void initUI() {
        // 设置刷新动画
        swiperefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        // 创建线性布局
        linearlayout = new WrapContentLinearLayoutManager(this);
        // 设置动画效果
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        // 给RecyclerView设置布局管理器
        recyclerview.setLayoutManager(linearlayout);
        // 给RecyclerView设置适配器
        myOrderListAdapter = new MyOrderListAdapter(this, list, this);
        // The footer is shown while another page loads and is hidden again by messages 1 and 2.
        myOrderListAdapter.addFooterView(R.layout.load_more_layout);
        recyclerview.setAdapter(myOrderListAdapter);
        // 加载更多
        recyclerview.addOnScrollListener(new EndLessOnScrollListener(linearlayout) {
            @Override
            public void onLoadMore() {
                myOrderListAdapter.setFooterVisible(View.VISIBLE);
                // When the last page was short, no request is made and the footer is hidden at
                // once.
                if (isUpdate) {
                    // Posting defers the page increment and the request to a later main-loop turn,
                    // outside the scroll callback.
                    new Handler().post(new Runnable() {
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
        // 设置下拉刷新的监听
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().post(new Runnable() {
                    public void run() {
                        // Refresh restarts at page 0; the success handler then clears list before
                        // adding the new rows.
                        pageNum = 0;
                        getMyOrderList();

                    }
                });
            }
        });
        // The dialog's click passes its string on to Call.
        orderDetailDialog = new OrderDetailDialog(this, new OrderDetailDialog.DialogListener() {
            @Override
            public void onClick(View view, String string) {
                Call(string);
            }
        });
        // Only the exact saved value "1" counts as online; an empty or any other value shows the
        // start button.
        if (!StringUtils.isEmpty(SPUtil.getInstance().getData("isonline")) && SPUtil.getInstance().getData("isonline").equals("1")) {
            mhandler.sendEmptyMessage(4);
        } else {
            mhandler.sendEmptyMessage(5);
        }
    }


    /**
     * Created during construction on the main thread, so its callback runs on the main looper;
     * this is where network results reach the views. Codes: 1 page loaded, 2 no more rows or load
     * failed, 3 error toast, 4 online, 5 offline, 6 refresh online hours.
     */
    private Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 hands list to the adapter and stops both the refresh spinner and the
            // footer.
            if (msg.what == 1) {
                todayOrderNum.setText("" + total);
                // An empty score from the server shows a fixed fallback text.
                if (!StringUtils.isEmpty(score)) {
                    driverScroeNum.setText(score);
                } else {
                    driverScroeNum.setText("5");
                }
                recyclerview.setVisibility(View.VISIBLE);
                myOrderListAdapter.changeData(list);
                swiperefresh.setRefreshing(false);
                myOrderListAdapter.setFooterVisible(View.GONE);
            } else if (msg.what == 2) {
                // Message 2 stops further load-more. The list is hidden only when nothing is
                // loaded, so a failed later page keeps the rows already shown.
                isUpdate = false;
                todayOrderNum.setText("" + total);
                if (!StringUtils.isEmpty(score)) {
                    driverScroeNum.setText(score);
                } else {
                    driverScroeNum.setText("5");
                }
                if (list.size() == 0) {
                    recyclerview.setVisibility(View.GONE);
                }
                swiperefresh.setRefreshing(false);
                myOrderListAdapter.setFooterVisible(View.GONE);
            } else if (msg.what == 3) {
                Toast.makeText(TodayOrderActivity.this, errorStr, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 4) {
                startGetorderButton.setVisibility(View.GONE);
                todayOrderLayout.setVisibility(View.VISIBLE);
                // Saving "1" makes initUI restore the online layout next time.
                SPUtil.getInstance().putData("isonline", "1");
            } else if (msg.what == 5) {
                startGetorderButton.setVisibility(View.VISIBLE);
                todayOrderLayout.setVisibility(View.GONE);
                SPUtil.getInstance().putData("isonline", "0");
            } else if (msg.what == 6) {
                // 前台使用时长（毫秒）换算为小时
                double onlineTime = getUsageStats();
                // Example: 5,400,000 ms / 3,600,000 = 1.50 hours, shown with two decimals.
                todayOnlineTime.setText(String.format("%.2f", onlineTime / (60 * 60 * 1000)));
            }
            // Returning false lets the Handler fall through to its own handleMessage, which adds
            // nothing here.
            return false;
        }
    });

    /**
     * Start goes online, close leaves this screen, and stop goes offline.
     */
    @OnClick({R.id.start_getorder_button, R.id.today_order_close, R.id.today_order_stop, R.id.today_order_ing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_getorder_button:
                OrderReceiv();
                break;
            case R.id.today_order_close:
                gotoMainView();
                break;
            case R.id.today_order_stop:
                DriverExit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        gotoMainView();
    }

    /**
     * When "isfirst" is "1", opens MainActivity with type 2 and sets the flag to "0" so this
     * happens once; the activity finishes either way.
     */
    private void gotoMainView() {
        if (!StringUtils.isEmpty(SPUtil.getInstance().getData("isfirst")) && SPUtil.getInstance().getData("isfirst").equals("1")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            SPUtil.getInstance().putData("isfirst", "0");
        }
        finish();
    }

    public static TodayOrderActivity instance = null;

    /**
     * 开始接单
     */
    public void OrderReceiv() {
        // The inherited progress dialog is only shown while the activity is not finishing.
        if (!isFinishing() && myDialog != null) {
            myDialog.show();
        }
        RequestParams params = new RequestParams(ConstantApi.OrderReceiv());
        // On success StartWork runs, message 4 switches to the online layout and the screen closes
        // through gotoMainView. On failure the text is stored in errorStr for message 3.
        new XutilsUtils<BaseBean>().Post(this, params, BaseBean.class, new XutilsUtils.HttpListener<BaseBean>() {
            @Override
            public void Success(BaseBean baseBean) {
                StartWork();
                mhandler.sendEmptyMessage(4);
                gotoMainView();
            }

            @Override
            public void Failed(String result) {
                errorStr = result;
                mhandler.sendEmptyMessage(3);
            }

            @Override
            public void Finish() {
                if (!isFinishing() && myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * Requests page pageNum, 20 rows per page, from today's order API and updates total, score and
     * list.
     */
    private void getMyOrderList() {
        if (!isFinishing() && myDialog != null) {
            myDialog.show();
        }
        RequestParams params = new RequestParams(ConstantApi.TodayOrder());
        params.addBodyParameter("page", pageNum + "");
        params.addBodyParameter("pagesize", "20");
        xutilsUtils.Post(this, params, MyOrderBean.class, new XutilsUtils.HttpListener<MyOrderBean>() {
            @Override
            public void Success(MyOrderBean myOrderBean) {
                // Example: a full page of 20 rows keeps isUpdate true, so scrolling asks for page
                // pageNum+1; 13 rows sets it false and ends paging.
                listData = myOrderBean.data.list;
                total = myOrderBean.data.total;
                score = myOrderBean.data.score;
                if (listData != null && listData.size() > 0) {
                    if (listData.size() == 20) {
                        isUpdate = true;
                    } else {
                        isUpdate = false;
                    }
                    // Only a page-0 response clears list, so a refresh replaces the rows while
                    // later pages append.
                    if (pageNum == 0 && list != null) {
                        list.clear();
                    }
                    list.addAll(listData);
                    mhandler.sendEmptyMessage(1);
                } else {
                    // An empty page 0 clears old rows, so message 2 finds list empty and hides it.
                    if (pageNum == 0 && list != null) {
                        list.clear();
                        mhandler.sendEmptyMessage(2);
                    } else {
                        mhandler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void Failed(String result) {
                // A failure goes through message 2, so paging stops and the spinner and footer are
                // hidden without a toast.
                mhandler.sendEmptyMessage(2);
            }

            @Override
            public void Finish() {
                // Runs after success or failure, so the progress dialog is always dismissed.
                if (!isFinishing() && myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * 收车
     */
    private void DriverExit() {
        if (!isFinishing() && myDialog != null) {
            myDialog.show();
        }
        RequestParams params = new RequestParams(ConstantApi.DriverExit());
        xutilsUtils.Post(this, params, BaseBean.class, new XutilsUtils.HttpListener<BaseBean>() {
            @Override
            public void Success(BaseBean baseBean) {
                StopWork();
                mhandler.sendEmptyMessage(5);
            }

            @Override
            public void Failed(String result) {
                errorStr = result;
                mhandler.sendEmptyMessage(3);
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
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the detail dialog so it doesn't outlive the activity.
        if (orderDetailDialog != null) {
            orderDetailDialog.dismiss();
        }
    }

    @Override
    public void detail(int position) {
        if (list.get(position).order_status == 3) {
            if (!StringUtils.isEmpty(SPUtil.getInstance().getData("isfirst")) && SPUtil.getInstance().getData("isfirst").equals("1")) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                SPUtil.getInstance().putData("orderserial", list.get(position).order_serial);
                SPUtil.getInstance().putData("isfirst", "0");
                finish();
            } else {
                // finish only marks the activity to close, so the put after it still runs in this
                // call.
                finish();
                SPUtil.getInstance().putData("orderserial", list.get(position).order_serial);
            }
        } else if (list.get(position).order_status >= 4) {
            StaticDialog dialog = new StaticDialog();
            orderDetailDialog.setOrderDetailData(list.get(position));
            dialog.init_dialog(orderDetailDialog, Gravity.CENTER);
        }
    }
}
