/*
 * Binds DowntrainActivity's three views. Each one is found by id under the given root, cast to the
 * field's type and stored in the activity's field, and a tap on the back button calls
 * onViewClicked. unbind clears those fields and the click listener, and it may run only once per
 * binding.
 */
package com.drabevia.pleasanttrip.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevia.pleasanttrip.R;

public class DowntrainActivity_ViewBinding implements Unbinder {
  private DowntrainActivity target;

  private View downBackView;

  @UiThread
  public DowntrainActivity_ViewBinding(DowntrainActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DowntrainActivity_ViewBinding(final DowntrainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.down_back, "field 'downBack' and method 'onViewClicked'");
    target.downBack = Utils.castView(view, R.id.down_back, "field 'downBack'", ImageView.class);
    downBackView = view;
    // The debouncing listener drops repeat taps that come before it re-enables, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.searchDownPoi = Utils.findRequiredViewAsType(source, R.id.search_down_poi, "field 'searchDownPoi'", EditText.class);
    target.downRecyclerview = Utils.findRequiredViewAsType(source, R.id.down_recyclerview, "field 'downRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DowntrainActivity target = this.target;
    // A second unbind throws here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downBack = null;
    target.searchDownPoi = null;
    target.downRecyclerview = null;

    // The listener holds the activity, so removing it stops the view from referencing the
    // activity.
    downBackView.setOnClickListener(null);
    downBackView = null;
  }
}
