/*
 * Shows an attraction's step total in an animated digit ticker, added on top of the shared
 * attraction details layout. init inflates the layout and binds views with ButterKnife before
 * setupTicker runs, because setupTicker needs tickerView to be filled. showEntry animates each
 * entry's step count into the ticker and tints its column background by promotion level.
 * Contrast-mode updates swap the ticker text color, and tapping the ticker replays its animation.
 */
package com.selvovia.kaa.ui.attractions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvovia.kaa.R;
import com.selvovia.kaa.data.destinations.Destination;
import com.selvovia.kaa.data.entries.Entry;
import com.selvovia.kaa.data.maps.MapRoute;
import com.selvovia.kaa.data.promotions.PromotionLevel;
import com.selvovia.kaa.util.TextUtils;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

public class StepCountAttractionDetailsView extends AttractionDetailsView
{
    @BindView(R.id.ticker)
    TickerView tickerView;

    @BindColor(R.color.text_primary_dark_context)
    int tickerTextColor;
    @BindColor(R.color.text_primary_light_context)
    int tickerHcTextColor;
    
    public StepCountAttractionDetailsView(Context context)
    {
        super(context);
    }

    public StepCountAttractionDetailsView( Context context, AttributeSet attrs )
    {
        super(context, attrs);
    }

    @Override
    protected void init(Context context)
    {
        this.context = context;
        View.inflate(context, R.layout.lyt_step_count_attraction_details_view, this);
        ButterKnife.bind(this);

        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg_header);
        setupTicker();
    }

    /**
     * The ticker rolls only through the number character list and does not animate size changes.
     * It starts with a placeholder of five zeros and the zero-count step label.
     */
    private void setupTicker()
    {
        tickerView.setAnimateMeasurementChange(false);
        tickerView.setAnimationDuration(800);
        tickerView.setCharacterLists(TickerUtils.provideNumberList());
        tickerView.setTypeface(ResourcesCompat.getFont(context, R.font.lato_black));
        tickerView.setInactiveTextColor(ContextCompat.getColor(context, R.color.text_semi_trans));
        // The plural form is picked for quantity 0 and then formatted with 0, so the label matches
        // the placeholder digits.
        tickerView.setText("00000",
                String.format(getResources().getQuantityString(R.plurals.steps, 0), 0));
    }

    @Override
    public void onContrastModeUpdate(boolean newValue)
    {
        super.onContrastModeUpdate(newValue);
        // true selects the high-contrast color and false the normal one.
        tickerView.setTextColor(newValue ? tickerHcTextColor : tickerTextColor );
    }
    
    @Override
    public void showDestination(Destination destination, MapRoute route)
    {
        super.showDestination(destination, route);
        // This runs after the superclass call, so this color replaces any background that call
        // gave the map button.
        mapButton.setBackgroundColor(context.getResources().getColor(R.color.bg_primary_dark_context));
    }

    @Override
    protected void showEntry(Entry entry, PromotionLevel promotionLevel)
    {
        super.showEntry(entry, promotionLevel);

        // With a null promotion level the column background keeps whatever color it had before.
        if(promotionLevel != null)
        {
            tickerView.setColumnBackgroundColor(promotionLevel.getColor(context));
        }

        // The trailing true animates the change. The step count drives both the plural choice and
        // the number formatted into it, so in English 1 gives the singular label and 5400 the
        // plural one.
        tickerView.setText(
                TextUtils.formatDailySteps(entry.getTotalSteps()),
                String.format(getResources().getQuantityString(R.plurals.steps, entry.getTotalSteps()), entry.getTotalSteps()),
                true);
    }
    
    /**
     * Tapping the ticker replays its roll animation without changing the value.
     */
    @OnClick(R.id.ticker)
    public void onTickerClicked()
    {
        tickerView.reanimate();
    }
}
