/*
 * One row of activity minutes: a spinner of the promotion's activities and a minutes field, plus a
 * read-only variant that shows the chosen activity and its minutes as text. selectedPosition
 * indexes the activities list and drives both the conversion to steps and the entry built on save.
 * Spinner picks, removals and text edits reach the screen through getValueChanges, which the log
 * screen uses to mark the day unsaved and recompute its totals.
 */
package com.selvovia.kaa.ui.logging.converter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.selvovia.kaa.R;
import com.selvovia.kaa.data.entries.ActivityMinutes;
import com.selvovia.kaa.data.entries.Entry;
import com.selvovia.kaa.data.promotions.ConvertibleActivity;
import com.selvovia.kaa.ui.logging.LogRow;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Minutes of one of the promotion's activities, converted into steps at its rate. Saved rows show
 * as text until they are made editable.
 */
public class ConverterMinutesRowView extends FrameLayout implements LogRow {

    @BindView(R.id.lyt_row_editable) ViewGroup lytRowEditable;
    @BindView(R.id.frame_spinner) ViewGroup lytSpinnerFrame;
    @BindView(R.id.spinner_activity) Spinner activitySpinner;
    @BindView(R.id.txt_value) EditText txtValue;
    @BindView(R.id.btn_remove) View btnRemove;
    @BindView(R.id.img_dropdown_indicator) ImageView imgDropdown;
    @BindView(R.id.lyt_row_uneditable) ViewGroup lytRowUneditable;
    @BindView(R.id.txt_uneditable_name) TextView txtUneditableName;
    @BindView(R.id.txt_uneditable_value) TextView txtUneditableValue;
    @BindViews({R.id.spinner_activity, R.id.txt_value, R.id.btn_remove}) List<View> inputViews;
    @BindString(R.string.converter_log_activity_label) String uneditableNameLabel;

    /**
     * Fills the spinner in this same order, so a spinner position is also an index into this list.
     */
    private final List<ConvertibleActivity> activities;
    /**
     * The index of the entry's activity that this row shows.
     */
    private final int position;
    /**
     * Carries spinner changes and removals; getValueChanges merges it with text edits.
     */
    private final PublishSubject<Object> changes = PublishSubject.create();
    /**
     * Starts at 0, the spinner's first item, so a first selection callback for position 0 emits
     * nothing.
     */
    private int selectedPosition;

    public ConverterMinutesRowView(Context context, List<ConvertibleActivity> activities, int position) {
        super(context);
        this.activities = activities;
        this.position = position;
        inflate(context, R.layout.lyt_converter_minutes_row, this);
        ButterKnife.bind(this);
        List<String> names = new ArrayList<>();
        for (ConvertibleActivity activity : activities) {
            names.add(activity.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activitySpinner.setAdapter(adapter);
    }

    @OnItemSelected(R.id.spinner_activity)
    void onSpinnerItemSelected(Spinner spinner, int position) {
        // Only a different position emits. Because showValue sets selectedPosition before calling
        // setSelection, restoring a saved row does not count as a user change.
        if (position != selectedPosition) {
            selectedPosition = position;
            changes.onNext(spinner);
        }
    }

    @OnClick(R.id.btn_remove)
    void onRemoveClicked() {
        ((ViewGroup) getParent()).removeView(this);
        changes.onNext(this);
    }

    /**
     * Like the steps row's getValue, text that is not a plain int gives 0.
     */
    public int getMinutes() {
        try {
            return Integer.parseInt(txtValue.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getSteps() {
        // Converts at the rate of the activity currently selected.
        return activities.get(selectedPosition).toSteps(getMinutes());
    }

    @Override
    public void showValue(Entry entry) {
        ActivityMinutes minutes = entry.getActivities().get(position);
        // Looks up the entry's activity id in the list; with no match, selectedPosition keeps its
        // earlier value.
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getId() == minutes.getActivityId()) selectedPosition = i;
        }
        activitySpinner.setSelection(selectedPosition);
        txtValue.setText(String.valueOf(minutes.getMinutes()));
    }

    @Override
    public Entry buildEntry(Entry entry) {
        // Rows with blank, non-numeric or zero minutes add nothing to the entry.
        if (getMinutes() > 0) {
            entry.getActivities().add(new ActivityMinutes(activities.get(selectedPosition).getId(), getMinutes()));
        }
        return entry;
    }

    @Override
    public Observable<?> getValueChanges() {
        // textChanges emits the current text on subscribe; skip(1) drops that first value so only
        // edits count.
        return Observable.merge(RxTextView.textChanges(txtValue).skip(1), changes);
    }

    @Override
    public List<View> getInputViews() {
        return inputViews;
    }

    @Override
    public void setMinutesEditable(boolean editable) {
        // Refills the read-only texts from the current selection and minutes on each call, so they
        // match whatever was typed before the row was locked.
        txtUneditableName.setText(String.format(uneditableNameLabel, activities.get(selectedPosition).getName()));
        txtUneditableValue.setText(getContext().getString(R.string.converter_log_minutes, getMinutes()));
        lytRowEditable.setVisibility(editable ? VISIBLE : GONE);
        lytRowUneditable.setVisibility(editable ? GONE : VISIBLE);
    }

    @Override
    public void clear() {
        // Clearing the text is an edit and is emitted through getValueChanges.
        txtValue.setText("");
        activitySpinner.setSelection(0);
    }
}
