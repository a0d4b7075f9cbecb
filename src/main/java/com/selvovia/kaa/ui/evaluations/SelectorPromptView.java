/*
 * Shows an evaluation question as a dropdown of its options, headed by a blank entry that stands
 * for no answer. showPrompt builds the adapter, so it must run before setValue or hasChanged,
 * which both look up positions in it. validateInput rejects the blank entry for required
 * questions, and collectValue stores the selected string under the question's name.
 */
package com.selvovia.kaa.ui.evaluations;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.selvovia.kaa.R;
import com.selvovia.kaa.data.evaluations.EvaluationQuestion;
import com.selvovia.kaa.util.TextUtils;
import com.jakewharton.rxbinding.widget.RxAdapterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class SelectorPromptView extends PromptView
{
    private static final int DEFAULT_LAYOUT = R.layout.lyt_prompt_selector_eval;
    
    @BindView(R.id.txt_prompt) TextView txtPrompt;
    @BindView(R.id.spinner_input) Spinner spinnerInput;
    @BindView(R.id.lyt_spinner) View lytSpinner;
    private ArrayAdapter<String> optionsAdapter;
    
    public SelectorPromptView(Context context)
    {
        super(context, DEFAULT_LAYOUT);
    }

    public SelectorPromptView( Context context, int layoutId)
    {
        super(context, layoutId == 0 ? DEFAULT_LAYOUT : layoutId);
    }

    @Override
    public void showPrompt(EvaluationQuestion question)
    {
        super.showPrompt(question);
        txtPrompt.setText(TextUtils.formatMarkdown(question.getPrompt()));
        txtPrompt.setMovementMethod(new LinkMovementMethod());

        // The options are copied so that inserting the blank entry does not change the question's
        // own list. For example, [A, B] becomes ["", A, B] at positions 0, 1 and 2.
        List<String> options = new ArrayList<>(question.getOptions());
        options.add(0, "");
        optionsAdapter = new ArrayAdapter<>(context, R.layout.lyt_spinner_item, options);
        optionsAdapter.setDropDownViewResource(R.layout.lyt_spinner_dropdown_item);
        spinnerInput.setAdapter(optionsAdapter);
    }
    
    @Override
    public boolean validateInput()
    {
        // The blank entry reads back as "", so an unanswered required question fails here.
        if(getSpinnerResponse().isEmpty() && question.isRequired())
        {
            // The error mark goes on the selected row's view. If that view is null, no mark is
            // shown, but validation still fails.
            TextView selectedView = (TextView)spinnerInput.getSelectedView();
            if(selectedView != null)
            {
                selectedView.setError(requiredMessage);
            }
            return false;
        }
        return true;
    }

    @Override
    public void setValue(String newValue)
    {
        super.setValue(newValue);
        if(newValue == null)
        {
            // If newValue == null, we will display the "empty" first option of the dropdown.
            spinnerInput.setSelection(0);
        }
        else
        {
            // Positions are found by matching against the adapter's strings, so with ["", A, B]
            // the value B selects position 2.
            spinnerInput.setSelection(optionsAdapter.getPosition(newValue));
        }
    }
    
    @Override
    public JsonObject collectValue(JsonObject evaluation)
    {
        evaluation.addProperty(question.getName(), getSpinnerResponse());
        return evaluation;
    }

    @Override
    public Observable<?> getChangesObservable()
    {
        // The first two selection events are ignored and are not reported as changes.
        return RxAdapterView.itemSelections(spinnerInput).skip(2);
    }

    @Override
    public boolean hasChanged()
    {
        // With no stored value, any selection other than the blank entry at position 0 counts as a
        // change.
        if(value == null)
        {
            return spinnerInput.getSelectedItemPosition() != 0;
        }
        else
        {
            // For example, a stored A at position 1 counts as changed once any other row is
            // selected.
            return spinnerInput.getSelectedItemPosition() != optionsAdapter.getPosition(value);
        }
    }
    
    @Override
    public void setHighContrastMode(boolean value)
    {
        // The contrast background goes on the surrounding layout, not on the spinner itself.
        lytSpinner.setBackgroundResource(value ? R.drawable.shape_rect_hc_widget_light_context : R.drawable.shape_rect_widget_light_context); 
    }

    private String getSpinnerResponse() 
    {
        // The cast holds because the adapter is built only from strings.
        return (String)spinnerInput.getSelectedItem();
    }


    public static List<String> supportedTypes()
    {
        return Collections.singletonList("DROPDOWN");
    }

    public static int layoutForStyle(int promptStyle) 
    {
        // Style 2 uses the settings layout, every other style the default one
        if(promptStyle != 2)
        {
            return DEFAULT_LAYOUT;
        }
        return R.layout.lyt_prompt_selector_settings;
    }

}
