/*
 * Static helpers that turn server-relative image and upload paths into absolute URLs, using the
 * API client's host and the current promotion's theme. They also pull ids and subdomains out of
 * links with regexes, convert between dp and px from system display density, show or hide the soft
 * keyboard and snackbars, and keep small values in two SharedPreferences files. One file holds a
 * single dated level color and a comma-separated list of map ids in access order; the other holds
 * the latest reached goal and the contrast-mode flag. expandRectToMin and expandRectToSize are
 * instance methods, so they need a Utils instance.
 */
package com.selvovia.kaa.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.snackbar.Snackbar;
import com.selvovia.kaa.R;
import com.selvovia.kaa.data.ApiClient;
import com.selvovia.kaa.data.promotions.Promotion;
import com.selvovia.kaa.data.promotions.PromotionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

@SuppressWarnings("unused")
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Path prefixes that fullPath treats as server-relative.
     */
    private static final String IMAGE_PATH_PREFIX = "/images/";
    private static final String UPLOADS_PREFIX = "/simple_uploads/";
    private static final String GALLERIES_PREFIX = "/galleries/";
    private static final String TEMP_PREFIX = "/tmp/";

    /**
     * Theme name, cached for the life of the process on the first themed lookup.
     */
    private static String theme;

    public static String getSubdomainUrl(Promotion promotion) {
        return String.format("https://%s.healthsite.example", promotion.getSubdomain());
    }

    /**
     * Example: "/images/logo.png" with theme "blue" becomes host + "/images/blue/logo.png", and
     * "/galleries/a.jpg" becomes the base URL + "galleries/a.jpg". Any other string starting with
     * "/" gets the host prefixed, and anything else, such as an absolute URL, only has its spaces
     * encoded. Null returns null.
     */
    public static String fullPath(String url) {
        if (url == null) return null;
        String fullUrl = url;
        if (fullUrl.startsWith(IMAGE_PATH_PREFIX)) {
            fullUrl = buildThemedImageUrl(fullUrl);
        } else if (fullUrl.startsWith(UPLOADS_PREFIX) || fullUrl.startsWith(GALLERIES_PREFIX) || fullUrl.startsWith(TEMP_PREFIX)) {
            // The leading slash is dropped before the base URL is prepended; the host step below
            // applies only if the result still starts with a slash.
            fullUrl = ApiClient.getBaseUrl() + fullUrl.substring(1);
        }
        fullUrl = fullUrl.startsWith("/") ? ApiClient.getHost() + fullUrl : fullUrl;
        fullUrl = fullUrl.replace(" ", "%20");
        return fullUrl;
    }

    private static String buildThemedImageUrl(String url) {
        if (theme == null) {
            // Read once from the current promotion; later calls reuse it even if the current
            // promotion changes.
            theme = PromotionManager.getCurrent().getTheme();
        }
        return IMAGE_PATH_PREFIX + theme + "/" + url.substring(IMAGE_PATH_PREFIX.length());
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager inputManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static int getBuildVersion(Context context) {
        try {
            // Any failure, such as a failed package lookup, is logged and reported as -1.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LogUtil.logException(e);
            return -1;
        }
    }

    public static boolean marshmallowOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean nougatOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean oreoOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static String getDefaultBrowserPackageName(Context context) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        // With several browsers and no default chosen, the resolved activity can be the system
        // chooser, and the returned package is then the chooser's.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.activityInfo.packageName;
    }

    public static String extractSubdomain(String url) {
        String pattern = "https?://(.+)[.]healthsite.example";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(url);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }

    public static long extractEmailTipId(String url) {
        String pattern = "^.*/tip/(\\d+).*$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(url);
        if (m.find()) {
            return Long.parseLong(m.group(1));
        }
        return 0;
    }

    public static long extractEmailRecipeId(String url) {
        // Same matching rules as extractEmailTipId, applied to "/recipe/<digits>".
        String pattern = "^.*/recipe/(\\d+).*$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(url);
        if (m.find()) {
            return Long.parseLong(m.group(1));
        }
        return 0;
    }

    public static String getQuantityString(int quantity) {
        // Zero and negative quantities produce an empty string rather than a number.
        if (quantity < 1) {
            return "";
        } else {
            return String.valueOf(quantity);
        }
    }

    public static int getDensity() {
        // This is system-wide density and does not depend on any context's configuration.
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public static float getDensityScale(int baseDensity) {
        // Example: 480 dpi with base 160 gives 3.0.
        return (float) getDensity() / baseDensity;
    }

    /**
     * The scale is rounded to steps of 1 / roundingFactor. At 420 dpi with base 160, scale 2.625
     * and roundingFactor 10 give round(26.25) / 10 = 2.6.
     */
    public static float getDensityScale(int baseDensity, int roundingFactor) {
        double scale = (double) getDensity() / baseDensity;
        return (float) (Math.round(scale * roundingFactor) / (double) roundingFactor);
    }

    public static float pxToDp(float px) {
        // At 160 dpi, 1 dp equals 1 px; the result is rounded to a whole number. At 420 dpi, 10 px
        // gives round(3.81) = 4.
        return Math.round(px / (getDensity() / 160f));
    }

    public static float dpToPx(float dp) {
        // At 420 dpi, 2 dp gives round(5.25) = 5; at 120 dpi, 1 dp gives round(0.75) = 1.
        return Math.round(dp * (getDensity() / 160f));
    }

    public static int[] getScreenDimensions() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Returned as {width, height} in pixels, from the system display metrics.
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    public void expandRectToMin(Rect rect) {
        // 44 dp in pixels: 44 at 160 dpi, 132 at 480 dpi.
        int minSize = (int) dpToPx(44);
        expandRectToSize(rect, minSize);
    }

    /**
     * pxSize is compared with pixel sizes; expandRectToMin passes pixels. The rect only grows. An
     * odd difference loses a pixel: a difference of 5 adds 2 on each side.
     */
    public void expandRectToSize(Rect rect, int pxSize) {
        int widthDiff = pxSize - rect.width();
        int heightDiff = pxSize - rect.height();
        if (heightDiff > 0) {
            int offset = heightDiff / 2;
            rect.top = rect.top - offset;
            rect.bottom = rect.bottom + offset;
        }
        if (widthDiff > 0) {
            int offset = widthDiff / 2;
            rect.left = rect.left - offset;
            rect.right = rect.right + offset;
        }
    }

    public static String getColorString(int value) {
        // toHexString of an opaque ARGB color has eight digits, so dropping two removes the alpha:
        // 0xFF3366CC gives "3366cc".
        return Integer.toHexString(value).substring(2);
    }

    public static boolean isEmpty(Collection collection) {
        // Null counts as empty.
        return collection == null || collection.isEmpty();
    }

    public static List<Long> longArrayToList(long[] array) {
        List<Long> list = new ArrayList<>();
        if (array != null) {
            for (long id : array) {
                list.add(id);
            }
        }

        return list;
    }

    public static Set<Long> longArrayToSet(long[] array) {
        Set<Long> set = new HashSet<>();
        if (array != null) {
            for (long id : array) {
                set.add(id);
            }
        }
        return set;
    }

    public static long[] longCollectionToArray(Collection<Long> collection) {
        // Order follows the collection's iterator, so a HashSet gives no particular order.
        long[] arr = new long[collection.size()];
        Iterator<Long> iter = collection.iterator();
        for (int i = 0; i < collection.size(); i++) {
            arr[i] = iter.next();
        }
        return arr;
    }

    public static char[] getAlphabet() {
        // A new array is built on each call, so callers may change it.
        return "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    }

    public static void setLevelColor(Context context, LocalDate date, int color) {
        // Only one date and color pair is stored; each call overwrites the previous one.
        SharedPreferences preferences = context.getSharedPreferences("com.selvovia.welLEVEL_COLORS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("date", date.format(DateTimeFormatter.ISO_LOCAL_DATE));
        editor.putInt("color", color);
        editor.apply();
    }

    public static int getLevelColor(Context context, LocalDate date) {
        int defaultValue = ContextCompat.getColor(context, R.color.bg_toolbar);

        SharedPreferences preferences = context.getSharedPreferences("com.selvovia.welLEVEL_COLORS", Context.MODE_PRIVATE);
        String dateString = preferences.getString("date", "");
        // The empty check keeps parse from running when nothing was stored; a stored color counts
        // only for the same date, and otherwise the toolbar color is returned.
        if (!dateString.isEmpty() && date.isEqual(LocalDate.parse(dateString, DateTimeFormatter.ISO_LOCAL_DATE))) {
            return preferences.getInt("color", defaultValue);
        } else {
            return defaultValue;
        }

    }

    public static void mapAccessed(Context context, long mapId) {
        SharedPreferences preferences = context.getSharedPreferences("com.selvovia.welLEVEL_COLORS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Stored as comma-separated ids, ordered from least to most recently accessed.
        String ids = preferences.getString("maps", "");
        List<Long> stored = listFromString(ids);
        // mapId is a primitive long, which cannot widen to int, so it boxes and remove(Object)
        // removes by value rather than by index. Removing and then appending moves an existing id
        // to the end: "3,7,9" with 3 becomes "7,9,3".
        stored.remove(mapId);
        stored.add(mapId);
        editor.putString("maps", stringFromList(stored));
        editor.apply();
    }

    public static void mapDeleted(Context context, long mapId) {
        SharedPreferences preferences = context.getSharedPreferences("com.selvovia.welLEVEL_COLORS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        String ids = preferences.getString("maps", "");
        List<Long> stored = listFromString(ids);
        // Same by-value removal; an id not in the list leaves it unchanged.
        stored.remove(mapId);
        editor.putString("maps", stringFromList(stored));
        editor.apply();
    }

    public static Long mapToDelete(Context context, Long mapId) {
        SharedPreferences preferences = context.getSharedPreferences("com.selvovia.welLEVEL_COLORS", Context.MODE_PRIVATE);

        String ids = preferences.getString("maps", "");
        List<Long> stored = listFromString(ids);
        // Returns the least recently accessed id other than mapId: stored "3,7,9" with mapId 3
        // gives 7. The result is null when no other id is stored; a null mapId matches nothing, so
        // the first id is returned.
        for (Long id : stored) {
            if (!id.equals(mapId)) return id;
        }
        return null;
    }

    public static void clearAllMaps(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.selvovia.welLEVEL_COLORS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The empty string parses back to an empty list.
        editor.putString("maps", "");
        editor.apply();
    }

    private static List<Long> listFromString(String string) {
        // StringTokenizer skips empty tokens, so "" and stray commas yield no entries; a
        // non-numeric token throws NumberFormatException.
        StringTokenizer tokenizer = new StringTokenizer(string, ",");
        List<Long> longs = new ArrayList<>();
        while (tokenizer.hasMoreTokens()) {
            longs.add(Long.parseLong(tokenizer.nextToken()));
        }
        return longs;
    }

    private static String stringFromList(List<Long> value) {
        StringBuilder builder = new StringBuilder();
        for (long id : value) {
            builder.append(id).append(",");
        }
        // Drop the trailing separator; an empty list has none
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public static void setLatestReachedGoal(Context context, int goal) {
        SharedPreferences preferences = context
                .getSharedPreferences("com.selvovia.KAA.PREFERENCES_KEY", Context.MODE_PRIVATE);
        // Only the latest goal is kept.
        preferences.edit().putInt("goalKey", goal).apply();
    }

    public static boolean hasReachedGoal(Context context, int goal) {
        SharedPreferences preferences = context
                .getSharedPreferences("com.selvovia.KAA.PREFERENCES_KEY", Context.MODE_PRIVATE);
        // -1 is the default when nothing was stored, so before any store this is true only for a
        // goal of -1.
        return preferences.getInt("goalKey", -1) == goal;
    }

    public static boolean getContrastModePreference(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences("com.selvovia.KAA.PREFERENCES_KEY", Context.MODE_PRIVATE);
        // Defaults to off when never stored.
        return preferences.getBoolean("highContrast", false);
    }

    public static void storeContrastModePreference(Context context, boolean enabled) {
        SharedPreferences preferences = context
                .getSharedPreferences("com.selvovia.KAA.PREFERENCES_KEY", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("highContrast", enabled).apply();
    }

    public static void showSnackbar(View view, String message, int length) {
        Snackbar snackbar = Snackbar.make(view, message, length);
        // The message is announced as well as shown, so accessibility services read it out; length
        // is passed to Snackbar.make as the duration.
        view.announceForAccessibility(message);
        snackbar.show();
    }

    public static void showSnackbar(View view, @StringRes int messageRes, int length) {
        Snackbar snackbar = Snackbar.make(view, messageRes, length);
        // The resource is resolved to text for the announcement.
        view.announceForAccessibility(view.getContext().getResources().getString(messageRes));
        snackbar.show();
    }

    public static boolean isDark(@ColorInt int color) {
        // Luminance runs from 0 for black to 1 for white; mid grey 0x808080 is about 0.216, so it
        // does not count as dark.
        return ColorUtils.calculateLuminance(color) < 0.2;
    }

}
