/*
 * Connects MainActivity's twelve view fields to views found under a root view, failing fast when a
 * required view is missing or has the wrong type. The eight clickable views get listeners that all
 * forward to MainActivity.onViewClicked, which tells them apart by id. unbind reverses every step
 * and can run only once.
 */
package com.drabevia.pleasanttrip.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevia.pleasanttrip.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private MainActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners after the activity's fields
   * are cleared.
   */
  private View navigationButtonView;
  private View userPhotoView;
  private View mineOrderButtonView;
  private View mineChangepwdButtonView;
  private View mineServiceButtonView;
  private View mineUpdateButtonView;
  private View mineAboutButtonView;
  private View exitLoginView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as root, so the search covers the whole activity layout; the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.navigation_button, "field 'navigationButton' and method 'onViewClicked'");
    // castView throws when the found view is not an ImageView, so a layout type change fails at
    // bind time.
    target.navigationButton = Utils.castView(view, R.id.navigation_button, "field 'navigationButton'", ImageView.class);
    navigationButtonView = view;
    // The debouncing listener filters rapid repeat clicks before doClick forwards the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and type-checked in one call and are not kept
    // locally.
    target.homeTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'homeTitle'", TextView.class);
    target.homeFramelayout = Utils.findRequiredViewAsType(source, R.id.home_framelayout, "field 'homeFramelayout'", FrameLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.user_photo, "field 'userPhoto' and method 'onViewClicked'");
    target.userPhoto = Utils.castView(view, R.id.user_photo, "field 'userPhoto'", ImageView.class);
    userPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userPhoneNum = Utils.findRequiredViewAsType(source, R.id.user_phone_num, "field 'userPhoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_order_button, "field 'mineOrderButton' and method 'onViewClicked'");
    target.mineOrderButton = Utils.castView(view, R.id.mine_order_button, "field 'mineOrderButton'", TextView.class);
    mineOrderButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_changepwd_button, "field 'mineChangepwdButton' and method 'onViewClicked'");
    target.mineChangepwdButton = Utils.castView(view, R.id.mine_changepwd_button, "field 'mineChangepwdButton'", TextView.class);
    mineChangepwdButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_service_button, "field 'mineServiceButton' and method 'onViewClicked'");
    target.mineServiceButton = Utils.castView(view, R.id.mine_service_button, "field 'mineServiceButton'", TextView.class);
    mineServiceButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_update_button, "field 'mineUpdateButton' and method 'onViewClicked'");
    target.mineUpdateButton = Utils.castView(view, R.id.mine_update_button, "field 'mineUpdateButton'", TextView.class);
    mineUpdateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_about_button, "field 'mineAboutButton' and method 'onViewClicked'");
    target.mineAboutButton = Utils.castView(view, R.id.mine_about_button, "field 'mineAboutButton'", TextView.class);
    mineAboutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_login, "field 'exitLogin' and method 'onViewClicked'");
    target.exitLogin = Utils.castView(view, R.id.exit_login, "field 'exitLogin'", TextView.class);
    exitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity holding views after unbinding.
    target.navigationButton = null;
    target.homeTitle = null;
    target.homeFramelayout = null;
    target.drawerLayout = null;
    target.userPhoto = null;
    target.userPhoneNum = null;
    target.mineOrderButton = null;
    target.mineChangepwdButton = null;
    target.mineServiceButton = null;
    target.mineUpdateButton = null;
    target.mineAboutButton = null;
    target.exitLogin = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so views
    // outliving the binding do not keep it alive.
    navigationButtonView.setOnClickListener(null);
    navigationButtonView = null;
    userPhotoView.setOnClickListener(null);
    userPhotoView = null;
    mineOrderButtonView.setOnClickListener(null);
    mineOrderButtonView = null;
    mineChangepwdButtonView.setOnClickListener(null);
    mineChangepwdButtonView = null;
    mineServiceButtonView.setOnClickListener(null);
    mineServiceButtonView = null;
    mineUpdateButtonView.setOnClickListener(null);
    mineUpdateButtonView = null;
    mineAboutButtonView.setOnClickListener(null);
    mineAboutButtonView = null;
    exitLoginView.setOnClickListener(null);
    exitLoginView = null;
  }
}
