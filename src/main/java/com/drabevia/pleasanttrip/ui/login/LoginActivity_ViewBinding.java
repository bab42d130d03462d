/*
 * Binds LoginActivity's views for ButterKnife. The constructor looks up each required view by id
 * under the given root, fills the activity's fields, and forwards clicks on the forget-password,
 * login and register views to onViewClicked through debouncing listeners. unbind reverses this
 * once, nulling the activity's fields and removing the listeners it kept references to.
 */
package com.drabevia.pleasanttrip.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevia.pleasanttrip.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewForgetPassword;

  private View viewLoginButton;

  private View viewLoginRegister;

  /**
   * Searches from the window's decor view, so setContentView must already have run, as
   * LoginActivity.onCreate does before ButterKnife.bind.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not an EditText.
    target.loginUsername = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'loginUsername'", EditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'onViewClicked'");
    target.forgetPassword = Utils.castView(view, R.id.forget_password, "field 'forgetPassword'", TextView.class);
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onViewClicked'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", TextView.class);
    viewLoginButton = view;
    // Debouncing drops a repeat click until the main loop has handled the first; this works
    // alongside the button disable in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "field 'loginRegister' and method 'onViewClicked'");
    target.loginRegister = Utils.castView(view, R.id.login_register, "field 'loginRegister'", TextView.class);
    viewLoginRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginUsername = null;
    target.loginPassword = null;
    target.forgetPassword = null;
    target.loginButton = null;
    target.loginRegister = null;

    // The listeners capture target, so clearing them keeps the views from holding on to the
    // activity.
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewLoginButton.setOnClickListener(null);
    viewLoginButton = null;
    viewLoginRegister.setOnClickListener(null);
    viewLoginRegister = null;
  }
}
