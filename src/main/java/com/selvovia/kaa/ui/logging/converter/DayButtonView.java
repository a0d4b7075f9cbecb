/*
 * A square weekday button that shows a bold, auto-sized day initial centred in the button. It has
 * three states (logged, unlogged, locked) that decide whether it is enabled and which background
 * and text colours it gets. init() binds the dimension and name resources, sets weighted layout
 * params and padding, adds the label, starts the button locked and applies a style. setState()
 * changes only the enabled flag, so callers call adjustStyle() afterwards to repaint for the new
 * state.
 */
package com.selvovia.kaa.ui.logging.converter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import butterknife.BindArray;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.selvovia.kaa.R;
import com.selvovia.kaa.util.Constants;
import com.selvovia.kaa.util.Utils;

import org.threeten.bp.LocalDate;

public class DayButtonView extends FrameLayout {

    /**
     * Only STATE_LOCKED disables the button; any other value leaves it enabled and is styled as
     * locked by adjustStyle.
     */
    public static final int STATE_LOGGED = 0;
    public static final int STATE_UNLOGGED = 1;
    public static final int STATE_LOCKED = 2;

    private Context context;

    @BindDimen(R.dimen.day_button_size) int size;
    @BindDimen(R.dimen.day_button_margin) int margin;
    @BindDimen(R.dimen.day_button_padding) int padding;
    /**
     * Weekday names, used as the content description for the matching dayIndex.
     */
    @BindArray(R.array.weekday_names) String[] weekdayNames;

    private TextView txtLabel;

    private int dayIndex;
    /**
     * Stored only for callers through getDate(); drawing and state do not use it.
     */
    private LocalDate date;
    private int state;

    public DayButtonView(Context context) {
        super(context);
        init(context, false);
    }

    public DayButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, false);
    }

    public DayButtonView(Context context, boolean highContrast) {
        super(context);
        init(context, highContrast);
    }

    private void init(Context context, boolean highContrast) {
        this.context = context;
        // No layout is inflated here, so binding only fills the dimension and string-array fields.
        ButterKnife.bind(this);

        // Width 0 with weight 1 makes buttons in a horizontal LinearLayout share the row width
        // equally; the height of 0 is replaced by onMeasure, which uses the width spec.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0, 1);
        layoutParams.setMargins(margin, margin, margin, margin);
        setLayoutParams(layoutParams);

        setPadding(padding, padding, padding, padding);

        txtLabel = new AppCompatTextView(context);
        FrameLayout.LayoutParams labelLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        txtLabel.setLayoutParams(labelLayoutParams);
        txtLabel.setGravity(Gravity.CENTER);
        txtLabel.setTypeface(txtLabel.getTypeface(), Typeface.BOLD);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(txtLabel, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        addView(txtLabel);

        // The state is set before styling because adjustStyle chooses drawables by state; new
        // buttons start locked and disabled.
        setState(STATE_LOCKED);
        adjustStyle(highContrast);
    }

    public DayButtonView setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
        // dayIndex must be a valid index into the initials array; the content description is set
        // only when the index also falls within weekdayNames.
        txtLabel.setText(String.valueOf(Constants.weekdayInitials()[dayIndex]));
        if (dayIndex < weekdayNames.length) {
            setContentDescription(weekdayNames[dayIndex]);
        }
        return this;
    }

    public void setState(int value) {
        state = value;
        // Only the enabled flag changes here; the background and colours stay as they were until
        // adjustStyle is called.
        setEnabled(value != STATE_LOCKED);
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public void adjustStyle() {
        adjustStyle(false);
    }

    public void adjustStyle(boolean highContrast) {
        // The colour arguments have no effect here because replaceBackground is false, so the
        // state alone picks the background and text colours.
        adjustStyle(0x00000000, ContextCompat.getColor(context, R.color.selector_text_day_locked), false, highContrast);
    }

    public void adjustStyle(int bg, int text) {
        // A custom background and text colour apply only in the logged state; unlogged and locked
        // buttons still get their standard drawables, without high contrast.
        adjustStyle(bg, text, true, false);
    }

    /**
     * bg is applied with setBackgroundResource, so any value that reaches it is treated as a
     * drawable resource id; text is used only to choose between two colour lists.
     */
    private void adjustStyle(int bg, int text, boolean replaceBackground, boolean highContrast) {
        int textColorStateList;
        if (state == STATE_LOGGED) {
            // With a custom background whose text colour Utils.isDark reports as dark, the label
            // switches to the dark-context colour; otherwise the logged selector is used.
            textColorStateList = (replaceBackground && Utils.isDark(text)) ? R.color.text_primary_dark_context : R.color.selector_text_day_logged;
            bg = !replaceBackground ? R.drawable.selector_day_button_logged : bg;
        } else if (state == STATE_UNLOGGED) {
            bg = highContrast ? R.drawable.selector_hc_day_button_unlogged : R.drawable.selector_day_button_unlogged;
            textColorStateList = R.color.selector_text_day_unlogged;
        } else {
            bg = highContrast ? R.drawable.bg_hc_day_locked : R.drawable.bg_day_locked;
            textColorStateList = highContrast ? R.color.hc_day_locked_text : R.color.day_locked_text;
        }

        setBackgroundResource(bg);
        txtLabel.setTextColor(AppCompatResources.getColorStateList(context, textColorStateList));
    }

    // Keeps the button square by measuring the height with the width spec.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
