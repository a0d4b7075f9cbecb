/*
 * Robolectric tests for the step-converter log screen, run against a local API stub that is
 * started before each test and stopped after it. Each test seeds data through the stub or
 * EntriesManager, opens the activity with open(), and then drives it through its exposed fields
 * and view ids. open() waits until either a total or the no-logging layout appears. The small
 * helpers find a day button by date, the steps field, the latest dialog and every shown text. With
 * them the tests check the header, week navigation, unsaved-edit prompts, conversion totals,
 * saving, refresh and high-contrast styling.
 */
package com.selvovia.kaa.ui.logging.converter;

import static com.selvovia.kaa.Screens.click;
import static com.selvovia.kaa.Screens.idleFor;
import static com.selvovia.kaa.Screens.idleUntil;
import static com.selvovia.kaa.Screens.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selvovia.kaa.R;
import com.selvovia.kaa.data.entries.EntriesManager;
import com.selvovia.kaa.data.entries.Entry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

import apistub.ApiStub;

@RunWith(RobolectricTestRunner.class)
public class StepConverterLogActivityTest {
    /**
     * Set when the test instance is built. JUnit builds one per test method, so every helper and
     * assertion in a test compares against the same day.
     */
    private final LocalDate today = LocalDate.now();
    private ApiStub stub;
    private StepConverterLogActivity activity;

    @Before
    public void startStub() throws Exception {
        // Started before the activity is built, because the activity's loading reads from this
        // stub.
        stub = ApiStub.start();
    }

    @After
    public void stopStub() {
        // Runs even when a test fails, so no test's stub keeps running into the next test.
        stub.stop();
    }

    private void open() {
        // setup() drives the activity through create, start, resume and visible, so its views are
        // attached and loading has begun.
        activity = Robolectric.buildActivity(StepConverterLogActivity.class).setup().get();
        // Loading is asynchronous, so this waits for one of two outcomes: the total text gets
        // content, or the no-logging layout shows for a day that cannot be logged.
        idleUntil(() -> activity.txtTotalSteps.length() > 0 || activity.lytNoLogging.isShown());
        // Idles a further fixed amount so that results arriving after the first one are applied
        // before any assertion reads the screen.
        idleFor(5);
    }

    private void saveToday(int steps) {
        Entry entry = new Entry(today);
        entry.setExerciseSteps(steps);
        // Blocks on the save's first emission, so the entry is stored before open() or a refresh
        // reads it.
        EntriesManager.save(entry).toBlocking().first();
    }

    /**
     * Scans the week's buttons in child order and returns the one whose date matches. It throws
     * instead of returning null, so a missing day fails with that date in the message.
     */
    private DayButtonView day(LocalDate date) {
        for (int i = 0; i < activity.dateNavView.lytDayButtons.getChildCount(); i++) {
            DayButtonView day = (DayButtonView) activity.dateNavView.lytDayButtons.getChildAt(i);
            if (date.equals(day.getDate())) return day;
        }
        throw new AssertionError("no button for " + date);
    }

    private EditText steps() {
        return activity.findViewById(R.id.txt_steps);
    }

    private String dateText(LocalDate date) {
        // Builds the header's text form: abbreviated weekday, full month name and unpadded day, in
        // US English, so it matches regardless of the machine's locale.
        return date.format(DateTimeFormatter.ofPattern("EEE, MMMM d", Locale.US));
    }

    private AlertDialog dialog() {
        // Returns the most recently created dialog, so after a click the test reads the dialog
        // that click opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String shown() {
        // Joins the texts of all shown views in the window into one string, so a test can look for
        // a message with contains().
        return shownTexts(activity.getWindow().getDecorView()).toString();
    }

