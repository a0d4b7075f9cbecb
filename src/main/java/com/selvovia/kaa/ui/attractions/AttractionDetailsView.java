/*
 * Shows one route stop in a header card. showDestination fills in the route position, name and
 * description and remembers the stop; showDay then looks up the day's level and writes how many
 * steps remain to that stop. Subclasses must inflate and bind the four text views and the map
 * button in init, because the contrast listener set up right after init recolours them. The
 * contrast subscription lives while the view is attached and is made again on reattach.
 */
package com.selvovia.kaa.ui.attractions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selvovia.kaa.R;
import com.selvovia.kaa.data.destinations.Destination;
import com.selvovia.kaa.data.entries.Entry;
import com.selvovia.kaa.data.maps.MapRoute;
import com.selvovia.kaa.data.promotions.PromotionLevel;
import com.selvovia.kaa.data.promotions.PromotionManager;
import com.selvovia.kaa.ui.channels.AccessibilityChannel;
import com.selvovia.kaa.util.LogUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A stop on the promotion's route and how far a day's steps have come towards it. Subclasses
 * inflate their layout, which holds this view's views, in init.
 */
public abstract class AttractionDetailsView extends LinearLayout {
    @BindView(R.id.txt_destination_route) TextView txtRoute;
    @BindView(R.id.txt_destination_name) TextView txtName;
    @BindView(R.id.txt_destination_description) TextView txtDescription;
    @BindView(R.id.txt_steps_to_go) TextView txtStepsToGo;
    @BindView(R.id.btn_map) protected View mapButton;
    protected Context context;
    private Destination destination;
    /**
     * Holds only the contrast-mode subscription; detaching clears it, and its emptiness tells
     * onAttachedToWindow to subscribe again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public AttractionDetailsView(Context context) {
        super(context);
        init(context);
        listenForContrastUpdates();
    }

    public AttractionDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        listenForContrastUpdates();
    }

    protected abstract void init(Context context);

    private void listenForContrastUpdates() {
        subscriptions.add(AccessibilityChannel.instance().getContrastModeUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onContrastModeUpdate, LogUtil::logException));
    }

    public void onContrastModeUpdate(boolean highContrast) {
        setBackgroundResource(highContrast ? R.drawable.shape_rect_hc_widget_light_context : R.drawable.bg_header);
        int textColor = getResources().getColor(highContrast ? R.color.text_primary_light_context : R.color.text_primary_dark_context);
        for (TextView text : new TextView[]{txtRoute, txtName, txtDescription, txtStepsToGo}) {
            text.setTextColor(textColor);
        }
    }

    public void showDestination(Destination destination, MapRoute route) {
        this.destination = destination;
        // indexOf compares with equals, which Destination leaves as identity, so the stop must be
        // the same object as in the route's list. The third of five stops gives 3, and a stop not
        // in the list gives 0.
        int stop = route.getStops().indexOf(destination) + 1;
        txtRoute.setText(getResources().getString(R.string.attraction_route_stop, route.getName(), stop, route.getStops().size()));
        txtName.setText(destination.getName());
        txtDescription.setText(destination.getDescription());
    }

    /**
     * Shows the day against the destination; the level is null for a day that earned none.
     */
    protected void showEntry(Entry entry, PromotionLevel promotionLevel) {
        // Needs showDestination to have run first. A stop at 10000 steps and a day totalling 7500
        // gives 2500 to go; a total of 10000 or more shows the reached text.
        int toGo = destination.getSteps() - entry.getTotalSteps();
        txtStepsToGo.setText(toGo > 0 ? getResources().getString(R.string.attraction_steps_to_go, toGo)
                : getResources().getString(R.string.attraction_reached));
    }

    /**
     * Shows the day's entry with the level it earned.
     */
    public void showDay(Entry entry) {
        // getLevelSingle has no scheduler, so the lookup runs on this thread before showDay
        // returns; if the current promotion is not loaded, the error is only logged.
        PromotionManager.getLevelSingle(entry.getLevelEarned())
                .subscribe(level -> showEntry(entry, level.isEmpty() ? null : level), LogUtil::logException);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already subscribed, so the first attach skips this; the subscription
        // is made again only after a detach has cleared it.
        if (!subscriptions.hasSubscriptions()) listenForContrastUpdates();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.clear();
    }
}
