/*
 * Robolectric tests of the step-count attraction details, each run against a fresh API stub. One
 * test opens the details from the step converter log's upcoming link and checks the destination,
 * the steps to go, the ticker's text and description, and the colours. The other builds the view
 * directly. It checks the reached message, that a day without a level keeps the earlier column
 * colour, and that the name text follows contrast mode.
 */
package com.selvovia.kaa.ui.attractions;

import static com.selvovia.kaa.Screens.click;
import static com.selvovia.kaa.Screens.idleFor;
import static com.selvovia.kaa.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.robinhood.ticker.TickerView;
import com.selvovia.kaa.R;
import com.selvovia.kaa.data.entries.EntriesManager;
import com.selvovia.kaa.data.entries.Entry;
import com.selvovia.kaa.data.maps.MapRoute;
import com.selvovia.kaa.data.promotions.PromotionManager;
import com.selvovia.kaa.ui.channels.AccessibilityChannel;
import com.selvovia.kaa.ui.logging.converter.StepConverterLogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;

import android.app.Dialog;
import android.view.View;

import apistub.ApiStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StepCountAttractionDetailsViewTest {
    private ApiStub stub;

    @Before
    public void startStub() throws Exception {
        stub = ApiStub.start();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /**
     * Saves an entry with the given exercise steps and blocks until the stored entry comes back,
     * so the views read saved data.
     */
    private static Entry save(LocalDate date, int steps) {
        Entry entry = new Entry(date);
        entry.setExerciseSteps(steps);
        return EntriesManager.save(entry).toBlocking().first();
    }

    /**
     * Draws the ticker into a bitmap, finds the first non-transparent pixel on row 12 from the
     * left, and samples 3 pixels further in. Row 12 must hold a drawn pixel.
     */
    private static int columnColor(TickerView ticker) {
        Bitmap bitmap = Bitmap.createBitmap(ticker.getWidth(), ticker.getHeight(), Bitmap.Config.ARGB_8888);
        ticker.draw(new Canvas(bitmap));
        int x = 0;
        while (bitmap.getPixel(x, 12) == 0) x++;
        return bitmap.getPixel(x + 3, 12);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void upcomingLinkShowsTheNextStopAndTheDayInTheTicker() {
        save(LocalDate.now(), 5000);
        StepConverterLogActivity log = Robolectric.buildActivity(StepConverterLogActivity.class).setup().get();
        // Waits until the points label exists and reads 1 for the 5000 steps saved today.
        idleUntil(() -> log.findViewById(R.id.txt_points) != null && text(log.getWindow().getDecorView(), R.id.txt_points).equals("1"));
        // click runs the looper once, and idleFor(2) gives the dialog time to show.
        click(log.findViewById(R.id.txt_upcoming));
        idleFor(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View details = dialog.findViewById(R.id.ticker).getRootView();
        TickerView ticker = dialog.findViewById(R.id.ticker);
        assertEquals("Lighthouse Point", text(details, R.id.txt_destination_name));
        assertEquals("Coast Path, stop 2 of 3", text(details, R.id.txt_destination_route));
        assertEquals("4,000 steps to go", text(details, R.id.txt_steps_to_go));
        // The ticker pads the count to five digits, while its content description keeps the plain
        // count.
        assertEquals("05000", ticker.getText());
        assertEquals("5000 steps", ticker.getContentDescription().toString());
        assertEquals(ContextCompat.getColor(log, R.color.bg_primary_dark_context),
                ((ColorDrawable) dialog.findViewById(R.id.btn_map).getBackground()).getColor());
        // A 5000-step day draws the column in the level 1 colour.
        assertEquals(ContextCompat.getColor(log, R.color.level_1), columnColor(ticker));

        idleFor(20);
        // After 20 rounds, a tap on the ticker starts an animation that has not yet ended when
        // checked straight away.
        ticker.performClick();
        assertFalse(ticker.getAnimation().hasEnded());
        idleFor(1);
    }

    @Test
    public void lastStopReachedAndADayWithoutLevelKeepsTheColumnColour() {
        // Loads the promotion synchronously so getCurrent has a route before the view uses it.
        PromotionManager.load().toBlocking().first();
        StepConverterLogActivity host = Robolectric.buildActivity(StepConverterLogActivity.class).setup().get();
        StepCountAttractionDetailsView details = new StepCountAttractionDetailsView(host);
        // Measured and laid out by hand at 720 px wide because the view has no window, and
        // columnColor needs a non-zero size.
        details.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        details.layout(0, 0, 720, details.getMeasuredHeight());
        MapRoute route = PromotionManager.getCurrent().getRoute();
        Entry strong = save(LocalDate.now(), 15000);
        // With 15000 steps, getUpcoming gives the last stop, which the view reports as reached.
        details.showDestination(route.getUpcoming(strong.getTotalSteps()), route);
        details.showDay(strong);
        assertEquals("Seal Cove", details.txtName.getText().toString());
        assertEquals("You reached it!", details.txtStepsToGo.getText().toString());
        assertEquals(ContextCompat.getColor(host, R.color.level_3), columnColor(details.tickerView));

        // A 1-step day uses the singular "step" and keeps the column colour from the earlier level
        // 3 day.
        details.showDay(save(LocalDate.now().minusDays(1), 1));
        assertEquals("1 step", details.tickerView.getContentDescription().toString());
        assertEquals(ContextCompat.getColor(host, R.color.level_3), columnColor(details.tickerView));

        // Turning contrast mode on and running the looper once restyles the name text that is
        // already shown.
        AccessibilityChannel.instance().setContrastMode(host, true);
        idleFor(1);
        assertEquals(ContextCompat.getColor(host, R.color.text_primary_light_context), details.txtName.getCurrentTextColor());
    }
}
