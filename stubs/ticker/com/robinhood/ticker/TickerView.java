/*
 * The library's TickerView scrolls each changed character through the characters between old and
 * new in its list. This stub only slides the old character out and the new one in within a
 * fixed-width column, and it draws a label under the text.
 */
package com.robinhood.ticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Stand-in for the ticker view of the Robinhood ticker library. The app calls members that no
 * served release has (a label beside the text, an inactive colour, a column background,
 * reanimate), so this is a small working view with just the members called: it draws each
 * character in a column on the column background, leading zeros in the inactive colour, the label
 * below (also its content description), and rolls changed characters of its character lists
 * from the old text to the new.
 */
public class TickerView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint columnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF column = new RectF();
    private String text = "";
    private String previousText = "";
    private String label = "";
    private String[] characterLists = {};
    private int textColor = Color.BLACK;
    private int inactiveTextColor = Color.GRAY;
    private long animationDuration = 350;
    private float progress = 1f;

    public TickerView(Context context) {
        this(context, null);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(textPaint.getTextSize() / 2.5f);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        columnPaint.setColor(Color.TRANSPARENT);
    }

    public void setAnimateMeasurementChange(boolean animate) {
        // the stand-in's size follows the text at once
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    /**
     * An empty list is accepted here, and setText then works with no rolling. The library's
     * TickerView throws IllegalStateException from setText until character lists are set.
     */
    public void setCharacterLists(String... lists) {
        characterLists = lists;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        labelPaint.setTypeface(typeface);
        requestLayout();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setInactiveTextColor(int color) {
        inactiveTextColor = color;
        invalidate();
    }

    public void setColumnBackgroundColor(int color) {
        columnPaint.setColor(color);
        invalidate();
    }

    public void setText(String text, String label) {
        setText(text, label, false);
    }

    public void setText(String text, String label, boolean animate) {
        previousText = animate ? this.text : text;
        this.text = text;
        this.label = label;
        setContentDescription(label);
        requestLayout();
        if (animate) {
            reanimate();
        } else {
            invalidate();
        }
    }

    public String getText() {
        return text;
    }

    /**
     * Rolls the last change again.
     */
    public void reanimate() {
        Animation roll = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                progress = interpolatedTime;
                invalidate();
            }
        };
        roll.setDuration(animationDuration);
        startAnimation(roll);
    }

    private float columnWidth() {
        return textPaint.measureText("0") * 1.4f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.max(columnWidth() * text.length(), labelPaint.measureText(label)) + getPaddingLeft() + getPaddingRight();
        int height = (int) (textPaint.getTextSize() * 1.4f + labelPaint.getTextSize() * 1.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = columnWidth();
        float height = textPaint.getTextSize() * 1.4f;
        float left = (getWidth() - width * text.length()) / 2f;
        float baseline = getPaddingTop() + height * 0.75f;
        int firstActive = 0;
        while (firstActive < text.length() - 1 && text.charAt(firstActive) == '0') firstActive++;
        canvas.save();
        canvas.clipRect(left, getPaddingTop(), left + width * text.length(), getPaddingTop() + height);
        for (int i = 0; i < text.length(); i++) {
            float x = left + width * i;
            column.set(x + 2, getPaddingTop(), x + width - 2, getPaddingTop() + height);
            canvas.drawRoundRect(column, 8, 8, columnPaint);
            textPaint.setColor(i < firstActive ? inactiveTextColor : textColor);
            char now = text.charAt(i);
            char before = i < previousText.length() ? previousText.charAt(i) : now;
            // Only the old and new characters move, over one column height, instead of scrolling
            // through the intermediate characters of the list as the library does.
            if (progress < 1f && before != now && rolls(now)) {
                canvas.drawText(String.valueOf(before), x + width / 2, baseline - height * progress, textPaint);
                canvas.drawText(String.valueOf(now), x + width / 2, baseline + height * (1 - progress), textPaint);
            } else {
                canvas.drawText(String.valueOf(now), x + width / 2, baseline, textPaint);
            }
        }
        canvas.restore();
        labelPaint.setColor(textColor);
        canvas.drawText(label, getWidth() / 2f, getPaddingTop() + height + labelPaint.getTextSize() * 1.2f, labelPaint);
    }

    private boolean rolls(char c) {
        for (String list : characterLists) {
            if (list.indexOf(c) >= 0) return true;
        }
        return false;
    }
}
