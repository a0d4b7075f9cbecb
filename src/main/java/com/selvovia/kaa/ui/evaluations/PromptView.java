/*
 * A base for evaluation question views. The constructor inflates the given layout into this
 * vertical LinearLayout, binds the fields and subscribes to the contrast-mode channel, so each
 * subclass supplies only its input handling and its high-contrast styling. The subscription sits
 * in a CompositeSubscription that is cleared when the view leaves the window and renewed when it
 * comes back. showPrompt and setValue only store the question and the raw value for subclasses to
 * use.
 */
package com.selvovia.kaa.ui.evaluations;

import android.content.Context;
import android.widget.LinearLayout;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.selvovia.kaa.R;
import com.selvovia.kaa.data.evaluations.EvaluationQuestion;
import com.selvovia.kaa.ui.channels.AccessibilityChannel;
import com.selvovia.kaa.util.LogUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * One evaluation question: inflates its layout into itself and follows the contrast channel.
 */
public abstract class PromptView extends LinearLayout
{
    /**
     * Filled from string resources by the binder, for subclasses to use.
     */
    @BindString(R.string.eval_required) String requiredMessage;

    protected Context context;
    protected EvaluationQuestion question;
    protected String value;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public PromptView(Context context, int layoutId)
    {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        inflate(context, layoutId, this);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Delivery goes through the main-thread scheduler, so setHighContrastMode runs on the UI
     * thread with the channel's current value and with each later change; errors are only logged.
     */
    private void init()
    {
        subscriptions.add(AccessibilityChannel.instance().getContrastModeUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setHighContrastMode, LogUtil::logException));
    }

    public void showPrompt(EvaluationQuestion question)
    {
        this.question = question;
    }

    public void setValue(String newValue)
    {
        value = newValue;
    }

    /**
     * Accepts any input unless a subclass overrides this.
     */
    public boolean validateInput()
    {
        return true;
    }

    public abstract JsonObject collectValue(JsonObject evaluation);

    public abstract Observable<?> getChangesObservable();

    public abstract boolean hasChanged();

    public abstract void setHighContrastMode(boolean value);

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The constructor has already subscribed, so only a view that was detached before, and
        // whose subscriptions were cleared, subscribes again; this keeps one live subscription per
        // attachment.
        if (!subscriptions.hasSubscriptions()) init();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // clear unsubscribes but leaves the composite usable, which lets onAttachedToWindow add a
        // fresh subscription later.
        subscriptions.clear();
    }
}
