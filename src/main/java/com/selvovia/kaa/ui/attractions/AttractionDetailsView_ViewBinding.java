/*
 * Binds and unbinds the AttractionDetailsView fields that ButterKnife's annotations mark. The
 * constructor looks each view up by id in the given source and stores it on the target, and unbind
 * nulls them all so the views can be released.
 */
package com.selvovia.kaa.ui.attractions;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvovia.kaa.R;

/**
 * Binds the destination views that every attraction details layout holds.
 */
public class AttractionDetailsView_ViewBinding implements Unbinder {
    private AttractionDetailsView target;

    public AttractionDetailsView_ViewBinding(AttractionDetailsView target, View source) {
        this.target = target;

        // Required lookups fail with an exception naming the field when the layout lacks the id or
        // holds a different view type.
        target.txtRoute = Utils.findRequiredViewAsType(source, R.id.txt_destination_route, "field 'txtRoute'", TextView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_destination_name, "field 'txtName'", TextView.class);
        target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_destination_description, "field 'txtDescription'", TextView.class);
        target.txtStepsToGo = Utils.findRequiredViewAsType(source, R.id.txt_steps_to_go, "field 'txtStepsToGo'", TextView.class);
        target.mapButton = Utils.findRequiredView(source, R.id.btn_map, "field 'mapButton'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AttractionDetailsView target = this.target;
        // Unbinding twice throws; the target is dropped first, so this check trips on any second
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtRoute = null;
        target.txtName = null;
        target.txtDescription = null;
        target.txtStepsToGo = null;
        target.mapButton = null;
    }
}
