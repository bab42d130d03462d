/*
 * Binds the views of an EverydayReportsActivity layout to fields on the activity and routes their
 * clicks to the activity's single onViewClicked method. The constructor looks up each required
 * view under a root view, checks its type, stores it on the target, and attaches a debouncing
 * click listener where a click is wanted. Views that get a listener are also kept in this object's
 * own fields so unbind can detach those listeners later. Callers must construct once after the
 * layout exists and call unbind at most once.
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

public class EverydayReportsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind; unbind uses null here as its marker
   * that bindings are already cleared.
   */
  private EverydayReportsActivity target;

  /**
   * Each view field like this one keeps a view that got a click listener, so unbind can reach it
   * even after the matching field on the target is nulled.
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

  private View submitInfoButtonView;

  private View editInfoButtonView;

  private View scanImageButtonView;

  /**
   * Searches the whole window's decor view, so this only works once the activity's content view is
   * set; calling it earlier makes every required lookup below fail.
   */
  public EverydayReportsActivity_ViewBinding(EverydayReportsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup runs in layout order, and any missing id or wrong view type stops binding with an
   * exception partway, leaving earlier fields already assigned on the target.
   */
  public EverydayReportsActivity_ViewBinding(final EverydayReportsActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, so a failed lookup reports which binding
    // broke rather than only a numeric id.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onViewClicked'");
    // castView reuses the view just found and only checks it is an ImageView, so no second lookup
    // happens.
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", ImageView.class);
    buttonBackView = view;
    // Every listener forwards the clicked view itself, so onViewClicked has to tell the source
    // apart, typically by the view's id; debouncing drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No listener is attached here, so this view gets no field of its own in this class and unbind
    // only nulls the target's reference.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.passengerTemperature = Utils.findRequiredViewAsType(source, R.id.passenger_temperature, "field 'passengerTemperature'", EditText.class);
    target.passengerPlate = Utils.findRequiredViewAsType(source, R.id.passenger_plate, "field 'passengerPlate'", EditText.class);
    // The icon is bound without a listener; the click goes to its enclosing layout, so taps
    // anywhere in that row reach onViewClicked, not just taps on the icon.
    target.gotoSelectButton = Utils.findRequiredViewAsType(source, R.id.goto_select_button, "field 'gotoSelectButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.goto_select_button_layout, "field 'gotoSelectButtonLayout' and method 'onViewClicked'");
    target.gotoSelectButtonLayout = Utils.castView(view, R.id.goto_select_button_layout, "field 'gotoSelectButtonLayout'", LinearLayout.class);
    gotoSelectButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same icon-plus-clickable-layout pattern as the previous pair; only the layout's click is
    // forwarded.
    target.gotoUnselectButton = Utils.findRequiredViewAsType(source, R.id.goto_unselect_button, "field 'gotoUnselectButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.goto_unselect_button_layout, "field 'gotoUnselectButtonLayout' and method 'onViewClicked'");
    target.gotoUnselectButtonLayout = Utils.castView(view, R.id.goto_unselect_button_layout, "field 'gotoUnselectButtonLayout'", LinearLayout.class);
    gotoUnselectButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Another icon and layout pair where only the layout is clickable, with the layout stored for
    // later listener removal.
    target.touchSelectButton = Utils.findRequiredViewAsType(source, R.id.touch_select_button, "field 'touchSelectButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.touch_select_button_layout, "field 'touchSelectButtonLayout' and method 'onViewClicked'");
    target.touchSelectButtonLayout = Utils.castView(view, R.id.touch_select_button_layout, "field 'touchSelectButtonLayout'", LinearLayout.class);
    touchSelectButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.touchUnselectButton = Utils.findRequiredViewAsType(source, R.id.touch_unselect_button, "field 'touchUnselectButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.touch_unselect_button_layout, "field 'touchUnselectButtonLayout' and method 'onViewClicked'");
    target.touchUnselectButtonLayout = Utils.castView(view, R.id.touch_unselect_button_layout, "field 'touchUnselectButtonLayout'", LinearLayout.class);
    touchUnselectButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Third option in this group follows the same shape, so the three layouts all call the same
    // handler with different source views.
    target.touchUnsureButton = Utils.findRequiredViewAsType(source, R.id.touch_unsure_button, "field 'touchUnsureButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.touch_unsure_button_layout, "field 'touchUnsureButtonLayout' and method 'onViewClicked'");
    target.touchUnsureButtonLayout = Utils.castView(view, R.id.touch_unsure_button_layout, "field 'touchUnsureButtonLayout'", LinearLayout.class);
    touchUnsureButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The six numbered select boxes repeat the icon-plus-layout pattern; each layout gets its own
    // listener and its own stored field, six in total.
    target.selectboxButton1 = Utils.findRequiredViewAsType(source, R.id.selectbox_button1, "field 'selectboxButton1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.selectbox_button1_layout, "field 'selectboxButton1Layout' and method 'onViewClicked'");
    target.selectboxButton1Layout = Utils.castView(view, R.id.selectbox_button1_layout, "field 'selectboxButton1Layout'", LinearLayout.class);
    selectboxButton1LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectboxButton2 = Utils.findRequiredViewAsType(source, R.id.selectbox_button2, "field 'selectboxButton2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.selectbox_button2_layout, "field 'selectboxButton2Layout' and method 'onViewClicked'");
    target.selectboxButton2Layout = Utils.castView(view, R.id.selectbox_button2_layout, "field 'selectboxButton2Layout'", LinearLayout.class);
    selectboxButton2LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectboxButton3 = Utils.findRequiredViewAsType(source, R.id.selectbox_button3, "field 'selectboxButton3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.selectbox_button3_layout, "field 'selectboxButton3Layout' and method 'onViewClicked'");
    target.selectboxButton3Layout = Utils.castView(view, R.id.selectbox_button3_layout, "field 'selectboxButton3Layout'", LinearLayout.class);
    selectboxButton3LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectboxButton4 = Utils.findRequiredViewAsType(source, R.id.selectbox_button4, "field 'selectboxButton4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.selectbox_button4_layout, "field 'selectboxButton4Layout' and method 'onViewClicked'");
    target.selectboxButton4Layout = Utils.castView(view, R.id.selectbox_button4_layout, "field 'selectboxButton4Layout'", LinearLayout.class);
    selectboxButton4LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectboxButton5 = Utils.findRequiredViewAsType(source, R.id.selectbox_button5, "field 'selectboxButton5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.selectbox_button5_layout, "field 'selectboxButton5Layout' and method 'onViewClicked'");
    target.selectboxButton5Layout = Utils.castView(view, R.id.selectbox_button5_layout, "field 'selectboxButton5Layout'", LinearLayout.class);
    selectboxButton5LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectboxButton6 = Utils.findRequiredViewAsType(source, R.id.selectbox_button6, "field 'selectboxButton6'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.selectbox_button6_layout, "field 'selectboxButton6Layout' and method 'onViewClicked'");
    target.selectboxButton6Layout = Utils.castView(view, R.id.selectbox_button6_layout, "field 'selectboxButton6Layout'", LinearLayout.class);
    selectboxButton6LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a TextView and made clickable directly, with no separate layout wrapping it.
    view = Utils.findRequiredView(source, R.id.submit_info_button, "field 'submitInfoButton' and method 'onViewClicked'");
    target.submitInfoButton = Utils.castView(view, R.id.submit_info_button, "field 'submitInfoButton'", TextView.class);
    submitInfoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Also a directly clickable TextView; onViewClicked receives it like every other source.
    view = Utils.findRequiredView(source, R.id.edit_info_button, "field 'editInfoButton' and method 'onViewClicked'");
    target.editInfoButton = Utils.castView(view, R.id.edit_info_button, "field 'editInfoButton'", TextView.class);
    editInfoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last binding; an ImageView clicked directly, stored so unbind can clear its listener too.
    view = Utils.findRequiredView(source, R.id.scan_image_button, "field 'scanImageButton' and method 'onViewClicked'");
    target.scanImageButton = Utils.castView(view, R.id.scan_image_button, "field 'scanImageButton'", ImageView.class);
    scanImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local so the field can be cleared first while the old reference is
    // still usable below.
    EverydayReportsActivity target = this.target;
    // A second unbind call finds null here and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the field resets means the binding counts as spent as soon as
    // these steps begin.
    this.target = null;

    // Nulling the target's view fields lets the activity drop its view references; code in the
    // activity that reads them after unbind gets null.
    target.buttonBack = null;
    target.textTitle = null;
    target.passengerTemperature = null;
    target.passengerPlate = null;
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
    target.submitInfoButton = null;
    target.editInfoButton = null;
    target.scanImageButton = null;

    // Removing the listeners matters because each anonymous listener captures the target, so a
    // view that outlives the activity would otherwise keep it reachable and could still call
    // onViewClicked.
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
    submitInfoButtonView.setOnClickListener(null);
    submitInfoButtonView = null;
    editInfoButtonView.setOnClickListener(null);
    editInfoButtonView = null;
    // The last view also loses its listener and stored reference, so after unbind this object
    // holds no views and no target.
    scanImageButtonView.setOnClickListener(null);
    scanImageButtonView = null;
  }
}
