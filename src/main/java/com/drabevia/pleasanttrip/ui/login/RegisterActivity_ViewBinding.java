/*
 * Attaches RegisterActivity's views to its fields by id and sends clicks on five of them to
 * onViewClicked. The one-argument constructor uses the window's decor view as the root to search.
 * Every view that gets a click listener is also kept in a field here, so unbind can remove the
 * listener. unbind works once: it nulls the activity's fields and the listeners, and a second call
 * throws.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a repeated unbind is detected.
   */
  private RegisterActivity target;

  private View buttonBackView;
  private View getCodeView;
  private View registerSureView;
  private View registerRemeberView;
  private View registerTermsView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised if the id is missing from the layout or
    // the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onViewClicked'");
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", ImageView.class);
    buttonBackView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one double tap leads to only one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views only need a field and get no listener, so they are found and cast in one step.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.registerPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'registerPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerCode = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'registerCode'", EditText.class);
    target.registerPassword = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'registerPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_sure, "field 'registerSure' and method 'onViewClicked'");
    target.registerSure = Utils.castView(view, R.id.register_sure, "field 'registerSure'", TextView.class);
    registerSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_remeber, "field 'registerRemeber' and method 'onViewClicked'");
    target.registerRemeber = Utils.castView(view, R.id.register_remeber, "field 'registerRemeber'", ImageView.class);
    registerRemeberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_terms, "field 'registerTerms' and method 'onViewClicked'");
    target.registerTerms = Utils.castView(view, R.id.register_terms, "field 'registerTerms'", TextView.class);
    registerTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBack = null;
    target.textTitle = null;
    target.registerPhone = null;
    target.getCode = null;
    target.registerCode = null;
    target.registerPassword = null;
    target.registerSure = null;
    target.registerRemeber = null;
    target.registerTerms = null;

    // Removing each listener drops the view's link back to the activity through the anonymous
    // listener.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    registerSureView.setOnClickListener(null);
    registerSureView = null;
    registerRemeberView.setOnClickListener(null);
    registerRemeberView = null;
    registerTermsView.setOnClickListener(null);
    registerTermsView = null;
  }
}
