/*
 * Binds a StepConverterLogActivity to its layout: the constructor finds each view by id under the
 * source view, stores it in the activity's fields, attaches debounced click listeners that call
 * the activity's handler methods, and loads colors, drawables and strings from resources. It also
 * keeps its own references to every view that got a listener, so unbind can detach them even when
 * the activity has no field for that view. The parent binding runs first in the constructor and
 * last in unbind. A second call to unbind throws IllegalStateException.
 */
package com.selvovia.kaa.ui.logging.converter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvovia.kaa.R;
import com.selvovia.kaa.ui.base.ToolbarActivity_ViewBinding;
import com.selvovia.kaa.ui.views.ScrollableSwipeRefreshLayout;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * Toolbar views are bound by the parent binding, so only this screen's own views and resources are
 * handled here.
 */
public class StepConverterLogActivity_ViewBinding extends ToolbarActivity_ViewBinding {
	/**
	 * Bound activity; unbind sets it to null, and that null is how a repeated unbind is detected.
	 */
	private StepConverterLogActivity target;

	/**
	 * Views that received a click listener, held here because four of them are never stored on the
	 * activity and unbind still has to clear their listeners.
	 */
	private View txtConnectDeviceView;
	private View btnNewActivityView;
	private View btnEditActivityView;
	private View txtSaveButtonView;
	private View btnCloseView;
	private View imgInfoPhysicalActivityView;
	private View txtBehaviorDetailsView;
	private View txtLogCancelButtonView;
	private View txtUpcomingView;

