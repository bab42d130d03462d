/*
 * Binds the driver screen's widgets from an inflated layout onto a DriverFragment and routes
 * clicks on seven of them to the fragment's one onViewClicked handler. The constructor resolves
 * each id against the source view and stores the typed widget in the fragment's field. For
 * clickable widgets it also keeps the raw view here, so the listener can be detached later. unbind
 * reverses this by clearing the fragment's fields and every listener. The constructor must run
 * before the fragment reads any bound field.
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

/**
 * Implements Butter Knife's Unbinder, so the caller can hold this object and release every binding
 * with one unbind call.
 */
public class DriverFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private DriverFragment target;

  /**
   * Raw views of the clickable widgets are kept apart from the fragment's fields because unbind
   * nulls those fields before it removes the listeners.
   */
  private View driverServicePhoneView;

  private View driverLocationButtonView;

  private View todayOrderButtonView;

  private View infoStartAddressView;

  private View infoEndAddressView;

  private View callPassengerButtonView;

  private View finishOrderView;

  /**
   * source is the root view to search. Every lookup is required, so a layout missing any of these
   * ids, or holding a widget of another type, makes construction throw instead of leaving a field
   * null.
   */
  public DriverFragment_ViewBinding(final DriverFragment target, View source) {
    this.target = target;

    View view;
    target.driverMapview = Utils.findRequiredViewAsType(source, R.id.driver_mapview, "field 'driverMapview'", MapView.class);
    // The description string is used only in the error message when the lookup fails; it names
    // both the field and the handler that depend on this id.
    view = Utils.findRequiredView(source, R.id.driver_service_phone, "field 'driverServicePhone' and method 'onViewClicked'");
    target.driverServicePhone = Utils.castView(view, R.id.driver_service_phone, "field 'driverServicePhone'", ImageView.class);
    driverServicePhoneView = view;
    // Each listener forwards to the same onViewClicked, so the fragment must tell the buttons
    // apart by the clicked view's id; the debouncing base drops a repeat click that comes before
    // it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.driver_location_button, "field 'driverLocationButton' and method 'onViewClicked'");
    target.driverLocationButton = Utils.castView(view, R.id.driver_location_button, "field 'driverLocationButton'", ImageView.class);
    driverLocationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.today_order_button, "field 'todayOrderButton' and method 'onViewClicked'");
    target.todayOrderButton = Utils.castView(view, R.id.today_order_button, "field 'todayOrderButton'", ImageView.class);
    todayOrderButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only widgets get no listener, so they are found and cast in one step and are not
    // kept here.
    target.infoAppointmentTime = Utils.findRequiredViewAsType(source, R.id.info_appointment_time, "field 'infoAppointmentTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_start_address, "field 'infoStartAddress' and method 'onViewClicked'");
    target.infoStartAddress = Utils.castView(view, R.id.info_start_address, "field 'infoStartAddress'", TextView.class);
    infoStartAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_end_address, "field 'infoEndAddress' and method 'onViewClicked'");
    target.infoEndAddress = Utils.castView(view, R.id.info_end_address, "field 'infoEndAddress'", TextView.class);
    infoEndAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_passenger_button, "field 'callPassengerButton' and method 'onViewClicked'");
    target.callPassengerButton = Utils.castView(view, R.id.call_passenger_button, "field 'callPassengerButton'", TextView.class);
    callPassengerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orderInfoLayout = Utils.findRequiredViewAsType(source, R.id.order_info_layout, "field 'orderInfoLayout'", LinearLayout.class);
    target.getorderStatis = Utils.findRequiredViewAsType(source, R.id.getorder_statis, "field 'getorderStatis'", TextView.class);
    target.otherLoginText = Utils.findRequiredViewAsType(source, R.id.other_login_text, "field 'otherLoginText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finish_order, "field 'finishOrder' and method 'onViewClicked'");
    target.finishOrder = Utils.castView(view, R.id.finish_order, "field 'finishOrder'", TextView.class);
    finishOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneOrderContent = Utils.findRequiredViewAsType(source, R.id.phone_order_content, "field 'phoneOrderContent'", TextView.class);
    target.phoneOrderLayout = Utils.findRequiredViewAsType(source, R.id.phone_order_layout, "field 'phoneOrderLayout'", LinearLayout.class);
    target.appOrderContent = Utils.findRequiredViewAsType(source, R.id.app_order_content, "field 'appOrderContent'", LinearLayout.class);
    target.speedText = Utils.findRequiredViewAsType(source, R.id.speed_text, "field 'speedText'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local before the field is cleared, so the nulling below can still reach the
    // fragment.
    DriverFragment target = this.target;
    // A second unbind finds target already null and fails here, before it would touch view
    // references that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driverMapview = null;
    target.driverServicePhone = null;
    target.driverLocationButton = null;
    target.todayOrderButton = null;
    target.infoAppointmentTime = null;
    target.infoStartAddress = null;
    target.infoEndAddress = null;
    target.callPassengerButton = null;
    target.orderInfoLayout = null;
    target.getorderStatis = null;
    target.otherLoginText = null;
    target.finishOrder = null;
    target.phoneOrderContent = null;
    target.phoneOrderLayout = null;
    target.appOrderContent = null;
    target.speedText = null;

    // Removing the listener drops the anonymous class that captures the fragment, so the view
    // hierarchy no longer keeps the fragment reachable.
    driverServicePhoneView.setOnClickListener(null);
    driverServicePhoneView = null;
    driverLocationButtonView.setOnClickListener(null);
    driverLocationButtonView = null;
    todayOrderButtonView.setOnClickListener(null);
    todayOrderButtonView = null;
    infoStartAddressView.setOnClickListener(null);
    infoStartAddressView = null;
    infoEndAddressView.setOnClickListener(null);
    infoEndAddressView = null;
    callPassengerButtonView.setOnClickListener(null);
    callPassengerButtonView = null;
    finishOrderView.setOnClickListener(null);
    finishOrderView = null;
  }
}
