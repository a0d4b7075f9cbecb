package com.selvovia.kaa.ui.base.interfaces;

import com.selvovia.kaa.ui.base.PresentableView;

import rx.Observable;

/**
 * Fills its view.
 */
public interface Presenter<V extends PresentableView> {

    void setView(V view);

    void present();

    /**
     * Whether the view's content scrolls, so that the screen's header may scroll away; or null.
     */
    Observable<Boolean> viewScrolls();
}
