/*
 * Robolectric tests for static helpers in Utils and ImageUtils. They cover full image URLs built
 * against the API host, subdomains and tip or recipe ids taken from links, a least-recently-used
 * record of map ids, a level colour kept for one date, a latest reached goal, rect expansion and
 * circular bitmap crops. Only the fullPath test needs a server. It starts ApiStub, which sets the
 * kaa.api.url system property, and it waits for PromotionManager.load() before asserting, because
 * the badge expectation has a winter segment that the input path lacks. The other tests use just
 * the application context.
 */
package com.selvovia.kaa.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;
import org.robolectric.RuntimeEnvironment;

import com.selvovia.kaa.R;
import com.selvovia.kaa.data.promotions.PromotionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.threeten.bp.LocalDate;

import apistub.ApiStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fullPathPutsEachPrefixOnTheApiServer() throws Exception {
        ApiStub stub = ApiStub.start();
        try {
            // toBlocking().first() blocks until the first promotion arrives from the stub, so
            // fullPath runs only after the load has finished.
            PromotionManager.load().toBlocking().first();
            String host = System.getProperty("kaa.api.url").replace("/api/", "");
            assertNull(Utils.fullPath(null));
            assertEquals(host + "/images/winter/badges/gold.png", Utils.fullPath("/images/badges/gold.png"));
            // Upload, gallery and tmp paths gain the /api prefix, and the space in an upload name
            // is percent-encoded as %20.
            assertEquals(host + "/api/simple_uploads/team%20a.png", Utils.fullPath("/simple_uploads/team a.png"));
            assertEquals(host + "/api/galleries/1.png", Utils.fullPath("/galleries/1.png"));
            assertEquals(host + "/api/tmp/2.png", Utils.fullPath("/tmp/2.png"));
            // A path outside those prefixes gets only the host, and a URL that already has a
            // scheme comes back unchanged.
            assertEquals(host + "/other/3.png", Utils.fullPath("/other/3.png"));
            assertEquals("https://cdn.example/4.png", Utils.fullPath("https://cdn.example/4.png"));
        } finally {
            stub.stop();
        }
    }

    @Test
    public void extractsSubdomainAndEmailIds() {
        assertEquals("winterwalk", Utils.extractSubdomain("see https://winterwalk.healthsite.example/home"));
        // A link with no matching subdomain gives an empty string, not null.
        assertEquals("", Utils.extractSubdomain("https://example.org/home"));
        assertEquals(42, Utils.extractEmailTipId("https://x.healthsite.example/tip/42?from=mail"));
        assertEquals(0, Utils.extractEmailTipId("https://x.healthsite.example/tip/"));
        assertEquals(7, Utils.extractEmailRecipeId("https://x.healthsite.example/recipe/7"));
        assertEquals(0, Utils.extractEmailRecipeId("https://x.healthsite.example/tip/7"));
    }

    @Test
    public void mapsAreKeptInLeastRecentlyUsedOrder() {
        // After accessing 1, 2, 3 and then 1 again, the order from least recent is 2, 3, 1.
        // Passing 3 yields 2, and passing 2 yields 3, so the id passed is never the one chosen.
        Utils.mapAccessed(context, 1);
        Utils.mapAccessed(context, 2);
        Utils.mapAccessed(context, 3);
        Utils.mapAccessed(context, 1);
        assertEquals(Long.valueOf(2), Utils.mapToDelete(context, 3L));
        assertEquals(Long.valueOf(3), Utils.mapToDelete(context, 2L));
        // Deleting 2 leaves the order 3, 1, so passing 3 now yields 1. Once 3 is also deleted,
        // only 1 remains, and passing it leaves nothing to return.
        Utils.mapDeleted(context, 2);
        assertEquals(Long.valueOf(1), Utils.mapToDelete(context, 3L));
        Utils.mapDeleted(context, 3);
        assertNull(Utils.mapToDelete(context, 1L));
        Utils.mapAccessed(context, 4);
        // Without clearAllMaps, the newly accessed 4 would be returned when 1 is passed.
        Utils.clearAllMaps(context);
        assertNull(Utils.mapToDelete(context, 1L));
    }

    @Test
    public void levelColorIsKeptForOneDateOnly() {
        LocalDate today = LocalDate.of(2026, 3, 5);
        int toolbar = ContextCompat.getColor(context, R.color.bg_toolbar);
        // With no colour stored, the toolbar background colour is the fallback.
        assertEquals(toolbar, Utils.getLevelColor(context, today));
        Utils.setLevelColor(context, today, Color.RED);
        assertEquals(Color.RED, Utils.getLevelColor(context, today));
        assertEquals(toolbar, Utils.getLevelColor(context, today.plusDays(1)));
        // Storing a colour for the next day replaces the one for today, so only one date's colour
        // is kept at a time.
        Utils.setLevelColor(context, today.plusDays(1), Color.BLUE);
        assertEquals(toolbar, Utils.getLevelColor(context, today));
    }

    @Test
    public void onlyTheLatestGoalIsReached() {
        assertFalse(Utils.hasReachedGoal(context, 5));
        Utils.setLatestReachedGoal(context, 5);
        assertTrue(Utils.hasReachedGoal(context, 5));
        // Storing 6 replaces 5, so hasReachedGoal is true only for the latest stored goal, not for
        // lower ones.
        Utils.setLatestReachedGoal(context, 6);
        assertFalse(Utils.hasReachedGoal(context, 5));
    }

    @Test
    public void expandRectGrowsOnlyTheShortSide() {
        // The rect is 10 wide and 30 tall. The asserted result adds 2 to each side of the width,
        // making it 14, and leaves the height alone because 30 already exceeds 15.
        Rect rect = new Rect(10, 10, 20, 40);
        new Utils().expandRectToSize(rect, 15);
        assertEquals(new Rect(8, 10, 22, 40), rect);
    }

    @Test
    public void toCircleCropsTheCentreSquare() {
        Bitmap src = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        // A blue band covers x 40 to 59 in the middle of the red 100 by 60 source.
        for (int y = 0; y < 60; y++) {
            for (int x = 40; x < 60; x++) src.setPixel(x, y, Color.BLUE);
        }
        Bitmap circle = ImageUtils.toCircle(src, -1);
        // The crop is the centre 60 by 60 square, offset (100 - 60) / 2 = 20. The band lands at x
        // 20 to 39, so x=30 is blue and x=5 maps to source x=25, which is red. The corner (1,1)
        // falls outside the circle and is transparent.
        assertEquals(60, circle.getWidth());
        assertEquals(60, circle.getHeight());
        assertEquals(Color.BLUE, circle.getPixel(30, 30));
        assertEquals(Color.RED, circle.getPixel(5, 30));
        assertEquals(Color.TRANSPARENT, circle.getPixel(1, 1));
    }

    @Test
    public void buildImageUrlJoinsHostAndPath() {
        assertEquals("https://api.healthsite.example/badges/a%20b.png", ImageUtils.buildImageUrl("/badges/a b.png"));
        // The two-argument form uses the first argument as the subdomain, and the doubled leading
        // slash comes out as a single one.
        assertEquals("https://cdn.healthsite.example/x.png", ImageUtils.buildImageUrl("cdn", "//x.png"));
    }
}
