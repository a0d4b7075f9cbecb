/*
 * Shows the current user's team: its name, its motto and a circular photo. When onDataLoaded runs,
 * the screen asks TeamsManager for the team with the user's team id and shows a loading indicator
 * while the request runs. It fills the views on the main thread. A failed load is logged and
 * reported in a snackbar that stays until dismissed. Layout, drawer item and title come from the
 * three id getters.
 */
package com.selvovia.kaa.ui.team;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.selvovia.kaa.R;
import com.selvovia.kaa.data.teams.Team;
import com.selvovia.kaa.data.teams.TeamsManager;
import com.selvovia.kaa.ui.base.DrawerActivity;
import com.selvovia.kaa.util.LogUtil;
import com.selvovia.kaa.util.Utils;
import com.selvovia.kaa.util.transformations.CircleTransformation;
import com.squareup.picasso.Picasso;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The team the user is on: its name, motto and photo.
 */
public class CurrentTeamActivity extends DrawerActivity {
    /**
     * 120 dp converted to pixels once, at class load, so the photo is resized to the same pixel
     * square every time.
     */
    private static final int IMAGE_SIZE = (int) Utils.dpToPx(120f);

    @BindView(R.id.img_current_team) ImageView imgTeam;
    @BindView(R.id.txt_current_team_name) TextView txtTeamName;
    @BindView(R.id.txt_current_team_motto) TextView txtTeamMotto;

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        // Tracked in the base class's subscriptions. showLoading runs on subscribe, and
        // hideLoading runs after either success or error.
        subscriptions.add(new TeamsManager()
                .getTeam(currentUser.getTeamId())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(this::showTeam, e -> {
                    LogUtil.logException(e);
                    Utils.showSnackbar(txtTeamName, R.string.data_load_failed, Snackbar.LENGTH_INDEFINITE);
                }));
    }

    private void showTeam(Team team) {
        txtTeamName.setText(team.getName());
        txtTeamMotto.setText(team.getMotto());
        // With no photo URL, the image view keeps whatever it already shows.
        if (team.getImageFullUrl() != null) {
            Picasso.with(this)
                    .load(team.getImageFullUrl())
                    .resize(IMAGE_SIZE, IMAGE_SIZE)
                    .transform(new CircleTransformation())
                    .into(imgTeam);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_current_team;
    }

    @Override
    protected int getMenuItemId() {
        return R.id.nav_team;
    }

    @Override
    protected int getTitleId() {
        return R.string.title_my_team;
    }
}
