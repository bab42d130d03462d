/*
 * Binds TodayOrderActivity's views and click handlers from its layout, matching the activity's
 * @BindView and @OnClick fields and method. The constructor looks up each id in the given root
 * view and assigns the activity's fields. It also attaches a debouncing click listener to the four
 * clickable views, each of which forwards to onViewClicked. unbind reverses this once: it nulls
 * the fields and removes the listeners, and a second call throws.
 */
package com.drabevia.pleasanttrip.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevia.pleasanttrip.R;

/**
 * The four View fields keep the clickable views so unbind can remove their listeners later.
 */
public class TodayOrderActivity_ViewBinding implements Unbinder {
    private TodayOrderActivity target;

    private View todayOrderCloseView;
    private View todayOrderStopView;
    private View todayOrderIngView;
    private View startGetorderView;

    @UiThread
    public TodayOrderActivity_ViewBinding(TodayOrderActivity target) {
        // Uses the window's decor view as the search root, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TodayOrderActivity_ViewBinding(final TodayOrderActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.today_order_close, "field 'todayOrderClose' and method 'onViewClicked'");
        target.todayOrderClose = Utils.castView(view, R.id.today_order_close, "field 'todayOrderClose'", ImageView.class);
        todayOrderCloseView = view;
        // ButterKnife's debouncing listener ignores a second click that arrives right after one it
        // has just handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType both finds and casts, and fails with the description if the view
        // has another type.
        target.todayOrderNum = Utils.findRequiredViewAsType(source, R.id.today_order_num, "field 'todayOrderNum'", TextView.class);
        target.todayOnlineTime = Utils.findRequiredViewAsType(source, R.id.today_online_time, "field 'todayOnlineTime'", TextView.class);
        target.driverScroeNum = Utils.findRequiredViewAsType(source, R.id.driver_scroe_num, "field 'driverScroeNum'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.today_order_stop, "field 'todayOrderStop' and method 'onViewClicked'");
        target.todayOrderStop = Utils.castView(view, R.id.today_order_stop, "field 'todayOrderStop'", TextView.class);
        todayOrderStopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.today_order_ing, "field 'todayOrderIng' and method 'onViewClicked'");
        // Casting after the lookup keeps the plain View for the listener and the typed view for
        // the field.
        target.todayOrderIng = Utils.castView(view, R.id.today_order_ing, "field 'todayOrderIng'", TextView.class);
        todayOrderIngView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.todayOrderLayout = Utils.findRequiredViewAsType(source, R.id.today_order_layout, "field 'todayOrderLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.start_getorder_button, "field 'startGetorderButton' and method 'onViewClicked'");
        target.startGetorderButton = Utils.castView(view, R.id.start_getorder_button, "field 'startGetorderButton'", TextView.class);
        startGetorderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Every lookup runs in the constructor, so a missing view fails at bind time rather than
        // on first use.
        target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TodayOrderActivity target = this.target;
        // target is set to null just below, so any later unbind call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the view tree.
        target.todayOrderClose = null;
        target.todayOrderNum = null;
        target.todayOnlineTime = null;
        target.driverScroeNum = null;
        target.recyclerview = null;
        target.todayOrderStop = null;
        target.todayOrderIng = null;
        target.todayOrderLayout = null;
        target.startGetorderButton = null;
        target.swiperefresh = null;

        // The anonymous listeners capture target, so they are removed to stop the views from
        // holding the activity.
        todayOrderCloseView.setOnClickListener(null);
        todayOrderCloseView = null;
        todayOrderStopView.setOnClickListener(null);
        todayOrderStopView = null;
        todayOrderIngView.setOnClickListener(null);
        todayOrderIngView = null;
        startGetorderView.setOnClickListener(null);
        startGetorderView = null;
    }
}
