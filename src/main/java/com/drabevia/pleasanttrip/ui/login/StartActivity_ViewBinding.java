/*
 * Connects StartActivity's two ChangeTextViewSpace fields to their views by id when constructed,
 * searching the window's decor view when no source view is given, and sets both fields back to
 * null on unbind.
 */
package com.drabevia.pleasanttrip.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.view.ChangeTextViewSpace;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not a ChangeTextViewSpace,
    // and the quoted text names the field in that error.
    target.textviewSpace1 = Utils.findRequiredViewAsType(source, R.id.textview_space1, "field 'textviewSpace1'", ChangeTextViewSpace.class);
    target.textviewSpace2 = Utils.findRequiredViewAsType(source, R.id.textview_space2, "field 'textviewSpace2'", ChangeTextViewSpace.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textviewSpace1 = null;
    target.textviewSpace2 = null;
  }
}
