/*
 * Binds the step-count view's ticker field, its click handler and its two text colors. It extends
 * the parent binding, so the shared fields are bound first. unbind clears this class's references
 * and listener before handing off to the parent, and it can succeed only once.
 */
package com.selvovia.kaa.ui.attractions;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvovia.kaa.R;
import com.robinhood.ticker.TickerView;

public class StepCountAttractionDetailsView_ViewBinding extends AttractionDetailsView_ViewBinding
{
    private StepCountAttractionDetailsView target;

    private View tickerViewWidget;

    public StepCountAttractionDetailsView_ViewBinding(StepCountAttractionDetailsView target)
    {
        this(target, target);
    }

    public StepCountAttractionDetailsView_ViewBinding(final StepCountAttractionDetailsView target, View source)
    {
        super(target, source);
        this.target = target;

        View view;
        // findRequiredView throws if the ticker id is missing from the inflated layout, and the
        // description string goes into that error message.
        view = Utils.findRequiredView(source, R.id.ticker, "field 'tickerView' and method 'onTickerClicked'");
        target.tickerView = Utils.castView(view, R.id.ticker, "field 'tickerView'", TickerView.class);
        // The widget reference is kept separately so unbind can still detach the listener after
        // target.tickerView has been nulled.
        tickerViewWidget = view;
        // ButterKnife's debouncing listener drops clicks that come in rapid succession, so
        // repeated taps do not pile up reanimations.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onTickerClicked();
            }
        });

        Context context = source.getContext();
        // Both colors are resolved once here from the same resources that the view's @BindColor
        // fields name.
        target.tickerTextColor = ContextCompat.getColor(context, R.color.text_primary_dark_context);
        target.tickerHcTextColor = ContextCompat.getColor(context, R.color.text_primary_light_context);
    }

    @Override
    public void unbind()
    {
        StepCountAttractionDetailsView target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tickerView = null;

        tickerViewWidget.setOnClickListener(null);
        tickerViewWidget = null;

        // The parent is unbound last, so this subclass's fields are cleared before the shared
        // ones.
        super.unbind();
    }
}
