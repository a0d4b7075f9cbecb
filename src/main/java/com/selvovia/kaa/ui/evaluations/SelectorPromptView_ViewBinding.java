/*
 * Finds a selector prompt's label, spinner and spinner container inside the given view and stores
 * them in the prompt's fields, after the base binding has filled the shared message. Each lookup
 * throws if the layout lacks that view.
 */
package com.selvovia.kaa.ui.evaluations;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selvovia.kaa.R;

public class SelectorPromptView_ViewBinding extends PromptView_ViewBinding
{
    private SelectorPromptView target;

    public SelectorPromptView_ViewBinding(SelectorPromptView target, View view)
    {
        super(target, view.getContext());
        this.target = target;

        target.txtPrompt = Utils.findRequiredViewAsType(view, R.id.txt_prompt, "field 'txtPrompt'", TextView.class);
        target.spinnerInput = Utils.findRequiredViewAsType(view, R.id.spinner_input, "field 'spinnerInput'", Spinner.class);
        target.lytSpinner = Utils.findRequiredView(view, R.id.lyt_spinner, "field 'lytSpinner'");
    }

    @Override
    public void unbind()
    {
        SelectorPromptView target = this.target;
        // A second unbind throws, because the first call already dropped the target before nulling
        // its fields.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtPrompt = null;
        target.spinnerInput = null;
        target.lytSpinner = null;

        super.unbind();
    }
}
