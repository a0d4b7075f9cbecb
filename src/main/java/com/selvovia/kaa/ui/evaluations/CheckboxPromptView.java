/*
 * Renders a yes/no evaluation question as one checkbox whose label is the question prompt.
 * setValue records the stored answer as booleanValue and checks the box to match. hasChanged
 * compares the box against that recorded value, and collectValue writes 1 or 0 under the
 * question's name. The static supportedTypes and layoutForStyle let callers choose this view and
 * its layout before they create it.
 */
package com.selvovia.kaa.ui.evaluations;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.method.LinkMovementMethod;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;

import com.google.gson.JsonObject;
import com.selvovia.kaa.R;
import com.selvovia.kaa.data.evaluations.EvaluationQuestion;
import com.selvovia.kaa.util.TextUtils;
import com.jakewharton.rxbinding.widget.RxCompoundButton;

import java.util.Collections;
import java.util.List;

import rx.Observable;

public class CheckboxPromptView extends PromptView
{
    /**
     * Used both by the one-argument constructor and when the two-argument constructor is given
     * layout id 0.
     */
    private static final int DEFAULT_LAYOUT = R.layout.lyt_prompt_checkbox_eval;
    
    @BindView(R.id.chk_input) AppCompatCheckBox checkInput;
    @BindString(R.string.eval_required) String requiredMessage;
    @BindColor(R.color.text_primary_dark_context) int lightTextColor;
    @BindColor(R.color.text_primary_light_context) int darkTextColor;
    @BindColor(R.color.bg_button_primary) int bgButtonPrimary;
    @BindColor(R.color.hc_bg_button_primary) int hcBgButtonPrimary;
    @BindColor(R.color.tint_checkbox_unchecked) int checkBoxUnselected;

    private boolean booleanValue;
    
    public CheckboxPromptView(Context context)
    {
        super(context, DEFAULT_LAYOUT);
    }

    public CheckboxPromptView( Context context, int layoutId)
    {
        super(context, layoutId == 0 ? DEFAULT_LAYOUT : layoutId);
    }

    @Override
    public void showPrompt(EvaluationQuestion question)
    {
        super.showPrompt(question);
        checkInput.setText(TextUtils.formatMarkdown(question.getPrompt()));
        // LinkMovementMethod makes links in the formatted prompt tappable.
        checkInput.setMovementMethod(new LinkMovementMethod());
    }
    
    
    @Override
    public JsonObject collectValue(JsonObject evaluation)
    {
        // The answer is stored as the number 1 or 0, not as a JSON boolean.
        evaluation.addProperty(question.getName(), checkInput.isChecked() ? 1 : 0);
        return evaluation;
    }
    
    @Override
    public void setValue(String newValue)
    {
        super.setValue(newValue);
        // Only "y" or "true" in any letter case, or exactly "1", count as checked. Anything else,
        // including null and "Yes", leaves the box unchecked.
        booleanValue = 
                "y".equalsIgnoreCase(newValue) ||
                "true".equalsIgnoreCase(newValue) ||
                "1".equals(newValue);
        checkInput.setChecked(booleanValue);
    }
    
    @Override
    public Observable<?> getChangesObservable()
    {
        // checkedChanges emits the current state as soon as it is subscribed to, and skip(1) drops
        // that first value so only later toggles are reported.
        return RxCompoundButton.checkedChanges(checkInput).skip(1);
    }
    
    @Override
    public boolean hasChanged()
    {
        return booleanValue != checkInput.isChecked();
    }
    
    @Override
    public void setHighContrastMode(boolean value)
    {
        // A ColorStateList uses the first state that matches, so the checked entry has to come
        // before the empty catch-all.
        int[][] states = {
                new int []{ android.R.attr.state_checked }, // checked
                new int []{ } // any other state
        };
        
        // The checked tint depends on contrast mode, while the unchecked tint stays the same in
        // both modes.
        int[] colors = new int[]{ value ?  hcBgButtonPrimary  : bgButtonPrimary, checkBoxUnselected };
        
        CompoundButtonCompat.setButtonTintList(checkInput, new ColorStateList(states, colors) );
    }
    

    public static List<String> supportedTypes()
    {
        return Collections.singletonList("CHECKBOX");
    }

    public static int layoutForStyle(int promptStyle) 
    {
        // Style 2 uses the settings layout, every other style the default one
        if(promptStyle != 2)
        {
            return DEFAULT_LAYOUT;
        }
        return R.layout.lyt_prompt_checkbox_settings;
    }

    @Override
    public boolean validateInput()
    {
        // Every state of the box is accepted, so this prompt never blocks submission.
        return true;
    }
}
