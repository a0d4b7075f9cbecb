/*
 * Binds a ConverterStepsRowView to the views under a root view. It looks up the label, the steps
 * field, the override and sync buttons and the border by id, and gives each button a debounced
 * click listener that passes the tapped view to the row's matching method. It fills inputViews
 * with the steps field and reads the two label paddings as pixel sizes. unbind() nulls the view
 * fields and detaches both listeners; a second call throws IllegalStateException.
 */
package com.selvovia.kaa.ui.logging.converter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvovia.kaa.R;

public class ConverterStepsRowView_ViewBinding implements Unbinder {
  private ConverterStepsRowView target;

  /**
   * The two button views are kept here so unbind() can remove their listeners after the row's own
   * fields are set to null.
   */
  private View overrideButtonView;

  private View syncButtonView;

  public ConverterStepsRowView_ViewBinding(ConverterStepsRowView target) {
    this(target, target);
  }

  public ConverterStepsRowView_ViewBinding(final ConverterStepsRowView target, View source) {
    this.target = target;

    View view;
    target.txtStepsLabel = Utils.findRequiredViewAsType(source, R.id.txt_steps_label, "field 'txtStepsLabel'", TextView.class);
    target.txtSteps = Utils.findRequiredViewAsType(source, R.id.txt_steps, "field 'txtSteps'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_steps_overwrite_button, "field 'txtOverrideButton' and method 'onEditClicked'");
    target.txtOverrideButton = Utils.castView(view, R.id.txt_steps_overwrite_button, "field 'txtOverrideButton'", TextView.class);
    overrideButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The tapped view is passed on, so the row's edit-click subject emits the button itself.
        target.onEditClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_steps_sync_button, "field 'txtSyncButton' and method 'onSyncClicked'");
    target.txtSyncButton = Utils.castView(view, R.id.txt_steps_sync_button, "field 'txtSyncButton'", TextView.class);
    syncButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSyncClicked(clicked);
      }
    });
    target.deviceStepsBorderView = Utils.findRequiredView(source, R.id.view_device_steps_border, "field 'deviceStepsBorderView'");
    // Looks the steps field up again by id, so the list holds the same view as target.txtSteps.
    target.inputViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.txt_steps, "field 'inputViews'"));

    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts the dimension to whole pixels, and the row uses the result
    // directly in setPadding.
    target.stepsLabelPaddingLarge = res.getDimensionPixelSize(R.dimen.steps_label_padding_large);
    target.stepsLabelPaddingSmall = res.getDimensionPixelSize(R.dimen.steps_label_padding_small);
  }

  @Override
  public void unbind() {
    ConverterStepsRowView target = this.target;
    // Guards against a second unbind(), which would otherwise call setOnClickListener on null
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtStepsLabel = null;
    target.txtSteps = null;
    target.txtOverrideButton = null;
    target.txtSyncButton = null;
    target.deviceStepsBorderView = null;
    target.inputViews = null;

    overrideButtonView.setOnClickListener(null);
    overrideButtonView = null;
    syncButtonView.setOnClickListener(null);
    syncButtonView = null;
  }
}