    @Test
    public void opensOnTodayWithItsEntryAndTheWeekColouredByEntries() {
        saveToday(9000);
        open();
        assertEquals(dateText(today), activity.dateNavView.txtDate.getText().toString());
        assertEquals("Week 3", activity.dateNavView.txtWeek.getText().toString());
        // The button's background is set only after the day's entry arrives, so this waits for the
        // level drawable instead of asserting at once.
        idleUntil(() -> shadowOf(day(today).getBackground()).getCreatedFromResId() == R.drawable.bg_day_level_2);
        // DayOfWeek ordinals run from Monday as 0 to Sunday as 6, so 6 minus today's ordinal
        // counts the days still ahead in the shown week. For a Thursday (ordinal 3) it checks the
        // next three days, Friday to Sunday.
        for (int i = 1; i <= 6 - today.getDayOfWeek().ordinal(); i++) {
            assertFalse(day(today.plusDays(i)).isEnabled());
        }
        DayButtonView selected = day(today);
        assertTrue(selected.isSelected());
        // The indicator is inset by the button's margin on each side: it starts margin pixels
        // right of the button's x (a 1 pixel tolerance is allowed), and it is two margins narrower
        // than the button.
        assertEquals(selected.getX() + selected.margin, activity.dateNavView.indicator.getTranslationX(), 1f);
        assertEquals(selected.getWidth() - 2 * selected.margin, activity.dateNavView.indicator.getWidth());
        assertEquals("9000", steps().getText().toString());
        assertEquals("9,000", activity.txtTotalSteps.getText().toString());
        assertEquals("2", activity.txtPoints.getText().toString());
        assertEquals(activity.triviaLabel, activity.txtQuizButton.getText().toString());
        assertEquals(View.VISIBLE, activity.imgLevelIcon.getVisibility());
    }

    @Test
    public void endedCompetitionOpensOnItsLastDay() {
        // Moves the stub's competition end two days back. The screen should then open on that end
        // day instead of today, and label its jump button for it.
        stub.setCompetitionDate("end", -2);
        open();
        assertEquals(dateText(today.minusDays(2)), activity.dateNavView.txtDate.getText().toString());
        assertEquals("Last day", activity.dateNavView.btnToday.getText().toString());
    }

    @Test
    public void changingTheDayAsksFirstWhenEditsAreUnsaved() {
        open();
        steps().setText("1234");
        click(activity.dateNavView.btnWeekPrev);
        // Declining keeps both the date and the typed text.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(today, activity.dateNavView.getLogDate());
        assertEquals("1234", steps().getText().toString());

        click(activity.dateNavView.btnWeekPrev);
        // Confirming discards the edit and moves back one week. The shown date lands on that
        // week's Sunday, whose empty entry shows 0.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocalDate sunday = today.minusWeeks(1).with(DayOfWeek.SUNDAY);
        idleUntil(() -> steps().getText().toString().equals("0"));
        assertEquals(dateText(sunday), activity.dateNavView.txtDate.getText().toString());

        // Nothing is edited any more, so picking a day in the shown week selects it without a
        // prompt.
        click(day(sunday.with(DayOfWeek.MONDAY)));
        assertEquals(sunday.with(DayOfWeek.MONDAY), activity.dateNavView.getLogDate());
        click(activity.dateNavView.btnWeekNext);
        assertEquals(today, activity.dateNavView.getLogDate());
        click(activity.dateNavView.btnWeekPrev);
        click(activity.dateNavView.btnToday);
        assertEquals(today, activity.dateNavView.getLogDate());
    }

    @Test
    public void userWithoutDeviceLogsStepsAndCanConnectOne() {
        open();
        // With no device, only the manual steps row is placed, and the field takes digits.
        assertEquals(1, activity.manualStepsRowPlaceholder.getChildCount());
        assertEquals(InputType.TYPE_CLASS_NUMBER, steps().getInputType());
        click(activity.txtConnectDevice);
        // Tapping connect should open a browser view intent instead of another screen in the app.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://winterwalk.healthsite.example", browser.getDataString());
    }

