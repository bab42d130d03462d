/*
 * Connects a CallTaxiActivity to its views by id. It assigns twelve typed fields and routes clicks
 * on five of them to the activity's onViewClicked. The five clickable views are also kept in
 * private fields so unbind can remove their listeners. Each instance may be unbound only once.
 */
package com.drabevia.pleasanttrip.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.drabevia.pleasanttrip.R;

public class CallTaxiActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; nulled by unbind and used as the marker that bindings were already
   * cleared.
   */
  private CallTaxiActivity target;

  /**
   * Views that carry click listeners, held only for cleanup in unbind.
   */
  private View calltaxiButtonView;
  private View calltaxiServicePhoneView;
  private View calltaxiLocationButtonView;
  private View calltaxiRefushButtonView;
  private View callTaxiButtonView;

  /**
   * Uses the window's decor view as the search root, so it needs the activity's content view to be
   * set first or every required lookup fails.
   */
  public CallTaxiActivity_ViewBinding(CallTaxiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups throw IllegalStateException with the quoted description if a view is missing or of the
   * wrong type, so the layout must contain every id used here.
   */
  public CallTaxiActivity_ViewBinding(final CallTaxiActivity target, View source) {
    this.target = target;

    View view;
    target.calltaxiMapview = Utils.findRequiredViewAsType(source, R.id.calltaxi_mapview, "field 'calltaxiMapview'", MapView.class);
    // Lookup as plain View first so the same reference serves both the typed field and the
    // listener cleanup.
    view = Utils.findRequiredView(source, R.id.calltaxi_button, "field 'calltaxiButton' and method 'onViewClicked'");
    target.calltaxiButton = Utils.castView(view, R.id.calltaxi_button, "field 'calltaxiButton'", ImageView.class);
    calltaxiButtonView = view;
    // All five clickable views call the same onViewClicked, so the activity distinguishes them by
    // the clicked View; the debouncing listener drops extra clicks until the current one is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are bound with one combined lookup and cast, and get no listener.
    target.calltaxiTitle = Utils.findRequiredViewAsType(source, R.id.calltaxi_title, "field 'calltaxiTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.calltaxi_service_phone, "field 'calltaxiServicePhone' and method 'onViewClicked'");
    target.calltaxiServicePhone = Utils.castView(view, R.id.calltaxi_service_phone, "field 'calltaxiServicePhone'", ImageView.class);
    calltaxiServicePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calltaxi_location_button, "field 'calltaxiLocationButton' and method 'onViewClicked'");
    target.calltaxiLocationButton = Utils.castView(view, R.id.calltaxi_location_button, "field 'calltaxiLocationButton'", ImageView.class);
    calltaxiLocationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calltaxi_refush_button, "field 'calltaxiRefushButton' and method 'onViewClicked'");
    target.calltaxiRefushButton = Utils.castView(view, R.id.calltaxi_refush_button, "field 'calltaxiRefushButton'", ImageView.class);
    calltaxiRefushButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.appointmentTime = Utils.findRequiredViewAsType(source, R.id.appointment_time, "field 'appointmentTime'", TextView.class);
    target.startAddress = Utils.findRequiredViewAsType(source, R.id.start_address, "field 'startAddress'", TextView.class);
    target.endAddress = Utils.findRequiredViewAsType(source, R.id.end_address, "field 'endAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_taxi_button, "field 'callTaxiButton' and method 'onViewClicked'");
    target.callTaxiButton = Utils.castView(view, R.id.call_taxi_button, "field 'callTaxiButton'", TextView.class);
    callTaxiButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.successTime = Utils.findRequiredViewAsType(source, R.id.success_time, "field 'successTime'", TextView.class);
    target.roadDiscance = Utils.findRequiredViewAsType(source, R.id.road_discance, "field 'roadDiscance'", TextView.class);
  }

  /**
   * Clears every field set by the constructor, then detaches the five click listeners.
   */
  @Override
  public void unbind() {
    CallTaxiActivity target = this.target;
    // Throws on a second call because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calltaxiMapview = null;
    target.calltaxiButton = null;
    target.calltaxiTitle = null;
    target.calltaxiServicePhone = null;
    target.calltaxiLocationButton = null;
    target.calltaxiRefushButton = null;
    target.appointmentTime = null;
    target.startAddress = null;
    target.endAddress = null;
    target.callTaxiButton = null;
    target.successTime = null;
    target.roadDiscance = null;

    // Removing each listener drops the anonymous listener that captured the activity, then the
    // stored view is released.
    calltaxiButtonView.setOnClickListener(null);
    calltaxiButtonView = null;
    calltaxiServicePhoneView.setOnClickListener(null);
    calltaxiServicePhoneView = null;
    calltaxiLocationButtonView.setOnClickListener(null);
    calltaxiLocationButtonView = null;
    calltaxiRefushButtonView.setOnClickListener(null);
    calltaxiRefushButtonView = null;
    callTaxiButtonView.setOnClickListener(null);
    callTaxiButtonView = null;
  }
}
