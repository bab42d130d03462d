/*
 * Connects ChangePwdActivity's fields to views found in a source view, and routes the back and
 * confirm buttons to onViewClicked. The constructor looks up each required view by id, casts it,
 * and stores it on the target. It keeps the two clickable views so unbind can detach their
 * listeners. After unbind, a second call throws.
 */
package com.drabevia.pleasanttrip.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevia.pleasanttrip.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  private View buttonBackView;

  private View forgetPwdSureView;

  /**
   * Uses the activity's window decor view as the root in which every id is searched.
   */
  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from the layout, so a
    // missing view shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onViewClicked'");
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", ImageView.class);
    buttonBackView = view;
    // DebouncingOnClickListener drops further clicks arriving right after one it has handled, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.changepwdOld = Utils.findRequiredViewAsType(source, R.id.changepwd_old, "field 'changepwdOld'", EditText.class);
    target.changepwdNew = Utils.findRequiredViewAsType(source, R.id.changepwd_new, "field 'changepwdNew'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_pwd_sure, "field 'forgetPwdSure' and method 'onViewClicked'");
    target.forgetPwdSure = Utils.castView(view, R.id.forget_pwd_sure, "field 'forgetPwdSure'", TextView.class);
    forgetPwdSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdActivity target = this.target;
    // Clearing target first makes a second call fail here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBack = null;
    target.textTitle = null;
    target.changepwdOld = null;
    target.changepwdNew = null;
    target.forgetPwdSure = null;

    // Listeners are removed from the stored views as well as the fields nulled, so the views no
    // longer point back to the activity.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
    forgetPwdSureView.setOnClickListener(null);
    forgetPwdSureView = null;
  }
}
