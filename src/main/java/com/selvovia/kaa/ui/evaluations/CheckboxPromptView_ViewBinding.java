/*
 * Fills the checkbox prompt's view field, its five colors and its required-message string. Only
 * the context is passed to the parent binding. unbind clears checkInput and then the parent's
 * bindings, and a second call throws.
 */
package com.selvovia.kaa.ui.evaluations;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import com.selvovia.kaa.R;

public class CheckboxPromptView_ViewBinding extends PromptView_ViewBinding
{
    private CheckboxPromptView target;

    public CheckboxPromptView_ViewBinding(CheckboxPromptView target)
    {
        this(target, target);
    }

    public CheckboxPromptView_ViewBinding(CheckboxPromptView target, View view)
    {
        super(target, view.getContext());
        this.target = target;

        // Throws if chk_input is missing or is not an AppCompatCheckBox.
        target.checkInput = Utils.findRequiredViewAsType(view, R.id.chk_input, "field 'checkInput'", AppCompatCheckBox.class);
        Context context = view.getContext();
        Resources res = context.getResources();
        // Each color is resolved once at bind time from the resource named in the matching
        // @BindColor annotation.
        target.lightTextColor = ContextCompat.getColor(context, R.color.text_primary_dark_context);
        target.darkTextColor = ContextCompat.getColor(context, R.color.text_primary_light_context);
        target.bgButtonPrimary = ContextCompat.getColor(context, R.color.bg_button_primary);
        target.hcBgButtonPrimary = ContextCompat.getColor(context, R.color.hc_bg_button_primary);
        target.checkBoxUnselected = ContextCompat.getColor(context, R.color.tint_checkbox_unchecked);
       
        // This fills the @BindString field, which the other prompt views use as their
        // required-field error text.
        target.requiredMessage = res.getString(R.string.eval_required);
        
    }

    @Override
    public void unbind()
    {
        CheckboxPromptView target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view reference is released; the resolved colors and the string stay on the
        // target.
        target.checkInput = null;

        super.unbind();
    }
}
