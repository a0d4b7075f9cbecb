/*
 * An edit text that shows a clear icon at its end while it holds non-blank text, and empties
 * itself when a touch is released over that icon. hasText drives the icon from text changes, and
 * onTouchEvent handles a touch only when an end drawable is present.
 */
package com.selvovia.kaa.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.selvovia.kaa.R;

import rx.Observable;

/**
 * An input with a clear button at its end, shown while it holds text.
 */
public class ClearableTextView extends AppCompatEditText {

    private final Drawable clearIcon;

    public ClearableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = AppCompatResources.getDrawable(context, R.drawable.abc_ic_clear_material);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Subscribed for the view's whole life, so the icon follows every change, including
        // setText. Text made only of spaces counts as empty and hides the icon.
        hasText().subscribe(hasText -> setCompoundDrawablesRelative(null, null, hasText ? clearIcon : null, null));
    }

    /**
     * Emits whether the input holds non-blank text: at once, then on each change.
     */
    public Observable<Boolean> hasText() {
        return RxTextView.textChanges(this)
                .map(text -> text.toString().trim().length() > 0)
                .distinctUntilChanged();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
