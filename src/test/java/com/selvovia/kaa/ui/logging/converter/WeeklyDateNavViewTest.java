/*
 * Tests WeeklyDateNavView on its own, built on the application context while an API stub answers
 * the per-day lookups. The first test checks, across a range, week numbering from the start,
 * header labels, and which arrows and day buttons are enabled. The second holds back the IO work
 * and runs it in reverse. This checks that late answers for a week no longer shown leave the
 * current week alone.
 */
package com.selvovia.kaa.ui.logging.converter;

import static com.selvovia.kaa.Screens.idleFor;
import static com.selvovia.kaa.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStub;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class WeeklyDateNavViewTest {

    /**
     * Index 0 is the first day of a Monday-to-Sunday week.
     */
    private static DayButtonView day(WeeklyDateNavView nav, int index) {
        return (DayButtonView) nav.lytDayButtons.getChildAt(index);
    }

    @Test
    public void weeksCountFromTheStartAndTheRangeLocksDaysAndButtons() throws Exception {
        ApiStub stub = ApiStub.start();
        try {
            WeeklyDateNavView nav = new WeeklyDateNavView(RuntimeEnvironment.getApplication());
            LocalDate start = LocalDate.of(2026, 2, 18);
            LocalDate last = LocalDate.of(2026, 3, 5);
            // The start is a Wednesday and the shown day is the Thursday fifteen days later. That
            // Thursday falls in the third Monday-to-Sunday week counted from the start's week,
            // hence Week 3.
            nav.initDates(last, start, last, LocalDate.of(2026, 3, 31), last);
            assertEquals("Week 3", nav.txtWeek.getText().toString());
            assertEquals("Thu, March 5", nav.txtDate.getText().toString());
            assertEquals("Today", nav.btnToday.getText().toString());
            // Today is disabled because it is already shown, and next is disabled because the
            // shown week holds the last day.
            assertFalse(nav.btnToday.isEnabled());
            assertFalse(nav.btnWeekNext.isEnabled());
            assertTrue(nav.btnWeekPrev.isEnabled());
            // Thursday (index 3) is enabled, and Friday (index 4) lies past the last day.
            idleUntil(() -> day(nav, 3).isEnabled());
            // each day's entry arrives on its own; all are let in before the week changes
            idleFor(10);
            assertFalse(day(nav, 4).isEnabled());

            nav.onPreviousDateClicked();
            idleFor(10);
            assertEquals(LocalDate.of(2026, 3, 1), nav.getLogDate());
            assertEquals("Week 2", nav.txtWeek.getText().toString());
            assertTrue(nav.btnWeekNext.isEnabled());
            // A second step back reaches the start's week, so previous is disabled. The Wednesday
            // start (index 2) is enabled and the Tuesday before it is not.
            nav.onPreviousDateClicked();
            assertEquals("Week 1", nav.txtWeek.getText().toString());
            assertFalse(nav.btnWeekPrev.isEnabled());
            idleUntil(() -> day(nav, 2).isEnabled());
            idleFor(10);
            assertFalse(day(nav, 1).isEnabled());

            // Changing only the last two arguments, so the shown day equals the fourth and the
            // fifth is later, relabels the jump button.
            nav.initDates(last, start, last, LocalDate.of(2026, 3, 5), LocalDate.of(2026, 3, 9));
            assertEquals("Last day", nav.btnToday.getText().toString());
        } finally {
            stub.stop();
        }
    }

    @Test
    public void anEarlierWeeksLateAnswersLeaveTheShownWeekAlone() throws Exception {
        ApiStub stub = ApiStub.start();
        List<Runnable> io = new ArrayList<>();
        // Routes IO work into a list instead of running it, so the test decides when and in what
        // order the lookups finish.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.from(io::add));
        try {
            WeeklyDateNavView nav = new WeeklyDateNavView(RuntimeEnvironment.getApplication());
            LocalDate last = LocalDate.of(2026, 3, 5);
            nav.initDates(last, LocalDate.of(2026, 2, 18), last, LocalDate.of(2026, 3, 31), last);
            nav.onPreviousDateClicked();
            idleFor(1);
            // the last lookup asked is answered first, so the week left behind answers last
            while (!io.isEmpty()) io.remove(io.size() - 1).run();
            idleFor(1);
            // The shown week lies wholly inside the range, so its Friday must stay enabled even
            // though the left week's answers, where Friday was out of range, came last.
            assertTrue(day(nav, 4).isEnabled());
        } finally {
            // Reset in finally, so later tests get the normal IO scheduler even after a failure.
            RxJavaHooks.reset();
            stub.stop();
        }
    }
}
