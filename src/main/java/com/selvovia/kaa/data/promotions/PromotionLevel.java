package com.selvovia.kaa.data.promotions;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.selvovia.kaa.R;

/**
 * A level a day's steps can earn. Level 0 is the empty level of a day that earned none.
 */
public class PromotionLevel {
    private static final int[] DAY_BACKGROUNDS = {R.drawable.bg_day_level_1, R.drawable.bg_day_level_2, R.drawable.bg_day_level_3};
    private static final int[] COLORS = {R.color.level_1, R.color.level_2, R.color.level_3};

    private int level;

    public int getLevel() {
        return level;
    }

    public boolean isEmpty() {
        return level == 0;
    }

    public int getDayBackgroundRes() {
        return DAY_BACKGROUNDS[colorIndex()];
    }

    public int getColor(Context context) {
        return ContextCompat.getColor(context, COLORS[colorIndex()]);
    }

    private int colorIndex() {
        return Math.min(Math.max(level, 1), COLORS.length) - 1;
    }
}
