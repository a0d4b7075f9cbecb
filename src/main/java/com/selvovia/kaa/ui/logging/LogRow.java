package com.selvovia.kaa.ui.logging;

import android.view.View;

import com.selvovia.kaa.data.entries.Entry;

import java.util.List;

import rx.Observable;

/**
 * A row of the day's log form.
 */
public interface LogRow {

    void showValue(Entry entry);

    /**
     * Adds the row's value to the entry and returns it.
     */
    Entry buildEntry(Entry entry);

    /**
     * Emits when the user changes the row's value.
     */
    Observable<?> getValueChanges();

    List<View> getInputViews();

    void setMinutesEditable(boolean editable);

    void clear();
}
