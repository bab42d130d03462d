/*
 * Connects MyOrderActivity's fields to the views in its layout and sends clicks from five of them
 * to the single onViewClicked method, which must tell them apart by id. The constructor looks up
 * each view from the root and assigns it to the activity's field. For each clickable view it also
 * keeps its own reference, so that unbind() can detach the listener later. The order of calls
 * matters: construct once on the UI thread after the layout is set, then call unbind once.
 */
package com.drabevia.pleasanttrip.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevia.pleasanttrip.R;

/**
 * Binds the views of MyOrderActivity and sends clicks on back, the today and month tabs and the
 * two order counts to onViewClicked.
 */
public class MyOrderActivity_ViewBinding implements Unbinder {
  /**
   * unbind() sets this to null; a null here means the binding has already been released.
   */
  private MyOrderActivity target;

  /**
   * These five hold the clickable views apart from the activity's fields, because unbind() sets
   * those fields to null before it detaches the listeners.
   */
  private View buttonBackView;

  private View selectTodayView;

  private View selectMonthView;

  private View allOrderNumView;

  private View orderNumView;

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    // With no source view given, the window's decor view is the root used to look up the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the layout lacks the id, naming the field and method in
    // the message.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onViewClicked'");
    // castView and findRequiredViewAsType also check the view's type, so changing a view's type in
    // the layout fails here rather than at first use.
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", ImageView.class);
    buttonBackView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances. After one click,
    // further clicks on any of these views are ignored until the re-enable it posts to the view
    // has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A view without a listener is looked up and cast in one step.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.selectTodayText = Utils.findRequiredViewAsType(source, R.id.select_today_text, "field 'selectTodayText'", TextView.class);
    target.selectTodayLine = Utils.findRequiredViewAsType(source, R.id.select_today_line, "field 'selectTodayLine'", TextView.class);
    // selectToday and selectMonth are the whole tab containers; their text and line children are
    // bound separately as fields without listeners.
    view = Utils.findRequiredView(source, R.id.select_today, "field 'selectToday' and method 'onViewClicked'");
    target.selectToday = Utils.castView(view, R.id.select_today, "field 'selectToday'", RelativeLayout.class);
    selectTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectMonthText = Utils.findRequiredViewAsType(source, R.id.select_month_text, "field 'selectMonthText'", TextView.class);
    target.selectMonthLine = Utils.findRequiredViewAsType(source, R.id.select_month_line, "field 'selectMonthLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_month, "field 'selectMonth' and method 'onViewClicked'");
    target.selectMonth = Utils.castView(view, R.id.select_month, "field 'selectMonth'", RelativeLayout.class);
    selectMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both order counts are TextViews that take clicks, just like the tabs.
    view = Utils.findRequiredView(source, R.id.all_order_num, "field 'allOrderNum' and method 'onViewClicked'");
    target.allOrderNum = Utils.castView(view, R.id.all_order_num, "field 'allOrderNum'", TextView.class);
    allOrderNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_num, "field 'orderNum' and method 'onViewClicked'");
    target.orderNum = Utils.castView(view, R.id.order_num, "field 'orderNum'", TextView.class);
    orderNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nodata = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'nodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local so it can be cleared before the views are reset.
    MyOrderActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the activity's fields set to null, code that runs after unbind() sees null views rather
    // than detached ones.
    target.buttonBack = null;
    target.textTitle = null;
    target.recyclerview = null;
    target.swiperefresh = null;
    target.selectTodayText = null;
    target.selectTodayLine = null;
    target.selectToday = null;
    target.selectMonthText = null;
    target.selectMonthLine = null;
    target.selectMonth = null;
    target.allOrderNum = null;
    target.orderNum = null;
    target.nodata = null;

    // Listeners are detached so the views stop holding a reference to the activity.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
    selectTodayView.setOnClickListener(null);
    selectTodayView = null;
    selectMonthView.setOnClickListener(null);
    selectMonthView = null;
    allOrderNumView.setOnClickListener(null);
    allOrderNumView = null;
    orderNumView.setOnClickListener(null);
    orderNumView = null;
  }
}