    @Test
    public void deviceStepsAreOverriddenAndSyncedBack() {
        // With the stub's user marked as having a device, the field first holds the stub's device
        // steps and accepts no typing.
        stub.user.addProperty("hasDevice", true);
        open();
        assertEquals(1, activity.deviceStepsRowPlaceholder.getChildCount());
        assertFalse(activity.txtConnectDevice.isShown());
        assertEquals("4210", steps().getText().toString());
        assertEquals(InputType.TYPE_NULL, steps().getInputType());
        // Overwrite unlocks the field for digits. Sync then puts the device value back and locks
        // the field again, discarding the typed 5000.
        click(activity.findViewById(R.id.txt_steps_overwrite_button));
        assertEquals(InputType.TYPE_CLASS_NUMBER, steps().getInputType());
        steps().setText("5000");
        click(activity.findViewById(R.id.txt_steps_sync_button));
        assertEquals("4210", steps().getText().toString());
        assertEquals(InputType.TYPE_NULL, steps().getInputType());
    }

    @Test
    public void activityMinutesConvertIntoStepsAndTheApiRecordsTheDay() {
        open();
        steps().setText("4000");
        // With only steps typed, the button reads as a plain save.
        assertEquals(activity.btnTextSave, activity.txtSaveButton.getText().toString());
        click(activity.btnNewActivity);
        click(activity.btnNewActivity);
        assertEquals(2, activity.lytActivityRows.getChildCount());
        // Two rows are added and the second is removed, checking that btn_remove takes out only
        // its own row.
        click(activity.lytActivityRows.getChildAt(1).findViewById(R.id.btn_remove));
        assertEquals(1, activity.lytActivityRows.getChildCount());
        ConverterMinutesRowView row = (ConverterMinutesRowView) activity.lytActivityRows.getChildAt(0);
        // The row's default activity is Cycling, as the later assertion shows. Thirty minutes of
        // it add 4,500 to the 4,000 typed steps, and the button switches to its convert label once
        // minutes are present.
        row.txtValue.setText("30");
        assertEquals("8,500", activity.txtTotalSteps.getText().toString());
        assertEquals(activity.btnTextConvert, activity.txtSaveButton.getText().toString());
        activity.etNotes.setText("Rode to work");

        click(activity.txtSaveButton);
        // The save answers asynchronously. The points and the day button's level are waited for
        // before the stored entry is read back.
        idleUntil(() -> activity.txtPoints.getText().toString().equals("2"));
        idleUntil(() -> shadowOf(day(today).getBackground()).getCreatedFromResId() == R.drawable.bg_day_level_2);
        Entry saved = EntriesManager.getSingleByDate(today).toBlocking().first();
        assertEquals(8500, saved.getTotalSteps());
        assertEquals("Rode to work", saved.getNotes());
        // After the save the row shows its read-only layout, whose name and value labels join into
        // the asserted line. The edit button then returns the row to its editable layout.
        row = (ConverterMinutesRowView) activity.lytActivityRows.getChildAt(0);
        assertTrue(row.lytRowUneditable.isShown());
        assertEquals("Activity: Cycling 30 min", row.txtUneditableName.getText() + " " + row.txtUneditableValue.getText());
        click(activity.btnEditActivity);
        assertTrue(row.lytRowEditable.isShown());
    }

    @Test
    public void cancelDropsTheEditsAndRefreshReloadsTheDay() throws Exception {
        saveToday(5000);
        open();
        steps().setText("7000");
        // Cancel drops the typed 7000 and shows the stored 5000 again.
        click(activity.findViewById(R.id.txt_log_cancel_button));
        idleUntil(() -> steps().getText().toString().equals("5000"));

        // Stores a new value behind the screen, so only a reload can show it.
        saveToday(9000);
        // SwipeRefreshLayout keeps its listener in a private field, so reflection reads it and
        // calls onRefresh() directly, as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.lytRefresh)).onRefresh();
        // The progress bar shows at once and hides again after the reloaded 9000 appears.
        assertTrue(activity.progressBar.isShown());
        idleUntil(() -> steps().getText().toString().equals("9000"));
        assertFalse(activity.progressBar.isShown());
        idleUntil(() -> shadowOf(day(today).getBackground()).getCreatedFromResId() == R.drawable.bg_day_level_2);
    }

