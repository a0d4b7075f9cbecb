/*
 * Binds a ConverterMinutesRowView to the views inside a given root view. The constructor looks up
 * each required view by id and stores it in the row's fields. It also attaches a spinner selection
 * listener and a debounced click listener on the remove button, both forwarding to methods on the
 * row, and reads one label string. unbind() nulls those fields and detaches both listeners through
 * references kept here. unbind() may run only once, since a second call throws
 * IllegalStateException.
 */
package com.selvovia.kaa.ui.logging.converter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvovia.kaa.R;

public class ConverterMinutesRowView_ViewBinding implements Unbinder {
  /**
   * Holds the bound row until unbind(); null afterwards marks the bindings as cleared and makes a
   * repeated unbind() fail.
   */
  private ConverterMinutesRowView target;

  /**
   * Kept separately so unbind() can still reach the spinner and remove its listener after
   * target.activitySpinner has been set to null.
   */
  private View activitySpinnerView;

  private View btnRemoveView;

  public ConverterMinutesRowView_ViewBinding(ConverterMinutesRowView target) {
    // Uses the row itself as the root to search, which fits a row that has inflated its layout
    // into itself.
    this(target, target);
  }

  public ConverterMinutesRowView_ViewBinding(final ConverterMinutesRowView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found under source or the view is not a
    // ViewGroup; the quoted text names the field in that error.
    target.lytRowEditable = Utils.findRequiredViewAsType(source, R.id.lyt_row_editable, "field 'lytRowEditable'", ViewGroup.class);
    target.lytSpinnerFrame = Utils.findRequiredViewAsType(source, R.id.frame_spinner, "field 'lytSpinnerFrame'", ViewGroup.class);
    // The spinner is looked up once, and that one view is used for the field, the listener and the
    // reference kept for unbind().
    view = Utils.findRequiredView(source, R.id.spinner_activity, "field 'activitySpinner' and method 'onSpinnerItemSelected'");
    target.activitySpinner = Utils.castView(view, R.id.spinner_activity, "field 'activitySpinner'", Spinner.class);
    activitySpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the spinner and the position reach the row; the id is dropped, and
        // onNothingSelected below forwards nothing.
        target.onSpinnerItemSelected(Utils.castParam(parent, "onItemSelected", 0, "onSpinnerItemSelected", 0, Spinner.class), position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'txtValue'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_remove, "field 'btnRemove' and method 'onRemoveClicked'");
    target.btnRemove = view;
    btnRemoveView = view;
    // The debouncing listener ignores a rapid repeat tap, so a double tap does not call
    // onRemoveClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRemoveClicked();
      }
    });
    target.imgDropdown = Utils.findRequiredViewAsType(source, R.id.img_dropdown_indicator, "field 'imgDropdown'", ImageView.class);
    target.lytRowUneditable = Utils.findRequiredViewAsType(source, R.id.lyt_row_uneditable, "field 'lytRowUneditable'", ViewGroup.class);
    target.txtUneditableName = Utils.findRequiredViewAsType(source, R.id.txt_uneditable_name, "field 'txtUneditableName'", TextView.class);
    target.txtUneditableValue = Utils.findRequiredViewAsType(source, R.id.txt_uneditable_value, "field 'txtUneditableValue'", TextView.class);
    // The list holds the spinner, the value field and the remove button, in that order; each is
    // looked up again by id, so these are the same views bound to the fields above.
    target.inputViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.spinner_activity, "field 'inputViews'"), Utils.findRequiredView(source, R.id.txt_value, "field 'inputViews'"), Utils.findRequiredView(source, R.id.btn_remove, "field 'inputViews'"));

    Context context = source.getContext();
    Resources res = context.getResources();
    // Read once, at bind time, from the resources of the source view's context.
    target.uneditableNameLabel = res.getString(R.string.converter_log_activity_label);
  }

  @Override
  public void unbind() {
    ConverterMinutesRowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lytRowEditable = null;
    target.lytSpinnerFrame = null;
    target.activitySpinner = null;
    target.txtValue = null;
    target.btnRemove = null;
    target.imgDropdown = null;
    target.lytRowUneditable = null;
    target.txtUneditableName = null;
    target.txtUneditableValue = null;
    target.inputViews = null;

    ((AdapterView<?>) activitySpinnerView).setOnItemSelectedListener(null);
    activitySpinnerView = null;
    btnRemoveView.setOnClickListener(null);
    btnRemoveView = null;
  }
}
