/*
 * A screen for one day of the current competition. onDataLoaded adds the steps row, wires row,
 * notes and date changes, and starts the week strip once it is laid out. Each date change runs
 * loadDay, which fetches the day's entry, and showEntry then fills the steps row, rebuilds the
 * activity rows and shows points, level and totals. Any edit marks the day unsaved, which the date
 * strip turns into a confirmation, and recomputes the total. Saving builds a new entry from the
 * rows and notes, then shows the entry that comes back.
 */
package com.selvovia.kaa.ui.logging.converter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.ViewCompat;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.selvovia.kaa.R;
import com.selvovia.kaa.data.entries.EntriesManager;
import com.selvovia.kaa.data.entries.Entry;
import com.selvovia.kaa.data.maps.MapRoute;
import com.selvovia.kaa.data.promotions.Competition;
import com.selvovia.kaa.data.promotions.PromotionManager;
import com.selvovia.kaa.ui.attractions.StepCountAttractionDetailsView;
import com.selvovia.kaa.ui.base.ToolbarActivity;
import com.selvovia.kaa.ui.logging.LogRow;
import com.selvovia.kaa.ui.views.ScrollableSwipeRefreshLayout;
import com.selvovia.kaa.util.DateUtil;
import com.selvovia.kaa.util.LogUtil;
import com.selvovia.kaa.util.Utils;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Logs a day of the competition: the steps, activity minutes converted into steps at their rates,
 * and notes. The API records the day and works out its level and points.
 */
public class StepConverterLogActivity extends ToolbarActivity {
    @BindView(R.id.scroll_log) ScrollView logScrollView;
    @BindView(R.id.lyt_refresh_log) ScrollableSwipeRefreshLayout lytRefresh;
    @BindView(R.id.progress_bar_log) SmoothProgressBar progressBar;
    @BindView(R.id.date_nav_view) WeeklyDateNavView dateNavView;
    @BindView(R.id.txt_connect_device) TextView txtConnectDevice;
    @BindView(R.id.txt_no_logging_message) View txtNoLogging;
    @BindView(R.id.lyt_no_logging_view) View lytNoLogging;
    @BindView(R.id.btn_force_device) Button btnForceDevice;
    @BindView(R.id.txt_activity_header) TextView txtActivityLabel;
    @BindView(R.id.btn_new_activity) View btnNewActivity;
    @BindView(R.id.btn_edit_activity) View btnEditActivity;
    @BindView(R.id.lyt_activity_rows) ViewGroup lytActivityRows;
    @BindView(R.id.txt_logging_behaviors_label) TextView txtLoggingBehaviorsLabel;
    @BindView(R.id.lyt_logging_behavior_rows) ViewGroup lytLoggingBehaviorRows;
    @BindView(R.id.txt_daily_behaviors_label) TextView txtDailyBehaviorsLabel;
    @BindView(R.id.group_daily_behaviors) Group groupDailyBehaviors;
    @BindView(R.id.et_notes) EditText etNotes;
    @BindView(R.id.group_notes) Group groupNotes;
    @BindView(R.id.lyt_daily_behavior_rows) ViewGroup lytDailyBehaviorRows;
    @BindView(R.id.txt_points) TextView txtPoints;
    @BindView(R.id.txt_points_label) TextView txtPointsLabel;
    @BindView(R.id.txt_total_steps_label) TextView txtTotalStepsLabel;
    @BindView(R.id.txt_total_steps) TextView txtTotalSteps;
    @BindView(R.id.lyt_log_save_or_cancel) ViewGroup lytSaveCancel;
    @BindView(R.id.txt_log_save_button) TextView txtSaveButton;
    @BindView(R.id.lyt_log_quiz_button) ViewGroup lytQuizButton;
    @BindView(R.id.txt_quiz_button) TextView txtQuizButton;
    @Nullable @BindView(R.id.img_level_icon) ImageView imgLevelIcon;
    @BindView(R.id.group_behaviors) Group behaviorViewsGroup;
    @BindView(R.id.placeholder_device_steps_row) ViewGroup deviceStepsRowPlaceholder;
    @BindView(R.id.placeholder_manual_steps_row) ViewGroup manualStepsRowPlaceholder;
    @BindView(R.id.img_close) ImageView btnClose;
    @BindColor(R.color.text_link) int linkColor;
    @BindColor(R.color.hc_bg_button_primary) int hcAttractionBtnBgDefault;
    @BindColor(R.color.bg_button_primary) int attractionBtnBgDefault;
    @BindColor(R.color.text_attraction_button_unearned) int attractionBtnTextUnearned;
    @BindColor(R.color.text_attraction_button_earned) int attractionBtnTextEarned;
    @BindDrawable(R.drawable.bg_shape_rect_score) Drawable scoreBackground;
    @BindDrawable(R.drawable.bg_shape_rect_hc_score) Drawable hcAccentBackground;
    @BindString(R.string.label_daily_points) String pointsLabelFormatString;
    @BindString(R.string.log_total_steps) String totalStepsFormatString;
    @BindString(R.string.log_trivia) String triviaLabel;
    @BindString(R.string.default_attraction_label) String defaultAttractionLabel;
    @BindString(R.string.log_save) String btnTextSave;
    @BindString(R.string.log_convert) String btnTextConvert;

