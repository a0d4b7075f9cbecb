/*
 * Finds a text prompt's label and text input inside the given view and stores them in the prompt's
 * fields, after the base binding has filled the shared message.
 */
package com.selvovia.kaa.ui.evaluations;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selvovia.kaa.R;

public class TextboxPromptView_ViewBinding extends PromptView_ViewBinding
{
    private TextboxPromptView target;

    public TextboxPromptView_ViewBinding(TextboxPromptView target, View view)
    {
        super(target, view.getContext());
        this.target = target;

        target.txtPrompt = Utils.findRequiredViewAsType(view, R.id.txt_prompt, "field 'txtPrompt'", TextView.class);
        target.txtInput = Utils.findRequiredViewAsType(view, R.id.txt_input, "field 'txtInput'", EditText.class);
    }

    @Override
    public void unbind()
    {
        TextboxPromptView target = this.target;
        // Unbinding twice throws; the first call drops the target, nulls its view fields, then
        // runs the base unbind.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtPrompt = null;
        target.txtInput = null;

        super.unbind();
    }
}
