/*
 * Wires the week strip: finds its week and date labels, selection indicator, day-button container
 * and today, previous and next buttons in the source view, and routes those buttons' clicks to the
 * strip's handlers. The week label's text comes from resources. The clicked views are kept in
 * fields of their own so that unbind can detach the listeners after the strip's fields are nulled.
 */
package com.selvovia.kaa.ui.logging.converter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvovia.kaa.R;

/**
 * Binds the week strip's views, its prev, next and today clicks, and the week label.
 */
public class WeeklyDateNavView_ViewBinding implements Unbinder {
    /**
     * Null once unbound, so a second unbind throws.
     */
    private WeeklyDateNavView target;

    private View btnTodayView;
    private View btnWeekPrevView;
    private View btnWeekNextView;

    /**
     * The strip serves as its own source view.
     */
    public WeeklyDateNavView_ViewBinding(WeeklyDateNavView target) {
        this(target, target);
    }

    public WeeklyDateNavView_ViewBinding(final WeeklyDateNavView target, View source) {
        this.target = target;

        View view;
        target.txtWeek = Utils.findRequiredViewAsType(source, R.id.txt_log_week, "field 'txtWeek'", TextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_log_date, "field 'txtDate'", TextView.class);
        // A required view: the lookup throws if the layout lacks it, and its message names the
        // field and the click method.
        view = Utils.findRequiredView(source, R.id.btn_today, "field 'btnToday' and method 'onTodayButtonClicked'");
        target.btnToday = Utils.castView(view, R.id.btn_today, "field 'btnToday'", TextView.class);
        btnTodayView = view;
        // DebouncingOnClickListener drops repeat clicks that come in quick succession, so a double
        // tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTodayButtonClicked();
            }
        });
        target.indicator = Utils.findRequiredView(source, R.id.view_selection_indicator, "field 'indicator'");
        target.lytDayButtons = Utils.findRequiredViewAsType(source, R.id.lyt_day_buttons, "field 'lytDayButtons'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.btn_week_prev, "field 'btnWeekPrev' and method 'onPreviousDateClicked'");
        target.btnWeekPrev = Utils.castView(view, R.id.btn_week_prev, "field 'btnWeekPrev'", ImageView.class);
        btnWeekPrevView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreviousDateClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_week_next, "field 'btnWeekNext' and method 'onNextDateClicked'");
        target.btnWeekNext = Utils.castView(view, R.id.btn_week_next, "field 'btnWeekNext'", ImageView.class);
        btnWeekNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextDateClicked();
            }
        });

        target.weekString = source.getContext().getResources().getString(R.string.log_week);
    }

    @Override
    public void unbind() {
        WeeklyDateNavView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtWeek = null;
        target.txtDate = null;
        target.btnToday = null;
        target.indicator = null;
        target.lytDayButtons = null;
        target.btnWeekPrev = null;
        target.btnWeekNext = null;

        // The listeners are removed through the saved views, because the strip's own fields were
        // nulled just above.
        btnTodayView.setOnClickListener(null);
        btnTodayView = null;
        btnWeekPrevView.setOnClickListener(null);
        btnWeekPrevView = null;
        btnWeekNextView.setOnClickListener(null);
        btnWeekNextView = null;
    }
}
