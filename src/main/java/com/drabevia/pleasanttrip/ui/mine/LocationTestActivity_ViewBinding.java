/*
 * Finds the map view with id mapview in a source view and stores it in LocationTestActivity's
 * mMapView. unbind clears that field and may be called only once.
 */
package com.drabevia.pleasanttrip.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.drabevia.pleasanttrip.R;

public class LocationTestActivity_ViewBinding implements Unbinder {
  private LocationTestActivity target;

  @UiThread
  public LocationTestActivity_ViewBinding(LocationTestActivity target) {
    // Searches the whole window decor view for the map.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationTestActivity_ViewBinding(LocationTestActivity target, View source) {
    this.target = target;

    // Fails at bind time with the named field if the layout lacks a MapView with this id.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationTestActivity target = this.target;
    // A null target means unbind already ran, so the repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
  }
}
