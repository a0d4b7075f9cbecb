/*
 * Robolectric tests of the checkbox, selector and text box prompt views. They check that a
 * question's markdown prompt shows with live links and how each view writes its input under the
 * question id. They cover how setValue parses stored values, and that hasChanged turns true only
 * against the last set value. They check the required checks and their error texts, and that the
 * layouts from layoutForStyle(2) switch tint and backgrounds with high contrast.
 */
package com.selvovia.kaa.ui.evaluations;

import static com.selvovia.kaa.Screens.click;
import static com.selvovia.kaa.Screens.idleFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;

import com.google.gson.JsonObject;
import com.selvovia.kaa.R;
import com.selvovia.kaa.data.evaluations.EvaluationQuestion;
import com.selvovia.kaa.ui.channels.AccessibilityChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PromptViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every question has id "q" and a markdown link prompt that formats to "Rules". Options are
     * given only for the selector.
     */
    private static EvaluationQuestion question(boolean required, String... options) {
        return new EvaluationQuestion("q", "[Rules](http://r)", Arrays.asList(options), required);
    }

    /**
     * Reads the string the view writes under "q" into a fresh JSON object.
     */
    private static String collect(PromptView view) {
        return view.collectValue(new JsonObject()).get("q").getAsString();
    }

    @Test
    public void checkboxShowsLivePromptAndCollectsOneOrZero() {
        CheckboxPromptView view = new CheckboxPromptView(context);
        view.showPrompt(question(false));
        assertEquals("Rules", view.checkInput.getText().toString());
        assertTrue(view.checkInput.getMovementMethod() instanceof LinkMovementMethod);
        // Unchecked collects "0"; once checked, it collects "1".
        assertEquals("0", collect(view));
        ArrayList<Object> changes = new ArrayList<>();
        view.getChangesObservable().subscribe(changes::add);
        click(view.checkInput);
        assertEquals("[true]", changes.toString());
        assertEquals("1", collect(view));
    }

    @Test
    public void checkboxTakesYTrueOrOne() {
        CheckboxPromptView view = new CheckboxPromptView(context);
        // Only "Y", "True" and "1" check the box; "yes", "01" and null leave it unchecked. Each
        // value doubles as its assertion message.
        String[] values = {"Y", "True", "1", "yes", "01", null};
        for (int i = 0; i < values.length; i++) {
            view.setValue(values[i]);
            assertEquals(values[i], i < 3, view.checkInput.isChecked());
        }
        // setValue is not a change; only the click counts.
        assertFalse(view.hasChanged());
        click(view.checkInput);
        assertTrue(view.hasChanged());
    }

    @Test
    public void selectorPutsBlankFirstAndRefusesItIfRequired() {
        SelectorPromptView view = new SelectorPromptView(context);
        EvaluationQuestion question = question(true, "Walk", "Run");
        view.showPrompt(question);
        // Showing the same question twice still gives one blank plus two options, and the
        // question's own option list stays unchanged.
        view.showPrompt(question);
        assertEquals(3, view.spinnerInput.getCount());
        assertEquals(Arrays.asList("Walk", "Run"), question.getOptions());
        view.setValue("Run");
        // "Run" is at position 2 because the blank takes position 0.
        assertEquals(2, view.spinnerInput.getSelectedItemPosition());
        assertEquals("Run", collect(view));
        assertTrue(view.validateInput());
        assertFalse(view.hasChanged());
        view.spinnerInput.setSelection(1);
        assertTrue(view.hasChanged());
        // setValue(null) makes the blank both the selection and the baseline, so nothing has
        // changed.
        view.setValue(null);
        assertFalse(view.hasChanged());
        // Measured and laid out so the spinner has a selected row view to carry the error.
        view.measure(0, 0);
        view.layout(0, 0, 400, 100);
        assertFalse(view.validateInput());
        assertEquals(view.requiredMessage, ((TextView) view.spinnerInput.getSelectedView()).getError().toString());
    }

    @Test
    public void textboxRequiresTextAndComparesItUntrimmed() {
        TextboxPromptView view = new TextboxPromptView(context);
        view.showPrompt(question(true));
        assertEquals("Rules", view.txtPrompt.getText().toString());
        assertFalse(view.validateInput());
        assertEquals(view.requiredMessage, view.txtInput.getError().toString());
        assertFalse(view.hasChanged());
        // One space satisfies a required box and is collected as is, untrimmed.
        view.txtInput.setText(" ");
        assertTrue(view.validateInput());
        assertTrue(view.hasChanged());
        assertEquals(" ", collect(view));
        view.setValue(" ");
        assertFalse(view.hasChanged());
        // After setValue(" "), clearing the text counts as a change, because the comparison uses
        // the raw text.
        view.txtInput.setText("");
        assertTrue(view.hasChanged());
    }

    @Test
    public void settingsLayoutsFollowHighContrast() {
        // Each view is built with the layout that its layoutForStyle(2) returns.
        CheckboxPromptView check = new CheckboxPromptView(context, CheckboxPromptView.layoutForStyle(2));
        SelectorPromptView selector = new SelectorPromptView(context, SelectorPromptView.layoutForStyle(2));
        TextboxPromptView text = new TextboxPromptView(context, TextboxPromptView.layoutForStyle(2));
        // Contrast goes on, then off, so both directions are checked on the same views.
        for (boolean on : new boolean[]{true, false}) {
            AccessibilityChannel.instance().setContrastMode(context, on);
            idleFor(1);
            assertEquals(context.getColor(on ? R.color.hc_bg_button_primary : R.color.bg_button_primary),
                    CompoundButtonCompat.getButtonTintList(check.checkInput).getColorForState(new int[]{android.R.attr.state_checked}, 0));
            int shape = on ? R.drawable.shape_rect_hc_widget_light_context : R.drawable.shape_rect_widget_light_context;
            // Backgrounds are compared by the drawable resource they were created from.
            assertEquals(shape, shadowOf(selector.lytSpinner.getBackground()).getCreatedFromResId());
            assertEquals(shape, shadowOf(text.txtInput.getBackground()).getCreatedFromResId());
        }
    }
}
