/*
 * Draws a horizontal rounded progress bar in three layers: the full empty track, a goal segment
 * and a score segment, each scaled against a shared maximum. Callers push values through setData,
 * updateScore and updateGoal, and each setter calls invalidate so onDraw repaints from the current
 * fields. A contrast-mode stream from AccessibilityChannel swaps the background and sets the inset
 * that onDraw uses to leave a border showing. The subscription opens in the constructor, is
 * cleared on detach and is reopened on the next attach.
 */
package com.selvovia.kaa.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindColor;

import com.selvovia.kaa.R;
import com.selvovia.kaa.ui.channels.AccessibilityChannel;
import com.selvovia.kaa.util.LogUtil;
import com.selvovia.kaa.util.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings("unused")
public class PointsBarView extends View {
    private Context context;
    private float cornerRadius;

    /**
     * These are boxed but unboxed in onDraw's arithmetic; all three start at zero, so the bar
     * stays empty until data is set.
     */
    private Integer score = 0;
    private Integer goal = 0;
    private Integer max = 0;

    @BindColor(R.color.label_activity_points_inactive)
    int disabledColor;

    private final RectF scoreRect = new RectF();
    private final RectF goalRect = new RectF();
    private final RectF maxRect = new RectF();

    private final Paint scorePaint = new Paint();
    private final Paint goalPaint = new Paint();
    private final Paint barPaint = new Paint();

    private boolean highContrastEnabled = false;
    private boolean active = true;

    /**
     * Holds the contrast subscription; hasSubscriptions tells onAttachedToWindow whether it must
     * subscribe again.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public PointsBarView(Context context) {
        super(context);
        init(context);
    }

    public PointsBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // At 160 dpi this is 2 px; at 480 dpi it is 6 px.
        cornerRadius = Utils.dpToPx(2);
        scorePaint.setColor(ContextCompat.getColor(context, R.color.points_bar_fill));
        goalPaint.setColor(ContextCompat.getColor(context, R.color.points_bar_goal));
        barPaint.setColor(ContextCompat.getColor(context, R.color.points_bar_empty));
        scorePaint.setStyle(Paint.Style.FILL);
        goalPaint.setStyle(Paint.Style.FILL);
        barPaint.setStyle(Paint.Style.FILL);
        listenForContrastUpdates();
    }

    private void listenForContrastUpdates() {
        // Updates are delivered on the main thread because the handler changes the background and
        // invalidates the view; errors are only logged.
        subscriptions.add(AccessibilityChannel.instance().getContrastModeUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onContrastModeUpdate, LogUtil::logException));
    }

    private void onContrastModeUpdate(boolean enabled) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The stroke is 1 dp when enabled and 0 otherwise; fill and stroke share one color, so the
        // background is always filled with it.
        int strokeWidth = (int) Utils.dpToPx(enabled ? 1 : 0);
        int strokeColor = ContextCompat.getColor(context, R.color.tint_icon_dark_context);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setColor(strokeColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        setBackground(gradientDrawable);
        // Stored before the invalidate below, so the next draw uses the matching inset.
        highContrastEnabled = enabled;
        invalidate();
    }

    /**
     * Takes a color resource id, not a color int; it is resolved through the context.
     */
    public void setFillColor(int color) {
        scorePaint.setColor(ContextCompat.getColor(context, color));
        invalidate();
    }

    public void setEmptyColor(int color) {
        barPaint.setColor(ContextCompat.getColor(context, color));
        invalidate();
    }

    public void setData(int score, int goal, int max) {
        this.score = score;
        this.goal = goal;
        this.max = max;
        invalidate();
    }

    public void updateScore(int score) {
        this.score = score;
        invalidate();
    }

    public void updateGoal(int goal) {
        this.goal = goal;
        invalidate();
    }

    /**
     * Deactivating recolors both fill and track to the inactive color; setting true leaves the
     * current paint colors as they are.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            setFillColor(R.color.label_activity_points_inactive);
            setEmptyColor(R.color.label_activity_points_inactive);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In high contrast, 1 dp is trimmed from each edge: at 480 dpi a 100 px wide canvas gives
        // a track from 3 to 97.
        int inset = (int) Utils.dpToPx(highContrastEnabled ? 1 : 0);
        int width = canvas.getWidth() - inset;
        int height = canvas.getHeight() - inset;
        // Example: width 97, score 30 and max 60 give 97 * 0.5 = 48.5, truncated to 48. With max
        // 0, a positive score divides to infinity and the cast yields Integer.MAX_VALUE, clamped
        // to width below, while a zero score gives NaN, which casts to 0.
        int scoreWidth = (active) ? (int) (width * (score / (float) max)) : 0;
        int goalWidth = (active) ? (int) (width * (goal / (float) max)) : 0;
        // Clamping keeps a score or goal above max inside the track.
        scoreRect.set(inset, inset, Math.min(width, scoreWidth), height);
        goalRect.set(inset, inset, Math.min(width, goalWidth), height);
        maxRect.set(inset, inset, width, height);
        // Drawn back to front: the score is painted last, so where it reaches past the goal it
        // covers the goal segment.
        canvas.drawRoundRect(maxRect, cornerRadius, cornerRadius, barPaint);
        canvas.drawRoundRect(goalRect, cornerRadius, cornerRadius, goalPaint);
        canvas.drawRoundRect(scoreRect, cornerRadius, cornerRadius, scorePaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already subscribed, so the first attach skips this; after a detach has
        // cleared the composite, it subscribes again.
        if (!subscriptions.hasSubscriptions()) listenForContrastUpdates();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear unsubscribes but leaves the composite usable for the resubscribe on attach.
        subscriptions.clear();
    }
}
