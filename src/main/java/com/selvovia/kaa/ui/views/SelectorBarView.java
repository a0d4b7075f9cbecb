package com.selvovia.kaa.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the selector's current label; a tap opens the selector.
 */
public class SelectorBarView extends AppCompatTextView {

    public SelectorBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabel(CharSequence label) {
        setText(label);
    }
}
