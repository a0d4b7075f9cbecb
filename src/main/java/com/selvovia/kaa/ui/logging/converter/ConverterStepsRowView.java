/*
 * A log row that shows and edits an entry's exercise step count in a numeric text field. The row
 * switches between three display modes: steps from a device, overridden steps, and manual steps.
 * init() inflates the layout into the row and binds its fields. showValue() fills the field from
 * an Entry, and buildEntry() writes the parsed number back into one. Taps on the override and sync
 * buttons are pushed into two subjects, which callers subscribe to through getEditClicks() and
 * getSyncClicks(). Each display method sets button visibility, the border, the label padding and
 * backgrounds, and whether the field accepts input.
 */
package com.selvovia.kaa.ui.logging.converter;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvovia.kaa.R;
import com.selvovia.kaa.data.entries.Entry;
import com.selvovia.kaa.ui.logging.LogRow;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public class ConverterStepsRowView extends FrameLayout implements LogRow {

    /**
     * Contains only the steps field; getInputViews() hands this list to callers.
     */
    @BindViews(R.id.txt_steps)
    List<View> inputViews;
    @BindView(R.id.txt_steps_label)
    TextView txtStepsLabel;
    @BindView(R.id.txt_steps)
    EditText txtSteps;
    @BindView(R.id.txt_steps_overwrite_button)
    TextView txtOverrideButton;
    @BindView(R.id.txt_steps_sync_button)
    TextView txtSyncButton;
    @BindView(R.id.view_device_steps_border)
    View deviceStepsBorderView;

    /**
     * Pixel sizes set at bind time; the large padding is used in device and override modes, the
     * small one in manual mode.
     */
    @BindDimen(R.dimen.steps_label_padding_large) int stepsLabelPaddingLarge;
    @BindDimen(R.dimen.steps_label_padding_small) int stepsLabelPaddingSmall;

    private Context context;
    /**
     * Each subject emits the tapped view; as PublishSubjects they replay nothing, so a subscriber
     * sees only taps made after it subscribes.
     */
    private PublishSubject<View> editClicksSubject = PublishSubject.create();
    private PublishSubject<View> syncClicksSubject = PublishSubject.create();

    /**
     * Records the last value passed to setStepsEditable; it starts true before any display method
     * has run.
     */
    boolean editable = true;

    public ConverterStepsRowView(Context context) {
        super(context);
        init(context);
    }

    public ConverterStepsRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout must be inflated before binding, because binding looks up the inflated
        // children by id.
        inflate(context, R.layout.lyt_converter_steps_row, this);
        ButterKnife.bind(this);
    }

    /**
     * Parses the field text; empty text, non-numeric text or a number outside int range all return
     * 0, e.g. "1200" gives 1200, and both "" and "3000000000" give 0.
     */
    public int getValue() {
        try {
            return Integer.parseInt(txtSteps.getText().toString());
        } catch (Throwable t) {
            return 0;
        }
    }

    @Override
    public void showValue(Entry entry) {
        txtSteps.setText(String.valueOf(entry.getExerciseSteps()));
        // Select-all on focus is on only when the stored count is 0, so typing "5" into a zero
        // field yields "5" rather than "05".
        txtSteps.setSelectAllOnFocus(entry.getExerciseSteps() == 0);
    }

    @Override
    public Entry buildEntry(Entry entry) {
        // Empty text, and text that does not parse as an int, map to 0, as in getValue().
        entry.setExerciseSteps(getValue());
        return entry;
    }

    @Override
    public Observable<?> getValueChanges() {
        // RxTextView.textChanges emits the current text on subscribe; skip(1) drops that first
        // emission so only later edits count, and the text watcher is removed on the main thread.
        return RxTextView.textChanges(txtSteps)
                .skip(1)
                .unsubscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public List<View> getInputViews() {
        return inputViews;
    }

    /**
     * Device mode makes the field read-only and shows the border; the override button appears only
     * when addOverrideButton is true, and the sync button is always hidden.
     */
    public void displayDeviceSteps(boolean addOverrideButton) {
        txtStepsLabel.setText(R.string.converter_log_steps_label_device);
        txtOverrideButton.setVisibility(addOverrideButton ? VISIBLE : GONE);
        txtSyncButton.setVisibility(GONE);
        deviceStepsBorderView.setVisibility(VISIBLE);
        txtStepsLabel.setPadding(stepsLabelPaddingLarge, 0, stepsLabelPaddingLarge, 0);
        txtStepsLabel.setBackground(null);
        txtSteps.setBackground(null);
        setStepsEditable(false);
    }

    /**
     * Override mode makes the field editable and shows the sync button in place of the override
     * button.
     */
    public void displayOverrideSteps() {
        txtStepsLabel.setText(R.string.converter_log_steps_label_override);
        txtOverrideButton.setVisibility(GONE);
        txtSyncButton.setVisibility(VISIBLE);
        deviceStepsBorderView.setVisibility(GONE);
        txtStepsLabel.setPadding(stepsLabelPaddingLarge, 0, stepsLabelPaddingLarge, 0);
        txtStepsLabel.setBackgroundResource(R.drawable.shape_rect_input_field_disabled);
        txtSteps.setBackgroundResource(R.drawable.shape_rect_widget_light_context);
        setStepsEditable(true);
    }

    /**
     * Manual mode makes the field editable, hides both buttons and the border, and uses the small
     * label padding.
     */
    public void displayManualSteps() {
        txtStepsLabel.setText(R.string.converter_log_steps_label_manual);
        txtOverrideButton.setVisibility(GONE);
        txtSyncButton.setVisibility(GONE);
        deviceStepsBorderView.setVisibility(GONE);
        txtStepsLabel.setPadding(stepsLabelPaddingSmall, 0, stepsLabelPaddingSmall, 0);
        txtStepsLabel.setBackground(null);
        txtSteps.setBackgroundResource(R.drawable.shape_rect_widget_light_context);
        setStepsEditable(true);
    }

    private void setStepsEditable(boolean editable) {
        this.editable = editable;
        // TYPE_NULL stops text input into the field; TYPE_CLASS_NUMBER allows numeric entry.
        txtSteps.setInputType(editable ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_NULL);
    }

    public Observable<View> getEditClicks() {
        // asObservable hides the subject, so subscribers can only listen and cannot emit taps.
        return editClicksSubject.asObservable();
    }

    public Observable<View> getSyncClicks() {
        return syncClicksSubject.asObservable();
    }

    @OnClick(R.id.txt_steps_overwrite_button)
    public void onEditClicked(View view) {
        editClicksSubject.onNext(view);
    }

    @OnClick(R.id.txt_steps_sync_button)
    public void onSyncClicked(View view) {
        syncClicksSubject.onNext(view);
    }

    /**
     * This row has no minutes field, so the LogRow methods below do nothing.
     */
    @Override
    public void setMinutesEditable(boolean editable) {

    }

    @Override
    public void clear() {

    }
}
