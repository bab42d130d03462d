/*
 * Binds ForgetPwdActivity's views and click handling for ButterKnife. The constructor looks up
 * each view by id under a root view, assigns it to the activity's package-private fields, and
 * routes clicks on the back, get-code and confirm views to onViewClicked. It keeps its own
 * references to those three clickable views so that unbind can remove their listeners; unbind then
 * nulls both the activity's fields and its own.
 */
package com.drabevia.pleasanttrip.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevia.pleasanttrip.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View viewButtonBack;

  private View viewForgetPwdGetcode;

  private View viewForgetPwdSure;

  /**
   * Searches from the window's decor view, so the layout must already be set, as
   * ForgetPwdActivity.onCreate does before ButterKnife.bind.
   */
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description names the field and method
    // in that error; castView also throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onViewClicked'");
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", ImageView.class);
    viewButtonBack = view;
    // DebouncingOnClickListener ignores a further click until the main loop has moved past the
    // current one, so a fast double tap yields a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.forgetPwdPhone = Utils.findRequiredViewAsType(source, R.id.forget_pwd_phone, "field 'forgetPwdPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_pwd_getcode, "field 'forgetPwdGetcode' and method 'onViewClicked'");
    target.forgetPwdGetcode = Utils.castView(view, R.id.forget_pwd_getcode, "field 'forgetPwdGetcode'", TextView.class);
    viewForgetPwdGetcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.forgetPwdCode = Utils.findRequiredViewAsType(source, R.id.forget_pwd_code, "field 'forgetPwdCode'", EditText.class);
    target.forgetPwdPassword = Utils.findRequiredViewAsType(source, R.id.forget_pwd_password, "field 'forgetPwdPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_pwd_sure, "field 'forgetPwdSure' and method 'onViewClicked'");
    target.forgetPwdSure = Utils.castView(view, R.id.forget_pwd_sure, "field 'forgetPwdSure'", TextView.class);
    viewForgetPwdSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind fails here rather than working on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBack = null;
    target.textTitle = null;
    target.forgetPwdPhone = null;
    target.forgetPwdGetcode = null;
    target.forgetPwdCode = null;
    target.forgetPwdPassword = null;
    target.forgetPwdSure = null;

    // Each listener captures target, so removing them stops the views from keeping the activity
    // reachable.
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
    viewForgetPwdGetcode.setOnClickListener(null);
    viewForgetPwdGetcode = null;
    viewForgetPwdSure.setOnClickListener(null);
    viewForgetPwdSure = null;
  }
}