    @Test
    public void dayBeforeTheCompetitionCannotBeLogged() {
        // Moving the start two days ahead makes today fall before the competition, so the
        // no-logging layout replaces the scroll view.
        stub.setCompetitionDate("start", 2);
        open();
        assertTrue(activity.lytNoLogging.isShown());
        assertFalse(activity.logScrollView.isShown());
    }

    @Test
    public void refusedSaveSaysSo() {
        open();
        // The end is moved to yesterday only after loading. The screen still offers saving, and
        // the stub refuses the save.
        stub.setCompetitionDate("end", -1);
        click(activity.txtSaveButton);
        idleUntil(() -> shown().contains(activity.getString(R.string.log_save_failed)));
    }

    @Test
    public void closeConfirmsUnsavedEditsAndDetailsExplain() {
        open();
        // Both the behaviour label and its rows stay hidden on this screen.
        assertFalse(activity.txtLoggingBehaviorsLabel.isShown());
        assertFalse(activity.lytDailyBehaviorRows.isShown());
        click(activity.findViewById(R.id.img_info_physical_activity));
        assertEquals(activity.getString(R.string.log_physical_activity_details),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        click(activity.findViewById(R.id.txt_behavior_details));
        assertEquals(activity.getString(R.string.log_behaviors_details),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());

        activity.etNotes.setText("Rain");
        // With notes edited, close, back and the toolbar's up button each ask first. Declining
        // keeps the activity open; confirming on the last one finishes it.
        click(activity.btnClose);
        assertFalse(activity.isFinishing());
        click(dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        click(dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        ArrayList<View> up = new ArrayList<>();
        // The up button has no id here, so it is found by its content description.
        activity.findViewById(R.id.toolbar).findViewsWithText(up, activity.getString(R.string.navigate_up), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        click(up.get(0));
        assertFalse(activity.isFinishing());
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upcomingTappedBeforeTheDayIsShownDoesNothing() {
        // The stub is stopped before the build, so no day ever loads and the tap arrives before a
        // day is shown.
        stub.stop();
        activity = Robolectric.buildActivity(StepConverterLogActivity.class).setup().get();
        click(activity.findViewById(R.id.txt_upcoming));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void longNumbersAreCutToDigitsThatParse() {
        open();
        // Both fields get eleven-digit strings. The asserted total is what the screen keeps of
        // them, and the save must still succeed, which the new points value shows.
        steps().setText("12345678901");
        click(activity.btnNewActivity);
        ((ConverterMinutesRowView) activity.lytActivityRows.getChildAt(0)).txtValue.setText("12345678901");
        assertEquals("123,641,889", activity.txtTotalSteps.getText().toString());
        click(activity.txtSaveButton);
        idleUntil(() -> activity.txtPoints.getText().toString().equals("3"));
    }

    @Test
    public void highContrastRestylesTheDateNavAndPointsAndKeepsLevelColours() {
        saveToday(9000);
        open();
        idleUntil(() -> shadowOf(day(today).getBackground()).getCreatedFromResId() == R.drawable.bg_day_level_2);
        // The handler reads the item's checked state as the state before the toggle: an unchecked
        // item switches high contrast on, and a checked one switches it off.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_high_contrast));
        idleFor(1);
        assertEquals(R.drawable.bg_hc_today_button, shadowOf(activity.dateNavView.btnToday.getBackground()).getCreatedFromResId());
        // The same accent drawable instance is expected, not just an equal one.
        assertSame(activity.hcAccentBackground, activity.txtPoints.getBackground());
        RoboMenuItem checked = new RoboMenuItem(R.id.action_high_contrast);
        checked.setChecked(true);
        activity.onOptionsItemSelected(checked);
        // After switching back, the day button must again carry its level drawable.
        idleUntil(() -> shadowOf(day(today).getBackground()).getCreatedFromResId() == R.drawable.bg_day_level_2);
    }
}
