/*
 * Pairs a FrameLayout with a presenter: setPresenter keeps the presenter for subclasses and hands
 * this view back to it, so each side holds the other.
 */
package com.selvovia.kaa.ui.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.selvovia.kaa.ui.base.interfaces.Presenter;

/**
 * A view that its presenter fills.
 */
public abstract class PresentableView<P extends Presenter> extends FrameLayout {

    protected P presenter;

    public PresentableView(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public void setPresenter(P presenter) {
        this.presenter = presenter;
        presenter.setView(this);
    }
}
