/*
 * Drives the join-team list. present merges three query sources: an initial null query, each typed
 * search query, and a null query whenever search is switched off. For each query it fetches teams,
 * keeps only the latest request's answer and shows it on the main thread until the view detaches.
 * Tapping a team joins it: on success the current user's team id is updated and the app moves to
 * CurrentTeamActivity, and on failure a short snackbar appears. setView must run before present.
 */
package com.selvovia.kaa.ui.team.join;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding.view.RxView;
import com.selvovia.kaa.R;
import com.selvovia.kaa.data.teams.Team;
import com.selvovia.kaa.data.teams.TeamsManager;
import com.selvovia.kaa.data.users.UsersManager;
import com.selvovia.kaa.ui.base.interfaces.Presenter;
import com.selvovia.kaa.ui.team.CurrentTeamActivity;
import com.selvovia.kaa.util.LogUtil;
import com.selvovia.kaa.util.Utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Lists the teams to join, those that match the search while one is typed, and joins the one
 * tapped.
 */
public class JoinTeamPresenter implements Presenter<JoinTeamView> {
    private final Activity activity;
    private final Observable<Boolean> searchActivations;
    private final Observable<CharSequence> queries;
    private final TeamsManager teamsManager = new TeamsManager();
    private JoinTeamView view;

    public JoinTeamPresenter(Activity activity, Observable<Boolean> searchActivations, Observable<CharSequence> queries) {
        this.activity = activity;
        this.searchActivations = searchActivations;
        this.queries = queries;
    }

    @Override
    public void setView(JoinTeamView view) {
        this.view = view;
    }

    /**
     * All teams first, the matching ones for each query, and all again when the search is
     * cancelled; until the view leaves the screen.
     */
    @Override
    public void present() {
        JoinTeamView view = this.view;
        // Null asks for all teams. Typing "ru" and then cancelling the search emits null, "ru",
        // null.
        Observable.merge(Observable.<CharSequence>just(null), queries, searchActivations.filter(active -> !active).map(active -> (CharSequence) null))
                .switchMap(query -> teamsManager.getTeams(query).onErrorResumeNext(e -> {
                    LogUtil.logException(e);
                    return Observable.empty();
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(RxView.detaches(view))
                .subscribe(view::showTeams, LogUtil::logException);
    }

    void onTeamClicked(Team team) {
        teamsManager.joinTeam(team.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(joined -> {
                    // The new team id is stored before the next screen starts, and
                    // CurrentTeamActivity loads its team from the user's team id.
                    UsersManager.getCurrent().updateTeamId(joined.getId());
                    activity.startActivity(new Intent(activity, CurrentTeamActivity.class));
                    activity.finish();
                }, e -> {
                    LogUtil.logException(e);
                    Utils.showSnackbar(view, R.string.teams_join_failed, Snackbar.LENGTH_SHORT);
                });
    }

    @Override
    public Observable<Boolean> viewScrolls() {
        return Observable.just(true);
    }
}
