/*
 * Binds an InformationReportsActivity's view fields to the widgets under a source view and sends
 * every tappable control to the activity's single onViewClicked handler. The constructor finds
 * each widget by resource id, casts it to the field's declared type and stores it on the activity.
 * For controls that take taps, it also attaches a debouncing click listener and keeps the view in
 * one of this object's own fields. unbind undoes this: it clears the activity's fields, detaches
 * every listener and drops the held views. It works once per binding.
 */
package com.drabevia.pleasanttrip.ui.inforeport;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevia.pleasanttrip.R;

public class InformationReportsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, and that is how a second unbind call is
   * detected.
   */
  private InformationReportsActivity target;

  /**
   * Each view that gets a click listener is held in one of these fields so unbind can remove its
   * listener without looking it up again. Each is assigned in the constructor right after its
   * lookup and cast.
   */
  private View buttonBackView;

  private View gotoSelectButtonLayoutView;

  private View gotoUnselectButtonLayoutView;

  private View touchSelectButtonLayoutView;

  private View touchUnselectButtonLayoutView;

  private View touchUnsureButtonLayoutView;

  private View selectboxButton1LayoutView;

  private View selectboxButton2LayoutView;

  private View selectboxButton3LayoutView;

  private View selectboxButton4LayoutView;

  private View selectboxButton5LayoutView;

  private View selectboxButton6LayoutView;

  private View agreeButtonLayoutView;

  private View scanImageButtonView;

  /**
   * Holds submit_info_button. The field order does not follow the binding order, because each
   * holder is matched to its view only by the assignment in the constructor.
   */
  private View submitInfoButtonView;

  /**
   * Uses the window's decor view as the source, which contains the activity's content. The layout
   * must already be set, or the required lookups below throw.
   */
  public InformationReportsActivity_ViewBinding(InformationReportsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous click listeners below can capture it and call its handler.
   */
  public InformationReportsActivity_ViewBinding(final InformationReportsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source. The description string
    // names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView, so the layout's widget type must
    // match the field's declared type.
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", ImageView.class);
    // Kept so unbind can take the listener off this exact view.
    buttonBackView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // handled, so a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every bound control calls this same handler with the view that was tapped. The handler
        // must tell the controls apart by that view's id, so the ids bound here must match the
        // ones it checks.
        target.onViewClicked(clicked);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step. It is used for views that
    // get no listener, which is why they are not kept in a holder field.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.passengerName = Utils.findRequiredViewAsType(source, R.id.passenger_name, "field 'passengerName'", EditText.class);
    target.passengerIdnum = Utils.findRequiredViewAsType(source, R.id.passenger_idnum, "field 'passengerIdnum'", EditText.class);
    target.passengerPhonenum = Utils.findRequiredViewAsType(source, R.id.passenger_phonenum, "field 'passengerPhonenum'", EditText.class);
    target.passengerAddress = Utils.findRequiredViewAsType(source, R.id.passenger_address, "field 'passengerAddress'", EditText.class);
    // The icon and its enclosing layout are bound separately. Only the layout gets a click
    // listener, so the icon is reached only through the field for display changes, and taps land
    // on the row.
    target.gotoSelectButton = Utils.findRequiredViewAsType(source, R.id.goto_select_button, "field 'gotoSelectButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.goto_select_button_layout, "field 'gotoSelectButtonLayout' and method 'onViewClicked'");
    target.gotoSelectButtonLayout = Utils.castView(view, R.id.goto_select_button_layout, "field 'gotoSelectButtonLayout'", LinearLayout.class);
    gotoSelectButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The same icon-then-layout pattern repeats for each option row. A new id needs its own holder
    // field and a matching clear in unbind.
    target.gotoUnselectButton = Utils.findRequiredViewAsType(source, R.id.goto_unselect_button, "field 'gotoUnselectButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.goto_unselect_button_layout, "field 'gotoUnselectButtonLayout' and method 'onViewClicked'");
    target.gotoUnselectButtonLayout = Utils.castView(view, R.id.goto_unselect_button_layout, "field 'gotoUnselectButtonLayout'", LinearLayout.class);
    gotoUnselectButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // As with the goto rows, only touch_select_button_layout gets a listener. The icon is kept
    // only so the activity can change it.
    target.touchSelectButton = Utils.findRequiredViewAsType(source, R.id.touch_select_button, "field 'touchSelectButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.touch_select_button_layout, "field 'touchSelectButtonLayout' and method 'onViewClicked'");
    target.touchSelectButtonLayout = Utils.castView(view, R.id.touch_select_button_layout, "field 'touchSelectButtonLayout'", LinearLayout.class);
    touchSelectButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.touchUnselectButton = Utils.findRequiredViewAsType(source, R.id.touch_unselect_button, "field 'touchUnselectButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.touch_unselect_button_layout, "field 'touchUnselectButtonLayout' and method 'onViewClicked'");
    target.touchUnselectButtonLayout = Utils.castView(view, R.id.touch_unselect_button_layout, "field 'touchUnselectButtonLayout'", LinearLayout.class);
    touchUnselectButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.touchUnsureButton = Utils.findRequiredViewAsType(source, R.id.touch_unsure_button, "field 'touchUnsureButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.touch_unsure_button_layout, "field 'touchUnsureButtonLayout' and method 'onViewClicked'");
    target.touchUnsureButtonLayout = Utils.castView(view, R.id.touch_unsure_button_layout, "field 'touchUnsureButtonLayout'", LinearLayout.class);
    touchUnsureButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The six selectbox rows are independent bindings. Each has its own icon field, layout field
    // and holder, even though they share the handler.
    target.selectboxButton1 = Utils.findRequiredViewAsType(source, R.id.selectbox_button1, "field 'selectboxButton1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.selectbox_button1_layout, "field 'selectboxButton1Layout' and method 'onViewClicked'");
    target.selectboxButton1Layout = Utils.castView(view, R.id.selectbox_button1_layout, "field 'selectboxButton1Layout'", LinearLayout.class);
    selectboxButton1LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.selectboxButton2 = Utils.findRequiredViewAsType(source, R.id.selectbox_button2, "field 'selectboxButton2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.selectbox_button2_layout, "field 'selectboxButton2Layout' and method 'onViewClicked'");
    target.selectboxButton2Layout = Utils.castView(view, R.id.selectbox_button2_layout, "field 'selectboxButton2Layout'", LinearLayout.class);
    selectboxButton2LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.selectboxButton3 = Utils.findRequiredViewAsType(source, R.id.selectbox_button3, "field 'selectboxButton3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.selectbox_button3_layout, "field 'selectboxButton3Layout' and method 'onViewClicked'");
    target.selectboxButton3Layout = Utils.castView(view, R.id.selectbox_button3_layout, "field 'selectboxButton3Layout'", LinearLayout.class);
    selectboxButton3LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.selectboxButton4 = Utils.findRequiredViewAsType(source, R.id.selectbox_button4, "field 'selectboxButton4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.selectbox_button4_layout, "field 'selectboxButton4Layout' and method 'onViewClicked'");
    target.selectboxButton4Layout = Utils.castView(view, R.id.selectbox_button4_layout, "field 'selectboxButton4Layout'", LinearLayout.class);
    selectboxButton4LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.selectboxButton5 = Utils.findRequiredViewAsType(source, R.id.selectbox_button5, "field 'selectboxButton5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.selectbox_button5_layout, "field 'selectboxButton5Layout' and method 'onViewClicked'");
    target.selectboxButton5Layout = Utils.castView(view, R.id.selectbox_button5_layout, "field 'selectboxButton5Layout'", LinearLayout.class);
    selectboxButton5LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.selectboxButton6 = Utils.findRequiredViewAsType(source, R.id.selectbox_button6, "field 'selectboxButton6'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.selectbox_button6_layout, "field 'selectboxButton6Layout' and method 'onViewClicked'");
    target.selectboxButton6Layout = Utils.castView(view, R.id.selectbox_button6_layout, "field 'selectboxButton6Layout'", LinearLayout.class);
    selectboxButton6LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These text inputs get no listener. The activity reads them through these fields, and the
    // reads are valid only until unbind.
    target.passengerTemperature = Utils.findRequiredViewAsType(source, R.id.passenger_temperature, "field 'passengerTemperature'", EditText.class);
    target.passengerPlate = Utils.findRequiredViewAsType(source, R.id.passenger_plate, "field 'passengerPlate'", EditText.class);
    target.agreeButton = Utils.findRequiredViewAsType(source, R.id.agree_button, "field 'agreeButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.agree_button_layout, "field 'agreeButtonLayout' and method 'onViewClicked'");
    target.agreeButtonLayout = Utils.castView(view, R.id.agree_button_layout, "field 'agreeButtonLayout'", LinearLayout.class);
    agreeButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The submit control is a TextView rather than an ImageView, but it is bound and routed to
    // onViewClicked the same way.
    view = Utils.findRequiredView(source, R.id.submit_info_button, "field 'submitInfoButton' and method 'onViewClicked'");
    target.submitInfoButton = Utils.castView(view, R.id.submit_info_button, "field 'submitInfoButton'", TextView.class);
    submitInfoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound last. A missing scan_image_button id therefore fails only after every earlier field
    // has already been assigned on the activity.
    view = Utils.findRequiredView(source, R.id.scan_image_button, "field 'scanImageButton' and method 'onViewClicked'");
    target.scanImageButton = Utils.castView(view, R.id.scan_image_button, "field 'scanImageButton'", ImageView.class);
    scanImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so the field can be cleared first while the remaining lines still write
    // through the old reference.
    InformationReportsActivity target = this.target;
    // After the first unbind the field is null, so a second call fails here and touches nothing
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing it before the fields marks this binding as spent before any further work is done.
    this.target = null;

    // After these assignments, any activity code that reads these fields gets null. Nothing that
    // runs after unbind may touch them.
    target.buttonBack = null;
    target.textTitle = null;
    target.passengerName = null;
    target.passengerIdnum = null;
    target.passengerPhonenum = null;
    target.passengerAddress = null;
    target.gotoSelectButton = null;
    target.gotoSelectButtonLayout = null;
    target.gotoUnselectButton = null;
    target.gotoUnselectButtonLayout = null;
    target.touchSelectButton = null;
    target.touchSelectButtonLayout = null;
    target.touchUnselectButton = null;
    target.touchUnselectButtonLayout = null;
    target.touchUnsureButton = null;
    target.touchUnsureButtonLayout = null;
    target.selectboxButton1 = null;
    target.selectboxButton1Layout = null;
    target.selectboxButton2 = null;
    target.selectboxButton2Layout = null;
    target.selectboxButton3 = null;
    target.selectboxButton3Layout = null;
    target.selectboxButton4 = null;
    target.selectboxButton4Layout = null;
    target.selectboxButton5 = null;
    target.selectboxButton5Layout = null;
    target.selectboxButton6 = null;
    target.selectboxButton6Layout = null;
    target.passengerTemperature = null;
    target.passengerPlate = null;
    target.agreeButton = null;
    target.agreeButtonLayout = null;
    target.submitInfoButton = null;
    target.scanImageButton = null;

    // Removing each listener breaks the view's link to the anonymous listener, which captures the
    // activity. Nulling the holder then drops this object's own reference to the view.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
    gotoSelectButtonLayoutView.setOnClickListener(null);
    gotoSelectButtonLayoutView = null;
    gotoUnselectButtonLayoutView.setOnClickListener(null);
    gotoUnselectButtonLayoutView = null;
    touchSelectButtonLayoutView.setOnClickListener(null);
    touchSelectButtonLayoutView = null;
    touchUnselectButtonLayoutView.setOnClickListener(null);
    touchUnselectButtonLayoutView = null;
    touchUnsureButtonLayoutView.setOnClickListener(null);
    touchUnsureButtonLayoutView = null;
    selectboxButton1LayoutView.setOnClickListener(null);
    selectboxButton1LayoutView = null;
    selectboxButton2LayoutView.setOnClickListener(null);
    selectboxButton2LayoutView = null;
    selectboxButton3LayoutView.setOnClickListener(null);
    selectboxButton3LayoutView = null;
    selectboxButton4LayoutView.setOnClickListener(null);
    selectboxButton4LayoutView = null;
    selectboxButton5LayoutView.setOnClickListener(null);
    selectboxButton5LayoutView = null;
    selectboxButton6LayoutView.setOnClickListener(null);
    selectboxButton6LayoutView = null;
    agreeButtonLayoutView.setOnClickListener(null);
    agreeButtonLayoutView = null;
    submitInfoButtonView.setOnClickListener(null);
    submitInfoButtonView = null;
    // This is the last holder cleared. Once it is done, this binding holds neither the activity
    // nor any view.
    scanImageButtonView.setOnClickListener(null);
    scanImageButtonView = null;
  }
}
