/*
 * Shows an evaluation question as prompt text above an editable field, and serves the three text
 * question types. setValue turns null into an empty string before storing it, so the recorded
 * value and the field start out equal. validateInput rejects empty text for required questions and
 * marks the field with the error. collectValue writes the field's current text under the
 * question's name.
 */
package com.selvovia.kaa.ui.evaluations;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.selvovia.kaa.R;
import com.selvovia.kaa.data.evaluations.EvaluationQuestion;
import com.selvovia.kaa.util.TextUtils;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.Arrays;
import java.util.List;

import rx.Observable;

public class TextboxPromptView extends PromptView
{
    private static final int DEFAULT_LAYOUT = R.layout.lyt_prompt_textbox_eval;
    
    @BindView(R.id.txt_prompt) TextView txtPrompt;
    @BindView(R.id.txt_input) EditText txtInput;
    
    public TextboxPromptView(Context context)
    {
        super(context, DEFAULT_LAYOUT);
    }

    public TextboxPromptView( Context context, int layout)
    {
        super(context, layout == 0 ? DEFAULT_LAYOUT : layout);
    }

    @Override
    public void showPrompt(EvaluationQuestion question)
    {
        super.showPrompt(question);
        txtPrompt.setText(TextUtils.formatMarkdown(question.getPrompt()));
        txtPrompt.setMovementMethod(new LinkMovementMethod());
    }
    
    @Override
    public boolean validateInput()
    {
        if(getEditTextResponse().isEmpty() && question.isRequired())
        {
            txtInput.setError(requiredMessage);
            return false;
        }
        return true;
    }

    @Override
    public void setValue(String newValue)
    {
        if(newValue == null)
        {
            // Null becomes "" both in the stored value and in the field, so hasChanged later
            // compares against "".
            newValue = "";
        }
        super.setValue(newValue);
        txtInput.setText(newValue);
    }
    
    @Override
    public JsonObject collectValue(JsonObject evaluation)
    {
        evaluation.addProperty(question.getName(), getEditTextResponse());
        return evaluation;
    }

    @Override
    public Observable<?> getChangesObservable()
    {
        // textChanges emits the current text when subscribed to, and skip(1) drops it so only
        // edits are reported.
        return RxTextView.textChanges(txtInput).skip(1);
    }

    @Override
    public boolean hasChanged()
    {
        // value can be null here only if setValue has not run yet, and in that case any non-empty
        // field counts as a change.
        if(value == null)
        {
            return !TextUtils.isEmpty(txtInput);
        }
        else 
        {
            // The comparison is exact, so adding only a trailing space still counts as a change.
            return !value.equals(getEditTextResponse());
        }
    }
    
    @Override
    public void setHighContrastMode(boolean value)
    {
        txtInput.setBackgroundResource(value ? R.drawable.shape_rect_hc_widget_light_context : R.drawable.shape_rect_widget_light_context);
    }

    private String getEditTextResponse() 
    {
        return txtInput.getText().toString();
    }


    public static List<String> supportedTypes()
    {
        // All three text question types share this view and its layouts.
        return Arrays.asList("TEXTBOX", "TEXTAREA", "MLTEXTBOX");
    }
    
    public static int layoutForStyle(int promptStyle) 
    {
        // Style 2 uses the settings layout, every other style the default one
        if(promptStyle != 2)
        {
            return DEFAULT_LAYOUT;
        }
        return R.layout.lyt_prompt_textbox_settings;
    }
}
