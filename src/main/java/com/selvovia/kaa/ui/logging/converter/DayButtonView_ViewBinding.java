/*
 * Reads a day button's pixel size, margin and padding, and the weekday name array, from the source
 * view's resources into the button's fields.
 */
package com.selvovia.kaa.ui.logging.converter;

import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.selvovia.kaa.R;

/**
 * Reads a day button's sizes and the weekday names; it binds no views.
 */
public class DayButtonView_ViewBinding implements Unbinder {

    /**
     * The button serves as its own source view.
     */
    public DayButtonView_ViewBinding(DayButtonView target) {
        this(target, target);
    }

    public DayButtonView_ViewBinding(DayButtonView target, View source) {
        Resources res = source.getContext().getResources();
        target.size = res.getDimensionPixelSize(R.dimen.day_button_size);
        target.margin = res.getDimensionPixelSize(R.dimen.day_button_margin);
        target.padding = res.getDimensionPixelSize(R.dimen.day_button_padding);
        target.weekdayNames = res.getStringArray(R.array.weekday_names);
    }

    @Override
    public void unbind() {
    }
}
