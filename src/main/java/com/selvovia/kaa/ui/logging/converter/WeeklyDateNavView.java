/*
 * Week-at-a-time date picker: seven day buttons for Monday through Sunday, a week number,
 * previous, next and today buttons, and an animated indicator under the selected day. Every date
 * change from a click goes through attemptSetDate, which may ask for confirmation first, and then
 * setDate, which updates the texts, button enablement and day states and emits the date to
 * getDateChanges subscribers. The minDate and maxDate range comes from initDatesRange, and logDate
 * is only set by setDate, which the update methods read. Day colors are filled in asynchronously
 * from EntriesManager and PromotionManager, and results for a button that has moved to another
 * date are dropped.
 */
package com.selvovia.kaa.ui.logging.converter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvovia.kaa.R;
import com.selvovia.kaa.data.entries.EntriesManager;
import com.selvovia.kaa.data.entries.Entry;
import com.selvovia.kaa.data.promotions.PromotionLevel;
import com.selvovia.kaa.data.promotions.PromotionManager;
import com.selvovia.kaa.util.DateUtil;
import com.selvovia.kaa.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class WeeklyDateNavView extends LinearLayout {
	/**
	 * Indicator slide time in milliseconds.
	 */
	private final static long INDICATOR_ANIMATION_DURATION = 175L;
	/**
	 * Overshoot tension: how far the indicator slides past its target before settling back.
	 */
	private final static float INDICATOR_ANIMATION_TENSION = 0.8f;

	@BindView(R.id.txt_log_week)
	TextView txtWeek;
	@BindView(R.id.txt_log_date)
	TextView txtDate;
	@BindView(R.id.btn_today)
	TextView btnToday;
	@BindView(R.id.view_selection_indicator)
	View indicator;
	@BindView(R.id.lyt_day_buttons)
	ViewGroup lytDayButtons;
	@BindView(R.id.btn_week_prev)
	ImageView btnWeekPrev;
	@BindView(R.id.btn_week_next)
	ImageView btnWeekNext;
	@BindString(R.string.log_week)
	String weekString;

	/**
	 * One-based week number counted in whole weeks from minDate.
	 */
	private long currentWeek;
	private LocalDate minDate, maxDate, logDate;

	private Context context;
	private DateTimeFormatter dateFormatter;
	private List<DayButtonView> dayButtons;
	private OnClickListener dayClickListener;

	/**
	 * isEnabled stays false until setDate gets a non-null date; it gates the arrow and today
	 * buttons but not day clicks.
	 */
	private boolean requiresConfirmation = false, isEnabled = false, highContrastEnabled = false;

	/**
	 * Subscribers only get dates emitted after they subscribe; earlier dates are not replayed.
	 */
	private PublishSubject<LocalDate> dateChangeSubject = PublishSubject.create();

	public WeeklyDateNavView(Context context) {
		super(context);
		init(context);
	}

	public WeeklyDateNavView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// The layout is inflated into this view before ButterKnife.bind, so the bound ids exist
		// when the fields are filled.
		inflate(context, R.layout.lyt_weekly_date_nav, this);
		ButterKnife.bind(this);
		// A fixed locale keeps the formatted text the same on every device, and updateDateText
		// relies on that text.
		dateFormatter = DateTimeFormatter.ofPattern(DateUtil.FRIENDLY_FORMAT_MID, Locale.US);

		setupDays();
		btnWeekPrev.setContentDescription(context.getString(R.string.previous_week));
		btnWeekNext.setContentDescription(context.getString(R.string.next_week));

		// Must run after setupDays so the day buttons exist
		onContrastModeUpdate(highContrastEnabled);
	}

	public void onContrastModeUpdate(boolean enabled) {
		highContrastEnabled = enabled;

		indicator.setBackgroundColor(context.getResources().getColor(enabled ? R.color.hc_date_nav_indicator : R.color.date_nav_indicator));
		btnToday.setTextColor(AppCompatResources.getColorStateList(context, enabled ? R.color.selector_hc_text_today_button : R.color.selector_text_today_button));
		btnToday.setBackgroundResource(enabled ? R.drawable.bg_hc_today_button : R.drawable.bg_today_button);
		btnWeekPrev.setImageTintList(AppCompatResources.getColorStateList(context, enabled ? R.color.selector_hc_tint_date_nav_button : R.color.selector_tint_date_nav_button));
		btnWeekNext.setImageTintList(AppCompatResources.getColorStateList(context, enabled ? R.color.selector_hc_tint_date_nav_button : R.color.selector_tint_date_nav_button));

		for (DayButtonView day : dayButtons) {
			day.adjustStyle(enabled);
		}

		invalidate();
	}

	/**
	 * Sets the range first, because setDate reads minDate and maxDate for the week number, button
	 * enablement and day states.
	 */
	public void initDates(LocalDate curDate, LocalDate minDate, LocalDate maxDate, LocalDate endDate, LocalDate today) {
		initDatesRange(minDate, maxDate, endDate, today);
		setDate(curDate);
	}

	public void initDatesRange(LocalDate minDate, LocalDate maxDate, LocalDate endDate, LocalDate today) {
		this.minDate = minDate;
		this.maxDate = maxDate;
		// Only the label changes: once today is after endDate it reads as the last day, but the
		// button still jumps to maxDate.
		btnToday.setText(today.isAfter(endDate) ? R.string.button_last_day : R.string.button_today);
	}

	/**
	 * Reapplies the range to an already displayed date without changing logDate or emitting a
	 * change.
	 */
	public void updateDates(LocalDate minDate, LocalDate maxDate, LocalDate endDate, LocalDate today) {
		initDatesRange(minDate, maxDate, endDate, today);
		updateButtonStatus();
	}

	private void setupDays() {
		// One shared listener; the cast holds because only day buttons are given it.
		dayClickListener = v -> onDayClicked((DayButtonView) v);

		dayButtons = new ArrayList<>();
		// Index i is the day's offset from Monday, so 0 is Monday and 6 is Sunday, and
		// updateDayStates adds it to the week's Monday.
		for (int i = 0; i < 7; i++) {
			DayButtonView day = new DayButtonView(context, highContrastEnabled).setDayIndex(i);
			dayButtons.add(day);
			lytDayButtons.addView(day);
			day.setOnClickListener(dayClickListener);
		}
	}

	private void attemptSetDate(LocalDate newDate) {
		if (requiresConfirmation) {
			showConfirmationDialog(newDate);
		} else {
			setDate(newDate);
		}
	}

	private void setDate(LocalDate date) {
		// A null date disables navigation but keeps the previous logDate and emits nothing.
		if (date == null) {
			isEnabled = false;
			return;
		}

		logDate = date;
		isEnabled = true;

		updateDateText();
		updateWeekText();
		updateButtonStatus();
		updateDayStates();

		// Emitted after all view updates, so subscribers see a view that already shows the new
		// date.
		dateChangeSubject.onNext(logDate);
	}

	private void updateDateText() {
		String date = dateFormatter.format(logDate);
		int index = date.indexOf(',');
		if (index == -1) {
			index = date.indexOf(' ');
		}
		// Keeps the first three characters plus everything from the first comma, or from the first
		// space when there is no comma; a text such as "Wednesday, March 5" becomes "Wed, March
		// 5".
		date = date.substring(0, 3) + date.substring(index);
		txtDate.setText(date);
	}

	private void updateWeekText() {
		// WEEKS.between counts whole seven-day spans, not calendar weeks: with minDate on a
		// Thursday, the Tuesday five days later is week 1 and the next Thursday is week 2.
		currentWeek = ChronoUnit.WEEKS.between(minDate, logDate) + 1;
		String text = String.format(weekString, currentWeek);
		txtWeek.setText(text);
	}

	/**
	 * Next is enabled only if next week's Monday is not after maxDate, and previous only if last
	 * week's Sunday is not before minDate.
	 */
	private void updateButtonStatus() {
		LocalDate nextWeek = logDate.plusWeeks(1).with(DayOfWeek.MONDAY),
				prevWeek = logDate.minusWeeks(1).with(DayOfWeek.SUNDAY);

		btnToday.setEnabled(!logDate.equals(maxDate));
		btnWeekNext.setEnabled(!nextWeek.isAfter(maxDate));
		btnWeekPrev.setEnabled(!prevWeek.isBefore(minDate));
	}

	public void updateDayStates() {
		// The Monday of the Monday-to-Sunday week that contains logDate; each button's date is
		// this plus its index.
		LocalDate weekDate = logDate.with(DayOfWeek.MONDAY);

		for (DayButtonView day : dayButtons) {
			LocalDate date = weekDate.plusDays(day.getDayIndex());
			day.setDate(date);
			day.setSelected(date.isEqual(logDate));
			if (date.isEqual(logDate)) {
				updateIndicatorPosition(day);
			}

			// One lookup per day. Each result restyles its button on the main thread unless the
			// button has since moved to another date, and errors are only logged.
			EntriesManager.getSingleByDate(date).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter(entry -> date.equals(day.getDate())).subscribe(entry -> updateDay(day, date, entry), LogUtil::logException);
		}
	}

	/**
	 * Dates outside minDate to maxDate are locked; dates inside are logged or unlogged depending
	 * on whether the entry was recorded.
	 */
	private void updateDay(DayButtonView day, LocalDate date, Entry entry) {
		day.setState(date.isAfter(maxDate) || date.isBefore(minDate) ? DayButtonView.STATE_LOCKED
				: entry.isRecorded() ? DayButtonView.STATE_LOGGED : DayButtonView.STATE_UNLOGGED);
		if (entry.isRecorded()) {
			// Second async step: the earned level's colors are applied after the same stale-date
			// check as the entry lookup.
			PromotionManager.getLevelSingle(entry.getLevelEarned())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.filter(lvl -> date.equals(day.getDate()))
					.subscribe(lvl -> applyDayLevelColor(day, lvl), LogUtil::logException);
		} else {
			day.adjustStyle(highContrastEnabled);
		}
	}

	private void applyDayLevelColor(DayButtonView day, PromotionLevel lvl) {
		// A missing or empty level falls back to the default style.
		if (lvl == null || lvl.isEmpty()) {
			day.adjustStyle();
			return;
		}
		day.adjustStyle(lvl.getDayBackgroundRes(), lvl.getColor(context));
	}

	/**
	 * Move the selection indicator.
	 *
	 * @param day The day to select.
	 */
	private void updateIndicatorPosition(DayButtonView day) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
		// The indicator is the day's width minus its margin on each side, and its x position is
		// offset by one margin, so it stays inside the button.
		params.width = day.getWidth() - day.margin * 2;
		indicator.setLayoutParams(params);

		// The animation starts from the indicator's current translation, so it slides from the
		// previously selected day.
		getIndicatorAnimator(indicator, day.getX() + day.margin).start();
	}

	private LocalDate changeWeek(int offset) {
		// Sunday of the week offset weeks away, capped at maxDate; from a Wednesday with offset 1
		// this is next Sunday, or maxDate if that Sunday is later.
		return DateUtil.min(logDate.plusWeeks(offset).with(DayOfWeek.SUNDAY), maxDate);
	}

	public Observable<LocalDate> getDateChanges() {
		// asObservable hides the subject, so callers can subscribe but cannot emit dates.
		return dateChangeSubject.asObservable();
	}

	private void onDayClicked(DayButtonView day) {
		// Day clicks skip the isEnabled check that the arrow and today buttons use.
		attemptSetDate(day.getDate());
	}

	public void setRequiresConfirmation(boolean val) {
		requiresConfirmation = val;
	}

	public long getCurrentWeek() {
		return currentWeek;
	}

	/**
	 * Dates of the displayed week in button order, Monday first.
	 */
	public ArrayList<LocalDate> getCurrentDates() {
		ArrayList<LocalDate> dates = new ArrayList<>();
		for (DayButtonView child : dayButtons) {
			dates.add(child.getDate());
		}
		return dates;
	}

	public LocalDate getLogDate() {
		return logDate;
	}

	private ValueAnimator getIndicatorAnimator(View target, float newX) {
		ValueAnimator indicatorAnim = ValueAnimator.ofFloat(target.getTranslationX(), newX);

		indicatorAnim.addUpdateListener(animation -> target.setTranslationX((float) animation.getAnimatedValue()));

		indicatorAnim.setDuration(INDICATOR_ANIMATION_DURATION);
		indicatorAnim.setInterpolator(new OvershootInterpolator(INDICATOR_ANIMATION_TENSION));
		return indicatorAnim;
	}

	@OnClick(R.id.btn_week_prev)
	public void onPreviousDateClicked() {
		// Ignored until a first non-null date has been set.
		if (!isEnabled) {
			return;
		}
		attemptSetDate(changeWeek(-1));
	}

	@OnClick(R.id.btn_week_next)
	public void onNextDateClicked() {
		if (!isEnabled) {
			return;
		}
		attemptSetDate(changeWeek(1));
	}

	@OnClick(R.id.btn_today)
	public void onTodayButtonClicked() {
		if (!isEnabled) {
			return;
		}
		// Jumps to maxDate, the last selectable day.
		attemptSetDate(maxDate);
	}

	private void showConfirmationDialog(LocalDate newDate) {
		// Confirming calls setDate directly, so the dialog is not shown again; cancelling keeps
		// the current date, and requiresConfirmation is left as it is.
		new AlertDialog.Builder(context)
				.setTitle(R.string.leave_are_you_sure)
				.setMessage(R.string.leave_unsaved_changes)
				.setPositiveButton(R.string.leave_confirm, (d, which) -> setDate(newDate))
				.setNegativeButton(R.string.leave_cancel, null)
				.show();
	}
}
