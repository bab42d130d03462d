/*
 * Connects EditInfoationActivity's view fields to views found under a root view and routes clicks
 * on the back and submit buttons to onViewClicked. unbind reverses this by clearing the fields and
 * removing both listeners. A second unbind throws because target has already been nulled.
 */
package com.drabevia.pleasanttrip.ui.inforeport;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevia.pleasanttrip.R;

public class EditInfoationActivity_ViewBinding implements Unbinder {
    private EditInfoationActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners after the activity's
     * own fields are cleared.
     */
    private View buttonBackView;
    private View submitEditButtonView;

    public EditInfoationActivity_ViewBinding(EditInfoationActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public EditInfoationActivity_ViewBinding(final EditInfoationActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears in the error that is raised when the id is not found.
        view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onViewClicked'");
        target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", ImageView.class);
        buttonBackView = view;
        // The debouncing listener forwards the click to the activity's single handler, which tells
        // the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.passengerName = Utils.findRequiredViewAsType(source, R.id.passenger_name, "field 'passengerName'", EditText.class);
        target.passengerIdnum = Utils.findRequiredViewAsType(source, R.id.passenger_idnum, "field 'passengerIdnum'", EditText.class);
        target.passengerPhonenum = Utils.findRequiredViewAsType(source, R.id.passenger_phonenum, "field 'passengerPhonenum'", EditText.class);
        target.passengerAddress = Utils.findRequiredViewAsType(source, R.id.passenger_address, "field 'passengerAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.submit_edit_button, "field 'submitEditButton' and method 'onViewClicked'");
        target.submitEditButton = Utils.castView(view, R.id.submit_edit_button, "field 'submitEditButton'", TextView.class);
        submitEditButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EditInfoationActivity target = this.target;
        // Guards against double unbinding, which would otherwise fail later on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonBack = null;
        target.textTitle = null;
        target.passengerName = null;
        target.passengerIdnum = null;
        target.passengerPhonenum = null;
        target.passengerAddress = null;
        target.submitEditButton = null;

        // The listeners are removed before dropping the view references, so the views no longer
        // point at the activity.
        buttonBackView.setOnClickListener(null);
        buttonBackView = null;
        submitEditButtonView.setOnClickListener(null);
        submitEditButtonView = null;
    }
}
