/*
 * Puts the teams walkthrough text from resources into its view when presented. setView must come
 * before present, and viewScrolls emits false once.
 */
package com.selvovia.kaa.ui.team.walkthrough;

import android.content.Context;

import com.selvovia.kaa.R;
import com.selvovia.kaa.ui.base.interfaces.Presenter;

import rx.Observable;

/**
 * Explains how teams work.
 */
public class TeamsWalkthroughPresenter implements Presenter<TeamsWalkthroughView> {
    private final Context context;
    private TeamsWalkthroughView view;

    public TeamsWalkthroughPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void setView(TeamsWalkthroughView view) {
        this.view = view;
    }

    @Override
    public void present() {
        // getText keeps the resource's styling spans, which getString would drop.
        view.showText(context.getText(R.string.teams_walkthrough));
    }

    @Override
    public Observable<Boolean> viewScrolls() {
        return Observable.just(false);
    }
}