    /**
     * Created in onDataLoaded, so it is null before the data is loaded.
     */
    private ConverterStepsRowView stepsRow;
    /**
     * The entry last loaded or saved; null until the first load finishes, which onUpcomingClicked
     * checks.
     */
    private Entry entry;
    /**
     * Set at the start of loadDay, even for a closed day, so refresh, cancel and save reuse it.
     */
    private LocalDate logDate;
    /**
     * Mirrored to the date strip by setUnsaved so it can confirm before the day changes.
     */
    private boolean unsaved;
    /**
     * Toggled by the edit button; showEntry resets it to false because it rebuilds every row as
     * read-only.
     */
    private boolean activitiesEditable;

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        txtConnectDevice.setTextColor(linkColor);
        txtConnectDevice.setVisibility(currentUser.hasDevice() ? View.GONE : View.VISIBLE);
        stepsRow = new ConverterStepsRowView(this);
        (currentUser.hasDevice() ? deviceStepsRowPlaceholder : manualStepsRowPlaceholder).addView(stepsRow);
        watch(stepsRow);
        stepsRow.getEditClicks().subscribe(view -> stepsRow.displayOverrideSteps());
        // Sync copies the device count over the logged steps and redraws, e.g. 8000 device steps
        // and 9500 logged steps leave 8000 in both.
        stepsRow.getSyncClicks().subscribe(view -> {
            entry.setExerciseSteps(entry.getDeviceSteps());
            stepsRow.showValue(entry);
            stepsRow.displayDeviceSteps(true);
        });
        // skip(1) drops the text present at subscribe time, so only typing marks the day unsaved.
        subscriptions.add(RxTextView.textChanges(etNotes).skip(1).subscribe(notes -> setUnsaved(true), LogUtil::logException));
        // A pull to refresh reloads the current day and refreshes the strip's day states.
        lytRefresh.setOnRefreshListener(() -> {
            loadDay(logDate);
            dateNavView.updateDayStates();
        });
        subscriptions.add(dateNavView.getDateChanges().subscribe(this::loadDay, LogUtil::logException));

