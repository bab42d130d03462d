/*
 * Connects a CallTaxiSuccessActivity to its views by id. The constructor assigns eighteen typed
 * fields on the activity and attaches click listeners to seven of them. Every listener forwards to
 * the activity's single onViewClicked. The seven clickable views are also stored in this object so
 * unbind can remove their listeners after nulling the activity's fields. Construction must succeed
 * for every id, because each lookup is required. unbind may run only once.
 */
package com.drabevia.pleasanttrip.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.view.RatingBar;

public class CallTaxiSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; set to null by unbind and checked there to reject a second call.
   */
  private CallTaxiSuccessActivity target;

  /**
   * Clickable views, one per listener, kept only so unbind can clear them; the seven here match
   * the seven listener blocks below.
   */
  private View callSuccessButtonView;
  private View callSuccessServicePhoneView;
  private View callSuccessLocationButtonView;
  private View callSuccessRefushButtonView;
  private View callDriverButtonView;
  private View cannelCallTaxiView;
  private View assessFinishButtonView;

  /**
   * Searches from the window's decor view, so the content view must already be set or each
   * required lookup throws.
   */
  public CallTaxiSuccessActivity_ViewBinding(CallTaxiSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException naming the field if its id is missing or the view
   * cannot be cast. Binding therefore stops at the first mismatch rather than leaving a field
   * null.
   */
  public CallTaxiSuccessActivity_ViewBinding(final CallTaxiSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.callSuccessMapview = Utils.findRequiredViewAsType(source, R.id.call_success_mapview, "field 'callSuccessMapview'", MapView.class);
    // Clickable view fetched untyped, then cast for the field, so one reference serves both the
    // activity field and unbind.
    view = Utils.findRequiredView(source, R.id.call_success_button, "field 'callSuccessButton' and method 'onViewClicked'");
    target.callSuccessButton = Utils.castView(view, R.id.call_success_button, "field 'callSuccessButton'", ImageView.class);
    callSuccessButtonView = view;
    // Debounced so extra taps are dropped until the current click is handled; onViewClicked must
    // switch on the View it gets, since seven views share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.callSuccessTitle = Utils.findRequiredViewAsType(source, R.id.call_success_title, "field 'callSuccessTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_success_service_phone, "field 'callSuccessServicePhone' and method 'onViewClicked'");
    target.callSuccessServicePhone = Utils.castView(view, R.id.call_success_service_phone, "field 'callSuccessServicePhone'", ImageView.class);
    callSuccessServicePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_success_location_button, "field 'callSuccessLocationButton' and method 'onViewClicked'");
    target.callSuccessLocationButton = Utils.castView(view, R.id.call_success_location_button, "field 'callSuccessLocationButton'", ImageView.class);
    callSuccessLocationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_success_refush_button, "field 'callSuccessRefushButton' and method 'onViewClicked'");
    target.callSuccessRefushButton = Utils.castView(view, R.id.call_success_refush_button, "field 'callSuccessRefushButton'", ImageView.class);
    callSuccessRefushButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The six lookups from here bind display-only views with a combined lookup and cast, so none
    // of them gets a listener.
    target.successRoadDiscance = Utils.findRequiredViewAsType(source, R.id.success_road_discance, "field 'successRoadDiscance'", TextView.class);
    target.driverPhoto = Utils.findRequiredViewAsType(source, R.id.driver_photo, "field 'driverPhoto'", ImageView.class);
    target.companyInfo = Utils.findRequiredViewAsType(source, R.id.company_info, "field 'companyInfo'", TextView.class);
    target.carInfo = Utils.findRequiredViewAsType(source, R.id.car_info, "field 'carInfo'", TextView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driver_name, "field 'driverName'", TextView.class);
    target.ratingbarNum = Utils.findRequiredViewAsType(source, R.id.ratingbar_num, "field 'ratingbarNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_driver_button, "field 'callDriverButton' and method 'onViewClicked'");
    target.callDriverButton = Utils.castView(view, R.id.call_driver_button, "field 'callDriverButton'", ImageView.class);
    callDriverButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This TextView is clickable, unlike the surrounding display fields, so it goes through the
    // untyped lookup and listener path.
    view = Utils.findRequiredView(source, R.id.cannel_call_taxi, "field 'cannelCallTaxi' and method 'onViewClicked'");
    target.cannelCallTaxi = Utils.castView(view, R.id.cannel_call_taxi, "field 'cannelCallTaxi'", TextView.class);
    cannelCallTaxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.assessContent = Utils.findRequiredViewAsType(source, R.id.assess_content, "field 'assessContent'", TextView.class);
    // Cast target is the project's own RatingBar type from the view package, so the layout must
    // use that class at this id or the cast fails.
    target.assessRatingbar = Utils.findRequiredViewAsType(source, R.id.assess_ratingbar, "field 'assessRatingbar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.assess_finish_button, "field 'assessFinishButton' and method 'onViewClicked'");
    target.assessFinishButton = Utils.castView(view, R.id.assess_finish_button, "field 'assessFinishButton'", TextView.class);
    assessFinishButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last field bound; the RelativeLayout is required but gets no click handling.
    target.assessLayout = Utils.findRequiredViewAsType(source, R.id.assess_layout, "field 'assessLayout'", RelativeLayout.class);
  }

  /**
   * Releases everything the constructor set, nulling all eighteen activity fields and detaching
   * the seven listeners.
   */
  @Override
  public void unbind() {
    CallTaxiSuccessActivity target = this.target;
    // On a repeat call target is already null, so this throws instead of reaching the cleared view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so that even if a later step fails, another unbind is still rejected.
    this.target = null;

    target.callSuccessMapview = null;
    target.callSuccessButton = null;
    target.callSuccessTitle = null;
    target.callSuccessServicePhone = null;
    target.callSuccessLocationButton = null;
    target.callSuccessRefushButton = null;
    target.successRoadDiscance = null;
    target.driverPhoto = null;
    target.companyInfo = null;
    target.carInfo = null;
    target.driverName = null;
    target.ratingbarNum = null;
    target.callDriverButton = null;
    target.cannelCallTaxi = null;
    target.assessContent = null;
    target.assessRatingbar = null;
    target.assessFinishButton = null;
    target.assessLayout = null;

    // Each listener is removed before the view reference is dropped. Otherwise the view would keep
    // the anonymous listener, and with it the activity.
    callSuccessButtonView.setOnClickListener(null);
    callSuccessButtonView = null;
    callSuccessServicePhoneView.setOnClickListener(null);
    callSuccessServicePhoneView = null;
    callSuccessLocationButtonView.setOnClickListener(null);
    callSuccessLocationButtonView = null;
    callSuccessRefushButtonView.setOnClickListener(null);
    callSuccessRefushButtonView = null;
    callDriverButtonView.setOnClickListener(null);
    callDriverButtonView = null;
    cannelCallTaxiView.setOnClickListener(null);
    cannelCallTaxiView = null;
    assessFinishButtonView.setOnClickListener(null);
    assessFinishButtonView = null;
  }
}