	/**
	 * Binds against the window's decor view, so the activity's content view must already be set,
	 * or the required lookups below fail.
	 */
	public StepConverterLogActivity_ViewBinding(StepConverterLogActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public StepConverterLogActivity_ViewBinding(final StepConverterLogActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// Fails with an exception naming the quoted field when the id is missing from the layout
		// or the view has another type.
		target.logScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_log, "field 'logScrollView'", ScrollView.class);
		target.lytRefresh = Utils.findRequiredViewAsType(source, R.id.lyt_refresh_log, "field 'lytRefresh'", ScrollableSwipeRefreshLayout.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_log, "field 'progressBar'", SmoothProgressBar.class);
		target.dateNavView = Utils.findRequiredViewAsType(source, R.id.date_nav_view, "field 'dateNavView'", WeeklyDateNavView.class);
		// The view is looked up once and then cast, so the activity field and the click listener
		// refer to the same view object.
		view = Utils.findRequiredView(source, R.id.txt_connect_device, "field 'txtConnectDevice' and method 'onConnectClicked'");
		target.txtConnectDevice = Utils.castView(view, R.id.txt_connect_device, "field 'txtConnectDevice'", TextView.class);
		txtConnectDeviceView = view;
		// ButterKnife's debouncing listener drops a second click that arrives before the first has
		// been handled, so a double tap calls onConnectClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View p0) {
				target.onConnectClicked();
			}
		});
		// Bound as a plain View with no type check, unlike the typed lookups around it.
		target.txtNoLogging = Utils.findRequiredView(source, R.id.txt_no_logging_message, "field 'txtNoLogging'");
		target.lytNoLogging = Utils.findRequiredView(source, R.id.lyt_no_logging_view, "field 'lytNoLogging'");
		target.btnForceDevice = Utils.findRequiredViewAsType(source, R.id.btn_force_device, "field 'btnForceDevice'", Button.class);
		target.txtActivityLabel = Utils.findRequiredViewAsType(source, R.id.txt_activity_header, "field 'txtActivityLabel'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_new_activity, "field 'btnNewActivity' and method 'newActivityClicked'");
		target.btnNewActivity = view;
		btnNewActivityView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View p0) {
				target.newActivityClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_edit_activity, "field 'btnEditActivity' and method 'editActivityClicked'");
		target.btnEditActivity = view;
		btnEditActivityView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View p0) {
				target.editActivityClicked();
			}
		});
		target.lytActivityRows = Utils.findRequiredViewAsType(source, R.id.lyt_activity_rows, "field 'lytActivityRows'", ViewGroup.class);
		target.txtLoggingBehaviorsLabel = Utils.findRequiredViewAsType(source, R.id.txt_logging_behaviors_label, "field 'txtLoggingBehaviorsLabel'", TextView.class);
		target.lytLoggingBehaviorRows = Utils.findRequiredViewAsType(source, R.id.lyt_logging_behavior_rows, "field 'lytLoggingBehaviorRows'", ViewGroup.class);
		target.txtDailyBehaviorsLabel = Utils.findRequiredViewAsType(source, R.id.txt_daily_behaviors_label, "field 'txtDailyBehaviorsLabel'", TextView.class);
		target.groupDailyBehaviors = Utils.findRequiredViewAsType(source, R.id.group_daily_behaviors, "field 'groupDailyBehaviors'", Group.class);
		target.etNotes = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'etNotes'", EditText.class);
		target.groupNotes = Utils.findRequiredViewAsType(source, R.id.group_notes, "field 'groupNotes'", Group.class);
		target.lytDailyBehaviorRows = Utils.findRequiredViewAsType(source, R.id.lyt_daily_behavior_rows, "field 'lytDailyBehaviorRows'", ViewGroup.class);
		target.txtPoints = Utils.findRequiredViewAsType(source, R.id.txt_points, "field 'txtPoints'", TextView.class);
		target.txtPointsLabel = Utils.findRequiredViewAsType(source, R.id.txt_points_label, "field 'txtPointsLabel'", TextView.class);
		target.txtTotalStepsLabel = Utils.findRequiredViewAsType(source, R.id.txt_total_steps_label, "field 'txtTotalStepsLabel'", TextView.class);
		target.txtTotalSteps = Utils.findRequiredViewAsType(source, R.id.txt_total_steps, "field 'txtTotalSteps'", TextView.class);
		target.lytSaveCancel = Utils.findRequiredViewAsType(source, R.id.lyt_log_save_or_cancel, "field 'lytSaveCancel'", ViewGroup.class);
		view = Utils.findRequiredView(source, R.id.txt_log_save_button, "field 'txtSaveButton' and method 'onSaveButtonClicked'");
		target.txtSaveButton = Utils.castView(view, R.id.txt_log_save_button, "field 'txtSaveButton'", TextView.class);
		txtSaveButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View p0) {
				target.onSaveButtonClicked();
			}
		});
		target.lytQuizButton = Utils.findRequiredViewAsType(source, R.id.lyt_log_quiz_button, "field 'lytQuizButton'", ViewGroup.class);
		target.txtQuizButton = Utils.findRequiredViewAsType(source, R.id.txt_quiz_button, "field 'txtQuizButton'", TextView.class);
		// Optional lookup: the field is null when the layout has no img_level_icon, so the
		// activity must check for null before using it.
		target.imgLevelIcon = Utils.findOptionalViewAsType(source, R.id.img_level_icon, "field 'imgLevelIcon'", ImageView.class);
		target.behaviorViewsGroup = Utils.findRequiredViewAsType(source, R.id.group_behaviors, "field 'behaviorViewsGroup'", Group.class);
		target.deviceStepsRowPlaceholder = Utils.findRequiredViewAsType(source, R.id.placeholder_device_steps_row, "field 'deviceStepsRowPlaceholder'", ViewGroup.class);
		target.manualStepsRowPlaceholder = Utils.findRequiredViewAsType(source, R.id.placeholder_manual_steps_row, "field 'manualStepsRowPlaceholder'", ViewGroup.class);
		view = Utils.findRequiredView(source, R.id.img_close, "field 'btnClose' and method 'onCloseClicked'");
		target.btnClose = Utils.castView(view, R.id.img_close, "field 'btnClose'", ImageView.class);
		btnCloseView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View p0) {
				target.onCloseClicked();
			}
		});
		// Optional as well: the info icon gets a listener only when the layout contains it, and
		// unbind repeats the same null check.
		view = source.findViewById(R.id.img_info_physical_activity);
		if (view != null) {
			imgInfoPhysicalActivityView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				public void doClick(View p0) {
					target.onPhysicalActivityDetailsClicked();
				}
			});
		}
		// Bound only to call a method; no activity field receives this view, so the local
		// reference is the only handle unbind has.
		view = Utils.findRequiredView(source, R.id.txt_behavior_details, "method 'onBehaviorDetailsClicked'");
		txtBehaviorDetailsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View p0) {
				target.onBehaviorDetailsClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.txt_log_cancel_button, "method 'onCancelButtonClicked'");
		txtLogCancelButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View p0) {
				target.onCancelButtonClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.txt_upcoming, "method 'onUpcomingClicked'");
		txtUpcomingView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View p0) {
				target.onUpcomingClicked();
			}
		});

		// Colors, drawables and strings are resolved once, here, from the source view's context,
		// so later theme or configuration changes do not update them.
		Context context = source.getContext();
		Resources res = context.getResources();
		target.linkColor = ContextCompat.getColor(context, R.color.text_link);
		target.hcAttractionBtnBgDefault = ContextCompat.getColor(context, R.color.hc_bg_button_primary);
		target.attractionBtnBgDefault = ContextCompat.getColor(context, R.color.bg_button_primary);
		target.attractionBtnTextUnearned = ContextCompat.getColor(context, R.color.text_attraction_button_unearned);
		target.attractionBtnTextEarned = ContextCompat.getColor(context, R.color.text_attraction_button_earned);
		target.scoreBackground = ContextCompat.getDrawable(context, R.drawable.bg_shape_rect_score);
		target.hcAccentBackground = ContextCompat.getDrawable(context, R.drawable.bg_shape_rect_hc_score);
		// The points and total steps strings are format strings that the activity fills in later.
		target.pointsLabelFormatString = res.getString(R.string.label_daily_points);
		target.totalStepsFormatString = res.getString(R.string.log_total_steps);
		target.triviaLabel = res.getString(R.string.log_trivia);
		target.defaultAttractionLabel = res.getString(R.string.default_attraction_label);
		target.btnTextSave = res.getString(R.string.log_save);
		target.btnTextConvert = res.getString(R.string.log_convert);
	}

	/**
	 * Clears every reference created by the constructor, so the activity no longer points at views
	 * after its layout is gone.
	 */
	@Override
	public void unbind() {
		// The field is copied and cleared before any other work, so a second call reaches the null
		// check and throws instead of clearing things twice.
		StepConverterLogActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Each field set in the constructor is reset, including the optional imgLevelIcon, which
		// may already be null.
		target.logScrollView = null;
		target.lytRefresh = null;
		target.progressBar = null;
		target.dateNavView = null;
		target.txtConnectDevice = null;
		target.txtNoLogging = null;
		target.lytNoLogging = null;
		target.btnForceDevice = null;
		target.txtActivityLabel = null;
		target.btnNewActivity = null;
		target.btnEditActivity = null;
		target.lytActivityRows = null;
		target.txtLoggingBehaviorsLabel = null;
		target.lytLoggingBehaviorRows = null;
		target.txtDailyBehaviorsLabel = null;
		target.groupDailyBehaviors = null;
		target.etNotes = null;
		target.groupNotes = null;
		target.lytDailyBehaviorRows = null;
		target.txtPoints = null;
		target.txtPointsLabel = null;
		target.txtTotalStepsLabel = null;
		target.txtTotalSteps = null;
		target.lytSaveCancel = null;
		target.txtSaveButton = null;
		target.lytQuizButton = null;
		target.txtQuizButton = null;
		target.imgLevelIcon = null;
		target.behaviorViewsGroup = null;
		target.deviceStepsRowPlaceholder = null;
		target.manualStepsRowPlaceholder = null;
		target.btnClose = null;

		// Removing each listener stops the views from calling back into the activity after
		// unbinding.
		txtConnectDeviceView.setOnClickListener(null);
		txtConnectDeviceView = null;
		btnNewActivityView.setOnClickListener(null);
		btnNewActivityView = null;
		btnEditActivityView.setOnClickListener(null);
		btnEditActivityView = null;
		txtSaveButtonView.setOnClickListener(null);
		txtSaveButtonView = null;
		btnCloseView.setOnClickListener(null);
		btnCloseView = null;
		// Same null check as the optional lookup in the constructor; the other listener views are
		// required and always present here.
		if (imgInfoPhysicalActivityView != null) {
			imgInfoPhysicalActivityView.setOnClickListener(null);
			imgInfoPhysicalActivityView = null;
		}
		txtBehaviorDetailsView.setOnClickListener(null);
		txtBehaviorDetailsView = null;
		txtLogCancelButtonView.setOnClickListener(null);
		txtLogCancelButtonView = null;
		txtUpcomingView.setOnClickListener(null);
		txtUpcomingView = null;

		// Parent bindings are cleared last, in the reverse of the constructor's order.
		super.unbind();
	}
}
