/*
 * Connects a PassengerFragment to the views inside a given root view. The constructor looks up
 * each id, casts the view to the type of the matching field on the fragment and assigns it. For
 * the eight clickable views it also attaches a listener that calls the fragment's onViewClicked.
 * It keeps each clickable View in its own field so that unbind can later detach those listeners.
 * The binding is meant to be used once: construct, then call unbind exactly once, since a second
 * unbind throws. No window-based constructor exists here, so the caller must pass the fragment's
 * inflated root view.
 */
package com.drabevia.pleasanttrip.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.drabevia.pleasanttrip.R;

public class PassengerFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private PassengerFragment target;

  /**
   * Raw references to the clickable views, kept only so unbind can clear their listeners without a
   * second lookup by id.
   */
  private View selectTimeTaxiView;
  private View homeReportsButtonView;
  private View servicePhoneView;
  private View locationButtonView;
  private View refushButtonView;
  private View selectAppointmentTimeView;
  private View selectStartAddressView;
  private View selectEndAddressView;

  /**
   * Each required lookup throws an IllegalStateException if the id is absent from source or the
   * view has the wrong type. The quoted description is used in that message, so a layout missing a
   * view fails here rather than later.
   */
  public PassengerFragment_ViewBinding(final PassengerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does lookup and cast in one step; it is used for views that need a
    // field but no click handler.
    target.homeMapview = Utils.findRequiredViewAsType(source, R.id.home_mapview, "field 'homeMapview'", MapView.class);
    target.ontraipIcon = Utils.findRequiredViewAsType(source, R.id.ontraip_icon, "field 'ontraipIcon'", ImageView.class);
    // Clickable views are looked up once as plain View and then cast separately. The untyped
    // reference can then be stored for unbind while the typed one goes to the fragment field.
    view = Utils.findRequiredView(source, R.id.select_time_taxi, "field 'selectTimeTaxi' and method 'onViewClicked'");
    target.selectTimeTaxi = Utils.castView(view, R.id.select_time_taxi, "field 'selectTimeTaxi'", ImageView.class);
    selectTimeTaxiView = view;
    // The debouncing listener drops further clicks until the current one has been handled. All
    // eight views share the fragment's single onViewClicked, which must tell them apart by the
    // View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_reports_button, "field 'homeReportsButton' and method 'onViewClicked'");
    target.homeReportsButton = Utils.castView(view, R.id.home_reports_button, "field 'homeReportsButton'", ImageView.class);
    homeReportsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_phone, "field 'servicePhone' and method 'onViewClicked'");
    target.servicePhone = Utils.castView(view, R.id.service_phone, "field 'servicePhone'", ImageView.class);
    servicePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_button, "field 'locationButton' and method 'onViewClicked'");
    target.locationButton = Utils.castView(view, R.id.location_button, "field 'locationButton'", ImageView.class);
    locationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refush_button, "field 'refushButton' and method 'onViewClicked'");
    target.refushButton = Utils.castView(view, R.id.refush_button, "field 'refushButton'", ImageView.class);
    refushButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // addressLayout gets a field but no listener, so unbind has no view reference of its own to
    // clear for it.
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.select_appointment_time, "field 'selectAppointmentTime' and method 'onViewClicked'");
    target.selectAppointmentTime = Utils.castView(view, R.id.select_appointment_time, "field 'selectAppointmentTime'", TextView.class);
    selectAppointmentTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_start_address, "field 'selectStartAddress' and method 'onViewClicked'");
    target.selectStartAddress = Utils.castView(view, R.id.select_start_address, "field 'selectStartAddress'", TextView.class);
    selectStartAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_end_address, "field 'selectEndAddress' and method 'onViewClicked'");
    target.selectEndAddress = Utils.castView(view, R.id.select_end_address, "field 'selectEndAddress'", TextView.class);
    selectEndAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the fragment's view fields and removes the click listeners, so the fragment and binding
   * stop holding the view tree. Any later use of these fields on the fragment will see null.
   */
  @Override
  public void unbind() {
    PassengerFragment target = this.target;
    // A second call finds target already null and fails fast instead of dereferencing the cleared
    // view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining work, so the guard above trips on any later call.
    this.target = null;

    target.homeMapview = null;
    target.ontraipIcon = null;
    target.selectTimeTaxi = null;
    target.homeReportsButton = null;
    target.servicePhone = null;
    target.locationButton = null;
    target.refushButton = null;
    target.addressLayout = null;
    target.selectAppointmentTime = null;
    target.selectStartAddress = null;
    target.selectEndAddress = null;

    // Setting the listener to null drops the anonymous listener that captured the fragment, so the
    // view no longer points back to it.
    selectTimeTaxiView.setOnClickListener(null);
    selectTimeTaxiView = null;
    homeReportsButtonView.setOnClickListener(null);
    homeReportsButtonView = null;
    servicePhoneView.setOnClickListener(null);
    servicePhoneView = null;
    locationButtonView.setOnClickListener(null);
    locationButtonView = null;
    refushButtonView.setOnClickListener(null);
    refushButtonView = null;
    selectAppointmentTimeView.setOnClickListener(null);
    selectAppointmentTimeView = null;
    selectStartAddressView.setOnClickListener(null);
    selectStartAddressView = null;
    selectEndAddressView.setOnClickListener(null);
    selectEndAddressView = null;
  }
}
