/*
 * Robolectric tests that render a PointsBarView into a 100 by 10 bitmap with native graphics and
 * check the colours of single pixels on its middle row. They cover three cases: the fill, goal and
 * empty segments drawn in proportion to the data; one grey across the bar when inactive; and a
 * frame at the outermost pixels in high-contrast mode.
 */
package com.selvovia.kaa.ui.views;

import static com.selvovia.kaa.Screens.idleFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.selvovia.kaa.R;
import com.selvovia.kaa.ui.channels.AccessibilityChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointsBarViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PointsBarView bar = new PointsBarView(context);
    private final Bitmap bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);

    /**
     * The view has zero size until it is laid out, so layout to the bitmap's bounds must come
     * before each draw.
     */
    private void draw() {
        bar.layout(0, 0, 100, 10);
        bar.draw(new Canvas(bitmap));
    }

    private void assertColor(int color, int... xs) {
        // Samples only row 5, the vertical middle of the 10-pixel bitmap, and compares each pixel
        // with the colour resource resolved through the context.
        for (int x : xs) assertEquals(context.getColor(color), bitmap.getPixel(x, 5));
    }

    @Test
    public void drawsScoreGoalAndEmptyInProportionOrGreyIfInactive() {
        // With 200 as the full width of 100 pixels, 25 reaches about x=12.5 and 50 reaches x=25,
        // so the checked boundaries are 11/12 and 24/25.
        bar.setData(25, 50, 200);
        draw();
        assertColor(R.color.points_bar_fill, 0, 11);
        assertColor(R.color.points_bar_goal, 12, 24);
        assertColor(R.color.points_bar_empty, 25, 99);
        bar.setActive(false);
        draw();
        assertColor(R.color.label_activity_points_inactive, 0, 60, 99);
    }

    @Test
    public void highContrastLeavesAOneDpFrame() {
        bar.setData(50, 50, 100);
        AccessibilityChannel.instance().setContrastMode(context, true);
        idleFor(1);
        draw();
        // Contrast mode is switched off on the shared singleton before any assert runs, so a
        // failing assert cannot leave later tests in high contrast.
        AccessibilityChannel.instance().setContrastMode(context, false);
        assertColor(R.color.tint_icon_dark_context, 0, 99);
        // The 50 of 100 puts the fill/empty split at x=50, so the pixels just inside the frame
        // show the fill on the left and the empty colour on the right.
        assertColor(R.color.points_bar_fill, 1);
        assertColor(R.color.points_bar_empty, 98);
    }
}