        // The strip places its indicator by the day buttons' sizes, so it starts once laid out.
        if (ViewCompat.isLaidOut(dateNavView) && !dateNavView.isLayoutRequested()) {
            initDates();
        } else {
            dateNavView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                    // Removed at once so initDates runs only once; post defers it until this
                    // layout pass is over.
                    dateNavView.removeOnLayoutChangeListener(this);
                    dateNavView.post(StepConverterLogActivity.this::initDates);
                }
            });
        }
    }

    private void initDates() {
        Competition competition = currentPromotion.getCurrentCompetition();
        LocalDate today = LocalDate.now();
        // The last selectable day is today, or the competition's end if that comes first; it is
        // passed in both of its argument slots.
        LocalDate lastDay = DateUtil.min(today, competition.getEndDate());
        dateNavView.initDates(lastDay, competition.getStartDate(), lastDay, competition.getEndDate(), today);
    }

    private void loadDay(LocalDate date) {
        logDate = date;
        Competition competition = currentPromotion.getCurrentCompetition();
        // A day is open only from the competition's start to its end and not after today; a later
        // date, or one outside the competition, shows the no-logging view.
        boolean open = !date.isBefore(competition.getStartDate()) && !date.isAfter(competition.getEndDate())
                && !date.isAfter(LocalDate.now());
        lytNoLogging.setVisibility(open ? View.GONE : View.VISIBLE);
        logScrollView.setVisibility(open ? View.VISIBLE : View.GONE);
        lytSaveCancel.setVisibility(open ? View.VISIBLE : View.GONE);
        if (!open) {
            // No request will end the refresh spinner for a closed day, so it is stopped here.
            lytRefresh.setRefreshing(false);
            return;
        }
        // doAfterTerminate hides both the progress bar and the refresh spinner after success or
        // failure.
        subscriptions.add(EntriesManager.getSingleByDate(date)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> progressBar.setVisibility(View.VISIBLE))
                .doAfterTerminate(() -> {
                    progressBar.setVisibility(View.GONE);
                    lytRefresh.setRefreshing(false);
                })
                .subscribe(this::showEntry, e -> onRequestFailed(e, R.string.log_load_failed)));
    }

    private void showEntry(Entry entry) {
        this.entry = entry;
        stepsRow.showValue(entry);
        // No device means manual entry; a recorded day whose logged steps differ from the device
        // count shows as overridden; otherwise the device count is shown.
        if (!currentUser.hasDevice()) {
            stepsRow.displayManualSteps();
        } else if (entry.isRecorded() && entry.getExerciseSteps() != entry.getDeviceSteps()) {
            stepsRow.displayOverrideSteps();
        } else {
            stepsRow.displayDeviceSteps(true);
        }
        // Rows are rebuilt from the entry on each show, so rows from an earlier day never pile up.
        lytActivityRows.removeAllViews();
        for (int i = 0; i < entry.getActivities().size(); i++) {
            ConverterMinutesRowView row = addMinutesRow(i);
            row.showValue(entry);
            row.setMinutesEditable(false);
        }
        activitiesEditable = false;
        etNotes.setText(entry.getNotes());
        // A fixed US pattern, so the label reads like "Jan 5" whatever the device's locale.
        String day = logDate.format(DateTimeFormatter.ofPattern("MMM d", Locale.US));
        txtPointsLabel.setText(String.format(pointsLabelFormatString, day));
        txtPoints.setText(String.valueOf(entry.getPoints()));
        txtQuizButton.setText(entry.isRecorded() ? triviaLabel : defaultAttractionLabel);
        txtQuizButton.setTextColor(entry.isRecorded() ? attractionBtnTextEarned : attractionBtnTextUnearned);
        PromotionManager.getLevelSingle(entry.getLevelEarned()).subscribe(level -> {
            // The layout may lack the level icon, hence the null check.
            if (imgLevelIcon != null) {
                imgLevelIcon.setVisibility(level.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                imgLevelIcon.setColorFilter(level.getColor(this));
            }
        }, LogUtil::logException);
        // setText on the notes and the restored rows can emit edits, so clearing unsaved comes
        // last.
        updateTotals();
        setUnsaved(false);
    }

    /**
     * position indexes the entry's activities and is only used by the row's showValue.
     */
    private ConverterMinutesRowView addMinutesRow(int position) {
        ConverterMinutesRowView row = new ConverterMinutesRowView(this, currentPromotion.getActivities(), position);
        lytActivityRows.addView(row);
        watch(row);
        return row;
    }

    /**
     * Every change from a row marks the day unsaved and recounts the total.
     */
    private void watch(LogRow row) {
        row.getValueChanges().subscribe(change -> {
            setUnsaved(true);
            updateTotals();
        }, LogUtil::logException);
    }

    /**
     * Casts every child, so the activity container must hold only minutes rows.
     */
    private List<ConverterMinutesRowView> minutesRows() {
        List<ConverterMinutesRowView> rows = new ArrayList<>();
        for (int i = 0; i < lytActivityRows.getChildCount(); i++) {
            rows.add((ConverterMinutesRowView) lytActivityRows.getChildAt(i));
        }
        return rows;
    }

    /**
     * The day's steps plus each activity's minutes converted at its rate.
     */
    private void updateTotals() {
        // For example, 5000 steps plus rows converting to 1200 and 800 steps shows 7000. The
        // button reads "convert" once any row has minutes above zero.
        int total = stepsRow.getValue();
        boolean converting = false;
        for (ConverterMinutesRowView row : minutesRows()) {
            total += row.getSteps();
            converting |= row.getMinutes() > 0;
        }
        txtTotalSteps.setText(String.format(totalStepsFormatString, total));
        txtSaveButton.setText(converting ? btnTextConvert : btnTextSave);
    }

    /**
     * Makes the date strip ask for confirmation before leaving an unsaved day.
     */
    private void setUnsaved(boolean unsaved) {
        this.unsaved = unsaved;
        dateNavView.setRequiresConfirmation(unsaved);
    }

    private void onRequestFailed(Throwable e, int message) {
        LogUtil.logException(e);
        Utils.showSnackbar(lytSaveCancel, message, Snackbar.LENGTH_LONG);
    }

    @Override
    protected void onContrastModeUpdate(boolean isContrastActive) {
        super.onContrastModeUpdate(isContrastActive);
        dateNavView.onContrastModeUpdate(isContrastActive);
        // the strip's restyle is plain, so the logged days get their level colours again
        if (logDate != null) dateNavView.updateDayStates();
        txtPoints.setBackground(isContrastActive ? hcAccentBackground : scoreBackground);
        lytQuizButton.setBackgroundColor(isContrastActive ? hcAttractionBtnBgDefault : attractionBtnBgDefault);
    }

    @OnClick(R.id.txt_connect_device)
    void onConnectClicked() {
        // Opens the promotion's subdomain address in a browser to connect a device.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.getSubdomainUrl(currentPromotion))));
    }

    @OnClick(R.id.btn_new_activity)
    void newActivityClicked() {
        // The new row has no entry activity, so it gets position -1; showValue is called only on
        // rows made in showEntry. It opens editable and marks the day unsaved.
        addMinutesRow(-1).setMinutesEditable(true);
        setUnsaved(true);
    }

    @OnClick(R.id.btn_edit_activity)
    void editActivityClicked() {
        // Switches every minutes row between editable and read-only together.
        activitiesEditable = !activitiesEditable;
        for (ConverterMinutesRowView row : minutesRows()) {
            row.setMinutesEditable(activitiesEditable);
        }
    }

    @OnClick(R.id.txt_log_save_button)
    void onSaveButtonClicked() {
        // A fresh entry for logDate, not the loaded one: the steps row fills it, each minutes row
        // with minutes above zero appends an activity, and the notes are set last.
        Entry day = stepsRow.buildEntry(new Entry(logDate));
        for (ConverterMinutesRowView row : minutesRows()) {
            row.buildEntry(day);
        }
        day.setNotes(etNotes.getText().toString());
        subscriptions.add(EntriesManager.save(day)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(saved -> {
                    // showEntry redraws from the server's answer and clears unsaved; the strip
                    // then picks up the day's new state.
                    showEntry(saved);
                    dateNavView.updateDayStates();
                }, e -> onRequestFailed(e, R.string.log_save_failed)));
    }

    @OnClick(R.id.txt_log_cancel_button)
    void onCancelButtonClicked() {
        // Reloading the day discards every edit.
        loadDay(logDate);
    }

    @OnClick(R.id.img_close)
    void onCloseClicked() {
        // Leaves at once when nothing is unsaved; otherwise only the dialog's confirm button
        // finishes the screen.
        if (!unsaved) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.leave_are_you_sure)
                .setMessage(R.string.leave_unsaved_changes)
                .setPositiveButton(R.string.leave_confirm, (d, which) -> finish())
                .setNegativeButton(R.string.leave_cancel, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same unsaved-changes check as the close button.
        onCloseClicked();
    }

    /**
     * Optional, since the layout may lack this info button.
     */
    @Optional @OnClick(R.id.img_info_physical_activity)
    void onPhysicalActivityDetailsClicked() {
        showDetails(R.string.log_physical_activity_title, R.string.log_physical_activity_details);
    }

    @OnClick(R.id.txt_behavior_details)
    void onBehaviorDetailsClicked() {
        showDetails(R.string.log_behaviors_title, R.string.log_behaviors_details);
    }

    private void showDetails(int title, int message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.close, null).show();
    }

    /**
     * Shows the route's stop that the day's total steps have not reached yet, with the day.
     */
    @OnClick(R.id.txt_upcoming)
    void onUpcomingClicked() {
        // Nothing to show until a day has loaded.
        if (entry == null) return;
        StepCountAttractionDetailsView details = new StepCountAttractionDetailsView(this);
        MapRoute route = currentPromotion.getRoute();
        // The destination depends on the loaded entry's total steps, not on unsaved edits.
        details.showDestination(route.getUpcoming(entry.getTotalSteps()), route);
        details.showDay(entry);
        new AlertDialog.Builder(this).setView(details).setPositiveButton(R.string.close, null).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_step_converter_log;
    }

    @Override
    protected int getTitleId() {
        return R.string.title_log;
    }
}
