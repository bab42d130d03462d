/*
 * Binds OnTrainActivity's back button, search field and list. Each one is found by id under the
 * given root, cast to the field's type and stored in the activity's field, and a tap on the back
 * button calls onViewClicked. unbind clears the fields and the listener, and a second call throws.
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

public class OnTrainActivity_ViewBinding implements Unbinder {
  private OnTrainActivity target;

  private View onBackView;

  @UiThread
  public OnTrainActivity_ViewBinding(OnTrainActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnTrainActivity_ViewBinding(final OnTrainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.on_back, "field 'onBack' and method 'onViewClicked'");
    target.onBack = Utils.castView(view, R.id.on_back, "field 'onBack'", ImageView.class);
    onBackView = view;
    // Repeat taps that come before the debouncing listener re-enables are dropped, so a double tap
    // closes the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.searchOnPoi = Utils.findRequiredViewAsType(source, R.id.search_on_poi, "field 'searchOnPoi'", EditText.class);
    target.onRecyclerview = Utils.findRequiredViewAsType(source, R.id.on_recyclerview, "field 'onRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnTrainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onBack = null;
    target.searchOnPoi = null;
    target.onRecyclerview = null;

    // The listener holds the activity, so removing it stops the view from referencing the
    // activity.
    onBackView.setOnClickListener(null);
    onBackView = null;
  }
}
